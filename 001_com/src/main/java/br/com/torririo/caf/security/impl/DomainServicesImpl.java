package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.security.Domain;
import br.com.torririo.caf.security.DomainServices;
import br.com.torririo.caf.security.impl.dao.TODomainDAO;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;

import java.util.List;

public class DomainServicesImpl implements DomainServices{

	private static TODomainDAO _domainDao;
	private static String _database = null;
	private static String _datasourceId = null;
	private static boolean upperLogin = false;

	static
	{
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType type = null;
		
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
			upperLogin = !("false".equalsIgnoreCase(type.getUpperLogin()));
		}
		else
		{
			_database = "oracle";
			_datasourceId = null;
			upperLogin = false;
		}
		// The DAO is created only after the database and datasource id are settled.
		_domainDao = TODomainDAO.getInstance(_database, _datasourceId);
	}

	/**
	 * A null or empty list skips the DAO call entirely.
	 */
	public void deleteDomain(List domains) throws Exception {
		if (domains != null)
		{
			if (domains.size() > 0)
				_domainDao.delete(domains);
		}
	}

	public TODomain findByKey(String domainId) throws Exception {
		// A null or empty id returns null without querying.
		if (domainId == null || domainId.equals(""))
			return null;
		TODomain to = _domainDao.findByKey(domainId);
		return to;
	}

	public TODomain findDomainByName(String nome) throws Exception {
		if(nome == null)
			return null;
		TODomain domain = null;
		domain = _domainDao.findByName(nome);
		return domain;
	}

	/**
	 * Keeps the DAO's by-name ordering; an empty table yields an empty array.
	 */
	public Domain[] findDomains() throws Exception {
		List domainList = _domainDao.findAllOrderedByName();
		
		Domain[] aDomain = new DomainImpl[domainList.size()];
		TODomain to = null;
		
		for (int i = 0; i < domainList.size(); i++)
		{
			to = (TODomain) domainList.get(i);
			
			aDomain[i] = new DomainImpl(to);
		}
		return aDomain;
	}

	public Domain[] findDomainsByUser(String pLogin) throws Exception {
		String login = pLogin;
		if (pLogin == null)
			return null;
		if (upperLogin)
			login = pLogin.toUpperCase();
		List domainList = null;
		
		IUsuarioServices usuarioServices = AbstractUsuarioServicesFactory.getInstance().getService();
		
		// Instance administrators get every domain, not just those bound to their login; that
		// findAll result is not requested in name order.
		if (!usuarioServices.verificarUsuarioAdmInstancia(login))
		{
			domainList = _domainDao.findByUser(login);
		}
		else
		{
			domainList = _domainDao.findAll();
		}
		
		Domain[] aDomain = new DomainImpl[domainList.size()];
		TODomain to = null;
		
		for (int i = 0; i < domainList.size(); i++)
		{
			to = (TODomain) domainList.get(i);
			
			aDomain[i] = new DomainImpl(to);
		}
		return aDomain;
	}

	/**
	 * Returns domains the login is not bound to, converted the same way as the other finders.
	 */
	public Domain[] findUnboundedDomains(String login) throws Exception {
		if (login == null)
			return null;
		if (upperLogin)
			login = login.toUpperCase();
		List domainList = _domainDao.findNotUser(login);
		
		Domain[] aDomain = new DomainImpl[domainList.size()];
		TODomain to = null;
		
		for (int i = 0; i < domainList.size(); i++)
		{
			to = (TODomain) domainList.get(i);
			
			aDomain[i] = new DomainImpl(to);
		}
		return aDomain;
	}

	public void insertDomain(TODomain domain) throws Exception {
		if(domain != null)
			_domainDao.create(domain);
	}

	public void updateDomain(TODomain domain) throws Exception {
		if(domain != null)
			_domainDao.update(domain);
	}

}
