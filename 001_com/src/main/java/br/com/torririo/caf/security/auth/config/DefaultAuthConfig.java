/*
 * Supplies fixed names for the database views and columns used by authentication and
 * authorization, plus a single REQUIRED DatabaseLoginModule. The only value taken from
 * configuration is the datasource id. A static block loads it once, and getConnectionPool uses it
 * to choose between a named pool and the default one.
 */
package br.com.torririo.caf.security.auth.config;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.db.pool.ConnectionPool;

/**
 * Configuração padrão do JAAS, com autenticação via DatabaseLoginModule.
 *
 */
public class DefaultAuthConfig implements AuthConfig {
	
	/**
	 * One shared array whose module has null parameters. getLoginModules returns this same
	 * instance on every call.
	 */
	private static final LoginModuleData[] LOGIN_MODULE = {
		new LoginModuleData("br.com.torririo.caf.security.auth.login.DatabaseLoginModule", LoginModuleData.REQUIRED, null)
	};
	
	private static String _datasourceId;
	
	static {
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType type = null;
		if (cafConfig != null) {
			type = cafConfig.getSecurity();
		}
		if (type != null) {
			String strDatasourceId = type.getDatasourceId();
			// An empty datasource id is treated like a missing one, so the default pool is used.
			if ("".equals(strDatasourceId)) {
				_datasourceId = null;
			}
			else {
				_datasourceId = strDatasourceId;
			}
		}
		else {
			_datasourceId = null;
		}
	}

	public LoginModuleData[] getLoginModules() {
		return LOGIN_MODULE;
	}

	public String getUserView() {
		return "VW_USUARIO";
	}
	
	public String getUserProfileView() {
		return "VW_USUARIO_PERFIL";
	}
	
	public String getProfilePermissionView() {
		return "VW_PERFIL_PERMISSAO";
	}
	
	public String getUserPermissionView() {
		return "VW_USUARIO_PERMISSAO";
	}
	
	public String getLoginField() {
		return "COD_LOGIN";
	}
	
	public String getPasswordField() {
		return "COD_SENHA";
	}
	
	public String getBlockedField() {
		return "IND_BLOQUEADO";
	}
	
	public String getLoginAttemptsField() {
		return "NUM_TENTATIVA_LOGIN";
	}
	
	public String getPermissionField() {
		return "NOM_PERMISSAO";
	}
	
	public String getStartDateField() {
		return "DAT_DATA_INICIAL";
	}
	
	public String getEndDateField() {
		return "DAT_DATA_FINAL";
	}
	
	public String getStartTimeField() {
		return "DTH_HORA_INICIAL";
	}
	
	public String getEndTimeField() {
		return "DTH_HORA_FINAL";
	}
	
	public String getProfileField() {
		return "NOM_PERFIL";
	}
	
	public String getParentProfileField() {
		return "NOM_PERFIL_PAI";
	}
	
	/**
	 * With a configured datasource id "x", this returns ConnectionPool.getInstance("x"). With no
	 * id, or an empty one, it returns the no-argument default pool.
	 */
	public ConnectionPool getConnectionPool() {
		if (_datasourceId != null) {
			return ConnectionPool.getInstance(_datasourceId);
		}
		return ConnectionPool.getInstance();
	}

	public String getProfileView() {
		return "VW_PERFIL";
	}

	/**
	 * Returns the same column name as getProfileField, so both read NOM_PERFIL unless a subclass
	 * overrides one of them.
	 */
	public String getProfileNameField() {
		return "NOM_PERFIL";
	}
	
	public String getLastAccessField() {
		return "DT_ULTIMO_ACESSO";
	}
}
