/*
 * Pass-through Crypto: encrypt and decrypt both return their argument unchanged. CryptoFactory
 * uses it for NO_CRYPTO.
 */
package br.com.torririo.caf.security.crypto.impl;

import br.com.torririo.caf.security.crypto.Crypto;

public class NoCryptoImpl implements Crypto
{
	public String encrypt(String message)
	{
		return message;
	}

	public String decrypt(String message)
	{
		return message;
	}
}
