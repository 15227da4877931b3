package br.com.torririo.caf.startup;

import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.LogType;
import br.com.torririo.caf.log.Logger;

import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;

/**
 * <p>Classe abstrata que detini os passos para inicalizacao do <i>CIT Application Framework</i>.
 *
 */
public abstract class StartupClass {

    /**
     * Metodo final que ira inicializar todos os componentes do framework. Apos a inicializacao do mesmo, o metodo
     * <code>onStartup</code> sera invocado.
     *
     * @param config Referencia da classe <code>caf-config.xml</code>
     *
     * @see #onStartup()
     */
    public final void init(CafConfig config) {
        LogType log = config.getLog();

        if (log != null) {
            String framework = log.getFramework();

            // Only "log4j" is accepted. Any other value, including a null framework, throws before
            // onStartup() runs.
            if (!"log4j".equals(framework)) {
                throw new RuntimeException("Framework de log não suportado: " + framework);
            }

            initLog4J(log);
        } else {
            // When there is no log section, Logger.NONE is registered instead of log4j.
            Logger.registerLogImpl(Logger.NONE);
        }

        onStartup();
    }

    /**
     * Metodo que deve ser sobrecarregado para definir a logica de inicializacao.
     */
    public abstract void onStartup();

    private void initLog4J(LogType log) {
        String strInit = log.getInit();

        // log4j is configured only when init is exactly "true". Logger.LOG4J is registered
        // either way.
        if ("true".equals(strInit)) {
            String strPropFile = log.getPropertyFile();

            // If readClassLoader is "false" (in any case), the property file is read as a file
            // path. Otherwise it is resolved as a classpath resource.
            if ("false".equalsIgnoreCase(log.getReadClassLoader())) {
                PropertyConfigurator.configure(strPropFile);
            } else {
                PropertyConfigurator.configure(Loader.getResource(strPropFile));
            }
        }

        Logger.registerLogImpl(Logger.LOG4J);
    }
}
