/*
 * Hands out cached Crypto and AsymmetricCrypto implementations chosen by integer type codes. The
 * defaults start from configuration and can be changed at run time. A static block reads the
 * configured algorithm once, at class load. getInstance loads a factory class by name through
 * reflection and caches it per name. The instance methods then build each implementation once per
 * type code and keep it in a static map, so every factory instance shares the same crypto objects.
 */
package br.com.torririo.caf.security.crypto;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.CryptoType;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.crypto.impl.DESCryptoImpl;
import br.com.torririo.caf.security.crypto.impl.MD5CryptoImpl;
import br.com.torririo.caf.security.crypto.impl.NoCryptoImpl;
import br.com.torririo.caf.security.crypto.impl.RSAAsymmetricCriptoImpl;
import br.com.torririo.caf.security.crypto.impl.SHACryptoImpl;

import java.util.HashMap;
import java.util.Map;

public class CryptoFactory
{
	/**
	 * Type codes accepted by getCrypto; any other value makes getCrypto throw RuntimeException.
	 */
	public static final int NO_CRYPTO = 0;
	public static final int MD5_CRYPTO = 1;
	public static final int SHA_CRYPTO = 2;
	public static final int DES_CRYPTO = 4;

	private static int DEFAULT_CRYPTO = NO_CRYPTO;

	/**
	 * Shares the value 0 with NO_CRYPTO without clashing, because the two kinds are cached under
	 * different key prefixes.
	 */
	public static final int RSA_ASYMMETRIC_CRYPTO = 0;

	private static int DEFAULT_ASYMMETRIC_CRYPTO = RSA_ASYMMETRIC_CRYPTO;

	private static Logger _logger = Logger.getLogger(CryptoFactory.class
			.getName());

	private static String DEFAULT_INSTANCE = "br.com.torririo.caf.security.crypto.CryptoFactory";

	private static String STR_ONE_WAY = "ONE-WAY";
	
	private static String STR_ASYMMETRIC_CRYPTO = "ASYMMETRIC-CRYPTO";

	/**
	 * Factory instances keyed by the class name passed to getInstance.
	 */
	private static Map _cache = new HashMap();

	/**
	 * Crypto objects keyed by a prefix plus the type code, e.g. "ONE-WAY1" for MD5 and
	 * "ASYMMETRIC-CRYPTO0" for RSA.
	 */
	private static Map _cryptoCache = new HashMap();

	/**
	 * Only MD5 and SHA can be chosen from configuration. Any other algorithm name, including DES
	 * or null, is logged and leaves the default at NO_CRYPTO. A missing config, security section
	 * or crypto element also keeps NO_CRYPTO.
	 */
	static
	{
		CafConfig config = Config.getInstance().getCafConfig();
		SecurityType secType = (config != null) ? config.getSecurity() : null;
		if (secType != null)
		{
			CryptoType cType = secType.getCrypto();
			if (cType != null)
			{
				if ("MD5".equalsIgnoreCase(cType.getAlgorithm()))
				{
					DEFAULT_CRYPTO = MD5_CRYPTO;
				}
				else if ("SHA".equalsIgnoreCase(cType.getAlgorithm()))
				{
					DEFAULT_CRYPTO = SHA_CRYPTO;
				}
				else
				{
					_logger.error("Algoritmo de criptografia não suportado: "
							+ cType.getAlgorithm());
				}
			}
		}
	}

	public static CryptoFactory getInstance()
	{
		return getInstance(DEFAULT_INSTANCE);
	}

	/**
	 * Synchronized, so two threads asking for the same name get one cached factory. The class
	 * needs a public no-argument constructor and must extend CryptoFactory, or the cast fails.
	 * Every failure is logged and rethrown as a RuntimeException that carries only a message.
	 */
	public static synchronized CryptoFactory getInstance(String className)
	{
		CryptoFactory factory = null;

		factory = (CryptoFactory) _cache.get(className);
		if (factory != null)
		{
			return factory;
		}
		try
		{
			Class clazz = Class.forName(className);
			factory = (CryptoFactory) clazz.newInstance();
			_cache.put(className, factory);
			return factory;
		}
		catch (ClassNotFoundException exc)
		{
			_logger.error("Erro criando CryptoFactory", exc);
			throw new RuntimeException("Não foi possível encontrar a  classe "
					+ className + " no seu CLASSPATH");
		}
		catch (ClassCastException exc)
		{
			_logger.error("Erro criando CryptoFactory", exc);
			throw new RuntimeException("A classe " + className
					+ "não é filha de "
					+ "br.com.torririo.caf.security.crypto.CryptoFactory");
		}
		catch (Exception exc)
		{
			_logger.error("Erro criando CryptoFactory", exc);
			throw new RuntimeException(
					"Erro genérico ao tentar instanciar a classe " + className);
		}
	}

	/**
	 * The register methods change the static defaults read by the no-argument getters.
	 * registerFactoryImpl affects only later getInstance() calls; factories already cached stay in
	 * the cache.
	 */
	public static void registerDefaultAsymmetricCriptoImpl(int type)
	{
		DEFAULT_ASYMMETRIC_CRYPTO = type;
	}

	public static void registerDefaultImpl(int type)
	{
		DEFAULT_CRYPTO = type;
	}

	public static void registerFactoryImpl(String className)
	{
		DEFAULT_INSTANCE = className;
	}

	public synchronized AsymmetricCrypto getAsymmetricCrypto()
	{
		return getAsymmetricCrypto(DEFAULT_ASYMMETRIC_CRYPTO);
	}

	/**
	 * Returns the cached object for the code when one exists. Only the RSA code is supported; any
	 * other code throws before anything is cached.
	 */
	public synchronized AsymmetricCrypto getAsymmetricCrypto(int type)
	{
		AsymmetricCrypto aCrypto = (AsymmetricCrypto) _cryptoCache.get(STR_ASYMMETRIC_CRYPTO + new Integer(type));
		
		if (aCrypto != null)
		{
			return aCrypto;
		}
		switch (type)
		{
			case CryptoFactory.RSA_ASYMMETRIC_CRYPTO:
				aCrypto = new RSAAsymmetricCriptoImpl();
				_cryptoCache.put(STR_ASYMMETRIC_CRYPTO + new Integer(type), aCrypto);
				break;

			default:
				throw new RuntimeException("Tipo não suportado: " + type);
		}
		

		return aCrypto;
	}

	public synchronized Crypto getCrypto()
	{
		return getCrypto(DEFAULT_CRYPTO);
	}

	/**
	 * Each code gets one instance for the life of the class. For example, the first getCrypto(2)
	 * builds an SHACryptoImpl and stores it under "ONE-WAY2", and later calls return that same
	 * object. Unsupported codes throw before the put.
	 */
	public synchronized Crypto getCrypto(int type)
	{
		Crypto crypto = (Crypto) _cryptoCache.get(STR_ONE_WAY + new Integer(type));
		
		if (crypto != null)
		{
			return crypto;
		}
		
		switch (type)
		{
			case CryptoFactory.NO_CRYPTO:
				crypto = new NoCryptoImpl();
				break;

			case CryptoFactory.MD5_CRYPTO:
				crypto = new MD5CryptoImpl();
				break;

			case CryptoFactory.SHA_CRYPTO:
				crypto = new SHACryptoImpl();
				break;
			
			case CryptoFactory.DES_CRYPTO:
				crypto = new DESCryptoImpl();
				break;

			default:
				throw new RuntimeException("Tipo não suportado: " + type);
		}
		_cryptoCache.put(STR_ONE_WAY + new Integer(type), crypto);

		return crypto;
	}
}
