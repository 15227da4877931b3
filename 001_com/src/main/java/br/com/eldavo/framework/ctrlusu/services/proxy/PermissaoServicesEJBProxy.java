package br.com.eldavo.framework.ctrlusu.services.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPermissaoException;
import br.com.eldavo.framework.ctrlusu.services.IPermissaoServices;
import br.com.eldavo.framework.ctrlusu.services.impl.ejb.IPermissaoServicesHome;
import br.com.eldavo.framework.ctrlusu.services.impl.ejb.IPermissaoServicesRemote;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Alterar;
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
 * Classe que implementa o proxy remoto para o PermissaoServices
 */
public class PermissaoServicesEJBProxy implements IPermissaoServices {

	private static final Logger logger = Logger.getLogger(
			PermissaoServicesEJBProxy.class, "# - CTRL_USU - #");

	/* Nomes das propriedades de configuracao */
	private static final String SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY = "permissaoService.locator.ejb.jndiURL";
	private static final String SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY = "permissaoService.locator.ejb.jndiName";
	
	/* Home e remota do bean de sessao */
	private static IPermissaoServicesHome ejbHome = null;
	/**
	 * As in PerfilServicesEJBProxy, the home is cached in a static field for all instances, and
	 * the remote is created once per instance.
	 */
	private IPermissaoServicesRemote ejbRemote = null;

	@Alterar(entidade = "br.com.eldavo.framework.ctrlusu.to.PermissaoTO")
	public void alterarPermissao(PermissaoTO pPermissaoTO)
			throws ValidacaoPermissaoException {
		// ValidacaoPermissaoException passes through unchanged, and any other failure becomes
		// InfraEstruturaException. The specific catch must come first, or validation errors would
		// be wrapped.
		try {
			getSessionBean().alterarPermissao(pPermissaoTO);
		} catch (ValidacaoPermissaoException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	public List<PermissaoTO> buscarPermissao(PermissaoTO pPermissaoTO) {
		// The query methods declare no checked exception, so every failure, lookup errors
		// included, reaches the caller as InfraEstruturaException.
		try {
			List<PermissaoTO> retorno = getSessionBean().buscarPermissao(
					pPermissaoTO);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	public PermissaoTO buscarPermissaoPorUK(String pNomePermissao) {
		try {
			PermissaoTO retorno = getSessionBean().buscarPermissaoPorUK(
					pNomePermissao);
			return retorno;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	@Excluir(entidade = "br.com.eldavo.framework.ctrlusu.to.PermissaoTO")
	public void excluirPermissao(PermissaoTO pPermissaoTO)
			throws ValidacaoPermissaoException {
		try {
			getSessionBean().excluirPermissao(pPermissaoTO);
		} catch (ValidacaoPermissaoException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

	/**
	 * Efetua o lookup da Home do bean de sessao de permissao e cria a remota.
	 * 
	 * @return Remota do bean de servico de permissao.
	 * @throws NamingException
	 *             Lancada em caso de erro ao criar o contexto para lookup do EJB
	 * @throws RemoteException
	 *             Lancada caso ocorra algum erro ao comunicar-se com o servidor de aplicacao
	 * @throws CreateException
	 *             Lancada caso ocorra algum erro ao criar o EJB
	 * @throws IOException
	 *             Lancada em caso de erro de E/S
	 */
	private IPermissaoServicesRemote getSessionBean() throws NamingException,
			RemoteException, CreateException, IOException {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("");
			logger.debug(logMsg);
		}

		try {

			// This check runs on every call, ahead of the cache test. A parameter that turns blank
			// after the first lookup still makes the call fail with ConfiguracaoException.
			if (Validator.isBlankOrNull(Config.getInstance()
					.buscarParametro(SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY)) ||
					Validator.isBlankOrNull(Config.getInstance()
							.buscarParametro(SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY))) {
				throw new ConfiguracaoException(
						"URL JNDI ou NOME JNDI do EJB não configurado definido para PermissaoServices.");
			}

			// The home is stored only when the lookup returns. A naming failure leaves it null, so
			// the next call looks it up again.
			if (ejbHome == null) {
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("A home não está em cache, necessário lookup.");
					logger.debug(logMsg);
				}

				/* Seta as propriedades para o contexto */
				Properties contextProps = new Properties();
				contextProps.setProperty(InitialContext.PROVIDER_URL,
						Config.getInstance().buscarParametro(
								SERVICE_LOCATOR_EJB_JNDIURL_PROPERTY));

				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando InitialContext com as seguintes propriedades: ");
					logMsg.append(contextProps);
					logger.debug(logMsg);
				}

				/* Cria o contexto passando as propriedades necessarias */
				InitialContext ic = new InitialContext(contextProps);

				try {
					// The cast fails with ClassCastException if the configured name is bound to
					// something other than an IPermissaoServicesHome, and that exception is not logged
					// below.
					ejbHome = (IPermissaoServicesHome) ic.lookup(Config
							.getInstance().buscarParametro(
									SERVICE_LOCATOR_EJB_JNDINAME_PROPERTY));
				} finally {
					ic.close();
				}

			}

			// If create() fails, or a call fails, ejbRemote is null and the next call creates it
			// again; a RemoteException from create() also discards the cached home.
			if (ejbRemote == null) {
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Criando Interface Remota do EJB");
					logger.debug(logMsg);
				}

				/* Cria o bean remoto a partir da home */
				ejbRemote = ejbHome.create();
			}

		} catch (NamingException e) {
			// The exception is logged and rethrown as is, so the caller's wrapping sees the
			// original cause.
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o Contexto para lookup do EJB.");
			logger.error(logMsg, e);
			throw e;
		} catch (RemoteException e) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("ERRO ao criar o EJB a partir da Home.");
			logger.error(logMsg, e);
			ejbHome = null;
			throw e;
		} catch (CreateException e) {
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

		return ejbRemote;
	}

	@Incluir(entidade = "br.com.eldavo.framework.ctrlusu.to.PermissaoTO")
	public void incluirPermissao(PermissaoTO pPermissaoTO)
			throws ValidacaoPermissaoException {
		try {
			getSessionBean().incluirPermissao(pPermissaoTO);
		} catch (ValidacaoPermissaoException e) {
			throw e;
		} catch (Exception e) {
			ejbRemote = null;
			throw new InfraEstruturaException(e);
		}
	}

}
