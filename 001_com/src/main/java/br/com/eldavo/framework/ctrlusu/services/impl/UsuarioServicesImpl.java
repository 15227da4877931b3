/*
 * Manages user accounts and their profile-per-domain associations. It covers inclusion,
 * alteration, blocking and unblocking of users, plus queries for users, permissions and alerts.
 * Persistence goes through DAOs from DAOFactory, and field rules go through the validator from
 * ValidadorFactory. Writes are wrapped in TransacaoUtil begin/commit, with rollback on failure.
 * Inclusion and alteration are authorized against the acting user, taken from UsuUltAlteracao or,
 * when that is blank, from UsuInclusao. Granting or removing a profile takes two steps: a request
 * row is written to the history table, then approval reads the current history situation and
 * creates or deletes the association row.
 */
package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.torririo.caf.security.InvalidDataFormatException;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.PermissionServices;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.UserServices;
import br.com.torririo.caf.security.impl.PermissionImpl;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.dao.IAlertaOrganizacoesRepository;
import br.com.eldavo.framework.ctrlusu.dao.IHistoricoPerfilUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioPerfilDominioDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.dao.impl.UsuarioDAOHibernateImpl;
import br.com.eldavo.framework.ctrlusu.exception.EmailUsuarioInvalidoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaBloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaDesbloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoAutorizadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoUsuarioException;
import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.services.PerfilServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.services.UsuarioServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.to.HistUsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.Constants;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Associar;
import br.com.eldavo.framework.service.Desassociar;
import br.com.eldavo.framework.service.Incluir;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.eldavo.framework.validador.IValidador;
import br.com.eldavo.framework.validador.ValidadorFactory;
import br.com.eldavo.framework.validador.exception.ValidadorException;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Declares no instance fields of its own; all shared state lives in the static logger, in
 * configuration and behind the DAOs and factories, so one instance can serve repeated calls.
 */
public class UsuarioServicesImpl extends AbstractUsuarioServicesImpl {

	/**
	 * One class-wide logger; the second argument is a tag string passed to this Logger
	 * implementation alongside the class.
	 */
	private static Logger logger = Logger.getLogger(UsuarioServicesImpl.class,"# - CTRL_USU - #");

	/**
	 * Authorizes the acting user first, then checks the e-mail format, then reloads the stored
	 * user by login. It carries the stored password over and fills a missing last-access date from
	 * the stored row before the base class persists. If the login is blank, the checks still run
	 * but nothing is written and the method simply returns.
	 */
	@Override
	@Alterar(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioTO")
	public void alterarUsuario(UsuarioTO pUsuarioTO) throws ValidacaoUsuarioException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("alterarUsuario");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pUsuarioTO = ");
			logMsg.append(pUsuarioTO);
			logger.debug(logMsg);
		}
		// Authorization uses the maintaining organization of the stored record, not of the
		// incoming TO, or instance-admin rights; see validarAlteraracaoUsuario.
		if (validarAlteraracaoUsuario(pUsuarioTO)) {
			IUsuarioDAO daoUsuario = DAOFactory.getDAO(IUsuarioDAO.class);

			// A blank or null e-mail is accepted; only a non-blank value that fails
			// Validator.isEmail is rejected. For example, "" passes and "abc" is refused with
			// campo_email_invalido.
			if (!Validator.isBlankOrNull(pUsuarioTO.getTxtEmail()) && !Validator.isEmail(pUsuarioTO.getTxtEmail())) {
				ValidacaoUsuarioException e = new ValidacaoUsuarioException();
				List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
				erros.add(new MensagemBundle("E-mail inválido!", "campo_email_invalido"));
				e.setMensagensErro(erros);
				throw e;
			}
			// Trimming before findByKey makes " jsilva " look up the same key as "jsilva", and the
			// trimmed login is what is later persisted.
			if (!Validator.isBlankOrNull(pUsuarioTO.getCodLogin())) {
				pUsuarioTO.setCodLogin(pUsuarioTO.getCodLogin().trim());
				UsuarioTO usuarioBanco = (UsuarioTO) daoUsuario.findByKey(pUsuarioTO);
				if (usuarioBanco == null) {
					ValidacaoUsuarioException e = new ValidacaoUsuarioException();
					List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
					erros.add(new MensagemBundle("Usuário não localizado. Alteração não realizada.", "msg_UsuarioNaoLocalizado"));
					e.setMensagensErro(erros);
					throw e;
				}
				// The stored password is always copied in, so this path writes back the existing
				// password rather than whatever the caller's TO carried.
				pUsuarioTO.setCodSenha(usuarioBanco.getCodSenha());
				// Kept from the database only when the caller left it null; desbloquearUsuario
				// sets a fresh date, which is then saved as is.
				if (pUsuarioTO.getDtUltimoAcesso() == null) {
					pUsuarioTO.setDtUltimoAcesso(usuarioBanco.getDtUltimoAcesso());
				}
				// Every alteration through this method sets the receive-e-mail flag to "S",
				// regardless of the incoming value.
				pUsuarioTO.setIndRecebeEmail("S");
				super.alterarUsuario(pUsuarioTO);
			}
			if (logger.isDebugEnabled()) {
				StringBuilder logMsg = new StringBuilder();
				logMsg.append("Saindo do método ");
				logMsg.append("alterarUsuario ");
				logger.debug(logMsg);
			}
		} else {
			// Not authorized: the message parameter names the acting user with the same
			// UsuUltAlteracao-then-UsuInclusao fallback, together with the target login.
			UsuarioNaoAutorizadoException e = new UsuarioNaoAutorizadoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("Alteração restrita a usuários com acesso à organização mantenedora do usuário selecionado!", "alteracao_usuario_org_mantenendora",
				Validator.isBlankOrNull(pUsuarioTO.getUsuUltAlteracao()) ? pUsuarioTO.getUsuInclusao() : pUsuarioTO.getUsuUltAlteracao(), false, pUsuarioTO.getCodLogin(), false));
			e.setMensagensErro(erros);
			throw e;
		}

	}

	/**
	 * Reads the current history situation for the profile, login and domain triple and acts on its
	 * action code. "SI" writes an "AI" history row and creates the association, and "SR" writes an
	 * "AR" row and deletes it. Any other code only produces a debug log. The method opens its own
	 * TransacaoUtil transaction even when associarUsuarioPapel or desassociarUsuarioPapel call it
	 * with one already begun.
	 */
	public void aprovarSolicitacaoUsuarioPapel(UsuarioPerfilDominioTO pUsuarioPerfilDominio) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("aprovarAssociacaoPapel");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pUsuarioPerfilDominio = ");
			logMsg.append(pUsuarioPerfilDominio);
			logger.debug(logMsg);
		}
		TransacaoUtil.begin();
		try {
			IHistoricoPerfilUsuarioDAO histPerfilDao = DAOFactory.getDAO(IHistoricoPerfilUsuarioDAO.class);

			// If the history DAO returns null, getAcao throws a NullPointerException. That
			// exception lands in the catch below, is rolled back and is rethrown as
			// InfraEstruturaException.
			HistUsuarioPerfilDominioTO histTO = histPerfilDao.recuperaSituacaoAtual(pUsuarioPerfilDominio.getIdePerfil(),pUsuarioPerfilDominio.getCodLogin(), pUsuarioPerfilDominio.getCodDominio());
			if ("SI".equals(histTO.getAcao())) {
				// The approval history row is written before the association change, so both steps
				// share the transaction opened above.
				incluirHistoricoPerfilUsuario(pUsuarioPerfilDominio, "AI");
				IUsuarioPerfilDominioDAO dao = DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class);
				dao.create(pUsuarioPerfilDominio);
			} else if ("SR".equals(histTO.getAcao())) {
				incluirHistoricoPerfilUsuario(pUsuarioPerfilDominio, "AR");
				IUsuarioPerfilDominioDAO dao = DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class);
				dao.delete(pUsuarioPerfilDominio);
			} else {
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Nenhuma solicitação foi aprovada porque não foi encontrada na tabela de histórico para Perfil: " + pUsuarioPerfilDominio.getNomPerfil() + " / Usuário: " + pUsuarioPerfilDominio.getCodLogin() + " / Dominio: " + pUsuarioPerfilDominio.getCodDominio());
					logger.debug(logMsg);
				}
			}
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante método aprovarSolicitacaoUsuarioPapel.");
			logger.error(errMsg, e);
			TransacaoUtil.rollback();
			throw new InfraEstruturaException(errMsg.toString() + " : " + e.getMessage(), e);
		}
		// Reached only when no exception escaped the try block.
		TransacaoUtil.commit();
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("aprovarAssociacaoPapel ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Validates the association against the insert rules of the association table before any
	 * transaction begins, so a validation failure leaves nothing to roll back. It then records the
	 * request and approves it in one transaction.
	 */
	@Override
	@Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO")
	public void associarUsuarioPapel(UsuarioPerfilDominioTO pUsuarioPerfilTO) throws ValidacaoUsuarioException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("associarUsuarioPapel");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pUsuarioPerfilTO = ");
			logMsg.append(pUsuarioPerfilTO);
			logger.debug(logMsg);
		}

		IUsuarioPerfilDominioDAO dao = DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class);
		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();
		try {
			// PropertyUtils.describe turns the TO into a map of property names to values, which is
			// the form validarInsert takes together with the table name.
			validador.validarInsert(dao.getNomeTabela(), PropertyUtils.describe(pUsuarioPerfilTO));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Validação violada identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoUsuarioException(errMsg.toString(), e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}
		TransacaoUtil.begin();
		try {
			// Order matters: approval branches on the action the history DAO reports as current,
			// and the "SI" row written here is what its create branch expects.
			solicitarAssociacaoPapel(pUsuarioPerfilTO);
			aprovarSolicitacaoUsuarioPapel(pUsuarioPerfilTO);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante a desassociação do usuário.");
			logger.error(errMsg, e);
			TransacaoUtil.rollback();
			throw new InfraEstruturaException(errMsg.toString() + " : " + e.getMessage(), e);
		}
		TransacaoUtil.commit();
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("associarUsuarioPapel ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Loads the target user and refuses if it is missing or already flagged "S". It then sets the
	 * flag and saves through a service from criaUsuarioServices, so the authorization inside
	 * alterarUsuario applies. A null flag is neither "S" nor rejected, so such a user is simply
	 * blocked.
	 */
	public void bloquearUsuario(String pCodigoUsuarioSolicitante, String pCodigoUsuarioBloquear) throws UsuarioJaBloqueadoException, UsuarioNaoExisteException, UsuarioNaoAutorizadoException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("bloquearUsuario");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pCodigoUsuario = ");
			logMsg.append(pCodigoUsuarioBloquear);
			logger.debug(logMsg);
		}

		UsuarioTO usuarioTO = recuperaUsuarioPorCodigo(pCodigoUsuarioBloquear);
		if (usuarioTO == null) {
			UsuarioNaoExisteException e = new UsuarioNaoExisteException(new MensagemBundle("Usuário " + pCodigoUsuarioBloquear + " não existe no banco.", "msg_erroUserInexistente", pCodigoUsuarioBloquear, false));
			logger.error("", e);
			throw e;
		}
		// Set before the save so that alterarUsuario's authorization resolves the acting user to
		// the solicitante rather than to the original UsuInclusao.
		usuarioTO.setUsuUltAlteracao(pCodigoUsuarioSolicitante);
		if ("S".equals(usuarioTO.getIndBloqueado())) {
			UsuarioJaBloqueadoException e = new UsuarioJaBloqueadoException(new MensagemBundle("Usuário " + pCodigoUsuarioBloquear + " já bloqueado.", "msg_erroBloquearUserBloqueado", pCodigoUsuarioBloquear, false));
			logger.error("", e);
			throw e;
		}
		usuarioTO.setIndBloqueado("S");

		IUsuarioServices usuarioServices = criaUsuarioServices();
		try {
			usuarioServices.alterarUsuario(usuarioTO);
		} catch (UsuarioNaoAutorizadoException e) {
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("Inclusão restrita a usuários com acesso à organização mantenedora do usuário selecionado!", "alteracao_usuario_org_mantenendora",
				Validator.isBlankOrNull(usuarioTO.getUsuUltAlteracao()) ? usuarioTO.getUsuInclusao() : usuarioTO.getUsuUltAlteracao(), false, usuarioTO.getCodLogin(), false));
			e.setMensagensErro(erros);
			throw e;
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro ao tentar bloquear ou desbloquear o usuario '" + pCodigoUsuarioBloquear + "'.");
			SistemaException eRunTime = new SistemaException(errMsg.toString());
			logger.error(errMsg, eRunTime);
			throw eRunTime;
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("bloquearUsuario ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Collects the domain code of every organization the user belongs to and always adds
	 * Constants.ORG_ADM_INSTANCIA, once. It then asks the alert repository from a new Registry for
	 * alerts of all those organizations.
	 */
	public List<AlertaOrganizacoes> buscarAlertasUsuario(String pCodigoUsuario) {
		Registry reg = new Registry();
		IOrganizacaoUsuarioDAO usuOrgDao = DAOFactory.getDAO(IOrganizacaoUsuarioDAO.class);
		List<OrganizacaoUsuarioTO> domXUsuLst = usuOrgDao.buscarPorUsuario(pCodigoUsuario);
		List<Long> orgsLst = new ArrayList<Long>();
		for (OrganizacaoUsuarioTO domXUsu : domXUsuLst) {
			orgsLst.add(domXUsu.getCodDominio());
		}
		// Prevents a duplicate: memberships [10, 20] become [10, 20, ORG_ADM_INSTANCIA]. If the
		// admin organization is already among them, the list stays unchanged.
		if (!orgsLst.contains(Constants.ORG_ADM_INSTANCIA)) {
			orgsLst.add(Constants.ORG_ADM_INSTANCIA);
		}

		IAlertaOrganizacoesRepository repository = (IAlertaOrganizacoesRepository) reg.getRepository(IAlertaOrganizacoesRepository.class);
		List<AlertaOrganizacoes> alertasPorOrganizacao = repository.buscarAlertasPorOrganizacao(orgsLst);

		return alertasPorOrganizacao;
	}

	/**
	 * Converts the security layer's Permission array into PermissaoTO objects, casting each
	 * element to PermissionImpl to read its id, name and description. An empty array yields an
	 * empty list.
	 */
	public List<PermissaoTO> buscarPermissoesPorUsuario(String pCodigoUsuario) {
		List<PermissaoTO> retorno = new ArrayList<PermissaoTO>();
		PermissionServices permissionServices = SecurityFactory.getInstance().getPermissionServices();
		try {
			Permission[] permissoes = permissionServices.findPermissionsByUser(pCodigoUsuario);
			for (int i = 0; i < permissoes.length; i++) {
				PermissionImpl permissionImpl = (PermissionImpl) permissoes[i];
				PermissaoTO permissaoTO = new PermissaoTO();
				permissaoTO.setDesPermissao(permissionImpl.getDescription());
				// getId() is unboxed to a primitive long through longValue().
				permissaoTO.setIdePermissao(permissionImpl.getId().longValue());
				permissaoTO.setNomPermissao(permissionImpl.getName());
				// Every converted entry carries objVersion 0, since these objects are built here
				// rather than loaded from the DAO layer.
				permissaoTO.setObjVersion(0);
				retorno.add(permissaoTO);
			}
			return retorno;
		} catch (RemoteException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro ao tentar buscar as permissões do usuario '" + pCodigoUsuario + "'.");
			SistemaException eRunTime = new SistemaException(errMsg.toString());
			logger.error(errMsg, eRunTime);
			throw eRunTime;
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro ao tentar buscar as permissões do usuario '" + pCodigoUsuario + "'.");
			SistemaException eRunTime = new SistemaException(errMsg.toString());
			logger.error(errMsg, eRunTime);
			throw eRunTime;
		}
	}
	
	/**
	 * Same conversion as buscarPermissoesPorUsuario, but the security service filters the
	 * permissions by the given domain string as well as by user.
	 */
	public List<PermissaoTO> buscarPermissoesPorUsuarioEDominio(String pCodigoUsuario, String pDominio) {
		List<PermissaoTO> retorno = new ArrayList<PermissaoTO>();
		PermissionServices permissionServices = SecurityFactory.getInstance().getPermissionServices();
		try {
			Permission[] permissoes = permissionServices.findPermissionsByUserAndDomain(pCodigoUsuario, pDominio);
			// Each element must be a PermissionImpl; any other implementation fails the cast and
			// ends in the generic SistemaException below.
			for (int i = 0; i < permissoes.length; i++) {
				PermissionImpl permissionImpl = (PermissionImpl) permissoes[i];
				PermissaoTO permissaoTO = new PermissaoTO();
				permissaoTO.setDesPermissao(permissionImpl.getDescription());
				permissaoTO.setIdePermissao(permissionImpl.getId().longValue());
				permissaoTO.setNomPermissao(permissionImpl.getName());
				permissaoTO.setObjVersion(0);
				retorno.add(permissaoTO);
			}
			return retorno;
		} catch (RemoteException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro ao tentar buscar as permissões do usuario '" + pCodigoUsuario + "'.");
			SistemaException eRunTime = new SistemaException(errMsg.toString());
			logger.error(errMsg, eRunTime);
			throw eRunTime;
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro ao tentar buscar as permissões do usuario '" + pCodigoUsuario + "'.");
			SistemaException eRunTime = new SistemaException(errMsg.toString());
			logger.error(errMsg, eRunTime);
			throw eRunTime;
		}
	}

	/**
	 * Thin delegate: the DAO resolves which permission names the login holds for the given screen
	 * code in the given domain.
	 */
	public List<String> buscarPermissoesUsuarioPorTela(String pCodTela, Long pCodDominio, String pCodLogin) {
		IUsuarioDAO daoUsuario = DAOFactory.getDAO(IUsuarioDAO.class);

		return daoUsuario.buscarPermissoesUsuarioPorTela(pCodTela, pCodDominio, pCodLogin);
	}

	/**
	 * Passes a UsuarioTO with no fields set as the query-by-example probe, leaving the DAO's
	 * example matching to decide which rows come back.
	 */
	public List<UsuarioTO> buscarTodosUsuarios() {
		IUsuarioDAO daoUsuario = DAOFactory.getDAO(IUsuarioDAO.class);

		UsuarioTO usuario = new UsuarioTO();

		return daoUsuario.findByExample(usuario);
	}

	/**
	 * Builds a key-only TO holding just the login and returns the DAO's findByKey result cast to
	 * UsuarioTO; the login is used untrimmed.
	 */
	public UsuarioTO buscarUsuarioPorCodigo(String pCodigoLogin) {
		IUsuarioDAO daoUsuario = DAOFactory.getDAO(IUsuarioDAO.class);

		UsuarioTO usuario = new UsuarioTO();
		usuario.setCodLogin(pCodigoLogin);

		return (UsuarioTO) daoUsuario.findByKey(usuario);
	}

	/**
	 * Takes two steps: the organization-user links for the given organization codes yield a list
	 * of logins, and those logins yield the UsuarioTO rows.
	 */
	public List<UsuarioTO> buscarUsuariosPorOrganizacao(List<Long> pCodigoOrganizacoes) {
		IOrganizacaoUsuarioDAO usuOrgDao = DAOFactory.getDAO(IOrganizacaoUsuarioDAO.class);
		List<OrganizacaoUsuarioTO> domXUsu = usuOrgDao.buscarPorDominio(pCodigoOrganizacoes);
		List<String> codUsuarios = new ArrayList<String>();
		// A null link list is treated as empty, so the user DAO then receives an empty login list.
		if (domXUsu != null) {
			for (OrganizacaoUsuarioTO usuario : domXUsu) {
				codUsuarios.add(usuario.getCodLogin());
			}
		}
		IUsuarioDAO usuarioDAO = DAOFactory.getDAO(IUsuarioDAO.class);
		List<UsuarioTO> usuariosTO = usuarioDAO.buscarUsuariosPorCodigo(codUsuarios);
		return usuariosTO;
	}

	/**
	 * Computes the current time plus the configured number of days in milliseconds. For 30 days
	 * that is 30 × 86400000 = 2,592,000,000 ms ahead. The L suffix keeps the product in long
	 * arithmetic, because that value exceeds the int maximum of 2,147,483,647.
	 */
	protected FormatedTimestamp calculaDataExpiracao() {
		return new FormatedTimestamp(new Date().getTime() + (86400000L * recuperaConfigDiasExpiracao()));
	}

	/**
	 * Hook used by bloquearUsuario, desbloquearUsuario and recuperaUsuarioPorCodigo, so saves and
	 * lookups go through the factory's service instance; subclasses may override it.
	 */
	protected IUsuarioServices criaUsuarioServices() {
		return AbstractUsuarioServicesFactory.getInstance().getService();
	}

	/**
	 * Returns the map unchanged; the base class calls this override point to customize registry
	 * maps.
	 */
	@Override
	protected Map<String, Object> customizarMapaRegistro(Map<String, Object> pRegistro) {
		return pRegistro;
	}

	/**
	 * Validates against the delete rules of the association table. It refuses to remove the
	 * "admin" login's instance-admin profile from the instance-administrator organization. It then
	 * records a removal request and approves it in one transaction.
	 */
	@Override
	@Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO")
	public void desassociarUsuarioPapel(UsuarioPerfilDominioTO pUsuarioPerfilTO) throws ValidacaoUsuarioException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("desassociarUsuarioPapel");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pUsuarioPerfilTO = ");
			logMsg.append(pUsuarioPerfilTO);
			logger.debug(logMsg);
		}

		IUsuarioPerfilDominioDAO dao = DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class);
		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();
		try {
			validador.validarDelete(dao.getNomeTabela(), PropertyUtils.describe(pUsuarioPerfilTO));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Validação violada identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoUsuarioException(errMsg.toString(), e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}
		// All three conditions must hold: login exactly "admin", profile equal to
		// Constants.PAPEL_ADM_INSTANCIA, and a non-null domain. The domain is then compared with
		// the organization the organization service reports as instance administrator.
		if (verificarUsuarioEPapelAdmInstancia(pUsuarioPerfilTO.getCodLogin(), pUsuarioPerfilTO.getIdePerfil()) && (pUsuarioPerfilTO.getCodDominio() != null)) {
			IOrganizacaoServices orgService = AbstractOrganizacaoServicesFactory.getInstance().getService();
			OrganizacaoTO orgAdmInstancia = orgService.recuperaOrgAdministradoraInstancia();
			// Equal domains mean the protected association; the refusal comes before any history
			// row is written.
			if (orgAdmInstancia.getCodDominio().equals(pUsuarioPerfilTO.getCodDominio())) {
				ValidacaoUsuarioException e = new ValidacaoUsuarioException();
				List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
				erros.add(new MensagemBundle("Cadastro de Usuário", "desassociacao_org_usuario_adm_instancia"));
				e.setMensagensErro(erros);
				throw e;
			}
		}
		TransacaoUtil.begin();
		try {
			// Writes the "SR" request row, which the approval step then turns into an "AR" row and
			// a delete of the association.
			solicitarRemocaoPapel(pUsuarioPerfilTO);
			aprovarSolicitacaoUsuarioPapel(pUsuarioPerfilTO);
		} catch (Exception e) {
			// Here the rollback happens before the error is logged; the exception is still wrapped
			// as InfraEstruturaException with its cause.
			TransacaoUtil.rollback();
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante a desassociação do usuário");
			logger.error(errMsg, e);
			throw new InfraEstruturaException(errMsg.toString() + " : " + e.getMessage(), e);
		}
		TransacaoUtil.commit();

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("desassociarUsuarioPapel ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Mirror of bloquearUsuario: it refuses a missing user or one already flagged "N". Before
	 * saving it resets the block flag, last access date, failed-login counter and password
	 * expiration. A null flag passes the check, so such a user is unblocked too.
	 */
	public void desbloquearUsuario(String pCodigoUsuarioSolicitante, String pCodigoUsuarioDesbloquear) throws UsuarioNaoExisteException, UsuarioJaDesbloqueadoException, UsuarioNaoAutorizadoException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("desbloquearUsuario");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pCodigoUsuario = ");
			logMsg.append(pCodigoUsuarioDesbloquear);
			logger.debug(logMsg);
		}

		UsuarioTO usuarioTO = recuperaUsuarioPorCodigo(pCodigoUsuarioDesbloquear);
		if (usuarioTO == null) {
			UsuarioNaoExisteException e = new UsuarioNaoExisteException(new MensagemBundle("Usuário " + pCodigoUsuarioDesbloquear + " não existe no banco.", "msg_erroUserInexistente", pCodigoUsuarioDesbloquear, false));
			logger.error("", e);
			throw e;
		}
		// As in bloquearUsuario, this makes the solicitante the acting user checked by
		// alterarUsuario.
		usuarioTO.setUsuUltAlteracao(pCodigoUsuarioSolicitante);
		if ("N".equals(usuarioTO.getIndBloqueado())) {
			UsuarioJaDesbloqueadoException e = new UsuarioJaDesbloqueadoException(new MensagemBundle("Usuário " + pCodigoUsuarioDesbloquear + " já desbloqueado.", "msg_erroDesbloquearUserDesbloqueado", pCodigoUsuarioDesbloquear, false));
			logger.error("", e);
			throw e;
		}

		// Computed before any field is changed, so a failure reading the expiration-days parameter
		// leaves the TO untouched.
		FormatedTimestamp diasExpiracao = calculaDataExpiracao();

		usuarioTO.setIndBloqueado("N");
		// getOnlyDate keeps only the date part of the current time; alterarUsuario saves it
		// because it is non-null.
		usuarioTO.setDtUltimoAcesso(new FormatedTimestamp().getOnlyDate());
		// The failed-login counter goes back to 0, together with the new expiration date set on
		// the next line.
		usuarioTO.setNumTentativaLogin(0);
		usuarioTO.setDtExpSenha(diasExpiracao);

		IUsuarioServices usuarioServices = criaUsuarioServices();
		try {
			usuarioServices.alterarUsuario(usuarioTO);
		} catch (UsuarioNaoAutorizadoException e) {
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("Inclusão restrita a usuários com acesso à organização mantenedora do usuário selecionado!", "alteracao_usuario_org_mantenendora",
				Validator.isBlankOrNull(usuarioTO.getUsuUltAlteracao()) ? usuarioTO.getUsuInclusao() : usuarioTO.getUsuUltAlteracao(), false, usuarioTO.getCodLogin(), false));
			e.setMensagensErro(erros);
			throw e;
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro ao tentar bloquear ou desbloquear o usuario '" + pCodigoUsuarioDesbloquear + "'.");
			SistemaException eRunTime = new SistemaException(errMsg.toString());
			logger.error(errMsg, eRunTime);
			throw eRunTime;
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("desbloquearUsuario ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Uses the given TO as a query-by-example filter and disassociates every matching association,
	 * one at a time. An empty result does nothing.
	 */
	public void excluirUsuarioPapelDominio(UsuarioPerfilDominioTO pUsuarioPerfilTO) throws ValidacaoUsuarioException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("desassociarUsuarioPapelDominio");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pUsuarioPerfilDominioTO = ");
			logMsg.append(pUsuarioPerfilTO);
			logger.debug(logMsg);
		}

		IUsuarioPerfilDominioDAO daoUsuario = DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class);

		List<UsuarioPerfilDominioTO> listaTOs = daoUsuario.findByExample(pUsuarioPerfilTO);
		for (UsuarioPerfilDominioTO registro : listaTOs) {
			// The matched rows come from the database, so origem and responsavel are copied from
			// the request. This lets the history rows written by desassociarUsuarioPapel record
			// them.
			registro.setOrigem(pUsuarioPerfilTO.getOrigem());
			registro.setResponsavel(pUsuarioPerfilTO.getResponsavel());
			// Each call validates, checks the protected admin association and commits on its own.
			// No transaction spans the loop, so a failure on a later row does not undo the
			// removals already committed.
			desassociarUsuarioPapel(registro);
		}

	}

	/**
	 * Thin delegate; the DAO answers whether the login has at least one profile associated.
	 */
	public boolean existePapelAssociado(String pCodigoLogin) {
		IUsuarioDAO daoUsuario = DAOFactory.getDAO(IUsuarioDAO.class);

		return daoUsuario.buscarPapelPorUsuario(pCodigoLogin);
	}

	/**
	 * Builds a history row from the association's login, profile, domain, origem and responsavel,
	 * plus the action code and the current timestamp. It opens no transaction itself; it runs
	 * inside whatever transaction the caller began, if any.
	 */
	private void incluirHistoricoPerfilUsuario(UsuarioPerfilDominioTO pUsuarioPerfilDominio, String pAcao) {
		HistUsuarioPerfilDominioTO histPerfilUsuario = new HistUsuarioPerfilDominioTO();
		histPerfilUsuario.setCodLogin(pUsuarioPerfilDominio.getCodLogin());
		histPerfilUsuario.setIdePerfil(pUsuarioPerfilDominio.getIdePerfil());
		histPerfilUsuario.setCodDominio(pUsuarioPerfilDominio.getCodDominio());
		histPerfilUsuario.setOrigem(pUsuarioPerfilDominio.getOrigem());
		histPerfilUsuario.setResponsavel(pUsuarioPerfilDominio.getResponsavel());
		histPerfilUsuario.setAcao(pAcao);
		histPerfilUsuario.setData(new FormatedTimestamp());

		IHistoricoPerfilUsuarioDAO histPerfilDao = DAOFactory.getDAO(IHistoricoPerfilUsuarioDAO.class);

		try {
			histPerfilDao.create(histPerfilUsuario);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante criação do histórico entre usuário e papel." + e.getMessage());
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

	}

	/**
	 * Checks in order: authorization, login normalization, field validation and e-mail format.
	 * Then it assigns a password, saves in a transaction and sets the password expiration. An
	 * e-mail delivery failure does not stop the inclusion; it is reported last, as
	 * EmailUsuarioInvalidoException, after the user has been stored.
	 */
	@Override
	@Incluir(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioTO")
	public void incluirUsuario(UsuarioTO pUsuarioTO) throws ValidacaoUsuarioException, EmailUsuarioInvalidoException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("incluirUsuario");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pUsuarioTO = ");
			logMsg.append(pUsuarioTO);
			logger.debug(logMsg);
		}
		// Inclusion checks the maintaining organization named in the incoming TO, since there is
		// no stored record yet.
		if (!verificarAcessoOrganizacaoMantenedora(pUsuarioTO)) {
			UsuarioNaoAutorizadoException e = new UsuarioNaoAutorizadoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("Inclusão restrita a usuários com acesso à organização mantenedora do usuário selecionado!", "alteracao_usuario_org_mantenendora",
				Validator.isBlankOrNull(pUsuarioTO.getUsuUltAlteracao()) ? pUsuarioTO.getUsuInclusao() : pUsuarioTO.getUsuUltAlteracao(), false, pUsuarioTO.getCodLogin(), false));
			e.setMensagensErro(erros);
			throw e;
		}
		// Set by the password-assignment error handlers and read twice: in the finally block, to
		// fall back to an encrypted login as password, and at the end to raise the e-mail
		// exception.
		boolean erroEnvioEmail = false;

		IUsuarioDAO daoUsuario = DAOFactory.getDAO(IUsuarioDAO.class);
		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		// A marker password is set before validation so the described map carries a password
		// value. With LDAP off, it is replaced further down by the generated one.
		if ("sim".equalsIgnoreCase(Config.getInstance().buscarParametro("ldap.ativado"))) {
			pUsuarioTO.setCodSenha("LDAP");
		} else {
			pUsuarioTO.setCodSenha("AUTOMATICA");
		}

		SecurityFactory sf = SecurityFactory.getInstance();
		UserServices userServices = sf.getUserServices();

		if (!Validator.isBlankOrNull(pUsuarioTO.getCodLogin())) {
			// Always lower-cased first, then upper-cased if the security layer asks for it. For
			// example, " JSilva " becomes "jsilva", or "JSILVA" when isLoginUpperCase is true.
			pUsuarioTO.setCodLogin(pUsuarioTO.getCodLogin().trim().toLowerCase());
			if (userServices.isLoginUpperCase()) {
				pUsuarioTO.setCodLogin(pUsuarioTO.getCodLogin().trim().toUpperCase());
			}
		}

		pUsuarioTO.setIndRecebeEmail("S");

		try {
			// The DAO returned by DAOFactory must be a UsuarioDAOHibernateImpl here, because only
			// that cast exposes getNomeTabela for the validator.
			validador.validarInsert(((UsuarioDAOHibernateImpl) daoUsuario).getNomeTabela(), PropertyUtils.describe(pUsuarioTO));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Validação violada identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoUsuarioException(errMsg.toString(), e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// Same rule as in alterarUsuario: a blank e-mail is allowed; only a malformed non-blank
		// one is rejected.
		if (!Validator.isBlankOrNull(pUsuarioTO.getTxtEmail()) && !Validator.isEmail(pUsuarioTO.getTxtEmail())) {
			ValidacaoUsuarioException e = new ValidacaoUsuarioException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("E-mail inválido!", "campo_email_invalido"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Inclusion timestamp taken from the current time, just before password assignment and the
		// insert.
		pUsuarioTO.setDtInclusao(new Timestamp(new Date().getTime()));

		// The LDAP parameter is read again here; with LDAP on, the marker password set above is
		// what gets stored.
		if (!"sim".equalsIgnoreCase(Config.getInstance().buscarParametro("ldap.ativado"))) {

			try {
				pUsuarioTO.setCodSenha(userServices.atribuirSenhaUsuario(pUsuarioTO.getCodLogin(), pUsuarioTO.getTxtEmail(), pUsuarioTO.getNomUsuario()));
			} catch (InvalidDataFormatException e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro durante a atribuição automática de senha pelo FW - incluirUsuario - Verifique parâmetros de configuração para envio de email : Atributo EmailSend vazio ou Atributo EmailSmtp vazio");
				logger.error(errMsg, e);
				erroEnvioEmail = true;
			} catch (UnsupportedEncodingException e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro durante inclusão do usuário no banco de dados. Não foi possível aplicar a criptografia da senha utilizando conversão para hexadecimal...");
				logger.error(errMsg, e);
				throw new SistemaException(errMsg.toString(), e);
			} catch (RuntimeException e) {
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro durante a atribuição automática de senha pelo FW - incluirUsuario - não conseguiu enviar email informando a senha do usuário " + pUsuarioTO.getCodLogin() + ". A senha atribuida corresponde ao login do usuário ");
				logger.error(errMsg, e);
				erroEnvioEmail = true;
			} finally {
				if (erroEnvioEmail) {
					try {
						pUsuarioTO.setCodSenha(userServices.criptografarSenha(pUsuarioTO.getCodLogin()));
					} catch (UnsupportedEncodingException e) {
						StringBuilder errorMsg = new StringBuilder();
						errorMsg
							.append("Erro durante inclusão do usuário no banco de dados. Não foi possível aplicar a criptografia da senha utilizando conversão para hexadecimal e nem enviar sua senha por email...");
						logger.error(errorMsg, e);
						throw new SistemaException(errorMsg.toString(), e);
					}
				}
			}
		}

		// Only the insert is transactional. A failure rolls it back and is reported as a
		// SistemaException.
		try {
			TransacaoUtil.begin();
			daoUsuario.create(pUsuarioTO);
			TransacaoUtil.commit();
		} catch (Exception e) {
			TransacaoUtil.rollback();
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante inclusão do usuário no banco de dados e na sua associação a organização mantenedora.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}
		// Runs after the commit, so a failure here leaves the user stored without an expiration
		// date set, as the error message states.
		try {
			userServices.setPasswordExpireDate(pUsuarioTO.getCodLogin());
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("O usuário " + pUsuarioTO.getCodLogin() + " foi incluído, porém ocorreu erro ao definir a data de expiração da senha.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}
		// Raised only after the user and the expiration are both stored. Callers must treat this
		// exception as a completed inclusion whose password e-mail was not sent.
		if (erroEnvioEmail) {
			EmailUsuarioInvalidoException e = new EmailUsuarioInvalidoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle(
				"O usuário "
					+ pUsuarioTO.getCodLogin()
					+ " foi criado, porém não foi possível lhe enviar o e-mail com a senha inicial. Notifique-o por outros meios de que a senha inicial é seu próprio código.",
				"erro_envio_senha_email", pUsuarioTO.getCodLogin(), false));
			e.setMensagensErro(erros);
			throw e;
		}
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("incluirUsuario ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Parses the "ctrlusu.qtd_dias_expiracao" parameter with Integer.valueOf and widens it to
	 * long. A missing or non-numeric value throws NumberFormatException out of
	 * calculaDataExpiracao.
	 */
	protected long recuperaConfigDiasExpiracao() {
		Config configSynchro = Config.getInstance();
		long qtdDiasExpiracao = Integer.valueOf(configSynchro.buscarParametro("ctrlusu.qtd_dias_expiracao")).intValue();
		return qtdDiasExpiracao;
	}

	/**
	 * Looks the user up through the factory's service rather than this instance, following the
	 * criaUsuarioServices hook.
	 */
	protected UsuarioTO recuperaUsuarioPorCodigo(String pCodigoUsuario) {
		return criaUsuarioServices().buscarUsuarioPorCodigo(pCodigoUsuario);
	}

	/**
	 * Records only an "RI" history row: the association table is untouched and no transaction is
	 * opened here.
	 */
	public void reprovarSolicitacaoUsuarioPapel(UsuarioPerfilDominioTO pUsuarioPerfilDominio) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("reprovarAssociacaoPapel");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pUsuarioPerfilDominio = ");
			logMsg.append(pUsuarioPerfilDominio);
			logger.debug(logMsg);
		}

		incluirHistoricoPerfilUsuario(pUsuarioPerfilDominio, "RI");

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("reprovarAssociacaoPapel ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Records the "SI" request row, which aprovarSolicitacaoUsuarioPapel turns into an
	 * association; associarUsuarioPapel calls the two in that order.
	 */
	public void solicitarAssociacaoPapel(UsuarioPerfilDominioTO pUsuarioPerfilDominio) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("reprovarAssociacaoPapel");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("solicitarAssociacaoPapel = ");
			logMsg.append(pUsuarioPerfilDominio);
			logger.debug(logMsg);
		}

		incluirHistoricoPerfilUsuario(pUsuarioPerfilDominio, "SI");

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("solicitarAssociacaoPapel ");
			logger.debug(logMsg);
		}

	}

	/**
	 * Records the "SR" request row, which approval turns into a delete of the association;
	 * desassociarUsuarioPapel calls the two in that order.
	 */
	public void solicitarRemocaoPapel(UsuarioPerfilDominioTO pUsuarioPerfilDominio) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("reprovarAssociacaoPapel");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("solicitarRemocaoPapel = ");
			logMsg.append(pUsuarioPerfilDominio);
			logger.debug(logMsg);
		}

		incluirHistoricoPerfilUsuario(pUsuarioPerfilDominio, "SR");

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("solicitarRemocaoPapel ");
			logger.debug(logMsg);
		}
	}
	
	/**
	 * A null organization gives false without any query. Otherwise it loads the login's
	 * associations in that organization and returns true at the first profile that
	 * PerfilServicesImpl.verificarPapelSeguranca accepts. For example, with profiles 3 and 7 where
	 * only 7 qualifies, it stops at 7. The boxed result is never null.
	 */
	public Boolean validarAdmOrganizacao(Long pCodOrganizacao, String pUsuCodigo) {
		boolean retorno = false;
		if (pCodOrganizacao != null) {
			UsuarioPerfilDominioTO usuarioDominio = new UsuarioPerfilDominioTO();
			usuarioDominio.setCodDominio(pCodOrganizacao);
			usuarioDominio.setCodLogin(pUsuCodigo);
			IUsuarioPerfilDominioDAO dao = DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class);
			List<UsuarioPerfilDominioTO> lista = dao.findByExample(usuarioDominio);
			PerfilServicesImplFactory pf = PerfilServicesImplFactory.getInstance();
			// The perfil factory's service must be a PerfilServicesImpl, since
			// verificarPapelSeguranca is called on that concrete type.
			PerfilServicesImpl ps = (PerfilServicesImpl) pf.getService();
			for (UsuarioPerfilDominioTO registro : lista) {
				if (ps.verificarPapelSeguranca(registro.getIdePerfil())) {
					retorno = true;
					break;
				}
			}
		}
		return retorno;
	}
	
	/**
	 * The acting user is UsuUltAlteracao, or UsuInclusao when that is blank. Authorization passes
	 * if that user administers the stored user's maintaining organization or is an instance
	 * administrator. With a blank login, only the instance-admin path can pass.
	 */
	private boolean validarAlteraracaoUsuario(UsuarioTO pUsuarioTO) {
		boolean retorno = false;
		String usuario = Validator.isBlankOrNull(pUsuarioTO.getUsuUltAlteracao()) ? pUsuarioTO.getUsuInclusao() : pUsuarioTO.getUsuUltAlteracao();
		UsuarioTO usuarioBanco = Validator.isBlankOrNull(pUsuarioTO.getCodLogin()) ? null : buscarUsuarioPorCodigo(pUsuarioTO.getCodLogin().trim());
		if ((usuarioBanco != null && validarAdmOrganizacao(usuarioBanco.getCodDominioMantenedor(), usuario)) || verificarUsuarioAdmInstancia(usuario)) {
			retorno = true;
		}
		return retorno;
	}

	/**
	 * Checks the maintaining organization given in the incoming TO, with the same acting-user
	 * fallback, through the factory's service cast to UsuarioServicesImpl.
	 */
	private boolean verificarAcessoOrganizacaoMantenedora(UsuarioTO pUsuarioTO) {
		UsuarioServicesImplFactory uf = UsuarioServicesImplFactory.getInstance();
		UsuarioServicesImpl us = (UsuarioServicesImpl) uf.getService();
		return us.validarAdmOrganizacao(pUsuarioTO.getCodDominioMantenedor(), Validator.isBlankOrNull(pUsuarioTO.getUsuUltAlteracao()) ? pUsuarioTO.getUsuInclusao() : pUsuarioTO.getUsuUltAlteracao());
	}

	/**
	 * Resolves the instance-administrator organization through the organization service and reuses
	 * validarAdmOrganizacao. A user counts as instance admin only with a security profile in that
	 * organization.
	 */
	public Boolean verificarUsuarioAdmInstancia(String pCodigoUsuario) {
		Boolean retorno = false;
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Inicio do método que valida se o usuário é administrador de instância.");
			logger.debug(logMsg);
		}
		IOrganizacaoServices orgService = AbstractOrganizacaoServicesFactory.getInstance().getService();
		OrganizacaoTO orgAdmInstancia = orgService.recuperaOrgAdministradoraInstancia();

		retorno = validarAdmOrganizacao(orgAdmInstancia.getCodDominio(), pCodigoUsuario);
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Método executado retornando '" + retorno + "' para o usuario: " + pCodigoUsuario);
			logger.debug(logMsg);
		}
		return retorno;
	}
	
	/**
	 * True only for the exact, case-sensitive login "admin" paired with
	 * Constants.PAPEL_ADM_INSTANCIA. The login must be non-null; the profile is compared only when
	 * the login matches.
	 */
	private boolean verificarUsuarioEPapelAdmInstancia(String pUsuario, Long pPapel){
		boolean retorno = false;
		
		if(pUsuario.equals("admin") && pPapel.equals(Constants.PAPEL_ADM_INSTANCIA)){
			retorno = true;
		}
		
		return retorno;
	}
}
