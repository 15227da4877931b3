package br.com.torririo.caf.security;

import java.io.Serializable;

/**
 * a <b>Domain</b> class represents a system domain. All domains must be unique
 * and there are just one type, the <b>Program</b> domain. Although this class
 * could have other methods that are useful for creating domains, only those
 * methods required by the framework are specified in the
 * <code>Domain</code> interface. We also provided default implementations of
 * the this interface in the classes
 * <code>br.com.torririo.caf.security.impl.TODomain</code>. If you just want to use
 * your own implementation of a domain class, you can use these classes as
 * <i>extends</i>.
 * 
 */
public interface Domain extends Serializable {
    /**
     * Return a Unique identification of a domain.
     */
    public String getId();

    /**
     * Return the name of a domain. Used to identify a domain and given it a
     * nice name.
     */
    public String getName();

}
