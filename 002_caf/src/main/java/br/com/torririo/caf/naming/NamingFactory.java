package br.com.torririo.caf.naming;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.AppserverType;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.NamingType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.naming.impl.GenericNaming;
import br.com.torririo.caf.naming.impl.JBossNaming;
import br.com.torririo.caf.naming.impl.OracleASNaming;
import br.com.torririo.caf.naming.impl.SapNetWeaverNaming;
import br.com.torririo.caf.naming.impl.SunOneNaming;
import br.com.torririo.caf.naming.impl.TomcatNaming;
import br.com.torririo.caf.naming.impl.WeblogicNaming;
import br.com.torririo.caf.naming.impl.WebsphereNaming;

import java.util.HashMap;
import java.util.Map;

/**
 * Esta classe é responsável por instanciar a implementação de NamingFactory
 * de acordo com o conteúdo do caf-config.xml
 *  
 */
public class NamingFactory {	
	
	
	private static Logger _logger = Logger.getLogger(NamingFactory.class.getName());				
	
	/**
	 * Replaced by the configured factory class when the naming section exists, and later by
	 * registerFactoryImpl.
	 */
	private static String DEFAULT_INSTANCE = "br.com.torririo.caf.naming.NamingFactory";
	
	/**
	 * One factory instance per class name, kept for the life of the class loader.
	 */
	private static Map _cache = new HashMap();
	
	static {
		// Runs once, on first use of this class, so config changes after that do not reach
		// DEFAULT_INSTANCE.
		CafConfig config = Config.getInstance().getCafConfig();
		NamingType type = config.getNaming();
		if(type != null) {
			DEFAULT_INSTANCE = type.getFactory();
		}		
	}
	
	protected NamingFactory() {}
	
	
	/**
	 * 
	 * Método responsável por requisitar a classe de NamingFactory de acordo com 
	 * a implementação escolhida no arquivo caf-config 
	 *
	 * @return NamingFactory de acordo com a implementação escolhida no arquivo caf-config
	 */	
	public static NamingFactory getInstance() {
		return getInstance(DEFAULT_INSTANCE);
	}
	
	/**
	 * 
	 * Método responsável por requisitar uma classe de NamingFactory 
	 * de acordo com o nome completo da implementacão da classe informada
	 *
	 * @return NamingFactory de acordo com o nome completo da implementacão da classe informada
	 */	
	public static synchronized NamingFactory getInstance(String className) {
		NamingFactory factory = null;			
		factory = (NamingFactory)_cache.get(className);
		if(factory != null) {
			return factory;
		}		

		try {
			Class clazz = Class.forName(className);			
			// Needs a no-argument constructor callable from here; a class that is not a
			// NamingFactory ends in the ClassCastException branch.
			factory = (NamingFactory)clazz.newInstance();
			_cache.put(className, factory);
			return factory;
		} catch(ClassNotFoundException exc) {
			_logger.error("Erro criando NamingFactory", exc);
			throw new RuntimeException("Não foi possível encontrar a  classe " + className + " no seu CLASSPATH");
		} catch(ClassCastException exc) {
			_logger.error("Erro criando NamingFactory", exc);
			throw new RuntimeException("A classe " + className + "não é filha de br.com.torririo.caf.naming.NamingFactory");
		} catch(Exception exc) {
			_logger.error("Erro criando NamingFactory", exc);
			throw new RuntimeException("Erro genérico ao tentar instanciar a classe " + className);
		}		
	}
	
	/**
	 * 
	 * Este método permite alterar a implementação de NamingFactory escolhida no arquivo caf-config.xml programaticamente
	 * para que um nova implementação passe a ser <i>default</i>
	 *
	 * @param className classe totalmente qualificada (nome completo).
	 */
	public static void registerFactoryImpl(String className) {
		 // Affects only later getInstance() calls; factories already cached keep being returned by
		 // their own names.
		 DEFAULT_INSTANCE = className;
	}
	
	public Naming getNaming() {		
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		NamingType nam = cafConfig.getNaming();
		if(nam == null) {
			// Always throws, so nam is never null below.
			throwException();
		}
		
		AppserverType appServer = nam.getAppserver();
		if(appServer != null) {
			return getNaming(appServer.getName(), appServer.getVersion());
		}
		// No appserver element gives null rather than an exception.
		return null;
	}
	
	/**
	 * Null name gives null; an unknown non-null name throws. The version is ignored.
	 */
	public Naming getNaming(String appServer, String version) {
		if(appServer == null) {
			return null;
		}
		if(appServer.equalsIgnoreCase("Generic")) {
			return GenericNaming.getInstance();
		} else 
		if(appServer.equalsIgnoreCase("weblogic")) {
			return WeblogicNaming.getInstance();
		} else
		if(appServer.equalsIgnoreCase("websphere")) {
			return WebsphereNaming.getInstance();
		} else
		if(appServer.equalsIgnoreCase("jboss")) {
			return JBossNaming.getInstance();
		} else
		if(appServer.equalsIgnoreCase("sunone")) {
			return SunOneNaming.getInstance();
		} else
		if(appServer.equalsIgnoreCase("tomcat")) {
			return TomcatNaming.getInstance();
		} else
		if(appServer.equalsIgnoreCase("oracleas")) {
			return OracleASNaming.getInstance();
		} else
		if(appServer.equalsIgnoreCase("netweaver")) {
			return SapNetWeaverNaming.getInstance();
		}		
		throw new RuntimeException("Application Server não suportado pelo CAF: " + appServer);
	}
	
	
	private void throwException() {
		throw new RuntimeException("Não foi possível instanciar uma classe de Naming válida. O seu arquivo de configuração do CAF está correto?");
	}
}
