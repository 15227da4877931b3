/*
 * Serializable value object for one resource row: three Integers (id, context id and tipoImplie)
 * plus three strings (tipoPermission, urlPattern and actions). Each Integer field has an int
 * setter that boxes and an AsPrimitive getter that unboxes, and each field has an isXxxNull test.
 * equals and hashCode cover all six fields, with two nulls counting as equal.
 */
package br.com.torririo.caf.security.auth.impl;

import java.io.Serializable;

public class TOResource implements Serializable {
    private static final String CLASS_NAME = "TOResource";

    private Integer _id;
    private Integer _idContext;
    private Integer _tipoImplie;
    private String _tipoPermission;
    private String _urlPattern;
    private String _actions;


    public Integer getId() {
        return _id;
    }

    /**
     * This getter, getIdContextAsPrimitive and getTipoImplieAsPrimitive throw NullPointerException
     * when their field is null, so callers test isIdNull and the like first.
     */
    public int getIdAsPrimitive() {
        return _id.intValue();
    }

    public Integer getIdContext() {
        return _idContext;
    }

    public int getIdContextAsPrimitive() {
        return _idContext.intValue();
    }

    public Integer getTipoImplie() {
        return _tipoImplie;
    }

    public int getTipoImplieAsPrimitive() {
        return _tipoImplie.intValue();
    }

    public String getTipoPermission() {
        return _tipoPermission;
    }

    public String getUrlPattern() {
        return _urlPattern;
    }

    public String getActions() {
        return _actions;
    }


    public void setId(Integer id) {
        _id = id;
    }

    public void setId(int id) {
        // Overloads the Integer setter: a call with an int argument picks this one, while a call
        // with a null literal can only pick the Integer version, which clears the field.
        _id = new Integer(id);
    }

    public void setIdContext(Integer idContext) {
        _idContext = idContext;
    }

    public void setIdContext(int idContext) {
        // Same overload pairing as setId: an int is boxed here, and passing null to the Integer
        // version clears the context id.
        _idContext = new Integer(idContext);
    }

    public void setTipoImplie(Integer tipoImplie) {
        _tipoImplie = tipoImplie;
    }

    public void setTipoImplie(int tipoImplie) {
        _tipoImplie = new Integer(tipoImplie);
    }

    public void setTipoPermission(String tipoPermission) {
        _tipoPermission = tipoPermission;
    }

    public void setUrlPattern(String urlPattern) {
        _urlPattern = urlPattern;
    }

    public void setActions(String actions) {
        _actions = actions;
    }


    public boolean isIdNull() {
        return _id == null;
    }

    public boolean isIdContextNull() {
        return _idContext == null;
    }

    public boolean isTipoImplieNull() {
        return _tipoImplie == null;
    }

    public boolean isTipoPermissionNull() {
        return _tipoPermission == null;
    }

    public boolean isUrlPatternNull() {
        return _urlPattern == null;
    }

    public boolean isActionsNull() {
        return _actions == null;
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[ TOResource\n");            
        sb.append("\tid" + ( (isIdNull()) ? "= null" : "= " + getId() ) +"\n" );
        sb.append("\tidContext" + ( (isIdContextNull()) ? "= null" : "= " + getIdContext() ) +"\n" );
        sb.append("\ttipoImplie" + ( (isTipoImplieNull()) ? "= null" : "= " + getTipoImplie() ) +"\n" );
        sb.append("\ttipoPermission" + ( (isTipoPermissionNull()) ? "= null" : "= " + getTipoPermission() ) +"\n" );
        sb.append("\turlPattern" + ( (isUrlPatternNull()) ? "= null" : "= " + getUrlPattern() ) +"\n" );
        sb.append("\tactions" + ( (isActionsNull()) ? "= null" : "= " + getActions() ) +"\n" );
        sb.append("]\n");
        return sb.toString();
    }    

    public boolean equals(Object obj) {
        // A null argument fails instanceof and returns false.
        if (!(obj instanceof TOResource)) {
            return false;
        } 
        
        TOResource _convertedParam = (TOResource)obj;

        if (this == _convertedParam) {
            return true;
        }

        // Each of the six blocks applies the same rule: both non-null must be equal, exactly one
        // null fails, and both null passes. They run in field order and return at the first
        // mismatch.
        if ( !( ( isIdNull() ) || ( _convertedParam.isIdNull() ) ) ) {
            if ( !getId().equals(_convertedParam.getId()) ) {
                return false;
            }
        }
        else if ( !isIdNull() || !_convertedParam.isIdNull() ) {
            return false;
        }


        if ( !( ( isIdContextNull() ) || ( _convertedParam.isIdContextNull() ) ) ) {
            if ( !getIdContext().equals(_convertedParam.getIdContext()) ) {
                return false;
            }
        }
        else if ( !isIdContextNull() || !_convertedParam.isIdContextNull() ) {
            return false;
        }


        if ( !( ( isTipoImplieNull() ) || ( _convertedParam.isTipoImplieNull() ) ) ) {
            if ( !getTipoImplie().equals(_convertedParam.getTipoImplie()) ) {
                return false;
            }
        }
        else if ( !isTipoImplieNull() || !_convertedParam.isTipoImplieNull() ) {
            return false;
        }


        if ( !( ( isTipoPermissionNull() ) || ( _convertedParam.isTipoPermissionNull() ) ) ) {
            if ( !getTipoPermission().equals(_convertedParam.getTipoPermission()) ) {
                return false;
            }
        }
        else if ( !isTipoPermissionNull() || !_convertedParam.isTipoPermissionNull() ) {
            return false;
        }


        if ( !( ( isUrlPatternNull() ) || ( _convertedParam.isUrlPatternNull() ) ) ) {
            if ( !getUrlPattern().equals(_convertedParam.getUrlPattern()) ) {
                // Plain string equality: two patterns with different text are unequal here even if
                // they would match the same URLs.
                return false;
            }
        }
        else if ( !isUrlPatternNull() || !_convertedParam.isUrlPatternNull() ) {
            return false;
        }


        if ( !( ( isActionsNull() ) || ( _convertedParam.isActionsNull() ) ) ) {
            if ( !getActions().equals(_convertedParam.getActions()) ) {
                return false;
            }
        }
        else if ( !isActionsNull() || !_convertedParam.isActionsNull() ) {
            return false;
        }

        return true;
    }

    /**
     * Consistent with equals: built from the same six fields, with a null field contributing 0.
     */
    public int hashCode() {
        int result = 17;
        // Seed 17 and multiplier 37 over six fields exceed the int range. Even with every field
        // null, the exact value 17*37^6 = 43617348953 wraps modulo 2^32. The wrapping is harmless,
        // because equal objects still produce equal results.
        result = 37 * result + ( isIdNull() ? 0 : getId().hashCode() );
        result = 37 * result + ( isIdContextNull() ? 0 : getIdContext().hashCode() );
        result = 37 * result + ( isTipoImplieNull() ? 0 : getTipoImplie().hashCode() );
        result = 37 * result + ( isTipoPermissionNull() ? 0 : getTipoPermission().hashCode() );
        result = 37 * result + ( isUrlPatternNull() ? 0 : getUrlPattern().hashCode() );
        result = 37 * result + ( isActionsNull() ? 0 : getActions().hashCode() );
        return result;
    }
}
