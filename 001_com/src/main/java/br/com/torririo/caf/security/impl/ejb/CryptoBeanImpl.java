package br.com.torririo.caf.security.impl.ejb;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.security.CryptoServices;
import br.com.torririo.caf.security.KeysNotFoundException;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.UserNotLoggedException;
import br.com.torririo.caf.security.crypto.AsymmetricCrypto;
import br.com.torririo.caf.security.crypto.CryptoFactory;
import br.com.torririo.caf.security.impl.TOUserCrypto;
import br.com.torririo.caf.security.impl.dao.TOUserCryptoDAO;
import br.com.torririo.caf.util.ByteUtil;

import java.security.Principal;
import java.security.PrivateKey;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Implementacao Ejb de segurança. Ao ser implementada permite mudar
 * a forma de acesso a base de dados. Pode-se utilizar hibernate (para
 * uso de mapeamento) ou mesmo fazer uso de Entity Beans.
 */
public class CryptoBeanImpl implements SessionBean {
	private SessionContext ctx;

	private static final String ENCODED_FORMAT = "ISO-8859-1";

	private static boolean _bytesToHexa;

	private static String _database;

	private static String _datasourceId;

	static {
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType type = null;

		if (cafConfig != null) {
			type = cafConfig.getSecurity();
		}
		
		if (type != null) {
			_bytesToHexa = !"false".equals(type.getBytesToHexa());
			_database = type.getTargetDatabase();
	
			String strDatasourceId = type.getDatasourceId();
			if ("".equals(strDatasourceId)) {
				_datasourceId = null;
			} else {
				_datasourceId = strDatasourceId;
			}
		} else {
			_bytesToHexa = false;
			_database = "oracle";
			_datasourceId = null;
		}
	}

	public void generateKeyPair(String username) throws Exception {
		getCryptoServices().generateKeyPair(username);
	}

	public void generateKeyPair(String username, int period) throws Exception
	{
		getCryptoServices().generateKeyPair(username, period);
	}

	public void removeKeyPair(String username) throws Exception {
		getCryptoServices().removeKeyPair(username);
	}

	public void setKeyPeriodicity(String username, int period) throws Exception
	{
		getCryptoServices().setKeyPeriodicity(username, period);
		
	}

	public byte[] encrypt(String username, byte[] message) throws Exception {
		return getCryptoServices().encrypt(username, message);
	}

	public byte[] encrypt(byte[] message, HttpServletRequest request) throws Exception {
		return getCryptoServices().encrypt(message, request);
	}

	public byte[] encrypt(byte[] message) throws Exception {
		Principal userPrincipal = ctx.getCallerPrincipal();
		String username = userPrincipal.getName();

		if (username == null) {
			throw new UserNotLoggedException("Nenhum usuário logado sistema.");
		}

		PrivateKey prk = getPrivateKey(username);
		
		if (prk == null) {
			throw new KeysNotFoundException("O usuário logado não possue um par de chaves assimétricas.");
		}
		
		// The private key only shows that the pair exists: the services encrypt with the public key,
		// so that decrypt(byte[]) opens the result with the private one.
		return getCryptoServices().encrypt(username, message);
	}


	public byte[] decrypt(String username, byte[] message) throws Exception {
		return getCryptoServices().decrypt(username, message);
	}

	public byte[] decrypt(byte[] message, HttpServletRequest request) throws Exception {
		return getCryptoServices().decrypt(message, request);
	}

	public byte[] decrypt(byte[] message) throws Exception {
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);

		Principal userPrincipal = ctx.getCallerPrincipal();
		String username = userPrincipal.getName();

		if (username == null) {
			throw new UserNotLoggedException("Nenhum usuário logado sistema.");
		}

		PrivateKey prk = getPrivateKey(username);
		
		if (prk == null) {
			throw new KeysNotFoundException("O usuário logado não possue um par de chaves assimétricas.");
		}
		
		return aCrypto.decrypt(message, prk);

	}

	public boolean hasUserKeyPair(String username)	throws	Exception
	{
		return getCryptoServices().hasUserKeyPair(username);
	}

	private CryptoServices getCryptoServices() {
		return SecurityFactory.getInstance().getCryptoServices(false);
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public void ejbActivate() {
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public void ejbPassivate() {
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public void ejbRemove() {
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public CryptoBeanImpl() {
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public void ejbCreate() {
	}

	/**
	 * Método definido de acordo com a especificação EJB. Nunca altere manualmente!
	 */
	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	private PrivateKey getPrivateKey(String username)	throws	Exception {
		TOUserCryptoDAO ucd = TOUserCryptoDAO.getInstance(_database, _datasourceId);
		TOUserCrypto toUserCrypto = ucd.findByKey(username);
		
		if (toUserCrypto == null) {
			return null;
		}
		
		byte[] bytePrk;
		if (_bytesToHexa) {
			bytePrk = ByteUtil.hexaStringToBytes(toUserCrypto.getPrivateKey());
		} else {
			bytePrk = toUserCrypto.getPrivateKey().getBytes(ENCODED_FORMAT);
		}

		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);
		PrivateKey prk = aCrypto.generatePrivateKey(bytePrk);

		return prk;
	}
}
