package br.com.torririo.caf.pool;

/**
 * Factory dos objetos de um <code>Pool</code>: cria, valida, ativa, passiva e
 * destroi os objetos emprestados pelo pool.
 */
public interface PoolableObjectFactory {
	Object makeObject() throws Exception;

	void destroyObject(Object obj) throws Exception;

	boolean validateObject(Object obj);

	void activateObject(Object obj) throws Exception;

	void passivateObject(Object obj) throws Exception;
}
