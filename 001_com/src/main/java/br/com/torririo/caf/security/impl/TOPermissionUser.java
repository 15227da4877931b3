/*
 * Records a permission granted to a user login, with optional start and end dates and start and
 * end times, as a mutable serializable value object. Every field may be null. equals compares all
 * six fields pairwise, with null matching only null, and hashCode folds the same six fields so it
 * agrees with equals. The Date setters store the reference they are given, so a caller that later
 * changes that Date object also changes this object's equals and hashCode results.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;
import java.util.Date;

public class TOPermissionUser implements Serializable
{
  private static final String CLASS_NAME = "TOPermissionUser";

  public TOPermissionUser()
  {

  }

  public String getLogin()
  {
    return this._login;
  }

  public Integer getIdPermission()
  {
    return this._idPermission;
  }

  /**
   * Throws NullPointerException when no permission id is set; test isIdPermissionNull first.
   */
  public int getIdPermissionAsPrimitive()
  {
    return this._idPermission.intValue();
  }

  public Date getEndDate()
  {
    return this._endDate;
  }

  public Date getStartDate()
  {
    return this._startDate;
  }

  public Date getEndTime()
  {
    return this._endTime;
  }

  public Date getStartTime()
  {
    return this._startTime;
  }

  public void setLogin(String param)
  {    
    this._login = param;
  }

  public void setIdPermission(Integer param)
  {    
    this._idPermission = param;
  }

  /**
   * Wraps the int in an Integer, so isIdPermissionNull returns false afterwards.
   */
  public void setIdPermission(int param)
  {    
    this._idPermission = new Integer(param);
  }

  /**
   * Dates and times are kept as four independent java.util.Date fields. None of the setters checks
   * that a start comes before its end.
   */
  public void setEndDate(Date param)
  {    
    this._endDate = param;
  }

  public void setStartDate(Date param)
  {    
    this._startDate = param;
  }

  public void setEndTime(Date param)
  {    
    this._endTime = param;
  }

  public void setStartTime(Date param)
  {    
    this._startTime = param;
  }

  public boolean isLoginNull()
  {    
    return this._login == null;
  }

  public boolean isIdPermissionNull()
  {    
    return this._idPermission == null;
  }

  public boolean isEndDateNull()
  {    
    return this._endDate == null;
  }

  public boolean isStartDateNull()
  {    
    return this._startDate == null;
  }

  public boolean isEndTimeNull()
  {    
    return this._endTime == null;
  }

  public boolean isStartTimeNull()
  {    
    return this._startTime == null;
  }

  private String _login;
  private Integer _idPermission;
  private Date _endDate;
  private Date _startDate;
  private Date _endTime;
  private Date _startTime;

  /**
   * Date fields print through Date.toString, which formats in the default time zone.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("[ TOPermissionUser\n");
    sb.append("\tlogin"+( isLoginNull()?"= null":"= " + getLogin() )+"\n");sb.append("\tidPermission"+( isIdPermissionNull()?"= null":"= " + getIdPermission() )+"\n");sb.append("\tendDate"+( isEndDateNull()?"= null":"= " + getEndDate() )+"\n");sb.append("\tstartDate"+( isStartDateNull()?"= null":"= " + getStartDate() )+"\n");sb.append("\tendTime"+( isEndTimeNull()?"= null":"= " + getEndTime() )+"\n");sb.append("\tstartTime"+( isStartTimeNull()?"= null":"= " + getStartTime() )+"\n");
    sb.append("]\n");

    return sb.toString();
  }

  public boolean equals(Object param) 
  {
    if (!(param instanceof TOPermissionUser)) return false;

    TOPermissionUser convertedParam = (TOPermissionUser) param;

    if (this==convertedParam) return true;

    // Login is compared with String.equals, so the match is case-sensitive.
    if (isLoginNull() || convertedParam.isLoginNull())
    {
      if (!(isLoginNull() && convertedParam.isLoginNull()))
        return false;
    }
    else if (!getLogin().equals(convertedParam.getLogin()))
      return false;

    if (isIdPermissionNull() || convertedParam.isIdPermissionNull())
    {
      if (!(isIdPermissionNull() && convertedParam.isIdPermissionNull()))
        return false;
    }
    else if (!getIdPermission().equals(convertedParam.getIdPermission()))
      return false;

    // Date.equals compares millisecond values, so two Dates for the same calendar day but
    // different times of day do not match.
    if (isEndDateNull() || convertedParam.isEndDateNull())
    {
      if (!(isEndDateNull() && convertedParam.isEndDateNull()))
        return false;
    }
    else if (!getEndDate().equals(convertedParam.getEndDate()))
      return false;

    if (isStartDateNull() || convertedParam.isStartDateNull())
    {
      if (!(isStartDateNull() && convertedParam.isStartDateNull()))
        return false;
    }
    else if (!getStartDate().equals(convertedParam.getStartDate()))
      return false;

    if (isEndTimeNull() || convertedParam.isEndTimeNull())
    {
      if (!(isEndTimeNull() && convertedParam.isEndTimeNull()))
        return false;
    }
    else if (!getEndTime().equals(convertedParam.getEndTime()))
      return false;

    if (isStartTimeNull() || convertedParam.isStartTimeNull())
    {
      if (!(isStartTimeNull() && convertedParam.isStartTimeNull()))
        return false;
    }
    else if (!getStartTime().equals(convertedParam.getStartTime()))
      return false;

    return true;
  }

  public int hashCode()
  {
    // Uses the same 17/31 scheme over login, idPermission, endDate, startDate, endTime and
    // startTime, in that order. With only login set, the result is (527 + login.hashCode()) *
    // 31^5, and the int arithmetic wraps silently on overflow.
    int result = 17;
    result = 31 * result + (isLoginNull() ? 0 : getLogin().hashCode());
    result = 31 * result + (isIdPermissionNull() ? 0 : getIdPermission().hashCode());
    result = 31 * result + (isEndDateNull() ? 0 : getEndDate().hashCode());
    result = 31 * result + (isStartDateNull() ? 0 : getStartDate().hashCode());
    result = 31 * result + (isEndTimeNull() ? 0 : getEndTime().hashCode());
    result = 31 * result + (isStartTimeNull() ? 0 : getStartTime().hashCode());
    return result;
  }
}
