package br.com.torririo.caf.security.impl;

import java.io.Serializable;

/**
 * Serializable pairing of a login with an ID_DOMAIN value. Either field may be null.
 */
public class TOUserDomain   implements Serializable
{
    private static final String CLASS_NAME = "TOUserDomain";
    
    private String _login;
    private Integer _idDomain;

   // Getter Methods 

    public String getLogin()
    {
      return this._login;
    }
    
    /**
     * return the value associated with the column: ID_DOMAIN
     */
    public Integer getIdDomain()
    {
      return this._idDomain;
    }

    /**
     * return the value associated with the column: ID_DOMAIN
     */
    public int getIdDomainAsPrimitive()
    {
      // Unboxes with no null check, so this throws NullPointerException while ID_DOMAIN is unset.
      // Check isIdDomainNull first.
      return this._idDomain.intValue ();
    }

   // Setter Methods 

    public void setLogin(String param)
    {
      this._login = param;
    }
    
    /**
     * Set the value related to the column: ID_DOMAIN
     * @param idDomain the ID_DOMAIN value
     */
    public void setIdDomain(Integer idDomain)
    {
      this._idDomain = idDomain;
    }

    /**
     * Set the value related to the column: ID_DOMAIN
     * @param idDomain the ID_DOMAIN value
     */
    public void setIdDomain(int idDomain)
    {
      // Boxes the primitive, so the field is never null after this call. Only the Integer overload
      // can clear it.
      this._idDomain = new Integer (idDomain);
    }


  // isNull methods 

    public boolean isLoginNull()
    {
      return this._login == null;
    }
    
    public boolean isIdDomainNull()
    {
      return this._idDomain == null;
    }
    
   /**
    * Retorna a representao em String do objeto.
    *
    * @see java.lang.Object#toString()
    */
    public String toString()
    {
      // Prints "[ TOUserDomain" followed by one tab-indented line per field, with "= null" for an
      // unset field.
      StringBuffer sb = new StringBuffer();
      sb.append ("[ ");
      sb.append (CLASS_NAME);
      sb.append ("\n");
      sb.append ("\t").append("login").append (isLoginNull () ? "= null" : "= " + getLogin ()).append ("\n");
      sb.append ("\t").append("idDomain").append (isIdDomainNull () ? "= null" : "= " + getIdDomain ()).append ("\n");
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
      // instanceof is false for null, so equals(null) returns false.
      if (!(param instanceof TOUserDomain)) {
        return false;
      }
      TOUserDomain convertedParam = (TOUserDomain) param;
      if (this == convertedParam) {
        return true;
      }
      // Two nulls match, null against non-null never matches, and two non-null values must be
      // equal. The login comparison is case-sensitive.
      if (!this.isLoginNull() && !convertedParam.isLoginNull()) {
        if (!this.getLogin().equals(convertedParam.getLogin())) {
          return false;
        }
      } else if (!(this.isLoginNull() && convertedParam.isLoginNull())) {
        return false;
      }
      if (!this.isIdDomainNull() && !convertedParam.isIdDomainNull()) {
        if (!this.getIdDomain().equals(convertedParam.getIdDomain())) {
          return false;
        }
      } else if (!(this.isIdDomainNull() && convertedParam.isIdDomainNull())) {
        return false;
      }
      // Reached only when both login and idDomain matched.
      return true;
    }

   /**
    * Retorna o codigo hash do objeto, coerente com equals.
    *
    * @see java.lang.Object#hashCode()
    */
    public int hashCode()
    {
      int result = 17;
      result = 31 * result + (isLoginNull() ? 0 : getLogin().hashCode());
      result = 31 * result + (isIdDomainNull() ? 0 : getIdDomain().hashCode());
      return result;
    }
}
