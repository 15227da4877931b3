/*
 * Checks that ByteUtil hex-encodes a string's bytes as lowercase digit pairs and decodes them back
 * to the same string.
 */
package br.com.torririo.caf.util.test;

import br.com.torririo.caf.util.ByteUtil;

import junit.framework.TestCase;

public class ByteUtilTest  extends TestCase {

	public ByteUtilTest(String testCase) {
		super(testCase);
	}
	
	public void testByteUtil() throws Exception {
		String strBytes = new String("adfabr3545ASDF%$5\\=|+|");
		String hexaString = ByteUtil.bytesToHexaString(strBytes.getBytes());
		// Two digits per byte: 'a' gives 61 and the backslash gives 5c.
		assertEquals("Convesão para Hexa", "61646661627233353435415344462524355c3d7c2b7c", hexaString);
		
		byte[] newBytes = ByteUtil.hexaStringToBytes(hexaString);
		assertEquals("Conversão para Bytes", strBytes, new String(newBytes));
	}
}
