package br.com.torririo.caf.security.impl;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable holder for one user's key row: the username, the private and public key text, the
 * last generation date and the regeneration period. Every field may be null.
 */
public class TOUserCrypto   implements Serializable
{
    /**
     * Label written at the head of the toString output.
     */
    private static final String CLASS_NAME = "TOUserCrypto";


    // Fields

    /**
     * Nome do usuario.
     */
    private String _username;

    /**
     * Chave privada.
     */
    private String _privateKey;

    /**
     * Chave pblica.
     */
    private String _publicKey;

    /**
     * ltima data de gerao das chaves.
     */
    private Date _lastDateGenerated;

    /**
     * Periodicidade de regerao das chaves.
     */
    private Integer _keyPeriodicity;


    // Getter Methods

    /**
     * return the value associated with the column: USERNAME
     */
    public String getUsername()
    {
      return this._username;
    }

    /**
     * return the value associated with the column: PRIVATE_KEY
     */
    public String getPrivateKey()
    {
      return this._privateKey;
    }

    /**
     * return the value associated with the column: PUBLIC_KEY
     */
    public String getPublicKey()
    {
      return this._publicKey;
    }

    /**
     * return the value associated with the column: LAST_DATE_GENERATED
     */
    public Date getLastDateGenerated()
    {
      return this._lastDateGenerated;
    }

    /**
     * return the value associated with the column: KEY_PERIODICITY
     */
    public Integer getKeyPeriodicity()
    {
      return this._keyPeriodicity;
    }

    /**
     * return the value associated with the column: KEY_PERIODICITY
     */
    public int getKeyPeriodicityAsPrimitive()
    {
      // Unboxes with no null check, so this throws NullPointerException while KEY_PERIODICITY is
      // unset. Check isKeyPeriodicityNull first.
      return this._keyPeriodicity.intValue ();
    }

   // Setter Methods

    /**
     * Set the value related to the column: USERNAME
     * @param username the USERNAME value
     */
    public void setUsername(String username)
    {
      this._username = username;
    }

    /**
     * Set the value related to the column: PRIVATE_KEY
     * @param privateKey the PRIVATE_KEY value
     */
    public void setPrivateKey(String privateKey)
    {
      this._privateKey = privateKey;
    }

    /**
     * Set the value related to the column: PUBLIC_KEY
     * @param publicKey the PUBLIC_KEY value
     */
    public void setPublicKey(String publicKey)
    {
      this._publicKey = publicKey;
    }

    /**
     * Set the value related to the column: LAST_DATE_GENERATED
     * @param lastDateGenerated the LAST_DATE_GENERATED value
     */
    public void setLastDateGenerated(Date lastDateGenerated)
    {
      this._lastDateGenerated = lastDateGenerated;
    }

    /**
     * Set the value related to the column: KEY_PERIODICITY
     * @param keyPeriodicity the KEY_PERIODICITY value
     */
    public void setKeyPeriodicity(Integer keyPeriodicity)
    {
      this._keyPeriodicity = keyPeriodicity;
    }

    /**
     * Set the value related to the column: KEY_PERIODICITY
     * @param keyPeriodicity the KEY_PERIODICITY value
     */
    public void setKeyPeriodicity(int keyPeriodicity)
    {
      // Boxes the primitive, so the field is never null after this call. Only the Integer overload
      // can clear it.
      this._keyPeriodicity = new Integer (keyPeriodicity);
    }


  // isNull methods

    public boolean isUsernameNull()
    {
      return this._username == null;
    }

    public boolean isPrivateKeyNull()
    {
      return this._privateKey == null;
    }

    public boolean isPublicKeyNull()
    {
      return this._publicKey == null;
    }

    public boolean isLastDateGeneratedNull()
    {
      return this._lastDateGenerated == null;
    }

    public boolean isKeyPeriodicityNull()
    {
      return this._keyPeriodicity == null;
    }

   /**
    * Retorna a representao em String do objeto.
    *
    * @see java.lang.Object#toString()
    */
    public String toString()
    {
      // Lists the five fields in declaration order, each on a tab-indented line as name= value, or
      // name= null when unset. The public key is written in full; the private key is masked.
      StringBuffer sb = new StringBuffer();
      sb.append ("[ ");
      sb.append (CLASS_NAME);
      sb.append ("\n");
      sb.append ("\t").append("username").append (isUsernameNull () ? "= null" : "= " + getUsername ()).append ("\n");
      sb.append ("\t").append("privateKey").append (isPrivateKeyNull () ? "= null" : "= ****").append ("\n");
      sb.append ("\t").append("publicKey").append (isPublicKeyNull () ? "= null" : "= " + getPublicKey ()).append ("\n");
      sb.append ("\t").append("lastDateGenerated").append (
        isLastDateGeneratedNull () ? "= null" : "= " + getLastDateGenerated ()).append ("\n");
      sb.append ("\t").append("keyPeriodicity").append (isKeyPeriodicityNull () ? "= null" : "= " + getKeyPeriodicity ()).append ("\n");
      sb.append ("]\n");
      return sb.toString ();
    }

   /**
    * Compara o objeto atual com o objeto passado como parmetro.
    *
    * @see java.lang.Object#equals(Object)
    */
    public boolean equals(Object param)
    {
      // instanceof is false for null, so equals(null) returns false. Instances of subclasses also
      // pass this check.
      if (!(param instanceof TOUserCrypto)) {
        return false;
      }
      TOUserCrypto convertedParam = (TOUserCrypto) param;
      if (this == convertedParam) {
        return true;
      }
      // Every field follows one rule: two non-null values must be equal, two nulls match, and null
      // against non-null never matches. Key strings are compared case-sensitively, character by
      // character.
      if (!this.isUsernameNull() && !convertedParam.isUsernameNull()) {
        if (!this.getUsername().equals(convertedParam.getUsername())) {
          return false;
        }
      } else if (!(this.isUsernameNull() && convertedParam.isUsernameNull())) {
        return false;
      }
      if (!this.isPrivateKeyNull() && !convertedParam.isPrivateKeyNull()) {
        if (!this.getPrivateKey().equals(convertedParam.getPrivateKey())) {
          return false;
        }
      } else if (!(this.isPrivateKeyNull() && convertedParam.isPrivateKeyNull())) {
        return false;
      }
      if (!this.isPublicKeyNull() && !convertedParam.isPublicKeyNull()) {
        if (!this.getPublicKey().equals(convertedParam.getPublicKey())) {
          return false;
        }
      } else if (!(this.isPublicKeyNull() && convertedParam.isPublicKeyNull())) {
        return false;
      }
      // Date.equals compares millisecond values, so a regeneration stamp that differs by one
      // millisecond is unequal.
      if (!this.isLastDateGeneratedNull() && !convertedParam.isLastDateGeneratedNull()) 
      {
        if (!this.getLastDateGenerated().equals(convertedParam.getLastDateGenerated())) 
        {
          return false;
        }
      } 
      else if (!(this.isLastDateGeneratedNull() && convertedParam.isLastDateGeneratedNull()))
      {
        return false;
      }
      if (!this.isKeyPeriodicityNull() && !convertedParam.isKeyPeriodicityNull()) {
        if (!this.getKeyPeriodicity().equals(convertedParam.getKeyPeriodicity())) {
          return false;
        }
      } else if (!(this.isKeyPeriodicityNull() && convertedParam.isKeyPeriodicityNull())) {
        return false;
      }
      // Reached only when all five fields matched under the null rule above.
      return true;
    }

   /**
    * Retorna o codigo hash consistente com equals.
    *
    * @see java.lang.Object#hashCode()
    */
    public int hashCode()
    {
      int result = 17;
      result = 31 * result + (isUsernameNull() ? 0 : getUsername().hashCode());
      result = 31 * result + (isPrivateKeyNull() ? 0 : getPrivateKey().hashCode());
      result = 31 * result + (isPublicKeyNull() ? 0 : getPublicKey().hashCode());
      result = 31 * result + (isLastDateGeneratedNull() ? 0 : getLastDateGenerated().hashCode());
      result = 31 * result + (isKeyPeriodicityNull() ? 0 : getKeyPeriodicity().hashCode());
      return result;
    }

}
