/*
 * Reads and writes the single row of framework parameters through TOCafConfigDAO. After an update,
 * it copies the stored values into the SecurityType held by the loaded configuration, so code
 * reading that configuration sees the new limits.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.security.ParametersServices;
import br.com.torririo.caf.security.impl.dao.TOCafConfigDAO;

import java.rmi.RemoteException;
import java.util.List;

public class ParametersServicesImpl implements ParametersServices{

	private static TOCafConfigDAO _cafConfigDao;
	
	private static String _database = null;
	private static String _datasourceId = null;
	/**
	 * The configuration's own SecurityType object; getParameters mutates it in place.
	 */
	private static SecurityType type = null; 

	static
	{
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		
		if (cafConfig != null)
		{
			type = cafConfig.getSecurity();
		}
		
		if (type != null)
		{
			_database = type.getTargetDatabase();
			String strDatasourceId = type.getDatasourceId();
			if ("".equals(strDatasourceId))
			{
				_datasourceId = null;
			}
			else
			{
				_datasourceId = strDatasourceId;
			}
		}
		else
		{
			_database = "oracle";
			_datasourceId = null;
		}
		_cafConfigDao = TOCafConfigDAO.getInstance(_database, _datasourceId);
	}

	public TOCafConfig findParameters() throws RemoteException, Exception {
		List parametersList = _cafConfigDao.findAll();
		
		TOCafConfig to=null;
		if (parametersList.size() > 0){
			to = (TOCafConfig) parametersList.get(0);
		}
		return to;
	}

	public void updateParameters(TOCafConfig parameters) throws RemoteException, Exception {
		if (parameters != null)
		{
			_cafConfigDao.update(parameters);
			// Reloads the row just saved and pushes it into the in-memory configuration.
			getParameters();
		}
	}
	
	public void getParameters() throws RemoteException, Exception {
		TOCafConfig to = findParameters();
		// Nothing is copied when no row exists or when the configuration has no security section.
		if(to != null && type != null){
			type.setLoginAttempts(to.getLoginAttemptsAsPrimitive());
			type.setPasswordHistory(to.getPasswordHistoryAsPrimitive());
			type.setPasswordPeriod(to.getPasswordPeriodAsPrimitive());
			type.setSimultaneosAccess(to.getSimultaneosAccess());
			type.setEmailSend(to.getEmailSend());
			type.setEmailSmtp(to.getEmailSmtp());
			type.setEmailSubject(to.getEmailSubject());
			type.setLoginTimeout(to.getLoginTimeoutAsPrimitive());
			type.setMaxInactiveDays(to.getMaxInactiveDaysAsPrimitive());
		}
	}
}
