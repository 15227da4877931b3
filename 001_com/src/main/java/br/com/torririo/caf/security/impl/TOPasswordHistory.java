/*
 * Holds a login, a date and a password, each nullable. toString hides the password's value, while
 * equals and hashCode include all three fields, password included.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;
import java.util.Date;

public class TOPasswordHistory implements Serializable
{

	private static final String CLASS_NAME = "TOPasswordHistory";
    private String _login;
    /**
     * The getter returns this same Date reference, so a caller that mutates it changes this record
     * and its hash.
     */
    private Date _date;
    private String _password;

    public TOPasswordHistory()
    {
    }

    public java.lang.String getLogin()
    {
        return _login;
    }

    public java.util.Date getDate()
    {
        return _date;
    }

    public java.lang.String getPassword()
    {
        return _password;
    }

    public void setLogin(java.lang.String param)
    {
        _login = param;
    }

    public void setDate(java.util.Date param)
    {
        _date = param;
    }

    public void setPassword(java.lang.String param)
    {
        _password = param;
    }

    public boolean isLoginNull()
    {
        if(_login == null)
            return true;
        return false;
    }

    public boolean isDateNull()
    {
        if(_date == null)
            return true;
        return false;
    }

    public boolean isPasswordNull()
    {
        if(_password == null)
            return true;
        return false;
    }

    /**
     * Prints every field as held in this object, with "= null" for any unset field; a set password
     * prints as "= ****" instead of its value.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[ " + CLASS_NAME + "\n");
        sb.append("\tlogin" + (isLoginNull() ? "= null" : "= " + getLogin()) + "\n");
        sb.append("\tdate" + (isDateNull() ? "= null" : "= " + getDate()) + "\n");
        // Only whether a password exists shows. Its value never reaches the string.
        sb.append("\tpassword" + (isPasswordNull() ? "= null" : "= ****") + "\n");
        sb.append("]\n");
        return sb.toString();
    }

    /**
     * Null-safe per field in the same way as the other transfer objects: both null counts as a
     * match, and exactly one null counts as a difference.
     */
    public boolean equals(Object param)
    {
        if(param instanceof TOPasswordHistory == false)
            return false;
        TOPasswordHistory convertedParam = (TOPasswordHistory)param;
        if(this == convertedParam)
            return true;
        if(!isLoginNull() && !convertedParam.isLoginNull())
        {
            if(!getLogin().equals(convertedParam.getLogin()))
                return false;
        } else
        if(!isLoginNull() || !convertedParam.isLoginNull())
            return false;
        // Compared with Date.equals, which looks at the millisecond value. Two dates on the same
        // day but at different times do not match.
        if(!isDateNull() && !convertedParam.isDateNull())
        {
            if(!getDate().equals(convertedParam.getDate()))
                return false;
        } else
        if(!isDateNull() || !convertedParam.isDateNull())
            return false;
        // The password itself takes part, so two records with the same login and date but
        // different passwords are different entries.
        if(!isPasswordNull() && !convertedParam.isPasswordNull())
        {
            if(!getPassword().equals(convertedParam.getPassword()))
                return false;
        } else
        if(!isPasswordNull() || !convertedParam.isPasswordNull())
            return false;
        return true;
    }

    /**
     * With all fields null this gives 17*31*31*31 = 506447. Changing the date or password of a
     * record already stored in a hash-based collection changes its hash.
     */
    public int hashCode()
    {
        int result = 17;
        result = 31 * result + (isLoginNull() ? 0 : getLogin().hashCode());
        result = 31 * result + (isDateNull() ? 0 : getDate().hashCode());
        result = 31 * result + (isPasswordNull() ? 0 : getPassword().hashCode());
        return result;
    }
}
