/*
 * Implements IUsuarioServices on the client side by passing each call on to a remote session EJB.
 * Each public method gets the bean from getSessionBean. That method reads the JNDI URL and name
 * from Config, looks up the home once and caches it in a static field, then creates a remote
 * object kept per instance. Business exceptions declared by the interface are rethrown unchanged.
 * Any other failure clears the instance's remote object and is wrapped in InfraEstruturaException.
 * A RemoteException inside getSessionBean also clears the shared home, so the next call does a
 * fresh lookup.
 */
package br.com.eldavo.framework.ctrlusu.services.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaBloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaDesbloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoUsuarioException;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.services.impl.ejb.IUsuarioServicesHome;
import br.com.eldavo.framework.ctrlusu.services.impl.ejb.IUsuarioServicesRemote;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Associar;
import br.com.eldavo.framework.service.Desassociar;
import br.com.eldavo.framework.service.Incluir;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Because ejbHome is static, one successful lookup serves every instance of this class, while
 * ejbRemote is created separately by each instance.
 */
public class UsuarioServicesEJBProxy implements IUsuarioServices {
	/**
	 * The second argument is a tag attached to this class's log output.
	 */
	private static final Logger logger = Logger.getLogger(UsuarioServicesEJBProxy.class, "# - CTRL_USU - #");	
	/** Propriedade de configuração contendo o JNDI URL para localização do EJB de UsuarioServices.*/	
	private static final String SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY = "usuarioService.locator.ejb.jndiURL";
	/** Propriedade de configuração contendo o JNDI NAME do EJB de UsuarioServices.*/
	private static final String SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY = "usuarioService.locator.ejb.jndiName";	
	/** Home do EJB, responsável por criar o objeto remoto de UsuarioServices. Mantida em cache após o primeiro lookup.*/
	private static IUsuarioServicesHome ejbHome = null;
	/** Objeto remoto contendo o serviço invocado.*/
	private IUsuarioServicesRemote ejbRemote = null;
	
	
	/*
	 * Métodos servico.
	 */	
	@Alterar(entidade="br.com.eldavo.framework.ctrlusu.to.UsuarioTO")
	public void alterarUsuario( UsuarioTO pUsuarioTO ) throws ValidacaoUsuarioException{	
		// getSessionBean runs inside the try, so its NamingException, RemoteException,
		// CreateException or IOException also reach the generic catch below and come out wrapped.
		try{
			getSessionBean().alterarUsuario( pUsuarioTO );
		}catch( ValidacaoUsuarioException e){
			throw e;		
		}catch( Exception e){
			// Only the remote object is dropped here; the static home stays cached unless
			// getSessionBean cleared it, so the next call only runs create again.
			ejbRemote = null;
			// This method declares no InfraEstruturaException yet compiles, so it must be
			// unchecked; callers receive it with the original exception as its cause.
			throw new InfraEstruturaException(e);
		}		
	}

	public void aprovarSolicitacaoUsuarioPapel( UsuarioPerfilDominioTO pUsuarioPerfilDominio )
			throws ValidacaoUsuarioException {
		try{
			getSessionBean().aprovarSolicitacaoUsuarioPapel( pUsuarioPerfilDominio );
		}catch( ValidacaoUsuarioException e){
			throw e;		
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	@Associar(entidade="br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO")
	public void associarUsuarioPapel( UsuarioPerfilDominioTO pUsuarioPerfilTO ) throws ValidacaoUsuarioException{
		try{
			getSessionBean().associarUsuarioPapel( pUsuarioPerfilTO );
		}catch( ValidacaoUsuarioException e){
			throw e;		
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Both declared exceptions get their own rethrow clause, so neither is wrapped; only other
	 * failures reset the remote object.
	 */
	public void bloquearUsuario( String pCodigoUsuarioSolicitante, String pCodigoUsuarioBloquear ) throws UsuarioJaBloqueadoException, UsuarioNaoExisteException {
		try{
			getSessionBean().bloquearUsuario( pCodigoUsuarioSolicitante, pCodigoUsuarioBloquear );
		}catch( UsuarioJaBloqueadoException e){
			throw e;		
		}catch( UsuarioNaoExisteException e ){
			throw e;
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	public List<AlertaOrganizacoes> buscarAlertasUsuario( String pCodigoUsuario ) {
		try{
			// The list comes from the remote call as-is; an empty or null result is passed on
			// unchanged.
			List<AlertaOrganizacoes> retorno = getSessionBean().buscarAlertasUsuario( pCodigoUsuario );
			return retorno;
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	public List<PermissaoTO> buscarPermissoesPorUsuario( String pCodigoUsuario ) {
		// The empty ArrayList is replaced on success and never returned on failure, because the
		// catch always throws, so the caller gets exactly what the bean returned.
		List<PermissaoTO> retorno = new ArrayList<PermissaoTO>();
		try{
			retorno = getSessionBean().buscarPermissoesPorUsuario( pCodigoUsuario );
			return retorno;
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	public List<PermissaoTO> buscarPermissoesPorUsuarioEDominio( String pCodigoUsuario, String pDominio ) {
		// Same as the method above: the initial empty list never reaches the caller.
		List<PermissaoTO> retorno = new ArrayList<PermissaoTO>();
		try{
			retorno = getSessionBean().buscarPermissoesPorUsuarioEDominio( pCodigoUsuario, pDominio );
			return retorno;
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	public List<UsuarioTO> buscarTodosUsuarios(){
		try{
			List<UsuarioTO> retorno = getSessionBean().buscarTodosUsuarios();
			return retorno;
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Returns whatever the bean returns for the login code; nothing here maps a missing user to an
	 * exception.
	 */
	public UsuarioTO buscarUsuarioPorCodigo( String pCodigoLogin ){
		try{
			UsuarioTO retorno = getSessionBean().buscarUsuarioPorCodigo( pCodigoLogin );
			return retorno;
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * The organization code list is passed through without checks; null or empty handling is up to
	 * the remote bean.
	 */
	public List<UsuarioTO> buscarUsuariosPorOrganizacao( List<Long> pCodigoOrganizacoes ) {
		try{
			List<UsuarioTO> retorno = getSessionBean().buscarUsuariosPorOrganizacao( pCodigoOrganizacoes );
			return retorno;
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	@Desassociar(entidade="br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO")
	public void desassociarUsuarioPapel( UsuarioPerfilDominioTO pUsuarioPerfilTO ) throws ValidacaoUsuarioException {
		try{
			getSessionBean().desassociarUsuarioPapel( pUsuarioPerfilTO );
		}catch( ValidacaoUsuarioException e){
			throw e;		
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * UsuarioNaoExisteException and UsuarioJaDesbloqueadoException pass through unchanged; any
	 * other failure is wrapped.
	 */
	public void desbloquearUsuario( String pCodigoUsuarioSolicitante, String pCodigoUsuarioDesbloquear ) 
		throws UsuarioNaoExisteException, UsuarioJaDesbloqueadoException {
		try{
			getSessionBean().desbloquearUsuario( pCodigoUsuarioSolicitante, pCodigoUsuarioDesbloquear );
		}catch( UsuarioNaoExisteException e){
			throw e;		
		}catch( UsuarioJaDesbloqueadoException e ){
			throw e;
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	public void excluirUsuarioPapelDominio( UsuarioPerfilDominioTO pUsuarioPerfilTO ) throws ValidacaoUsuarioException {
		try{
			getSessionBean().excluirUsuarioPapelDominio( pUsuarioPerfilTO );
		}catch( ValidacaoUsuarioException e){
			throw e;		
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	@Incluir(entidade="br.com.eldavo.framework.ctrlusu.to.UsuarioTO")
	public void incluirUsuario( UsuarioTO pUsuarioTO ) throws ValidacaoUsuarioException{
		try{
			getSessionBean().incluirUsuario( pUsuarioTO );
		}catch( ValidacaoUsuarioException e){
			throw e;		
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	public void reprovarSolicitacaoUsuarioPapel( UsuarioPerfilDominioTO pUsuarioPerfilDominio ) throws ValidacaoUsuarioException {
		try{
			getSessionBean().reprovarSolicitacaoUsuarioPapel( pUsuarioPerfilDominio );
		}catch( ValidacaoUsuarioException e){
			throw e;		
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}


	public void solicitarAssociacaoPapel( UsuarioPerfilDominioTO pUsuarioPerfilDominio ) throws ValidacaoUsuarioException {
		try{
			getSessionBean().solicitarAssociacaoPapel( pUsuarioPerfilDominio );
		}catch( ValidacaoUsuarioException e){
			throw e;		
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	public void solicitarRemocaoPapel( UsuarioPerfilDominioTO pUsuarioPerfilDominio ) throws ValidacaoUsuarioException {
		try{
			getSessionBean().solicitarRemocaoPapel( pUsuarioPerfilDominio );
		}catch( ValidacaoUsuarioException e){
			throw e;		
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}		
	}

	/**
	 * The result is a Boolean object, so a null coming back from the bean reaches the caller as
	 * null.
	 */
	public Boolean validarAdmOrganizacao(Long pCodOrganizacao, String pUsuCodigo) {
		try{
			Boolean retorno = getSessionBean().validarAdmOrganizacao( pCodOrganizacao, pUsuCodigo);
			return retorno;
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	public Boolean verificarUsuarioAdmInstancia( String pCodigoUsuario ) {
		try{
			Boolean retorno = getSessionBean().verificarUsuarioAdmInstancia( pCodigoUsuario );
			return retorno;
		}catch( Exception e){
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}		
	}
	
	/**
	 * Retorna o objeto que encapsula e dá acesso a instancia ao EJB Remote para controle de usuarios.
	 * @return A instancia remota do EJB que implementa <code>IUsuarioServices</code>.
	 * @throws NamingException     Caso haja de problemas nas operações de localização (Lookup) por JNDI. Mais especificamente,
	 * 							   factory pode não ser carregado ou pode não estar funcionando conforme requerido; 
	 *                             ou algum outra configuração das informações do objeto pode estar incorreta.
	 * @throws RemoteException	   Caso ocorra falha durante inicialização ou obtenção do proxy do objeto remoto.
	 * @throws CreateException	   Caso ocorra falha durante inicialização ou obtenção do proxy do objeto remoto.
	 * @throws IOException	  	   Caso não tenha sido possível ler o arquivo de configuração de EJBs.  
	 */
	private IUsuarioServicesRemote getSessionBean() throws NamingException, RemoteException, CreateException, IOException {
		// The debug check skips building the message when debug logging is off.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("");
			logger.debug(logMsg);
		}
		
		
		try {					
			// Both parameters are checked on every call, even after the home is cached. If either
			// one later becomes blank, each call fails here before any remote work is done.
			if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY)) || 
					Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY))){
				// None of the catches below handles this exception as a configuration error, so it
				// leaves getSessionBean and the calling method's generic catch wraps it.
				throw new ConfiguracaoException("URL JNDI ou NOME JNDI do EJB não configurado definido para UsuarioServices.");
			}	
			
			// A lookup happens only while the static home is null: on the first call, or after a
			// RemoteException cleared it.
			if (ejbHome == null) {			
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("A home não está em cache, necessário lookup.");
					logger.debug(logMsg);
				}
				
				Properties contextProps = new Properties();				
				// Only PROVIDER_URL is set here; other JNDI environment values come from
				// InitialContext's usual defaults.
				contextProps.setProperty(Context.PROVIDER_URL, Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY));			
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando InitialContext com as seguintes propriedades: ");
					logMsg.append(contextProps);
					logger.debug(logMsg);
				}
				
				// The context is created only to look up the home and is not kept.
				InitialContext ic = new InitialContext(contextProps);
				try {
					ejbHome = (IUsuarioServicesHome) ic.lookup(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY));
				} finally {
					ic.close();
				}
			}
			
			// The remote object belongs to this proxy instance. If create fails, or a call fails,
			// it is null and the next call creates it again.
			if (ejbRemote == null) {
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando Interface Remota do EJB");
					logger.debug(logMsg);
				}
				// create uses the cached home. If it throws, ejbRemote stays null and the next
				// call tries again.
				ejbRemote = ejbHome.create(); 
			}
		}catch (NamingException e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o Contexto para lookup do EJB.");			
			logger.error(logMsg, e);
			throw e;
		}catch (RemoteException e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");			
			logger.error(logMsg, e);
			// A RemoteException from create suggests the cached home may no longer work, so it is
			// discarded and the next call looks it up again.
			ejbHome = null;
			throw e;
		}catch (CreateException e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");			
			logger.error(logMsg, e);
			throw e;
		}
		
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append(" ");
			logMsg.append("Retornando: ");
			logMsg.append(ejbRemote);
			logger.debug(logMsg);
		}
		
		// On the normal path this is the instance's remote object, either just created or kept
		// from an earlier successful call.
		return ejbRemote;
	}	

}
