/*
 * Forwards each organization service operation to a remote EJB session bean and turns
 * infrastructure failures into InfraEstruturaException. Every public method first calls
 * getSessionBean, which reads the JNDI provider URL and JNDI name from Config, looks up the home
 * once and keeps it in a static field, then creates a remote interface and keeps it in the proxy
 * instance. When a forwarded call fails with anything other than its declared business exception,
 * the method drops the instance's remote so that the next call creates a fresh one from the cached
 * home. ValidacaoOrganizacaoException, and MailerException for the mail operation, reach the
 * caller unchanged.
 */
package br.com.eldavo.framework.ctrlusu.services.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoOrganizacaoException;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.ctrlusu.services.impl.ejb.IOrganizacaoServicesHome;
import br.com.eldavo.framework.ctrlusu.services.impl.ejb.IOrganizacaoServicesRemote;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Associar;
import br.com.eldavo.framework.service.Desassociar;
import br.com.eldavo.framework.service.Excluir;
import br.com.eldavo.framework.service.Incluir;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Both cached fields are filled lazily on the first call, so constructing a proxy touches neither
 * JNDI nor the server.
 */
public class OrganizacaoServicesEJBProxy implements IOrganizacaoServices {

	/**
	 * The debug messages below are built only inside isDebugEnabled checks, so the StringBuilder
	 * work is skipped when debug logging is off.
	 */
	private final static Logger logger = Logger.getLogger(OrganizacaoServicesEJBProxy.class, "# - CTRL_USU - #");
	
	
	/**
	 * These are configuration keys, not values: getSessionBean passes them to
	 * Config.getInstance().buscarParametro, and if either value is blank or null the call fails
	 * before any lookup.
	 */
	private static final String SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY =  "organizacaoService.locator.ejb.jndiURL";
	private static final String SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY = "organizacaoService.locator.ejb.jndiName";

	// Cache do EJBHome  
	private static IOrganizacaoServicesHome ejbHome = null; 
	/**
	 * Null means this instance holds no remote interface. It is assigned only in getSessionBean
	 * and set back to null by the generic catch of each public method.
	 */
	private IOrganizacaoServicesRemote ejbRemote = null;

	
	
	@Alterar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO")
	public void alterarOrganizacao(OrganizacaoTO pOrganizacao) throws ValidacaoOrganizacaoException {
		
		try {
			getSessionBean().alterarOrganizacao(pOrganizacao);
		} catch (ValidacaoOrganizacaoException e) {
			throw e;
		} catch (Exception e) {
			// Dropping the remote makes getSessionBean call ejbHome.create() on the next call
			// while the static home stays cached. The home is cleared only when create itself
			// throws RemoteException.
			ejbRemote = null;
			// The methods that throw InfraEstruturaException have no throws clause for it, so it
			// is an unchecked exception.
			throw new InfraEstruturaException(e);
		} 
		
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices#aprovarSolicitacaoOrgPapel(br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO)
	 */
	@Override
	public void aprovarSolicitacaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO) {
		// No business exception is declared here, so every failure ends in the generic catch,
		// resets the remote and is wrapped.
		try {
			getSessionBean().aprovarSolicitacaoOrgPapel(pOrganizacaoPapelTO);
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices#aprovarSolicitacaoOrgUsuario(br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO)
	 */
	@Override
	public void aprovarSolicitacaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO) {
		try {
			getSessionBean().aprovarSolicitacaoOrgUsuario(pOrganizacaoUsuarioTO);
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}
	
	@Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO")
	public void associarOrganizacaoPapel(OrganizacaoPapelTO pOrganizacaoPapel) throws ValidacaoOrganizacaoException{
		try {
			getSessionBean().associarOrganizacaoPapel(pOrganizacaoPapel);
		} catch (ValidacaoOrganizacaoException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 
	}
	
	@Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO")
	public void associarOrganizacaoUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuario) throws ValidacaoOrganizacaoException {
		try {
			getSessionBean().associarOrganizacaoUsuario(pOrganizacaoUsuario);
		} catch (ValidacaoOrganizacaoException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 
	}
	
	/**
	 * The bean's result is returned as received. The proxy does not check it for null.
	 */
	public OrganizacaoTO buscarOrganizacaoPorId(Long pCodDominio) {
		try {
			OrganizacaoTO retorno = getSessionBean().buscarOrganizacaoPorId(pCodDominio);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 	
	}
	
	/**
	 * The compiler picks this overload for a Long[] argument, and the call goes to the
	 * list-returning remote method.
	 */
	public List<OrganizacaoTO> buscarOrganizacaoPorId(Long[] pCodDominio) {
		try {
			return getSessionBean().buscarOrganizacaoPorId(pCodDominio);
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 
	}
	
	public OrganizacaoTO buscarOrganizacaoPorNome(String pNomDominio) {
		try {
			OrganizacaoTO retorno = getSessionBean().buscarOrganizacaoPorNome(pNomDominio);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 	
	}
	
	@Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO")
	public void desassociarOrganizacaoPapel(OrganizacaoPapelTO pOrganizacaoPapel) throws ValidacaoOrganizacaoException {
		try {
			getSessionBean().desassociarOrganizacaoPapel(pOrganizacaoPapel);
		} catch (ValidacaoOrganizacaoException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 
	}
	
	@Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO")
	public void desassociarOrganizacaoUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuario) throws ValidacaoOrganizacaoException {
		try {
			getSessionBean().desassociarOrganizacaoUsuario(pOrganizacaoUsuario);
		} catch (ValidacaoOrganizacaoException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 
	}
	
	/**
	 * MailerException plays the role that ValidacaoOrganizacaoException plays elsewhere: it is
	 * rethrown without clearing ejbRemote, while every other failure resets the remote and is
	 * wrapped.
	 */
	public void enviarEmailUsuariosAssociados(Mail pEmail,String pCodigoUsuarioRemetente,List<Long> pCodigoOrgs)throws MailerException {
		try{
			getSessionBean().enviarEmailUsuariosAssociados(pEmail,pCodigoUsuarioRemetente,pCodigoOrgs);
		} catch (MailerException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}
	
	@Excluir(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO")
	public void excluirOrganizacao(OrganizacaoTO pOrganizacao) throws ValidacaoOrganizacaoException {
		try {
			getSessionBean().excluirOrganizacao(pOrganizacao);
		} catch (ValidacaoOrganizacaoException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 
	}
	
	/**
	 * The bean's Boolean is returned unchanged.
	 */
	public Boolean existemDadosOrganizacao(Long pCodigoOrg){
		try{
			return getSessionBean().existemDadosOrganizacao(pCodigoOrg);
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}
	
	/**
	 * Builds or reuses the remote in two lazy steps, home then remote. The first call in the JVM
	 * pays for a JNDI lookup plus create, the first call on a new instance pays only for create,
	 * and later calls reuse both. Naming, remote and create failures are logged here and rethrown
	 * for the public method to wrap.
	 */
	private IOrganizacaoServicesRemote getSessionBean() throws NamingException, RemoteException,CreateException, IOException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("");
			logger.debug(logMsg);
		}
		
		// The configuration check runs on every call, even when the home and remote are cached.
		// For example, if the URL is set but the name is blank, the second isBlankOrNull test is
		// true and ConfiguracaoException is thrown although a cached remote exists.
		try {
			//
			// Obtem as informaçôes dos parâmetros de configuraçào e faz o Lookup da Home do 
			// EJB, para então fazer a criaçào do EJB.
			//
			
			if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY)) ||
				Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY)) ) {
	             // Se a URL JNDI ou o nome JNDI nào estiver preenchido no arquivo de configuraçào ...
	             throw new ConfiguracaoException("URL JNDI ou NOME JNDI do EJB não configurado definido para OrganizacaoServices.");
			}
		
			
			// ejbHome is static, so the first lookup in the JVM is shared by every proxy instance.
			// It is cleared only when create fails with RemoteException, so a later change to the
			// JNDI URL or name does not affect a home that is already cached.
			if (ejbHome == null) {
				//
				// Caso a home nào esteja no cache, faz o lookup
				//
				if (logger.isDebugEnabled()){
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("A home não está em cache, necessário lookup.");
					logger.debug(logMsg);
				}
				
				// Only the provider URL is set explicitly. Other InitialContext settings come from
				// the JVM's standard JNDI sources, such as system properties or a jndi.properties
				// resource.
				Properties contextProps = new Properties();
				contextProps.setProperty(InitialContext.PROVIDER_URL, Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY));
				
				if (logger.isDebugEnabled()){
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando InitialContext com as seguintes propriedades: ");
					logMsg.append(contextProps);
					logger.debug(logMsg);
				}
				
				// The cast runs before the assignment. If the lookup throws, or returns an object
				// of another type, ejbHome stays null and the lookup is retried on the next call.
				InitialContext ic = new InitialContext(contextProps);
				try {
				ejbHome = (IOrganizacaoServicesHome)ic.lookup(Config.getInstance().buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY));
				} finally {
					// Closing in finally releases the context whether the lookup succeeds or
					// throws. The home reference already assigned to the field is kept.
					ic.close();
				}
				
			}
			
			// ejbRemote belongs to this proxy instance and is only assigned here. Once created,
			// it serves later calls through this instance until a call fails.
			if (ejbRemote == null){
				//
				// Caso nào exista uma interface remota, cria interface remota a partir da home
				//
				if (logger.isDebugEnabled()){
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando Interface Remota do EJB");
					logger.debug(logMsg);
				}
				// This step reaches the server through the cached home. A RemoteException here
				// also clears the home below, while a CreateException leaves it cached.
				ejbRemote = ejbHome.create();
			}
				
		} catch (NamingException e) {
			// A failed lookup leaves ejbHome null, so the next call repeats the whole lookup with
			// the configuration read at that time.
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o Contexto para lookup do EJB.");
			logger.error(logMsg, e);
			throw e;
		} catch (RemoteException e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");
			logger.error(logMsg, e);
			// Because the home is static, clearing it makes every proxy instance look it up again
			// on its next call. A RemoteException from a business call in a public method is
			// handled there and never clears the home.
			ejbHome = null;
			throw e;
		} catch (CreateException e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");
			logger.error(logMsg, e);
			// The cached home is kept, so the next call retries only create without a new JNDI
			// lookup.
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
		
		// Returns the instance field, so successive calls on one proxy share the same remote until
		// a failure resets it.
		return ejbRemote;
		
	}

	/**
	 * Follows the same pattern as the update, delete and association methods: business validation
	 * passes through, and everything else resets the remote and is wrapped.
	 */
	@Incluir(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO")
	public void incluirOrganizacao(OrganizacaoTO pOrganizacaoTO) throws ValidacaoOrganizacaoException {

		try {
			getSessionBean().incluirOrganizacao(pOrganizacaoTO);
		} catch (ValidacaoOrganizacaoException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 
	}
	
	/**
	 * The list from the bean is returned as is. Any failure resets ejbRemote because this method
	 * has no business exception to pass through.
	 */
	public List<String> obtemTabelasDadosOrganizacao(Long pCodigoOrg){
		try{
			return getSessionBean().obtemTabelasDadosOrganizacao(pCodigoOrg);
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Takes no argument and only forwards the call. Failures are wrapped like the others, and the
	 * next call gets a new remote.
	 */
	public OrganizacaoTO recuperaOrgAdministradoraInstancia() {
		try {
			OrganizacaoTO retorno = getSessionBean().recuperaOrgAdministradoraInstancia();
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 
	}

	/**
	 * The one-argument overload forwards the user code alone to the matching remote overload.
	 */
	public List<OrganizacaoTO> recuperaOrgsAssociadas(String pUsuCodigo) {
		try {
			List<OrganizacaoTO> retorno = getSessionBean().recuperaOrgsAssociadas(pUsuCodigo);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 
	}
	
	/**
	 * Both parameters are forwarded unchanged to the remote overload with the same signature. The
	 * proxy does not inspect the TipoOrgEnum value.
	 */
	public List<OrganizacaoTO> recuperaOrgsAssociadas(String pUsuCodigo,TipoOrgEnum pTipo) {
		try {
			List<OrganizacaoTO> retorno = getSessionBean().recuperaOrgsAssociadas(pUsuCodigo,pTipo);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 
	}

	/**
	 * Forwards the user code alone to the one-argument remote overload.
	 */
	public List<OrganizacaoTO> recuperarOrgsAdministradoras(String pUsuCodigo){
		try{
			List<OrganizacaoTO> retorno = getSessionBean().recuperarOrgsAdministradoras(pUsuCodigo);
			return retorno;
		}catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}
	
	/**
	 * The role identifier is passed with the user code to the two-argument remote overload.
	 * Overloads are chosen at compile time by argument count.
	 */
	public List<OrganizacaoTO> recuperarOrgsAdministradoras(String pUsuCodigo, Long pIdlePapel) {
		try {
			List<OrganizacaoTO> retorno = getSessionBean().recuperarOrgsAdministradoras(pUsuCodigo, pIdlePapel);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		} 
	}
	
	/**
	 * Passes the whole transfer object to the bean. The proxy reads none of its fields and does
	 * not check it for null.
	 */
	public List<OrganizacaoTO> recuperarOrgsMantidas(OrganizacaoTO pOrganizacaoTO){
		try {
			List<OrganizacaoTO> retorno = getSessionBean().recuperarOrgsMantidas(pOrganizacaoTO);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices#reprovarSolicitacaoOrgPapel(br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO)
	 */
	@Override
	public void reprovarSolicitacaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO) {
		// Like the approval and request methods, this declares no business exception, so every
		// failure resets the remote and is wrapped.
		try {
			getSessionBean().reprovarSolicitacaoOrgPapel(pOrganizacaoPapelTO);
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices#reprovarSolicitacaoOrgUsuario(br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO)
	 */
	@Override
	public void reprovarSolicitacaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO) {
		try {
			getSessionBean().reprovarSolicitacaoOrgUsuario(pOrganizacaoUsuarioTO);
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices#solicitarAssociacaoOrgPapel(br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO)
	 */
	@Override
	public void solicitarAssociacaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO) {
		// Only forwards the request object. Success or failure is decided by the bean, and this
		// proxy adds only the remote reset and wrapping on error.
		try {
			getSessionBean().solicitarAssociacaoOrgPapel(pOrganizacaoPapelTO);
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices#solicitarAssociacaoOrgUsuario(br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO)
	 */
	@Override
	public void solicitarAssociacaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO) {
		try {
			getSessionBean().solicitarAssociacaoOrgUsuario(pOrganizacaoUsuarioTO);
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices#solicitarRemocaoOrgPapel(br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO)
	 */
	@Override
	public void solicitarRemocaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO) {
		// Same forwarding and failure handling as the association request above, for removal of a
		// role link.
		try {
			getSessionBean().solicitarRemocaoOrgPapel(pOrganizacaoPapelTO);
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices#solicitarRemocaoOrgUsuario(br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO)
	 */
	@Override
	public void solicitarRemocaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO) {
		// This is the last forwarding method. Its failure path matches the others: the instance's
		// remote is cleared, while the static home stays cached.
		try {
			getSessionBean().solicitarRemocaoOrgUsuario(pOrganizacaoUsuarioTO);
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}


}
