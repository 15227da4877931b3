/*
 * Startup class with an empty onStartup, used when none is configured.
 */
package br.com.torririo.caf.core.config;

import br.com.torririo.caf.startup.StartupClass;

class DefaultStartupClass extends StartupClass
{
	public void onStartup()
	{}

}
