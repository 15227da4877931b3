/*
 * Holds one user's record as a mutable bean of ten nullable fields: login, password, name, a
 * string blocked flag, expiry date, login-attempt count, email, last access, insert date and last
 * system access id. Callers fill it through the setters and read it back through the getters, and
 * each isXxxNull method tells whether a field is unset. toString, equals and hashCode all branch
 * on those null checks rather than reading the fields directly. Two instances are equal only when
 * every field matches, with null matching only null, and hashCode folds in the same ten fields so
 * equal objects hash alike.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable, and no field is transient, so the serialized form carries every field, the
 * password among them.
 */
public class TOUser   implements Serializable
{
    /**
     * Read only by toString, which prints it after "[ " as the header, so it has to be renamed
     * along with the class for the output to name the type.
     */
    private static final String CLASS_NAME = "TOUser";


    // Fields 

    private String _login;
    /**
     * Masked in toString, but equals and hashCode use the real value, so two users that differ
     * only by password are not equal.
     */
    private String _password;
    private String _name;
    /**
     * Kept as a String rather than a boolean; equals compares it exactly, so two values that
     * differ in case or spacing make the users unequal.
     */
    private String _isBlocked;
    /**
     * Dates are held by reference: the setter keeps the caller's Date and the getter returns that
     * same instance, so mutating it later changes this object's equals and hashCode, for instance
     * while it sits in a HashSet.
     */
    private Date _expireDate;
    /**
     * Boxed so that an unset count (null) can be told apart from zero; isLoginAttemptsNull reports
     * which case applies.
     */
    private Integer _loginAttempts;
    private String _email;
    private Date _lastAccess;
    private Date _insertDate;
    /**
     * Nullable boxed id on the same scheme as the attempt counter, with a boxed getter, a
     * primitive getter and two setter overloads.
     */
    private Integer _lastSystemAccessId;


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
      // Unboxes directly, so it throws NullPointerException while the count is unset; call
      // isLoginAttemptsNull first when the field may be null.
      return this._loginAttempts.intValue ();
    }

    public String getEmail()
    {
      return this._email;
    }
    
    public Date getLastAccess()
    {
      return this._lastAccess;
    }
    
    public Date getInsertDate()
    {
      return this._insertDate;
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
      // Throws NullPointerException while the id is null, just as the attempt-count primitive
      // getter does.
      return this._lastSystemAccessId.intValue ();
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
      // Accepts null, which clears the count. An int argument resolves to the primitive overload
      // below instead, and that overload can never store null.
      this._loginAttempts = loginAttempts;
    }

    /**
     * Set the value related to the column: LOGIN_ATTEMPTS
     * @param loginAttempts the LOGIN_ATTEMPTS value
     */
    public void setLoginAttempts(int loginAttempts)
    {
      // Wraps the int, so after this call isLoginAttemptsNull is false and
      // getLoginAttemptsAsPrimitive returns the value without throwing.
      this._loginAttempts = new Integer (loginAttempts);
    }


    public void setEmail(String param)
    {
      this._email = param;
    }
    
    public void setLastAccess(Date param)
    {
      this._lastAccess = param;
    }
    
    public void setInsertDate(Date param)
    {
      this._insertDate = param;
    }
    
    /**
     * Set the value related to the column: LAST_SYSTEM_ACCESS_ID
     * @param lastSystemAccessId the LAST_SYSTEM_ACCESS_ID value
     */
    public void setLastSystemAccessId(Integer lastSystemAccessId)
    {
      // Passing null here unsets the id; an int argument goes to the overload below.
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


  // isNull methods 

    public boolean isLoginNull()
    {
      // Only null counts as unset here and in the other nine checks.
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
    
    public boolean isEmailNull()
    {
      return this._email == null;
    }
    
    public boolean isLastAccessNull()
    {
      return this._lastAccess == null;
    }
    
    public boolean isInsertDateNull()
    {
      return this._insertDate == null;
    }
    
    public boolean isLastSystemAccessIdNull()
    {
      return this._lastSystemAccessId == null;
    }
    
   /**
    * Retorna a representao em String do objeto.
    *
    * @see java.lang.Object#toString()
    */
    public String toString()
    {
      // Output opens with "[ TOUser" and lists all ten fields in declaration order, each on its
      // own tab-indented line. A set field prints as name= value and an unset one as name= null,
      // for example "\tloginAttempts= 3"; a set password prints as "password= ****" instead of its
      // value. The last line is "]". Dates print through Date.toString.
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
      sb.append ("\t").append("email").append (isEmailNull () ? "= null" : "= " + getEmail ()).append ("\n");
      sb.append ("\t").append("lastAccess").append (isLastAccessNull () ? "= null" : "= " + getLastAccess ()).append ("\n");
      sb.append ("\t").append("insertDate").append (isInsertDateNull () ? "= null" : "= " + getInsertDate ()).append ("\n");
      sb.append ("\t").append("lastSystemAccessId").append (isLastSystemAccessIdNull () ? "= null" : "= " + getLastSystemAccessId ()).append ("\n");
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
      // instanceof is false for null, so equals(null) returns false here without a
      // NullPointerException.
      if (!(param instanceof TOUser)) {
        return false;
      }
      TOUser convertedParam = (TOUser) param;
      // Same instance: every field matches trivially, so the ten comparisons are skipped.
      if (this == convertedParam) {
        return true;
      }
      // Every field follows one pattern. If both are set they are compared with equals; if exactly
      // one is set the objects are unequal; if both are null the field counts as matching. For
      // example, login "ana" against null fails at the else-if, while null against null moves on
      // to the password.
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
      // Date.equals compares the millisecond instant, so two distinct Date objects for the same
      // moment match.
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
      if (!this.isInsertDateNull() && !convertedParam.isInsertDateNull()) {
        if (!this.getInsertDate().equals(convertedParam.getInsertDate())) {
          return false;
        }
      } else if (!(this.isInsertDateNull() && convertedParam.isInsertDateNull())) {
        return false;
      }
      if (!this.isLastSystemAccessIdNull() && !convertedParam.isLastSystemAccessIdNull()) {
        if (!this.getLastSystemAccessId().equals(convertedParam.getLastSystemAccessId())) {
          return false;
        }
      } else if (!(this.isLastSystemAccessIdNull() && convertedParam.isLastSystemAccessIdNull())) {
        return false;
      }
      // Reached only after all ten fields have passed.
      return true;
    }

   /**
    * Hash code consistent with equals, built from all ten fields.
    *
    * @see java.lang.Object#hashCode()
    */
    public int hashCode()
    {
      // Starts at 17, then for each field in declaration order multiplies by 31 and adds that
      // field's hash, or 0 if it is null, letting int overflow wrap. With only login set to "a"
      // (hash 97), the first step gives 31·17 + 97 = 624, and the nine null fields turn that into
      // 624·31^9, wrapped to an int. Reordering these lines changes every hash but stays
      // consistent with equals.
      int result = 17;
      result = 31 * result + (isLoginNull() ? 0 : getLogin().hashCode());
      result = 31 * result + (isPasswordNull() ? 0 : getPassword().hashCode());
      result = 31 * result + (isNameNull() ? 0 : getName().hashCode());
      result = 31 * result + (isIsBlockedNull() ? 0 : getIsBlocked().hashCode());
      result = 31 * result + (isExpireDateNull() ? 0 : getExpireDate().hashCode());
      result = 31 * result + (isLoginAttemptsNull() ? 0 : getLoginAttempts().hashCode());
      result = 31 * result + (isEmailNull() ? 0 : getEmail().hashCode());
      result = 31 * result + (isLastAccessNull() ? 0 : getLastAccess().hashCode());
      result = 31 * result + (isInsertDateNull() ? 0 : getInsertDate().hashCode());
      result = 31 * result + (isLastSystemAccessIdNull() ? 0 : getLastSystemAccessId().hashCode());
      return result;
    }

}
