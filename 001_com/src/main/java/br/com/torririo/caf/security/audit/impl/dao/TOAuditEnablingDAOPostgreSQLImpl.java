package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.impl.TOAuditEnabling;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * TOAuditEnablingDAOPostgreSQLImpl implementa os métodos que definem as operações para 
 * o objeto do tipo TOAuditEnabling.
 */
public class TOAuditEnablingDAOPostgreSQLImpl extends TOAuditEnablingDAO 
    {
	// Class name
	private final static String CLASS_NAME = "TOAuditEnablingDAOPostgreSQLImpl";

    /**
     * Each public method borrows one connection, prepares one statement and releases both in
     * finally. Each debug message is built only when debug logging is on.
     */
    private static Logger _logger = Logger.getLogger(TOAuditEnablingDAOPostgreSQLImpl.class.getName());

    public TOAuditEnablingDAOPostgreSQLImpl()
        {
        }

    /**
     * Retorna todos os objetos do tipo TOAuditEnabling existentes
     *
     * @return List - contendo objetos TOAuditEnabling.
     * @throws Exception
     */
    public List findAll() throws Exception
        {
        if (_logger.isDebugEnabled())
            _logger.debug("findAll() - Inicio");

        // The connection is taken before the try, so if getConnection throws there is nothing to
        // release. Once it is obtained, the finally block always frees it.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        try
            {
            //Preparação da query de consulta
            final String query =
                "SELECT auditHab.IND_TIPO, auditHab.IND_HABILITADO " +
                "FROM T_SEC_AUD_HABILITACAO auditHab";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            //Executa a consulta
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            // The measured time covers only executeQuery. Fetching and reading the rows in the
            // loop below is not included.
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            //Cria uma instância TOAuditEnabling e seta os valores obtidos 
            TOAuditEnabling tOAuditEnabling = null;
            // When the table is empty the loop never runs and an empty list is returned, never
            // null.
            while (rset.next())
                {
                tOAuditEnabling = new TOAuditEnabling();

                String str = null;
                // Columns are read by position, so they must follow the SELECT column order:
                // IND_TIPO first, then IND_HABILITADO.
                tOAuditEnabling.setType(rset.getString(1));
                tOAuditEnabling.setEnabled(rset.getString(2));
                result.add(tOAuditEnabling);
                }
            }
        finally 
            {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            // The pool is looked up again here instead of reusing the one from the start of the
            // method. The data source id must therefore not change while a call is running, or the
            // connection is returned to a different pool than the one it came from.
            getConnectionPool().freeConnection(conn);
            }
        if (_logger.isDebugEnabled())
            {
            _logger.debug(result.size() + " registros retornados.");
            _logger.debug("findAll() - Fim");
            }
        return result;
        }

    /**
     * Retorna o objeto do tipo TOAuditEnabling pela chave informada.
     *
     * @param type 
     * @return TOAuditEnabling - contendo os dados do objeto da tabela T_SEC_AUD_HABILITACAO.
     * @throws Exception
     */
    public TOAuditEnabling findByKey(String type) throws Exception
        {
        if (_logger.isDebugEnabled())
            _logger.debug("findByKey() - In?cio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOAuditEnabling tOAuditEnabling = null;
        ResultSet rset = null;
        try
            {
            //Preparação da query de consulta
            final String query =
                "SELECT auditHab.IND_TIPO, auditHab.IND_HABILITADO " +
                "FROM T_SEC_AUD_HABILITACAO auditHab " +
                "WHERE auditHab.IND_TIPO = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);
            // SQL '=' is never true against NULL, so a row whose IND_TIPO is NULL cannot be found
            // by this query.
            stmt.setString(1, type);

            if (_logger.isDebugEnabled())
                _logger.debug("Parametro 1 = '" + type + "'");

            //Executa a consulta
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            //Obtem o resultado da consulta
            if (rset.next())
                {
                // Only the first row is read. If no row matches, the method returns null instead
                // of throwing.
                tOAuditEnabling = new TOAuditEnabling();

                String str = null;
                tOAuditEnabling.setType(rset.getString(1));
                tOAuditEnabling.setEnabled(rset.getString(2));
                }
            }
        finally 
            {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
            }
        if (_logger.isDebugEnabled())
            _logger.debug("findByKey() - Fim");
        return tOAuditEnabling;
        }

    /**
     * Remove a tupla do objeto do tipo TOAuditEnabling.
     *
     * @param transferObject TOAuditEnabling a ser removido
     * @throws Exception
     */
    public void delete(TOAuditEnabling transferObject) throws Exception
        {
        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try 
            {
            final String statement =
                "DELETE FROM T_SEC_AUD_HABILITACAO " +
                "WHERE IND_TIPO = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("delete statement = " + statement);

            stmt = conn.prepareStatement(statement);

            //Inseri o valor do parametro 1
            if (!transferObject.isTypeNull())
                {
                stmt.setString(1, transferObject.getType());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
                }
            else
                {
                // Binding NULL makes the WHERE clause compare with NULL, which is never true, so
                // no row is deleted for an object without a type.
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
                }

            //Executa o statement
            long initTime = System.currentTimeMillis();
            // The affected row count is not checked, so deleting a type that does not exist
            // completes without error.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        finally 
            {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
            }

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");
        }

    /**
     * Remove uma lista do tipo TOAuditEnabling
     * Remocao pela chave
     * 
     * @param transferObjectList lista contendo objetos TOAuditEnabling.
     */
    public void delete(List transferObjectList) throws Exception
        {
        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

        Connection conn = getConnectionPool().getConnection();

        //  Preparo o statement com a sintaxe SQL.
        PreparedStatement stmt = null;
        final String statement =
            "DELETE FROM T_SEC_AUD_HABILITACAO auditHab " +
            "WHERE auditHab.IND_TIPO = ?";

        if (_logger.isDebugEnabled())
            _logger.debug("delete statement = " + statement);

        try 
            {
            //  Faço o prepare statement
            stmt = conn.prepareStatement(statement);

            //  Percorro a lista pegando o objeto.
            Iterator transferObjectIterator = transferObjectList.iterator();
            // Every element runs its own executeUpdate on the single prepared statement, and its
            // parameters overwrite the previous ones. An empty list executes nothing. An element
            // that is not a TOAuditEnabling throws ClassCastException. If any execution fails, the
            // loop stops and the exception propagates after the finally block, and the elements
            // before it have already been executed.
            while (transferObjectIterator.hasNext())
                {
                //  Obtenho o objeto corrente da lista
                TOAuditEnabling transferObject = (TOAuditEnabling)transferObjectIterator.next();

                //  Seto os atributos da instancia do objeto nos valores do statement
                if (!transferObject.isTypeNull())
                    {
                    stmt.setString(1, transferObject.getType());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
                    }
                else
                    {
                    stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
                    }

                // Executa o statement
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }

            //  Loga o numero de registros apagados.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        finally 
            {
            //  Fecho o stmt e libero a nossa conexao.
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
            }

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");
        }

    /**
     * Atualiza um objeto do tipo TOAuditEnabling.
     *
     * @param transferObject TOAuditEnabling
     * @throws Exception
     */
    public void update(TOAuditEnabling transferObject) throws Exception
        {
        if (_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try 
            {
            final String statement =
                "UPDATE T_SEC_AUD_HABILITACAO " +
                "SET IND_HABILITADO = ? " +
                "WHERE IND_TIPO = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            // Parameter 1 is the new IND_HABILITADO value and parameter 2 is the IND_TIPO key,
            // which is the reverse of the INSERT order. The bindings must stay in step with the
            // SQL text above.
            stmt = conn.prepareStatement(statement);

            //Inseri o valor do parametro 1
            if (!transferObject.isEnabledNull())
                {
                stmt.setString(1, transferObject.getEnabled());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + transferObject.getEnabled() + "'");
                }
            else
                {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
                }

            //Inseri o valor do parametro 2
            if (!transferObject.isTypeNull())
                {
                stmt.setString(2, transferObject.getType());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '" + transferObject.getType() + "'");
                }
            else
                {
                // With a NULL key the WHERE clause matches no row, so nothing is updated.
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");
                }

            //Executa o statement
            long initTime = System.currentTimeMillis();
            // The affected row count is ignored. Updating a type that is not in the table changes
            // nothing and does not insert a row.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        finally 
            {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
            }

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
        }

    /**
     * Atualiza uma lista do tipo TOAuditEnabling
     * Atualiza pela chave
     * 
     * @param transferObjectList lista contendo objetos TOAuditEnabling.
     */
    public void update(List transferObjectList) throws Exception
        {
        if (_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        //  Preparo o statement com a sintaxe SQL.
        final String statement =
            "UPDATE T_SEC_AUD_HABILITACAO auditHab " +
            "SET IND_HABILITADO = ? " +
            "WHERE auditHab.IND_TIPO = ?";

        try
            {
            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            //  Faço o prepare statement
            stmt = conn.prepareStatement(statement);

            //  Percorro a lista pegando o objeto.
            Iterator transferObjectIterator = transferObjectList.iterator();
            // As in the list delete, each element runs its own executeUpdate. A failure stops the
            // loop with earlier elements already executed, and an empty list executes nothing.
            while (transferObjectIterator.hasNext())
                {
                //  Obtenho o objeto corrente da lista
                TOAuditEnabling transferObject = (TOAuditEnabling)transferObjectIterator.next();

                //Inseri o valor do parametro 1
                if (!transferObject.isEnabledNull())
                    {
                    stmt.setString(1, transferObject.getEnabled());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '" + transferObject.getEnabled() + "'");
                    }
                else
                    {
                    stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
                    }

                //Inseri o valor do parametro 2
                if (!transferObject.isTypeNull())
                    {
                    stmt.setString(2, transferObject.getType());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = '" + transferObject.getType() + "'");
                    }
                else
                    {
                    stmt.setNull(2, Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = 'NULL'");
                    }

                //Executa o statement
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }

            //  Loga o numero de registros atualizados.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
        finally 
            {
            //Fecho o stmt e libero a nossa conexao.
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
            }

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
        }

    /**
     * Adiciona uma tupla.
     *
     * @param transferObject TOAuditEnabling
     * @throws Exception
     */
    public void create(TOAuditEnabling transferObject) throws Exception
        {
        if (_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        try
            {
            final String statement =
                "INSERT INTO T_SEC_AUD_HABILITACAO(IND_TIPO, IND_HABILITADO) " +
                "VALUES (?, ? )";

            if (_logger.isDebugEnabled())
        	_logger.debug("statement = " + statement);

            // Parameter 1 is IND_TIPO and parameter 2 is IND_HABILITADO, following the column list
            // in the INSERT.
            stmt = conn.prepareStatement(statement);

            //Inseri o valor do parametro 1
            if (!transferObject.isTypeNull())
                {
                stmt.setString(1, transferObject.getType());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
                }
            else
                {
                // The NULL is typed as VARCHAR so the driver knows the parameter type. Whether the
                // insert succeeds then depends on the table accepting NULL in that column.
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");
                }

            //Inseri o valor do parametro 2
            if (!transferObject.isEnabledNull())
                {
                stmt.setString(2, transferObject.getEnabled());
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '" + transferObject.getEnabled() + "'");
                }
            else
                {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");
                }

            //Executa o statement
            long initTime = System.currentTimeMillis();
            // A failed insert, for example a duplicate type if the table enforces one, surfaces as
            // an SQLException after the statement and connection are released.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        finally
            {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
            }
        if (_logger.isDebugEnabled())
            _logger.debug("create() - Final");
        }

    /**
     * Adiciona uma lista do tipo TOAuditEnabling
     *
     * @param transferObjectList lista contendo objetos TOAuditEnabling.
     */
    public void create(List transferObjectList) throws Exception
        {
        if (_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        final String statement =
            "INSERT INTO T_SEC_AUD_HABILITACAO(IND_TIPO, IND_HABILITADO) " +
            "VALUES (?, ? )";

        try
            {
            if (_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);

            // Preparo o statement com a sintaxe SQL.
            stmt = conn.prepareStatement(statement);

            // Percorro a lista pegando o objeto.
            Iterator transferObjectIterator = transferObjectList.iterator();
            // Each element is inserted by its own executeUpdate. If one fails, the elements before
            // it have already been executed, and the exception propagates after finally.
            while (transferObjectIterator.hasNext())
                {
                //Atribuo o valor corrente ao objeto da Lista
                TOAuditEnabling transferObject = (TOAuditEnabling)transferObjectIterator.next();

                //Inseri o valor do parametro 1
                if (!transferObject.isTypeNull())
                    {
                    stmt.setString(1, transferObject.getType());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '" + transferObject.getType() + "'");
                    }
                else
                    {
                    stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");
                    }

                //Inseri o valor do parametro 2
                if (!transferObject.isEnabledNull())
                    {
                    stmt.setString(2, transferObject.getEnabled());
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = '" + transferObject.getEnabled() + "'");
                    }
                else
                    {
                    stmt.setNull(2, Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = 'NULL'");
                    }

                //Executa o statement
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }

            //  Loga o numero de registros criados.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
        finally 
            {
            //  Fecho o stmt e libero a nossa conexao.
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
            }
        if (_logger.isDebugEnabled())
            _logger.debug("create() - Final");
        }

    /**
     * Método auxiliar
     * Retorna uma instância do ConnectionPool:
     * porém se o dao possuir um dataSourceID, obtem a instância do ConnectionPool referente ao DataSourceID.
     * Se o valor do dataSourceID for nulo, obtem a instância do ConnectionPool default
     *
     * @return ConnectionPool a ser utilizado pelo dao
     */
    protected ConnectionPool getConnectionPool()
        {
        // A non-null data source id selects that named pool, and a null id selects the default
        // pool. Every call repeats this lookup.
        if (this.getDataSourceId() != null)
            return ConnectionPool.getInstance(this.getDataSourceId());
        else
            {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
            }
        }

    /**
     * Método auxiliar
     * Obtem o próximo valor da sequence informada.
     *
     * @return int próximo valor da sequence, ou -1 se nenhum valor for retornado.
     */
    protected int generateKey(String sequenceName) throws SQLException
        {
        // Returns the next value of the named sequence. It borrows its own connection from the
        // same pool as the other methods and always hands it back in the finally block.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // The result stays -1 only if the query returns no row at all.
        int result = -1;

        try
            {
            // nextval takes a regclass, so the sequence name is bound as text and cast on the
            // server. PostgreSQL then resolves it by identifier rules: an unquoted name is folded
            // to lower case and looked up through the search path. A name that matches no sequence
            // makes the query throw an SQLException rather than return -1.
            stmt = conn.prepareStatement("SELECT nextval(CAST(? AS regclass));");
            stmt.setString(1, sequenceName);

            rset = stmt.executeQuery();
            if (rset.next())
                result = rset.getInt(1);
            }
        finally 
            {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
            }
        return result;
        }
    }
