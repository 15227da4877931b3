/*
 * Keeps one RSA key pair per user in a database table and uses it to encrypt and decrypt byte
 * arrays. Key generation encodes both keys as strings, either hex or ISO-8859-1 text depending on
 * configuration, and saves them with the generation date and a periodicity. The private lookup
 * methods read that row back and rebuild the key objects. Encrypt and decrypt then pass those keys
 * to the RSA AsymmetricCrypto from CryptoFactory. The static block reads the security
 * configuration once at class load, and every method upper-cases the username when upperLogin is
 * set, so stored and looked-up names match.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.security.CryptoServices;
import br.com.torririo.caf.security.InvalidDataFormatException;
import br.com.torririo.caf.security.KeysNotFoundException;
import br.com.torririo.caf.security.UserNotLoggedException;
import br.com.torririo.caf.security.crypto.AsymmetricCrypto;
import br.com.torririo.caf.security.crypto.CryptoFactory;
import br.com.torririo.caf.security.impl.dao.TOUserCryptoDAO;
import br.com.torririo.caf.util.ByteUtil;

import java.security.KeyPair;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class CryptoServicesImpl  implements CryptoServices
{

	/**
	 * Periodicity, in days, given to a new record by the one-argument generateKeyPair; an existing
	 * record keeps its stored periodicity there.
	 */
	private final static int DEFAULT_PERIOD = 30;
	/**
	 * ISO-8859-1 maps every byte 0–255 to exactly one char and back, so new String(bytes) followed
	 * by getBytes returns the same encoded key bytes.
	 */
	private static final String ENCODED_FORMAT = "ISO-8859-1";

	private static boolean _bytesToHexa = false;
	private static String _database = null;
	private static String _datasourceId = null;
	private static boolean upperLogin = false;

	static
	{
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType type = null;
		
		if (cafConfig != null)
		{
			type = cafConfig.getSecurity();
		}
		
		if (type != null)
		{
			// Any value except the exact string "false", including null, turns hex encoding on;
			// "FALSE" therefore still selects hex here, while upperLogin below compares ignoring
			// case.
			_bytesToHexa = !("false".equals(type.getBytesToHexa()));
			_database = type.getTargetDatabase();
			String strDatasourceId = type.getDatasourceId();
			// An empty datasource id is stored as null, the same as when none is configured.
			if ("".equals(strDatasourceId))
			{
				_datasourceId = null;
			}
			else
			{
				_datasourceId = strDatasourceId;
			}
			upperLogin = !("false".equalsIgnoreCase(type.getUpperLogin()));
		}
		else
		{
			// Defaults used when there is no configuration or no security section.
			_bytesToHexa = false;
			_database = "oracle";
			_datasourceId = null;
			upperLogin = false;
		}
	}

	public byte[] decrypt(byte[] message) throws Exception
	{
		// Always throws; callers with a servlet request must use the request overload.
		throw new RuntimeException("Esse método só pode ser utilizado via EJB.");
	}

	public byte[] decrypt(byte[] message, HttpServletRequest request)
		throws UserNotLoggedException, KeysNotFoundException, Exception
	{
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);
		Principal userPrincipal = request.getUserPrincipal();
		
		// A request without a principal, or whose principal has no name, is treated as no logged
		// user.
		String username = userPrincipal == null ? null : userPrincipal.getName();
		
		if (username == null)
			throw new UserNotLoggedException("Nenhum usuário logado sistema.");
		
		// Null here means no key record exists for the user, since username is already known to be
		// non-null.
		PrivateKey prk = getPrivateKey(username);
		
		if (prk == null)
			throw new KeysNotFoundException("O usuário logado não possue um par de chaves assimétricas.");

		return aCrypto.decrypt(message, prk);
	}

	public byte[] decrypt(String username, byte[] message) throws KeysNotFoundException, Exception
	{
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);
		// A null username also yields a null key and so ends in KeysNotFoundException.
		PrivateKey prk = getPrivateKey(username);
		
		if (prk == null)
			throw new KeysNotFoundException("O usuário não possue um par de chaves assimétricas.");

		return aCrypto.decrypt(message, prk);
	}

	public byte[] encrypt(byte[] message) throws Exception
	{
		// Always throws, like the one-argument decrypt.
		throw new RuntimeException("Esse método só pode ser utilizado via EJB.");
	}

	/**
	 * Uses the logged user's public key, as the username overload does, so that the request
	 * overload of decrypt opens the result.
	 */
	public byte[] encrypt(byte[] message, HttpServletRequest request)
		throws UserNotLoggedException, KeysNotFoundException,
			Exception
	{
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);
		Principal userPrincipal = request.getUserPrincipal();
		String username = userPrincipal == null ? null : userPrincipal.getName();
		
		if (username == null)
			throw new UserNotLoggedException("Nenhum usuário logado sistema.");
		
		PublicKey puk = getPublicKey(username);
		if (puk == null)
			throw new KeysNotFoundException("O usuário logado não possue um par de chaves assimétricas.");
		
		return aCrypto.encrypt(message, puk);
	}

	public byte[] encrypt(String username, byte[] message)
		throws KeysNotFoundException, Exception
	{
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);
		PublicKey puk = getPublicKey(username);
		if (puk == null)
			throw new KeysNotFoundException("O usuário não possue um par de chaves assimétricas.");

		return aCrypto.encrypt(message, puk);
	}

	public void generateKeyPair(String username)
		throws Exception
	{
		// The username must be 1 to 20 characters, checked before upper-casing.
		if (username == null || username.length() <= 0 || username.length()  > 20)
			throw new InvalidDataFormatException("Campo username inválido!");
		
		if (upperLogin)
			username = username.toUpperCase();
		
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);
		KeyPair pair = aCrypto.generateKeyPair();
		RSAPrivateKey prk = (RSAPrivateKey) pair.getPrivate();
		RSAPublicKey puk = (RSAPublicKey) pair.getPublic();
		String strPuk;
		String strPrk;
		// The stored format must match the current bytesToHexa flag, because getPrivateKey and
		// getPublicKey decode with that same flag.
		if (_bytesToHexa)
		{
			strPuk = ByteUtil.bytesToHexaString(puk.getEncoded());
			strPrk = ByteUtil.bytesToHexaString(prk.getEncoded());
		}
		else
		{
			strPuk = new String(puk.getEncoded(), ENCODED_FORMAT);
			strPrk = new String(prk.getEncoded(), ENCODED_FORMAT);
		}

		TOUserCryptoDAO ucd = TOUserCryptoDAO.getInstance(_database, _datasourceId);
		
		
		// Creates the row on first generation, otherwise overwrites both keys and the date in
		// place.
		TOUserCrypto toUserCrypto = ucd.findByKey(username);
		
		if (toUserCrypto == null)
		{
			toUserCrypto = new TOUserCrypto();
			toUserCrypto.setUsername(username);
			toUserCrypto.setLastDateGenerated(new Date());
			toUserCrypto.setKeyPeriodicity(DEFAULT_PERIOD);
			toUserCrypto.setPrivateKey(strPrk);
			toUserCrypto.setPublicKey(strPuk);
			
			ucd.create(toUserCrypto);
		}
		else
		{
			toUserCrypto.setUsername(username);
			toUserCrypto.setLastDateGenerated(new Date());
			toUserCrypto.setPrivateKey(strPrk);
			toUserCrypto.setPublicKey(strPuk);
			
			ucd.update(toUserCrypto);
		}
	}

	public void generateKeyPair(String username, int period)
		throws Exception
	{
		if (username == null || username.length() <= 0 || username.length()  > 20)
			throw new InvalidDataFormatException("Campo username inválido!");
		
		// Periodicity must lie in 0..99999; zero is accepted, and the periodic thread skips users
		// with zero.
		if (period < 0 || period > 99999)
			throw new InvalidDataFormatException("Campo periodicidade da regeração das chaves inválido!");
		
		if (upperLogin)
			username = username.toUpperCase();
		
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);
		KeyPair pair = aCrypto.generateKeyPair();
		RSAPrivateKey prk = (RSAPrivateKey) pair.getPrivate();
		RSAPublicKey puk = (RSAPublicKey) pair.getPublic();
		String strPuk;
		String strPrk;
		if (_bytesToHexa)
		{
			strPuk = ByteUtil.bytesToHexaString(puk.getEncoded());
			strPrk = ByteUtil.bytesToHexaString(prk.getEncoded());
		}
		else
		{
			strPuk = new String(puk.getEncoded(), ENCODED_FORMAT);
			strPrk = new String(prk.getEncoded(), ENCODED_FORMAT);
		}

		TOUserCryptoDAO ucd = TOUserCryptoDAO.getInstance(_database, _datasourceId);
		
		
		TOUserCrypto toUserCrypto = ucd.findByKey(username);
		
		if (toUserCrypto == null)
		{
			toUserCrypto = new TOUserCrypto();
			toUserCrypto.setUsername(username);
			toUserCrypto.setLastDateGenerated(new Date());
			toUserCrypto.setKeyPeriodicity(period);
			toUserCrypto.setPrivateKey(strPrk);
			toUserCrypto.setPublicKey(strPuk);
			
			ucd.create(toUserCrypto);
		}
		else
		{
			toUserCrypto.setUsername(username);
			toUserCrypto.setLastDateGenerated(new Date());
			toUserCrypto.setKeyPeriodicity(period);
			toUserCrypto.setPrivateKey(strPrk);
			toUserCrypto.setPublicKey(strPuk);
			
			ucd.update(toUserCrypto);
		}
	}

	/**
	 * Returns null for a null username or a missing row; otherwise decodes the stored string into
	 * encoded key bytes and has the RSA crypto rebuild the key.
	 */
	private PrivateKey getPrivateKey(String username)
		throws Exception
	{
		if (username == null)
			return null;
		
		if (upperLogin)
			username = username.toUpperCase();
		
		TOUserCryptoDAO ucd = TOUserCryptoDAO.getInstance(_database, _datasourceId);
		TOUserCrypto toUserCrypto = ucd.findByKey(username);
		
		if (toUserCrypto == null)
			return null;
		
		byte[] bytePrk;
		if (_bytesToHexa)
			bytePrk = ByteUtil.hexaStringToBytes(toUserCrypto.getPrivateKey());
		else
			bytePrk = toUserCrypto.getPrivateKey().getBytes(ENCODED_FORMAT);
			
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);
		PrivateKey prk = aCrypto.generatePrivateKey(bytePrk);
		
		return prk;
	}

	/**
	 * Mirror of getPrivateKey for the public key column.
	 */
	private PublicKey getPublicKey(String username)
		throws Exception
	{
		if (username == null)
			return null;
		
		if (upperLogin)
			username = username.toUpperCase();
		
		TOUserCryptoDAO ucd = TOUserCryptoDAO.getInstance(_database, _datasourceId);
		TOUserCrypto toUserCrypto = ucd.findByKey(username);
		
		if (toUserCrypto == null)
			return null;
			
		byte[] bytePuk;
		if (_bytesToHexa)
			bytePuk = ByteUtil.hexaStringToBytes(toUserCrypto.getPublicKey());
		else
			bytePuk = toUserCrypto.getPublicKey().getBytes(ENCODED_FORMAT);
		
		CryptoFactory factoryCrypto = CryptoFactory.getInstance();
		AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto(CryptoFactory.RSA_ASYMMETRIC_CRYPTO);
		PublicKey puk = aCrypto.generatePublicKey(bytePuk);

		return puk;
	}		
	
	/**
	 * True only when a key row exists for the (possibly upper-cased) username.
	 */
	public boolean hasUserKeyPair(String username) throws Exception
	{
		if (username == null)
			return false;
		
		if (upperLogin)
			username = username.toUpperCase();
		
		TOUserCryptoDAO ucd = TOUserCryptoDAO.getInstance(_database, _datasourceId);
		TOUserCrypto toUserCrypto = ucd.findByKey(username);
		
		if (toUserCrypto == null)
			return false;
		else
			return true;
	}

	public void removeKeyPair(String username) throws Exception
	{
		if (username == null || username.length() <= 0 || username.length()  > 20)
			throw new InvalidDataFormatException("Campo username inválido!");
		
		if (upperLogin)
			username = username.toUpperCase();
		
		TOUserCryptoDAO ucd = TOUserCryptoDAO.getInstance(_database, _datasourceId);
		TOUserCrypto toUserCrypto = ucd.findByKey(username);
		
		// Removing a user without keys is a silent no-op.
		if (toUserCrypto == null)
		{
			return;
		}
		else
		{
			ucd.delete(toUserCrypto);
		}	}

	public void setKeyPeriodicity(String username, int period)
		throws Exception
	{
		// The period is validated before the null check, so an out-of-range period throws even for
		// a null username.
		if (period < 0 || period > 99999)
			throw new InvalidDataFormatException("Campo periodicidade da regeração das chaves inválido!");
		
		if (username == null)
			return;
		
		if (upperLogin)
			username = username.toUpperCase();
		
		TOUserCryptoDAO ucd = TOUserCryptoDAO.getInstance(_database, _datasourceId);
		TOUserCrypto toUserCrypto = ucd.findByKey(username);
		
		// A null username or a missing row leaves nothing changed; only the periodicity is
		// updated, and the keys are kept.
		if (toUserCrypto == null)
		{
			return;
		}
		else
		{
			toUserCrypto.setKeyPeriodicity(period);
			
			ucd.update(toUserCrypto);
		}
	}

}
