/*
 * PoolFactory hands out pools built from a PoolableObjectFactory, and Contador counts how often it
 * creates, activates and passivates objects. The first test expects a second request with another
 * Contador, another size and the opposite flag to return the same pool, still with its first
 * settings. Outro gives the second test a factory of a different class, so that test works on a
 * new one-object pool.
 */
package br.com.torririo.caf.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.NoSuchElementException;

import org.junit.Test;

/**
 * PoolFactory lends the objects a PoolableObjectFactory makes, takes them back for reuse, and a
 * non-synchronized pool fails at once when all its objects are lent.
 */
public class PoolFactoryTest {

	/**
	 * The counters let the test check how often the pool called each lifecycle method; makeObject
	 * numbers its objects "obj1", "obj2" and so on.
	 */
	static class Contador implements PoolableObjectFactory {
		int criados, ativados, passivados;
		public Object makeObject() { return new StringBuffer("obj" + (++criados)); }
		public void destroyObject(Object obj) {}
		public boolean validateObject(Object obj) { return true; }
		public void activateObject(Object obj) { ativados++; }
		public void passivateObject(Object obj) { passivados++; }
	}

	/**
	 * An empty subclass, only so that its class differs from Contador.
	 */
	static class Outro extends Contador {}

	@Test
	public void emprestaEDevolve() throws Exception {
		Contador factory = new Contador();
		Pool pool = PoolFactory.getInstance().getPool(factory, 1, true);
		assertSame(pool, PoolFactory.getInstance().getPool(new Contador(), 5, false));
		assertTrue(pool.getSynchronized());
		assertEquals(1, pool.getPoolSize());

		Object obj = pool.getObject();
		pool.freeObject(obj);
		// The freed object is lent again rather than a new one being made.
		assertSame(obj, pool.getObject());
		assertEquals(1, factory.criados);
		// One object made; activated on each of the two getObject calls; passivated once, on
		// freeObject.
		assertEquals(2, factory.ativados);
		assertEquals(1, factory.passivados);
	}

	@Test
	public void assincronoEsgotado() throws Exception {
		Pool pool = PoolFactory.getInstance().getPool(new Outro(), 1, false);
		assertFalse(pool.getSynchronized());
		// The only object of this size-1 pool is lent and never freed, so the next request has
		// nothing to lend.
		pool.getObject();
		try {
			pool.getObject();
			fail("pool esgotado");
		} catch (NoSuchElementException e) {
			// esperado: maxWait de 1 ms
		}
	}
}
