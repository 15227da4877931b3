package br.com.torririo.caf.security.audit.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.CryptoType;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.AuditBean;
import br.com.torririo.caf.security.audit.AuditServices;
import br.com.torririo.caf.security.audit.impl.dao.TOAuditDAO;
import br.com.torririo.caf.security.audit.impl.dao.TOAuditEnablingDAO;
import br.com.torririo.caf.util.ByteUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * Implementacao da API para prestar servicos de Auditoria.
 * </p>
 * 
 */
public class AuditServicesImpl implements AuditServices  {

    private static Logger _logger = Logger.getLogger(AuditServicesImpl.class.getName());
    private static final String ENCODED_FORMAT = "ISO-8859-1";
    
    /**
     * Se a senha sera gravada como texto hexadecimal.
     */
    private static boolean _bytesToHexa = false;
    /**
     * Se o padrao usado sera de criptografia para a senha.
     */
    private static boolean _isCipherPwd = false;
    /**
     * Tipo de banco usado.
     */
    private static String _database = "oracle";
    /**
     * Nome do datasource que sera usado no caso de sistemas de seguranca de banco com mais de uma source.
     */
    private static String _datasourceId;
    /**
     * Se a senha sera armazenada.
     */
    private static boolean _savePassword = false;
    
    static {
        CafConfig cafConfig = Config.getInstance().getCafConfig();
        SecurityType type = null;
        
        if (cafConfig != null) {
            type = cafConfig.getSecurity();
        }

        if (type != null) {         
            _bytesToHexa = !("false".equals(type.getBytesToHexa()));
            
            _savePassword = !("false".equals(type.getSavePassword()));
            
            CryptoType cType = type.getCrypto();
            if (cType != null) {
                _isCipherPwd = !("".equals(cType.getAlgorithm()) ||
                    "NO_CRYPTO".equals(cType.getAlgorithm()));
            } else {
                _isCipherPwd = false;
            }

            _database = type.getTargetDatabase();
            
            String strDatasourceId = type.getDatasourceId();
            if ("".equals(strDatasourceId)) {
                _datasourceId = null;
            } else {
                _datasourceId = strDatasourceId;
            }
        } else {
            _bytesToHexa = false;
            _savePassword = false;
            _isCipherPwd = false;
            _database = "oracle";
            _datasourceId = null;
        }
    }
    
    /**
     * <p>
     * Registra a auditoria de login.
     * </p>
     * 
     * @param username String representado o login do usuario.
     * 
     * @param password String representando a senha. A factory de implmentacao pode optar por nao registrar a senha.
     * 
     * @param remoteAddress Endereco remoto do usuário (IP address ou nome da conexão).
     * 
     * @param domain Dominio aonde a operacao sera auditada.
     *
     * @param system Sistema aonde a operacao sera auditada.
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    public void auditLogin(String username, String password, String remoteAddress, String domain, String system) throws Exception {
        
	if (!isLoginAuditEnabled()) { 
	    return;
	}
	
	TOAuditDAO auditDao = TOAuditDAO.getInstance(_database, _datasourceId);
	
	TOAudit audit = new TOAudit();
	audit.setLogin(username);
	
	if (!_savePassword) {
	    password = "Não registrado";
	}
	
	if (_bytesToHexa && _isCipherPwd) {
	    audit.setPassword(ByteUtil.bytesToHexaString(password.getBytes(ENCODED_FORMAT)));
	} else {
	    audit.setPassword(password);
	}
	
	audit.setRemoteAddress(remoteAddress);
	audit.setType(TOAudit.LOGIN);
	audit.setOperation("LOGIN");
	audit.setDate(new java.util.Date());
	audit.setDomain(domain);
	audit.setSystem(system);
	auditDao.create(audit);
    }
    
    /**
     * <p>
     * Registra a auditoria de lggin sem registrar o dominio ou sistema.
     * </p>
     * 
     * @param username String representado o login do usuario.
     * 
     * @param password String representando a senha. A factory de implmentacao pode optar por nao registrar a senha.
     * 
     * @param remoteAddress Endereco remoto do usuário (IP address ou nome da conexão).
     * 
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    public void auditLogin(String username, String password, String remoteAddress) throws Exception {
	
	this.auditLogin(username, password, remoteAddress, (String)null, (String)null);
    }
    
    /**
     * <p>
     * Filtra os registros de auditoria do login, especificando dominio e sistema.
     * </p>
     * 
     * @param usernamePrefix Prefixo do nome do usuario a ser procurado. Poder ser nulo para nao utilizar esta condicao.
     * 
     * @param initDate Data inicial do intervalo de pesquisa. Se nulo esse valor sera desconsiderado.
     * 
     * @param endDate - Data final do intervalo de pesquisa. Se nulo esse valor sera desconsiderado.
     * 
     * @param remoteAddressPrefix - Prefixo do endereço do usuário (IP Address ou nome da conexão).    
     * 
     * @param domain Dominio aonde o login sera auditado.
     *
     * @param system Sistema aonde o login sera auditado.     
     * 			       
     * @return Retorna uma lisat de AuditBeans que satisfazem os criterios de pesquisa.
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    public AuditBean[] filterAuditLogins(String usernamePrefix, 
				java.util.Date initDate, java.util.Date endDate, 
				String remoteAddressPrefix, 
				String domain, String system) throws Exception {  
	
	TOAuditDAO dao = TOAuditDAO.getInstance(_database, _datasourceId);
	
	List auditList = dao.findByFilter(usernamePrefix, remoteAddressPrefix, null, 
		initDate, endDate, TOAudit.LOGIN, domain, system);

	List returnList = new ArrayList();
	TOAudit audit = null;
	AuditBean bean = null;
	
	for (int i = 0; i < auditList.size(); i++) {
	    audit = (TOAudit)auditList.get(i);
	    bean = this.to2Bean(audit);
	    returnList.add(bean);
	}
	
	AuditBean[] aAuditBean = new AuditBean[returnList.size()];
	returnList.toArray(aAuditBean);
	return aAuditBean;
    }
    
    /**
     * <p>
     * Filtra os registros de auditoria do login, não especificando dominio e sistema especifico.
     * </p>
     * 
     * @param usernamePrefix Prefixo do nome do usuario a ser procurado. Poder ser nulo para nao utilizar esta condicao.
     * 
     * @param initDate Data inicial do intervalo de pesquisa. Se nulo esse valor sera desconsiderado.
     * 
     * @param endDate - Data final do intervalo de pesquisa. Se nulo esse valor sera desconsiderado.
     * 
     * @param remoteAddressPrefix - Prefixo do endereço do usuário (IP Address ou nome da conexão).    
     * 			       
     * @return Retorna uma lisat de AuditBeans que satisfazem os criterios de pesquisa.
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    public AuditBean[] filterAuditLogins(String usernamePrefix, java.util.Date initDate, 
	java.util.Date endDate, String remoteAddressPrefix) throws Exception {
	
	return this.filterAuditLogins(usernamePrefix, initDate, endDate, remoteAddressPrefix, null, null);
    }    
    
    /**
     * <p>
     * Habilita a auditoria do login.
     * </p>
     * 
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    public void enableAuditLogin() throws Exception {
	
	TOAuditEnablingDAO dao = TOAuditEnablingDAO.getInstance(_database, _datasourceId);
	TOAuditEnabling to = new TOAuditEnabling();
	to.setType("L");
	to.setEnabled("S");
	dao.update(to);
    }
    
    /**
     * <p>
     * Desabilita a auditoria do login.
     * </p>
     * 
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    public void disableAuditLogin() throws Exception {
	
	TOAuditEnablingDAO dao = TOAuditEnablingDAO.getInstance(_database, _datasourceId);
	TOAuditEnabling to = new TOAuditEnabling();
	to.setType("L");
	to.setEnabled("N");
	dao.update(to);
    }
    
    /**
     * <p>
     * Registra a auditoria de uma operacao.
     * </p>
     * 
     * @param username String representado o login do usuario.
     * 
     * @param password String representando a senha. A factory de implmentacao pode optar por nao registrar a senha.
     * 
     * @param remoteAddress Endereco remoto do usuário (IP address ou nome da conexão).
     * 
     * @param operation Descricao da operacao a ser auditada.
     * 
     * @param domain Dominio aonde a operacao sera auditada.
     *
     * @param system Sistema aonde a operacao sera auditada.
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */  
    public void auditOperation(String username, String password, String remoteAddress, String operation, 
				String domain, String system) throws Exception {
	
	if (!isOperationAuditEnabled()) { 
	    return;
	}
	
	TOAuditDAO auditDao = TOAuditDAO.getInstance(_database, _datasourceId);

	TOAudit audit = new TOAudit();
	audit.setLogin(username);
	
	if (!_savePassword) {
	    password = "Não registrado";
	}
	
	if (_bytesToHexa && _isCipherPwd) {
	    audit.setPassword(ByteUtil.bytesToHexaString(password.getBytes(ENCODED_FORMAT)));
	} else {
	    audit.setPassword(password);
	}
	
	audit.setRemoteAddress(remoteAddress);
	audit.setType(TOAudit.OPERATION);
	audit.setOperation(operation);
	audit.setDate(new java.util.Date());
	audit.setDomain(domain);
	audit.setSystem(system);
	auditDao.create(audit);
    }
    
    /**
     * <p>
     * Registra a auditoria de operacao, sem especificar o dominio e o sistema da aplicacao.
     * </p>
     * 
     * @param username String representado o login do usuario.
     * 
     * @param password String representando a senha. A factory de implmentacao pode optar por nao registrar a senha.
     * 
     * @param remoteAddress Endereco remoto do usuário (IP address ou nome da conexão).
     * 
     * @param operation Descricao da operacao a ser auditada.
     * 
     * @exception Exception Excecao de acesso ao banco de dados.
     */  
    public void auditOperation(String username, String password, 
				String remoteAddress, String operation) throws Exception {
	
	this.auditOperation(username, password, remoteAddress, operation, null, null);
    }
    
    /**
     * <p>
     * Filtra os registros de auditoria da operacao, especificando dominio e sistema da aplicacao.
     * </p>
     * 
     * @param usernamePrefix Prefixo do nome do usuario a ser procurado. Poder ser nulo para nao utilizar esta condicao.
     * 
     * @param initDate Data inicial do intervalo de pesquisa. Se nulo esse valor sera desconsiderado.
     * 
     * @param endDate - Data final do intervalo de pesquisa. Se nulo esse valor sera desconsiderado.
     * 
     * @param remoteAddressPrefix - Prefixo do endereço do usuário (IP Address ou nome da conexão).    
     *			       
     * @param operationPrefix - Prefixo da descrição da operação.
     * 	
     * @param domain Dominio aonde a auditoria sera pesquisada.
     *
     * @param system Sistema aonde a auditoria sera pesquisada.

     * @return Retorna uma lisat de AuditBeans que satisfazem os criterios de pesquisa.
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    public AuditBean[] filterAuditOperations(String usernamePrefix, java.util.Date initDate,
		java.util.Date endDate, String remoteAddressPrefix, 
		String operationPrefix, String domain, String system) throws Exception {
	
	
	TOAuditDAO dao = TOAuditDAO.getInstance(_database, _datasourceId);
	
	List auditList = dao.findByFilter(usernamePrefix, remoteAddressPrefix, 
		operationPrefix, initDate, endDate, TOAudit.OPERATION, domain, system);

	List returnList = new ArrayList();
	TOAudit audit = null;
	AuditBean bean = null;
	
	for (int i = 0; i < auditList.size(); i++) {
	    audit = (TOAudit)auditList.get(i);
	    bean = this.to2Bean(audit);
	    returnList.add(bean);
	}
	
	AuditBean[] aAuditBean = new AuditBean[returnList.size()];
	returnList.toArray(aAuditBean);
	return aAuditBean;
    }

    /**
     * <p>
     * Filtra os registros de auditoria da operacao, sem especificar dominio e sistema da aplicacao.
     * </p>
     * 
     * @param usernamePrefix Prefixo do nome do usuario a ser procurado. Poder ser nulo para nao utilizar esta condicao.
     * 
     * @param initDate Data inicial do intervalo de pesquisa. Se nulo esse valor sera desconsiderado.
     * 
     * @param endDate - Data final do intervalo de pesquisa. Se nulo esse valor sera desconsiderado.
     * 
     * @param remoteAddressPrefix - Prefixo do endereço do usuário (IP Address ou nome da conexão).    
     *			       
     * @param operationPrefix - Prefixo da descrição da operação.
     * 	
     * @return Retorna uma lisat de AuditBeans que satisfazem os criterios de pesquisa.
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    public AuditBean[] filterAuditOperations(String usernamePrefix, java.util.Date initDate, 
				java.util.Date endDate,	String remoteAddressPrefix, 
				String operationPrefix) throws Exception { 
	
	return this.filterAuditOperations(usernamePrefix, initDate, endDate, remoteAddressPrefix, 
		operationPrefix, null, null);
    }
    
    /**
     * <p>
     * Habilita a auditoria de operacoes.
     * </p>
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */    
    public void enableAuditOperation() throws Exception {
	
	TOAuditEnablingDAO dao = TOAuditEnablingDAO.getInstance(_database, _datasourceId);
	TOAuditEnabling to = new TOAuditEnabling();
	to.setType("O");
	to.setEnabled("S");
	dao.update(to);
    }

    /**
     * <p>
     * Desabilita a auditoria de operacoes.
     * </p>
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */     
    public void disableAuditOperation() throws Exception {
	
	TOAuditEnablingDAO dao = TOAuditEnablingDAO.getInstance(_database, _datasourceId);
	TOAuditEnabling to = new TOAuditEnabling();
	to.setType("O");
	to.setEnabled("N");
	dao.update(to);
    }
    
    /**
     * <p>
     * Verifica se o servico de auditoria de login esta habilitado.
     * </p>
     * 
     *
     * @return Retorna verdadeiro se o servicos de audiotiria estiver habilitado.
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */        
    private boolean isLoginAuditEnabled() throws Exception {
	
	TOAuditEnablingDAO dao = TOAuditEnablingDAO.getInstance(_database, _datasourceId);
	TOAuditEnabling audit = dao.findByKey("L");
	
	if (audit == null) {
	    throw new RuntimeException("Dados de auditoria nao populados na tabela T_SEC_AUD_HABILITACAO");
	}
	
	return "S".equals(audit.getEnabled());
    }

    /**
     * <p>
     * Verifica se o servico de operacoes de auditoria esta habilitado.
     * </p>
     * 
     *
     * @return Retorna verdadeiro se o servicos de audiotiria estiver habilitado.
     * 
     * @exception Exception Excecao de acesso ao banco de dados.
     */    
    private boolean isOperationAuditEnabled() throws Exception {
	
	TOAuditEnablingDAO dao = TOAuditEnablingDAO.getInstance(_database, _datasourceId);
	TOAuditEnabling audit = dao.findByKey("O");
	
	if (audit == null) {
	    throw new RuntimeException("Dados de auditoria nao populados na tabela T_SEC_AUD_HABILITACAO");
	}
	
	return "S".equals(audit.getEnabled());
    }
    
    /**
     * <p>
     * Converte um objeto TO em AuditBean.
     * </p>
     * 
     * @param audit Objeto de auditoria a ser convertido.
     * 
     * @return Retorna um AuditBean com base no TO de auditoria.
     */
    private AuditBean to2Bean(TOAudit audit) {

	String password = null;

	if (_bytesToHexa && _isCipherPwd) {
	    // Decodifica com a mesma codificacao usada na gravacao
	    password = new String(ByteUtil.hexaStringToBytes(audit.getPassword()), Charset.forName(ENCODED_FORMAT));
	} else {
	    password = audit.getPassword();
	}
	
	AuditBean bean = new AuditBeanImpl(
		audit.getLogin(),
		password,
		audit.getRemoteAddress(),
		audit.getOperation(),
		audit.getDate(),
		audit.getType(),
		audit.getDomain(),
		audit.getSystem());
	    
	return bean;
    }
    
}
