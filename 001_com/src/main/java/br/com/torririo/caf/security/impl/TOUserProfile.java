/*
 * A serializable value object pairing a login with a profile id. Equality and hashing use both
 * fields. A null field counts as equal only to another null, so two empty objects are equal.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;

public class TOUserProfile implements Serializable{

    private static final String CLASS_NAME = "TOUserProfile";

    private String _login;

    private Integer _idProfile;

    public TOUserProfile() {}

    public String getLogin()
    {
        return _login;
    }

    public Integer getIdProfile()
    {
        return _idProfile;
    }

    /**
     * Unboxes the stored Integer, so it throws NullPointerException while no id is set; check
     * isIdProfileNull first.
     */
    public int getIdProfileAsPrimitive()
    {
        return _idProfile.intValue();
    }

    public void setLogin(String login)
    {
        _login = login;
    }

    public void setIdProfile(Integer idProfile)
    {
        _idProfile = idProfile;
    }

    public void setIdProfile(int idProfile)
    {
        // Boxes the primitive, so both setIdProfile overloads leave the same state behind.
        _idProfile = new Integer(idProfile);
    }

    public boolean isLoginNull()
    {
        return (_login == null);
    }

    public boolean isIdProfileNull()
    {
        return (_idProfile == null);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[ TOUserProfile\n");
        // A null field prints as "= null". For example, login "abc" with idProfile 3 yields the
        // lines "\tlogin= abc" and "\tidProfile= 3".
        sb.append("\tlogin" + (isLoginNull()?"= null":("= "+getLogin())) + "\n");
        sb.append("\tidProfile" + (isIdProfileNull()?"= null":("= "+ getIdProfile())) + "\n");
        sb.append("]\n");
        return sb.toString();
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof TOUserProfile))
            return false;
        TOUserProfile convertedParam = (TOUserProfile)obj;
        if (this == convertedParam)
            return true;

        // Each field follows the same rule: both set and equal, or both null, moves on to the next
        // field; one null against one set returns false.
        if(!isLoginNull() && !convertedParam.isLoginNull())
        {
            if(!getLogin().equals(convertedParam.getLogin()))
                return false;
        }
        else if(isLoginNull() && convertedParam.isLoginNull())
        {
        }
        else
            return false;

        if(!isIdProfileNull() && !convertedParam.isIdProfileNull())
        {
            if(!getIdProfile().equals(convertedParam.getIdProfile()))
                return false;
        }
        else if(isIdProfileNull() && convertedParam.isIdProfileNull())
        {
        }
        else
            return false;

        return true;
    }

    public int hashCode()
    {
        // Uses the 17/31 scheme with 0 for null fields, matching equals. For example, login null
        // and id 5 give 31*(31*17+0)+5 = 16342.
        int result = 17;
        result = 31 * result + (isLoginNull() ? 0 : getLogin().hashCode());
        result = 31 * result + (isIdProfileNull() ? 0 : getIdProfile().hashCode());
        return result;
    }
}
