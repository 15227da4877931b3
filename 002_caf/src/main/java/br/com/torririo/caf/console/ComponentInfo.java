package br.com.torririo.caf.console;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Dados referentes a um componente do CAF
 */
public class ComponentInfo implements Serializable{

    // dados obtidos no arquivo ComponentInfo.properties
    private String _name;
    private String _description;
    private String _release;
    private String _level;
    private Date   _levelDate;
    private String _releaseNotes;
    private JARInfo _jarInfo;
    /**
     * The full map read from ComponentInfo.properties, kept by reference. It includes keys that
     * are not copied into fields.
     */
    private Map _attributes;
    
    /**
     * attributes must not be null. _releaseNotes and _jarInfo stay null until ConsoleServices sets
     * them, and remain null if reading the jar fails.
     */
    public ComponentInfo(Map attributes) {
        _attributes  = attributes;
        _name        = (String)attributes.get("name");
        _description = (String)attributes.get("description");
        _release     = (String)attributes.get("release");
        _level       = (String)attributes.get("level");
        // level is "LVL" followed by yyMMddhhmm; substring(3) drops the prefix and leaves 10
        // digits. HH is the 24-hour field (00-23). Any other form, or
        // a parse failure, leaves _levelDate null.
        if (_level != null && _level.startsWith("LVL")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm");
            try {
                _levelDate  = sdf.parse(_level.substring(3));
            } catch (ParseException e) {
                _levelDate = null;
            }
        }
            
        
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
     * Recuperar o valor do atributo _description.
     *
     * @return o valor do _description.
     */
    public String getDescription() {
        return _description;
    }
    
    /**
     * Recuperar o valor do atributo _level.
     *
     * @return o valor do _level.
     */
    public String getLevel() {
        return _level;
    }
    
    /**
     * Recuperar o valor do atributo _levelDate.
     *
     * @return o valor do _levelDate.
     */
    public Date getLevelDate() {
        return _levelDate;
    }
    
    /**
     * Recuperar o valor do atributo _release.
     *
     * @return o valor do _release.
     */
    public String getRelease() {
        return _release;
    }

    /**
     * Recuperar o valor do atributo _attributes.
     *
     * @return o valor do _attributes.
     */
    public Map getAttributes() {
        return _attributes;
    }

    /**
     * Recuperar o valor do atributo _releaseNotes.
     *
     * @return o valor do _releaseNotes.
     */
    public String getReleaseNotes() {
        return _releaseNotes;
    }

    /**
     * Atribuir o valor do atributo _releaseNotes.
     *
     * @param releaseNotes valor a ser atribuído.
     */
    public void setReleaseNotes(String releaseNotes) {
        _releaseNotes = releaseNotes;
    }

    /**
     * Recuperar o valor do atributo _jarInfo.
     *
     * @return o valor do _jarInfo.
     */
    public JARInfo getJarInfo() {
        return _jarInfo;
    }


    /**
     * Atribuir o valor do atributo _jarInfo.
     *
     * @param jarInfo valor a ser atribuído.
     */
    public void setJarInfo(JARInfo jarInfo) {
        _jarInfo = jarInfo;
    }

}
