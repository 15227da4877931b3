/*
 * Serializable holder of a private key, a public key as strings, and the Date they were generated,
 * with value semantics. equals compares all three fields, treating two nulls as equal, and
 * hashCode mixes the same fields. Getters and setters store and return references unchanged.
 */
package br.com.torririo.caf.security.auth.impl;

import java.io.Serializable;
import java.util.Date;

public class TOComponentCrypto implements Serializable {
    private static final String CLASS_NAME = "TOComponentCrypto";

    /**
     * The Date is kept and returned as is, not copied, so mutating it after setLastDateGenerated
     * or getLastDateGenerated changes this object's equals and hashCode results; that matters
     * while the object sits in a HashSet or is a HashMap key.
     */
    private Date _lastDateGenerated;
    private String _privateKey;
    private String _publicKey;


    public Date getLastDateGenerated() {
        return _lastDateGenerated;
    }

    public String getPrivateKey() {
        return _privateKey;
    }

    public String getPublicKey() {
        return _publicKey;
    }


    public void setLastDateGenerated(Date lastDateGenerated) {
        _lastDateGenerated = lastDateGenerated;
    }

    public void setPrivateKey(String privateKey) {
        _privateKey = privateKey;
    }

    public void setPublicKey(String publicKey) {
        _publicKey = publicKey;
    }

    public boolean isLastDateGeneratedNull() {
        return _lastDateGenerated == null;
    }

    public boolean isPrivateKeyNull() {
        return _privateKey == null;
    }

    public boolean isPublicKeyNull() {
        return _publicKey == null;
    }


    /**
     * Writes one field per line; the public key is written in full, the private key is masked. A
     * null field prints as "= null", the same as the string "null".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[ TOComponentCrypto\n");            
        sb.append("\tlastDateGenerated" + ( (isLastDateGeneratedNull()) ? "= null" : "= " + getLastDateGenerated() ) +"\n" );
        sb.append("\tprivateKey" + ( (isPrivateKeyNull()) ? "= null" : "= ****" ) +"\n" );
        sb.append("\tpublicKey" + ( (isPublicKeyNull()) ? "= null" : "= " + getPublicKey() ) +"\n" );
        sb.append("]\n");
        return sb.toString();
    }    

    /**
     * A null argument fails the instanceof test and yields false; the identity shortcut comes only
     * after the cast.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof TOComponentCrypto)) {
            return false;
        } 
        
        TOComponentCrypto _convertedParam = (TOComponentCrypto)obj;

        if (this == _convertedParam) {
            return true;
        }

        // Each field follows one rule: if both sides are non-null their values must be equal,
        // otherwise the else branch rejects the pair unless both are null. For example, null
        // against a date returns false, while null against null moves on to the next field.
        if ( !( ( isLastDateGeneratedNull() ) || ( _convertedParam.isLastDateGeneratedNull() ) ) ) {
            if ( !getLastDateGenerated().equals(_convertedParam.getLastDateGenerated()) ) {
                return false;
            }
        }
        else if ( !isLastDateGeneratedNull() || !_convertedParam.isLastDateGeneratedNull() ) {
            return false;
        }


        // Key strings are compared with String.equals, so any difference in case or whitespace
        // makes the objects unequal.
        if ( !( ( isPrivateKeyNull() ) || ( _convertedParam.isPrivateKeyNull() ) ) ) {
            if ( !getPrivateKey().equals(_convertedParam.getPrivateKey()) ) {
                return false;
            }
        }
        else if ( !isPrivateKeyNull() || !_convertedParam.isPrivateKeyNull() ) {
            return false;
        }


        if ( !( ( isPublicKeyNull() ) || ( _convertedParam.isPublicKeyNull() ) ) ) {
            if ( !getPublicKey().equals(_convertedParam.getPublicKey()) ) {
                return false;
            }
        }
        else if ( !isPublicKeyNull() || !_convertedParam.isPublicKeyNull() ) {
            return false;
        }

        return true;
    }

    /**
     * Hash code consistent with equals: built from the same three fields, a null field counting as 0.
     */
    public int hashCode() {
        int result = 17;
        result = 31 * result + ( isLastDateGeneratedNull() ? 0 : getLastDateGenerated().hashCode() );
        result = 31 * result + ( isPrivateKeyNull() ? 0 : getPrivateKey().hashCode() );
        result = 31 * result + ( isPublicKeyNull() ? 0 : getPublicKey().hashCode() );
        return result;
    }
}
