package br.com.torririo.caf.security.impl.ejb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.security.auth.Subject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.AbstractPerfilServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.AbstractPermissaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IPermissaoServices;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.services.proxy.UsuarioServicesEJBProxy;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.dataprovider.DBDataProvider;
import br.com.torririo.caf.dataprovider.ProxyDataProvider;
import br.com.torririo.caf.security.CryptoServices;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.UserServices;
import br.com.torririo.caf.security.audit.AuditFactory;
import br.com.torririo.caf.security.audit.AuditServices;
import br.com.torririo.caf.security.auth.AuthFactory;
import br.com.torririo.caf.security.auth.Authorization;
import br.com.torririo.caf.security.auth.AuthorizationException;
import br.com.torririo.caf.security.auth.data.AuthDataFactory;
import br.com.torririo.caf.security.auth.error.ErrorManager;
import br.com.torririo.caf.security.auth.error.ErrorManagerFactory;
import br.com.torririo.caf.security.auth.login.LoginManager;
import br.com.torririo.caf.security.auth.login.LoginManagerFactory;

/**
 * The EJB 2.x facades: the session beans of META-INF/ejb-jar.xml in OpenEJB's embedded container (started by
 * the first lookup, once for the class), each reached through the code's own lookup path against PostgreSQL:
 * security useEjb="true" (caf-config-ejb.xml), <x>Service.factory.useLocator=ON (fwsynchro-ejb.properties) and
 * ProxyDataProvider. The config is read before any other class reads it: this class needs a JVM of its own.
 */
public class EjbFacadesTest {

	@BeforeClass
	public static void configura() throws Exception {
		// Generic naming and the ctrlusu proxies take the InitialContext factory from the environment.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.LocalInitialContextFactory");
		// Each bean is bound under its ejb-name, the JNDI name that the code looks up.
		System.setProperty("openejb.jndiname.format", "{ejbName}");
		Config.getInstance().init("caf-config-ejb.xml");
		Field parametros = br.com.eldavo.framework.config.Config.class.getDeclaredField("parametros");
		parametros.setAccessible(true);
		((Properties) parametros.get(br.com.eldavo.framework.config.Config.getInstance()))
				.load(EjbFacadesTest.class.getResourceAsStream("/fwsynchro-ejb.properties"));
		SecTestDb.clean("ejbfacade_");
		SecurityFactory sf = SecurityFactory.getInstance();
		sf.getUserServices().createUser(sf.createUser("ejbfacade_user", "ejbfacadepwd", null, null, false, null));
	}

	@AfterClass
	public static void limpa() throws Exception {
		SecTestDb.clean("ejbfacade_");
	}

	/** The user, profile, permission and parameters services are one session bean. */
	@Test
	public void security() throws Exception {
		SecurityFactory sf = SecurityFactory.getInstance();
		UserServices users = sf.getUserServices();
		assertTrue(users instanceof SecurityBean);
		assertEquals("ejbfacade_user", users.findUser("ejbfacade_user").getLogin());
		assertNotNull(sf.getParametersServices().findParameters());
	}

	/** Crypto: a key pair stored by the bean encrypts and decrypts. */
	@Test
	public void crypto() throws Exception {
		CryptoServices crypto = SecurityFactory.getInstance().getCryptoServices();
		byte[] texto = "texto do bean".getBytes("UTF-8");
		crypto.generateKeyPair("ejbfacade_user");
		assertArrayEquals(texto, crypto.decrypt("ejbfacade_user", crypto.encrypt("ejbfacade_user", texto)));
	}

	/** The Subject of a login crosses the bean; a permission of its profile is granted, another refused with its exception. */
	@Test
	public void authorization() throws Exception {
		SecurityFactory sf = SecurityFactory.getInstance();
		Permission perm = sf.getPermissionServices().insertPermission("ejbfacade_perm", null);
		Profile perfil = sf.getProfileServices().insertProfile("ejbfacade_perfil", new Permission[] {perm});
		sf.getUserServices().createUser(sf.createUser("ejbfacade_authz", "ejbfacadepwd", null, null, false, null));
		sf.getProfileServices().bindProfilesToUserAndDomain(new Profile[] {perfil}, "ejbfacade_authz", sf.createDomain("1", null));
		Subject subject = AuthFactory.getInstance().getAuthentication().login("ejbfacade_authz", "ejbfacadepwd", null, null, "1");
		Authorization authz = AuthFactory.getInstance().getAuthorization();
		authz.authorize(subject, "ejbfacade_perm");
		try {
			authz.authorize(subject, "ejbfacade_outra");
			fail("autorizou ejbfacade_outra");
		} catch (AuthorizationException e) {
			// esperado
		}
	}

	/** AuthData. */
	@Test
	public void authData() throws Exception {
		assertTrue(AuthDataFactory.getInstance().getAuthData().userExists("ejbfacade_user"));
	}

	/** LoginManager. */
	@Test
	public void loginManager() throws Exception {
		LoginManager lm = LoginManagerFactory.getInstance().getLoginManager();
		lm.addLoginEntry("ejbfacade_user", null, null, "ejbfacade_conexao");
		assertNotNull(lm.getLoginEntry("ejbfacade_user", "ejbfacade_conexao"));
	}

	/** ErrorManager. */
	@Test
	public void errorManager() throws Exception {
		ErrorManager em = ErrorManagerFactory.getInstance().getErrorManager();
		em.setError("ejbfacade_user", "ejbfacade_token", ErrorManager.USER_BLOCKED);
		assertEquals(ErrorManager.USER_BLOCKED, em.getError("ejbfacade_user", "ejbfacade_token"));
	}

	/** Audit: the audit beans of the filter cross the bean. */
	@Test
	public void audit() throws Exception {
		AuditServices audit = AuditFactory.getInstance().getAuditServices();
		audit.auditOperation("ejbfacade_user", null, "127.0.0.20", "ejbfacade_operacao");
		assertEquals(1, audit.filterAuditOperations("ejbfacade_user", null, null, null, "ejbfacade_operacao").length);
	}

	/** The four ctrlusu services through their EJB proxies and *ServicesBean. */
	@Test
	public void ctrlusu() throws Exception {
		IUsuarioServices usuarios = AbstractUsuarioServicesFactory.getInstance().getService();
		assertTrue(usuarios instanceof UsuarioServicesEJBProxy);
		assertEquals("ejbfacade_user", usuarios.buscarUsuarioPorCodigo("ejbfacade_user").getCodLogin());
		assertEquals("Administração", AbstractOrganizacaoServicesFactory.getInstance().getService().buscarOrganizacaoPorId(1L).getNomDominio());
		assertTrue(AbstractPerfilServicesFactory.getInstance().getService().verificarPapelSeguranca(1L));
		IPermissaoServices permissoes = AbstractPermissaoServicesFactory.getInstance().getService();
		String nome = "ejbfacade_tela" + System.nanoTime();
		PermissaoTO permissao = new PermissaoTO();
		permissao.setNomPermissao(nome);
		permissoes.incluirPermissao(permissao);
		assertEquals(nome, permissoes.buscarPermissaoPorUK(nome).getNomPermissao());
	}

	/** ProxyDataProvider runs a DBDataProvider in EjbDataProviderFacade. */
	@Test
	public void dataProviderFacade() throws Exception {
		Map params = new HashMap();
		params.put("remoteClass", DBDataProvider.class.getName());
		params.put("contextId", "ejb");
		params.put("remoteParameters", "query,login");
		params.put("query", "select COD_LOGIN from T_SEC_USUARIO where COD_LOGIN = [@login]");
		params.put("login", "ejbfacade_user");
		ProxyDataProvider dp = new ProxyDataProvider();
		dp.init(params);
		assertEquals(Arrays.asList(Arrays.asList("ejbfacade_user")), dp.getData());
	}
}
