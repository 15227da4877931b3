package br.com.torririo.caf.context;

import java.util.HashMap;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Gerenciador de contexto baseado no uso da classe Thread associada
 * ao contexto. Essa thread mapeará uma hash que guardará objetos de
 * contexto
 */
public class ThreadBasedContextManager extends ContextManager
{
	private static final String CLASS_NAME = "ThreadBasedContextManager";

	/**
	 * Maps each Thread to its own HashMap; the outer map is synchronized and holds threads weakly,
	 * and each inner map is reached only through getThread.
	 */
	private Map _hashThread = Collections.synchronizedMap(new WeakHashMap());

    /**
     * Package-private; instances come from ContextManager.getInstance.
     */
    ThreadBasedContextManager() {}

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
		Map hash = getHash();
		hash.put(key, value);
	}

	/**
	 * Retorna o valor associado a <em>key</em>
	 *  
	 * @param key
	 * @return Object
	 */
	public Object get(Object key)
	{
		Map hash = getHash();
		return hash.get(key);
	}

	/**
	 * Retorna true se a hash associada a esse ContextManager
	 * contiver algum par chave-valor com <em>key</em>
	 * @param key
	 * @return
	 */
	public boolean contains(Object key)
	{
		//Recupera a instância corrente da hash
		Map hash = getHash();

		//Apenas a chave interessa aqui
		return hash.keySet().contains(key);
	}

	/**
	 * Remove um par chave-valor da hash
	 * @param key
	 */
	public void remove(Object key)
	{
		// getHash creates a map if none exists, so removing from an empty context creates one and
		// drops it again below.
		Map hash = getHash();

		//Remove o objeto
		hash.remove(key);

		//se não houver mais objetos na hash, essa entrada
		//no _hashThread deve ser removida
		if (hash.isEmpty())
		{
			// Drops the thread's entry once its map is empty, so the table keeps no empty maps
			// after a remove.
			removeHash();
		}
	}


	/**
	 * Every operation keys its map on this value; overriding it changes which context all of them
	 * see.
	 */
	protected Thread getThread()
	{
		return Thread.currentThread();
	}

	/**
	 * put, get, contains and remove all go through here, so any of them leaves an entry for the
	 * current thread.
	 */
	protected Map getHash()
	{
		Map map = null;

		//Recupera a hash associada à thread corrente
		map = (Map)_hashThread.get(getThread());

		//Se não houver hash...
		if (map == null)
		{
			//Cria a instância
			map = new HashMap();

			//Associa à thread corrente
			_hashThread.put(getThread(), map);
		}

		return map;
	}

	protected void removeHash()
	{
		_hashThread.remove(getThread());
	}
}
