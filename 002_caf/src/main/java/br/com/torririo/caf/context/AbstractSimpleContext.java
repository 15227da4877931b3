package br.com.torririo.caf.context;

/**
 * Classe abstrata para definição de um contexto simples
 * A ideia é manter pares chave-valor em um hashtable
 * associado a esse contexto
 */
public abstract class AbstractSimpleContext
{
	/**
	 * Shared key for storing the user name in a context; the implementations treat it like any
	 * other key.
	 */
	public static final String USER_NAME = "userName";
	
	/**
	 * Define um par chave-valor.
	 * Qualquer par anteriormente definido com a mesma chave
	 * será substituído
	 * 
	 * @param key
	 * @param value
	 */
	public abstract void put(Object key, Object value);

	/**
	 * Retorna o valor associado a <em>key</em>
	 *  
	 * @param key
	 * @return Object
	 */
	public abstract Object get(Object key);

	/**
	 * Retorna true se a hash associada a esse contexto
	 * contiver algum par chave-valor com <em>key</em>
	 * @param key
	 * @return
	 */
	public abstract boolean contains(Object key);

	/**
	 * Remove um par chave-valor da hash
	 * @param key
	 */
	public abstract void remove(Object key);

}
