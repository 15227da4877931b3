/*
 * Holds the security settings as ten nullable fields: six boxed integers and four strings. A field
 * that was never set is null, and each has an isXNull check. Integer fields also have AsPrimitive
 * getters and int setter overloads. toString, equals and hashCode each visit all ten fields in the
 * same order. equals treats two nulls as a match, and hashCode counts a null as 0, so the two stay
 * consistent.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;

public class TOCafConfig implements Serializable
{

	/**
	 * Used only as the header line of toString.
	 */
	private static final String CLASS_NAME = "TOCafConfig";
    /**
     * Null here means unset. Both setId overloads and isIdNull read or write this same field.
     */
    private Integer _id;
    private Integer _loginAttempts;
    private Integer _loginTimeout;
    private Integer _maxInactiveDays;
    private Integer _passwordHistory;
    private Integer _passwordPeriod;
    private String _emailSend;
    private String _emailSmtp;
    private String _emailSubject;
    private String _simultaneosAccess;

    public TOCafConfig()
    {
    }

    public java.lang.Integer getId()
    {
        return _id;
    }

    /**
     * Unboxes _id, so it throws NullPointerException when the id is null. Check isIdNull first.
     * The other AsPrimitive getters share this rule for their own fields.
     */
    public int getIdAsPrimitive()
    {
        return _id.intValue();
    }

    public java.lang.Integer getLoginAttempts()
    {
        return _loginAttempts;
    }

    /**
     * Throws NullPointerException if loginAttempts was never set or was set to null.
     */
    public int getLoginAttemptsAsPrimitive()
    {
        return _loginAttempts.intValue();
    }

    public java.lang.Integer getLoginTimeout()
    {
        return _loginTimeout;
    }

    public int getLoginTimeoutAsPrimitive()
    {
        return _loginTimeout.intValue();
    }

    public java.lang.Integer getMaxInactiveDays()
    {
        return _maxInactiveDays;
    }

    public int getMaxInactiveDaysAsPrimitive()
    {
        return _maxInactiveDays.intValue();
    }

    public java.lang.Integer getPasswordHistory()
    {
        return _passwordHistory;
    }

    public int getPasswordHistoryAsPrimitive()
    {
        return _passwordHistory.intValue();
    }

    public java.lang.Integer getPasswordPeriod()
    {
        return _passwordPeriod;
    }

    public int getPasswordPeriodAsPrimitive()
    {
        return _passwordPeriod.intValue();
    }

    public java.lang.String getEmailSend()
    {
        return _emailSend;
    }

    public java.lang.String getEmailSmtp()
    {
        return _emailSmtp;
    }

    public java.lang.String getEmailSubject()
    {
        return _emailSubject;
    }

    public java.lang.String getSimultaneosAccess()
    {
        return _simultaneosAccess;
    }

    public void setId(java.lang.Integer param)
    {
        _id = param;
    }

    /**
     * Boxes the int, so after this call isIdNull is always false. The Integer overload above can
     * still store null.
     */
    public void setId(int param)
    {
        _id = new Integer(param);
    }

    public void setLoginAttempts(java.lang.Integer param)
    {
        _loginAttempts = param;
    }

    /**
     * The int overloads only box and assign. No range is checked, so negative or zero values are
     * stored as given.
     */
    public void setLoginAttempts(int param)
    {
        _loginAttempts = new Integer(param);
    }

    public void setLoginTimeout(java.lang.Integer param)
    {
        _loginTimeout = param;
    }

    public void setLoginTimeout(int param)
    {
        _loginTimeout = new Integer(param);
    }

    public void setMaxInactiveDays(java.lang.Integer param)
    {
        _maxInactiveDays = param;
    }

    public void setMaxInactiveDays(int param)
    {
        _maxInactiveDays = new Integer(param);
    }

    public void setPasswordHistory(java.lang.Integer param)
    {
        _passwordHistory = param;
    }

    public void setPasswordHistory(int param)
    {
        _passwordHistory = new Integer(param);
    }

    public void setPasswordPeriod(java.lang.Integer param)
    {
        _passwordPeriod = param;
    }

    public void setPasswordPeriod(int param)
    {
        _passwordPeriod = new Integer(param);
    }

    public void setEmailSend(java.lang.String param)
    {
        _emailSend = param;
    }

    public void setEmailSmtp(java.lang.String param)
    {
        _emailSmtp = param;
    }

    public void setEmailSubject(java.lang.String param)
    {
        _emailSubject = param;
    }

    public void setSimultaneosAccess(java.lang.String param)
    {
        _simultaneosAccess = param;
    }

    /**
     * Used by toString and equals to choose between printing or comparing a value and treating the
     * field as unset.
     */
    public boolean isIdNull()
    {
        if(_id == null)
            return true;
        return false;
    }
    public boolean isLoginAttemptsNull()
    {
        if(_loginAttempts == null)
            return true;
        return false;
    }
    public boolean isLoginTimeoutNull()
    {
        if(_loginTimeout == null)
            return true;
        return false;
    }
    public boolean isMaxInactiveDaysNull()
    {
        if(_maxInactiveDays == null)
            return true;
        return false;
    }
    public boolean isPasswordHistoryNull()
    {
        if(_passwordHistory == null)
            return true;
        return false;
    }
    public boolean isPasswordPeriodNull()
    {
        if(_passwordPeriod == null)
            return true;
        return false;
    }
    public boolean isEmailSendNull()
    {
        if(_emailSend == null)
            return true;
        return false;
    }
    public boolean isEmailSmtpNull()
    {
        if(_emailSmtp == null)
            return true;
        return false;
    }
    public boolean isEmailSubjectNull()
    {
        if(_emailSubject == null)
            return true;
        return false;
    }
    public boolean isSimultaneosAccessNull()
    {
        if(_simultaneosAccess == null)
            return true;
        return false;
    }

    /**
     * Writes a header line and then one tab-indented "name= value" line per field, with "= null"
     * for unset fields. With only id 5 set, the output starts "[ TOCafConfig\n\tid=
     * 5\n\tloginAttempts= null\n" and ends with "]\n". The email strings print as held.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[ " + CLASS_NAME + "\n");
        sb.append("\tid" + (isIdNull() ? "= null" : "= " + getId()) + "\n");
        sb.append("\tloginAttempts" + (isLoginAttemptsNull() ? "= null" : "= " + getLoginAttempts()) + "\n");
        sb.append("\tloginTimeout" + (isLoginTimeoutNull() ? "= null" : "= " + getLoginTimeout()) + "\n");
        sb.append("\tmaxInactiveDays" + (isMaxInactiveDaysNull() ? "= null" : "= " + getMaxInactiveDays()) + "\n");
        sb.append("\tpasswordHistory" + (isPasswordHistoryNull() ? "= null" : "= " + getPasswordHistory()) + "\n");
        sb.append("\tpasswordPeriod" + (isPasswordPeriodNull() ? "= null" : "= " + getPasswordPeriod()) + "\n");
        sb.append("\temailSend" + (isEmailSendNull() ? "= null" : "= " + getEmailSend()) + "\n");
        sb.append("\temailSmtp" + (isEmailSmtpNull() ? "= null" : "= " + getEmailSmtp()) + "\n");
        sb.append("\temailSubject" + (isEmailSubjectNull() ? "= null" : "= " + getEmailSubject()) + "\n");
        sb.append("\tsimultaneosAccess" + (isSimultaneosAccessNull() ? "= null" : "= " + getSimultaneosAccess()) + "\n");
        sb.append("]\n");
        return sb.toString();
    }

    /**
     * The instanceof check rejects null, so equals(null) returns false. Instances of subclasses
     * pass it.
     */
    public boolean equals(Object param)
    {
        if(param instanceof TOCafConfig == false)
            return false;
        TOCafConfig convertedParam = (TOCafConfig)param;
        if(this == convertedParam)
            return true;
        // Each field follows the same three-way rule. If both values are set, they are compared
        // with equals. If exactly one is null, the objects differ. If both are null, the check
        // moves on. For example, ids 3 and 3 continue, ids 3 and null return false, and null and
        // null continue.
        if(!isIdNull() && !convertedParam.isIdNull())
        {
            if(!getId().equals(convertedParam.getId()))
                return false;
        } else
        if(!isIdNull() || !convertedParam.isIdNull())
            return false;
        if(!isLoginAttemptsNull() && !convertedParam.isLoginAttemptsNull())
        {
            if(!getLoginAttempts().equals(convertedParam.getLoginAttempts()))
                return false;
        } else
        if(!isLoginAttemptsNull() || !convertedParam.isLoginAttemptsNull())
            return false;
        if(!isLoginTimeoutNull() && !convertedParam.isLoginTimeoutNull())
        {
            if(!getLoginTimeout().equals(convertedParam.getLoginTimeout()))
                return false;
        } else
        if(!isLoginTimeoutNull() || !convertedParam.isLoginTimeoutNull())
            return false;
        if(!isMaxInactiveDaysNull() && !convertedParam.isMaxInactiveDaysNull())
        {
            if(!getMaxInactiveDays().equals(convertedParam.getMaxInactiveDays()))
                return false;
        } else
        if(!isMaxInactiveDaysNull() || !convertedParam.isMaxInactiveDaysNull())
            return false;
        if(!isPasswordHistoryNull() && !convertedParam.isPasswordHistoryNull())
        {
            if(!getPasswordHistory().equals(convertedParam.getPasswordHistory()))
                return false;
        } else
        if(!isPasswordHistoryNull() || !convertedParam.isPasswordHistoryNull())
            return false;
        if(!isPasswordPeriodNull() && !convertedParam.isPasswordPeriodNull())
        {
            if(!getPasswordPeriod().equals(convertedParam.getPasswordPeriod()))
                return false;
        } else
        if(!isPasswordPeriodNull() || !convertedParam.isPasswordPeriodNull())
            return false;
        if(!isEmailSendNull() && !convertedParam.isEmailSendNull())
        {
            if(!getEmailSend().equals(convertedParam.getEmailSend()))
                return false;
        } else
        if(!isEmailSendNull() || !convertedParam.isEmailSendNull())
            return false;
        if(!isEmailSmtpNull() && !convertedParam.isEmailSmtpNull())
        {
            if(!getEmailSmtp().equals(convertedParam.getEmailSmtp()))
                return false;
        } else
        if(!isEmailSmtpNull() || !convertedParam.isEmailSmtpNull())
            return false;
        if(!isEmailSubjectNull() && !convertedParam.isEmailSubjectNull())
        {
            if(!getEmailSubject().equals(convertedParam.getEmailSubject()))
                return false;
        } else
        if(!isEmailSubjectNull() || !convertedParam.isEmailSubjectNull())
            return false;
        // The last field. A mismatch here is found only after the nine fields above all matched.
        if(!isSimultaneosAccessNull() && !convertedParam.isSimultaneosAccessNull())
        {
            if(!getSimultaneosAccess().equals(convertedParam.getSimultaneosAccess()))
                return false;
        } else
        if(!isSimultaneosAccessNull() || !convertedParam.isSimultaneosAccessNull())
            return false;
        // Reached only when all ten fields matched under the rule above.
        return true;
    }

    /**
     * Starts at 17 and, for each field in turn, multiplies by 31 and adds the field's hash, with
     * null adding 0. Multiplications wrap in int arithmetic. Objects that are equal have equal
     * fields, so they get the same hash.
     */
    public int hashCode()
    {
        int result = 17;
        // Field order changes the hash but not equality. If a field is added, it must be added
        // both here and in equals.
        result = 31 * result + (_id == null ? 0 : _id.hashCode());
        result = 31 * result + (_loginAttempts == null ? 0 : _loginAttempts.hashCode());
        result = 31 * result + (_loginTimeout == null ? 0 : _loginTimeout.hashCode());
        result = 31 * result + (_maxInactiveDays == null ? 0 : _maxInactiveDays.hashCode());
        result = 31 * result + (_passwordHistory == null ? 0 : _passwordHistory.hashCode());
        result = 31 * result + (_passwordPeriod == null ? 0 : _passwordPeriod.hashCode());
        result = 31 * result + (_emailSend == null ? 0 : _emailSend.hashCode());
        result = 31 * result + (_emailSmtp == null ? 0 : _emailSmtp.hashCode());
        result = 31 * result + (_emailSubject == null ? 0 : _emailSubject.hashCode());
        result = 31 * result + (_simultaneosAccess == null ? 0 : _simultaneosAccess.hashCode());
        return result;
    }
}
