/*
 * Serializable value object holding a context id and a role code. equals needs both fields to
 * match, with two nulls counting as equal, and hashCode combines the same two fields.
 */
package br.com.torririo.caf.security.auth.impl;

import java.io.Serializable;

public class TORole implements Serializable {
    private static final String CLASS_NAME = "TORole";

    private Integer _idContext;
    private String _codRole;


    public Integer getIdContext() {
        return _idContext;
    }

    public int getIdContextAsPrimitive() {
        // Throws NullPointerException while idContext is null; test isIdContextNull first.
        return _idContext.intValue();
    }

    public String getCodRole() {
        return _codRole;
    }


    public void setIdContext(Integer idContext) {
        _idContext = idContext;
    }

    public void setIdContext(int idContext) {
        _idContext = new Integer(idContext);
    }

    public void setCodRole(String codRole) {
        _codRole = codRole;
    }


    public boolean isIdContextNull() {
        return _idContext == null;
    }

    public boolean isCodRoleNull() {
        return _codRole == null;
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[ TORole\n");            
        sb.append("\tidContext" + ( (isIdContextNull()) ? "= null" : "= " + getIdContext() ) +"\n" );
        sb.append("\tcodRole" + ( (isCodRoleNull()) ? "= null" : "= " + getCodRole() ) +"\n" );
        sb.append("]\n");
        return sb.toString();
    }    

    public boolean equals(Object obj) {
        if (!(obj instanceof TORole)) {
            return false;
        } 
        
        TORole _convertedParam = (TORole)obj;

        if (this == _convertedParam) {
            return true;
        }

        // Both non-null: compare values; exactly one null: unequal; both null: the field matches.
        if ( !( ( isIdContextNull() ) || ( _convertedParam.isIdContextNull() ) ) ) {
            if ( !getIdContext().equals(_convertedParam.getIdContext()) ) {
                return false;
            }
        }
        else if ( !isIdContextNull() || !_convertedParam.isIdContextNull() ) {
            return false;
        }


        if ( !( ( isCodRoleNull() ) || ( _convertedParam.isCodRoleNull() ) ) ) {
            // Role codes compare case-sensitively with String.equals, so two codes differing only
            // in case are different roles here.
            if ( !getCodRole().equals(_convertedParam.getCodRole()) ) {
                return false;
            }
        }
        else if ( !isCodRoleNull() || !_convertedParam.isCodRoleNull() ) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        // There is no seed constant: the hash starts from the context id's own hash. Context id 5
        // with a null code gives 5*31+0 = 155, and a role with both fields null hashes to 0.
        int result = ( (isIdContextNull()) ? 0 : getIdContext().hashCode() );
        result = 31 * result + ( (isCodRoleNull()) ? 0 : getCodRole().hashCode() );
        return result;
    }
}
