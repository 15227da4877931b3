/*
 * Supplies, as a ServiceProvider, the service object behind each security service code to the
 * ServiceLocator. A static block reads the security section of the CAF config once. If that
 * section is missing, it uses a default SecurityType made by JAXB. The same block decides whether
 * web-service implementations are used. getInstance caches one provider per code, and each
 * provider builds its implementations in its constructor. getService returns the one that matches
 * the code, while getContextId, getJndiName and useEjb read the shared config.
 */
package br.com.torririo.caf.security;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ObjectFactory;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.DomainServicesImpl;
import br.com.torririo.caf.security.impl.ParametersServicesImpl;
import br.com.torririo.caf.security.impl.ParametersServicesWebServicesImpl;
import br.com.torririo.caf.security.impl.PermissionServicesImpl;
import br.com.torririo.caf.security.impl.ProfileServicesImpl;
import br.com.torririo.caf.security.impl.SystemServicesImpl;
import br.com.torririo.caf.security.impl.SystemServicesWebServicesImpl;
import br.com.torririo.caf.security.impl.UserServicesImpl;
import br.com.torririo.caf.servicelocator.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBException;

class SecurityServiceProvider implements ServiceProvider{
	private static Logger _logger = Logger.getLogger(SecurityServiceProvider.class.getName());

	/**
	 * Service codes: getService switches on them and getInstance keys its cache by them.
	 */
	public final static int USER_SERVICES = 0;
	public final static int PROFILE_SERVICES = 1;
	public final static int PERMISSION_SERVICES = 2;
	public final static int DOMAIN_SERVICES = 3;
	public final static int SYSTEM_SERVICES = 4;
	public final static int PARAMETERS_SERVICES = 5;

	private static SecurityType _type;
	private static Map _cache = new HashMap();
	/**
	 * Stays false unless a config section exists and contains a web-services element.
	 */
	private static boolean _useWebServices;
	private final int _service;
	private UserServices _userServices;
	private ProfileServices _profileServices;
	private PermissionServices _permissionServices;
	private DomainServices _domainServices;
	private SystemServices _systemServices;
	private ParametersServices _parametersServices;

	static {
		CafConfig cfg = Config.getInstance().getCafConfig();
		_type = (cfg != null) ? cfg.getSecurity() : null;
		
		// With no config section, a default SecurityType is created so the getters have something
		// to read; if JAXB fails, the error is only logged.
		if(_type==null){
			ObjectFactory of = new ObjectFactory();
			try {
				_type = of.createSecurityType();
			} catch (JAXBException e) {
				_logger.error("Erro criando tipo de segurança", e);
			}
			_useWebServices = false;
		}else if(_type.getWebServices()!=null){
			_useWebServices = true;
		}
	}
	
	/**
	 * Any int is accepted and cached; an unknown code fails only later, for example getInstance(7)
	 * succeeds but its getService throws "Serviço não suportado: 7".
	 */
	public static synchronized SecurityServiceProvider getInstance(int service){
		SecurityServiceProvider retorno = null;
		Integer key = new Integer(service);
		
		retorno = (SecurityServiceProvider)_cache.get(key);
		if(retorno==null){
			retorno = new SecurityServiceProvider(service);
			_cache.put(key, retorno);
		}
		return retorno;
	}
	
	/**
	 * Builds service objects whatever the value of service; with web services on, only the system
	 * and parameters fields are set and the other four stay null.
	 */
	private SecurityServiceProvider(int service){
		_service = service;		
		if(!_useWebServices){
			_userServices = new UserServicesImpl(); 
		}
		
		if(!_useWebServices){
			_profileServices = new ProfileServicesImpl();
		}
		
		if(!_useWebServices){
			_permissionServices = new PermissionServicesImpl();
		}
		
		if(!_useWebServices){
			_domainServices = new DomainServicesImpl();
		}
		
		if(_useWebServices){
			_systemServices = new SystemServicesWebServicesImpl();
		} else {
			_systemServices = new SystemServicesImpl();
		}
		
		if(_useWebServices){
			_parametersServices = new ParametersServicesWebServicesImpl();
		} else {
			_parametersServices = new ParametersServicesImpl();
		}		
	}
	
	public String getContextId() {
		return _type.getContext();		
	}

	public String getJndiName() {
		return _type.getJndiName();		
	}

	/**
	 * Returns only the field chosen by _service, so the same provider object always yields the
	 * same service instance.
	 */
	public Object getService() {
		Object retorno = null;
		
		switch(_service){
			case USER_SERVICES : retorno = _userServices; break;
            case PROFILE_SERVICES : retorno = _profileServices; break;
			case PERMISSION_SERVICES : retorno = _permissionServices; break;
			case DOMAIN_SERVICES : retorno = _domainServices; break;
            case SYSTEM_SERVICES : retorno = _systemServices; break;
            case PARAMETERS_SERVICES : retorno = _parametersServices; break;
			default:{
				throw new RuntimeException("Serviço não suportado: " + _service);
			}
		}
		
		return retorno;
	}

	/**
	 * True only for the exact string "true"; null or "TRUE" gives false.
	 */
	public boolean useEjb() {
		return "true".equals(_type.getUseEjb());
	}
}
