package br.com.torririo.caf.console;

import java.io.Serializable;
import java.util.List;

public class JARInfo implements Serializable {

    private String _path;
    /**
     * As filled by ConsoleServices, this is the entry count from JarFile.size(), not bytes.
     */
    private long _size;
    private List _jarEntryInfoList;
    private String _urlName;

    public JARInfo(String path, long size, List jarEntryInfoList,
            String urlName) {
        _path = path;
        _size = size;
        _jarEntryInfoList = jarEntryInfoList;
        _urlName = urlName;
    }

    /**
     * Recuperar o valor do atributo _path.
     * 
     * @return o valor do _path.
     */
    public String getPath() {
        return _path;
    }

    /**
     * Recuperar o nome do arquivo contido em _path.
     * 
     * @return o nome do arquivo.
     */
    public String getName() {
        // Takes the text after the last '/', or after the last '\' when there is none, so
        // "lib\a.jar" gives "a.jar". With neither, index -1 + 1 = 0 returns the whole path.
        int index = _path.lastIndexOf('/');
        if (index == -1) {
            index = _path.lastIndexOf('\\');
        }
        String name = _path.substring(index + 1);
        return name;
    }

    /**
     * Recuperar o valor do atributo _size.
     * 
     * @return o valor do _size.
     */
    public long getSize() {
        return _size;
    }

    /**
     * Recuperar o valor do atributo _jarEntryInfoList.
     * 
     * @return o valor do _jarEntryInfoList.
     */
    public List getJarEntryInfoList() {
        return _jarEntryInfoList;
    }

    /**
     * Recuperar o valor do atributo _urlName.
     * 
     * @return o valor do _urlName.
     */
    public String getUrlName() {
        return _urlName;
    }

}
