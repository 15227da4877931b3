/*
 * Remote EJB interface for fetching data-provider results: the caller names a provider class and
 * passes a parameter map, then gets either the whole list or one page of it.
 */
package br.com.torririo.caf.dataprovider.impl.ejb;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

public interface EjbDataProviderFacade extends EJBObject {

	public List getData(String strDataProviderClass, Map params)
			throws RemoteException, EJBException, Exception;

	public List getDataPortion(String strDataProviderClass, Map params,
			Integer operation, Integer desiredPage, Integer pageSize,
			Object pivot1, Object pivot2) throws RemoteException, EJBException,
			Exception;
}
