package br.com.torririo.caf.console;

import java.io.Serializable;
import java.util.Date;

/**
 * One non-directory jar entry. size comes from JarEntry.getSize(), the uncompressed size, or -1
 * when unknown. date comes from the entry's time.
 */
public class JAREntryInfo implements Serializable {
    private String  _name;
    private long    _size;
    private Date    _date;
    
    public JAREntryInfo(String name, long size, Date date) {
        _name = name;
        _size = size;
        _date = date;
    }
    
    /**
     * Recuperar o valor do atributo _name.
     *
     * @return o valor do _name.
     */
    public String getName() {
        return _name;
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
     * Recuperar o valor do atributo _date.
     *
     * @return o valor do _date.
     */
    public Date getDate() {
        return _date;
    }

}
