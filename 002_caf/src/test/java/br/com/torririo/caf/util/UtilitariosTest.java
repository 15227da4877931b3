/*
 * Checks utility classes with fixed inputs and expected outputs, one test per utility. The class
 * extends CustomValidators only so it can call the protected getPatternComponents. The
 * TemporaryFolder rule gives each test a fresh directory and removes it afterwards, which the zip
 * test uses for its files.
 */
package br.com.torririo.caf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.torririo.caf.util.validator.CustomValidators;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.struts.action.Action;
import org.apache.struts.util.MessageResources;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules of the CAF utilities (StringUtil, DateUtil, ByteUtil, ZipUtil, MathExpression,
 * ListUtil, BeanUtil, ParamString, StringTokenizerWithNull, Line, CustomValidators).
 * Extends CustomValidators to reach its protected helpers.
 */
public class UtilitariosTest extends CustomValidators {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void stringUtil() {
		// fixSize cuts "abcdefgh" to 6 characters counting the "...", so "abc" plus "...", and
		// pads "ab" with spaces on the right. rpad leaves input longer than the width as it is.
		// rtrim removes the leading '0's of "000120". replace works left to right without overlap:
		// "aaa" becomes "b" plus "a".
		assertEquals("abc...", StringUtil.fixSize("abcdefgh", 6));
		assertEquals("ab   ", StringUtil.fixSize("ab", 5));
		assertEquals("00042", StringUtil.lpad("42", 5, '0'));
		assertEquals("123456", StringUtil.rpad("123456", 3, '0'));
		assertEquals("120", StringUtil.rtrim("000120", '0'));
		assertEquals("ba", StringUtil.replace("aaa", "aa", "b"));
		assertEquals("acao", StringUtil.suppressSignals("ação"));
		assertEquals("&ccedil;", StringUtil.replaceHtmlChars("ç"));
		// With the flag true, the value is escaped to numeric references: & becomes &#38;, <
		// becomes &#60; and > becomes &#62;.
		assertEquals("a &#38;&#60;b&#62; c", StringUtil.replaceTags(Collections.singletonMap("x", "&<b>"), "a ${x} c", "${", "}", true));
		// a begin tag with no end tag is copied once, as it is
		assertEquals("a  ${y", StringUtil.replaceTags(Collections.EMPTY_MAP, "a ${x} ${y", "${", "}"));
	}

	@Test
	public void dateUtil() {
		// GregorianCalendar months count from 0, so 4 is May. getDate keeps only the date part,
		// dropping 13:45:30.
		GregorianCalendar cal = new GregorianCalendar(2024, 4, 17, 13, 45, 30);
		assertEquals(new GregorianCalendar(2024, 4, 17).getTime(), DateUtil.getDate(cal.getTime()));
		assertEquals(DateUtil.getHour(13, 45, 30), DateUtil.getHour(cal.getTime()));
		// 61500 ms is 1 min 1.5 s, which gives "1min 1s"; with the extra argument 0 the
		// milliseconds are included as "500ms". 86400000 ms is one day, which gives "1D 0h".
		assertEquals("1min 1s", DateUtil.getFormattedDifference(61500));
		assertEquals("1min 1s 500ms", DateUtil.getFormattedDifference(61500, 0));
		assertEquals("1D 0h", DateUtil.getFormattedDifference(86400000L));
		try {
			// A pattern list too short for the requested count must throw a RuntimeException whose
			// message quotes the patterns.
			DateUtil.getDifference(1000, "m|s", 2);
			fail("patterns incompletos");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("m|s"));
		}
	}

	@Test
	public void byteUtil() {
		// Hex output is lowercase, while parsing accepts uppercase.
		assertEquals("ab05", ByteUtil.bytesToHexaString(new byte[] {(byte) 0xAB, 5}));
		assertArrayEquals(new byte[] {(byte) 0xAB, 5}, ByteUtil.hexaStringToBytes("AB05"));
	}

	@Test
	public void zipUtil() throws Exception {
		File origem = tmp.newFolder("origem");
		FileUtil.store(new File(origem, "sub/a.txt"), "conteudo".getBytes());
		// The parent "saida" does not exist beforehand, so zip must create it.
		File zip = new File(tmp.getRoot(), "saida/arq.zip");
		ZipUtil.zip(origem.getPath(), zip.getPath());
		File destino = tmp.newFolder("destino");
		ZipUtil.unzip(destino.getPath(), zip.getPath());
		assertEquals("conteudo", new String(FileUtil.read(new File(destino, "sub/a.txt"))));

		File mal = new File(tmp.getRoot(), "mal.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(mal));
		// An entry whose path climbs out of the destination must make unzip fail without writing
		// the file beside destino.
		out.putNextEntry(new ZipEntry("../fora.txt"));
		out.write(1);
		out.close();
		try {
			ZipUtil.unzip(destino.getPath(), mal.getPath());
			fail("entrada fora do destino");
		} catch (IOException e) {
			assertFalse(new File(tmp.getRoot(), "fora.txt").exists());
		}
		try {
			// Zipping an empty directory must fail with a RuntimeException.
			ZipUtil.zip(tmp.newFolder("vazio").getPath(), new File(tmp.getRoot(), "v.zip").getPath());
			fail("diretorio vazio");
		} catch (RuntimeException e) {
			// esperado
		}
	}

	@Test
	public void mathExpression() {
		// The cases cover * before +, parentheses, and left-to-right order for operators of equal
		// rank: 1-2+3 is (1-2)+3 = 2, and 8/4*2 is (8/4)*2 = 4. 7%3 is the remainder 1. An
		// unclosed parenthesis throws ArithmeticException.
		assertEquals(7.0, MathExpression.evaluate("1+2*3"), 0);
		assertEquals(10.0, MathExpression.evaluate("2*(1+(3+1))"), 0);
		assertEquals(2.0, MathExpression.evaluate("1-2+3"), 0);
		assertEquals(4.0, MathExpression.evaluate("8/4*2"), 0);
		assertEquals(1.0, MathExpression.evaluate("7%3"), 0);
		assertEquals(-4.0, MathExpression.evaluate("2*(1-3)"), 0);
		try {
			MathExpression.evaluate("2*(1+3");
			fail("parentese sem fechar");
		} catch (ArithmeticException e) {
			// esperado
		}
	}

	@Test
	public void listUtil() {
		// Tokens are trimmed and empty ones dropped, ';' is the default separator, and
		// listToString joins with "; ".
		assertEquals(Arrays.asList("a", "b"), ListUtil.stringToStringList(" a;;b "));
		assertEquals(Arrays.asList(new Integer(1), new Integer(2)), ListUtil.stringToIntegerList("1; 2"));
		assertEquals(Arrays.asList(new Long(3)), ListUtil.stringToLongList("3", ","));
		assertEquals("x; y", ListUtil.listToString(Arrays.asList("x", "y")));
	}

	@Test
	public void beanUtil() {
		// The value is read through the bean getter, so "name" maps to getName().
		assertEquals("x.txt", BeanUtil.getProperty(new File("/tmp/x.txt"), "name"));
		// getters inherited from a superclass are found too
		assertEquals(File.class, BeanUtil.getProperty(new File("x"), "class"));
	}

	@Test
	public void paramString() {
		// Every occurrence of a declared name is replaced. Binding null leaves ":b" in place, and
		// binding the undeclared ":z" has no effect.
		ParamString sql = new ParamString("SELECT :a, :b FROM t WHERE c = :a", new String[] {":a", ":b"});
		sql.bind(":a", "1");
		sql.bind(":b", null);
		sql.bind(":z", "9");
		assertEquals("SELECT 1, :b FROM t WHERE c = 1", sql.toString());

		// ":id" must not replace the start of ":idade"; each name is replaced only where it stands
		// whole.
		ParamString prefixo = new ParamString("a = :id AND b = :idade", new String[] {":id", ":idade"});
		prefixo.bind(":id", "1");
		prefixo.bind(":idade", "30");
		assertEquals("a = 1 AND b = 30", prefixo.toString());
	}

	@Test
	public void stringTokenizerWithNull() {
		// An empty token between separators, and the one after a trailing separator, come back as
		// null. hasMoreTokens is still true before that last null.
		StringTokenizerWithNull st = new StringTokenizerWithNull("a;;b;", ";");
		assertEquals("a", st.nextToken());
		assertNull(st.nextToken());
		assertEquals("b", st.nextToken());
		assertTrue(st.hasMoreTokens());
		assertNull(st.nextToken());
		assertFalse(st.hasMoreTokens());
	}

	@Test
	public void line() throws Exception {
		// Fields are read in sequence: "0042" gives 42, " abc " is trimmed to "abc", "12,5" is
		// read with a comma decimal as 12.5, four blanks give null, and "20241301" fails as month
		// 13. Position 25 = 4+5+4+4+8 shows the date field was consumed even though it failed.
		Line entrada = new Line("0042 abc 12,5    20241301");
		assertEquals(new Integer(42), entrada.readInteger(4, "id"));
		assertEquals("abc", entrada.readString(5));
		assertEquals(new Double(12.5), entrada.readDouble(4, "valor"));
		assertNull(entrada.readLong(4, "vazio"));
		try {
			entrada.readDate(8, "yyyyMMdd", "data");
			fail("mes 13");
		} catch (Exception e) {
			assertEquals(25, entrada.getPosition());
		}

		Line saida = new Line();
		// "7" is right-aligned in 3 as "  7", "ab" is left-aligned in 4, null becomes 2 blanks,
		// and 12.5 formatted "0.00" with ',' gives "12,50" padded to 6. Together that is "  7ab
		// 12,50 ".
		saida.write("7", 3, true);
		saida.write("ab", 4);
		saida.write((String) null, 2);
		saida.write(new Double(12.5), 6, "0.00", ",", "valor");
		assertEquals("  7ab    12,50 ", saida.toString());
		assertEquals("  7ab", saida.toString(5));
		// containsAt counts from 1 here: "ab" starts at the fourth character of "  7ab".
		assertTrue(saida.containsAt(4, "ab"));
		// On an empty line, a prefix longer than the line gives false rather than an exception.
		assertFalse(new Line("").startsWith("0042"));
	}

	@Test
	public void customValidators() {
		final MessageResources mensagens = MessageResources.getMessageResources("validadores-mensagens");
		// The proxy returns the message bundle only for getAttribute(Action.MESSAGES_KEY) and null
		// for every other call. That is all the request getPatternComponents needs for these two
		// fields.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpServletRequest.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return "getAttribute".equals(method.getName()) && Action.MESSAGES_KEY.equals(args[0]) ? mensagens : null;
					}
				});
		Field prefixo = new Field();
		prefixo.addVar("patternPrefix", "moeda", null);
		prefixo.addVar("pattern", "0", null);
		// With patternPrefix set, the expected pattern and separators differ from the field's own
		// pattern "0", so the prefix takes precedence over it.
		assertArrayEquals(new String[] {"#,##0.00", ",", "."}, getPatternComponents(prefixo, request));

		Field porCampo = new Field();
		porCampo.addVar("patternKey", " ", null);
		porCampo.addVar("pattern", "0.0", null);
		porCampo.addVar("decSepKey", "moeda.decSep", null);
		// A blank patternKey falls back to the field's pattern "0.0". decSepKey supplies ',' and,
		// with no grouping key, the third element is null.
		assertArrayEquals(new String[] {"0.0", ",", null}, getPatternComponents(porCampo, request));
	}
}
