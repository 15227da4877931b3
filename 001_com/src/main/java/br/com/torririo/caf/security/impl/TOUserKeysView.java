/*
 * Carries user data and key-schedule data together in one mutable bean of thirteen nullable
 * fields. Ten of them repeat TOUser's fields: login, password, name, blocked flag, expiry, attempt
 * count, email, last access, insert date and last system access id. The other three are
 * lastDateGenerated and keyPeriodicity, as in TOUserCrypto, plus a lastSystemAccessDescription
 * string; neither key string from TOUserCrypto is held. Values go in through the setters and come
 * out through the getters, while toString, equals and hashCode decide each field's case through
 * the isXxxNull methods. Equality needs all thirteen fields to match, with null matching only
 * null, and hashCode folds in the same fields in the same order.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;
import java.util.Date;

/**
 * Not a subclass of TOUser and shares no code with it. A field added to TOUser does not appear
 * here unless it is added separately, and because each equals checks instanceof its own class, a
 * TOUser and a TOUserKeysView are never equal.
 */
public class TOUserKeysView   implements Serializable
{
    /**
     * Used only as the header that toString prints after "[ ".
     */
    private static final String CLASS_NAME = "TOUserKeysView";


    // Fields 

    private String _login;
    /**
     * Printed masked by toString, but equals and hashCode include the real value.
     */
    private String _password;
    private String _name;
    /**
     * A String flag compared exactly in equals, so any difference in spelling or case makes two
     * views unequal.
     */
    private String _isBlocked;
    /**
     * Held by reference like every Date field here: the setter stores the caller's object and the
     * getter returns it, so later mutation changes equals and hashCode.
     */
    private Date _expireDate;
    /**
     * Boxed so null (unset) differs from zero.
     */
    private Integer _loginAttempts;
    /**
     * Mirrors the same-named TOUserCrypto field. Nothing in this class relates it to
     * keyPeriodicity or to the current time; it is only stored, printed, compared and hashed.
     */
    private Date _lastDateGenerated;
    /**
     * Boxed and nullable; no unit or range is enforced here, and any int the caller supplies is
     * stored.
     */
    private Integer _keyPeriodicity;
    private String _email;
    private Date _lastAccess;
    /**
     * Set independently of lastSystemAccessId, so nothing here keeps the description and the id
     * consistent with each other.
     */
    private String _lastSystemAccessDescription;
    private Integer _lastSystemAccessId;
    /**
     * Declared last, which puts it last in toString, equals and hashCode, whereas TOUser places it
     * before its id field.
     */
    private Date _insertDate;


    // Getter Methods 

    public String getLogin()
    {
      return this._login;
    }
    
    public String getPassword()
    {
      return this._password;
    }
    
    public String getName()
    {
      return this._name;
    }
    
    public String getIsBlocked()
    {
      return this._isBlocked;
    }
    
    public Date getExpireDate()
    {
      return this._expireDate;
    }
    
    /**
     * return the value associated with the column: LOGIN_ATTEMPTS
     */
    public Integer getLoginAttempts()
    {
      return this._loginAttempts;
    }

    /**
     * return the value associated with the column: LOGIN_ATTEMPTS
     */
    public int getLoginAttemptsAsPrimitive()
    {
      // Throws NullPointerException while the count is null; check isLoginAttemptsNull first.
      return this._loginAttempts.intValue ();
    }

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
      // Throws NullPointerException while keyPeriodicity is unset; guard it with
      // isKeyPeriodicityNull.
      return this._keyPeriodicity.intValue ();
    }

    public String getEmail()
    {
      return this._email;
    }
    
    public Date getLastAccess()
    {
      return this._lastAccess;
    }
    
    public String getLastSystemAccessDescription()
    {
      return this._lastSystemAccessDescription;
    }
    
    /**
     * return the value associated with the column: LAST_SYSTEM_ACCESS_ID
     */
    public Integer getLastSystemAccessId()
    {
      return this._lastSystemAccessId;
    }

    /**
     * return the value associated with the column: LAST_SYSTEM_ACCESS_ID
     */
    public int getLastSystemAccessIdAsPrimitive()
    {
      // Same unboxing rule: this getter fails with NullPointerException when the id is null.
      return this._lastSystemAccessId.intValue ();
    }

    public Date getInsertDate()
    {
      return this._insertDate;
    }
    
   // Setter Methods 

    public void setLogin(String param)
    {
      this._login = param;
    }
    
    public void setPassword(String param)
    {
      this._password = param;
    }
    
    public void setName(String param)
    {
      this._name = param;
    }
    
    public void setIsBlocked(String param)
    {
      this._isBlocked = param;
    }
    
    public void setExpireDate(Date param)
    {
      this._expireDate = param;
    }
    
    /**
     * Set the value related to the column: LOGIN_ATTEMPTS
     * @param loginAttempts the LOGIN_ATTEMPTS value
     */
    public void setLoginAttempts(Integer loginAttempts)
    {
      // Null is accepted and unsets the count. An int argument resolves to the primitive overload
      // below, which always leaves the field set.
      this._loginAttempts = loginAttempts;
    }

    /**
     * Set the value related to the column: LOGIN_ATTEMPTS
     * @param loginAttempts the LOGIN_ATTEMPTS value
     */
    public void setLoginAttempts(int loginAttempts)
    {
      // Boxes the int, so isLoginAttemptsNull is false afterwards.
      this._loginAttempts = new Integer (loginAttempts);
    }

    
  
    /**
     * Keeps the caller's Date instance as-is; passing null unsets the field.
     */
    public void setLastDateGenerated(Date param)
    {
      this._lastDateGenerated = param;
    }
   
    /**
     * Set the value related to the column: KEY_PERIODICITY 
     * @param keyPeriodicity the KEY_PERIODICITY value
     */
    public void setKeyPeriodicity(Integer keyPeriodicity)
    {
      // The boxed overload, the only way to clear keyPeriodicity back to null.
      this._keyPeriodicity = keyPeriodicity;
    }

    /**
     * Set the value related to the column: KEY_PERIODICITY
     * @param keyPeriodicity the KEY_PERIODICITY value
     */
    public void setKeyPeriodicity(int keyPeriodicity)
    {
      // Boxing the primitive guarantees the field is set afterwards, so
      // getKeyPeriodicityAsPrimitive will not throw.
      this._keyPeriodicity = new Integer (keyPeriodicity);
    }

    public void setEmail(String param)
    {
      this._email = param;
    }
    
    public void setLastAccess(Date param)
    {
      this._lastAccess = param;
    }
    
    public void setLastSystemAccessDescription(String param)
    {
      this._lastSystemAccessDescription = param;
    }
    
    /**
     * Set the value related to the column: LAST_SYSTEM_ACCESS_ID
     * @param lastSystemAccessId the LAST_SYSTEM_ACCESS_ID value
     */
    public void setLastSystemAccessId(Integer lastSystemAccessId)
    {
      // Null unsets the id; a plain int argument picks the overload below instead.
      this._lastSystemAccessId = lastSystemAccessId;
    }

    /**
     * Set the value related to the column: LAST_SYSTEM_ACCESS_ID
     * @param lastSystemAccessId the LAST_SYSTEM_ACCESS_ID value
     */
    public void setLastSystemAccessId(int lastSystemAccessId)
    {
      this._lastSystemAccessId = new Integer (lastSystemAccessId);
    }

    public void setInsertDate(Date param)
    {
      this._insertDate = param;
    }
    
  // isNull methods 

    public boolean isLoginNull()
    {
      // Only null counts as unset in this and the other twelve checks; these results drive every
      // branch in toString, equals and hashCode.
      return this._login == null;
    }
    
    public boolean isPasswordNull()
    {
      return this._password == null;
    }
    
    public boolean isNameNull()
    {
      return this._name == null;
    }
    
    public boolean isIsBlockedNull()
    {
      return this._isBlocked == null;
    }
    
    public boolean isExpireDateNull()
    {
      return this._expireDate == null;
    }
    
    public boolean isLoginAttemptsNull()
    {
      return this._loginAttempts == null;
    }
    
    public boolean isLastDateGeneratedNull()
    {
      return this._lastDateGenerated == null;
    }
    
    
    public boolean isKeyPeriodicityNull()
    {
      return this._keyPeriodicity == null;
    }
    
    public boolean isEmailNull()
    {
      return this._email == null;
    }
    
    public boolean isLastAccessNull()
    {
      return this._lastAccess == null;
    }
    
    public boolean isLastSystemAccessDescriptionNull()
    {
      return this._lastSystemAccessDescription == null;
    }
    
    public boolean isLastSystemAccessIdNull()
    {
      return this._lastSystemAccessId == null;
    }
    
    public boolean isInsertDateNull()
    {
      return this._insertDate == null;
    }
    
   /**
    * Retorna a representao em String do objeto.
    *
    * @see java.lang.Object#toString()
    */
    public String toString()
    {
      // Lists all thirteen fields in declaration order, so insertDate comes last here, unlike in
      // TOUser. Each field is on a tab-indented line as name= value (the password value is masked),
      // or name= null when unset, and the output closes with "]".
      StringBuffer sb = new StringBuffer();
      sb.append ("[ ");
      sb.append (CLASS_NAME);
      sb.append ("\n");
      sb.append ("\t").append("login").append (isLoginNull () ? "= null" : "= " + getLogin ()).append ("\n");
      sb.append ("\t").append("password").append (isPasswordNull () ? "= null" : "= ****").append ("\n");
      sb.append ("\t").append("name").append (isNameNull () ? "= null" : "= " + getName ()).append ("\n");
      sb.append ("\t").append("isBlocked").append (isIsBlockedNull () ? "= null" : "= " + getIsBlocked ()).append ("\n");
      sb.append ("\t").append("expireDate").append (isExpireDateNull () ? "= null" : "= " + getExpireDate ()).append ("\n");
      sb.append ("\t").append("loginAttempts").append (isLoginAttemptsNull () ? "= null" : "= " + getLoginAttempts ()).append ("\n");
      sb.append ("\t").append("lastDateGenerated").append (isLastDateGeneratedNull() ? "= null" : "= " + getLastDateGenerated ()).append ("\n");
      sb.append ("\t").append("keyPeriodicity").append (isKeyPeriodicityNull () ? "= null" : "= " + getKeyPeriodicity ()).append ("\n");
      sb.append ("\t").append("email").append (isEmailNull () ? "= null" : "= " + getEmail ()).append ("\n");
      sb.append ("\t").append("lastAccess").append (isLastAccessNull () ? "= null" : "= " + getLastAccess ()).append ("\n");
      sb.append ("\t").append("lastSystemAccessDescription").append (isLastSystemAccessDescriptionNull () ? "= null" : "= " + getLastSystemAccessDescription ()).append ("\n");
      sb.append ("\t").append("lastSystemAccessId").append (isLastSystemAccessIdNull () ? "= null" : "= " + getLastSystemAccessId ()).append ("\n");
      sb.append ("\t").append("insertDate").append (isInsertDateNull () ? "= null" : "= " + getInsertDate ()).append ("\n");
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
      // instanceof rejects null and every other type, TOUser included, so those return false
      // without a cast error.
      if (!(param instanceof TOUserKeysView)) {
        return false;
      }
      TOUserKeysView convertedParam = (TOUserKeysView) param;
      // Same instance: the thirteen field comparisons are skipped.
      if (this == convertedParam) {
        return true;
      }
      // Each block applies the same rule. If both fields are set they are compared with equals, if
      // exactly one is set the method returns false, and if both are null it goes on to the next
      // field. For example, email "x@y" against null fails, and null against null passes.
      if (!this.isLoginNull() && !convertedParam.isLoginNull()) {
        if (!this.getLogin().equals(convertedParam.getLogin())) {
          return false;
        }
      } else if (!(this.isLoginNull() && convertedParam.isLoginNull())) {
        return false;
      }
      if (!this.isPasswordNull() && !convertedParam.isPasswordNull()) {
        if (!this.getPassword().equals(convertedParam.getPassword())) {
          return false;
        }
      } else if (!(this.isPasswordNull() && convertedParam.isPasswordNull())) {
        return false;
      }
      if (!this.isNameNull() && !convertedParam.isNameNull()) {
        if (!this.getName().equals(convertedParam.getName())) {
          return false;
        }
      } else if (!(this.isNameNull() && convertedParam.isNameNull())) {
        return false;
      }
      if (!this.isIsBlockedNull() && !convertedParam.isIsBlockedNull()) {
        if (!this.getIsBlocked().equals(convertedParam.getIsBlocked())) {
          return false;
        }
      } else if (!(this.isIsBlockedNull() && convertedParam.isIsBlockedNull())) {
        return false;
      }
      if (!this.isExpireDateNull() && !convertedParam.isExpireDateNull()) {
        if (!this.getExpireDate().equals(convertedParam.getExpireDate())) {
          return false;
        }
      } else if (!(this.isExpireDateNull() && convertedParam.isExpireDateNull())) {
        return false;
      }
      if (!this.isLoginAttemptsNull() && !convertedParam.isLoginAttemptsNull()) {
        if (!this.getLoginAttempts().equals(convertedParam.getLoginAttempts())) {
          return false;
        }
      } else if (!(this.isLoginAttemptsNull() && convertedParam.isLoginAttemptsNull())) {
        return false;
      }
      // Date.equals compares the millisecond instant, so two separate Date objects for the same
      // moment count as equal.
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
      if (!this.isEmailNull() && !convertedParam.isEmailNull()) {
        if (!this.getEmail().equals(convertedParam.getEmail())) {
          return false;
        }
      } else if (!(this.isEmailNull() && convertedParam.isEmailNull())) {
        return false;
      }
      if (!this.isLastAccessNull() && !convertedParam.isLastAccessNull()) {
        if (!this.getLastAccess().equals(convertedParam.getLastAccess())) {
          return false;
        }
      } else if (!(this.isLastAccessNull() && convertedParam.isLastAccessNull())) {
        return false;
      }
      // The description is compared exactly, so even views with the same lastSystemAccessId differ
      // if their descriptions differ.
      if (!this.isLastSystemAccessDescriptionNull() && !convertedParam.isLastSystemAccessDescriptionNull()) {
        if (!this.getLastSystemAccessDescription().equals(convertedParam.getLastSystemAccessDescription())) {
          return false;
        }
      } else if (!(this.isLastSystemAccessDescriptionNull() && convertedParam.isLastSystemAccessDescriptionNull())) {
        return false;
      }
      if (!this.isLastSystemAccessIdNull() && !convertedParam.isLastSystemAccessIdNull()) {
        if (!this.getLastSystemAccessId().equals(convertedParam.getLastSystemAccessId())) {
          return false;
        }
      } else if (!(this.isLastSystemAccessIdNull() && convertedParam.isLastSystemAccessIdNull())) {
        return false;
      }
      if (!this.isInsertDateNull() && !convertedParam.isInsertDateNull()) {
        if (!this.getInsertDate().equals(convertedParam.getInsertDate())) {
          return false;
        }
      } else if (!(this.isInsertDateNull() && convertedParam.isInsertDateNull())) {
        return false;
      }
      // Reached only when all thirteen fields have matched.
      return true;
    }

   /**
    * @see java.lang.Object#hashCode()
    */
    public int hashCode()
    {
      // Starts at 17 and, in declaration order, multiplies by 31 and adds each field's hash, or 0
      // if it is null, with int overflow wrapping. If only insertDate is set, every earlier step
      // adds 0, so the result is 17·31^13 wrapped to an int plus insertDate.hashCode(), again
      // wrapped. Equal views therefore hash alike, because both methods use the same fields with
      // the same null rule.
      int result = 17;
      result = 31 * result + (isLoginNull() ? 0 : getLogin().hashCode());
      result = 31 * result + (isPasswordNull() ? 0 : getPassword().hashCode());
      result = 31 * result + (isNameNull() ? 0 : getName().hashCode());
      result = 31 * result + (isIsBlockedNull() ? 0 : getIsBlocked().hashCode());
      result = 31 * result + (isExpireDateNull() ? 0 : getExpireDate().hashCode());
      result = 31 * result + (isLoginAttemptsNull() ? 0 : getLoginAttempts().hashCode());
      result = 31 * result + (isLastDateGeneratedNull() ? 0 : getLastDateGenerated().hashCode());
      result = 31 * result + (isKeyPeriodicityNull() ? 0 : getKeyPeriodicity().hashCode());
      result = 31 * result + (isEmailNull() ? 0 : getEmail().hashCode());
      result = 31 * result + (isLastAccessNull() ? 0 : getLastAccess().hashCode());
      result = 31 * result + (isLastSystemAccessDescriptionNull() ? 0 : getLastSystemAccessDescription().hashCode());
      result = 31 * result + (isLastSystemAccessIdNull() ? 0 : getLastSystemAccessId().hashCode());
      result = 31 * result + (isInsertDateNull() ? 0 : getInsertDate().hashCode());
      return result;
    }

}
