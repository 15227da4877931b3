/*
 * Checks CryptoFactory's digests against known inputs, a DES encrypt/decrypt round trip, and an
 * RSA round trip with keys rebuilt from their encoded bytes. A second test loads the RSA
 * implementation class again in a fresh class loader while the Bouncy Castle provider is already
 * registered, and expects it to initialise and generate a key pair.
 */
package br.com.torririo.caf.security.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import org.junit.Test;

/**
 * The one-way (MD5, SHA, DES) and asymmetric (RSA) crypto of CryptoFactory.
 */
public class CryptoFactoryTest {

	/**
	 * Turns a digest string, one char per byte, back into bytes through ISO-8859-1 and prints them
	 * as hex zero-padded to two digits per byte. For a 20-byte SHA-1 digest the format is "%040x",
	 * so leading zero bytes are kept.
	 */
	private static String hex(String digest) throws Exception {
		byte[] bytes = digest.getBytes("ISO-8859-1");
		return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
	}

	@Test
	public void digestsDesAndRsa() throws Exception {
		CryptoFactory factory = CryptoFactory.getInstance();

		// The SHA-1 and MD5 values of "abc" are the standard test vectors of those algorithms.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hex(factory.getCrypto(CryptoFactory.SHA_CRYPTO).encrypt("abc")));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", hex(factory.getCrypto(CryptoFactory.MD5_CRYPTO).encrypt("abc")));

		Crypto des = factory.getCrypto(CryptoFactory.DES_CRYPTO);
		String cifrada = des.encrypt("senha secreta");
		assertNotEquals("senha secreta", cifrada);
		assertEquals("senha secreta", des.decrypt(cifrada));

		// keys travel encoded, as the program stores them; the text spans several RSA blocks
		AsymmetricCrypto rsa = factory.getAsymmetricCrypto();
		KeyPair pair = rsa.generateKeyPair();
		PublicKey puk = rsa.generatePublicKey(pair.getPublic().getEncoded());
		PrivateKey prk = rsa.generatePrivateKey(pair.getPrivate().getEncoded());
		byte[] texto = "Um texto mais longo que um bloco RSA de 512 bits, para passar por varios blocos."
				.getBytes("UTF-8");
		byte[] cifrado = rsa.encrypt(texto, puk);
		// The ciphertext is read as ISO-8859-1 only to compare it as text with the plain input.
		assertNotEquals(new String(texto, "UTF-8"), new String(cifrado, "ISO-8859-1"));
		assertArrayEquals(texto, rsa.decrypt(cifrado, prk));
	}

	/** Loaded again while the BC provider stays installed (as after a redeploy), the RSA class still starts. */
	@Test
	public void rsaComOProviderJaInstalado() throws Exception {
		Security.addProvider(new BouncyCastleProvider());
		List<URL> urls = new ArrayList<URL>();
		for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(p).toURI().toURL());
		}
		// The parent is the system loader's parent, so the class path is loaded again instead of
		// reusing classes already loaded.
		ClassLoader outra = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
		// Passing true runs the class's static initialisation in the new loader.
		Object rsa = Class.forName("br.com.torririo.caf.security.crypto.impl.RSAAsymmetricCriptoImpl", true, outra).newInstance();
		assertNotNull(rsa.getClass().getMethod("generateKeyPair").invoke(rsa));
	}
}
