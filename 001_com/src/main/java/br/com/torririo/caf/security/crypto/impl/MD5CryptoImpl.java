/*
 * Supplies "MD5" as the digest name, so encrypt returns an MD5 hash and decrypt always throws.
 */
package br.com.torririo.caf.security.crypto.impl;

public class MD5CryptoImpl extends MessageDigestCrypto
{
	public String getAlgorithm()
	{
		return "MD5";
	}
}
