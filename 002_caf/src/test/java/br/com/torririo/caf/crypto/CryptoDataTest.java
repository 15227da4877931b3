package br.com.torririo.caf.crypto;

import static org.junit.Assert.assertEquals;

import br.com.torririo.caf.crypto.impl.CryptoDataImpl;
import br.com.torririo.caf.crypto.impl.ExecutaCrypto;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * A text crypto'd by CryptoDataImpl (Rijndael, 256-bit key) comes back from decrypto, over
 * its 16-byte first block and 15-byte later blocks, accented text whole; the password ExecutaCrypto
 * prints decrypts back.
 */
public class CryptoDataTest {

	@Test
	public void cryptoDecrypto() {
		CryptoData crypto = new CryptoDataImpl();
		String texto = "senha do banco de dados com mais de 32 caracteres";
		String hex = crypto.crypto(texto);
		assertEquals(texto, crypto.decrypto(hex));
		String acentuado = "Ação concluída às 10h, senha Ñandú";
		assertEquals(acentuado, crypto.decrypto(crypto.crypto(acentuado)));
		assertEquals("", crypto.decrypto(null));
	}

	@Test
	public void executaCryptoMain() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			ExecutaCrypto.main(new String[] {"postgres"});
		} finally {
			System.setOut(out);
		}
		String saida = buffer.toString().trim();
		String hex = saida.substring(saida.lastIndexOf(' ') + 1);
		assertEquals("postgres", new CryptoDataImpl().decrypto(hex));
	}
}
