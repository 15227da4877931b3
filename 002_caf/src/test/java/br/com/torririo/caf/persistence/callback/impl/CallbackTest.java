/*
 * Calls CallbackCreateImpl.preSave and CallbackUpdateImpl.preUpdate directly on an in-memory
 * Auditable entity, whose context holds the user name under AbstractSimpleContext.USER_NAME. The
 * create callback sets the creation user and time and leaves the update time null. The update
 * callback takes the user currently in the same context, which the test changes between the two
 * calls, and leaves the creation user as it was. With no context, preUpdate throws a
 * PersistenceException whose nested exception is also a PersistenceException.
 */
package br.com.torririo.caf.persistence.callback.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.torririo.caf.context.AbstractSimpleContext;
import br.com.torririo.caf.context.SimpleContext;
import br.com.torririo.caf.exception.PersistenceException;
import br.com.torririo.caf.persistence.audit.Auditable;

import java.util.Date;

import org.junit.Test;

/**
 * The create and update callbacks stamp an Auditable entity with the time and the user of its
 * persistence context, and refuse an entity without one.
 */
public class CallbackTest {

	@Test
	public void stampsAuditableEntity() {
		Entidade entidade = new Entidade();
		entidade.context = new SimpleContext();
		entidade.context.put(AbstractSimpleContext.USER_NAME, "ana");
		// The first argument is null; the test expects the callbacks to need only the entity and
		// its context.
		new CallbackCreateImpl().preSave(null, entidade);
		assertEquals("ana", entidade.createUser);
		assertNotNull(entidade.createTime);
		assertNull(entidade.updateTime);

		// Changing the user in the same context checks that preUpdate reads the user at call time:
		// update gets "rui" while create stays "ana".
		entidade.context.put(AbstractSimpleContext.USER_NAME, "rui");
		new CallbackUpdateImpl().preUpdate(null, entidade);
		assertEquals("rui", entidade.updateUser);
		assertEquals("ana", entidade.createUser);
		assertNotNull(entidade.updateTime);

		// Without a context there is no user to stamp, so the call must throw instead of writing
		// null.
		entidade.context = null;
		try {
			new CallbackUpdateImpl().preUpdate(null, entidade);
			fail();
		} catch (PersistenceException exc) {
			assertTrue(exc.getNestedException() instanceof PersistenceException);
		}
	}

	/**
	 * The fields are package-private so the test can read them and swap the context directly,
	 * while the callbacks go through the Auditable setters.
	 */
	private static class Entidade implements Auditable {
		AbstractSimpleContext context;
		Date createTime, updateTime;
		String createUser, updateUser;

		public void setCreateTimestamp(Date createTimestamp) {
			createTime = createTimestamp;
		}

		public void setCreateUserIdentifier(String createUserIdentifier) {
			createUser = createUserIdentifier;
		}

		public void setLastUpdateTimestamp(Date lastUpdateTimestamp) {
			updateTime = lastUpdateTimestamp;
		}

		public void setLastUpdateUserIdentifier(String lastUpdateUserIdentifier) {
			updateUser = lastUpdateUserIdentifier;
		}

		public AbstractSimpleContext getContext() {
			return context;
		}

		public Date getCreateTimestamp() {
			return createTime;
		}

		public String getCreateUserIdentifier() {
			return createUser;
		}

		public Date getLastUpdateTimestamp() {
			return updateTime;
		}

		public String getLastUpdateUserIdentifier() {
			return updateUser;
		}
	}
}
