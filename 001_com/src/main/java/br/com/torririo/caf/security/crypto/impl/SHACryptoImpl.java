/*
 * "SHA" names the SHA-1 digest in the standard JCE providers, so encrypt yields 20-character
 * strings; decrypt throws.
 */
package br.com.torririo.caf.security.crypto.impl;

public class SHACryptoImpl extends MessageDigestCrypto
{
	public String getAlgorithm()
	{
		return "SHA";
	}
}
