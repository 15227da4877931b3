package br.com.torririo.caf.security.audit;

import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.impl.ejb.AuditServiceProvider;
import br.com.torririo.caf.servicelocator.ServiceLocator;
import br.com.torririo.caf.servicelocator.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;

/**
 * 
 * <p>
 * Factory que cria instancias de Factory para geracao de servicos de Auditoria do CAF.
 * </p>
 * 
 */
public class AuditFactory {
	
	/**
	 * Log da Factory.
	 */
	private static Logger _logger = Logger.getLogger(AuditFactory.class.getName());
	/**
	 * Instancia padrao. 
	 */
	private static String DEFAULT_INSTANCE = "br.com.torririo.caf.security.audit.AuditFactory";

	/**
	 * Cache de Factorys de Auditoria
	 */
	private static Map _cache = new HashMap();
	/**
	 * Configuracao de seguranca contentndo informacoes de auditoria.
	 */
	private static SecurityType _securityType = null;
	/**
	 * Localizador de servico ejb para obter o servico de auditoria.
	 */
	private static ServiceLocator _serviceLocator = ServiceLocator.getInstance();
	
	/**
	 * Construtor da fabrica de auditoria.
	 * 
	 */
	private AuditFactory() {
	
	}

	/**
	 * <p>
	 * Retorna uma instancia da fabrica de auditoria padrao, registrada em registerFactoryImpl.
	 * </p>
	 * 
	 * @return Retorna a fabrica de auditoria.
	 * 
	 */
	public static AuditFactory getInstance() {
		
		return getInstance(DEFAULT_INSTANCE);
	}
	
	/**
	 * <p>
	 * Retorna uma instancia de uma implementacao especifica de uma fabrica de auditoria.
	 * As instancias criadas ficam em cache pelo nome da classe.
	 * </p>
	 * 
	 *
	 * @param className Classe concreta de implementacao da Factory.
	 * 
	 * @return Retorna a instancia da Factory.
	 */
	public static synchronized AuditFactory getInstance(String className) {
		
		AuditFactory factory = null;

		// Verifica se a Factory ja' esta no cache
		factory = (AuditFactory)_cache.get(className);
		if (factory != null) {
			return factory;
		}
		
		try {
			Class clazz = Class.forName(className);

			factory = (AuditFactory)clazz.newInstance();

			_cache.put(className, factory);
			return factory;
		} catch (ClassNotFoundException exc) {
			_logger.error("Erro criando AuditFactory", exc);
			throw new RuntimeException("Não foi possível encontrar a  classe " + className + " no seu CLASSPATH");
		} catch (ClassCastException exc) {
			_logger.error("Erro criando AuditFactory", exc);
			throw new RuntimeException("A classe " + className + "não é filha de br.com.torririo.caf.security.audit.AuditFactory");
		} catch (Exception exc) {
			_logger.error("Erro criando AuditFactory", exc);
			throw new RuntimeException("Erro genérico ao tentar instanciar a classe " + className);
		}
	}
	
	/**
	 * <p>
	 * Registra uma classe concreta de implementaca da AuditFactory para ser a fabrica padrao.
	 * </p>
	 * 
	 *
	 * @param className Nome completo da classe concreta de implementacao da fabrica.
	 */
	public static void registerFactoryImpl(String className) {
		
		DEFAULT_INSTANCE = className;
	}
	
	/**
	 * <p>
	 * Obtem uma instancia do servico de Auditoria por meio do provedor do servico (AuditServiceProvider)
	 * e do localizador de servicos.
	 * </p>
	 * 
	 *
	 * @return Retorna a implementacao da AuditServices.
	 */
	public AuditServices getAuditServices() {
		
		ServiceProvider provider = AuditServiceProvider.getInstance();
		return (AuditServices)_serviceLocator.getService(provider);
	}
	
	/**
	 * <p>
	 * Obtem uma instancia do servico de Autidoria de acordo do tipo de acesso.
	 * </p>
	 *
	 * @param useEjb Se verdadeiro utilizara um objeto de acesso pelo ejb, caso contrario utilizara um acesso local.          
	 *  
	 * @return Retorna a implementacao da AuditServices.
	 */
	public AuditServices getAuditServices(boolean useEjb) {
		
		ServiceProvider provider = AuditServiceProvider.getInstance();
		return (AuditServices)_serviceLocator.getService(provider, useEjb);
	}
	
	/**
	 * <p>
	 * Obtem uma instanca do servico de Autidoria especificando um ID de contexto.
	 * </p>
	 * 
	 *
	 * @param contextId Identificador do contexto no config de propriedades.
	 *  
	 * @return Retorna a implementacao da AuditServices.
	 */
	public AuditServices getAuditServices(String contextId) {
		
		ServiceProvider provider = AuditServiceProvider.getInstance();
		return (AuditServices)_serviceLocator.getService(provider, contextId);
	}
	
	/**
	 * <p>
	 * Obtem uma instanca do servico de Autidoria para um dado contexto JNDI.
	 * </p>
	 *
	 * @param context Instancia do contexto do JNDI.
	 *  
	 * @return Retorna a implementacao da AuditServices .
	 */
	public AuditServices getAuditServices(Context context) {
		
		ServiceProvider provider = AuditServiceProvider.getInstance();
		return (AuditServices)_serviceLocator.getService(provider, context);
	}
	
}
