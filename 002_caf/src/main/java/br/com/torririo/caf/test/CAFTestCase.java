package br.com.torririo.caf.test;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.DatabaseType;
import br.com.torririo.caf.core.config.xml.DatasourceType;
import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.db.pool.RollbackException;
import br.com.torririo.caf.log.Logger;

import java.util.List;

/**
 * Essa classe representa a base de todos os testes para os projetos que utilizam CAF.
 *
 */
public class CAFTestCase extends BusinessObjectTester
{

	/** Obtem o objeto logger associado a esta classe */
	private static Logger _log = Logger.getLogger(CAFTestCase.class.getName());

    /**
     * This is initialized when the class is loaded, before any constructor. It therefore precedes
     * the initialization check in BusinessObjectTester's constructor.
     */
    private static final Config config = Config.getInstance();

	static {
		config.init();
	}

    /** Este tipo de pool de conexoes nao eh conhecido pelo CAF */
	protected static final int NONE_SP = 0;

	/** Este tipo de pool de conexoes foi adicionado pelo CAF */
	protected static final int CAF_POOL_SP = 1;

	private static final int[] POOL_TYPE_ARRAY = {CAF_POOL_SP};

    private static String[] poolIds = new String[0];

	static
	{
		// Static blocks run in textual order, so this block reads the configuration after init()
		// above.
		DatabaseType dbType = config.getCafConfig().getDatabase();
		if ( dbType != null)
		{
			List l = dbType.getDatasource();
			if ( l != null)
			{
				DatasourceType dataType = null;
				// Without a database section or datasource list, poolIds stays empty and no pool
				// is touched.
				poolIds = new String[l.size()];
				for(int i=0; i<l.size(); i++)
				{
					dataType = (DatasourceType)l.get(i);
			        poolIds[i] = dataType.getId();
				}
			}
		}
	}

	/** Cria uma nova instancia do CAFTestCase com o nome passado */
	public CAFTestCase(String strName)
	{
		super(strName);
	}
	/**
	 * Inicia transacoes em todos os pool de conexoes configurados.
	 *
	 * <p>O tipo de pool informado nao eh considerado.
	 *
     */
	protected void beginTransaction(int intSelectedPoolsType)
	{
		super.beginTransaction(poolIds);
	}

	/** Finaliza as transacoes em todos os pool de conexoes configurados.
	 *
	 * <p>O tipo de pool informado nao eh considerado.
	 *
     */
	protected void endTransaction(int intSelectedPoolsType)
	{
        // Pools are closed in the same order they were opened.
        super.endTransaction(poolIds);
	}

	private void intExecBeginOrEndTransaction(int intPoolType,
		boolean isBeginTransaction)
	{
		String strPoolClassName;

		// An unknown type leaves the name null, and "null" then appears in the messages. The pool
		// obtained is always the default one, whatever the type.
		switch (intPoolType)
		{
			case CAF_POOL_SP :
				strPoolClassName = "CAF_POOL_SP para JUnit";
				break;

			default :
				strPoolClassName = null;
		}

		ConnectionPool pool = null;
		try
		{
			// @todo Alterar para que obtenha o pool por seu id
			pool = ConnectionPool.getInstance();
		}
		catch (Exception exception)
		{
			// Errors go to the console and to the log and are not rethrown.
			System.out.println("Erro obtendo pool de conexoes " + strPoolClassName +
				". Dump da excecao no arquivo de log.");
			exception.printStackTrace();
			_log.error("Erro obtendo pool de conexoes " + strPoolClassName +
				this.getClass().getName(), exception);
		}
		try
		{
			if (isBeginTransaction)
			{
				pool.beginTransaction(ConnectionPool.TX_REQUIRED);
			}
			else
			{
				if (_log.isDebugEnabled())
				{
					_log.debug(this.getClass().getName() + "classe = " + pool.getClass());
					_log.debug(this.getClass().getName() + "Executando pool.doRollback()");
				}
				try
				{
					// A RollbackException here is logged at debug level only.
					pool.doRollback();
				}
				catch (RollbackException rbe)
				{
					if (_log.isDebugEnabled())
					{
						_log.debug(this.getClass().getName() + "RoolbackException:" + rbe);
					}
				}
				finally
				{
					// endTransaction() runs even when the rollback throws.
					pool.endTransaction();
				}
			}
		}
		catch (Exception exception)
		{
			System.out.println("Erro iniciando ou fechando a transacao do pool " +
				strPoolClassName + ". Dump da excecao no arquivo de log.");
			exception.printStackTrace();
			_log.error("Erro iniciando ou fechando a transacao do pool " +
				strPoolClassName + this.getClass().getName(), exception);
		}
	} // fim do metodo intExecBeginOrEndTransaction

} // final da classe CAFTestCase
