package br.com.torririo.caf.security.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.torririo.caf.security.CryptoServices;
import br.com.torririo.caf.security.InvalidDataFormatException;
import br.com.torririo.caf.security.KeysNotFoundException;
import br.com.torririo.caf.security.SecurityFactory;

import java.lang.reflect.Proxy;
import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * CryptoServices (SecurityFactory), os pares de chaves RSA dos usuários em T_SEC_CHAVES (bytesToHexa).
 */
public class CryptoServicesTest {

	private final CryptoServices crypto = SecurityFactory.getInstance().getCryptoServices();

	/**
	 * Gera o par, cifra com a chave pública e decifra com a privada guardadas, pelo nome e pela requisição do
	 * usuário logado, troca e remove o par.
	 */
	@Test
	public void paresDeChaves() throws Exception {
		crypto.removeKeyPair("cryptosvc_user");
		byte[] texto = "Texto cifrado com o par do usuario".getBytes("UTF-8");
		crypto.generateKeyPair("cryptosvc_user");
		assertTrue(crypto.hasUserKeyPair("cryptosvc_user"));
		byte[] cifrado = crypto.encrypt("cryptosvc_user", texto);
		assertArrayEquals(texto, crypto.decrypt("cryptosvc_user", cifrado));
		Principal logado = () -> "cryptosvc_user";
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpServletRequest.class},
				(proxy, method, args) -> "getUserPrincipal".equals(method.getName()) ? logado : null);
		assertArrayEquals(texto, crypto.decrypt(crypto.encrypt(texto, request), request));

		crypto.generateKeyPair("cryptosvc_user", 7);
		crypto.setKeyPeriodicity("cryptosvc_user", 10);
		assertArrayEquals(texto, crypto.decrypt("cryptosvc_user", crypto.encrypt("cryptosvc_user", texto)));

		crypto.removeKeyPair("cryptosvc_user");
		assertFalse(crypto.hasUserKeyPair("cryptosvc_user"));
		try {
			crypto.decrypt("cryptosvc_user", cifrado);
			fail();
		} catch (KeysNotFoundException e) {
		}
	}

	/** Recusas: usuário com mais de 20 caracteres e periodicidade fora de 0..99999. */
	@Test
	public void recusas() throws Exception {
		try {
			crypto.generateKeyPair("cryptosvc_usuario_longo_demais");
			fail();
		} catch (InvalidDataFormatException e) {
		}
		try {
			crypto.setKeyPeriodicity("cryptosvc_user", 100000);
			fail();
		} catch (InvalidDataFormatException e) {
		}
	}
}
