/*
 * Exposes user-control operations as an EJB 2.x session bean. Each call is forwarded to the
 * service that UsuarioServicesImplFactory.getInstance().getService() returns at the moment of the
 * call. The bean keeps no per-client state: its only field is a static logger, and the lifecycle
 * callbacks and setSessionContext are empty, so once the container has created an instance,
 * business methods can be called in any order. Every business method follows one pattern: call the
 * service, return its result, and on failure log the exception. A declared checked exception is
 * then rethrown unchanged, and any other Exception reaches the caller wrapped in
 * InfraEstruturaException with the original as its cause.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaBloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaDesbloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoUsuarioException;
import br.com.eldavo.framework.ctrlusu.services.UsuarioServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Bean implementation do session bean UsuarioServices. Delega as chamadas ao
 * serviço obtido em {@link UsuarioServicesImplFactory}.
 */
public class UsuarioServicesBean implements SessionBean {

	/**
	 * Static, so every instance the container creates shares it, and the empty lifecycle callbacks
	 * have nothing to set up or restore for logging. The second argument is a tag handed to the
	 * logger as written.
	 */
	private static Logger logger = Logger.getLogger(UsuarioServicesBean.class, "# - CTRL_USU - #");

	/**
	 * Altera os dados do usuário.
	 * 
	 * @param pUsuarioTO
	 * @throws ValidacaoUsuarioException
	 */
	public void alterarUsuario(UsuarioTO pUsuarioTO) throws ValidacaoUsuarioException {
		// The service is fetched from the factory on every call rather than held in a field. This
		// is what keeps the bean stateless: which implementation runs is decided by the factory
		// each time, not by this instance.
		try {
			UsuarioServicesImplFactory.getInstance().getService().alterarUsuario(pUsuarioTO);
			return;
		} catch (ValidacaoUsuarioException e) {
			// The validation failure is logged and then rethrown as the same object, so the caller
			// keeps its type, message and stack. This catch must stay above catch (Exception): in
			// the other order it would be unreachable and the class would not compile.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (Exception e) {
			// Every other Exception lands here, checked or unchecked, including a RuntimeException
			// thrown inside the service.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			// This method does not declare InfraEstruturaException, yet it throws it, so that type
			// must be unchecked. Under EJB rules, an unchecked exception leaving a bean method is
			// a system exception, which the container handles differently from the declared
			// application exceptions rethrown by the catch above.
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Permite atribuir o papel solicitado a usuário.
	 * 
	 * @param pUsuarioPerfilDominio
	 * @throws ValidacaoUsuarioException
	 */
	public void aprovarSolicitacaoUsuarioPapel(UsuarioPerfilDominioTO pUsuarioPerfilDominio)
			throws ValidacaoUsuarioException {
		// The UsuarioPerfilDominioTO is handed to the service exactly as received, with no null
		// check here. A null argument therefore reaches the service, and whatever it throws goes
		// through the two catches below.
		try {
			UsuarioServicesImplFactory.getInstance().getService().aprovarSolicitacaoUsuarioPapel(pUsuarioPerfilDominio);
			return;
		} catch (ValidacaoUsuarioException e) {
			// If approval is refused with ValidacaoUsuarioException, the caller receives that same
			// exception after it is logged, not the wrapper.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (Exception e) {
			// Any other failure during approval is logged with the "NÃO ESPERADO" text and then
			// wrapped, so the cause survives inside the InfraEstruturaException.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Permite associar papéis ao usuário.
	 * 
	 * @param pUsuarioPerfilTO
	 * @throws ValidacaoUsuarioException
	 */
	public void associarUsuarioPapel(UsuarioPerfilDominioTO pUsuarioPerfilTO) throws ValidacaoUsuarioException {
		// Same shape as alterarUsuario, applied to associating a role. The service gets the TO
		// unchanged and this method adds nothing but logging and exception translation.
		try {
			UsuarioServicesImplFactory.getInstance().getService().associarUsuarioPapel(pUsuarioPerfilTO);
			return;
		} catch (ValidacaoUsuarioException e) {
			// Rethrown as is, so a caller can tell a rejected association, through its declared
			// exception, apart from an infrastructure failure, which arrives as the wrapper.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (Exception e) {
			// Reached by anything the service throws that is not ValidacaoUsuarioException.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Permite bloquear o usuário.
	 * 
	 * @param pCodigoUsuarioSolicitante
	 * @param pCodigoUsuarioBloquear
	 * @throws UsuarioJaBloqueadoException
	 * @throws UsuarioNaoExisteException
	 */
	public void bloquearUsuario(String pCodigoUsuarioSolicitante, String pCodigoUsuarioBloquear)
			throws UsuarioJaBloqueadoException, UsuarioNaoExisteException {
		// Both codes go to the service in the same order they arrive: requester first, target
		// second. Both are Strings, so a call site that swaps them still compiles and is not
		// detected here.
		try {
			UsuarioServicesImplFactory.getInstance().getService().bloquearUsuario(pCodigoUsuarioSolicitante, pCodigoUsuarioBloquear);
			return;
		} catch (UsuarioJaBloqueadoException e) {
			// Each of the two declared exceptions has its own catch so that each is rethrown with
			// its own type. For example, if the service throws UsuarioJaBloqueadoException, the
			// caller gets that exception after logging, not an InfraEstruturaException.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (UsuarioNaoExisteException e) {
			// Handled the same way as the catch above. Only the caught type differs, and it too is
			// logged and then rethrown unchanged.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (Exception e) {
			// Placed last because it would otherwise swallow the two declared exceptions above and
			// wrap them.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Buscar alertas para organizacoes associadas ao usuario.
	 * @param pCodigoUsuario
	 * @return
	 */
	public List<AlertaOrganizacoes> buscarAlertasUsuario(String pCodigoUsuario) {
		// No checked exception is declared, so every Exception from the service is wrapped. The
		// list is returned exactly as the service built it, with no copy and no replacement for
		// null, so a null result reaches the caller as null.
		try {
			List<AlertaOrganizacoes> retorno = UsuarioServicesImplFactory.getInstance().getService().buscarAlertasUsuario(pCodigoUsuario);
			return retorno;
		} catch (Exception e) {
			// The log line and the wrapper share one fixed text that lists many method names.
			// Which call actually failed is told by the stack trace of the logged exception, not
			// by the message.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}

	/**
	 * Buscar permissões pelo código do usuário.
	 * 
	 * @param pCodigoUsuario
	 * @return
	 */
	public List<PermissaoTO> buscarPermissoesPorUsuario(String pCodigoUsuario) {
		List<PermissaoTO> retorno = new ArrayList<PermissaoTO>();
		try {
			// The service result replaces the list created just above, so whatever the service
			// returns, null included, is what the caller gets when no exception occurs.
			retorno = UsuarioServicesImplFactory.getInstance().getService().buscarPermissoesPorUsuario(pCodigoUsuario);
			return retorno;
		} catch (Exception e) {
			// Here the log text and the wrapper message name this method alone, unlike the shared
			// text used by most other methods in the class.
			logger.error("ERRO NÃO ESPERADO ao executar o método buscarPermissoesPorUsuario ", e);
			throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método buscarPermissoesPorUsuario", e);
		}
	}

	/**
	 * Buscar permissões pelo código do usuário no domínio informado.
	 */
	public List<PermissaoTO> buscarPermissoesPorUsuarioEDominio(String pCodigoUsuario, String pDominio) {
		try {
			// Both arguments go through unchanged, so any narrowing by domain is done entirely by
			// the service. The service's list is returned directly.
			return UsuarioServicesImplFactory.getInstance().getService().buscarPermissoesPorUsuarioEDominio(pCodigoUsuario, pDominio);
		} catch (Exception e) {
			// Any failure of the lookup, whatever its type, is logged and then reported to the
			// caller only as InfraEstruturaException.
			logger.error("ERRO NÃO ESPERADO ao executar o método buscarPermissoesPorUsuarioEDominio ", e);
			throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método buscarPermissoesPorUsuarioEDominio", e);
		}
	}

	/**
	 * Busca todos os usuários.
	 */
	public List<UsuarioTO> buscarTodosUsuarios() {
		try {
			// Takes no arguments. The whole result comes from a single service call, and any
			// failure of that call surfaces only as InfraEstruturaException.
			return UsuarioServicesImplFactory.getInstance().getService().buscarTodosUsuarios();
		} catch (Exception e) {
			logger.error("ERRO NÃO ESPERADO ao executar o método buscarTodosUsuarios ", e);
			throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método buscarTodosUsuarios", e);
		}
	}

	/**
	 * Busca usuário pelo código.
	 * 
	 * @param pCodigoLogin
	 * @return
	 */
	public UsuarioTO buscarUsuarioPorCodigo(String pCodigoLogin){
		try {
			// No UsuarioNaoExisteException is declared here, so the outcome for an unknown code is
			// whatever the service returns. If the service throws instead, the caller gets the
			// wrapper.
			UsuarioTO retorno = UsuarioServicesImplFactory.getInstance().getService().buscarUsuarioPorCodigo(pCodigoLogin);
			return retorno;
		} catch (Exception e) {
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Buscar usuario pela organizacao
	 * @param pCodigoOrganizacoes
	 * @return
	 */
	public List<UsuarioTO> buscarUsuariosPorOrganizacao(List<Long> pCodigoOrganizacoes) {
		try {
			// The list of organization codes is forwarded as given. An empty or null list is left
			// for the service to handle, and its result is returned without change.
			List<UsuarioTO>  retorno = UsuarioServicesImplFactory.getInstance().getService().buscarUsuariosPorOrganizacao(pCodigoOrganizacoes);
			return retorno;
		} catch (Exception e) {
			// All exceptions share this single path, because the method declares none of its own.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}

	/**
	 * Permite desassociar papéis ao usuário.
	 * 
	 * @param pUsuarioPerfilTO
	 * @throws ValidacaoUsuarioException
	 */
	public void desassociarUsuarioPapel(UsuarioPerfilDominioTO pUsuarioPerfilTO) throws ValidacaoUsuarioException {
		// Mirror of associarUsuarioPapel for removing a role. The TO is forwarded untouched and
		// only exceptions are translated.
		try {
			UsuarioServicesImplFactory.getInstance().getService().desassociarUsuarioPapel(pUsuarioPerfilTO);
			return;
		} catch (ValidacaoUsuarioException e) {
			// Rethrown so the caller sees the validation failure with its original type.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (Exception e) {
			// Everything else, runtime exceptions included, is logged and wrapped before leaving
			// the bean.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Permite desbloquear um usuário bloqueado.
	 * 
	 * @param pCodigoUsuarioSolicitante
	 * @param pCodigoUsuarioDesbloquear
	 * @throws UsuarioNaoExisteException
	 * @throws UsuarioJaDesbloqueadoException
	 */
	public void desbloquearUsuario(String pCodigoUsuarioSolicitante, String pCodigoUsuarioDesbloquear) throws UsuarioNaoExisteException, UsuarioJaDesbloqueadoException {
		// Arguments keep the order used by bloquearUsuario: requester first, then the user to
		// unblock.
		try {
			UsuarioServicesImplFactory.getInstance().getService().desbloquearUsuario(pCodigoUsuarioSolicitante, pCodigoUsuarioDesbloquear);
			return;
		} catch (UsuarioNaoExisteException e) {
			// Caught before the generic catch so that it reaches the caller as a declared
			// exception instead of the wrapper.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (UsuarioJaDesbloqueadoException e) {
			// Same treatment as the catch above: logged, then rethrown as the same object.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (Exception e) {
			// Only exceptions other than the two declared ones arrive here.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Empty because the instance holds no state beyond the static logger, so there is nothing to
	 * reload on activation.
	 */
	@Override
	public void ejbActivate() throws EJBException, RemoteException {
	}

	/**
	 * The container calls this when it creates an instance. Nothing is prepared, since each
	 * business method obtains the service from the factory itself.
	 */
	public void ejbCreate() throws CreateException {
	}

	/**
	 * Nothing to release before passivation. Static fields are not part of the instance's state in
	 * any case.
	 */
	@Override
	public void ejbPassivate() throws EJBException, RemoteException {
	}

	/**
	 * No resources are held per instance, so removal has no cleanup to do.
	 */
	@Override
	public void ejbRemove() throws EJBException, RemoteException {
	}
	
	/**
	 * Permite excluir associação do usuário com determinado domínio e papel.
	 * @param pUsuarioPerfilTO
	 * @throws ValidacaoUsuarioException
	 */
	public void excluirUsuarioPapelDominio(UsuarioPerfilDominioTO pUsuarioPerfilTO) throws ValidacaoUsuarioException{
		// Deletes the user's association with a domain and role through the service. The TO is
		// passed as received.
		try {
			UsuarioServicesImplFactory.getInstance().getService().excluirUsuarioPapelDominio(pUsuarioPerfilTO);
			return;
		} catch (ValidacaoUsuarioException e) {
			// A refusal from the service comes back to the caller as the same
			// ValidacaoUsuarioException.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (Exception e) {
			// Any other exception is logged and replaced by the unchecked wrapper, keeping it as
			// the cause.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Inclui um usuário. Deve ser verificado se o usuário pode adicionar um novo usuário.
	 * 
	 * @param pUsuarioTO
	 * @throws ValidacaoUsuarioException
	 */
	public void incluirUsuario(UsuarioTO pUsuarioTO) throws ValidacaoUsuarioException {
		// Any check on whether the requester may add a user takes place inside the service call.
		// This method only forwards the call and translates exceptions.
		try {
			UsuarioServicesImplFactory.getInstance().getService().incluirUsuario(pUsuarioTO);
			return;
		} catch (ValidacaoUsuarioException e) {
			// The service signals a refused inclusion through ValidacaoUsuarioException, which is
			// passed on unchanged.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (Exception e) {
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Permite recusar a solicitação do papel.
	 * 
	 * @param pUsuarioPerfilDominio
	 * @throws ValidacaoUsuarioException
	 */
	public void reprovarSolicitacaoUsuarioPapel(UsuarioPerfilDominioTO pUsuarioPerfilDominio)
			throws ValidacaoUsuarioException {
		try {
			// Rejects a pending role request by forwarding the TO. It has the same exception
			// contract as aprovarSolicitacaoUsuarioPapel.
			UsuarioServicesImplFactory.getInstance().getService().reprovarSolicitacaoUsuarioPapel(pUsuarioPerfilDominio);
			return;
		} catch (ValidacaoUsuarioException e) {
			// Rethrown unchanged so that approve and reject report validation failures to callers
			// in the same way.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (Exception e) {
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}

	/**
	 * O contexto da sessão não é utilizado.
	 */
	public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException {
	}
	
	/**
	 * Permite solicitar associação de papéis para usuário em organizações.
	 * 
	 * @param pUsuarioPerfilDominio
	 * @throws ValidacaoUsuarioException
	 */
	public void solicitarAssociacaoPapel(UsuarioPerfilDominioTO pUsuarioPerfilDominio)
			throws ValidacaoUsuarioException {
		try {
			// Records a request for a role, not a direct association. Both paths, however, go
			// through the same service and the same exception translation.
			UsuarioServicesImplFactory.getInstance().getService().solicitarAssociacaoPapel(pUsuarioPerfilDominio);
			return;
		} catch (ValidacaoUsuarioException e) {
			// Logged and rethrown, so the caller decides how to present the refused request.
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (Exception e) {
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Permite solicitar remoção de papéis para usuário em organizações.
	 * 
	 * @param pUsuarioPerfilDominio
	 * @throws ValidacaoUsuarioException
	 */
	public void solicitarRemocaoPapel(UsuarioPerfilDominioTO pUsuarioPerfilDominio)
			throws ValidacaoUsuarioException {
		try {
			// Counterpart of solicitarAssociacaoPapel for asking that a role be removed. The TO is
			// forwarded as is.
			UsuarioServicesImplFactory.getInstance().getService().solicitarRemocaoPapel(pUsuarioPerfilDominio);
			return;
		} catch (ValidacaoUsuarioException e) {
			logger.error(
					"ERRO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw e;
		} catch (Exception e) {
			// Wrapped like every other unexpected failure in this class, so callers need only
			// handle the declared exception and InfraEstruturaException.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Permite verificar se o usuário é administrador da organização.
	 * @param pCodOrganizacao
	 * @param pUsuCodigo
	 * @return
	 */
	public Boolean validarAdmOrganizacao(Long pCodOrganizacao, String pUsuCodigo) {
		try {
			// Argument order here is organization code, then user code. The boxed Boolean is
			// passed through with no default, so if the service returned null, a caller that
			// unboxes it into a boolean would get a NullPointerException.
			Boolean retorno = UsuarioServicesImplFactory.getInstance().getService().validarAdmOrganizacao(pCodOrganizacao, pUsuCodigo);
			return retorno;
		} catch (Exception e) {
			// No checked exception is declared, so a failed check never arrives as false. It
			// always arrives as InfraEstruturaException.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
	
	/**
	 * Verificar se o usuario é ADM da instancia.
	 * @param pCodigoUsuario
	 * @return
	 */
	public Boolean verificarUsuarioAdmInstancia(String pCodigoUsuario) {
		try {
			// Like validarAdmOrganizacao, this returns the service's Boolean object unchanged. A
			// caller that needs a plain boolean must handle a possible null itself.
			Boolean retorno = UsuarioServicesImplFactory.getInstance().getService().verificarUsuarioAdmInstancia(pCodigoUsuario);
			return retorno;
		} catch (Exception e) {
			// Any failure while checking is logged and wrapped, never turned into a false result.
			logger.error(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
			throw new InfraEstruturaException(
					"ERRO NÃO ESPERADO ao executar o método buscarUsuarioPorCodigo solicitarRemocaoPapel solicitarAssociacaoPapel reprovarSolicitacaoUsuarioPapel incluirUsuario excluirUsuarioPapelDominio desassociarUsuarioPapel associarUsuarioPapel aprovarSolicitacaoUsuarioPapel alterarUsuario validarAdmOrganizacao verificarUsuarioAdmInstancia desbloquearUsuario bloquearUsuario",
					e);
		}
	}
}
