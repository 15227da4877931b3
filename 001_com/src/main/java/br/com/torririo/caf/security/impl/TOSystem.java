/*
 * Names a system by a String id and a name, as a mutable serializable value object; both fields
 * may be null. equals compares id and name null-safely, and hashCode folds the same two fields, so
 * the two stay consistent.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;

public class TOSystem implements Serializable
{
  private static final String CLASS_NAME = "TOSystem";

  public TOSystem()
  {

  }

  /**
   * Unlike the Integer ids of the other classes here, this id is a String, so there is no
   * primitive getter and no boxing setter.
   */
  public String getId()
  {
    return this._id;
  }

  public String getName()
  {
    return this._name;
  }
  
  public void setId(String param)
  {    
    this._id = param;
  }

  public void setName(String param)
  {    
    this._name = param;
  }

  public boolean isIdNull()
  {    
    return this._id == null;
  }

  public boolean isNameNull()
  {    
    return this._name == null;
  }

  private String _id;
  private String _name;

  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("[ TOSystem\n");
    sb.append("\tid"+( isIdNull()?"= null":"= " + getId() )+"\n");sb.append("\tname"+( isNameNull()?"= null":"= " + getName() )+"\n");
    sb.append("]\n");

    return sb.toString();
  }

  public boolean equals(Object param) 
  {
    if (!(param instanceof TOSystem)) return false;

    TOSystem convertedParam = (TOSystem) param;

    if (this==convertedParam) return true;

    if (isIdNull() || convertedParam.isIdNull())
    {
      if (!(isIdNull() && convertedParam.isIdNull()))
        return false;
    }
    else if (!getId().equals(convertedParam.getId()))
      return false;

    if (isNameNull() || convertedParam.isNameNull())
    {
      if (!(isNameNull() && convertedParam.isNameNull()))
        return false;
    }
    else if (!getName().equals(convertedParam.getName()))
      return false;

    return true;
  }

  public int hashCode()
  {
    // For id "A" (hash 65) and a null name: 31*17+65 = 592, then 31*592+0 = 18352.
    int result = 17;
    result = 31 * result + (isIdNull() ? 0 : getId().hashCode());
    result = 31 * result + (isNameNull() ? 0 : getName().hashCode());
    return result;
  }
}
