/*
 * Loads the framework configuration: a validating JAXB unmarshaller turns the XML into a CafConfig
 * tree, the same resource is read again as raw text, and then the configured startup class is
 * created and given the tree. One lazily made instance keeps both results. getCafConfig and
 * getCafConfigFileContent run init() on first use, which reads caf-config.xml through the class
 * loader, while the other init overloads take a servlet resource path or any resource name.
 * Unmarshalling errors become RuntimeException.
 */
package br.com.torririo.caf.core.config;

import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.startup.StartupClass;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.servlet.ServletContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

public final class Config {
    /**
     * Used when the configuration names no startup class or only whitespace.
     */
    private static String DEFAULT_STARTUP_CLASS = "br.com.torririo.caf.core.config.DefaultStartupClass";

    private static Config _instance;

    private CafConfig _cafConfig;

    private String _cafConfigFileContent;

    private Config() {
    }

    /**
     * Turns true as soon as unmarshalling succeeds, before the startup class runs, so a failing
     * startup class still counts as initialized and is not retried by the getters.
     */
    public boolean isInitialized() {
        return _cafConfig != null;
    }

    public void init(ServletContext servletContext, String configDir) {
        InputStream input = servletContext.getResourceAsStream(configDir);

        if (input == null) {
            throw new RuntimeException("Não foi possível localizar o recurso "
                    + configDir + ". Verifique o seu CLASSPATH.");
        }

        _cafConfig = createCafConfig(input);

        // Opened again because createCafConfig closed the first stream in its finally block.
        input = servletContext.getResourceAsStream(configDir);

        _cafConfigFileContent = readFile(input);

        //chama a startup class associada
        executeStartupClass(_cafConfig);
    }

    public void init(String filename) {
        InputStream input = getClass().getClassLoader().getResourceAsStream(filename);

        if (input == null) {
            throw new RuntimeException("Não foi possível localizar o recurso "
                    + filename + ". Verifique o seu CLASSPATH.");
        }

        _cafConfig = createCafConfig(input);

        input = getClass().getClassLoader().getResourceAsStream(filename);

        _cafConfigFileContent = readFile(input);

        //chama a startup class associada
        executeStartupClass(_cafConfig);
    }

    public void init() {
        init("caf-config.xml");
    }

    /**
     * Lazy and loads nothing; configuration comes from an init call or the first getter.
     */
    public static Config getInstance() {
        if (_instance == null) {
            _instance = new Config();
        }
        return _instance;
    }

    /**
     * A failed load throws and leaves _cafConfig unset, so the next call tries again.
     */
    public CafConfig getCafConfig() {
        if (_cafConfig == null) {
            init();
        }
        return _cafConfig;
    }

    public String getCafConfigFileContent() {
        // Tests _cafConfig rather than the text because init sets both together.
        if (_cafConfig == null) {
            init();
        }
        return _cafConfigFileContent;
    }

    private CafConfig createCafConfig(InputStream input) {
        CafConfig cafConfig = null;
        try {
            JAXBContext jc = JAXBContext
                    .newInstance("br.com.torririo.caf.core.config.xml");

            // create an Unmarshaller
            Unmarshaller u = jc.createUnmarshaller();

            // Validates the document; any failure is printed and rethrown as a RuntimeException.
            u.setValidating(true);

            // unmarshal the document into a CafConfig tree
            cafConfig = (CafConfig) u.unmarshal(input);

        } catch (Exception exc) {
            exc.printStackTrace();
            System.err.println("Erro ao inicializar o CAF. Verifique se não há erros no arquivo de configuração");
            throw new RuntimeException("Erro ao inicializar o CAF. Verifique se não há erros no arquivo de configuração", exc);
        } finally {
            try {
                // Closed on success and failure alike; a close error is printed, not thrown.
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return cafConfig;
    }

    private void executeStartupClass(CafConfig cafConfig) {
        String strClass = cafConfig.getStartupClass();

        if (strClass == null || strClass.trim().length() == 0) {
            strClass = DEFAULT_STARTUP_CLASS;
        }

        StartupClass startupClass = null;

        try {
            Class clazz = Class.forName(strClass);

            // Needs an accessible no-argument constructor; init then receives the parsed tree.
            startupClass = (StartupClass) clazz.newInstance();

            //inicializa instancia de StartupClass
            startupClass.init(cafConfig);
        } catch (ClassCastException exc) {
            throw new RuntimeException("A classe " + strClass + " não é "
                    + "filha de br.com.torririo.caf.startup.StartupClass");
        } catch (ClassNotFoundException exc) {
            throw new RuntimeException("Não foi possível encontrar a classe "
                    + strClass + " no seu CLASSPATH");
        } catch (Exception exc) {
            // Any other failure, including one thrown by init, is only printed, so loading still
            // completes.
            exc.printStackTrace();
        }
    }

    private String readFile(InputStream inputStream) {
        StringBuffer content = new StringBuffer();

        try {
            // No charset is given, so bytes decode with the platform default.
            InputStreamReader reader = new InputStreamReader(inputStream);

            BufferedReader bufferedReader = new BufferedReader(reader);

            String line = null;

            // readLine drops each line ending and \n is added back, so 'a\r\nb' yields 'a\nb\n'.
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line);
                content.append("\n");
            }
        } catch (IOException e) {
            // The text read before the error is still returned.
            System.err.println("Erro lendo arquivo de configuração");
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return content.toString();
    }

}
