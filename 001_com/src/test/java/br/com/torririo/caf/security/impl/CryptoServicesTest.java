package br.com.torririo.caf.security.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.torririo.caf.security.CryptoServices;
import br.com.torririo.caf.security.InvalidDataFormatException;
import br.com.torririo.caf.security.KeysNotFoundException;
import br.com.torririo.caf.security.SecurityFactory;

import org.junit.Test;

/**
 * S11: CryptoServices (SecurityFactory), os pares de chaves RSA dos usuários em T_SEC_CHAVES (bytesToHexa).
 */
public class CryptoServicesTest {

	private final CryptoServices crypto = SecurityFactory.getInstance().getCryptoServices();

	/** S11: gera o par, cifra com a chave pública e decifra com a privada guardadas, troca e remove o par. */
	@Test
	public void paresDeChaves() throws Exception {
		crypto.removeKeyPair("s11_user");
		byte[] texto = "Texto do job S11".getBytes("UTF-8");
		crypto.generateKeyPair("s11_user");
		assertTrue(crypto.hasUserKeyPair("s11_user"));
		byte[] cifrado = crypto.encrypt("s11_user", texto);
		assertArrayEquals(texto, crypto.decrypt("s11_user", cifrado));

		crypto.generateKeyPair("s11_user", 7);
		crypto.setKeyPeriodicity("s11_user", 10);
		assertArrayEquals(texto, crypto.decrypt("s11_user", crypto.encrypt("s11_user", texto)));

		crypto.removeKeyPair("s11_user");
		assertFalse(crypto.hasUserKeyPair("s11_user"));
		try {
			crypto.decrypt("s11_user", cifrado);
			fail();
		} catch (KeysNotFoundException e) {
		}
	}

	/** Recusas: usuário com mais de 20 caracteres e periodicidade fora de 0..99999. */
	@Test
	public void recusas() throws Exception {
		try {
			crypto.generateKeyPair("s11_usuario_longo_demais");
			fail();
		} catch (InvalidDataFormatException e) {
		}
		try {
			crypto.setKeyPeriodicity("s11_user", 100000);
			fail();
		} catch (InvalidDataFormatException e) {
		}
	}
}
