/*
 * Runs the login service inside a real JSF request: an embedded Jetty hosts a servlet that builds
 * a FacesContext, calls login with the request's user and password, and answers with the outcome,
 * the message summaries and whether a Subject was put in the session. The test calls the servlet
 * over HTTP and compares that text for a wrong password, a successful login, an expired password
 * and empty credentials.
 */
package br.com.eldavo.framework.ctrlusu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Scanner;

import javax.faces.FactoryFinder;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.LifecycleFactory;
import javax.security.auth.Subject;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.faces.config.ConfigureListener;

import br.com.eldavo.framework.ctrlusu.dao.IUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.services.impl.LoginServicesImpl;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.InicializadorParametrosFWSecurity;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.auth.AuthFactory;

/**
 * ILoginServices (LoginServicesImpl) dentro de uma requisição JSF (Mojarra no Jetty), com o
 * FacesContext criado como o LoginRestService o cria; o login passa pelo JAAS do módulo de segurança.
 */
public class LoginServicesTest {

	/**
	 * Set in iniciar, read by login for the port, stopped in parar.
	 */
	static Server jetty;

	/** Faz o login da requisição e responde "saída|mensagens|subject na sessão". */
	public static class LoginServlet extends HttpServlet {
		private static final long serialVersionUID = 1L;

		protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
			// No FacesServlet is mapped, so the context is built from the JSF factories with the
			// default lifecycle; it is released in the finally block.
			FacesContext fc = ((FacesContextFactory) FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY)).getFacesContext(
					getServletContext(), req, resp,
					((LifecycleFactory) FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY)).getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE));
			try {
				String saida = new LoginServicesImpl().login(req.getParameter("user"), req.getParameter("pass"));
				// Answer format, e.g. "toPortal||true": outcome, '|', each summary followed by
				// ';', '|', then whether a Subject was found.
				StringBuilder sb = new StringBuilder(saida).append('|');
				for (FacesMessage m : fc.getMessageList()) {
					sb.append(m.getSummary()).append(';');
				}
				// "SubjectUser" is the session key the test expects a successful login to fill.
				Subject subject = (Subject) fc.getExternalContext().getSessionMap().get("SubjectUser");
				resp.setCharacterEncoding("UTF-8");
				resp.getWriter().print(sb.append('|').append(subject != null));
				if (subject != null) {
					// The Subject is logged out once the answer is written.
					AuthFactory.getInstance().getAuthentication().logout(subject);
				}
			} catch (Exception e) {
				// service here may only throw IOException, so other failures are wrapped.
				throw new IOException(e);
			} finally {
				fc.release();
			}
		}
	}

	@BeforeClass
	public static void iniciar() throws Exception {
		// Security parameters are initialized before the server starts.
		InicializadorParametrosFWSecurity.inicializar();
		// Port 0 lets the system choose a free port; login reads it back from the first connector.
		jetty = new Server(0);
		ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.SESSIONS);
		// Makes Mojarra load its configuration although no FacesServlet is mapped.
		ctx.setInitParameter("com.sun.faces.forceLoadConfiguration", "true");
		ctx.addEventListener(new ConfigureListener());
		ctx.addServlet(new ServletHolder(new LoginServlet()), "/login");
		jetty.setHandler(ctx);
		jetty.start();
	}

	@AfterClass
	public static void parar() throws Exception {
		jetty.stop();
	}

	static String login(String usuario, String senha) throws IOException {
		// User and password are URL-encoded, since they go in the query string.
		URL url = new URL("http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/login?user="
				+ URLEncoder.encode(usuario, "UTF-8") + "&pass=" + URLEncoder.encode(senha, "UTF-8"));
		InputStream in = ((HttpURLConnection) url.openConnection()).getInputStream();
		try {
			// The "\\A" delimiter makes next() return the whole body; an empty body would throw
			// NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/** Saída do login de um usuário: senha errada, portal (subject na sessão, último acesso), senha expirada, sem dados. */
	@Test
	public void saidaDoLogin() throws Exception {
		UsuarioTO usuario = UsuarioServicesTest.novoUsuario("saidalogin_" + System.currentTimeMillis());
		usuario.setCodSenha("Senha9");
		DAOFactory.getDAO(IUsuarioDAO.class).create(usuario);
		IUsuarioServices usuarioServices = AbstractUsuarioServicesFactory.getInstance().getService();
		try {
			// The user is linked to organization 1 and to a role before logging in.
			AbstractOrganizacaoServicesFactory.getInstance().getService().associarOrganizacaoUsuario(OrganizacaoServicesTest.orgUsuario(1L, usuario.getCodLogin()));
			usuarioServices.associarUsuarioPapel(UsuarioServicesTest.vinculo(usuario.getCodLogin()));
			// Wrong password: outcome "login", one message with the invalid_user_password text, no
			// Subject.
			assertEquals("login|" + BundleResolver.traduzBundle("invalid_user_password", BundleResolver.BUNDLE_PADRAO) + ";|false",
					login(usuario.getCodLogin(), "errada"));
			assertEquals("toPortal||true", login(usuario.getCodLogin(), "Senha9"));
			// A successful login must record the last access date.
			assertNotNull(usuarioServices.buscarUsuarioPorCodigo(usuario.getCodLogin()).getDtUltimoAcesso());
			// Date(0) is the epoch, so the password is already expired on the next login.
			SecurityFactory.getInstance().getUserServices().setPasswordExpireDate(usuario.getCodLogin(), new Date(0));
			assertEquals("toPrimeiroAcesso|" + BundleResolver.traduzBundle(new MensagemBundle("", "user_data_expiracao", usuario.getCodLogin(), false)) + ";|false",
					login(usuario.getCodLogin(), "Senha9"));
			// Empty credentials: the pattern requires outcome "login", exactly two messages each
			// ending in ';', and no Subject.
			assertTrue(login("", "").matches("login\\|[^;]+;[^;]+;\\|false"));
		} finally {
			// Removes the user whatever the outcome.
			SecTestDb.clean(usuario.getCodLogin());
		}
	}
}
