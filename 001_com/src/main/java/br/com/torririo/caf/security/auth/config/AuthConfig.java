package br.com.torririo.caf.security.auth.config;

import br.com.torririo.caf.db.pool.ConnectionPool;

/**
 * Interface que define as configurações que o módulo de autenticação e 
 * autorização do Cit Application Framework deve tem.
 * 
 */
public interface AuthConfig {

	/**
	 * Obtém a lista de login modules que serão usados na autenticação.
	 * @return
	 */
	public LoginModuleData[] getLoginModules();
	
	/**
	 * Obtém o nome de view que existirá no banco de dados com os dados do
	 * usuário.
	 * @return
	 */
	public String getUserView();
	
	/**
	 * Obtém o nome da view que um perfil de determinado domínio e sistema.
	 * @return
	 */
	public String getProfileView();		

	/**
	 * Obtém o nome de view que existirá no banco de dados e que terá o mapeamento
	 * dos perfis (roles) de cada usuário
	 * @return
	 */
	public String getUserProfileView();
	
	/**
	 * Obtém o nome de view que existirá no banco de dados com os dados de permissão
	 * de cada contexto, de acordo com os perfis (roles).
	 * @return
	 */
	public String getProfilePermissionView();
	
	/**
	 * Obtém o nome de view que existirá no banco de dados com os dados de permissão
	 * de cada contexto, de acordo com os usuários.
	 * @return
	 */
	public String getUserPermissionView();
	
	/**
	 * Obtém o nome da coluna da view que possui o login do usuário.
	 * @return
	 */
	public String getLoginField();
	
	/**
	 * Obtém o nome da coluna da view que possui o senha do usuário.
	 * @return
	 */
	public String getPasswordField();
	
	/**
	 * Obtém o nome da coluna da view que possui o valor que indica se um 
	 * usuário está ou não bloqueado.
	 * @return
	 */
	public String getBlockedField();
	
	/**
	 * Obtém o nome da coluna da view que possui a quantidade de tentativas de
	 * login para que o usuário seja bloqueado.
	 * @return
	 */
	public String getLoginAttemptsField();
	
	/**
	 * Obtém o nome da coluna da view que possui a data inicial que uma
	 * permissão é válida. Caso a coluna exista no banco de dados, mas não 
	 * esteja preenchida e a data inicial de uma permissão, essa permissão
	 * vale desde o início dos tempos.
	 * @return
	 */
	public String getStartDateField();
	
	/**
	 * Obtém o nome da coluna da view que possui a data final que uma
	 * permissão é válida. Caso a coluna exista no banco de dados, mas não 
	 * esteja preenchida e a data final de uma permissão, essa permissão
	 * vale até o final dos tempos, ou seja, vale para sempre.  
	 * @return
	 */
	public String getEndDateField();
	
	/**
	 * Obtém o nome da coluna da view que possui a hora inicial que uma
	 * permissão é válida. Caso a coluna exista no banco de dados, mas não 
	 * esteja preenchida e a hora inicial de uma permissão, essa permissão
	 * vale desde o início dos tempos. Essa informação está no formato de 24
	 * horas, ou seja, se a hora inicial preenchida for 20:00, isso significa 
	 * que a permissão só vale a partir das 20 horas.
	 * @return
	 */
	public String getStartTimeField();
	
	/**
	 * Obtém o nome da coluna da view que possui a hora final que uma
	 * permissão é válida. Caso a coluna exista no banco de dados, mas não 
	 * esteja preenchida e a hora final de uma permissão, essa permissão
	 * vale até o fim dos tempos. Essa informação está no formato de 24
	 * horas, ou seja, se a hora final preenchida for 20:00, isso significa que 
	 * a permissão valerá até as 20 horas.
	 * @return
	 */
	public String getEndTimeField();
	
	/**
	 * Obtém o nome da coluna da view que possui a permissão da associada a 
	 * determinado usuário, perfil ou perfil de perfil.
	 * @return
	 */
	public String getPermissionField();
	
	/**
	 * Obtém o nome da coluna da view que possui o nome do perfil associado
	 * a um determinado usuário.
	 * @return
	 */
	public String getProfileField();
	
	/**
	 * Obtém o nome da coluna da view que possui o nome do perfil (display name)
	 * associado a determinado Id de perfil (unique id).
	 * @return
	 */
	public String getProfileNameField();
	
	/**
	 * Obtém o nome do campo da view que possui o nome do perfil base, ou seja,
	 * o perfil pai, respectivo a de um perfil filho. Caso esse campo esteja
	 * vazio ou nulo, então indica que o perfil não possui pai.
	 */
	public String getParentProfileField();
	
	/**
	 * Retorna o nome do campo da view que possui a data e hora do último acesso
	 * de determinado usuário
	 * @return
	 */
	public String getLastAccessField();
	
	/**
	 * Retorna a instância do serviço de pool de conexões a ser usado para obter o 
	 * banco de dados
	 * @return
	 */
	public ConnectionPool getConnectionPool();
	
}
