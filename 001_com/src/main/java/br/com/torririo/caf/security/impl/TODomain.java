/*
 * Holds a domain id and name as nullable strings. toString, equals and hashCode all use both
 * fields, with null treated as a value of its own.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;

public class TODomain implements Serializable
{

	private static final String CLASS_NAME = "TODomain";
    private String _id;
    private String _name;

    public TODomain()
    {
    }

    public java.lang.String getId()
    {
        return _id;
    }

    public java.lang.String getName()
    {
        return _name;
    }

    public void setId(java.lang.String param)
    {
        _id = param;
    }

    public void setName(java.lang.String param)
    {
        _name = param;
    }

    /**
     * toString, equals and hashCode use this, so an unset id prints as "= null" and hashes as 0.
     */
    public boolean isIdNull()
    {
        if(_id == null)
            return true;
        return false;
    }

    public boolean isNameNull()
    {
        if(_name == null)
            return true;
        return false;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[ " + CLASS_NAME + "\n");
        sb.append("\tid" + (isIdNull() ? "= null" : "= " + getId()) + "\n");
        sb.append("\tname" + (isNameNull() ? "= null" : "= " + getName()) + "\n");
        sb.append("]\n");
        return sb.toString();
    }

    /**
     * Two domains match only when each field is either equal in both or null in both. An id of "a"
     * against a null id returns false.
     */
    public boolean equals(Object param)
    {
        if(param instanceof TODomain == false)
            return false;
        TODomain convertedParam = (TODomain)param;
        if(this == convertedParam)
            return true;
        if(!isIdNull() && !convertedParam.isIdNull())
        {
            if(!getId().equals(convertedParam.getId()))
                return false;
        } else
        if(!isIdNull() || !convertedParam.isIdNull())
            return false;
        if(!isNameNull() && !convertedParam.isNameNull())
        {
            if(!getName().equals(convertedParam.getName()))
                return false;
        } else
        if(!isNameNull() || !convertedParam.isNameNull())
            return false;
        return true;
    }

    /**
     * With both fields null this gives 17*31*31 = 16337. With only id "a" set, whose hash is 97,
     * it gives (527+97)*31 = 19344.
     */
    public int hashCode()
    {
        int result = 17;
        result = 31 * result + (isIdNull() ? 0 : getId().hashCode());
        result = 31 * result + (isNameNull() ? 0 : getName().hashCode());
        return result;
    }
}
