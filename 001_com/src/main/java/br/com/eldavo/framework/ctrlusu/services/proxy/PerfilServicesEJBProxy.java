/*
 * Forwards every profile and profile-permission operation to a remote session bean that is found
 * through JNDI, using a provider URL and bean name taken from Config. Each public method calls
 * getSessionBean. That method checks both settings, looks the home up once into a static field
 * shared by all instances, and creates this instance's remote when it has none. Validation
 * exceptions from the bean pass through unchanged. Any other failure discards the remote and is
 * rethrown wrapped in InfraEstruturaException, so the next call builds a new remote, and a
 * RemoteException while obtaining the bean also clears the shared home.
 */
package br.com.eldavo.framework.ctrlusu.services.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPerfilException;
import br.com.eldavo.framework.ctrlusu.services.IPerfilServices;
import br.com.eldavo.framework.ctrlusu.services.impl.ejb.IPerfilServicesHome;
import br.com.eldavo.framework.ctrlusu.services.impl.ejb.IPerfilServicesRemote;
import br.com.eldavo.framework.ctrlusu.to.HistPerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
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
 * Classe que implementa o proxy remoto para o PerfilServices
 */
public class PerfilServicesEJBProxy implements IPerfilServices {

	private static final Logger logger = Logger.getLogger(
			PerfilServicesEJBProxy.class, "# - CTRL_USU - #");

	/* Nomes das propriedades de configuracao */
	private static final String SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY = "perfilService.locator.ejb.jndiURL";
	private static final String SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY = "perfilService.locator.ejb.jndiName";

	/* Home e remota do bean de sessao */
	private static IPerfilServicesHome ejbHome = null;
	/**
	 * The home is static, so one successful lookup serves every instance of this proxy. The remote
	 * is per instance: each proxy creates its own on first use and reuses it until a call fails.
	 */
	private IPerfilServicesRemote ejbRemote = null;

	@Alterar(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilTO")
	public void alterarPerfil(PerfilTO pPerfilTO)
			throws ValidacaoPerfilException {
		try {
			// A cached remote is reused here; on the first call, or after a failure has nulled it,
			// getSessionBean creates one first.
			getSessionBean().alterarPerfil(pPerfilTO);
		} catch (ValidacaoPerfilException e) {
			// A validation failure is a business outcome, so it is rethrown as is and the working
			// remote is kept; without this catch the Exception branch below would wrap it and drop
			// the remote.
			throw e;
		} catch (Exception e) {
			// Any other failure drops only this instance's remote, so the next call creates a new
			// one from the cached home; the static home is cleared solely inside getSessionBean,
			// on a RemoteException.
			ejbRemote = null;
			// The wrapper is unchecked, which lets the method declare only the validation
			// exception in its throws clause.
			throw new InfraEstruturaException(e);
		}
	}

	public void aprovarSolicitacaoPerfilPermissao(
			PerfilPermissaoTO pPerfilPermissao)
			throws ValidacaoPerfilException {
		try {
			// The transfer object is passed through untouched; this proxy performs no checks of
			// its own.
			getSessionBean().aprovarSolicitacaoPerfilPermissao(
					pPerfilPermissao);
		} catch (ValidacaoPerfilException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	@Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO")
	public void associarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao)
			throws ValidacaoPerfilException {
		try {
			getSessionBean().associarPerfilPermissao(pPerfilPermissao);
		} catch (ValidacaoPerfilException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	public void copiarPapel(String pOrigem, Long pIdPapel,
			String pNomeNovoPapel, String pDescricao,
			Long pCodOrganizacaoAtiva, String pUsuarioLogado)
			throws ValidacaoPerfilException {
		try {
			// All six arguments reach the bean unchanged, and none of them is validated on this
			// side.
			getSessionBean().copiarPapel(pOrigem, pIdPapel, pNomeNovoPapel,
					pDescricao, pCodOrganizacaoAtiva, pUsuarioLogado);
		} catch (ValidacaoPerfilException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	@Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO")
	public void desassociarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao)
			throws ValidacaoPerfilException {
		try {
			getSessionBean().desassociarPerfilPermissao(pPerfilPermissao);
		} catch (ValidacaoPerfilException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	@Excluir(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilTO")
	public void excluirPerfil(PerfilTO pPerfilTO)
			throws ValidacaoPerfilException {
		try {
			getSessionBean().excluirPerfil(pPerfilTO);
		} catch (ValidacaoPerfilException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Efetua o lookup da Home do bean de sessao de perfil e cria a remota.
	 * 
	 * @return Remota do bean de servico de perfil.
	 * @throws NamingException
	 *             Lancada em caso de erro ao criar o contexto para lookup do
	 *             EJB
	 * @throws RemoteException
	 *             Lancada caso ocorra algum erro ao comunicar-se com o servidor
	 *             de aplicacao
	 * @throws CreateException
	 *             Lancada caso ocorra algum erro ao criar o EJB
	 * @throws IOException
	 *             Lancada em caso de erro de E/S
	 */
	private IPerfilServicesRemote getSessionBean() throws NamingException,
			RemoteException, CreateException, IOException {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("");
			logger.debug(logMsg);
		}

		try {

			// Both settings are read and checked on every call, even when the home is already
			// cached, so a missing value makes every call fail, and the public method then wraps
			// that failure in InfraEstruturaException.
			if (Validator.isBlankOrNull(Config.getInstance().buscarParametro(
					SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY))
					|| Validator.isBlankOrNull(Config.getInstance()
							.buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY))) {
				throw new ConfiguracaoException(
						"URL JNDI ou NOME JNDI do EJB não configurado definido para PerfilServices.");
			}

			// The lookup runs only while the shared home is null, which happens on the first call
			// of any instance or after a RemoteException has cleared it.
			if (ejbHome == null) {
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg
							.append("A home não está em cache, necessário lookup.");
					logger.debug(logMsg);
				}

				/* Seta as propriedades para o contexto */
				Properties contextProps = new Properties();
				// Only the provider URL is set here; any other context properties come from the
				// standard JNDI environment defaults.
				contextProps.setProperty(
						InitialContext.PROVIDER_URL,
						Config.getInstance().buscarParametro(
								SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY));

				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg
							.append("Criando InitialContext com as seguintes propriedades: ");
					logMsg.append(contextProps);
					logger.debug(logMsg);
				}

				/* Cria o contexto passando as propriedades necessarias */
				InitialContext ic = new InitialContext(contextProps);

				// If the lookup throws, ejbHome is not assigned and stays null, so the next call
				// repeats the lookup.
				try {
					ejbHome = (IPerfilServicesHome) ic
							.lookup(Config.getInstance().buscarParametro(
									SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY));
				} finally {
					// The context is closed whether or not the lookup succeeds; only the home
					// reference obtained from it is kept.
					ic.close();
				}

			}

			// If create() fails, ejbRemote stays null and the next call tries again; a
			// RemoteException also discards the cached home so it is looked up again.
			if (ejbRemote == null) {
				// Example: after a failed business call, ejbHome is still set and ejbRemote is
				// null, so the lookup above is skipped and only create() runs here.
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando Interface Remota do EJB");
					logger.debug(logMsg);
				}

				/* Cria o bean remoto a partir da home */
				ejbRemote = ejbHome.create();
			}

		} catch (NamingException e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o Contexto para lookup do EJB.");
			logger.error(logMsg, e);
			// A naming error leaves both fields untouched, and the original exception keeps its
			// type for the caller.
			throw e;
		} catch (RemoteException e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");
			logger.error(logMsg, e);
			// Clearing the home makes the next call look it up again instead of calling create()
			// on the same home.
			ejbHome = null;
			throw e;
		} catch (CreateException e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");
			logger.error(logMsg, e);
			// A CreateException keeps the cached home, so the next call retries only create().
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

		// Returns the remote that was already cached or the one just created, which later calls on
		// this instance reuse.
		return ejbRemote;
	}

	/**
	 * Follows the same pattern as the other write methods: validation errors pass through, and any
	 * other error resets the remote.
	 */
	@Incluir(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilTO")
	public void incluirPerfil(PerfilTO pPerfilTO)
			throws ValidacaoPerfilException {
		try {
			getSessionBean().incluirPerfil(pPerfilTO);
		} catch (ValidacaoPerfilException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Read methods declare no checked exception, so every failure here reaches the caller as
	 * InfraEstruturaException and discards the remote.
	 */
	public List<HistPerfilPermissaoTO> recuperarHistoricosPorPermissao(
			Long pIdePerfil, Long pIdePermissao) {
		try {
			List<HistPerfilPermissaoTO> retorno = getSessionBean()
					.recuperarHistoricosPorPermissao(pIdePerfil, pIdePermissao);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * The list returned by the bean is handed back as received, with no copy or empty-list
	 * default.
	 */
	public List<PermissaoTO> recuperarPermissoesPorPapel(PerfilTO pPapel) {
		try {
			List<PermissaoTO> retorno = getSessionBean()
					.recuperarPermissoesPorPapel(pPapel);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * The screen code is passed to the bean unchanged; a blank or null value is not rejected here.
	 */
	public List<PermissaoTO> recuperarPermissoesPorTela(String pCodigoTela) {
		try {
			List<PermissaoTO> retorno = getSessionBean()
					.recuperarPermissoesPorTela(pCodigoTela);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Rejection mirrors approval: the same transfer object goes to the bean, and failures are
	 * handled in the same way.
	 */
	public void reprovarSolicitacaoPerfilPermissao(
			PerfilPermissaoTO pPerfilPermissao)
			throws ValidacaoPerfilException {
		try {
			getSessionBean().reprovarSolicitacaoPerfilPermissao(
					pPerfilPermissao);
		} catch (ValidacaoPerfilException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * A request to associate goes to the bean unchanged; only infrastructure failures reset the
	 * remote.
	 */
	public void solicitarAssociacaoPerfilPermissao(
			PerfilPermissaoTO pPerfilPermissao)
			throws ValidacaoPerfilException {
		try {
			getSessionBean().solicitarAssociacaoPerfilPermissao(
					pPerfilPermissao);
		} catch (ValidacaoPerfilException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * A request to disassociate goes to the bean unchanged; only infrastructure failures reset the
	 * remote.
	 */
	public void solicitarDesassociacaoPerfilPermissao(
			PerfilPermissaoTO pPerfilPermissao)
			throws ValidacaoPerfilException {
		try {
			getSessionBean().solicitarDesassociacaoPerfilPermissao(
					pPerfilPermissao);
		} catch (ValidacaoPerfilException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * The Boolean is returned boxed, exactly as the bean sent it, with no default applied when it
	 * is null.
	 */
	public Boolean verificarPapelSeguranca(Long pIdPapel) {
		try {
			Boolean retorno = getSessionBean()
					.verificarPapelSeguranca(pIdPapel);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

}
