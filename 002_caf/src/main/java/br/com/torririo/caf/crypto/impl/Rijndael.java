/*
 * Wraps the JDK's AES cipher in ECB mode without padding. makeKey must run first: it builds an
 * encrypting and a decrypting Cipher from the same key. Each encrypt or decrypt call then
 * transforms one 16-byte block.
 */
package br.com.torririo.caf.crypto.impl;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra Rijndael (AES) de blocos de 16 bytes, sem modo nem preenchimento.
 */
public class Rijndael
{
  private Cipher encryptor;
  private Cipher decryptor;

  /**
   * Define a chave com os primeiros <code>keyBits</code> / 8 bytes de <code>key</code>.
   */
  public void makeKey(byte[] key, int keyBits)
  {
    try
    {
      // Only the first keyBits / 8 bytes form the key, so keyBits 256 takes 32 bytes; a length AES
      // rejects fails in init and surfaces as a RuntimeException.
      SecretKeySpec spec = new SecretKeySpec(key, 0, keyBits / 8, "AES");
      encryptor = Cipher.getInstance("AES/ECB/NoPadding");
      encryptor.init(Cipher.ENCRYPT_MODE, spec);
      decryptor = Cipher.getInstance("AES/ECB/NoPadding");
      decryptor.init(Cipher.DECRYPT_MODE, spec);
    }
    catch (GeneralSecurityException e)
    {
      throw new RuntimeException(e);
    }
  }

  public void encrypt(byte[] in, byte[] out)
  {
    process(encryptor, in, out);
  }

  public void decrypt(byte[] in, byte[] out)
  {
    process(decryptor, in, out);
  }

  private static void process(Cipher cipher, byte[] in, byte[] out)
  {
    try
    {
      // Always handles exactly 16 bytes, starting at offset 0 of both arrays, whatever their
      // lengths.
      cipher.doFinal(in, 0, 16, out, 0);
    }
    catch (GeneralSecurityException e)
    {
      throw new RuntimeException(e);
    }
  }
}
