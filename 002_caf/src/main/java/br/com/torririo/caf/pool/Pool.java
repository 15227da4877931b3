package br.com.torririo.caf.pool;

/**
 * Each object taken with getObject should go back through freeObject, or it stays counted as
 * active.
 */
public interface Pool {
	/**
	 * @return objeto vindo do pool
	 */
	Object getObject() throws Exception;
	
	/**
	 * Libera objeto de volta pro pool
	 * @param obj
	 * @throws Exception
	 */
	void freeObject(Object obj) throws Exception;
	
	/**
	 * @return informa se pool é sincronizado ou assincrono
	 */
	boolean getSynchronized();
	
	/**
	 * @return tamanho máximo do pool
	 */
	int getPoolSize();
}
