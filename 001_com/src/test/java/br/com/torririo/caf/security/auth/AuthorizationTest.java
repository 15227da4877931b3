/*
 * Checks Authorization.authorize against date and hour windows. The first test goes through the
 * real services: it creates profiles whose windows include or exclude today, binds them to a user
 * in domain 1 and logs in to obtain the Subject. The second test builds the Subject by hand. Each
 * of its permission principals carries one bound that either holds or fails at the current moment,
 * so authorize is tested on its own.
 */
package br.com.torririo.caf.security.auth;

import static org.junit.Assert.fail;

import java.util.Date;

import javax.security.auth.Subject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.PermissionServices;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.ProfileServices;
import br.com.torririo.caf.security.SecTestDb;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.util.DateUtil;

/**
 * Authorization.authorize over the Subject of a login, with the profiles' date/time windows.
 */
public class AuthorizationTest {

	/**
	 * One day in milliseconds: 24*60*60*1000 = 86,400,000; the long literal keeps products such as
	 * 7 * DIA in long arithmetic.
	 */
	private static final long DIA = 24L * 60 * 60 * 1000;

	/**
	 * Shared by both tests; set in limpa, which runs before any test.
	 */
	private static Authorization authz;

	/**
	 * Runs before and after the class, removing the authorize_ users, profiles and permissions of
	 * earlier runs.
	 */
	@BeforeClass
	@AfterClass
	public static void limpa() throws Exception {
		SecTestDb.clean("authorize_");
		authz = AuthFactory.getInstance().getAuthorization();
	}

	/**
	 * Passes only when authorize throws AuthorizationException; any other exception escapes and
	 * fails the test.
	 */
	private static void recusa(Subject subject, String permissao) throws Exception {
		try {
			authz.authorize(subject, permissao);
			fail("autorizou " + permissao);
		} catch (AuthorizationException e) {
			// esperado
		}
	}

	/** A permission inside its profile's window is granted, one outside it and an unknown one are refused. */
	@Test
	public void autorizaDentroDaJanelaERecusaFora() throws Exception {
		SecurityFactory sf = SecurityFactory.getInstance();
		PermissionServices perms = sf.getPermissionServices();
		ProfileServices profs = sf.getProfileServices();
		long hoje = System.currentTimeMillis();
		// Window from yesterday to tomorrow, covering the whole day in hours, so the current
		// moment always lies inside it.
		Profile dentro = profs.insertProfile("authorize_dentro", new Permission[] {perms.insertPermission("authorize_dentro", null)},
				new Date(hoje - DIA), new Date(hoje + DIA), DateUtil.getHour(0, 0, 0), DateUtil.getHour(23, 59, 59));
		// Date window that ended yesterday, with no hour limits, so it is refused at any time of
		// day.
		Profile fora = profs.insertProfile("authorize_fora", new Permission[] {perms.insertPermission("authorize_fora", null)},
				new Date(hoje - 7 * DIA), new Date(hoje - DIA), null, null);
		sf.getUserServices().createUser(sf.createUser("authorize_user", "authorizepwd", null, null, false, null));
		profs.bindProfilesToUserAndDomain(new Profile[] {dentro, fora}, "authorize_user", sf.createDomain("1", null));

		// Logs in for domain 1, the domain the profiles were bound to just above.
		Subject subject = AuthFactory.getInstance().getAuthentication().login("authorize_user", "authorizepwd", null, null, "1");
		authz.authorize(subject, "authorize_dentro");
		recusa(subject, "authorize_fora");
		// Never created: an unknown permission is refused just like one outside its window.
		recusa(subject, "authorize_outra");
	}

	/** authorize itself checks each bound of the principal's window (strictly: a bound equal to now passes). */
	@Test
	public void authorizeConfereCadaLimiteDaJanela() throws Exception {
		// ontem and amanha are one DIA either side of this day-level date.
		Date hoje = DateUtil.getDate(new Date());
		Date ontem = new Date(hoje.getTime() - DIA), amanha = new Date(hoje.getTime() + DIA);
		Subject subject = new Subject();
		subject.getPrincipals().add(new LoginPrincipal("authorize_user"));
		subject.getPrincipals().add(new PermissionPrincipal("authorize_hoje", hoje, hoje, DateUtil.getHour(0, 0, 0), null));
		// Each principal below breaks exactly one bound: amanha starts tomorrow, ontem ended
		// yesterday, cedo's hours end at 00:00:00, and tarde's hours start at 23:59:59.
		subject.getPrincipals().add(new PermissionPrincipal("authorize_amanha", amanha, null, null, null));
		subject.getPrincipals().add(new PermissionPrincipal("authorize_ontem", null, ontem, null, null));
		subject.getPrincipals().add(new PermissionPrincipal("authorize_cedo", null, null, null, DateUtil.getHour(0, 0, 0)));
		subject.getPrincipals().add(new PermissionPrincipal("authorize_tarde", null, null, DateUtil.getHour(23, 59, 59), null));

		authz.authorize(subject, "authorize_hoje");
		recusa(subject, "authorize_amanha");
		recusa(subject, "authorize_ontem");
		recusa(subject, "authorize_cedo");
		recusa(subject, "authorize_tarde");
	}
}
