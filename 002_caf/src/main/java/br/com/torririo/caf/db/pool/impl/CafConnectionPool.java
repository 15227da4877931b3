package br.com.torririo.caf.db.pool.impl;

import br.com.torririo.caf.context.ContextManager;
import br.com.torririo.caf.crypto.impl.CryptoDataImpl;
import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Esta classe padroniza a abertura e fechamento de conexões. Permite que cada
 * metodo de funcionalidade abra e feche conexões sem que isso afete as demais
 * conexões abertas. Possui uma lista de conexões livres e outra de conexões
 * ocupadas. O metodo {@link #freeConnection(Connection)} apenas marca uma conexão
 * como livre para ser utilizada no futuro, ao invés de realmente fechá-la.
 * O mesmo ocorre com o metodo {@link #getConnection()}, que busca uma conexão livre
 * avisando o pool que aquela conexão não está mais livre.
 */
public class CafConnectionPool extends ConnectionPool implements ConnectionManager, TransactionManager
{
    private static final String CLASS_NAME = "CafConnectionPool";
    private static Logger _logger = Logger.getLogger(CafConnectionPool.class.getName());
    static Hashtable _monitorMap = new Hashtable();
    private boolean _useMonitor;
    private boolean _monitorTransaction;
    private boolean _monitorConnection;

    /**
     * ponteiro estatico para o monitor do pool de conexão
     */
    private static PoolMonitor _monitor;

    /**
     * vetor com as conexões livres
     */
    private Vector _freeConn;

    /**
     * vetor com as conexões ocupadas
     */
    private Vector _busyConn;
    private String _refreshQuery = null;
    private long _refreshSleepTime = -1;

    /**
     * Thread usada para refrescar a lista de conexões livres através de uma
     * sql especificada no arquivo de configuração.
     */
    private Thread _connectionRefreshDaemon = null;
    
    /**
     * Thread daemon que fica dormindo pela quantidade de milisegundos definida
     * na propriedade refreshSleepTime do pool e, ao acordar, refresca as
     * conexões livres.
     */
    private class ConnectionRefreshDaemon extends Thread
    {
		private final long _lgSleepTime;

		public ConnectionRefreshDaemon(long lgSleepTime)
        {
			// Daemon, so this thread never keeps the JVM alive on its own.
			setDaemon(true);
			_lgSleepTime = lgSleepTime;
        }
		
		@Override
		public void run()
        {
			// The outer loop restarts the cycle after an interrupt, so an interrupt only cuts the
			// current sleep short and never ends the thread.
			for (;;)
			{
				try
			    {
					for (;;)
					{
						try
						{
							// A failed refresh is logged and the loop still sleeps and tries
							// again.
							refreshAllFreeConnections();
						}
						catch (SQLException sqe)
						{
							_logger.error(sqe);
						}
						sleep(_lgSleepTime);
					}
			    }
				catch (InterruptedException e)
			    {
			    }
			}
        }
    };
    
    /**
     * número máximo de conexões simultâneas permitidas
     */
    private int _maxConn;

    /**
     * identificação utilizada no log da classe
     */
    private String _logId = null;

    /**
     * driver para conexão com o banco de dados
     * Exemplo: oracle.jdbc.driver.OracleDriver
     */
    private String _driver = null;

    /**
     * nome do servidor que contém o banco de dados
     * Exemplo: localhost
     */
    private String _hostname = null;

    /**
     * url para conexão com o banco de dados
     * Exemplo: jdbc:oracle:thin
     */
    private String _dburl = null;

    /**
     * número da porta para conexão com o banco de dados
     * Exemplo: 1521
     */
    private String _port = null;

    /**
     * nome de usuário para conexão com o banco de dados
     */
    private String _username = null;

    /**
     * senha para conexão com o banco de dados
     */
    private String _passwd = null;

    /**
     * indica se a senha do pool está criptografada.
     */
    private Boolean _isPasswordCryptoUse = null;

    /**
     * nome da base de dados para a instrução do oracle
     */
    private String _database = null;

    /**
     * charset da conexão com o banco de dados
     * Exemplo: AL32UTF8
     */
    private String _charset = null;

    /**
     * ContextManager obtido através de um singleton factory
     */
    private ContextManager _ctxMgr;

    /**
     * Nome do arquivo de configuração do banco de dados.
     */
    private String _propertyFile = null;
    
    private String TX_DEPTH_KEY;
    private String CONN_KEY;
    private String ROLLBACK_KEY;
    
    @Override
    public void init()
    {
	// Keys carry the pool id so several pools sharing one ContextManager keep separate depth,
	// connection and rollback entries.
	TX_DEPTH_KEY = "transactionDepth_" + getId();
	CONN_KEY = "cafConn_" + getId();
	ROLLBACK_KEY = "doRollback_" + getId();
	
	_freeConn = new Vector();
	_busyConn = new Vector();

	_useMonitor = "true".equals(getParameter("pool_monitor"));
	_monitorTransaction = "true".equals(getParameter("monitor_transaction"));
	_monitorConnection = "true".equals(getParameter("monitor_connection"));

	// Must run before the check at the end of init, because it sets _refreshQuery and
	// _refreshSleepTime.
	loadParams();

	_ctxMgr = ContextManager.getInstance(ContextManager.THREAD_BASED);

	
	if (_logger.isDebugEnabled())
	{
	    _logger.debug("driver = " + _driver);
	    _logger.debug("hostname = " + _hostname);
	    _logger.debug("port = " + _port);
	    _logger.debug("database = " + _database);
	    _logger.debug("dburl = " + _dburl);
	    _logger.debug("charset = " + _charset);
	    _logger.debug("maxconn = " + _maxConn);
	}

	// The monitor is static, so only the first pool initialised with monitor_thread=true creates
	// it and later pools reuse it. A missing interval or timeout defaults to 60000 ms.
	if (_monitor == null && "true".equals(getParameter("monitor_thread")))
	{
	    String strTimeout = getParameter("monitor_thread_timeout");
	    if (strTimeout == null)
	    {
		strTimeout = "60000";
	    }
	    String strCheckInterval = getParameter("monitor_thread_interval");
	    if (strCheckInterval == null)
	    {
		strCheckInterval = "60000";
	    }

	    _monitor = PoolMonitor.getInstance(this, Long.parseLong(strCheckInterval), Long
		    .parseLong(strTimeout));
	    if (!_monitor.isAlive())
	    {
		_monitor.start();
	    }
	}
	
	// The refresh daemon starts only when both a refreshQuery and a positive refreshSleepTime are
	// configured.
	if (_refreshQuery != null && _refreshSleepTime > 0)
	{
		_connectionRefreshDaemon = new ConnectionRefreshDaemon(_refreshSleepTime);
		_connectionRefreshDaemon.start();
	}
    }

    @Override
    public void beginTransaction(int transactionType)
    {
	//start da transacao
	Integer transactionDepth = (Integer) _ctxMgr.get(TX_DEPTH_KEY);
	// Transactions and getConnection share one depth counter per context. Only when endTransaction
	// or freeConnection brings it back to 0 is the work committed or rolled back.
	int depth = incDepth();

	if (_monitorTransaction)
	{
	    String req = getRequester();
	    if (_logger.isDebugEnabled()) _logger.debug("BEGIN TRANSACTION. Requester: " + req + ", Profundidade = " + depth);
	}
    }

    @Override
    public synchronized void endTransaction()
    {
	//commita ou faz rollback
	int transactionDepth = decDepth();
	
	if (transactionDepth == 0)
	{
	    finalizeTransaction();
	}
	
	if (_monitorTransaction)
	{
	    String req = getRequester();
	    if (_logger.isDebugEnabled()) _logger.debug("END TRANSACTION. Requester: " + req + ", Profundidade = " + transactionDepth);
	}
    }

    @Override
    public synchronized Connection getConnection() throws SQLException
    {
	CafConnection conn = null;
	boolean keepOnTrying = true;
	
	// A connection already held by this context is reused without touching the lists, so nested
	// calls share one connection and one transaction.
	if (_ctxMgr.contains(CONN_KEY))
	{
	    conn = (CafConnection) _ctxMgr.get(CONN_KEY);
	}
	else
	{
	    while (keepOnTrying)
	    {
		keepOnTrying = false;
		if (_freeConn.size() > 0)
		{
		    // Takes the oldest free connection. An invalid or closed one is dropped from both
		    // lists and the loop tries the next.
		    conn = (CafConnection) _freeConn.get(0);
		    _freeConn.removeElementAt(0);

		    /** Verifica se a conexão ainda é válida. */
		    if (!conn.isValid() || conn.isClosed())
		    {
			if (_logger.isDebugEnabled()) _logger.debug("descartando conexão: " + conn);
			
			conn = null;
			keepOnTrying = true;
		    }
		}
		else
		{
		    // The limit counts busy plus free connections, and maxconn 0 means no limit. With
		    // maxconn 10 and 10 busy, the 11th request throws.
		    if ((_busyConn.size() + _freeConn.size() >= _maxConn) && _maxConn != 0)
		    {
			if (_useMonitor)
			{
			    String message = getErrorMessage(); //mensagem ira aparecer no error log
			    if (_logger.isDebugEnabled()) _logger.debug(message);
			    System.err.println(message);
			}
			if (_logger.isDebugEnabled()) _logger.debug("Pool de conexões estourou. " + getPoolSituation());
			throw new RuntimeException("Estouro no pool de conexões");
		    }
		    conn = new CafConnection(createConnection(), this);
		    // Autocommit is off so that finalizeTransaction alone decides between commit and
		    // rollback.
		    conn.setAutoCommit(false);
		}
	    }

	    _ctxMgr.put(CONN_KEY, conn);
	    // An existing rollback flag is kept, so a rollback already requested in this context is
	    // not cleared.
	    if (_ctxMgr.get(ROLLBACK_KEY) == null)
	    {
		_ctxMgr.put(ROLLBACK_KEY, new Boolean(false));
	    }
	    _busyConn.addElement(conn);
	}

	// Incremented on every call, including reuse, so each getConnection needs a matching
	// freeConnection.
	int depth = incDepth();
	if (_logger.isDebugEnabled()) _logger.debug("getConnection(): " + getPoolSituation());

	if (_useMonitor)
	{
	    MonitorEntry entry = (MonitorEntry) _monitorMap.get(conn);
	    if (entry == null)
	    {
		entry = new MonitorEntry(conn);
		_monitorMap.put(conn, entry);
	    }
	    entry.addGetRequester(getRequester());
	}

	if (_monitorConnection)
	{
	    String req = getRequester();
	    if (_logger.isDebugEnabled()) _logger.debug("GET CONNECTION. Requester: " + req + ", " 
		    			 + "CONNECTION = " + conn + ", Profundidade = " + depth);
	}

	return conn;
    }

    @Override
    public synchronized void freeConnection(Connection conn) throws SQLException
    {
	
	// The connection is not moved here. It returns to the free list only when the depth reaches 0,
	// and the argument is used just for monitoring and logs.
	int transactionDepth = decDepth();
	if (transactionDepth == 0)
	{
	    finalizeTransaction();
	}
	else
	{
	  
	    if (_useMonitor)
	    {
		MonitorEntry entry = (MonitorEntry) _monitorMap.get(conn);
		if (entry == null)
		{
		    entry = new MonitorEntry(conn);
		    _monitorMap.put(conn, entry);
		}
		entry.addFreeRequester(getRequester());
	    }
	}
	
	if (_logger.isDebugEnabled()) _logger.debug("freeConnection(): " + getPoolSituation());

	if (_monitorConnection)
	{
	    String req = getRequester();
	    if (_logger.isDebugEnabled()) _logger.debug("FREE CONNECTION. Requester: " + req + ", " 
		    			 + "CONNECTION = " + conn + ", Profundidade = " + transactionDepth);
	}
    }
    
    @Override
    public void doRollback(RuntimeException exc)
    {
	// Only marks the context. The actual rollback happens when the depth reaches 0, and the
	// exception is rethrown so callers unwind.
	_ctxMgr.put(ROLLBACK_KEY, new Boolean(true));
	throw exc;
    }


    /**
     * Método responsável por realizar a conexão física com o banco de dados.
     *
     * @return Connection
     */
    Connection createConnection() throws SQLException
    {
	if (_logger.isDebugEnabled()) _logger.debug("Criando conexão com o banco de dados");
	Connection conn = null;
	Properties info = new Properties();

	if (_username != null)
	{
	    info.put("user", _username);
	}

	if (_passwd != null)
	{
	    info.put("password", _passwd);
	}

	if (_charset != null)
	{
	    info.put("CHARSET", _charset);
	}

	info.put("selectMethod", "cursor");

	try
	{
	    // A driver failure is only logged. A connection failure is logged and thrown, so the caller
	    // gets the driver's own SQLException.
	    Class.forName(_driver);
	}
	catch (Exception exception)
	{
	    exception.printStackTrace();
	    _logger.error("Erro ao inicializar o DriverManager", exception);
	}

	try
	{
	    conn = DriverManager.getConnection(_dburl, info);
	}
	catch (Exception exception)
	{
	    exception.printStackTrace();
	    _logger.error("Erro ao tentar obter conexão", exception);
	    throw exception;
	}
	
	if (_logger.isDebugEnabled()) _logger.debug("Conexão criada: " + conn);

	return conn;
    }

    /*
     * Retira uma connection da lista de conexoes ocupadas
     */
    void fixTransaction(Connection conn)
    {
	// Removes the connection from the busy list without adding it to the free list, so it leaves
	// the pool entirely.
	_busyConn.remove(conn);
	if (_useMonitor)
	{
	    _monitorMap.remove(conn);
	}
    }

    /**
     * Finaliza a transação
     * 
     */
    private void finalizeTransaction()
    {
	CafConnection conn = (CafConnection) _ctxMgr.get(CONN_KEY);
	// A transaction that never obtained a connection only has its keys cleared.
	if (conn == null)
	{
	    _ctxMgr.remove(CONN_KEY);
	    _ctxMgr.remove(ROLLBACK_KEY);
	    return;
	}
	
	//verifica se a variavel de fazer rollback esta setada
	boolean doRollback = false;
	Boolean boolRollback = (Boolean) _ctxMgr.get(ROLLBACK_KEY);
	if (boolRollback != null)
	{
	    doRollback = boolRollback.booleanValue();
	}
	
	// Commit or rollback failures are only logged, and the connection still returns to the free
	// list. getConnection rechecks validity before reuse.
	try
	{
	    //Somente faz o commit se não existir a variável de rollback
	    if (doRollback)
	    {
		conn.doRollback();
	    }
	    else
	    {
		conn.doCommit();
	    }
	}
	catch (Exception exc)
	{
	    exc.printStackTrace();
	    _logger.error("Erro ao finalizar a transação", exc);
	}
	
	// The keys are cleared before the busy-list check, so the context no longer refers to the
	// connection even if the exception below is thrown.
	_ctxMgr.remove(CONN_KEY);
	_ctxMgr.remove(ROLLBACK_KEY);
	
	if (_useMonitor)
	{
	    _monitorMap.remove(conn);
	}
	
	// A connection missing from the busy list, for example one removed by fixTransaction, is
	// rejected instead of being added to the free list.
	if (!_busyConn.remove(conn))
	{
	    if (_logger.isDebugEnabled()) 
	    {
		_logger.debug("Liberando conexão inválida");
		_logger.debug("conn = " + conn);
		_logger.debug("conn.class = " + conn.getClass().getName());
		_logger.debug("Situação do pool = " + getPoolSituation());
	    }
	    throw new RuntimeException("Liberando conexão que não pertencia ao pool de conexões");
	}
	_freeConn.addElement(conn);
	if (_logger.isDebugEnabled()) _logger.debug("Finalizando transacao. Situacao do pool: " + getPoolSituation());
    }

    private void loadParams()
    {
	_logId = getParameter("log_id");
	_driver = getParameter("driver");
	_hostname = getParameter("hostname");
	_port = getParameter("port");
	_database = getParameter("database");
	_username = getParameter("username");
	_passwd = getParameter("password");
	// Boolean(String) is true only for "true" in any case. A missing parameter gives false.
	_isPasswordCryptoUse = new Boolean(getParameter("isPasswordCryptoUse"));
	_dburl = getParameter("dburl");
	_charset = getParameter("charset");
	_refreshQuery = getParameter("refreshQuery");
	_refreshSleepTime = -1;
	
	if (_isPasswordCryptoUse.booleanValue())
	{
	    CryptoDataImpl cryptoDataImpl = new CryptoDataImpl();
	    _passwd = cryptoDataImpl.decrypto(_passwd);
	}

	// With all three set, e.g. dburl "jdbc:oracle:thin", host "localhost", port "1521", database
	// "XE", the result is "jdbc:oracle:thin:@localhost:1521:XE".
	if (_hostname != null && _port != null && _database != null)
	{
	    _dburl = _dburl + ':' + "@" + _hostname + ":" + _port + ":" + _database;
	}

	String maxConnection = getParameter("maxconn");
	// maxconn is required. A missing or non-numeric value makes Integer.parseInt throw
	// NumberFormatException out of init.
	_maxConn = Integer.parseInt(maxConnection);

	String refreshSleepTime = getParameter("refreshSleepTime");
	if (refreshSleepTime != null)
	{
	    try {
	    	// Seconds are converted to milliseconds, so "30" gives 30000. A non-numeric value
	    	// leaves -1, which keeps the refresh daemon off.
	    	_refreshSleepTime = Integer.parseInt(refreshSleepTime) * 1000;
	    }
	    catch(NumberFormatException nfe) 
	    {
	    }
	}
    }
    
    private String getPoolSituation()
    {
	return "Conexões livres: " + _freeConn.size() + ". Conexões ocupadas: " + _busyConn.size();
    }

    private String getRequester()
    {
	String result = null;

	try
	{
	    Thread thread = Thread.currentThread();

	    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
	    PrintStream out = new PrintStream(byteOut);
	    // The stack is printed straight into the local buffer; System.err is not touched.
	    new Exception("Stack trace").printStackTrace(out);
	    out.flush();
	    String dump = byteOut.toString();

	    byteOut.close();

	    // Skips the first three "at " markers, which cover getRequester and the pool
	    // method, and keeps the caller frame up to its ")", e.g. "com.x.Foo.bar(Foo.java:42)".
	    // Returns null if parsing fails.
	    for (int i = 0; i < 3; i++)
	    {
		dump = dump.substring(dump.indexOf("at ") + 3);
	    }

	    result = dump.substring(0, dump.indexOf(")") + 1);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}

	return result;
    }

    private int incDepth()
    {
	Integer depth = (Integer) _ctxMgr.get(TX_DEPTH_KEY);

	if (depth != null)
	{
	    depth = new Integer(depth.intValue() + 1);
	}
	else
	{
	    depth = new Integer(1);
	}

	_ctxMgr.put(TX_DEPTH_KEY, depth);
	return depth.intValue();
    }

    private int decDepth()
    {
	Integer depth = (Integer)_ctxMgr.get(TX_DEPTH_KEY);

	depth = new Integer(depth.intValue() - 1);
	// Must follow a matching incDepth in the same context. At 0 the key is removed, so the next
	// incDepth starts again at 1.
	if (depth.equals(new Integer(0)))
	{
	    _ctxMgr.remove(TX_DEPTH_KEY);
	    return 0;
	}

	_ctxMgr.put(TX_DEPTH_KEY, depth);
	return depth.intValue();
    }

    private String getErrorMessage()
    {
	StringBuffer sb = new StringBuffer();
	sb.append("**** O Pool de conexões estourou. Lista de conexões: ****\n");

	Iterator iter = _monitorMap.keySet().iterator();

	// With no monitored entries, only the fixed header and notice are returned.
	if (iter.hasNext() == false)
	{
	    sb.append("NENHUMA CONEXÃO OCUPADA NO POOL");
	    return sb.toString();
	}

	List list = null;
	Object value = null;
	while (iter.hasNext())
	{
	    value = iter.next();
	    sb.append(_monitorMap.get(value));
	    sb.append("\n\n");
	}
	return sb.toString();
    }

    /**
     * Executa em uma conexão a query especificada através da
     * propriedade refreshQuery do pool.
     * 
     * @param connection : conexão a ser refrescada
     */
    private synchronized void refreshConnection(Connection connection) throws SQLException
    {
    	if (_refreshQuery != null)
    	{
    		_logger.debug("Refreshing = " + connection);
    		
    		// The statement is closed in finally even when execute fails.
    		PreparedStatement statement = connection.prepareStatement(_refreshQuery);
    		try
    		{
    			statement.execute();
    		}
    		finally
    		{
    			if (statement != null)
    			{
    				statement.close();
    			}
    		}
    	}
    }
    
    /**
     * Executa a query de refresh em todas as conexões livres.
     */
    private synchronized void refreshAllFreeConnections() throws SQLException
    {
    	// Iterates a copy of the free list. Because this method is synchronized on the pool,
    	// getConnection waits until all free connections are refreshed.
    	List freeConnectionList = new ArrayList(_freeConn);
    	
    	int size = freeConnectionList.size();
    	for (int i = 0; i < size; i++)
		{
			try
			{
				// One failing connection is logged and the remaining ones are still refreshed.
				refreshConnection((Connection) freeConnectionList.get(i));
			}
			catch (SQLException e)
			{
				_logger.error(e);
			}
		}
    }
}
