/*
 * REST endpoints that authenticate users and set up their session. auth returns JSON with the
 * first-access or expired-password flags, or the user's data, organization flags and principals.
 * login decrypts a DES-encrypted password, authenticates, stores the Subject and a UsuarioTO in
 * the HTTP session and opens a menu screen inside a FacesContext created per request.
 * selecionaOrgContexto accepts only sessions holding the Subject that login stored. auth and login
 * share autenticaUsuario's checks.
 */
package br.com.eldavo.framework.ctrlusu.rest;

import br.com.torririo.caf.security.Domain;
import br.com.torririo.caf.security.DomainServices;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.User;
import br.com.torririo.caf.security.UserServices;
import br.com.torririo.caf.security.auth.AuthFactory;
import br.com.torririo.caf.security.auth.Authentication;
import br.com.torririo.caf.security.auth.InvalidPasswordException;
import br.com.torririo.caf.security.auth.LoginPrincipal;
import br.com.torririo.caf.security.auth.UserBlockedException;
import br.com.torririo.caf.security.auth.UserDataExpiracaoException;
import br.com.torririo.caf.security.auth.UserNotFoundException;
import br.com.torririo.caf.security.auth.login.SubjectBuilder;
import br.com.torririo.caf.security.crypto.CryptoFactory;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoUsuarioException;
import br.com.eldavo.framework.ctrlusu.presentation.permissoes.FiltrarPermissoesPorOrganizacao;
import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.ctrlusu.services.UsuarioServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.services.impl.UsuarioServicesImpl;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.MenuTreeItem;
import br.com.eldavo.framework.gui.presentation.managedbean.portal.Portal;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.security.Principal;
import java.util.List;

import javax.faces.FactoryFinder;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.jboss.resteasy.annotations.providers.jaxb.json.Mapped;

@Path("/login")
public class LoginRestService {

	private final Logger logger = Logger.getLogger(LoginRestService.class, "# - CTRL_USU - #");

	/**
	 * Set by initJSFContext; inicializaContextoJSF fails with a NullPointerException if it runs
	 * first.
	 */
	private FacesContextFactory facesContextFactory;

	/**
	 * Default JSF lifecycle from initJSFContext, passed when the FacesContext is created.
	 */
	private Lifecycle lifecycle;

	/**
	 * Opens and selects the first menu leaf whose page id equals pCodTela and returns true;
	 * returns false for a blank or null code, before the portal is touched, or when no leaf
	 * matches.
	 */
	private boolean abrirTela(String pCodTela) {

		boolean abriuTela = false;
		if (!Validator.isBlankOrNull(pCodTela)) {
			Portal portal = Portal.getCurrentInstance();
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) portal.getMenuTree().getModel().getRoot();
			// getNextNode walks the tree in preorder and yields null after the last node, which
			// ends the loop; only leaves are compared.
			while (true) {
				if (root == null) {
					break;
				} else {

					if (root.isLeaf()) {
						MenuTreeItem itemMenu = (MenuTreeItem) root.getUserObject();
						if (pCodTela.equals(itemMenu.getPageId())) {
							abriuTela = true;
							itemMenu.open();
							itemMenu.setSelected(true);
							return abriuTela;
						}
					}

				}

				root = root.getNextNode();
			}
		}

		return abriuTela;
	}

	/**
	 * Validates the credentials, logs in, then requires at least one domain and one role, throwing
	 * ValidacaoUsuarioException with a translated message for each failed check. Errors from the
	 * login itself propagate unchanged for callers to map.
	 */
	private Subject autenticaUsuario(String pUser, String pSenha, Boolean pEncyptPassword) throws Exception {

		if (Validator.isBlankOrNull(pUser)) {
			throw new ValidacaoUsuarioException(BundleResolver.traduzBundle(new MensagemBundle("", "login_user_requerido"),
					"SynCtrl-UsuMessagesResources"));
		} else if (Validator.isBlankOrNull(pSenha)) {
			throw new ValidacaoUsuarioException(BundleResolver.traduzBundle(new MensagemBundle("", "login_user_password"),
					"SynCtrl-UsuMessagesResources"));

		}

		SecurityFactory sf = SecurityFactory.getInstance();
		UserServices userServices = sf.getUserServices();
		DomainServices domainServices = sf.getDomainServices();

		UsuarioServicesImplFactory uf = UsuarioServicesImplFactory.getInstance();
		UsuarioServicesImpl us = (UsuarioServicesImpl) uf.getService();
		// The login becomes lower case, or upper case when the user services say so, e.g. "Ana"
		// gives "ana" or "ANA".
		String user = pUser.toLowerCase();

		if (userServices.isLoginUpperCase()) {
			user = pUser.toUpperCase();
		}

		// Cria uma instancia do objeto de autenticação via factory escolhida
		AuthFactory factory = AuthFactory.getInstance();
		Authentication authentication = factory.getAuthentication();
		Subject subject = null;

			// pEncyptPassword reaches the authentication unchanged: auth passes true with the
			// typed password, login passes false after decrypting.
			subject = authentication.login(user, pSenha, pEncyptPassword);

			// Efetua a consulta nos dominios que o usuário pertence ( para
			// controle de acesso)
			Domain[] dominiosUsuarioLogado = domainServices.findDomainsByUser(user);

			// These checks run only after a successful login, so valid credentials without a
			// domain or a role still fail.
			if (dominiosUsuarioLogado.length == 0) {
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Usuário (").append(user).append(")não está associado a nenhum dominio.");
					logger.debug(logMsg);
				}
				throw new ValidacaoUsuarioException(BundleResolver.traduzBundle(
						new MensagemBundle("", "login_user_semOrg", user, false),
						"SynCtrl-UsuMessagesResources"));

			}

			if (!us.existePapelAssociado(user)) {
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Usuário (").append(user).append(")não está associado a nenhum papel.");
					logger.debug(logMsg);
				}
				throw new ValidacaoUsuarioException(BundleResolver.traduzBundle(
						new MensagemBundle("", "login_user_semPapel", user, false),
						"SynCtrl-UsuMessagesResources"));

			}
		
		return subject;

	}

	/**
	 * Always returns an AuthData, putting failures in its message instead of an HTTP error. A
	 * wrong user and a wrong password share one message, so the two are not told apart; unexpected
	 * exceptions are logged and get a generic message.
	 */
	@POST
	@Path("/auth")
	@Produces("application/json")
	@Mapped
	public AuthData auth(@Context HttpServletRequest pReq) {
		AuthData auth = new AuthData();
		SecurityFactory sf = SecurityFactory.getInstance();
		UserServices userServices = sf.getUserServices();
		String pCodigoUsuario = pReq.getParameter("user");
		String pSenha = pReq.getParameter("pass");
		String message = "";
		Subject subject = null;
		User user = null;
		try {
			subject = autenticaUsuario(pCodigoUsuario, pSenha, true);
		} catch (UserNotFoundException e) {
			message = BundleResolver.traduzBundle(new MensagemBundle("", "invalid_user_password"),
					"SynCtrl-UsuMessagesResources");
		} catch (InvalidPasswordException e) {
			message = BundleResolver.traduzBundle(new MensagemBundle("", "invalid_user_password"),
					"SynCtrl-UsuMessagesResources");
		} catch (UserBlockedException e) {
			message = BundleResolver.traduzBundle(new MensagemBundle("", "user_blocked"),
					"SynCtrl-UsuMessagesResources");
		} catch (UserDataExpiracaoException e) {
			message = BundleResolver.traduzBundle(
					new MensagemBundle("", "user_data_expiracao", pCodigoUsuario, false),
					"SynCtrl-UsuMessagesResources");
		} catch (LoginException e) {
			message = e.getMessage();
		} catch (ValidacaoUsuarioException vue) {
			message = vue.getMessage();
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro durante a autenticação do usuário: ").append(pCodigoUsuario);
			logger.error(errMsg, e);
			message = BundleResolver.traduzBundle(
					new MensagemBundle("", "usuario_autenticacao_exception", pCodigoUsuario, false),
					"SynCtrl-UsuMessagesResources");
		}

		// First access wins over an expired password, and only when neither applies is the user
		// loaded and the data filled in.
		if (subject != null) {

			try {
				if (userServices.isPrimeiroAcesso(pCodigoUsuario)) {
					auth.setPrimeiroAcesso(true);
				} else if (userServices.isPasswordExpired(pCodigoUsuario)) {
					auth.setSenhaExpirada(true);
					message = BundleResolver.traduzBundle(
							new MensagemBundle("", "user_data_expiracao", pCodigoUsuario, false),
							"SynCtrl-UsuMessagesResources");
				} else {
					user = userServices.findUser(pCodigoUsuario);

					userServices.updateLastAccess(pCodigoUsuario);

					IOrganizacaoServices orgServices = AbstractOrganizacaoServicesFactory.getInstance().getService();

					List<OrganizacaoTO> orgsCadastrais = orgServices.recuperaOrgsAssociadas(pCodigoUsuario,
							TipoOrgEnum.CADASTRAL);
					// possuiOrgCadastral is true when at least one CADASTRAL organization is
					// associated, null and empty both counting as none; admin follows the same
					// rule with administrator organizations.
					if (orgsCadastrais == null || orgsCadastrais.isEmpty()) {

						auth.setPossuiOrgCadastral(false);
					} else {
						auth.setPossuiOrgCadastral(true);
					}
					
					List<OrganizacaoTO> orgs = orgServices.recuperarOrgsAdministradoras(pCodigoUsuario);
					if (orgs == null || orgs.isEmpty()) {
						auth.setAdmin(false);
					} else {
						auth.setAdmin(true);

					}
				}
			} catch (Exception e) {
				message = "Ocorreu um erro durante a verificação do primeiro acesso do usuário ao sistema : "
						+ pCodigoUsuario;
				auth.setMessage(message);
				// Clearing user sends the flow to the branch that returns only the message, even
				// if findUser already succeeded.
				user = null;
				this.logger.error(message, e);
			}

			// user stays null on first access or an expired password, so the response carries just
			// the flag and the message.
			if (user != null) {
				// Encrypted with the same DES crypto that login uses to decrypt its pass
				// parameter.
				auth.setPassword(CryptoFactory.getInstance().getCrypto(CryptoFactory.DES_CRYPTO).encrypt(user.getPassword()));
				auth.setUserName(user.getName());
				auth.setCodigoLogin(pCodigoUsuario);
				auth.setEmail(user.getEmail());
				// Each principal is sent as its name plus the fully qualified class name of its
				// implementation.
				for (Principal p : subject.getPrincipals()) {
					auth.addPrincipal(new PrincipalJSON(p.getName(), p.getClass().getName()));
				}
			} else {
				auth.setMessage(message);
			}

		} else {
			auth.setMessage(message);
		}

		return auth;
	}

	/**
	 * A null user yields an empty UsuarioTO rather than null.
	 */
	private UsuarioTO incluiUsuarioSession(User pUserTO) {

		UsuarioTO usuarioTO = new UsuarioTO();

		if (pUserTO != null) {

			usuarioTO.setCodigo(pUserTO.getLogin());
			usuarioTO.setNome(pUserTO.getName());
			usuarioTO.setEmail(pUserTO.getEmail());
		}

		return usuarioTO;
	}

	/**
	 * The returned context is not kept; login reads it back through
	 * FacesContext.getCurrentInstance.
	 */
	protected void inicializaContextoJSF(ServletContext ctx, HttpServletRequest pReq, HttpServletResponse pResp) {
		facesContextFactory.getFacesContext(ctx, pReq, pResp, lifecycle);
	}

	public void initJSFContext() {
		LifecycleFactory lifecycleFactory = (LifecycleFactory) FactoryFinder
				.getFactory("javax.faces.lifecycle.LifecycleFactory");
		facesContextFactory = (FacesContextFactory) FactoryFinder
				.getFactory("javax.faces.context.FacesContextFactory");
		lifecycle = lifecycleFactory.getLifecycle("DEFAULT");

	}

	/**
	 * Returns the session id as plain text, or a string starting with ERRO: on failure. The user
	 * needs at least one RESUMO organization before authentication is even tried.
	 */
	@POST
	@Path("/login")
	@Produces("text/plain;charset=UTF-8")
	public String login(@Context HttpServletRequest pReq, @Context HttpServletResponse pResp,
			@Context ServletContext pCtx) {
		
		initJSFContext();
		inicializaContextoJSF(pCtx, pReq, pResp);
		try {
		HttpSession session = pReq.getSession();
		String codigoUsuario = pReq.getParameter("user");
		String senha = pReq.getParameter("pass");
		IOrganizacaoServices orgServices = AbstractOrganizacaoServicesFactory.getInstance().getService();
		List<OrganizacaoTO> orgs = orgServices.recuperaOrgsAssociadas(codigoUsuario, TipoOrgEnum.RESUMO);
		if (orgs != null && !orgs.isEmpty()) {
			SecurityFactory sf = SecurityFactory.getInstance();
			UserServices userServices = sf.getUserServices();
			Subject subject = null;
			try {
				// Decrypts pass with the DES crypto that encodes auth's hash; the result is
				// authenticated with encryption turned off.
				senha = CryptoFactory.getInstance().getCrypto(CryptoFactory.DES_CRYPTO).decrypt(senha);
				subject = autenticaUsuario(codigoUsuario, senha, false);
				if (subject != null) {
		
					// selecionaOrgContexto reads this SubjectUser attribute to accept later
					// requests.
					session.setAttribute("SubjectUser", subject);
	
					userServices.updateLastAccess(codigoUsuario);
				}

				User user = userServices.findUser(codigoUsuario);

				UsuarioTO usuarioOT = incluiUsuarioSession(user);
				// Stored under the key ususarioSession, spelled as here; readers must use the same
				// key.
				session.setAttribute("ususarioSession", usuarioOT);			
				abrirTela("tCtrlUsuContextoOrganizacao");
			} catch (Exception e) {	
				return "ERRO: " + e.getMessage();
			}

			return session.getId();
		} else {
			String message = BundleResolver.traduzBundle(new MensagemBundle("", "usu_sem_acesso_adm_ctrl_usu"),
					"SynCtrl-UsuMessagesResources");
			return "ERRO: " + message;

		}
		} finally {
			// Releases the FacesContext created for this request on every path, including the
			// early returns.
			FacesContext facesContext = FacesContext.getCurrentInstance();
			if (facesContext != null) {
				facesContext.release();
			}
		}

	}
	
	/**
	 * Returns the principals filtered for one organization only when the session's Subject has a
	 * LoginPrincipal matching codigoUsuario, ignoring case; otherwise only a not-authenticated
	 * message.
	 */
	@POST
	@Path("/selecionaOrgContexto/{codigoUsuario}/{orgId}")
	@Produces("application/json")
	@Mapped
	public AuthData selecionaOrgContexto(@Context HttpServletRequest pReq,
			@PathParam("codigoUsuario") String pCodigoUsuario, @PathParam("orgId") String pCodOrganizacao) {
		AuthData auth = new AuthData();
		HttpSession session = pReq.getSession(false);
		Subject subjectSession = session == null ? null : (Subject) session.getAttribute("SubjectUser");
		boolean autenticado = false;
		if (subjectSession != null) {
			for (LoginPrincipal p : subjectSession.getPrincipals(LoginPrincipal.class)) {
				autenticado = autenticado || p.getName().equalsIgnoreCase(pCodigoUsuario);
			}
		}
		if (!autenticado) {
			auth.setMessage(BundleResolver.traduzBundle(new MensagemBundle("", "msg_erroUsuarioNaoAutenticado", pCodigoUsuario, false),
					"SynCtrl-UsuMessagesResources"));
			return auth;
		}
		SubjectBuilder subjBuilder = SubjectBuilder.getInstance();
		Subject subject = subjBuilder.buildSubject(pCodigoUsuario, null, null, pCodOrganizacao);
		FiltrarPermissoesPorOrganizacao filtro = new FiltrarPermissoesPorOrganizacao();
		
		// A non-numeric orgId makes Long.parseLong throw NumberFormatException, which leaves the
		// method without returning an AuthData.
		subject = filtro.filtrarPermissoes(Long.parseLong(pCodOrganizacao), subject);
		for (Principal p : subject.getPrincipals()) {
			auth.addPrincipal(new PrincipalJSON(p.getName(), p.getClass().getName()));
		}
		return auth;
	}
	


}
