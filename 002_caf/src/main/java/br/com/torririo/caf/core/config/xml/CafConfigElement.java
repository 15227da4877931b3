package br.com.torririo.caf.core.config.xml;

/**
 * This interface has no special meaning except that it provides
 * convenient access to the &lt;caf-config&gt; element.
 */
public interface CafConfigElement extends javax.xml.bind.Element,
        br.com.torririo.caf.core.config.xml.CafConfig {

}
