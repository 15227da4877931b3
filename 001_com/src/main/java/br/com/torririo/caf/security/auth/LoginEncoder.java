package br.com.torririo.caf.security.auth;

import br.com.torririo.caf.log.Logger;

/**
 * Efetua a codifica&ccedil;&atilde;o e decodifica&ccedil;&atilde;o dos dados de login. Os dados de
 * login se subdividem em diferentes informa&ccedil;&otilde;es:
 * <ul>
 * 	<li>Senha</li>
 * 	<li>Endere&ccedil;o remoto do usu&aacute;rio</li>
 * 	<li>Id da conecxao atribu&iacute;da pela camada de interface</li>
 * 	<li>C&oacute;digo do dom&iacute;nio de acesso</li>
 * 	<li>C&oacute;digo do sistema de acesso</li>
 * </ul>
 * Estes dados s&atilde;o codificados e transformados em um &uacute;nico c&oacute;digo.
 * Esta classe tamb&eacute;m &eacute; respons&aacute;vel por separar os dados novamente.
 *
 */
public class LoginEncoder {

	/**
	 * Construtor default.
	 */
	public LoginEncoder() {
	}

	/**
	 * Contrutor para efetuar o parse da senha.
	 * 
	 * @param 	encodedString	senha codificada
	 */
	public LoginEncoder(String encodedString) {
		if (encodedString.startsWith(PREFIX)) {
			try {
				encodedString = descramble(encodedString.substring(PREFIX.length()));
			}
			catch (Exception e) {
				_logger.error("Erro ao decodificar o encoder do login. " + e);
				throw new RuntimeException(e.getMessage());
			}
			_sepChar = encodedString.charAt(0);
			_encodedString = encodedString.substring(1);
		}
		else
			_password = encodedString;
	}

	/**
	 * M&eacute;todo respons&aacute;vel por codificar a senha. 
	 * 
	 * @param	password		senha
	 * @param 	remoteAddr		endere&ccedil;o remoto 
	 * @param 	connectionId	id da conex&atilde;o
	 * @param 	domainId		c&oacute;digo do dom&iacute;nio
	 * @param 	systemId		c&oacute;digo do sistema
	 * @return	senha codificada
	 */
	public String encode(String password, String remoteAddr, String connectionId, String domainId, String systemId) {
		if (password == null) password = "";
		if (remoteAddr == null) remoteAddr = "";
		if (connectionId == null) connectionId = "";
		if (domainId == null) domainId = "";
		if (systemId == null) systemId = "";

		_sepChar = getSepChar(new String[] { password, remoteAddr, connectionId });

		StringBuffer sb = new StringBuffer();
		sb.append(_sepChar);
		sb.append(password);
		sb.append(_sepChar);
		sb.append(remoteAddr);
		sb.append(_sepChar);
		sb.append(connectionId);
		sb.append(_sepChar);
		sb.append(domainId);
		sb.append(_sepChar);
		sb.append(systemId);
		
		return PREFIX + scramble(sb.toString());
	}

	/**
	 * Retorna a senha contida na senha codificada.
	 * 
	 * @return	senha
	 */
	public String getPassword() {
		if (_password == null)
			return getFirstString(_encodedString);
		else
			return _password;
	}

	/**
	 * Retorna o endere&ccedil;o remoto contido na senha codificada.
	 * 
	 * @return	endere&ccedil;o remoto
	 */
	public String getRemoteAddress() {
		if (_password != null)
			return null;
		String encodedString = _encodedString;
		encodedString = removeFirstString(encodedString);
		if (encodedString == null)
			return null;
		else
			return getFirstString(encodedString);
	}

	/**
	 * Retorna o id da conex&atilde;o contido na senha codificada.
	 * 
	 * @return	id da conex&atilde;o
	 */
	public String getConnectionId() {
		if (_password != null)
			return null;
		String encodedString = _encodedString;
		encodedString = removeFirstString(encodedString);
		encodedString = removeFirstString(encodedString);
		if (encodedString == null)
			return null;
		else
			return getFirstString(encodedString);
	}

	/**
	 * Retorna o código do domínio contido na senha codificada.
	 * 
	 * @return	código do domínio
	 */
	public String getDomainId() {
		if (_password != null)
			return null;
		String encodedString = _encodedString;
		encodedString = removeFirstString(encodedString);
		encodedString = removeFirstString(encodedString);
		encodedString = removeFirstString(encodedString);
		if (encodedString == null)
			return null;
		else {
			String domain = getFirstString(encodedString);
			if (domain == null || domain.trim().equals(""))
				return null;
			else
				return domain;
		}
	}

	/**
	 * Retorna o código do sistema contido na senha codificada.
	 * 
	 * @return	código do sistema
	 */
	public String getSystemId() {
		if (_password != null)
			return null;
		String encodedString = _encodedString;
		encodedString = removeFirstString(encodedString);
		encodedString = removeFirstString(encodedString);
		encodedString = removeFirstString(encodedString);
		encodedString = removeFirstString(encodedString);
		if (encodedString == null)
			return null;
		else
			return getFirstString(encodedString);
	}

	/**
	 * Remove do in&iacute;cio da String o trecho at&eacute; o 
	 * caracter separador, portanto, tira o primeiro item
	 * da senha codificada.
	 * 
	 * @param	str	String original
	 * @return	String com o primeiro dado removido
	 */
	private String removeFirstString(String str) {
		if (str == null)
			return null;
		int index = str.indexOf(_sepChar);
		if (index == -1)
			return null;
		else {
			String result = str.substring(index + 1);
			if (result.length() == 0)
				return null;
			else
				return result;
		}
	}

	/**
	 * Retorna o primeiro item da senha codificada.
	 * 
	 * @param	str	String original
	 * @return	primeiro dado da String
	 */
	private String getFirstString(String str) {
		if (str == null || str.length() == 0)
			return null;
		int index = str.indexOf(_sepChar);
		if (index == -1)
			return str;
		else
			return str.substring(0, index);
	}

	private char getSepChar(String[] aStr) {
		if (!exists('|', aStr))
			return '|';
		if (!exists('*', aStr))
			return '*';
		if (!exists('_', aStr))
			return '_';
		if (!exists('[', aStr))
			return '[';
		if (!exists(']', aStr))
			return ']';
		if (!exists('{', aStr))
			return '{';
		if (!exists('}', aStr))
			return '}';
		if (!exists('>', aStr))
			return '>';
		if (!exists('<', aStr))
			return '<';
		throw new RuntimeException("Não foi possível encontrar um separador  para a codificação");
	}

	private boolean exists(char c, String[] aStr) {
		for (int i = 0; i < aStr.length; i++) {
			if (aStr[i].indexOf(c) != -1)
				return true;
		}
		return false;
	}

	/**
	 * Embaralha uma string, efetuando alguma transforma&ccedil;&atilde;o nos caracteres,
	 * dificultando a invers&atilde;o.
	 * 
	 * @param	clean	String normal
	 * @return	String embaralhada
	 */
	private String scramble(String clean) {
		if (clean == null)
			return null;
		String hexed = toHex(clean);
		String scrambled = intercalate(hexed);
		String checksum = checksum(scrambled);
		scrambled += checksum;
		return scrambled;
	}

	/**
	 * Desembaralha uma String, revertendo o embaralhamento. O procedimento s&oacute;
	 * ser&aacute; bem-sucedido se a String em quest&atilde;o foi obtida a partir do
	 * m&eacute;todo {@link #scramble(String) scramble}.
	 * 
	 * @param	scrambled	String embaralhada
	 * @return	String original
	 * @throws	Exception	Caso a string de entrada n&atilde;o tenha sido obtida
	 * 						pelo m&eacute;todo {@link #scramble(String) scramble}
	 */
	private String descramble(String scrambled) throws Exception {
		if (scrambled == null)
			return null;
		String oldCheckSum = scrambled.substring(scrambled.length() - 2);
		String noCheckSum = scrambled.substring(0, scrambled.length() - 2);
		String notIntercalated = deintercalate(noCheckSum);
		String clean = fromHex(notIntercalated);
		if (!checksum(noCheckSum).equals(oldCheckSum))
			throw new Exception("Erro de checksum ao de-codificar");
		return clean;
	}

	/**
	 * Converte dados normais para a representa&ccedil;&atilde;o hexadecimal.
	 * 
	 * @param normal	String a ser convertida
	 * @return	String convertida
	 */
	private String toHex(String normal) {
		StringBuffer hexed = new StringBuffer();
		int hexchar;
		for (int k = 0; k < normal.length(); k++) {
			hexchar = (int) normal.charAt(k);
			if (hexchar < 16)
				hexed.append("0");
			hexed.append(Integer.toString(hexchar, 16));
		}
		return hexed.toString();
	}

	/**
	 * Converte string em formato hexadecimal para o formato normal.
	 * 
	 * @param hexed	String hexadecimal
	 * @return	String normal convertida
	 */
	private String fromHex(String hexed) {
		StringBuffer normal = new StringBuffer();
		int hexchar;
		char normalChar;
		for (int k = 0; k < hexed.length(); k += 2) {
			hexchar = Integer.parseInt(hexed.substring(k, k + 2), 16);
			normalChar = (char) hexchar;
			normal.append(normalChar);
		}
		return normal.toString();
	}

	/**
	 * Intercala os caracteres da primeira metade da string com os
	 * da segunda. 
	 * 
	 * @param	source	String de entrada
	 * @return	String intercalada
	 */
	private String intercalate(String source) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		int maxI = (source.length() + 1) / 2;
		int j = maxI;
		int maxJ = source.length();
		for (; i < maxI && j < maxJ; i++, j++) {
			sb.append(source.charAt(i));
			sb.append(source.charAt(j));
		}
		if (i < maxI)
			sb.append(source.charAt(i));
		return sb.toString();
	}

	/**
	 * Desintercala uma string, revertendo a intercala&ccedil;&atilde;o promovida
	 * pelo método {@link #intercalate(String) intercalate}
	 * 
	 * @param	source	String em formato  intercalado
	 * @return	String sem a intercala&ccedil;&atilde;o
	 */
	private String deintercalate(String source) {
		StringBuffer half1 = new StringBuffer();
		StringBuffer half2 = new StringBuffer();
		for (int i = 0; i < source.length(); i += 2) {
			half1.append(source.charAt(i));
			half2.append(source.charAt(i + 1));
		}
		half1.append(half2);
		return half1.toString();
	}

	/**
	 * Efetua o c&aacute;lculo do checksum da string.
	 * 
	 * @param	check	String de entrada
	 * @return	checksum calculado
	 */
	private String checksum(String check) {
		int sum = 0;
		for (int i = 0; i < check.length(); i++)
			sum += (int) check.charAt(i);
		sum %= 255;
		String result = Integer.toString(sum, 16);
		if (sum < 16)
			result = "0" + result;
		return result;
	}

	/**
	 * Prefixo utilizado para sinalizar que a senha foi codificada.
	 */
	private static final String PREFIX = "ENCODEDSTRING";

	/**
	 * Separador de campos
	 */
	private char _sepChar;

	/**
	 * String codificada (se não passada explicitamente, conterá a senha
	 * junto com as informações de login)
	 */
	private String _encodedString;

	/**
	 * Senha (preenchido caso não seja uma senha codificada)
	 */
	private String _password;

	/**
	 * Logger
	 */
	private static Logger _logger =
		Logger.getLogger(LoginEncoder.class.getName());
}
