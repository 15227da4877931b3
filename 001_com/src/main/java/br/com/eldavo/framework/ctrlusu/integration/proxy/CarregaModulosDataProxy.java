/*
 * Singleton that forwards getModulosData to one ICarregaModulosData adapter chosen by
 * configuration. The adapter is set once while the class is initialized: the static INSTANCE field
 * runs the constructor, which runs inicializaAdapter. Later calls only delegate.
 */
package br.com.eldavo.framework.ctrlusu.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.integration.api.ICarregaModulosData;
import br.com.eldavo.framework.ctrlusu.integration.api.impl.CarregaModulosDataDefaultImpl;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

public class CarregaModulosDataProxy implements ICarregaModulosData {

	private static final Logger LOGGER = Logger.getLogger(CarregaModulosDataProxy.class, "FRAMEWORK GUI-JSF");

	private static final CarregaModulosDataProxy INSTANCE = new CarregaModulosDataProxy();

	/**
	 * Having no initializer, this declaration does not overwrite the value set while INSTANCE is
	 * being constructed.
	 */
	private static ICarregaModulosData adapter;

	public static CarregaModulosDataProxy getInstance()
	{
		return INSTANCE;
	}

	private static void inicializaAdapter()
	{
		if (adapter == null)
		{
			final String adapterClass = Config.getInstance()
					.buscarParametro("ctrlusu.carrega.modulos.data.impl");
			// A blank or missing "ctrlusu.carrega.modulos.data.impl" selects
			// CarregaModulosDataDefaultImpl; otherwise the named class is instantiated by
			// reflection.
			if (!Validator.isBlankOrNull(adapterClass))
			{
				try
				{
					adapter = (ICarregaModulosData) ReflectionHelper.getClassInstance(adapterClass);
				}
				catch (final Throwable e)
				{
					final StringBuilder errMsg = new StringBuilder();
					errMsg.append("Erro ao tentar instância a classe: " + adapterClass
							+ ". Verifique se mesma implementa a interface ICarregaModulosData e está disponível no classpath.");
					LOGGER.error(errMsg, e);
					// Any failure, including a class that fails the cast to the interface, becomes
					// a ConfiguracaoException during class initialization, so no proxy exists
					// without an adapter.
					throw new ConfiguracaoException(errMsg.toString(), e);
				}
			}
			else
			{
				if (LOGGER.isDebugEnabled())
				{
					final StringBuilder logMsg = new StringBuilder();
					logMsg.append("Nenhuma implementação de ICarregaModulosData foi configurado para aplicação. Será utilizado o adapter default");
					LOGGER.debug(logMsg);
				}

				adapter = new CarregaModulosDataDefaultImpl();
			}
		}
	}

	private CarregaModulosDataProxy()
	{
		inicializaAdapter();
	}

	@Override
	public String getModulosData()
	{
		return adapter.getModulosData();
	}
}
