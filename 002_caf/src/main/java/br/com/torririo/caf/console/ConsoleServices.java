/*
 * Gathers diagnostics for a console: configuration resource paths, one ComponentInfo for each
 * ComponentInfo.properties visible to the class loader, Log4j file appender paths, and the last
 * lines of a file. A single lazily created instance reads the resource paths from Config once, in
 * its constructor. registerResource later adds to that same set. getComponentInfoMap drives the
 * per-component path: getComponentPropertyMap parses the properties into a map, ComponentInfo is
 * built from it, and getJarInfo then attaches the jar listing and, through getReleaseNotes, the
 * release notes text.
 */
package br.com.torririo.caf.console;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.ConsoleType;
import br.com.torririo.caf.core.config.xml.ResourceListType;
import br.com.torririo.caf.core.config.xml.ResourceType;
import br.com.torririo.caf.log.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.spi.LoggerRepository;

/**
 * Funcionalidades do console
 * 
 * Obter o nivel de cada componente (arquivo ComponentInfo.properties)
 * 
 * Obter as caracteristicas dos JARs
 *      nome
 *      local
 *      tamanho
 *      entradas com tamanho e data
 * 
 * Obter o conteudo do arquivo "releaseNotes.txt" de cada componente
 * 
 * Obter os arquivos de log do Log4j e as ultimas linhas de um arquivo de log
 */
public class ConsoleServices {      
    
    private static ConsoleServices _instance;
    
    private static Logger _logger = Logger.getLogger(ConsoleServices.class.getName());
    
    /**
     * Paths are held in a HashSet, so registering the same path twice keeps one copy.
     * getResourceList hands out this live set, not a copy.
     */
    private Set _resourceList = new HashSet();
    
    private ConsoleServices() {
        // Obtendo os paths dos arquivos de dados do console
        try {
            // Any exception while reading the configuration is logged and swallowed. The set keeps
            // whatever was added before the failure, so construction itself does not fail.
            Config config = Config.getInstance();
            CafConfig cafConfig = config.getCafConfig();
            // A missing config, console section or resource list simply leaves the set empty.
            if (cafConfig != null) {
                ConsoleType consoleType = cafConfig.getConsole();
                if (consoleType != null) {
                    ResourceListType resourceListType = consoleType.getResourceList();
                    if (resourceListType != null) {
                        Iterator iter = resourceListType.getResource().iterator();
                        while (iter.hasNext()) {
                            ResourceType resourceType = (ResourceType) iter.next();
                            _resourceList.add(resourceType.getPath());
                            if (_logger.isDebugEnabled()) {
                                _logger.debug("Adicionando recurso de configuração : " + resourceType.getPath());                        
                            }
                        } // while         
                    } // if
                } // if
            } // if
        } catch (Exception e) {
            _logger.error("Erro obtendo configurações do console", e);            
        } // try-catch
        
        if (_logger.isDebugEnabled()) {
            _logger.debug("Número de recursos de configuração : "+_resourceList.size());
        }        
    } 
     
    /**
     * Obtém instância
     * @return instância
     */
    public static synchronized ConsoleServices getInstance() {
        // Because the method is synchronized, concurrent first calls still create only one
        // instance.
        if (_instance == null) {
            _instance = new ConsoleServices();
        }
        return _instance;
    } // getInstance
    
    public void registerResource(String path) {
        if (_logger.isDebugEnabled()) {
            _logger.debug("Adicionando recurso de configuração : " + path);                        
        }
        _resourceList.add(path);
    } // registerResource
    
    
    public Set getResourceList() {
        return _resourceList;
    } 
    
    public String getCafConfigFileContent() {
        return Config.getInstance().getCafConfigFileContent();
    }
    
    public Map getComponentInfoMap() throws IOException {
        Map componentInfoMap = new HashMap();
        
        URL componentInfoURL   = null;
        Map componentProperties = null;
        ComponentInfo componentInfo = null;
                
        // getResources returns one URL per classpath location holding the file, so each jar or
        // directory that ships a ComponentInfo.properties yields its own component.
        Enumeration urls = this.getClass().getClassLoader().getResources("ComponentInfo.properties");
        while (urls.hasMoreElements()) {
            componentInfoURL = (URL)urls.nextElement();            
            componentProperties = getComponentPropertyMap(componentInfoURL);
            componentInfo = new ComponentInfo(componentProperties);
            getJarInfo(componentInfoURL, componentInfo);
            // componentes duplicados recebem um sufixo numerado
            String sufix = "";
            // Components are keyed by their release value. If "1.0" is already present, the second
            // one becomes "1.0 ( 1 )" and a third "1.0 ( 2 )". A missing release concatenates as
            // "null".
            int count = 0;
            while (componentInfoMap.containsKey(componentInfo.getRelease()+sufix)) sufix = " ( "+ ++count+" )";
            componentInfoMap.put(componentInfo.getRelease()+sufix,componentInfo);
        }
        
        if (_logger.isDebugEnabled()) {
            _logger.debug("Componentes encontrados: "+componentInfoMap.size());                        
        }
        
        return componentInfoMap;
    }
    
    public Set getLog4jFileLoggers() {
        Set fileLoggerSet = new HashSet();
        // Obtendo arquivos referenciados pelo Log4j
        LoggerRepository loggerRepository = org.apache.log4j.Logger.getRootLogger().getLoggerRepository();
        // Several loggers may write to the same file; the set keeps one entry per path. Appenders
        // that are not FileAppender are only noted in debug output.
        Enumeration loggersEnum = loggerRepository.getCurrentLoggers();
        while (loggersEnum.hasMoreElements()) {
            org.apache.log4j.Logger logger = (org.apache.log4j.Logger) loggersEnum.nextElement();
            Enumeration appendersEnum = logger.getAllAppenders();
            while (appendersEnum.hasMoreElements()) {
                Appender appender = (Appender) appendersEnum.nextElement();                
                if (appender instanceof FileAppender) {
                    FileAppender fileAppender = (FileAppender)appender;
                    fileLoggerSet.add(fileAppender.getFile()); 
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("adicionando arquivo de log: "+fileAppender.getFile());                        
                    }
                } else {
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Logger não definido em arquivo: "+appender);                                            
                    }
                }
            } // while
        } // while
        
        
        return fileLoggerSet;
    }

    public LinkedList tail(String pathName, long numberOfLines) {
        LinkedList lines = new LinkedList();
        int count = 0;
        try {
            // The file is read with the platform default charset. On an IOException the error is
            // logged and the lines gathered so far are still returned.
            InputStream inputStream = new FileInputStream(pathName);
            try {
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(reader); 
            String line = null;
            StringBuffer buffer = new StringBuffer();
            while ((line = bufferedReader.readLine()) != null) {
                lines.addLast(line);
                if (lines.size() > numberOfLines) {
                    lines.removeFirst();
                }
                count++;
            }
            } finally {
                // Closing the underlying stream in finally releases the file even when reading
                // fails midway.
                inputStream.close();
            }
        } catch (IOException e) {
            _logger.error("Erro obtendo arquivo: " + pathName, e);
            System.err.println("Erro obtendo arquivo "+pathName);
            e.printStackTrace();
        }            
        if (_logger.isDebugEnabled()) {
            _logger.debug("número total de linhas do arquivo de log "+pathName+" = "+count);                        
        }
        return lines;
    }
    
    /**
     * Implements a minimal key=value parser. Only lines whose first '=' is past index 0 count; key
     * and value are trimmed, so "name = core" gives key "name" and value "core". A later duplicate
     * key overwrites an earlier one, and lines without '=' are ignored.
     */
    private Map getComponentPropertyMap(URL componentInfoURL) throws IOException {
        Map componentPropertyMap = new HashMap();
        InputStream stream = componentInfoURL.openStream();
        try {
        InputStreamReader reader = new InputStreamReader(stream);
        BufferedReader bufferedReader = new BufferedReader(reader); 
        String line = null;
        String key = null;
        String value = null;
        int equalsIndex = -1;
        while ((line = bufferedReader.readLine()) != null) {
            equalsIndex = line.indexOf("=");
            if (equalsIndex > 0) {
                key   = line.substring(0, equalsIndex).trim();
                value = line.substring(equalsIndex+1, line.length()).trim();                
                componentPropertyMap.put(key,value);
            }
        }
        } finally {
            stream.close();
        }
        return componentPropertyMap;
    }
    
    private void getJarInfo(URL componentInfoURL, ComponentInfo componentInfo) {
        // Obtendo dados dos jars
        try {                        
            // For a resource inside a jar, the path looks like
            // "file:/x/a.jar!/ComponentInfo.properties". Cutting after the last '/' keeps
            // "file:/x/a.jar!/", which the "jar" URL below turns into a connection to that jar.
            String componentInfoPath = componentInfoURL.getPath();
            
            // obtendo a URL do jar
            int index = componentInfoPath.lastIndexOf('/');
            if (index == -1) {
                // The backslash is only searched when the path contains no '/'.
                index = componentInfoPath.lastIndexOf('\\');
            }
            String jarURLName = componentInfoPath.substring(0, index+1);                        
            // Paths lacking the "file" prefix get one, so the resulting jar URL names a file
            // location.
            if (!jarURLName.startsWith("file")) {
                jarURLName = "file:"+jarURLName;
            }
            URL jarURL = new URL("jar", "", jarURLName);
            // If the resource sits in a plain directory rather than a jar, this step or the next
            // throws. The catch then logs the error and the component keeps a null JARInfo.
            JarURLConnection jarURLConnection = (JarURLConnection) jarURL.openConnection();
            JarFile jarFile = jarURLConnection.getJarFile();

            Enumeration jarEnum = jarFile.entries();
            List jarEntryInfoList = new ArrayList();
            while (jarEnum.hasMoreElements()) {
                JarEntry jarEntry = (JarEntry) jarEnum.nextElement();
                // Directory entries are skipped. Only a releaseNotes.txt at the jar root matches,
                // since the entry name is compared exactly.
                if (!jarEntry.isDirectory()) {
                    jarEntryInfoList.add(new JAREntryInfo(jarEntry.getName(), jarEntry.getSize(), new Date(jarEntry.getTime())));
                    if (jarEntry.getName().equals("releaseNotes.txt")){
                        getReleaseNotes(jarFile, jarEntry, componentInfo);
                    }
                }
            }
            // jarFile.size() is the number of entries in the jar, not its size in bytes.
            JARInfo jarInfo = new JARInfo(jarFile.getName(), jarFile.size(), jarEntryInfoList, jarURLName);
            componentInfo.setJarInfo(jarInfo);
        } catch (Exception e) {
            _logger.error("Erro obtendo dados do arquivo jar do componente", e);
            System.err.println("Erro obtendo dados do arquivo jar do componente");
            e.printStackTrace();
        }        
    }

    private void getReleaseNotes(JarFile jarFile, JarEntry jarEntry, ComponentInfo componentInfo) {
        try {
            InputStream inputStream = jarFile.getInputStream(jarEntry);
            try {
            InputStreamReader reader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(reader); 
            String line = null;
            StringBuffer releaseNotes = new StringBuffer();
            while ((line = bufferedReader.readLine()) != null) {
                releaseNotes.append(line);
                // Each line is followed by an HTML line break so the notes can be shown in a page
                // as read. On an IOException the notes are left unset.
                releaseNotes.append("<br>\n");               
            }
            componentInfo.setReleaseNotes(releaseNotes.toString());
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            _logger.error("Erro obtendo releaseNotes", e);            
            System.err.println("Erro obtendo releaseNotes");
            e.printStackTrace();
        }        
    }
} // ConsoleServices
