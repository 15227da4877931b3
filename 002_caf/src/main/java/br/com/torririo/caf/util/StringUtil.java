package br.com.torririo.caf.util;

import java.util.Map;
import java.util.ResourceBundle;

/**
 * Conjunto de metodos uteis ao trabalho com strings.
 */
public class StringUtil {

	/**
	 * Trunca ou completa uma string e da espacos em branco para que ela tenha o tamanho especificado.
	 * @param str String original a ser modificada.
	 * @param length Tamanho da string apos modificacao.
	 * @return String truncada ou completada com espacos em branco da string original, de acordo com o tamanho especificado.
	 */
	public static String fixSize(String str, int length) {
		// Exactly one of the three length branches sets result, so whenever a non-null str
		// returns, the result has exactly length characters.
		String result = null;

		if (str == null) return null;
		if (str.length() == length) result = str;
		// Truncation keeps length - 3 characters and appends an ellipsis so the total stays at
		// length: ("abcdefgh", 6) gives "abc...". This branch needs length of at least 3, or
		// substring gets a negative end index and throws.
		if (str.length() > length) result = str.substring(0, length - 3) + "...";
		if (str.length() < length) {
			StringBuffer sb = new StringBuffer();

			sb.append(str);
			// Right-pads with spaces: ("ab", 5) gives "ab   ".
			for (int i = 0; i < length-str.length(); i++) sb.append(" ");
			result = sb.toString();
		}

		return result;
	}

	/**
	 * Preenche a String original com um caractere definido ate que ela tenha o tamanho solicitado.
	 * Se o tamanho original for maior que o tamanho de destino, retorna a String original.
	 * @param str String original a qual sera completada.
	 * @param length Tamanho da string apos modificacao.
	 * @param ch Caractere a ser usado para o preenchimento.
	 * @return String original modificada.
	 */
	public static String lpad(String str, int length, char ch) {
		// A string already at or above length comes back with the same content, never truncated.
		// ("42", 5, '0') gives "00042".
		if (str == null) return str;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length-str.length(); i++) sb.append(ch);
		sb.append(str);
		
		return sb.toString();
	}

	/**
	 * Completa a String original com um caractere definido a direita ate que ela tenha o tamanho solicitado.
	 * Se o tamanho original for maior que o tamanho de destino, retorna a String original.
	 * @param str String original a qual sera completada.
	 * @param length Tamanho da string apos modificacao.
	 * @param ch Caractere a ser usado para o preenchimento.
	 * @return String original modificada, preenchida pela direita.
	 */
	public static String rpad(String str, int length, char ch) {
		// Same rule as lpad, with the padding on the right: ("42", 5, '0') gives "42000".
		if (str == null) return str;
		StringBuffer sb = new StringBuffer();
		sb.append(str);
		for (int i = 0; i < length-str.length(); i++) sb.append(ch);
		
		return sb.toString();
	}

	/**
	 * Remove os caracteres do inicio de uma String.
	 * @param str String original a ser modificada.
	 * @param ch Caractere a ser removido do inicio da String, ainda que aparece varias vezes.
	 * @return String original modificada, sem os caracteres iniciais.
	 */
	public static String rtrim(String str, char ch) {
		// Removes only leading occurrences of ch: ("000120", '0') gives "120". A string made only
		// of ch gives an empty string.
		if (str == null) return null;
		int pos;
		// The loop body is empty. pos stops at the first character different from ch, or at
		// str.length().
		for (pos=0; pos < str.length() && str.charAt(pos) == ch; pos++);
		return str.substring(pos);
	}

	/**
	 * Suprime os sinais graficos de uma String, trocando caracteres estendidos por caracteres basicos ASCII.
	 * @param str String original a ser modificada.
	 * @return String modificada, sem acentos com a troca de caracteres estendidos por caracteres basicos.
	 */
	public static String suppressSignals(String str) {
		// There is no null check, so a null str throws NullPointerException at str.length(). Each
		// character maps to exactly one character, so the output has the same length as the input.
		StringBuffer sb = new StringBuffer();
		
		for (int i=0; i < str.length(); i++) {
			char ch = str.charAt(i);
			// Characters not listed, including other accented letters, are appended unchanged.
			switch (ch) {
				case 'à': ch = 'a'; break;
		        case 'á': ch = 'a'; break;
		        case 'â': ch = 'a'; break;
		        case 'ã': ch = 'a'; break;
		        case 'ä': ch = 'a'; break;
		        case 'ç': ch = 'c'; break;
		        case 'è': ch = 'e'; break;
		        case 'é': ch = 'e'; break;
		        case 'ê': ch = 'e'; break;
		        case 'ë': ch = 'e'; break;
		        case 'ì': ch = 'i'; break;
		        case 'í': ch = 'i'; break;
		        case 'î': ch = 'i'; break;
		        case 'ï': ch = 'i'; break;
		        case 'ñ': ch = 'n'; break;
		        case 'ò': ch = 'o'; break;
		        case 'ó': ch = 'o'; break;
		        case 'ô': ch = 'o'; break;
		        case 'õ': ch = 'o'; break;
		        case 'ö': ch = 'o'; break;
		        case 'ù': ch = 'u'; break;
		        case 'ú': ch = 'u'; break;
		        case 'û': ch = 'u'; break;
		        case 'ü': ch = 'u'; break;
				case 'À': ch = 'A'; break;
		        case 'Á': ch = 'A'; break;
		        case 'Â': ch = 'A'; break;
		        case 'Ã': ch = 'A'; break;
		        case 'Ä': ch = 'A'; break;
		        case 'Ç': ch = 'C'; break;
		        case 'È': ch = 'E'; break;
		        case 'É': ch = 'E'; break;
		        case 'Ê': ch = 'E'; break;
		        case 'Ë': ch = 'E'; break;
		        case 'Ì': ch = 'I'; break;
		        case 'Í': ch = 'I'; break;
		        case 'Î': ch = 'I'; break;
		        case 'Ï': ch = 'I'; break;
		        case 'Ñ': ch = 'N'; break;
		        case 'Ò': ch = 'O'; break;
		        case 'Ó': ch = 'O'; break;
		        case 'Ô': ch = 'O'; break;
		        case 'Õ': ch = 'O'; break;
		        case 'Ö': ch = 'O'; break;
		        case 'Ù': ch = 'U'; break;
		        case 'Ú': ch = 'U'; break;
		        case 'Û': ch = 'U'; break;
		        case 'Ü': ch = 'U'; break;
		    }
			sb.append(ch);
		}
		
		return sb.toString();
	}
	
    /**
     * Gera nova String com base em tags especificadas.
     * @param params Mapa com os valores a serem substituidos.
     * @param string String original a ser modificada.
     * @param beginTag Tag inicial.
     * @param endTag Tag final.
     * @return String modificada.
     */
    public static String replaceTags(Map params, String string, String beginTag, String endTag) {
    	// Delegates to the full form with no bundle and no XML escaping.
    	return replaceTags(params, string, beginTag, endTag, null, false);
    }
    
    /**
     * Gera nova String com base em tags especificadas.
     * @param params Mapa com os valores a serem substituidos.
     * @param string String original a ser modificada.
     * @param beginTag Tag inicial.
     * @param endTag Tag final.
     * @param replaceXmlReservedChars Indica se deve substituir os caracteres reservados por xml.
     * @return String modificada.
     */
    public static String replaceTags(Map params, String string, String beginTag, String endTag, boolean replaceXmlReservedChars) {
    	return replaceTags(params, string, beginTag, endTag, null, replaceXmlReservedChars);
    }


    /**
     * Gera nova String com base em tags especificadas.
     * @param params Mapa com os valores a serem substituidos.
     * @param string String original a ser modificada.
     * @param beginTag Tag inicial.
     * @param endTag Tag final.
     * @param bundle ResourceBundle que contem os valores a serem substituidos.
     * @return String modificada.
     */
    public static String replaceTags(Map params, String string, String beginTag,
    		String endTag, ResourceBundle bundle) {
    	return replaceTags(params, string, beginTag, endTag, bundle, false);
    }

    /**
     * Gera nova String com base em tags especificadas.
     * @param params Mapa com os valores a serem substituidos.
     * @param string String original a ser modificada.
     * @param beginTag Tag inicial.
     * @param endTag Tag final.
     * @param bundle ResourceBundle que contem os valores a serem substituidos.
     * @param replaceXmlReservedChars Indica se deve substituir os caracteres reservados por xml.
     * @return String modificada.
     */
    public static String replaceTags(Map params, String string, String beginTag, String endTag, ResourceBundle bundle, boolean replaceXmlReservedChars) {
    	// Text outside tags is copied as is. Each complete tag, delimiters included, is replaced
    	// by its value. With params {nome=Ana} and tags "${" and "}", "Ola ${nome}!" becomes "Ola
    	// Ana!".
    	if (string == null) return null;
    	
    	StringBuffer sb = new StringBuffer();
    	String tag = null;
    	
    	int indexText = 0;
    	int indexBeginTag = 0;
    	int indexEndTag = 0;
    	boolean hasMoreTokens = true;
    	do {
        	// Obtendo quaisquer informacoes que estejam depois de uma tag
    		indexBeginTag = string.indexOf(beginTag, indexText);
        	if (indexBeginTag >= 0) {
        		sb.append(string.substring(indexText, indexBeginTag));
        		// The end tag is searched only after the begin tag, so the tag name runs up to the
        		// first end tag that follows it.
        		indexEndTag = string.indexOf(endTag, indexBeginTag+beginTag.length());
        		if (indexEndTag >= 0) {
	        		tag = string.substring(indexBeginTag+beginTag.length(), indexEndTag);
	            	// params is read before bundle. When both hold the key, both values are
	            	// appended, the params value first. When neither holds it, the tag disappears
	            	// from the output. Once a tag is found, params must be non-null and its values
	            	// must be Strings, or the cast fails.
	            	if (params.containsKey(tag)) {
	            		String value = (String)params.get(tag);
	            		if (replaceXmlReservedChars) value = replaceXmlReservedChars(value);
	        			sb.append(value);
	            	}
	            	if (bundle != null) {
	            		// getString throws for an unknown key. Swallowing that makes a key missing
	            		// from the bundle behave like a tag with no value.
	            		try {
	            			String value = bundle.getString(tag);
	            			if (replaceXmlReservedChars) value = replaceXmlReservedChars(value);
	            			sb.append(value);
	            		} catch (Exception exc) {
	            			// Mensagem nao localizada, segue o fluxo
	            		}
	            	}
        		} else {
        			// Termina o processo, pois nao encontrou a tag final
        			hasMoreTokens = false;
        			indexText = indexBeginTag;
        		}
        	} else {
        		// Termina o processo, pois nao encontrou a tag inicial
    			hasMoreTokens = false;
    		}
        	
        	// Iniciando nova pesquisa
    		if (hasMoreTokens) indexText = indexEndTag+endTag.length();
        	else if (indexText < string.length()) sb.append(string.substring(indexText));
    	} while (hasMoreTokens);
    	
    	
    	return sb.toString();
    }

    /**
     * Gera uma nova String capitalizando a inicial de uma String passada.
     * @param str String original a ser modificada.
     * @return String original modificada, com a capitalizacao da primeira letra.
     */
    public static String capitalize(String str) {
    	if (str == null) return null;
    	
    	StringBuffer sb = new StringBuffer(str.length());
    	// toUpperCase() without arguments uses the default locale, so the first letter can differ
    	// between locales. Only the first char changes, and an empty string returns empty.
    	if (str.length() > 0) sb.append(str.substring(0,1).toUpperCase());
    	if (str.length() > 1) sb.append(str.substring(1));
    	
    	return sb.toString();
    }
    
    /**
     * Substitui caracteres reservados por XML pelas suas equivalentes codificadas.
     * <PRE>
     * &<>'\" -> &#38;&#60;&#62;&#39;&#34;
     * </PRE>
     * @param origStr String original a ser modificada.
     * @return String original modificada.
     */
    private static String replaceXmlReservedChars(String origStr) {
		// null and empty strings are returned as received.
		String newStr = origStr;
    	if (origStr!=null && origStr.length()>0) {
            // & must be replaced first. Done later, it would re-encode the ampersands of the
            // entities added by the following steps, turning "<" into "&#38;#60;".
            newStr = replace(origStr,"&","&#38;");
            newStr = replace(newStr,"<","&#60;");
            newStr = replace(newStr,">","&#62;");
            newStr = replace(newStr,"'","&#39;");
            newStr = replace(newStr,"\"","&#34;");
    	}
        return newStr;
	}
    
    /**
     * Substitui determinada String por uma String destino.
     * @param source String original a ser modificada.
     * @param token Parte a ser substituida da String original.
     * @param value String que substituira a anterior.
     * @return String modificada.
     */
    public static String replace(String source, String token, String value) {
	    StringBuffer sb = new StringBuffer();
	    int k=0, j;
	        
	    // Matches do not overlap, and the search resumes after each replaced match, so the
	    // inserted value is never scanned again: ("aaa", "aa", "b") gives "ba". token must be
	    // non-empty, since k advances by its length.
	    for(j=source.indexOf(token);j!=-1;j=source.indexOf(token,k)) {
	        sb.append(source.substring(k, j)); 
	        sb.append(value);
	        
	        k=j+token.length();
	    }
	    
	    // Copies the tail after the last match, or the whole source when token never occurs.
	    sb.append(source.substring(k));
	    
	    return sb.toString();
	}
    
    /**
     * Substitui caracteres acentuados por equivalentes em HTML/XML.
     * @param str
     * String original a ser modificada.
     * @return
     *  String original modificada
     */
    public static String replaceHtmlChars(String str) {
    	StringBuffer sb = new StringBuffer();
		String html = null;
    	// There is no null check, so a null str throws NullPointerException. Listed accented
    	// letters become named entities, e.g. 'ç' becomes "&ccedil;". Every other character is
    	// copied unchanged.
    	for (int i=0; i < str.length(); i++) {
			char ch = str.charAt(i);
			switch (ch) {
		         case 'à': html = "&agrave;"; break;
		         case 'á': html = "&aacute;"; break;
		         case 'â': html = "&acirc;"; break;
		         case 'ã': html = "&atilde;"; break;
		         case 'ä': html = "&auml;"; break;
		         case 'ç': html = "&ccedil;"; break;
		         case 'è': html = "&egrave;"; break;
		         case 'é': html = "&eacute;"; break;
		         case 'ê': html = "&ecirc;"; break;
		         case 'ë': html = "&euml;"; break;
		         case 'ì': html = "&igrave;"; break;
		         case 'í': html = "&iacute;"; break;
		         case 'î': html = "&icirc;"; break;
		         case 'ï': html = "&iuml;"; break;
		         case 'ñ': html = "&ntilde;"; break;
		         case 'ò': html = "&ograve;"; break;
		         case 'ó': html = "&oacute;"; break;
		         case 'ô': html = "&ocirc;"; break;
		         case 'õ': html = "&otilde;"; break;
		         case 'ö': html = "&ouml;"; break;
		         case 'ù': html = "&ugrave;"; break;
		         case 'ú': html = "&uacute;"; break;
		         case 'û': html = "&ucirc;"; break;
		         case 'ü': html = "&uuml;"; break;
		         case 'À': html = "&Agrave;"; break;
		         case 'Á': html = "&Aacute;"; break;
		         case 'Â': html = "&Acirc;"; break;
		         case 'Ã': html = "&Atilde;"; break;
		         case 'Ä': html = "&Auml;"; break;
		         case 'Ç': html = "&Ccedil;"; break;
		         case 'È': html = "&Egrave;"; break;
		         case 'É': html = "&Eacute;"; break;
		         case 'Ê': html = "&Ecirc;"; break;
		         case 'Ë': html = "&Euml;"; break;
		         case 'Ì': html = "&Igrave;"; break;
		         case 'Í': html = "&Iacute;"; break;
		         case 'Î': html = "&Icirc;"; break;
		         case 'Ï': html = "&Iuml;"; break;
		         case 'Ñ': html = "&Ntilde;"; break;
		         case 'Ò': html = "&Ograve;"; break;
		         case 'Ó': html = "&Oacute;"; break;
		         case 'Ô': html = "&Ocirc;"; break;
		         case 'Õ': html = "&Otilde;"; break;
		         case 'Ö': html = "&Ouml;"; break;
		         case 'Ù': html = "&Ugrave;"; break;
		         case 'Ú': html = "&Uacute;"; break;
		         case 'Û': html = "&Ucirc;"; break;
		         case 'Ü': html = "&Uuml;"; break;
		         default: html = String.valueOf(ch);
		    }
			sb.append(html);
    	}
    	
    	return sb.toString();
    }
}
