/*
 * Contract for string-to-string encryption; hash-based implementations reject decrypt.
 */
package br.com.torririo.caf.security.crypto;

public interface Crypto
{
	public String encrypt(String message);
	
	public String decrypt(String message);
}
