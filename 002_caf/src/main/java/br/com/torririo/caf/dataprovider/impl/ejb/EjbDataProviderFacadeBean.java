/*
 * Server side of the remote facade: each call loads the named DataProvider class, makes a new
 * instance, initializes it with the params map, and returns the full data or one page. No provider
 * state is kept between calls, and the lifecycle callbacks do nothing.
 */
package br.com.torririo.caf.dataprovider.impl.ejb;

import br.com.torririo.caf.dataprovider.DataProvider;

import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Ejb que dá acesso remoto aos serviços de data providers;
 */
public class EjbDataProviderFacadeBean implements SessionBean {
	private SessionContext ctx;

	public List getData(String strDataProviderClass, Map params)
			throws Exception {

		DataProvider dataProvider = createDataProvider(strDataProviderClass);
		// init must run before getData, and each call builds its own provider, so one call's
		// params never reach another.
		dataProvider.init(params);

		return dataProvider.getData();
	}

	public List getDataPortion(String strDataProviderClass, Map params,
			Integer operation, Integer desiredPage, Integer pageSize,
			Object pivot1, Object pivot2) throws Exception {

		DataProvider dataProvider = createDataProvider(strDataProviderClass);
		dataProvider.init(params);

		return dataProvider.getDataPortion(operation, desiredPage, pageSize,
				pivot1, pivot2);
	}

	private DataProvider createDataProvider(String strDataProviderClass)
			throws Exception {
		// Passing false loads the class without running its static initializers, using this bean's
		// class loader, so the class must be visible to that loader.
		Class dataProviderClass = Class.forName(strDataProviderClass, false,
				EjbDataProviderFacadeBean.class.getClassLoader());
		// Rejects non-DataProvider classes before any instance is made; for example,
		// java.lang.String fails here with a ClassCastException.
		if (!DataProvider.class.isAssignableFrom(dataProviderClass)) {
			throw new ClassCastException("A classe " + strDataProviderClass
					+ " não implementa " + DataProvider.class.getName());
		}
		// Needs an accessible no-arg constructor, and this is the point where the class's static
		// initializers run.
		return (DataProvider) dataProviderClass.newInstance();
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
	}

	public void ejbCreate() {
	}

	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}
}
