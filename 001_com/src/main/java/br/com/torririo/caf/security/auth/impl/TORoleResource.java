/*
 * Serializable value object holding a context id, a role code and a resource id. equals compares
 * all three fields, with two nulls counting as equal, and hashCode mixes the same three from a
 * seed of 17 with multiplier 37.
 */
package br.com.torririo.caf.security.auth.impl;

import java.io.Serializable;

public class TORoleResource implements Serializable {
    private static final String CLASS_NAME = "TORoleResource";

    private Integer _idContext;
    private String _codRole;
    private Integer _idResource;


    public Integer getIdContext() {
        return _idContext;
    }

    public int getIdContextAsPrimitive() {
        // Throws NullPointerException while idContext is null, as getIdResourceAsPrimitive does
        // for idResource.
        return _idContext.intValue();
    }

    public String getCodRole() {
        return _codRole;
    }

    public Integer getIdResource() {
        return _idResource;
    }

    public int getIdResourceAsPrimitive() {
        return _idResource.intValue();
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

    public void setIdResource(Integer idResource) {
        _idResource = idResource;
    }

    public void setIdResource(int idResource) {
        // An int argument picks this overload and boxes it; a null literal can only go to the
        // Integer setter, which clears the field.
        _idResource = new Integer(idResource);
    }


    public boolean isIdContextNull() {
        return _idContext == null;
    }

    public boolean isCodRoleNull() {
        return _codRole == null;
    }

    public boolean isIdResourceNull() {
        return _idResource == null;
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[ TORoleResource\n");            
        sb.append("\tidContext" + ( (isIdContextNull()) ? "= null" : "= " + getIdContext() ) +"\n" );
        sb.append("\tcodRole" + ( (isCodRoleNull()) ? "= null" : "= " + getCodRole() ) +"\n" );
        sb.append("\tidResource" + ( (isIdResourceNull()) ? "= null" : "= " + getIdResource() ) +"\n" );
        sb.append("]\n");
        return sb.toString();
    }    

    public boolean equals(Object obj) {
        if (!(obj instanceof TORoleResource)) {
            return false;
        } 
        
        TORoleResource _convertedParam = (TORoleResource)obj;

        if (this == _convertedParam) {
            return true;
        }

        // The same rule holds for all three fields: both non-null must be equal, exactly one null
        // fails, and both null passes; the method returns at the first mismatch.
        if ( !( ( isIdContextNull() ) || ( _convertedParam.isIdContextNull() ) ) ) {
            if ( !getIdContext().equals(_convertedParam.getIdContext()) ) {
                return false;
            }
        }
        else if ( !isIdContextNull() || !_convertedParam.isIdContextNull() ) {
            return false;
        }


        if ( !( ( isCodRoleNull() ) || ( _convertedParam.isCodRoleNull() ) ) ) {
            if ( !getCodRole().equals(_convertedParam.getCodRole()) ) {
                return false;
            }
        }
        else if ( !isCodRoleNull() || !_convertedParam.isCodRoleNull() ) {
            return false;
        }


        if ( !( ( isIdResourceNull() ) || ( _convertedParam.isIdResourceNull() ) ) ) {
            if ( !getIdResource().equals(_convertedParam.getIdResource()) ) {
                return false;
            }
        }
        else if ( !isIdResourceNull() || !_convertedParam.isIdResourceNull() ) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        // Worked value: idContext 1, a null role code and idResource 2 give 17*37+1 = 630, then
        // 630*37+0 = 23310, then 23310*37+2 = 862472.
        int result = 17;
        result = 37 * result + ( (isIdContextNull()) ? 0 : getIdContext().hashCode() );
        result = 37 * result + ( (isCodRoleNull()) ? 0 : getCodRole().hashCode() );
        result = 37 * result + ( (isIdResourceNull()) ? 0 : getIdResource().hashCode() );
        return result;
    }
}
