/*
 * Serializable value object pairing an Integer id with a name string. equals matches field by
 * field, with two nulls counting as equal, and hashCode folds the same two fields from a seed of
 * 17 with multiplier 31.
 */
package br.com.torririo.caf.security.auth.impl;

import java.io.Serializable;

public class TOContext implements Serializable {
    private static final String CLASS_NAME = "TOContext";

    private Integer _id;
    private String _nomContext;


    public Integer getId() {
        return _id;
    }

    public int getIdAsPrimitive() {
        // Throws NullPointerException while the id is unset or null; check isIdNull first.
        return _id.intValue();
    }

    public String getNomContext() {
        return _nomContext;
    }


    public void setId(Integer id) {
        _id = id;
    }

    public void setId(int id) {
        // Creates a new box on each call; equals compares Integer values, so which setId overload
        // was used makes no difference to equality.
        _id = new Integer(id);
    }

    public void setNomContext(String nomContext) {
        _nomContext = nomContext;
    }


    public boolean isIdNull() {
        return _id == null;
    }

    public boolean isNomContextNull() {
        return _nomContext == null;
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[ TOContext\n");            
        sb.append("\tid" + ( (isIdNull()) ? "= null" : "= " + getId() ) +"\n" );
        sb.append("\tnomContext" + ( (isNomContextNull()) ? "= null" : "= " + getNomContext() ) +"\n" );
        sb.append("]\n");
        return sb.toString();
    }    

    public boolean equals(Object obj) {
        if (!(obj instanceof TOContext)) {
            return false;
        } 
        
        TOContext _convertedParam = (TOContext)obj;

        if (this == _convertedParam) {
            return true;
        }

        // Both non-null: compare values; exactly one null: unequal; both null: the field matches.
        if ( !( ( isIdNull() ) || ( _convertedParam.isIdNull() ) ) ) {
            if ( !getId().equals(_convertedParam.getId()) ) {
                return false;
            }
        }
        else if ( !isIdNull() || !_convertedParam.isIdNull() ) {
            return false;
        }


        if ( !( ( isNomContextNull() ) || ( _convertedParam.isNomContextNull() ) ) ) {
            if ( !getNomContext().equals(_convertedParam.getNomContext()) ) {
                return false;
            }
        }
        else if ( !isNomContextNull() || !_convertedParam.isNomContextNull() ) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        int result = 17;
        // Integer.hashCode is the int itself, so id 1 with a null name gives (17*31+1)*31+0 =
        // 528*31 = 16368.
        result = 31 * result + ( isIdNull() ? 0 : getId().hashCode() );
        result = 31 * result + ( isNomContextNull() ? 0 : getNomContext().hashCode() );
        return result;
    }
}
