/*
 * Contract for public-key encryption: generating key pairs, rebuilding keys from encoded bytes,
 * and encrypting or decrypting byte arrays with a caller-supplied key. Every method may throw any
 * checked Exception.
 */
package br.com.torririo.caf.security.crypto;

import java.security.Key;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

public interface AsymmetricCrypto {

	public KeyPair generateKeyPair() throws Exception;

	public KeyPair generateKeyPair(int keySize) throws Exception;

	/**
	 * Rebuilds a private key from its encoded bytes; the RSA implementation reads them as PKCS#8.
	 */
	public PrivateKey generatePrivateKey(byte[] privateEncoded)
			throws Exception;

	public PublicKey generatePublicKey(byte[] publicEncoded) throws Exception;

	public byte[] encrypt(byte[] message, Key key) throws Exception;

	public byte[] decrypt(byte[] message, Key key) throws Exception;
}
