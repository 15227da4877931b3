/*
 * Symmetric DES encryption of strings, with ciphertext carried as upper-case hex after a "0x"
 * prefix. encrypt and decrypt delegate to criptografar and descriptografar, which build a fresh
 * Cipher on each call. Each call also rebuilds the secret key from the fixed CHAVE constant, so
 * the object holds no mutable state. Text becomes bytes as UTF-8 in both directions. Each checked
 * crypto failure is rethrown as a RuntimeException with its cause attached.
 */
package br.com.torririo.caf.security.crypto.impl;

import br.com.torririo.caf.security.crypto.Crypto;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCryptoImpl implements Crypto
{
	private static final String ALGORITMO = "DES";

	/**
	 * Key material as hex after a "0x" prefix; getChave strips the prefix before decoding.
	 */
	private static final String CHAVE = "0x133457799BBCDFF1";

	/**
	 * Writes two hex digits per byte; values below 16 get a leading zero so each byte takes
	 * exactly two characters and hexToBytes can split in pairs. Example: {0x0A, 0xFF} gives
	 * "0x0AFF".
	 */
	public static String bytesToHex(byte[] pData)
	{
		int len = pData.length;
		String str = "";
		for (int i = 0; i < len; i++)
		{
			if ((pData[i] & 0xFF) < 16)
				str = str + "0"
						+ java.lang.Integer.toHexString(pData[i] & 0xFF);
			else
				str = str + java.lang.Integer.toHexString(pData[i] & 0xFF);
		}
		return "0x" + str.toUpperCase();
	}

	/**
	 * Drops an optional lower-case "0x" prefix, then decodes the rest two characters at a time.
	 * Example: "0x0AFF" gives {10, -1}, since byteValue narrows 255 to -1. Odd-length input makes
	 * charAt(i + 1) throw StringIndexOutOfBoundsException.
	 */
	public static byte[] hexToBytes(String pCodigo)
	{
		String ret = pCodigo;
		if (ret.startsWith("0x"))
			ret = ret.substring(2);
		byte[] data = new byte[ret.length() / 2];
		for (int i = 0; i < ret.length(); i += 2)
			data[i / 2] = java.lang.Integer.decode(
					"0x" + ret.charAt(i) + ret.charAt(i + 1)).byteValue();
		return data;
	}

	/**
	 * An empty string is rejected up front, and null fails at length(). The "DES" transformation
	 * names no mode or padding, so the provider's defaults apply.
	 */
	public String criptografar(String pSenha)
	{
		if (pSenha.length() == 0)
			throw new IllegalArgumentException("Senha não pode ser vazia");

		String retorno = null;

		try
		{
			Cipher cipher = Cipher.getInstance("DES");

			SecretKey chave = this.getChave();

			cipher.init(Cipher.ENCRYPT_MODE, chave);

			// The IOException catch also covers UnsupportedEncodingException from getBytes.
			retorno = bytesToHex(cipher.doFinal(pSenha.getBytes("UTF8")));
		}
		catch (IllegalBlockSizeException e)
		{
			throw new RuntimeException("Falha ao criptografar", e);
		}
		catch (BadPaddingException e)
		{
			throw new RuntimeException("Falha ao criptografar", e);
		}
		catch (InvalidKeyException e)
		{
			throw new RuntimeException("Falha ao criptografar", e);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("Falha ao criptografar", e);
		}
		catch (NoSuchPaddingException e)
		{
			throw new RuntimeException("Falha ao criptografar", e);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Falha ao criptografar", e);
		}

		return retorno;
	}

	public String decrypt(String pMessage)
	{
		return descriptografar(pMessage);
	}

	/**
	 * Inverse of criptografar: decodes the hex, decrypts with the same key, and reads the bytes
	 * back as UTF-8. Cipher errors such as IllegalBlockSizeException or BadPaddingException come
	 * out wrapped in RuntimeException with the cause.
	 */
	public String descriptografar(String pCodigo) throws RuntimeException
	{
		if (pCodigo.length() == 0)
			throw new IllegalArgumentException("Codigo não pode ser vazio");

		String retorno = null;

		try
		{
			SecretKey chave = this.getChave();

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, chave);

			retorno = new String(cipher.doFinal(hexToBytes(pCodigo)), "UTF8");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("Falha ao descriptografar", e);
		}
		catch (NoSuchPaddingException e)
		{
			throw new RuntimeException("Falha ao descriptografar", e);
		}
		catch (InvalidKeyException e)
		{
			throw new RuntimeException("Falha ao descriptografar", e);
		}
		catch (IllegalBlockSizeException e)
		{
			throw new RuntimeException("Falha ao descriptografar", e);
		}
		catch (BadPaddingException e)
		{
			throw new RuntimeException("Falha ao descriptografar", e);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException("Falha ao descriptografar", e);
		}

		return retorno;
	}

	public String encrypt(String pMessage)
	{
		return criptografar(pMessage);			
	}

	/**
	 * Builds the key anew on every call. DESKeySpec takes the first 8 decoded bytes, and
	 * SecretKeyFactory turns them into a DES SecretKey.
	 */
	protected SecretKey getChave() throws RuntimeException
	{
		SecretKey retorno = null;
		try
		{
			SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
			KeySpec ks02 = new DESKeySpec(hexToBytes(CHAVE.substring(2)));
			retorno = skf.generateSecret(ks02);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("Algorítmo inválido.", e);
		}
		catch (InvalidKeySpecException e)
		{
			throw new RuntimeException("Algorítmo inválido.", e);
		}
		catch (InvalidKeyException e)
		{
			throw new RuntimeException("Chave inválida.", e);
		}

		return retorno;
	}

	protected String getChaveString()
	{
		String crypted;

		crypted = "05Bc32-CzsX1sew+MSoHcj28rQJQK8";

		return crypted;
	}
}
