package br.com.torririo.caf.pool;

import br.com.torririo.caf.pool.impl.PoolImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory para o pool de objetos. Mantém um pool por classe de factory de objetos.
 */
public class PoolFactory {
	private static PoolFactory _instance = null;
	private static Map _mapPoll = null;
	
	private PoolFactory() {
		// _mapPoll is static but only assigned here, so it stays null until getInstance first
		// runs.
		_mapPoll = new HashMap();
	}
	
	/**
	 * @return instancia da classe
	 */
	public static synchronized PoolFactory getInstance() {
		if (_instance == null)
			_instance = new PoolFactory();
		
		return _instance;
	}
	
	/**
	 * @param objFactory Factory de objetos
	 * @param size tamanho do pool
	 * @param sync pool é sincronizado ou assincrono
	 * @return objeto Pool 
	 */
	public synchronized Pool getPool(PoolableObjectFactory objFactory, int size, boolean sync) {
		// Pools are keyed by factory class name. Size and sync only apply on the first call for a
		// class; later calls return the existing pool unchanged.
		Pool pool = (Pool) _mapPoll.get(objFactory.getClass().getName());
		
		if (pool == null)
		{
			pool = new PoolImpl(objFactory, size, sync);
			_mapPoll.put(objFactory.getClass().getName(), pool);
		}
		
		return pool;
	}
}
