package br.com.torririo.caf.context;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementação simples de um contexto baseandose na classe HashMap
 */
public class SimpleContext extends AbstractSimpleContext
{
	/**
	 * HashMap accepts null keys and values; contains can tell a key mapped to null from an absent
	 * key, but get returns null for both.
	 */
	private Map _hash = new HashMap();

	/**
	 * Define um par chave-valor.
	 * Qualquer par anteriormente definido com a mesma chave
	 * será substituído
	 * 
	 * @param key
	 * @param value
	 */
	public void put(Object key, Object value)
	{
		_hash.put(key, value);
	}

	/**
	 * Retorna o valor associado a <em>key</em>
	 *  
	 * @param key
	 * @return Object
	 */
	public Object get(Object key)
	{
		return _hash.get(key);
	}

	/**
	 * Retorna true se a hash associada a esse contexto
	 * contiver algum par chave-valor com <em>key</em>
	 * @param key
	 * @return
	 */
	public boolean contains(Object key)
	{
		return _hash.containsKey(key);
	}
	
	/**
	 * Remove um par chave-valor da hash
	 * @param key
	 */
	public void remove(Object key)
	{
		_hash.remove(key);
	}
}
