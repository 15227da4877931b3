/*
 * Exercises StringUtil.replaceTags, which replaces ${name} tags in a string with values from a
 * map, by calling it repeatedly with one growing map and different inputs. The assertions fix its
 * behaviour: a tag with no map entry becomes empty, adjacent and repeated tags are each replaced,
 * and empty or null input comes back unchanged.
 */
package br.com.torririo.caf.util.test;

import br.com.torririo.caf.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class StringUtilTest extends TestCase {

	public StringUtilTest (String testCase) {
		super(testCase);
	}

	public void testReplaceTags() throws Exception {
		String beginTag = "${";
		String endTag   = "}";
		String orig     = "O arquivo ${file} tem ${size} bytes";
		String parsedString;
		// Filled step by step, so each later call sees every key added before it.
		Map params = new HashMap();
		
		// passando o map vazio
		parsedString = StringUtil.replaceTags (params, orig, beginTag, endTag);
		// With no entries, each tag is removed entirely, which leaves the double spaces that
		// surrounded it.
		assertTrue( parsedString.equals("O arquivo  tem  bytes") );

		// passando uma variável
		params.put("file", "arq1.txt");
		parsedString = StringUtil.replaceTags (params, orig, beginTag, endTag);
		assertTrue( parsedString.equals("O arquivo arq1.txt tem  bytes") );

		// passando duas variáveis
		params.put("size", "2048");
		parsedString = StringUtil.replaceTags (params, orig, beginTag, endTag);
		assertTrue( parsedString.equals("O arquivo arq1.txt tem 2048 bytes") );

		// testando apenas uma tag no mapa
		orig = "${file}";
		parsedString = StringUtil.replaceTags (params, orig, beginTag, endTag);
		assertTrue( parsedString.equals("arq1.txt") );
		
		// testando duas tags consecutivas
		orig = "${file}${size}";
		parsedString = StringUtil.replaceTags (params, orig, beginTag, endTag);
		assertTrue( parsedString.equals("arq1.txt2048") );
		
		// testando as tags repetitivamente
		orig = "${file}=${size} ${file}=${size}";
		parsedString = StringUtil.replaceTags (params, orig, beginTag, endTag);
		assertTrue( parsedString.equals("arq1.txt=2048 arq1.txt=2048") );
		
		// passando uma string vazia
		orig = "";
		parsedString = StringUtil.replaceTags (params, orig, beginTag, endTag);
		assertTrue( parsedString.equals("") );
		
		// passando uma string nula
		orig = null;
		parsedString = StringUtil.replaceTags (params, orig, beginTag, endTag);
		// Null input yields null rather than an exception.
		assertTrue( parsedString==null );
	}
}
