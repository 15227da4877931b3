package br.com.torririo.caf.security;

/**
 * Exception lançada quando as chaves não
 * são encontradas.
 *
 */
public class KeysNotFoundException extends Exception
{
	/**
	 * The message is the only detail carried, and no cause is chained.
	 */
	public KeysNotFoundException(String msg)
	{
		super(msg);
	}
}
