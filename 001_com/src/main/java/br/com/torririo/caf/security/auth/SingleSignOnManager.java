package br.com.torririo.caf.security.auth;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.data.AuthData;
import br.com.torririo.caf.security.auth.data.AuthDataFactory;
import br.com.torririo.caf.security.auth.login.LoginManager;
import br.com.torririo.caf.security.auth.login.LoginManagerFactory;
import br.com.torririo.caf.security.crypto.AsymmetricCrypto;
import br.com.torririo.caf.security.crypto.CryptoFactory;
import br.com.torririo.caf.util.ByteUtil;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Gerencia os cookies e a valida&ccedil;&atilde;o de usu&aacute;rios logados via Single Sign-On.
 */
public class SingleSignOnManager {

	private static final String IS_SSO = "lfo2jybp47v9wt1";
	private static final String SSO_USER = "78fdhgl24alkde3";
	private static final String ENCODED_FORMAT = "ISO-8859-1";
	private static Logger _logger = Logger.getLogger(SingleSignOnManager.class.getName());

	private String _username = null;
	/**
	 * M&eacute;todo respons&aacute;vel por salvar as informa&ccedil;&otilde;es necess&aacute;rias para um usu&aacute;rio
	 * logado via Single Sign-On.
	 * 
	 * @param	username		codigo de usuario
	 * @param	response		HttpServletResponse
	 */
	public static void saveSSO(String username, HttpServletRequest request, HttpServletResponse response) {
		
		Cookie isSSOCookie = new Cookie(IS_SSO, username);
		
		//Tempo em segundos (372d)
		isSSOCookie.setMaxAge(32140800);
		response.setContentType("text/html");
		response.addCookie(isSSOCookie);
	}
	
	/**
	 * M&eacute;todo respons&aacute;vel por recuperar o c&oacute;digo do usu&aacute;rio
	 * logado via Single Sign-On.
	 * 
	 * @param	request			HttpServletRequest
	 * 
	 * @return	String			C&oacute;digo do Usu&aacute;rio. Null, 
	 * 							caso n&atilde;o tenha Cookies para isSSO 
	 */
	public static String isSSO(HttpServletRequest request) {
		String username = null;

		Cookie[] cookies = request.getCookies();
		for( int i=0; cookies != null && i < cookies.length ; i++) {
			if( cookies[i].getName().equals(IS_SSO) )  {
				username = cookies[i].getValue();
				break;
			}
		}
		return username;
	}
	
	/**
	 * M&eacute;todo respons&aacute;vel por remover o cookie ('lfo2jybp47v9wt1') 
	 * salvo quando o usu&aacute;rio logou via Single Sign-On.
	 * 
	 * @param 	request 		HttpServletRequest
	 * @param 	response		HttpServletResponse
	 * 
	 */
	public static void removeSSO(HttpServletRequest request, HttpServletResponse response) {
		Cookie[] cookies = request.getCookies();
		response.setContentType("text/html");

		for( int i=0; cookies != null && i < cookies.length ; i++) {
			if( cookies[i].getName().equals(IS_SSO) )  {
				cookies[i].setMaxAge(0);
				response.addCookie(cookies[i]);
			}
		}
	}

	
	
	/**
	 * M&eacute;todo respons&aacute;vel por salvar as informa&ccedil;&otilde;es necess&aacute;rias para um usu&aacute;rio
	 * logado via Single Sign-On.
	 * 
	 * @param	username		codigo de usuario
	 * @param	response		HttpServletResponse
	 */
	public static void saveSSOInfo(String username, HttpServletRequest request, HttpServletResponse response) {
		String userAux = null;
		try {
			userAux = ByteUtil.bytesToHexaString(encryptFWSec(username.getBytes(ENCODED_FORMAT)));
		} catch (Exception e) {
			_logger.error("Erro ao codificar mensagens de Single sgin-on.", e);
			throw new RuntimeException("Erro ao codificar mensagens de Single sgin-on. Verifique o arquivo de logs.");
		}
		Cookie userCookie = new Cookie(SSO_USER, userAux);
		
		//Tempo em segundos (15h)
		userCookie.setMaxAge(54000);
		
		response.setContentType("text/html");
		response.addCookie(userCookie);
	}
	
	
	/**
	 * M&eacute;todo respons&aacute;vel por validar se existe um cookie para SSO (SSOUSER), 
	 * caso exista, verifica se o usuario j&aacute; est&aacute; devidamente logado no FWSecurity atrav&eacute;s 
	 * do LoginManager. 
	 * 
	 * @param 	request 		HttpServletRequest
	 * 
	 * @return	boolean			Retorna true, caso o usu&aacute;rio seja v&aacute;lido (devidamente logado no FWSecurity E que possui o Cookie SSOUSER), 
	 * 							e false caso contr&aacute;rio.
	 */
	public boolean validateSSO(HttpServletRequest request) {
		String encryptedUser = null;
		Cookie[] cookies = request.getCookies();
		
		for( int i=0; cookies != null && i < cookies.length ; i++) {
			if( cookies[i].getName().equals(SSO_USER) )  {
			encryptedUser = cookies[i].getValue();
			}
		}
		if(encryptedUser == null) {
			if (_logger.isDebugEnabled())
				_logger.debug("N\u00e3o foi poss\u00edvel recuperar informa\u00e7\u00f5es de Single sign-on. Usu\u00e1rio N\u00c3O validado.");
			return false;
		}
		
		try {
			_username = new String(decryptFWSec(ByteUtil.hexaStringToBytes(encryptedUser)), ENCODED_FORMAT);
		} catch (Exception e) {
			_logger.error("Erro ao decodificar mensagens de Single sgin-on.", e);
			return false;
		}
		
		LoginManagerFactory lmFactory;
		LoginManager loginManager;
		try {
			lmFactory = LoginManagerFactory.getInstance();
			loginManager = lmFactory.getLoginManager();

			if( loginManager.isUserLogged(_username, request.getRemoteAddr()) ) {
				if( _logger.isDebugEnabled() ) {
					_logger.debug("Usu\u00e1rio validado.");
				}
				return true;
			} else if( _logger.isDebugEnabled() ) {
				_logger.debug("Usu\u00e1rio n\u00e3o est\u00e1 logado no FWSecurity.");
			}
		} catch (Exception e) {
			_logger.error("Erro verificando se o usu\u00e1rio j\u00e1 est\u00e1 logado no Sistema.", e);
			throw new RuntimeException("Erro verificando se o usu\u00e1rio j\u00e1 est\u00e1 logado no Sistema. Para mais detalhes consulte o arquivo de logs.");
		}
		
		if( _logger.isDebugEnabled() ) {
			_logger.debug("Usu\u00e1rio N\u00c3O validado.");
		}
		return false;
	}
	
	/**
	 * M&eacute;todo respons&aacute;vel por remover o cookie de usu&aacute;rio (SSOUSER) salvo 
	 * quando o usu&aacute;rio logou via Single Sign-On.
	 * 
	 * @param 	request 		HttpServletRequest
	 * @param 	response		HttpServletResponse
	 * 
	 */
	public static void removeSSOInfo(HttpServletRequest request, HttpServletResponse response) {
		Cookie[] cookies = request.getCookies();
		response.setContentType("text/html");

		for( int i=0; cookies != null && i < cookies.length ; i++) {
			if( cookies[i].getName().equals(SSO_USER) )  {
				if( _logger.isDebugEnabled() )
					_logger.debug("Removendo informa\u00e7\u00f5es de Single Sign-on.");
				
				cookies[i].setMaxAge(0);
				response.addCookie(cookies[i]);
			}
		}
	}
	
	/**
	 * M&eacute;todo usado para recuperar o c&oacute;digo do usu&aacute;rio.
	 * 
	 * @return String Retorna o username, o qual foi recuperado atrav&eacute;s de um cookie.
	 */
	public String getUsername() {
		return _username;
	}

	/**
	 * Utiliza o CAF Crypto para criptografar uma mensagem com a
	 * chave p&uacute;blica do FWSecurity.
	 */
	private static byte[] encryptFWSec(byte[] message) throws Exception {
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);

		return aCrypto.encrypt(message, getFWSecPublicKey());
	}

	/**
	 * Utiliza o CAF Crypto para descriptografar uma mensagem com a
	 * chave privada do FWSecurity.
	 */
	private byte[] decryptFWSec(byte[] message) throws Exception {
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);
		return aCrypto.decrypt(message, getFWSecPrivateKey());
	}

	/**
	 * Utiliza o CAF AuthData e recupera a chave publica do FWSec, gerando o par de chaves se necess&aacute;rio.
	 */
	private static PublicKey getFWSecPublicKey() throws Exception {
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);

		AuthDataFactory af = AuthDataFactory.getInstance();
		AuthData authData = af.getAuthData();

		String strPuk = authData.getFWSecurityPublicKey(); 
		if (strPuk == null) {
			genKeyPairFWSecurity();
			strPuk = authData.getFWSecurityPublicKey();
		}
		
		PublicKey puk = aCrypto.generatePublicKey(strPuk.getBytes(ENCODED_FORMAT));

		return puk;		
	}

	/**
	 * Utiliza o CAF AuthData e recupera a chave privada do FWSec, gerando o par de chaves se necess&aacute;rio.
	 */
	private PrivateKey getFWSecPrivateKey() throws Exception {
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);

		AuthDataFactory af = AuthDataFactory.getInstance();
		AuthData authData = af.getAuthData();
		String strPrk = authData.getFWSecurityPrivateKey(); 
		
		if (strPrk == null) {
			genKeyPairFWSecurity();
			strPrk = authData.getFWSecurityPrivateKey();
		}

		PrivateKey prk = aCrypto.generatePrivateKey(strPrk.getBytes(ENCODED_FORMAT));

		return prk;		
	}
	
	/**
	 * Gera e salva via AuthData um par de chaves (p&uacute;blica e privada) 
	 *
	 */
	private static void genKeyPairFWSecurity() throws Exception {
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);

		KeyPair pair = aCrypto.generateKeyPair();
		RSAPrivateKey prk = (RSAPrivateKey)pair.getPrivate();
		RSAPublicKey puk = (RSAPublicKey)pair.getPublic();

		String strPuk = new String(puk.getEncoded() , ENCODED_FORMAT);
		String strPrk = new String(prk.getEncoded() , ENCODED_FORMAT);

		AuthDataFactory af = AuthDataFactory.getInstance();
		AuthData authData = af.getAuthData();
		authData.saveFWSecurityKeyPair(strPuk, strPrk);		
	}
}
