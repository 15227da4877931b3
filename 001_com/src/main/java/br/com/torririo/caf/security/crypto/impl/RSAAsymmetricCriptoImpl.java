/*
 * RSA encryption with PKCS#1 padding through the Bouncy Castle provider, which is registered as
 * "BC" when the class loads. Key pairs are generated without naming a provider. Keys are decoded
 * with BC from PKCS#8 bytes for private keys and X.509 bytes for public keys. encrypt and decrypt
 * cut their input into chunks of Cipher.getBlockSize bytes and run one doFinal per chunk, then
 * join the outputs. One message may therefore become several RSA blocks.
 */
package br.com.torririo.caf.security.crypto.impl;

import br.com.torririo.caf.security.crypto.AsymmetricCrypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RSAAsymmetricCriptoImpl implements AsymmetricCrypto {

	/**
	 * Key size in bits used by the no-argument generateKeyPair.
	 */
	private static int DEFAULT_KEY_SIZE = 512;

	private static final String KEY_ALGORITHM = "RSA";

	private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

	private static final String PROVIDER = "BC";

	static {
		// Adds the provider only when none is registered as "BC". addProvider returns -1 when a
		// provider of that name is already installed, and that case is turned into a
		// RuntimeException.
		Provider provider = new BouncyCastleProvider();
		if (Security.getProvider(PROVIDER) == null
				&& Security.addProvider(provider) == -1) {
			throw new RuntimeException("Erro na inserção do provider JCE");

		}
	}

	public KeyPair generateKeyPair() throws Exception {

		return generateKeyPair(DEFAULT_KEY_SIZE);

	}

	/**
	 * A new SecureRandom is passed on each call as the randomness source for key generation.
	 */
	public KeyPair generateKeyPair(int keySize) throws Exception {
		KeyPairGenerator kgen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
		kgen.initialize(keySize, new SecureRandom());
		KeyPair pair = kgen.generateKeyPair();
		return pair;
	}

	public PrivateKey generatePrivateKey(byte[] privateEncoded)
			throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM, PROVIDER);
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(privateEncoded);
		RSAPrivateKey prk = (RSAPrivateKey) keyFactory.generatePrivate(spec);
		return prk;
	}

	public PublicKey generatePublicKey(byte[] publicEncoded) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM, PROVIDER);
		X509EncodedKeySpec spec = new X509EncodedKeySpec(publicEncoded);
		RSAPublicKey puk = (RSAPublicKey) keyFactory.generatePublic(spec);
		return puk;
	}

	/**
	 * The input is cut into getBlockSize-byte chunks, each encrypted on its own. An empty message
	 * gives an empty result, because the first read already returns -1.
	 */
	public byte[] encrypt(byte[] message, Key key) throws Exception {
		Cipher c = Cipher.getInstance(ALGORITHM, PROVIDER);

		c.init(Cipher.ENCRYPT_MODE, key);

		ByteArrayInputStream bInput = new ByteArrayInputStream(message);

		ByteArrayOutputStream encryptResult = new ByteArrayOutputStream();

		byte[] buffer = new byte[c.getBlockSize()];

		int length = bInput.read(buffer);

		while (length != -1) {

			// doFinal also resets the cipher, so the same instance can take the next chunk.
			encryptResult.write(c.doFinal(buffer, 0, length));

			length = bInput.read(buffer);

		}

		// Closing byte-array streams has no effect, and toByteArray still returns the collected
		// bytes afterwards.
		bInput.close();

		encryptResult.close();

		return encryptResult.toByteArray();
	}

	/**
	 * Mirrors encrypt: reads the ciphertext in getBlockSize chunks and decrypts each one
	 * separately. This relies on each chunk lining up with one block that encrypt wrote.
	 */
	public byte[] decrypt(byte[] message, Key key) throws Exception {
		Cipher d = Cipher.getInstance(ALGORITHM, PROVIDER);

		d.init(Cipher.DECRYPT_MODE, key);

		ByteArrayInputStream bInput = new ByteArrayInputStream(message);

		ByteArrayOutputStream decryptResult = new ByteArrayOutputStream();

		byte[] buffer = new byte[d.getBlockSize()];

		int length = bInput.read(buffer);

		while (length != -1) {

			decryptResult.write(d.doFinal(buffer, 0, length));

			length = bInput.read(buffer);

		}

		bInput.close();

		decryptResult.close();

		return decryptResult.toByteArray();
	}
}
