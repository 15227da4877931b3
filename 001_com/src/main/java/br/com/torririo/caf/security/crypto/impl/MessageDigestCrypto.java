/*
 * Base for one-way hashing. Subclasses only name the digest algorithm: encrypt hashes the
 * message's UTF-8 bytes with it, and decrypt always throws DecryptNotSupportedException. Both
 * methods are final, so subclasses cannot change this path. A new MessageDigest is made per call,
 * so no digest state carries over between messages.
 */
package br.com.torririo.caf.security.crypto.impl;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.crypto.Crypto;
import br.com.torririo.caf.security.crypto.DecryptNotSupportedException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class MessageDigestCrypto implements Crypto
{
	private static Logger _logger = Logger.getLogger(MessageDigestCrypto.class.getName());

	public final String decrypt(String message)
	{
		throw new DecryptNotSupportedException();
	}

	public final String encrypt(String message)
	{
		String result = null;
		String algorithm = getAlgorithm();
		try
    	{	
			MessageDigest msgDigest = MessageDigest.getInstance(algorithm);
			// ISO-8859-1 maps each byte to one char, so the result has one character per digest
			// byte (16 for MD5) and the bytes can be recovered exactly.
			result = new String(msgDigest.digest(message.getBytes("UTF-8")), "ISO-8859-1");
    	}
		catch (NoSuchAlgorithmException e)
		{
		    _logger.error("Algoritmo de criptografia inválido: " + algorithm,e);
			throw new RuntimeException("Algoritmo de criptografia inválido: " + algorithm );
		}
		catch (UnsupportedEncodingException e1)
		{
		    _logger.error("Erro ao criar String da senha a partir do encoding ISO-8859-1",e1);
			throw new RuntimeException("Erro ao criar String da senha a partir do encoding ISO-8859-1");
		}

		return result;
	}

    public abstract String getAlgorithm();
}
