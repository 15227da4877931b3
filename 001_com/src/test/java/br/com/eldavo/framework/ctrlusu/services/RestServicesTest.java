/*
 * Starts the web application from src/main/webapp in an embedded Jetty on a free port. Setup
 * creates a user in organization 1 and profile 1, who then includes a Cadastral organization, and
 * the tests call the REST endpoints as an HTTP client and compare the JSON text. The static fields
 * carry the server, user and organization from setup into the tests and teardown. abrir sends a
 * POST, with a session cookie if given, and ler reads the whole reply. Tests run in name order, so
 * login uses "Senha1" before senha replaces it with "Nova22".
 */
package br.com.eldavo.framework.ctrlusu.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import br.com.eldavo.framework.ctrlusu.dao.IUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.integration.proxy.CarregaModulosDataProxy;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.util.BundleResolver;
import br.com.torririo.caf.security.SecTestDb;

/**
 * Os serviços REST do controle de usuários na aplicação web (src/main/webapp) no Jetty, chamados por
 * HTTP como um cliente (POST de formulário, JSON de volta), com um usuário na organização 1 e no papel 1 que
 * inclui uma organização Cadastral. A ordem dos testes importa: senha troca a senha que login usa.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RestServicesTest {

	/**
	 * Shared from iniciar to every test and to parar; filled once per class.
	 */
	static Server jetty;
	static UsuarioTO usuario;
	static OrganizacaoTO cadastral;

	@BeforeClass
	public static void iniciar() throws Exception {
		// Port 0 lets the system choose a free port; abrir reads the real one from the first
		// connector.
		jetty = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// A web application that fails to start makes jetty.start() throw, so setup fails rather
		// than the tests calling an unavailable context.
		webapp.setThrowUnavailableOnStartupException(true);
		jetty.setHandler(webapp);
		jetty.start();
		usuario = UsuarioServicesTest.novoUsuario("restsvc_" + System.currentTimeMillis());
		// "Senha1" is the password login sends and senha replaces.
		usuario.setCodSenha("Senha1");
		usuario.setDtUltimoAcesso(new Timestamp(System.currentTimeMillis()));
		DAOFactory.getDAO(IUsuarioDAO.class).create(usuario);
		// The user is linked to organization 1 and to profile 1 there, which lets the user include
		// the organization below.
		AbstractOrganizacaoServicesFactory.getInstance().getService().associarOrganizacaoUsuario(OrganizacaoServicesTest.orgUsuario(1L, usuario.getCodLogin()));
		AbstractUsuarioServicesFactory.getInstance().getService().associarUsuarioPapel(UsuarioServicesTest.vinculo(usuario.getCodLogin()));
		cadastral = OrganizacaoServicesTest.nova("REST Cadastral " + usuario.getCodLogin(), 1L, usuario.getCodLogin());
		cadastral.setTipoOrg(TipoOrgEnum.CADASTRAL);
		// Inclusion fills the organization's code, which organizacoes and parar read.
		AbstractOrganizacaoServicesFactory.getInstance().getService().incluirOrganizacao(cadastral);
	}

	@AfterClass
	public static void parar() throws Exception {
		try {
			IOrganizacaoServices orgServices = AbstractOrganizacaoServicesFactory.getInstance().getService();
			// Removes the organization's links to profile 1 and to the user before excluding it,
			// then cleans the user's rows.
			orgServices.desassociarOrganizacaoPapel(OrganizacaoServicesTest.orgPapel(cadastral.getCodDominio(), 1L));
			orgServices.desassociarOrganizacaoUsuario(OrganizacaoServicesTest.orgUsuario(cadastral.getCodDominio(), usuario.getCodLogin()));
			OrganizacaoTO org = orgServices.buscarOrganizacaoPorId(cadastral.getCodDominio());
			org.setUsuUltAlteracao("admin");
			orgServices.excluirOrganizacao(org);
			SecTestDb.clean(usuario.getCodLogin());
		} finally {
			// The server stops even if cleanup throws.
			jetty.stop();
		}
	}

	static HttpURLConnection abrir(String caminho, String corpo, String tipo) throws IOException {
		return abrir(caminho, corpo, tipo, null);
	}

	static HttpURLConnection abrir(String caminho, String corpo, String tipo, String cookie) throws IOException {
		// Targets the loopback address with the "/rest" prefix. The cookie header is set only when
		// a cookie is given.
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort()
				+ "/rest" + caminho).openConnection();
		con.setRequestMethod("POST");
		if (cookie != null) {
			con.setRequestProperty("Cookie", cookie);
		}
		// Writing and closing the UTF-8 body sends the request; the reply is read later by ler,
		// after headers can be inspected.
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", tipo);
		OutputStream out = con.getOutputStream();
		out.write(corpo.getBytes("UTF-8"));
		out.close();
		return con;
	}

	static String ler(HttpURLConnection con) throws IOException {
		InputStream in = con.getInputStream();
		try {
			// The "\\A" delimiter makes the Scanner return the entire stream as one token; an
			// empty body would throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	static String post(String caminho, String corpo, String tipo) throws IOException {
		return ler(abrir(caminho, corpo, tipo));
	}

	static String post(String caminho, String formulario) throws IOException {
		// Form encoding is the default for every call except modulos-data.
		return post(caminho, formulario, "application/x-www-form-urlencoded");
	}

	/** auth (principais; senha errada dá a mensagem), login com o hash abre a sessão, principais da organização (só com a sessão). */
	@Test
	public void login() throws Exception {
		String login = usuario.getCodLogin();
		// A right password gets back the principals, among them the login principal named after
		// the user.
		String auth = post("/login/auth", "user=" + login + "&pass=Senha1");
		assertTrue(auth, auth.contains("{\"nome\":\"" + login + "\",\"tipo\":\"br.com.torririo.caf.security.auth.LoginPrincipal\"}"));
		// A wrong password gets only the translated "invalid_user_password" message.
		assertEquals("{\"auth\":{\"message\":\"" + BundleResolver.traduzBundle("invalid_user_password", BundleResolver.BUNDLE_PADRAO) + "\"}}",
				post("/login/auth", "user=" + login + "&pass=errada"));
		// The regex pulls the "hash" value from the auth reply. It is URL-encoded and sent as
		// pass, so /login/login takes the hash where auth took the password.
		HttpURLConnection con = abrir("/login/login", "user=" + login + "&pass=" + URLEncoder.encode(auth.replaceAll(".*\"hash\":\"([^\"]+)\".*", "$1"), "UTF-8"),
				"application/x-www-form-urlencoded");
		String sessao = ler(con);
		// The login body is the session id, and Set-Cookie must begin with "JSESSIONID=" and that
		// id. The next call sends it back to reach the organization principal.
		assertTrue(con.getHeaderField("Set-Cookie").startsWith("JSESSIONID=" + sessao));
		assertTrue(ler(abrir("/login/selecionaOrgContexto/" + login + "/1", "", "application/x-www-form-urlencoded", "JSESSIONID=" + sessao))
				.contains("{\"nome\":1,\"tipo\":\"br.com.torririo.caf.security.auth.DomainPrincipal\"}"));
		// The same call with no cookie gets the not-authenticated message formatted with the
		// login.
		assertEquals("{\"auth\":{\"message\":\"" + BundleResolver.traduzBundle(new MensagemBundle("", "msg_erroUsuarioNaoAutenticado", login, false))
				+ "\"}}", post("/login/selecionaOrgContexto/" + login + "/1", ""));
	}

	/**
	 * alterarSenha recusa a confirmação diferente e a senha curta (pelo passwordValidator do WEB-INF/caf-config.xml)
	 * e troca a senha; condicoesNovaSenha lista as regras.
	 */
	@Test
	public void senha() throws Exception {
		// The form ends at "confirmNewPass=": appending "Outra2" makes a mismatched confirmation,
		// and appending "Nova22" a matching one.
		String form = "user=" + usuario.getCodLogin() + "&pass=Senha1&newPass=Nova22&confirmNewPass=";
		assertEquals("{\"password\":{\"mensagem\":\"" + BundleResolver.traduzBundle("novasenha_confirmacao_diferentes", BundleResolver.BUNDLE_PADRAO)
				+ "\"}}", post("/user/alterarSenha", form + "Outra2"));
		// "abc" breaks the configured six-character minimum, and the validator's own text comes
		// back.
		assertEquals("{\"password\":{\"mensagem\":\"A senha deve ter no mínimo 6 caracteres.\"}}",
				post("/user/alterarSenha", "user=" + usuario.getCodLogin() + "&pass=Senha1&newPass=abc&confirmNewPass=abc"));
		// Success returns only a hash; the auth call after it proves "Nova22" now works.
		assertTrue(post("/user/alterarSenha", form + "Nova22").matches("\\{\"password\":\\{\"hash\":\"[^\"]+\"}}"));
		assertTrue(post("/login/auth", "user=" + usuario.getCodLogin() + "&pass=Nova22").contains("LoginPrincipal"));
		// Both rules come back in a fixed order, which the exact match depends on.
		assertEquals("{\"root\":{\"condicoes\":[\"A senha deve ter no mínimo 6 caracteres.\",\"A senha não pode ser igual às últimas 3 senhas.\"]}}",
				post("/user/condicoesNovaSenha", ""));
	}

	/** Organizações cadastrais do usuário (com o nome) e usuários da organização. */
	@Test
	public void organizacoes() throws Exception {
		// matches needs the whole body to fit, so the list must begin with the created
		// organization's code and then its name.
		assertTrue(post("/org/listarCadastrais/" + usuario.getCodLogin(), "").matches(
				"\\[\\{\"org\":\\{\"codigoDominio\":" + cadastral.getCodDominio() + ",.*\"nome\":\"" + cadastral.getNomDominio() + "\".*"));
		assertTrue(post("/org/listarUsuariosPorOrg/" + cadastral.getCodDominio(), "").contains("\"codigoLogin\":\"" + usuario.getCodLogin() + "\""));
	}

	/** modulos-data guarda o XML enviado, que o CarregaModulosData devolve. */
	@Test
	public void modulosData() throws Exception {
		String xml = "<modulos><modulo nome=\"Módulo dos serviços REST\"/></modulos>";
		// The charset keeps the accented text intact, and the endpoint answers "OK".
		assertEquals("OK", post("/custom/modulos-data", xml, "application/xml; charset=UTF-8"));
		// Jetty runs in this JVM, so the proxy here sees the same stored XML.
		assertEquals(xml, CarregaModulosDataProxy.getInstance().getModulosData());
	}
}
