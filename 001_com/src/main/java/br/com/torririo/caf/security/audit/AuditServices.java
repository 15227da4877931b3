package br.com.torririo.caf.security.audit;

import java.rmi.RemoteException;

/**
 * 
 * <p>
 * Interface de acesso ao servico de auditoria. Esse servico de auditoria gerencia dois tipos de info de auditoria:
 * Auditoria de login e Auditoria de operacao. Auditoria de login eh a informacao de acesso ao sistema do usuario. 
 * Auditoria de operacao eh a informacao do usuario acessando operacoes no sistema.
 * </p>
 * 
 */
public interface AuditServices  {
    
    /**
     * <p>
     * Audita o credenciamento do usuario.
     * </p>
     * 
     * @param username String representado o login do usuario.
     * 
     * @param password String representando a senha. A factory de implmentacao pode optar por nao registrar a senha.
     * 
     * @param remoteAddress Endereco remoto do usuário (IP address ou nome da conexão).
     *
     * @exception Exception de acesso ao banco de dados.
     */
    void auditLogin(String username, String password, String remoteAddress) throws RemoteException, Exception;

    /**
     * <p>
     * Audita o credenciamento do usuario para um dominio e um sistema especifico.
     * </p>
     * 
     * @param username String representado o login do usuario.
     * 
     * @param password String representando a senha. A factory de implmentacao pode optar por nao registrar a senha.
     * 
     * @param remoteAddress Endereco remoto do usuário (IP address ou nome da conexão).
     *
     * @param domain Dominio aonde o login sera auditado.
     *
     * @param system Sistema aonde o login sera auditado.
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    void auditLogin(String username, String password, String remoteAddress, String domain, String system) throws RemoteException, Exception;
    
    /**
     * <p>
     * Filtra informacoes de auditoria referentes ao login.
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
    AuditBean[] filterAuditLogins(String usernamePrefix, java.util.Date initDate, java.util.Date endDate, String remoteAddressPrefix) throws RemoteException, Exception;
    
    /**
     * <p>
     * Filtra informacoes de auditoria referentes ao login em um dominio e sistema especifico.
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

     * @return Retorna uma lisat de AuditBeans que satisfazem os criterios de pesquisa.
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    AuditBean[] filterAuditLogins(
	String usernamePrefix, 
	java.util.Date initDate, 
	java.util.Date endDate, 
	String remoteAddressPrefix,
	String domain,
	String system) throws RemoteException, Exception;    
    
    /**
     * <p>
     * Habilita a auditoria do login.
     * </p>
     * 
     *
     * @exception Exception of de acesso ao banco de dados.
     */
    void enableAuditLogin() throws RemoteException, Exception;
    
    /**
     * <p>
     * Desabilita auditoria do login.
     * </p>
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    void disableAuditLogin() throws RemoteException, Exception;
    
    /**
     * <p>
     * Audita uma operacao para proposito de auditoria.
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
    void auditOperation(String username, String password, String remoteAddress, String operation) throws RemoteException, Exception;
    
    /**
     * <p>
     * Audita uma operacao em um dominio e sistema especifico para proposito de auditoria.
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
     * @exception Excecao de acesso ao banco de dados.
     */    
    void auditOperation(String username, String password, String remoteAddress, 
			String operation, String domain, String system) throws RemoteException, Exception;
    
    /**
     * <p>
     * Filtra informacoes de auditoria referentes a operações.
     * </p>
     * 
     * @param usernamePrefix - Prefixo do nome do usuário.
     * 
     * @param initDate - Data inicial do intervalo de pesquisa. se nulo esse valor sera desconsiderado.
     * 
     * @param endDate - Data final do intervalo de pesquisa. se nulo esse valor sera desconsiderado.
     * 
     * @param remoteAddressPrefix - Prefixo do endereço do usuário (IP Address ou nome da conexão).
     * 
     * @param operationPrefix - Prefixo da descrição da operação.
     * 	
     * @return Retorna uma lisat de AuditBeans que satisfazem os criterios de pesquisa.
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    AuditBean[] filterAuditOperations(String usernamePrefix, java.util.Date initDate, java.util.Date endDate, 
				String remoteAddressPrefix, String operationPrefix) throws RemoteException, Exception;
    
    /**
     * <p>
     * Filtra informacoes de auditoria referentes a operações em um dominio e sistema espeficio.
     * </p>
     * 
     * @param usernamePrefix - Prefixo do nome do usuário.
     * 
     * @param initDate - Data inicial do intervalo de pesquisa. se nulo esse valor sera desconsiderado.
     * 
     * @param endDate - Data final do intervalo de pesquisa. se nulo esse valor sera desconsiderado.
     * 
     * @param remoteAddressPrefix - Prefixo do endereço do usuário (IP Address ou nome da conexão).
     * 
     * @param operationPrefix - Prefixo da descrição da operação.
     * 	
     * @param domain Dominio aonde a auditoria sera pesquisada.
     *
     * @param system Sistema aonde a auditoria sera pesquisada.
     *
     * @return Retorna uma lisat de AuditBeans que satisfazem os criterios de pesquisa.
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    AuditBean[] filterAuditOperations(
	String usernamePrefix, 
	java.util.Date initDate, 
	java.util.Date endDate, 
	String remoteAddressPrefix, 
	String operationPrefix,
	String domain,
	String system) throws RemoteException, Exception;    
    
    /**
     * <p>
     * Habilita a auditoria de operações.
     * </p>
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    void enableAuditOperation() throws RemoteException, Exception;
    
    /**
     * <p>
     * Desabilita auditoria de operações.
     * </p>
     * 
     *
     * @exception Exception Excecao de acesso ao banco de dados.
     */
    void disableAuditOperation() throws RemoteException, Exception;
    
}
