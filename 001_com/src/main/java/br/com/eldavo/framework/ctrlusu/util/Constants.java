package br.com.eldavo.framework.ctrlusu.util;

/**
 * Holds only constants; the private constructor below blocks instances.
 */
public class Constants {

	/**
	 * Template file names. The three parameter constants are the names these values go under, so
	 * renaming one needs the same change wherever the template refers to it.
	 */
	public static final String TEMPLATE_EMAIL_SENHA_INICIAL_ACESSO = "templateEmailSenhaInicial.ftl";
	public static final String TEMPLATE_EMAIL_PARAMETRO_COD_LOGIN = "codLogin";
	public static final String TEMPLATE_EMAIL_PARAMETRO_NOME_USUARIO = "nomeUsuario";
	public static final String TEMPLATE_EMAIL_PARAMETRO_NOVA_SENHA = "novaSenha";
	
	public static final String TEMPLATE_EMAIL_REINICIAR_SENHA = "templateEmailReiniciarSenha.ftl";
	
	public static final String ORG_ID = "orgId";
	public static final String ORG_NOME = "orgNome";
	public static final String COD_USUARIO = "codUsuario";

	/**
	 * Tag passed to Logger.getLogger by classes in this module, such as AutorizacaoUtil.
	 */
	public static final String IDENTIFICADOR_LOGGER = "# - CTRL_USU - #";

	public static final String NOME_BUNDLE_RESOURCES = "SynCtrl-UsuMessagesResources";

	public static final String NAME_SUBJECT_SESSION = "SubjectUser";

	public static final String NOME_USUARIO_ADMINISTRADOR = "admin"; //Esse é o código de login do usuário administrador, e não o nome

	/**
	 * These three ids are all 1 but mean different things, so keep them separate. Compare them
	 * with equals, not ==.
	 */
	public static final Long ORG_ADM_INSTANCIA = 1L;	// Id da Organização Administrativa da Instância do Synchro
	
	public static final Long PAPEL_ASSOCIACAO_AUTOMATICO = Long.valueOf(1);	// Id do papel associado automaticamente

	public static final String REPOSITORIO_IMAGENS = "/ctrl-usu/images/";

	public static final Long PAPEL_ADM_INSTANCIA = Long.valueOf(1);	// Id do papel Administrador da Instância do Synchro
    
    //Constantes utilizadas para a configuração da aplicacao.
	public static final String NOME_LOGIN_MODULE_DATABASE = "br.com.torririo.caf.security.auth.login.DatabaseLoginModule"; //Caminho para o componente responsável por autenticação através do banco de dados
	/**
	 * Class names are given as text, so they must match the fully qualified name exactly; the
	 * compiler cannot check them.
	 */
	public static final String NOME_LOGIN_MODULE_LDAP = "br.com.torririo.caf.security.auth.login.AuthenticateLDAP"; //Caminho para o componente responsável por autenticação através do LDAP
	
	/**
	 * InicializadorParametrosFWSecurity parses the values of these four keys with Integer.valueOf,
	 * so they must be integers.
	 */
	public static final String CTRLUSU_QTD_TENTATIVAS_LOGIN = "ctrlusu.qtd_tentativas_login"; //Chave de acesso para a quantidade de tentativas de login permitida pelo sistema
	public static final String CTRLUSU_QTD_DIAS_INATIVIDADE = "ctrlusu.qtd_dias_inatividade"; //Chave de acesso para quantidade de dias de inatividade do usuário
	public static final String CTRLUSU_QTD_ULTIMAS_SENHAS = "ctrlusu.qtd_ultimas_senhas"; //Chave de acesso para quantidade de senhas usadas, usado pro históricos de últimas senhas
	public static final String CTRLUSU_QTD_DIAS_EXPIRACAO = "ctrlusu.qtd_dias_expiracao"; //Chave de acesso para quantidade de dias até uma senha expirar
	
	public static final String CTRLUSU_EMAIL_SEND = "ctrlusu.emailSend"; //Chave de acesso para quem envia o email
	public static final String CTRLUSU_EMAIL_SMTP = "ctrlusu.emailSmtp"; //Chave de acesso para o envio de emails
	public static final String CTRLUSU_EMAIL_SUBJECT = "ctrlusu.emailSubject"; //Chave de acesso para o assunto do email
	
	//Chaves das quantidades mínimas exigidas na composição da senha
	public static final String CTRLUSU_QTD_MINIMAS_CARACTERES = "ctrlusu.qtd_minimas_caracteres";
	/**
	 * Read as counts, like the keys above.
	 */
	public static final String CTRLUSU_QTD_MINIMAS_ESPECIAIS = "ctrlusu.qtd_minimas_especiais";
	public static final String CTRLUSU_QTD_MINIMAS_MAIUSCULAS = "ctrlusu.qtd_minimas_maiusculas";
	public static final String CTRLUSU_QTD_MINIMAS_MINUSCULAS = "ctrlusu.qtd_minimas_minusculas";
	public static final String CTRLUSU_QTD_MINIMAS_NUMEROS = "ctrlusu.qtd_minimas_numeros";


	private Constants (){

	}
}
