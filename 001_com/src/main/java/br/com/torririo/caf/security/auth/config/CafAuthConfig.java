/*
 * Reads the login modules to use from the framework's XML security configuration and turns each
 * one into a LoginModuleData. All other settings are inherited from DefaultAuthConfig. If the
 * security section, its authentication part or its module list is absent or empty, the parent's
 * single default module is returned instead.
 */
package br.com.torririo.caf.security.auth.config;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.AuthenticationType;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.LoginModuleType;
import br.com.torririo.caf.core.config.xml.ParamType;
import br.com.torririo.caf.core.config.xml.SecurityType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuração dos módulos de login que serao usados no Cit Application 
 * Framework.
 *
 */
public class CafAuthConfig extends DefaultAuthConfig {
	
	/**
	 * Read once when the class loads, so later changes to the configuration are not seen here. It
	 * may be null, which the first check allows for.
	 */
	private static CafConfig _config = Config.getInstance().getCafConfig();
	
	public LoginModuleData[] getLoginModules() {
		SecurityType secType = (_config == null) ? null : _config.getSecurity();
		if (secType == null) {
			return super.getLoginModules();
		}
		AuthenticationType authType = secType.getAuthentication();
		if (authType == null) {
			return super.getLoginModules();
		}
		List lmList = authType.getLoginModule();
		
		if (lmList == null || lmList.size() == 0) {
			return super.getLoginModules();
		}
		
		// The array keeps the order of the XML list. For example, modules configured as required
		// and then optional give lmData[0] with REQUIRED and lmData[1] with OPTIONAL.
		LoginModuleData[] lmData = new LoginModuleData[lmList.size()];
		LoginModuleType lmType = null;
		for (int i=0; i<lmList.size(); i++) {
			lmType = (LoginModuleType) lmList.get(i);
			lmData[i] = createLoginModuleData(lmType);
		}

		return lmData;
	}
	
	private LoginModuleData createLoginModuleData(LoginModuleType type) {
		
		String name = type.getImpl();
		int flag = 0;
		String strFlag = type.getFlag();
		// Matching is exact and case-sensitive. A flag written as "Required", or a missing flag,
		// reaches the exception, and that aborts the whole getLoginModules call.
		if ("required".equals(strFlag)) {
			flag = LoginModuleData.REQUIRED;
		}
		else if ("requisite".equals(strFlag)) {
			flag = LoginModuleData.REQUISITE;
		}
		else if ("sufficient".equals(strFlag)) {
			flag = LoginModuleData.SUFFICIENT;
		}
		else if ("optional".equals(strFlag)) {
			flag = LoginModuleData.OPTIONAL;
		}
		else {
			throw new RuntimeException("Flag de LoginModule inválida: " + strFlag);
		}
		
		// This always yields a map, which is empty when no params are configured, while the
		// default module passes null. If a param name repeats, the last value wins.
		Map params = new HashMap();
		List pList = type.getParam();
		if (pList != null) {
			ParamType param = null;
			for (int i=0; i<pList.size(); i++) {
				param = (ParamType) pList.get(i);
				params.put(param.getName(), param.getValue());
			}
		}
		return new LoginModuleData(name, flag, params);
	}
}
