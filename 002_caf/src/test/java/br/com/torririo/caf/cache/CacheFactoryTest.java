/*
 * Tests caches by timing: an entry with a short timeout must be gone after a one-second sleep,
 * while an entry without one survives until invalidate.
 */
package br.com.torririo.caf.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * A cache from CacheFactory keeps its entries, and its sweeper drops an entry once its timeout
 * has passed.
 */
public class CacheFactoryTest {

	@Test
	public void putGetAndTimeout() throws Exception {
		Cache cache = CacheFactory.getInstance().getCache("cacheFactoryTest");
		// getCache returns the same instance for the same name.
		assertSame(cache, CacheFactory.getInstance().getCache("cacheFactoryTest"));
		cache.put("fica", "A");
		cache.put("expira", "B", 200, Cache.ENTERED_TIME);
		assertEquals("A", cache.get("fica"));
		assertEquals("B", cache.get("expira"));
		// The sleep far exceeds the 200 ms timeout, so the sweeper has time to run.
		Thread.sleep(1000);
		assertNull(cache.get("expira"));
		assertEquals("A", cache.get("fica"));
		cache.invalidate();
		assertNull(cache.get("fica"));
	}

	@Test
	public void newSweepIntervalAppliesToARunningSweeper() throws Exception {
		br.com.torririo.caf.cache.impl.Cache cache = new br.com.torririo.caf.cache.impl.Cache(200);
		Thread.sleep(100);
		cache.setSleep(200);
		cache.put("expira", "B", Cache.ENTERED_TIME);
		Thread.sleep(1000);
		assertNull(cache.get("expira"));
	}

	@Test
	public void sweeperKeepsRunningWhilePutting() throws Exception {
		Cache cache = CacheFactory.getInstance().getCache("cacheFactoryTestPuts");
		long fim = System.currentTimeMillis() + 1000;
		// Puts continuously for one second over 1000 rotating keys; the last entry must still
		// expire, which shows the puts do not starve the sweeper.
		for (int i = 0; System.currentTimeMillis() < fim; i++) {
			cache.put("k" + (i % 1000), "v", 100, Cache.ENTERED_TIME);
		}
		cache.put("expira", "B", 100, Cache.ENTERED_TIME);
		Thread.sleep(1000);
		assertNull(cache.get("expira"));
	}
}
