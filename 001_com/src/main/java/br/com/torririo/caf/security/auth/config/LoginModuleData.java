package br.com.torririo.caf.security.auth.config;

import java.util.Map;

/**
 * Representa informações de um login module, que podem ser definidas no 
 * método getLoginModules() da interface AuthConfig, definindo um loginModule.
 * Veja mais sobre como usar em getLoginModules();
 * 
 * @see br.com.torririo.caf.security.auth.config.AuthConfig
 *
 */
public class LoginModuleData {
	
	/**
	 * Codes for the four JAAS control flags. CafAuthConfig maps the lowercase configuration names
	 * onto these values.
	 */
	public static final int REQUIRED = 1;
	public static final int REQUISITE = 2;
	public static final int SUFFICIENT = 3;
	public static final int OPTIONAL = 4;
	
	private String _name;
	
	private int _flag;
	
	private Map _params;
	
	/**
	 * Cria um objeto com informação de login module
	 * @param name Nome da classe de login module
	 * @param flag Controle de inicialização (REQUIRED, REQUISITE, SUFFICIENT,
	 * 									 OPTIONAL)
	 * @param params Parâmetros a serem usados ao inicializar.
	 */
	public LoginModuleData(String name, int flag, Map params) {
		_name = name;
		_flag = flag;
		_params = params;
	}

	public String getName() {
		return _name;
	}

	public int getFlag() {
		return _flag;
	}

	/**
	 * May be null, as it is for the default database module.
	 */
	public Map getParameters() {
		return _params;
	}
	
}
