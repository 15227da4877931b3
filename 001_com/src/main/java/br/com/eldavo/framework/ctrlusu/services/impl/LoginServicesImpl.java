/*
 * Authenticates a login request and returns a navigation outcome string: "toPortal", "login" or
 * "toPrimeiroAcesso". login delegates to autenticaUsuario, which queues user-facing error
 * messages, normalizes the login's case and authenticates through the security library. It then
 * stores the Subject in the session when the user has a domain and checks that a role is
 * associated. Only on "toPortal" does login record the last access. Expired-data logins instead
 * put a first-access placeholder user in the session, and incluirAlertasUsuarioSession opens a
 * popup listing the user's alerts when any exist.
 */
package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.torririo.caf.security.Domain;
import br.com.torririo.caf.security.DomainServices;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.UserServices;
import br.com.torririo.caf.security.auth.AuthFactory;
import br.com.torririo.caf.security.auth.Authentication;
import br.com.torririo.caf.security.auth.InvalidPasswordException;
import br.com.torririo.caf.security.auth.UserBlockedException;
import br.com.torririo.caf.security.auth.UserDataExpiracaoException;
import br.com.torririo.caf.security.auth.UserNotFoundException;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.AlertasUsuarioPopUpMB;
import br.com.eldavo.framework.ctrlusu.presentation.managedbean.LoginMB;
import br.com.eldavo.framework.ctrlusu.services.ILoginServices;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.services.UsuarioServicesImplFactory;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPagina;
import br.com.eldavo.framework.gui.presentation.managedbean.page.popup.PopupGenerico;
import br.com.eldavo.framework.gui.presentation.util.MensagensUtil;
import br.com.eldavo.framework.gui.presentation.util.SessionManager;
import br.com.eldavo.framework.gui.to.UsuarioTO;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.eldavo.framework.logger.Logger;

import java.util.List;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * Implementações de regras de negócio associadas ao framework de autenticação do Framework.
 * 
 */
public class LoginServicesImpl implements ILoginServices {

    /**
     * Instance logger whose category class is LoginMB, not this class, with the module tag shared
     * with AbstractUsuarioServicesImpl.
     */
    private final Logger logger = Logger.getLogger(LoginMB.class, "# - CTRL_USU - #");

    /**
     * Returns "toPortal" only when both fields are filled, authentication succeeds, and the user
     * has at least one domain and a role. Expired user data returns "toPrimeiroAcesso". Every
     * other path adds an error message and returns "login".
     */
    private String autenticaUsuario(String pUsuario, String pPassword) {
        String retorno = "toPortal";

        // The two blank checks run independently, so an empty form produces both messages at once.
        if (Validator.isBlankOrNull(pUsuario)) {
            MensagensUtil
                    .addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "login_user_requerido"), "SynCtrl-UsuMessagesResources"), MensagensUtil.MessageSeverity.Error);
            retorno = "login";
        }

        if (Validator.isBlankOrNull(pPassword)) {
            MensagensUtil
                    .addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "login_user_password"), "SynCtrl-UsuMessagesResources"), MensagensUtil.MessageSeverity.Error);
            retorno = "login";
        }

        // Authentication is attempted only when neither blank check fired, so pUsuario has passed
        // isBlankOrNull before toLowerCase is called below.
        if ("toPortal".equals(retorno)) {
            SecurityFactory sf = SecurityFactory.getInstance();
            UserServices userServices = sf.getUserServices();
            DomainServices domainServices = sf.getDomainServices();

            UsuarioServicesImplFactory uf = UsuarioServicesImplFactory.getInstance();
            // The factory's service is cast to the concrete UsuarioServicesImpl to reach
            // existePapelAssociado. This lookup and cast sit outside the try, so a failure here
            // propagates instead of becoming a message.
            UsuarioServicesImpl us = (UsuarioServicesImpl) uf.getService();

            // The login is lower-cased unless the security library reports upper-case logins:
            // "AbC" becomes "abc", or "ABC" when isLoginUpperCase is true. This normalized value
            // is used for authentication, the domain lookup, the role check and the first-access
            // data.
            String pUser = pUsuario.toLowerCase();
            if (userServices.isLoginUpperCase())
                pUser = pUsuario.toUpperCase();

            AuthFactory factory = AuthFactory.getInstance();
            Authentication authentication = factory.getAuthentication();

            Subject subject = null;
            try {
                subject = authentication.login(pUser, pPassword);

                Domain[] dominiosUsuarioLogado = domainServices.findDomainsByUser(pUser);
                // The Subject is stored under "SubjectUser" only when at least one domain is
                // found. The domain and role checks both run without returning early, so a user
                // lacking both gets both messages.
                if (dominiosUsuarioLogado.length > 0) {
                    SessionManager.getCurrentInstance().setObject("SubjectUser", subject);
                } else {
                    if (logger.isDebugEnabled()) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("Usuário (" + pUser + ")" + "não está associado a nenhum dominio.");
                        logger.debug(logMsg);
                    }
                    MensagensUtil.addMessage(
                            BundleResolver.traduzBundle(new MensagemBundle("", "login_user_semOrg", pUser, false), "SynCtrl-UsuMessagesResources"), MensagensUtil.MessageSeverity.Error);
                    retorno = "login";
                }
                // This check runs even when the domain check has already set "login".
                if (!us.existePapelAssociado(pUser)) {
                    if (logger.isDebugEnabled()) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("Usuário (" + pUser + ")" + "não está associado a nenhum papel.");
                        logger.debug(logMsg);
                    }
                    MensagensUtil.addMessage(
                            BundleResolver.traduzBundle(new MensagemBundle("", "login_user_semPapel", pUser, false), "SynCtrl-UsuMessagesResources"), MensagensUtil.MessageSeverity.Error);
                    retorno = "login";
                }
            } catch (UserNotFoundException e) {
                // An unknown user and a wrong password produce the same message key, so the screen
                // does not reveal which one failed.
                MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "invalid_user_password"), "SynCtrl-UsuMessagesResources"), MensagensUtil.MessageSeverity.Error);
                retorno = "login";
            } catch (InvalidPasswordException e) {
                MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "invalid_user_password"), "SynCtrl-UsuMessagesResources"), MensagensUtil.MessageSeverity.Error);
                retorno = "login";
            } catch (UserBlockedException e) {
                // A blocked user is sent back to the login page with its own message key.
                MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "user_blocked"), "SynCtrl-UsuMessagesResources"), MensagensUtil.MessageSeverity.Error);
                retorno = "login";
            } catch (UserDataExpiracaoException e) {
                // Here login threw before any subject was stored by this call, so the first-access
                // data is filled from the normalized login.
                incluiDadosPrimeiroAcessoSession(pUser);
                MensagensUtil.addMessage(
                        BundleResolver.traduzBundle(new MensagemBundle("", "user_data_expiracao", pUser, false), "SynCtrl-UsuMessagesResources"), MensagensUtil.MessageSeverity.Error);
                retorno = "toPrimeiroAcesso";
            } catch (LoginException e) {
                // Specific LoginException subtypes are caught above; any other subtype lands here
                // and shows its own message text, untranslated.
                MensagensUtil.addMessage(e.getMessage(), MensagensUtil.MessageSeverity.Error);
                retorno = "login";
            } catch (Exception e) {
                // Any remaining exception, including one from the domain or role lookups, is
                // logged with its stack trace and shown as a generic translated message that names
                // the normalized login.
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Ocorreu um erro durante a autenticação do usuário: " + pUser);
                logger.error(errMsg, e);
                MensagensUtil.addMessage(BundleResolver.traduzBundle(new MensagemBundle("", "usuario_autenticacao_exception", pUser, false),
                        "SynCtrl-UsuMessagesResources"), MensagensUtil.MessageSeverity.Error);
                retorno = "login";
            }
        }

        return retorno;
    }

    /**
     * Popula o bean de sessao com os dados de primeiro acesso do usuario informado.
     */
    private void incluiDadosPrimeiroAcessoSession(String pCodUsuario) {
        // Marks the session user as a first-access placeholder: the name is the fixed text
        // "PRIMEIROACESSO" and the code is the login, stored under the session key
        // "ususarioSession".
        UsuarioTO usuarioTO = new UsuarioTO();
        usuarioTO.setNome("PRIMEIROACESSO");
        usuarioTO.setCodigo(pCodUsuario);
        SessionManager.getCurrentInstance().setObject("ususarioSession", usuarioTO);
    }

    /**
     * Loads the user's alerts. When at least one exists, it opens a 750x600 popup at (30,30) with
     * no close button and hands the list to AlertasUsuarioPopUpMB. Returns true exactly when the
     * list is non-null and non-empty.
     */
    private boolean incluirAlertasUsuarioSession(String pCodUsuario) {
        IUsuarioServices userServ = UsuarioServicesImplFactory.getInstance().getService();

        List<AlertaOrganizacoes> alertasUsuario = userServ.buscarAlertasUsuario(pCodUsuario);
        if (alertasUsuario != null && !alertasUsuario.isEmpty()) {
            PopupGenerico popup = PopupGenerico.getCurrentInstance();
            popup.setWidth(750);
            popup.setHeight(600);
            popup.setLeft(30);
            popup.setTop(30);
            popup.setExibeBotaoFechar(false);
            popup.abrirPopup("../../ctrl-usu/alertasUsuario.jspx",
                    BundleResolver.traduzBundle("alertasUsuario_lbl_tituloPopup", "SynCtrl-UsuMessagesResources"), AbstractPagina.getCurrentInstance());

            // The alerts are set on the popup bean after the popup is opened, within the same
            // call.
            AlertasUsuarioPopUpMB.getCurrentInstance().setAlertas(alertasUsuario);
        }

        return alertasUsuario != null && !alertasUsuario.isEmpty() ? true : false;
    }

    @Override
    public String login(String pUser, String pSenha) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Iniciando autenticação Usuário: " + pUser);
            logger.debug(logMsg);
        }

        // This initial "toPortal" is replaced straight away by the outcome of autenticaUsuario.
        String retorno = "toPortal";
        SecurityFactory sf = SecurityFactory.getInstance();
        UserServices userServices = sf.getUserServices();

        retorno = autenticaUsuario(pUser, pSenha);
        // Last access is updated only for a successful portal login, using the login as this
        // method received it. A failure here is logged and rethrown as InfraEstruturaException, so
        // the caller gets an exception instead of an outcome string even though authentication
        // succeeded.
        if (("toPortal".equals(retorno))) {
            try {
                userServices.updateLastAccess(pUser);
            } catch (Exception e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Ocorreu um erro durante a verificação do primeiro acesso do usuário ao sistema : " + pUser);
                logger.error(errMsg, e);
                throw new InfraEstruturaException(errMsg.toString() + " : " + e.getMessage(), e);
            }
        }

        return retorno;
    }

}
