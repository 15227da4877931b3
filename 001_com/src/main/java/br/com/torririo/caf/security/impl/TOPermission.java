/*
 * Holds one permission record as a mutable, serializable value object: an Integer id, a name, a
 * description and a parent, with the parent held as a String rather than an Integer id. Any field
 * may be null, and the isXxxNull methods report it. toString, equals and hashCode all use those
 * checks, so a null field prints as "= null", matches only another null, and adds 0 to the hash.
 * equals and hashCode use all four fields, so two instances with the same values behave alike in
 * hashed collections as long as neither is changed while stored.
 */
package br.com.torririo.caf.security.impl;

import java.io.Serializable;

public class TOPermission implements Serializable
{
  private static final String CLASS_NAME = "TOPermission";

  public TOPermission()
  {

  }

  public Integer getId()
  {
    return this._id;
  }

  /**
   * Unboxes _id, so it throws NullPointerException when no id has been set; check isIdNull first.
   */
  public int getIdAsPrimitive()
  {
    return this._id.intValue();
  }

  public String getName()
  {
    return this._name;
  }

  public String getDescription()
  {
    return this._description;
  }

  public String getParent()
  {
    return this._parent;
  }
  
  public void setId(Integer param)
  {    
    this._id = param;
  }

  /**
   * Boxes the primitive into an Integer, so isIdNull returns false after this call.
   */
  public void setId(int param)
  {    
    this._id = new Integer(param);
  }

  public void setName(String param)
  {    
    this._name = param;
  }

  public void setDescription(String param)
  {    
    this._description = param;
  }

  public void setParent(String param)
  {    
    this._parent = param;
  }

  public boolean isIdNull()
  {    
    return this._id == null;
  }

  public boolean isNameNull()
  {    
    return this._name == null;
  }

  public boolean isDescriptionNull()
  {    
    return this._description == null;
  }

  public boolean isParentNull()
  {    
    return this._parent == null;
  }

  private Integer _id;
  private String _name;
  private String _description;
  private String _parent;

  /**
   * Builds a dump with one tab-indented name=value line per field between "[ TOPermission" and
   * "]". For example, id 3 with the other fields unset gives "id= 3", then "name= null" and so on.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("[ TOPermission\n");
    sb.append("\tid"+( isIdNull()?"= null":"= " + getId() )+"\n");sb.append("\tname"+( isNameNull()?"= null":"= " + getName() )+"\n");sb.append("\tdescription"+( isDescriptionNull()?"= null":"= " + getDescription() )+"\n");
    sb.append("\tparent"+( isParentNull()?"= null":"= " + getParent() )+"\n");
    sb.append("]\n");

    return sb.toString();
  }

  public boolean equals(Object param) 
  {
    if (!(param instanceof TOPermission)) return false;

    TOPermission convertedParam = (TOPermission) param;

    if (this==convertedParam) return true;

    // A null field matches only a null field; otherwise the field's own equals decides. Fields are
    // checked in declaration order, and the first mismatch returns false.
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

    if (isDescriptionNull() || convertedParam.isDescriptionNull())
    {
      if (!(isDescriptionNull() && convertedParam.isDescriptionNull()))
        return false;
    }
    else if (!getDescription().equals(convertedParam.getDescription()))
      return false;

    if (isParentNull() || convertedParam.isParentNull())
    {
      if (!(isParentNull() && convertedParam.isParentNull()))
        return false;
    }
    else if (!getParent().equals(convertedParam.getParent()))
      return false;

    return true;
  }

  public int hashCode()
  {
    // Seeds with 17, then multiplies by 31 and adds each field's hash, with null adding 0. It uses
    // the same four fields as equals, so equal objects hash alike.
    int result = 17;
    result = 31 * result + (isIdNull() ? 0 : getId().hashCode());
    result = 31 * result + (isNameNull() ? 0 : getName().hashCode());
    result = 31 * result + (isDescriptionNull() ? 0 : getDescription().hashCode());
    result = 31 * result + (isParentNull() ? 0 : getParent().hashCode());
    return result;
  }
}
