/*
 * Attaches a date range, startDate to endDate, to a profile through idProfile, and gives the
 * record its own id, as a mutable serializable value object. Either bound may be null. equals and
 * hashCode treat a null bound as a value of its own, so a range with an open bound equals only
 * another with the same bound open. The Date setters keep the caller's reference rather than a
 * copy, so later changes to that Date object change this record too.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;
import java.util.Date;

public class TOProfileDate implements Serializable
{
  private static final String CLASS_NAME = "TOProfileDate";

  public TOProfileDate()
  {

  }

  public Integer getId()
  {
    return this._id;
  }

  /**
   * Unboxes the record id; throws NullPointerException if the id is unset.
   */
  public int getIdAsPrimitive()
  {
    return this._id.intValue();
  }

  public Integer getIdProfile()
  {
    return this._idProfile;
  }

  /**
   * Unboxes the profile id; throws NullPointerException if it is unset.
   */
  public int getIdProfileAsPrimitive()
  {
    return this._idProfile.intValue();
  }

  public Date getStartDate()
  {
    return this._startDate;
  }

  public Date getEndDate()
  {
    return this._endDate;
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
   * The two bounds are stored independently, and no check ensures that startDate is not after
   * endDate.
   */
  public void setStartDate(Date param)
  {    
    this._startDate = param;
  }

  public void setEndDate(Date param)
  {    
    this._endDate = param;
  }

  public boolean isIdNull()
  {    
    return this._id == null;
  }

  public boolean isIdProfileNull()
  {    
    return this._idProfile == null;
  }

  public boolean isStartDateNull()
  {    
    return this._startDate == null;
  }

  public boolean isEndDateNull()
  {    
    return this._endDate == null;
  }

  private Integer _id;
  private Integer _idProfile;
  private Date _startDate;
  private Date _endDate;

  /**
   * Prints both Dates with Date.toString, which uses the default time zone, so the same object can
   * print differently on another machine.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("[ TOProfileDate\n");
    sb.append("\tid"+( isIdNull()?"= null":"= " + getId() )+"\n");sb.append("\tidProfile"+( isIdProfileNull()?"= null":"= " + getIdProfile() )+"\n");sb.append("\tstartDate"+( isStartDateNull()?"= null":"= " + getStartDate() )+"\n");sb.append("\tendDate"+( isEndDateNull()?"= null":"= " + getEndDate() )+"\n");
    sb.append("]\n");

    return sb.toString();
  }

  public boolean equals(Object param) 
  {
    if (!(param instanceof TOProfileDate)) return false;

    TOProfileDate convertedParam = (TOProfileDate) param;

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

    // Date.equals compares millisecond instants, so two Dates on the same day differ if their
    // times of day differ.
    if (isStartDateNull() || convertedParam.isStartDateNull())
    {
      if (!(isStartDateNull() && convertedParam.isStartDateNull()))
        return false;
    }
    else if (!getStartDate().equals(convertedParam.getStartDate()))
      return false;

    if (isEndDateNull() || convertedParam.isEndDateNull())
    {
      if (!(isEndDateNull() && convertedParam.isEndDateNull()))
        return false;
    }
    else if (!getEndDate().equals(convertedParam.getEndDate()))
      return false;

    return true;
  }

  public int hashCode()
  {
    // Folds id, idProfile, startDate and endDate in that order. Date.hashCode is derived from the
    // millisecond value, so it changes if a stored Date is mutated.
    int result = 17;
    result = 31 * result + (isIdNull() ? 0 : getId().hashCode());
    result = 31 * result + (isIdProfileNull() ? 0 : getIdProfile().hashCode());
    result = 31 * result + (isStartDateNull() ? 0 : getStartDate().hashCode());
    result = 31 * result + (isEndDateNull() ? 0 : getEndDate().hashCode());
    return result;
  }
}
