package br.com.torririo.caf.security;

import java.io.Serializable;

/**
 * a <b>Parameters</b> class represents a system Parameters. All Parameterss
 * must be unique and there are just one type, the <b>Program</b> Parameters.
 * Although this class could have other methods that are useful for creating
 * Parameters, only those methods required by the framework are specified in the
 * <code>Parameters</code> interface.
 * 
 */
public interface Parameters extends Serializable {
      /**
	 * Deverá retornar um identificador único para configuração
	 */
    public String getId();
    
    
    /**
     * Deverá retornar o valor da configuração em questão.
     */
    public String getValue();
   
}
