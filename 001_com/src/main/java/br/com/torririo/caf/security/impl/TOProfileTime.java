/*
 * Attaches a time window, startTime to endTime, to a profile through idProfile, and gives the
 * record its own id, as a mutable serializable value object. Times are held in java.util.Date,
 * which carries a full instant, so equality depends on the whole instant and not only the time of
 * day. Every field may be null: equals matches null only with null, and hashCode counts null as 0.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;
import java.util.Date;

public class TOProfileTime implements Serializable
{
  private static final String CLASS_NAME = "TOProfileTime";

  public TOProfileTime()
  {

  }

  public Integer getId()
  {
    return this._id;
  }

  public int getIdAsPrimitive()
  {
    // Unboxes the record id; throws NullPointerException if the id is unset.
    return this._id.intValue();
  }

  public Integer getIdProfile()
  {
    return this._idProfile;
  }

  public int getIdProfileAsPrimitive()
  {
    // Unboxes the profile id; throws NullPointerException if it is unset.
    return this._idProfile.intValue();
  }

  public Date getStartTime()
  {
    return this._startTime;
  }

  public Date getEndTime()
  {
    return this._endTime;
  }
  
  public void setId(Integer param)
  {    
    this._id = param;
  }

  public void setId(int param)
  {    
    this._id = new Integer(param);
  }

  public void setIdProfile(Integer param)
  {    
    this._idProfile = param;
  }

  public void setIdProfile(int param)
  {    
    this._idProfile = new Integer(param);
  }

  /**
   * Stores the given Date by reference. Nothing checks its order against endTime, so a start later
   * than the end is stored as given.
   */
  public void setStartTime(Date param)
  {    
    this._startTime = param;
  }

  public void setEndTime(Date param)
  {    
    this._endTime = param;
  }

  public boolean isIdNull()
  {    
    return this._id == null;
  }

  public boolean isIdProfileNull()
  {    
    return this._idProfile == null;
  }

  public boolean isStartTimeNull()
  {    
    return this._startTime == null;
  }

  public boolean isEndTimeNull()
  {    
    return this._endTime == null;
  }

  private Integer _id;
  private Integer _idProfile;
  private Date _startTime;
  private Date _endTime;

  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("[ TOProfileTime\n");
    // Date fields print through Date.toString in the default time zone, including the date part
    // and not only the time.
    sb.append("\tid"+( isIdNull()?"= null":"= " + getId() )+"\n");sb.append("\tidProfile"+( isIdProfileNull()?"= null":"= " + getIdProfile() )+"\n");sb.append("\tstartTime"+( isStartTimeNull()?"= null":"= " + getStartTime() )+"\n");sb.append("\tendTime"+( isEndTimeNull()?"= null":"= " + getEndTime() )+"\n");
    sb.append("]\n");

    return sb.toString();
  }

  public boolean equals(Object param) 
  {
    if (!(param instanceof TOProfileTime)) return false;

    TOProfileTime convertedParam = (TOProfileTime) param;

    if (this==convertedParam) return true;

    if (isIdNull() || convertedParam.isIdNull())
    {
      if (!(isIdNull() && convertedParam.isIdNull()))
        return false;
    }
    else if (!getId().equals(convertedParam.getId()))
      return false;

    if (isIdProfileNull() || convertedParam.isIdProfileNull())
    {
      if (!(isIdProfileNull() && convertedParam.isIdProfileNull()))
        return false;
    }
    else if (!getIdProfile().equals(convertedParam.getIdProfile()))
      return false;

    // Two times with the same hour and minute but different date parts do not match, because
    // Date.equals compares the full millisecond value.
    if (isStartTimeNull() || convertedParam.isStartTimeNull())
    {
      if (!(isStartTimeNull() && convertedParam.isStartTimeNull()))
        return false;
    }
    else if (!getStartTime().equals(convertedParam.getStartTime()))
      return false;

    if (isEndTimeNull() || convertedParam.isEndTimeNull())
    {
      if (!(isEndTimeNull() && convertedParam.isEndTimeNull()))
        return false;
    }
    else if (!getEndTime().equals(convertedParam.getEndTime()))
      return false;

    return true;
  }

  public int hashCode()
  {
    // With every field null, the result steps 17, 527, 16337, 506447 and ends at 15699857. Any
    // non-null field adds its hash at its step before the next multiplication by 31.
    int result = 17;
    result = 31 * result + (isIdNull() ? 0 : getId().hashCode());
    result = 31 * result + (isIdProfileNull() ? 0 : getIdProfile().hashCode());
    result = 31 * result + (isStartTimeNull() ? 0 : getStartTime().hashCode());
    result = 31 * result + (isEndTimeNull() ? 0 : getEndTime().hashCode());
    return result;
  }
}
