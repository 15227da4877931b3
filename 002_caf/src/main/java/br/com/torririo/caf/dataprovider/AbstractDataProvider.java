/*
 * Base data provider that keeps the parameter map given to init and lets subclasses read, write
 * and merge entries in it; getData and getDataPortion return null unless overridden.
 */
package br.com.torririo.caf.dataprovider;

import java.util.List;
import java.util.Map;

public abstract class AbstractDataProvider implements DataProvider
{
  private Map _params;


  public List getData() throws Exception
  {
    return null;
  }

  
  public List getDataPortion(Integer operation, Integer desiredPage, Integer pageSize, Object pivot1, Object pivot2) 
    throws Exception
  {
    return null;
  }
  
  
  /**
   * Keeps the caller's map itself, so setValue and setInternalValues write into it; init must run
   * first, or every accessor dereferences a null map.
   */
  public void init(Map params)
  {
    _params = params;
  }

  
  protected Object getValue(String key)
  {
    return _params.get(key);
  }

  
  protected void setValue(String key, Object value)
  {
    _params.put(key, value);
  }


  protected Map getInternalMap()
  {
    return _params;
  }
  
  
  protected void setInternalValues(Map map)
  {
    _params.putAll(map);
  }
}
