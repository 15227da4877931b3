package br.com.torririo.caf.security.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.security.auth.Subject;

import org.junit.Test;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.security.auth.impl.AuthorizationWebServicesImpl;

/**
 * Authorization, web-services variant (security/webServices set, caf-config-ws.xml, loaded before any other
 * class reads the config): the Subject comes from the remote side, authorization runs here.
 */
public class AuthorizationWebServicesTest {

	/** A permission is granted only with each of its dot-separated parents. */
	@Test
	public void exigeCadaPermissaoPai() throws Exception {
		Config.getInstance().init("caf-config-ws.xml");
		Authorization authz = AuthFactory.getInstance().getAuthorization();
		assertEquals(AuthorizationWebServicesImpl.class, authz.getClass());
		Subject subject = new Subject();
		subject.getPrincipals().add(new LoginPrincipal("authzws_user"));
		subject.getPrincipals().add(new PermissionPrincipal("modulo"));
		subject.getPrincipals().add(new PermissionPrincipal("modulo.cadastro.incluir"));
		subject.getPrincipals().add(new PermissionPrincipal("modulo.consulta"));
		subject.getPrincipals().add(new PermissionPrincipal("modulo.consulta.listar"));

		authz.authorize(subject, "modulo.consulta.listar");
		try {
			authz.authorize(subject, "modulo.cadastro.incluir");
			fail("autorizou sem modulo.cadastro");
		} catch (AuthorizationException e) {
			// esperado
		}
	}
}
