/*
 * Pairs a profile id with a permission id as a serializable value object, so each instance is one
 * link between a profile and a permission. Both ids are nullable Integers. equals treats two nulls
 * as matching and hashCode counts a null as 0, so the pair of ids is the whole identity of an
 * instance.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;

public class TOPermissionProfile implements Serializable
{
  private static final String CLASS_NAME = "TOPermissionProfile";

  public TOPermissionProfile()
  {

  }

  public Integer getIdProfile()
  {
    return this._idProfile;
  }

  /**
   * Throws NullPointerException if the profile id is unset; getIdPermissionAsPrimitive behaves the
   * same way for the permission id.
   */
  public int getIdProfileAsPrimitive()
  {
    return this._idProfile.intValue();
  }

  public Integer getIdPermission()
  {
    return this._idPermission;
  }

  public int getIdPermissionAsPrimitive()
  {
    return this._idPermission.intValue();
  }
  
  public void setIdProfile(Integer param)
  {    
    this._idProfile = param;
  }

  public void setIdProfile(int param)
  {    
    this._idProfile = new Integer(param);
  }

  public void setIdPermission(Integer param)
  {    
    this._idPermission = param;
  }

  public void setIdPermission(int param)
  {    
    this._idPermission = new Integer(param);
  }

  public boolean isIdProfileNull()
  {    
    return this._idProfile == null;
  }

  public boolean isIdPermissionNull()
  {    
    return this._idPermission == null;
  }

  private Integer _idProfile;
  private Integer _idPermission;

  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("[ TOPermissionProfile\n");
    sb.append("\tidProfile"+( isIdProfileNull()?"= null":"= " + getIdProfile() )+"\n");sb.append("\tidPermission"+( isIdPermissionNull()?"= null":"= " + getIdPermission() )+"\n");
    sb.append("]\n");

    return sb.toString();
  }

  public boolean equals(Object param) 
  {
    // instanceof also returns false for a null argument, so no separate null check is needed
    // before the cast.
    if (!(param instanceof TOPermissionProfile)) return false;

    TOPermissionProfile convertedParam = (TOPermissionProfile) param;

    if (this==convertedParam) return true;

    if (isIdProfileNull() || convertedParam.isIdProfileNull())
    {
      if (!(isIdProfileNull() && convertedParam.isIdProfileNull()))
        return false;
    }
    else if (!getIdProfile().equals(convertedParam.getIdProfile()))
      return false;

    if (isIdPermissionNull() || convertedParam.isIdPermissionNull())
    {
      if (!(isIdPermissionNull() && convertedParam.isIdPermissionNull()))
        return false;
    }
    else if (!getIdPermission().equals(convertedParam.getIdPermission()))
      return false;

    return true;
  }

  public int hashCode()
  {
    // The hash depends on order. For idProfile 2 and idPermission 5: 31*17+2 = 529, then 31*529+5
    // = 16404. With the ids swapped: 31*(527+5)+2 = 16494.
    int result = 17;
    result = 31 * result + (isIdProfileNull() ? 0 : getIdProfile().hashCode());
    result = 31 * result + (isIdPermissionNull() ? 0 : getIdPermission().hashCode());
    return result;
  }
}
