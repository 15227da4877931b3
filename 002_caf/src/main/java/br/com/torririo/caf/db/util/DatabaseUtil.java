/*
 * Finds datasource definitions in the database section of the CAF configuration, either by id or
 * by the default flag. Both lookups keep what they find in static fields so later calls skip the
 * scan.
 */
package br.com.torririo.caf.db.util;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.DatabaseType;
import br.com.torririo.caf.core.config.xml.DatasourceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DatabaseUtil
{
   private static DatasourceType _defaultDatasource;

   private static Map _cache = new HashMap();

   /**
    * Returns the first configured datasource whose id equals the given id, scanning in list order.
    * Returns null if the configuration has no database section or no entry matches. Only hits are
    * cached, so an unknown id rescans the list on every call.
    */
   public static synchronized DatasourceType getDatasourceType(String id)
   {
      DatasourceType datasource = null;
      datasource = (DatasourceType) _cache.get(id);
      if (datasource != null)
      {
         return datasource;
      }

      CafConfig cafConfig = Config.getInstance().getCafConfig();
      DatabaseType database = cafConfig.getDatabase();
      if (database == null)
      {
         return null;
      }
      List datasourceList = database.getDatasource();
      DatasourceType aux = null;
      if (datasourceList != null && datasourceList.size() > 0)
      {
         for (int i = 0; i < datasourceList.size(); i++)
         {
            aux = (DatasourceType) datasourceList.get(i);
            if (aux.getId().equals(id))
            {
               datasource = aux;
               break;
            }
         }
      }
      if (datasource != null)
      {
         _cache.put(id, datasource);
      }
      return datasource;
   }

   /**
    * Scans every entry without stopping, so with several flagged "true" the last one wins: A and B
    * both true gives B. The result is cached once found; if none is flagged, null is returned and
    * the next call scans again.
    */
   public static DatasourceType getDefaultDatasource()
   {
      if (_defaultDatasource == null)
      {
         CafConfig cafConfig = Config.getInstance().getCafConfig();
         DatabaseType database = cafConfig.getDatabase();
         if (database == null)
         {
            return null;
         }
         List datasourceList = database.getDatasource();
         DatasourceType aux = null;
         if (datasourceList != null && datasourceList.size() > 0)
         {
            for (int i = 0; i < datasourceList.size(); i++)
            {
               aux = (DatasourceType) datasourceList.get(i);
               if ("true".equals(aux.getDefault()))
               {
                  _defaultDatasource = aux;
               }
            }
         }
      }
      return _defaultDatasource;
   }

}
