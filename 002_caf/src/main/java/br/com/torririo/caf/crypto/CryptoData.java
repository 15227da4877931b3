/*
 * Declares a pair of methods: one encrypts text into a hex string, the other decrypts that hex
 * back to text.
 */
package br.com.torririo.caf.crypto;

public interface CryptoData
{
  public String crypto(String texto);
  
  public String decrypto(String valorHex);
  
}
