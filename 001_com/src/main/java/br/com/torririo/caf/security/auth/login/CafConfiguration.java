/*
 * Supplies JAAS with the login modules listed in the auth configuration, building a fresh entry
 * array from ConfigFactory on every request.
 */
package br.com.torririo.caf.security.auth.login;

import br.com.torririo.caf.security.auth.config.AuthConfig;
import br.com.torririo.caf.security.auth.config.ConfigFactory;
import br.com.torririo.caf.security.auth.config.LoginModuleData;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

public class CafConfiguration extends Configuration {
	/**
	 * Overwritten on each getAppConfigurationEntry call; no other method reads it.
	 */
	private AuthConfig _config;

	/**
	 * Converts one module description into a JAAS entry by mapping its integer flag to the
	 * matching control flag; an unknown flag or a null name fails with RuntimeException.
	 */
	private AppConfigurationEntry createAppConfigurationEntry(
		LoginModuleData module) {
		String moduleName = module.getName();

		if (moduleName == null) {
			throw new RuntimeException(
				"Nome do LoginModule nulo ou vazio");
		}

		int flag = module.getFlag();
		AppConfigurationEntry.LoginModuleControlFlag controlFlag = null;

		switch (flag) {
		case LoginModuleData.REQUIRED:
			controlFlag = AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;

			break;

		case LoginModuleData.REQUISITE:
			controlFlag = AppConfigurationEntry.LoginModuleControlFlag.REQUISITE;

			break;

		case LoginModuleData.SUFFICIENT:
			controlFlag = AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT;

			break;

		case LoginModuleData.OPTIONAL:
			controlFlag = AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL;

			break;

		default:
			throw new RuntimeException(
				"Control flag não suportada: " + flag);
		}

		Map params = module.getParameters();

		// AppConfigurationEntry rejects null options, so a module without parameters gets an empty
		// map.
		if (params == null) {
			params = new HashMap();
		}

		AppConfigurationEntry entry = new AppConfigurationEntry(moduleName,
				controlFlag, params);

		return entry;
	}

	/**
	 * appName is ignored, so every application gets the same modules in configuration order; a
	 * null module list throws, while an empty one yields an empty array.
	 */
	public AppConfigurationEntry[] getAppConfigurationEntry(String appName) {
		AppConfigurationEntry[] entries = null;
		_config = ConfigFactory.getInstance().getAuthConfig();

		LoginModuleData[] modules = _config.getLoginModules();

		if (modules == null) {
			throw new RuntimeException(
				"Nenhum módulo de login especificado");
		}

		entries = new AppConfigurationEntry[modules.length];

		for (int i = 0; i < modules.length; i++) {
			entries[i] = createAppConfigurationEntry(modules[i]);
		}

		return entries;
	}

	// Vazio: a configuração é relida a cada chamada de getAppConfigurationEntry.
	public void refresh() {
	}
}
