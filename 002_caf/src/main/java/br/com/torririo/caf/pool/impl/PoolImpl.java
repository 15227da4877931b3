/*
 * Adapts a commons-pool GenericObjectPool to the Pool interface, wrapping the caller's factory in
 * PoolableObjectFactoryImpl so the pool drives its lifecycle calls.
 */
package br.com.torririo.caf.pool.impl;

import br.com.torririo.caf.pool.Pool;
import br.com.torririo.caf.pool.PoolableObjectFactory;

import org.apache.commons.pool.impl.GenericObjectPool;

public class PoolImpl implements Pool {
	private GenericObjectPool _pool;
	
	public PoolImpl(PoolableObjectFactory objFactory, int size, boolean sync) {
		// Both modes block when exhausted; sync waits without limit (maxWait -1) while async waits
		// 1 ms, and getSynchronized reads that 1 back to tell the modes apart.
		if (sync)
		{
			_pool = new GenericObjectPool(new PoolableObjectFactoryImpl(objFactory), 
										  size,
										  GenericObjectPool.WHEN_EXHAUSTED_BLOCK,
										  -1);
		}
		else
			_pool = new GenericObjectPool(new PoolableObjectFactoryImpl(objFactory), 
					  size,
					  GenericObjectPool.WHEN_EXHAUSTED_BLOCK,
					  1);
	}
	
	public Object getObject() throws Exception {
		return _pool.borrowObject();
	}

	public void freeObject(Object obj) throws Exception {
		_pool.returnObject(obj);
	}
	
	public boolean getSynchronized() {
		if (_pool.getMaxWait() == 1)
			return false;
		
		return true;
	}
	
	public int getPoolSize() {
		// Equals the size passed to the constructor, used as maxActive.
		return _pool.getMaxActive();
	}
}
