/*
 * Reads and writes the rows of T_SEC_CHAVE_COMPONENTE, each holding a generation timestamp with a
 * private key string and a public key string, and maps them to and from TOComponentCrypto objects.
 * Every public method follows one path: borrow a connection from the pool picked by
 * getConnectionPool, prepare one statement, bind each parameter or a typed SQL NULL, execute, then
 * in a finally block close the result set and statement and hand the connection back. DTH_GERACAO
 * is the only column used in WHERE clauses, so the generation timestamp acts as the row key for
 * lookup, update and delete. The list variants reuse one prepared statement for every element and
 * add no transaction control of their own. generateKey stands apart: it reads and increments a
 * counter table inside one transaction.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOComponentCrypto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
  * Rotinas de acesso a dados locais do componente de criptografia.
  */
public class TOComponentCryptoDAOSqlServerImpl extends TOComponentCryptoDAO {
    private static final String CLASS_NAME = "TOComponentCryptoDAOSqlServerImpl";

    /**
     * Logger for this class
     */
    private static Logger _logger = Logger.getLogger(TOComponentCryptoDAOSqlServerImpl.class.getName());

    /**
     * Retorna todas as chaves criptograficas criadas.
     *
     * @return Lista de TOComponentCrypto.
     * @exception java.lang.Exception
     */
    public List findAll() throws Exception {
        // Every log call in this class is wrapped in isDebugEnabled, so the string building for
        // the message is skipped entirely when debug logging is off.
        if(_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio"); 
        }

        // The connection is taken before the try block, so if getConnection itself throws there is
        // nothing to release; on every later path the finally block returns it to the pool.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The list exists before the query runs, so an empty table yields an empty list and the
        // method never returns null.
        List result = new ArrayList();
        ResultSet rset = null;
        try {

            // The order of the select list fixes the column indexes read below: 1 is DTH_GERACAO,
            // 2 is the private key, 3 is the public key; changing the order here means changing
            // the getters in the loop too.
            String query = "SELECT T_SEC_CHAVE_COMPONENTE.DTH_GERACAO, " +
                "T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PRIVADA, " +
                "T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PUBLICA " +
                "FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);

            // Executa query
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            // Only executeQuery is timed, not the loop that reads rows; readings of 1500 and 1512
            // ms would log "Operacao executada em 12 ms".
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOComponentCrypto tOComponentCrypto= null;

            // Each row becomes a fresh TOComponentCrypto appended in the order the driver returns
            // rows; the query has no ORDER BY, so that order is not fixed by this code.
            while (rset.next()) {
                tOComponentCrypto = new TOComponentCrypto();
                String str=null;

                tOComponentCrypto.setLastDateGenerated(rset.getTimestamp(1));
                tOComponentCrypto.setPrivateKey(rset.getString(2));
                tOComponentCrypto.setPublicKey(rset.getString(3));

                result.add(tOComponentCrypto);
            }
        }
        finally {
            // Resources are released in reverse order of acquisition, and freeConnection runs
            // whether the query completed or threw, so a failed read does not keep a pooled
            // connection.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        // The count is logged after the connection is back in the pool and reflects exactly the
        // list that is returned.
        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if(_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim"); 
        }

        return result;
    }

    /**
     * Encontra uma determinada chave criptografica de acordo com a data de geracao.
     *
     * @param lastDateGenerated Data de geracao.
     * @return Um TOComponentCrypto preenchido.
     * @exception java.lang.Exception
     */
    public TOComponentCrypto findByKey(Date lastDateGenerated) throws Exception {

        if(_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio"); 
        }

        // Same acquire-prepare-bind-execute-release sequence as findAll, with one bound parameter
        // in the WHERE clause.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOComponentCrypto tOComponentCrypto= null;
        ResultSet rset = null;
        try {

            String query = "SELECT T_SEC_CHAVE_COMPONENTE.DTH_GERACAO, " +
                "T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PRIVADA, " +
                "T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PUBLICA " +
                "FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE " +
                "WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);

            // Preenche valores das colunas de chave primaria na consulta

            if (lastDateGenerated != null) {
                // The java.util.Date is converted through its millisecond value, so the bound
                // Timestamp keeps millisecond precision; a null argument is bound instead with
                // setNull and type TIMESTAMP.
                stmt.setTimestamp(1, new java.sql.Timestamp(lastDateGenerated.getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '"+ lastDateGenerated + "'");
                }
            }
            else {
                stmt.setNull(1, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }


            // Executa a consulta
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // Only the first row is read: if several rows share the same generation time the
            // others are ignored, and if none match the TO stays null.
            if (rset.next()) {
                tOComponentCrypto = new TOComponentCrypto();
                String str=null;

                tOComponentCrypto.setLastDateGenerated(rset.getTimestamp(1));
                tOComponentCrypto.setPrivateKey(rset.getString(2));
                tOComponentCrypto.setPublicKey(rset.getString(3));

            }
        }
        finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if(_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - Fim"); 
        }

        // A null result means no row had that generation time, so callers must check before using
        // it.
        return tOComponentCrypto;
    }

    /**
     * Apaga uma chave criptografica utilizando seus correspondentes valores de chave primaria recebidos no TO.
     *
     * @param transferObject um TOComponentCrypto.
     * @exception java.lang.Exception
     */
    public void delete(TOComponentCrypto transferObject) throws Exception  {
        if(_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio"); 
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {

            String statement = null;
            // SQL Server's DELETE alias FROM table alias form; the alias is the table name itself,
            // so the qualified column in WHERE refers to the same table.
            statement = "DELETE T_SEC_CHAVE_COMPONENTE FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE " +
                "WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            // Preenche parametros do "where" com a chave primaria do TO
            if (!transferObject.isLastDateGeneratedNull()) {
                // Only the generation timestamp identifies the row to remove; the key strings
                // carried by the TO are not read by this method.
                stmt.setTimestamp(1, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '"+ transferObject.getLastDateGenerated() + "'");
                }
            }
            else {
                stmt.setNull(1, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            // The row count that executeUpdate returns is not checked, so deleting a timestamp
            // that matches no row completes without error.
            long initTime = System.currentTimeMillis();
            // Executa o delete
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if(_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim"); 
        }

    }

    /**
     * Apagar uma lista de chave criptografica utilizando seus correspondentes valores de chave primaria recebidos no TO.
     *
     * @param transferObjectList uma lista de TOComponentCrypto.
     * @exception java.lang.Exception
     */
    public void delete(List transferObjectList) throws Exception  {
        if(_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio"); 
        }

        // One connection and one prepared statement serve the whole list; the SQL is parsed once
        // and only the parameter is rebound for each element.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "DELETE T_SEC_CHAVE_COMPONENTE FROM T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE "
            + "WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }
        try {

            // Prepara statement para delete
            stmt = conn.prepareStatement(statement);

            // Executa delete para cada registro do TO
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                // Each element is cast to TOComponentCrypto; an element of another type throws
                // ClassCastException, which ends the loop after the earlier elements have already
                // been executed, while the finally block still frees the connection.
                TOComponentCrypto transferObject = (TOComponentCrypto) transferObjectIterator.next();

                // Preenche parametros do "where" com a chave primaria do TO
                if (!transferObject.isLastDateGeneratedNull()) {
                    // Parameter 1 is set on every pass, either to the element's timestamp or to
                    // NULL, so no value from the previous element carries over to the next.
                    stmt.setTimestamp(1, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '"+ transferObject.getLastDateGenerated() + "'");
                    }
                }
                else {
                    stmt.setNull(1, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                long initTime = System.currentTimeMillis();
                // Executa o delete

                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled()) {
                // The logged figure is the list size, not the rows actually deleted: a list of
                // three TOs where one matches nothing still logs "3 registros apagados".
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if(_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim"); 
        }
    }

    /**
     * Atualiza uma chave utilizando seus correspondentes valores de chave primaria recebidos no TO.
     *
     * @param transferObject um TOComponentCrypto.
     * @exception java.lang.Exception
     */
    public void update(TOComponentCrypto transferObject) throws Exception {
        if(_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio"); 
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {

            String statement = null;
            // Only the two key strings are in SET and DTH_GERACAO appears only in WHERE, so this
            // method never changes a row's generation time.
            statement = "UPDATE T_SEC_CHAVE_COMPONENTE " +
                "SET TXT_CHAVE_PRIVADA = ?, " +
                "TXT_CHAVE_PUBLICA = ? " +
                "WHERE DTH_GERACAO = ?";
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            // Preenche valores das colunas diferentes da chave primaria no 'set'
            if (!transferObject.isPrivateKeyNull()) {
                // The private key is bound in full but written to the log only as '****', while
                // the public key at parameter 2 is logged as is.
                stmt.setString(1, transferObject.getPrivateKey());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '****'");
                }
            }
            else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            if (!transferObject.isPublicKeyNull()) {
                stmt.setString(2, transferObject.getPublicKey());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '"+ transferObject.getPublicKey() + "'");
                }
            }
            else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }


            // Preenche valores da chave primaria no 'where'
            if (!transferObject.isLastDateGeneratedNull()) {
                // Here the timestamp is parameter 3, whereas create binds it as parameter 1; each
                // method's indexes must follow the placeholder order of its own SQL text.
                stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '"+ transferObject.getLastDateGenerated() + "'");
                }
            }
            else {
                stmt.setNull(3, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }

            // The affected-row count is not checked, so a TO whose timestamp matches no row leaves
            // the table unchanged and raises nothing.
            long initTime = System.currentTimeMillis();
            // Executa o update
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if(_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim"); 
        }
    }

    /**
     * Atualiza uma lista de chaves criptograficas utilizando seus correspondentes valores de chave primaria recebidos no TO.
     *
     * @param transferObjectList uma lista de TOComponentCrypto.
     * @exception java.lang.Exception
     */
    public void update(List transferObjectList) throws Exception  {
        if(_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio"); 
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Same statement as the single-object update apart from the table-qualified WHERE column;
        // it is built outside the try so it exists before the connection is used.
        String statement = "UPDATE T_SEC_CHAVE_COMPONENTE SET " +
            "TXT_CHAVE_PRIVADA = ?, " +
            "TXT_CHAVE_PUBLICA = ? " +
            "WHERE T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            // Prepara statement para update
            stmt = conn.prepareStatement(statement);

            // Executa update para cada registro do TO
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                // All three parameters are rebound for every element, either to values or to typed
                // NULLs, so each executeUpdate uses only the current element's data.
                TOComponentCrypto transferObject = (TOComponentCrypto) transferObjectIterator.next();

                // Preenche parametros do "set" com as colunas do TO diferentes da chave primaria
                if (!transferObject.isPrivateKeyNull()) {
                    stmt.setString(1, transferObject.getPrivateKey());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '****'");
                    }
                }
                else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                if (!transferObject.isPublicKeyNull()) {
                    stmt.setString(2, transferObject.getPublicKey());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '"+ transferObject.getPublicKey() + "'");
                    }
                }
                else {
                    stmt.setNull(2, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }


                // Preenche parametros do "where" com a chave primaria do TO
                if (!transferObject.isLastDateGeneratedNull()) {
                    stmt.setTimestamp(3, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '"+ transferObject.getLastDateGenerated() + "'");
                    }
                }
                else {
                    stmt.setNull(3, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }

                long initTime = System.currentTimeMillis();
                // Executa o update
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled()) {
                // As in the list delete, this is the size of the input list, not a count returned
                // by the database.
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if(_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim"); 
        }
    }

    /**
     * Cria uma chave criptografica com os valores da TO.
     *
     * @param transferObject um TOComponentCrypto.
     * @exception java.lang.Exception
     */
    public void create(TOComponentCrypto transferObject) throws Exception {
        if(_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio"); 
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // The column list sets the placeholder order: 1 is DTH_GERACAO, 2 the private key, 3
            // the public key, unlike update, where the timestamp comes last.
            String statement = null;

            //  Cria a query de insert
            statement = "INSERT INTO T_SEC_CHAVE_COMPONENTE(DTH_GERACAO, " +
                "TXT_CHAVE_PRIVADA, " +
                "TXT_CHAVE_PUBLICA) " +
                "VALUES (?, ?, ? )";
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            // Cria um Statement a partir da conexao
            stmt = conn.prepareStatement(statement);

            // Preenche o statement seguindo a ordem dos '?'

            if (!transferObject.isLastDateGeneratedNull()) {
                // A TO whose date is null is inserted with SQL NULL in DTH_GERACAO; whether the
                // table accepts that depends on its definition, and any rejection surfaces as the
                // exception from executeUpdate.
                stmt.setTimestamp(1, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '"+ transferObject.getLastDateGenerated() + "'");
                }
            }
            else {
                stmt.setNull(1, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (!transferObject.isPrivateKeyNull()) {
                stmt.setString(2, transferObject.getPrivateKey());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '****'");
                }
            }
            else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (!transferObject.isPublicKeyNull()) {
                stmt.setString(3, transferObject.getPublicKey());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '"+ transferObject.getPublicKey() + "'");
                }
            }
            else {
                stmt.setNull(3, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }


            // Executa o statement
            long initTime = System.currentTimeMillis();
            // One row is inserted per call; nothing here checks for an existing row with the same
            // generation time before sending the insert.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if(_logger.isDebugEnabled()) {
            _logger.debug("create() - Final"); 
        }
    }

    /**
     * Cria uma lista de chaves criptograficas com os valores da lista de TOs.
     *
     * @param transferObjectList uma lista de TOComponentCrypto.
     * @exception java.lang.Exception
     */
    public void create(List transferObjectList) throws Exception {
        if(_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio"); 
        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Shared by every element of the list, with the same placeholder order as the
        // single-object create.
        String statement = "INSERT INTO T_SEC_CHAVE_COMPONENTE(DTH_GERACAO, " +
            "TXT_CHAVE_PRIVADA, " +
            "TXT_CHAVE_PUBLICA) " +
            "VALUES (?, ?, ? )";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            // Cria statement
            stmt = conn.prepareStatement(statement);

            // Executa insert para cada item do TO
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                // A non-TOComponentCrypto element throws ClassCastException; rows inserted for
                // earlier elements have already been sent on this connection when that happens.
                TOComponentCrypto transferObject = (TOComponentCrypto)transferObjectIterator.next();

                // Preenche o statement seguindo a ordem dos '?'
                if (!transferObject.isLastDateGeneratedNull()) {
                    stmt.setTimestamp(1, new java.sql.Timestamp(transferObject.getLastDateGenerated().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '"+ transferObject.getLastDateGenerated() + "'");
                    }
                }
                else {
                    stmt.setNull(1, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                if (!transferObject.isPrivateKeyNull()) {
                    stmt.setString(2, transferObject.getPrivateKey());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '****'");
                    }
                }
                else {
                    stmt.setNull(2, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }

                if (!transferObject.isPublicKeyNull()) {
                    stmt.setString(3, transferObject.getPublicKey());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '"+ transferObject.getPublicKey() + "'");
                    }
                }
                else {
                    stmt.setNull(3, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }


                // Executa
                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled()) {
                // Logged after the loop ends normally, so it only appears when every element was
                // inserted, and it equals the list size.
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
        }
        finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if(_logger.isDebugEnabled()) {
            _logger.debug("create() - Final"); 
        }
    }

    /**
     * The pool is resolved on every call: with a datasource id from the inherited getDataSourceId
     * it is the pool for that id, otherwise the default instance. Each method calls this once to
     * borrow a connection and again in finally to free it, so both calls reach the same pool only
     * while the datasource id does not change during the operation.
     */
    protected ConnectionPool getConnectionPool() {

        if ( getDataSourceId() != null ) {
            return ConnectionPool.getInstance( getDataSourceId() );
        }

        ConnectionPool pool = ConnectionPool.getInstance();

        return pool;
    }

    /**
     * Obtem o proximo valor da tabela de sequencia e o incrementa.
     *
     * @param sequenceName um String.
     * @return NEXTVAL.
     * @exception java.sql.SQLException
     */
    protected int generateKey(String sequenceName) throws SQLException {
        // sequenceName is spliced into the SQL text rather than bound, so it must be the name of a
        // table that has a nextval column.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        // Stays -1 when the sequence table has no row; the UPDATE below still runs, changes
        // nothing, and the caller receives -1.
        int result = -1;
        // Holds the connection's original mode. When it was already false, the caller's
        // transaction covers both statements and this method neither commits nor changes the mode.
        boolean autoCommit = false;
        try {
            // Returns the counter value read before the increment, so a value of 41 gives back 41
            // and leaves 42 in the table. The updlock hint keeps the row locked from this read
            // until the transaction ends; on an autocommit connection the read and the UPDATE
            // below run in one transaction, so two callers do not read the same value.
            autoCommit = conn.getAutoCommit();
            if (autoCommit) {
                conn.setAutoCommit(false);
            }
            stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
            rset = stmt.executeQuery();
            if (rset.next()) {
                result = rset.getInt(1);
            }
            updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
            updStmt.executeUpdate();
            // Commits only when this method switched autocommit off itself, so the read and the
            // increment become visible together.
            if (autoCommit) {
                conn.commit();
            }
        }
        finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (updStmt != null) {
                updStmt.close();
            }
            // Restoring autocommit returns the pooled connection in the mode it had when borrowed;
            // the inner finally makes freeConnection run even if that restore throws.
            try {
                if (autoCommit) {
                    conn.setAutoCommit(true);
                }
            }
            finally {
                getConnectionPool().freeConnection(conn);
            }
        }
        return result;
    }
}
