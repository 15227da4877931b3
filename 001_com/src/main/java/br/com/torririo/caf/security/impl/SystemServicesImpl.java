/*
 * Reads the security section of the global configuration once, when the class loads, and builds a
 * single DAO for the chosen database and datasource that every instance shares. Each public method
 * checks its argument, then hands lookups, inserts, updates and deletes of system records to that
 * DAO.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.security.SystemServices;
import br.com.torririo.caf.security.Systems;
import br.com.torririo.caf.security.impl.dao.TOSystemDAO;

import java.util.List;

public class SystemServicesImpl implements SystemServices
{

	private static TOSystemDAO _systemDao;
	private static String _database;
	private static String _datasourceId;
	private static boolean _upperLogin;
		
	/**
	 * Runs once at class load. If the configuration or its security section is missing, it falls
	 * back to "oracle", no datasource id and no upper-casing.
	 */
	static
	{
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType security = null;
		if (cafConfig != null)
		{
			security = cafConfig.getSecurity();
		}				
		if (security != null)
		{
			_database	  = security.getTargetDatabase();			
			String strDatasourceId = security.getDatasourceId();
			// Maps an empty datasource id to null, so the DAO receives null rather than "".
			if("".equals(strDatasourceId))
				_datasourceId = null;
			else
				_datasourceId = strDatasourceId;
			
			// Only "false", in any case, turns this off. Any other value, null included, turns it
			// on: "FALSE" gives false and null gives true.
			_upperLogin = !"false".equalsIgnoreCase(security.getUpperLogin());			
				
		}
		else
		{
			_database     = "oracle";
			_datasourceId = null;
			_upperLogin   = false;
		}		
		_systemDao = TOSystemDAO.getInstance(_database, _datasourceId);
	}
	
	public Systems[] findSystems() throws Exception
	{	
		// Wraps the DAO's name-ordered list in SystemsImpl objects, keeping the same order. An
		// empty list gives an empty array.
		List systemList = _systemDao.findAllOrderedByName();			
		Systems[] aSystem = new Systems[systemList.size()];		
						
		TOSystem to = null;
		for (int i=0;i<systemList.size();i++)
		{
			to = (TOSystem)systemList.get(i);
			aSystem[i]=new SystemsImpl(to);
		}
		return aSystem;		
	}
			
	public TOSystem findSystemByName(String nome) throws Exception
	{
		// A null name returns null without querying the DAO.
		if (nome==null) return null;
					
		TOSystem system = _systemDao.findByName(nome);		
		return system;		
	}	
	
	public void insertSystem(TOSystem system) throws Exception
	{
		if (null != system)
		{		    
			_systemDao.create(system);		
		}
	}		
	
	public void deleteSystem(List systems) throws Exception
	{
		// A null or empty list is skipped, so the DAO is never called with nothing to delete.
		if (null != systems && systems.size() > 0)
		{		
			_systemDao.delete(systems);			
		}
	}

	public void updateSystem(TOSystem system) throws Exception
	{
		if (null != system)
		{		    
			_systemDao.update(system);		
		}
	}

	public TOSystem findSystemByKey(String systemId) throws Exception
	{
		// A null or empty id returns null without a query.
		if (systemId==null || systemId.equals("")) return null;
					
		return _systemDao.findByKey(systemId);	
	}
}
