/*
 * Describes a profile with its own id, an optional parent profile id and a name, as a mutable
 * serializable value object. idParent lets profiles refer to another profile's id. Nothing here
 * checks that the parent exists or that the chain has no cycles. equals and hashCode compare all
 * three fields null-safely.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;

public class TOProfile implements Serializable
{
  private static final String CLASS_NAME = "TOProfile";

  public TOProfile()
  {

  }

  public Integer getId()
  {
    return this._id;
  }

  public int getIdAsPrimitive()
  {
    return this._id.intValue();
  }

  public Integer getIdParent()
  {
    return this._idParent;
  }

  /**
   * Throws NullPointerException for a profile with no parent set; test isIdParentNull first.
   */
  public int getIdParentAsPrimitive()
  {
    return this._idParent.intValue();
  }

  public String getName()
  {
    return this._name;
  }
  
  public void setId(Integer param)
  {    
    this._id = param;
  }

  /**
   * Boxing setter; isIdNull returns false afterwards.
   */
  public void setId(int param)
  {    
    this._id = new Integer(param);
  }

  public void setIdParent(Integer param)
  {    
    this._idParent = param;
  }

  public void setIdParent(int param)
  {    
    this._idParent = new Integer(param);
  }

  public void setName(String param)
  {    
    this._name = param;
  }

  public boolean isIdNull()
  {    
    return this._id == null;
  }

  public boolean isIdParentNull()
  {    
    return this._idParent == null;
  }

  public boolean isNameNull()
  {    
    return this._name == null;
  }

  private Integer _id;
  private Integer _idParent;
  private String _name;

  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("[ TOProfile\n");
    sb.append("\tid"+( isIdNull()?"= null":"= " + getId() )+"\n");sb.append("\tidParent"+( isIdParentNull()?"= null":"= " + getIdParent() )+"\n");sb.append("\tname"+( isNameNull()?"= null":"= " + getName() )+"\n");
    sb.append("]\n");

    return sb.toString();
  }

  public boolean equals(Object param) 
  {
    if (!(param instanceof TOProfile)) return false;

    TOProfile convertedParam = (TOProfile) param;

    if (this==convertedParam) return true;

    // Two profiles with the same id but different names or parents are not equal, because every
    // field is compared, not only id.
    if (isIdNull() || convertedParam.isIdNull())
    {
      if (!(isIdNull() && convertedParam.isIdNull()))
        return false;
    }
    else if (!getId().equals(convertedParam.getId()))
      return false;

    if (isIdParentNull() || convertedParam.isIdParentNull())
    {
      if (!(isIdParentNull() && convertedParam.isIdParentNull()))
        return false;
    }
    else if (!getIdParent().equals(convertedParam.getIdParent()))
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
    // For id 1, no parent and a null name: 31*17+1 = 528, then 31*528+0 = 16368, then 31*16368+0 =
    // 507408.
    int result = 17;
    result = 31 * result + (isIdNull() ? 0 : getId().hashCode());
    result = 31 * result + (isIdParentNull() ? 0 : getIdParent().hashCode());
    result = 31 * result + (isNameNull() ? 0 : getName().hashCode());
    return result;
  }
}
