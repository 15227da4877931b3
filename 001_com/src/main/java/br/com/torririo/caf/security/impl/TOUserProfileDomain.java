/*
 * A serializable value object tying a login and a profile id to a domain id. toString, equals and
 * hashCode all cover the three fields. equals compares them in the order login, profile, domain
 * and stops at the first mismatch.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;

public class TOUserProfileDomain implements Serializable
{
    private static final String CLASS_NAME = "TOUserProfileDomain";

    private String _login;

    private Integer _idProfile;

    private String _idDomain;

    public TOUserProfileDomain() {}

    public String getLogin()
    {
        return _login;
    }

    public Integer getIdProfile()
    {
        return _idProfile;
    }

    /**
     * Unboxing throws NullPointerException when the profile id is null, so callers should test
     * isIdProfileNull before calling.
     */
    public int getIdProfileAsPrimitive()
    {
        return _idProfile.intValue();
    }

    public String getIdDomain()
    {
        return _idDomain;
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
        // The primitive overload boxes its argument and stores the same state as the Integer
        // overload.
        _idProfile = new Integer(idProfile);
    }

    public void setIdDomain(String idDomain)
    {
        _idDomain = idDomain;
    }

    public boolean isLoginNull()
    {
        return (_login == null);
    }

    public boolean isIdProfileNull()
    {
        return (_idProfile == null);
    }

    public boolean isIdDomainNull()
    {
        return (_idDomain == null);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[ TOUserProfileDomain\n");
        sb.append("\tlogin" + (isLoginNull()?"= null":("= "+getLogin())) + "\n");
        sb.append("\tidProfile" + (isIdProfileNull()?"= null":("= "+ getIdProfile())) + "\n");
        // The domain line uses the same null convention as the others. An idDomain of "x1" prints
        // "\tidDomain= x1"; an unset one prints "\tidDomain= null".
        sb.append("\tidDomain" + (isIdDomainNull()?"= null":("= "+getIdDomain())) + "\n");
        sb.append("]\n");
        return sb.toString();
    }

    public boolean equals(Object obj)
    {
        // instanceof is false for null, so equals(null) returns false; subclasses of this type
        // pass the check.
        if (!(obj instanceof TOUserProfileDomain))
            return false;
        TOUserProfileDomain convertedParam = (TOUserProfileDomain)obj;
        if (this == convertedParam)
            return true;

        // For each field, a null value matches only another null. A set value must be equal by
        // String or Integer equals, otherwise false is returned at once.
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

        if(!isIdDomainNull() && !convertedParam.isIdDomainNull())
        {
            if(!getIdDomain().equals(convertedParam.getIdDomain()))
                return false;
        }
        else if(isIdDomainNull() && convertedParam.isIdDomainNull())
        {
        }
        else
            return false;

        return true;
    }

    public int hashCode()
    {
        // Null fields contribute 0, so an object with all three fields null hashes to 17*31*31*31
        // = 506447, the same as any other all-null instance that equals it.
        int result = 17;
        result = 31 * result + (isLoginNull() ? 0 : getLogin().hashCode());
        result = 31 * result + (isIdProfileNull() ? 0 : getIdProfile().hashCode());
        result = 31 * result + (isIdDomainNull() ? 0 : getIdDomain().hashCode());
        return result;
    }
}
