package br.com.eldavo.framework.ctrlusu.util;

import br.com.torririo.caf.startup.StartupClass;

/**
 * StartupClass da aplicação web (caf-config.xml): executa a inicialização dos parâmetros do FWSecurity.
 */
public class CtrlUsuStartupClass extends StartupClass {

	public void onStartup() {
		InicializadorParametrosFWSecurity.inicializar();
	}
}
