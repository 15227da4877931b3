/*
 * Hands out one cached context manager per type code or per class name, so every caller asking
 * with the same key shares the same object; subclasses supply put, get, contains and remove.
 * getInstance(int) builds only THREAD_BASED, while getInstance(String) loads any subclass by
 * reflection. Both store into one static Hashtable, with an Integer key for codes and a String key
 * for names, so reaching a class both ways yields two separate instances.
 */
package br.com.torririo.caf.context;

import java.util.Hashtable;

public abstract class ContextManager
{
	private static final String CLASS_NAME = "ContextManager";

	public final static int THREAD_BASED = 1;

	private static Hashtable _ctxHash = new Hashtable();

	/**
	 * Package-private, so subclasses and direct construction stay inside this package.
	 */
	ContextManager() {}

	/**
	 * Retorna a instância associada ao tipo informado
	 * Se o parâmetro for válido mas não houver instancia
	 * já definida, cria-se uma nova
	 * @param type
	 * @return
	 */
	public static ContextManager getInstance(int type)
	{
		ContextManager ctxMgr = null;
		ctxMgr = (ContextManager)_ctxHash.get(new Integer(type));
		if (ctxMgr != null)
		{
			return ctxMgr;
		}

		// Only THREAD_BASED matches; any other code, e.g. 2, leaves ctxMgr null and throws below.
		switch (type)
		{
			case THREAD_BASED:
				ctxMgr = new ThreadBasedContextManager();
				break;
		}

		if (ctxMgr != null)
		{
			_ctxHash.put(new Integer(type), ctxMgr);
			return ctxMgr;
		}
		else
		{
			throw new IllegalArgumentException("Nao foi possivel encontrar instancia de ContextManager para o parametro"
				+ " especificado. Utilize as constantes de ContextManager");
		}

	}
	
	/**
	 * Retorna instancia da classe fornecida por strClass
	 * @param strClass
	 * @return
	 */
	public static ContextManager getInstance(String strClass)
	{
		ContextManager ctxMgr = null;
		ctxMgr = (ContextManager)_ctxHash.get(strClass);
		if (ctxMgr != null)
		{
			return ctxMgr;
		}

		try
		{
			Class clazz = Class.forName(strClass);
			ctxMgr = (ContextManager)clazz.newInstance();
		} 
		catch (ClassCastException exc)
		{
			throw new IllegalArgumentException("A classe " + strClass + " nao é filha de " +
				"br.com.torririo.caf.context.ContextManager");
		}
		catch (Exception exc)
		{
			throw new IllegalArgumentException("Nao foi possivel criar uma instancia de " + strClass +
				". Verifique se o caminho da classe esta correto");
		}
		
		if (ctxMgr != null)
		{
			_ctxHash.put(strClass, ctxMgr);
		}
		
		return ctxMgr;
	}

	public abstract void put(Object key, Object value);

	public abstract Object get(Object key);

	public abstract boolean contains(Object key);

	public abstract void remove(Object key);

}
