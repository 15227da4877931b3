/*
 * Reads and writes rows of the T_SEC_CONTEXT table, each mapped to a TOContext with an integer id
 * (IDE_CONTEXT) and a name (NOM_CONTEXT), using JDBC statements over connections borrowed from a
 * ConnectionPool. Every public method follows the same sequence: borrow a connection through
 * getConnectionPool, prepare a statement, bind parameters with setNull for absent values, time and
 * run it, then close the result set and statement and return the connection in a finally block.
 * The list variants prepare one statement and reuse it for all elements, rebinding its parameters
 * each time. The create methods fill missing ids from the SQ_CONTEXT sequence through generateKey
 * before inserting.
 */
package br.com.torririo.caf.security.auth.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.impl.TOContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Implementação dependente de banco de dados para acesso aos dados da tabela
 * <code>T_SEC_CONTEXT</code>.</p>
 *
 */
public class TOContextDAOOracleImpl extends TOContextDAO {
    /**
     * O nome da classe.
     */
    private static final String CLASS_NAME = "TOContextDAOOracleImpl";

    /**
     * O Logger para esta classe.
     */
    private static Logger _logger =
        Logger.getLogger(TOContextDAOOracleImpl.class.getName());

    /**
     * findAll (consulta geral)
     */
    public List findAll() throws Exception {
        // The isDebugEnabled guards around every debug call keep the string concatenations from
        // being built when debug logging is off; the same pattern repeats in each method of this
        // class.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }

        // The connection is borrowed before the try, and the finally block hands it back through
        // freeConnection whether the query succeeds or throws; getConnectionPool is resolved again
        // there, choosing the pool by the same data source id rule.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;

        try {
            String query =
                "SELECT T_SEC_CONTEXT.IDE_CONTEXT, T_SEC_CONTEXT.NOM_CONTEXT" +
                " FROM T_SEC_CONTEXT T_SEC_CONTEXT";

            // The SQL text is logged before it is prepared, so a failing prepareStatement still
            // leaves the query in the debug log.
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            // Only executeQuery is timed and the elapsed milliseconds logged at debug level;
            // statement preparation and row mapping are not included in that figure.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " +
                    (endTime - initTime) + " ms");
            }

            TOContext tOContext = null;

            // Each row becomes a new TOContext added in the order the database returns it; the
            // query has no ORDER BY, so that order is not fixed. With no rows the method returns
            // an empty list, never null.
            while (rset.next()) {
                tOContext = new TOContext();
                String str = null;

                // getInt returns 0 for SQL NULL, so the column is first checked with getObject; a
                // row whose IDE_CONTEXT is NULL leaves setId uncalled instead of storing an id of
                // 0.
                if (null != rset.getObject(1)) {
                    tOContext.setId(rset.getInt(1));
                }

                tOContext.setNomContext(rset.getString(2));

                result.add(tOContext);
            }
        } finally {
            // Closing runs in reverse order of opening: result set, then statement, then the
            // connection goes back to the pool, so the pooled connection is not handed on with
            // this query's cursor still open.
            if (rset != null) {
                rset.close();
            }

            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }

        return result;
    }

    /**
     * findByKey (consulta por chave primaria)
     */
    public TOContext findByKey(int id) throws Exception {
        // Looks up one row by IDE_CONTEXT and returns null when none matches, since tOContext is
        // only created inside the rset.next() branch.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOContext tOContext = null;
        ResultSet rset = null;

        try {
            String query =
                "SELECT T_SEC_CONTEXT.IDE_CONTEXT, T_SEC_CONTEXT.NOM_CONTEXT" +
                " FROM T_SEC_CONTEXT T_SEC_CONTEXT" +
                " WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);
            // The id is bound as a parameter, so for id 42 the query runs as WHERE IDE_CONTEXT =
            // 42 without the value being spliced into the SQL text.
            stmt.setInt(1, id);

            if (_logger.isDebugEnabled()) {
                _logger.debug("Parametro 1 = '" + id + "'");
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " +
                    (endTime - initTime) + " ms");
            }

            // Only the first row is read; if more than one row matched, the rest would be ignored.
            // The column mapping is the same as in findAll.
            if (rset.next()) {
                tOContext = new TOContext();
                String str = null;

                if (null != rset.getObject(1)) {
                    tOContext.setId(rset.getInt(1));
                }

                tOContext.setNomContext(rset.getString(2));
            }
        } finally {
            if (rset != null) {
                rset.close();
            }

            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - Fim");
        }

        return tOContext;
    }

    /**
     * Obtém o transfer object através do nome do contexto.
     *
     * @param contextID o nome do contexto a ser consultado.
     *
     * @return um transfer object correspondente aos parâmetros passados ou nulo
     * quando não encontrado.
     *
     * @throws Exception caso ocorra algum erro.
     */
    public TOContext findByContext(String contextID)
        throws Exception {
        // Same shape as findByKey, but the key is the context name in NOM_CONTEXT; the returned
        // object carries both the id and the name from the row found.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByContext() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOContext tOContext = null;
        ResultSet rset = null;

        try {
            String query =
                "SELECT T_SEC_CONTEXT.IDE_CONTEXT, T_SEC_CONTEXT.NOM_CONTEXT" +
                " FROM T_SEC_CONTEXT T_SEC_CONTEXT" +
                " WHERE T_SEC_CONTEXT.NOM_CONTEXT = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " + query);
            }

            stmt = conn.prepareStatement(query);

            // A null contextID is bound as SQL NULL of type VARCHAR; because an equality
            // comparison with NULL is never true in SQL, such a call matches no row and the method
            // returns null.
            if (contextID != null) {
                stmt.setString(1, contextID);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + contextID + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " +
                    (endTime - initTime) + " ms");
            }

            // As with findByKey, if several rows share the same name only the first one the
            // database returns is mapped.
            if (rset.next()) {
                tOContext = new TOContext();
                String str = null;

                if (null != rset.getObject(1)) {
                    tOContext.setId(rset.getInt(1));
                }

                tOContext.setNomContext(rset.getString(2));
            }
        } finally {
            if (rset != null) {
                rset.close();
            }

            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByContext() - Fim");
        }

        return tOContext;
    }

    /**
     * delete
     */
    public void delete(TOContext transferObject) throws Exception {
        // Deletes the row whose IDE_CONTEXT equals the transfer object's id; the name field of the
        // object is not used.
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            String statement =
                "DELETE FROM T_SEC_CONTEXT T_SEC_CONTEXT" +
                " WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            // getId returns an object whose intValue is taken, so the null check comes first; a
            // null id is bound as SQL NULL, which matches no row, and the delete then affects
            // nothing.
            if (!transferObject.isIdNull()) {
                stmt.setInt(1, transferObject.getId().intValue());

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" +
                        transferObject.getId().intValue() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.INTEGER);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            long initTime = System.currentTimeMillis();

            // The affected-row count from executeUpdate is not read, so deleting an id that has no
            // row finishes without error.
            stmt.executeUpdate();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " +
                    (endTime - initTime) + " ms");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }

    /**
     * delete (remocao de uma lista de objetos)
     */
    public void delete(List transferObjectList) throws Exception {
        // Removes each element of the list by id with one prepared statement created before the
        // loop; each element causes its own executeUpdate, with no batching.
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The statement text is built and logged outside the try, once for the whole list rather
        // than per element.
        String statement =
            "DELETE FROM T_SEC_CONTEXT T_SEC_CONTEXT" +
            " WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement);
        }

        try {
            stmt = conn.prepareStatement(statement);

            TOContext transferObject;
            Iterator transferObjectIterator = transferObjectList.iterator();

            // Elements are cast to TOContext, so the list must hold only TOContext objects; any
            // other type raises ClassCastException at that element, after the earlier elements'
            // deletes were already executed, and the finally block still releases the statement
            // and connection.
            while (transferObjectIterator.hasNext()) {
                transferObject = (TOContext) transferObjectIterator.next();

                if (!transferObject.isIdNull()) {
                    stmt.setInt(1, transferObject.getId().intValue());

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" +
                            transferObject.getId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                long initTime = System.currentTimeMillis();

                stmt.executeUpdate();

                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " +
                        (endTime - initTime) + " ms");
                }
            }

            // The logged count is the size of the list, not the number of rows the database
            // reports deleted. An empty list prepares the statement, runs nothing and logs 0.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }

    /**
     * update (atualizacao)
     */
    public void update(TOContext transferObject) throws Exception {
        // Rewrites NOM_CONTEXT for the row identified by the object's id; the id column itself is
        // never changed by this statement.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            String statement =
                "UPDATE T_SEC_CONTEXT T_SEC_CONTEXT SET" +
                " NOM_CONTEXT = ?" +
                " WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";

            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            // Parameter 1 is the new name and parameter 2 the id, following the placeholder order
            // in the SQL. For id 7 and name ADMIN the statement runs as SET NOM_CONTEXT = 'ADMIN'
            // WHERE IDE_CONTEXT = 7; a null name stores NULL in the column.
            if (!transferObject.isNomContextNull()) {
                stmt.setString(1, transferObject.getNomContext());

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" +
                        transferObject.getNomContext() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            if (!transferObject.isIdNull()) {
                stmt.setInt(2, transferObject.getId().intValue());

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" +
                        transferObject.getId().intValue() + "'");
                }
            } else {
                stmt.setNull(2, java.sql.Types.INTEGER);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }

            long initTime = System.currentTimeMillis();

            // As in delete, the update count is ignored, so an id with no matching row is skipped
            // without any error.
            stmt.executeUpdate();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " +
                    (endTime - initTime) + " ms");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }

    /**
     * update (atualizacao de objetos contidos em uma lista)
     */
    public void update(List transferObjectList) throws Exception {
        // Applies the same update as the single-object variant to each list element in turn,
        // reusing one prepared statement across iterations.
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        String statement =
            "UPDATE T_SEC_CONTEXT T_SEC_CONTEXT SET" +
            " NOM_CONTEXT = ?" +
            " WHERE T_SEC_CONTEXT.IDE_CONTEXT = ?";

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            TOContext transferObject;
            Iterator transferObjectIterator = transferObjectList.iterator();

            // Both parameters are rebound on every pass, so no value from the previous element
            // carries over; each executeUpdate runs on its own, and a failure stops the loop with
            // earlier updates already executed.
            while (transferObjectIterator.hasNext()) {
                transferObject = (TOContext) transferObjectIterator.next();

                if (!transferObject.isNomContextNull()) {
                    stmt.setString(1, transferObject.getNomContext());

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" +
                            transferObject.getNomContext() + "'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                if (!transferObject.isIdNull()) {
                    stmt.setInt(2, transferObject.getId().intValue());

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" +
                            transferObject.getId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(2, java.sql.Types.INTEGER);

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }

                long initTime = System.currentTimeMillis();

                stmt.executeUpdate();

                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " +
                        (endTime - initTime) + " ms");
                }
            }

            // The logged figure is the list size, not the number of rows actually changed.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }

    /**
     * create (inclusao)
     */
    public void create(TOContext transferObject) throws Exception {
        // Inserts one row, filling a missing id from the SQ_CONTEXT sequence first; the generated
        // id is stored back into the caller's object, so the caller can read it after the call
        // returns.
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        PreparedStatement stmt = null;

        // Key generation runs before this method borrows its own connection, so the connection
        // generateKey used has already been freed and only one pool connection is in use at a time
        // here.
        if (transferObject.isIdNull()) {
            transferObject.setId(generateKey("SQ_CONTEXT"));
        }

        Connection conn = this.getConnectionPool().getConnection();
        try {
            String statement =
                "INSERT INTO T_SEC_CONTEXT(IDE_CONTEXT, NOM_CONTEXT)" +
                " VALUES (?, ? )";

            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            // The NULL branch binds only if the id is still null after the generation step above;
            // for a generated key such as 15 the row is inserted with IDE_CONTEXT 15.
            if (!transferObject.isIdNull()) {
                stmt.setInt(1, transferObject.getId().intValue());

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" +
                        transferObject.getId().intValue() + "'");
                }
            } else {
                stmt.setNull(1, java.sql.Types.INTEGER);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }

            // Parameter order here is id first, then name, matching the column list of the INSERT,
            // unlike update where the name comes first.
            if (!transferObject.isNomContextNull()) {
                stmt.setString(2, transferObject.getNomContext());

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" +
                        transferObject.getNomContext() + "'");
                }
            } else {
                stmt.setNull(2, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }

            long initTime = System.currentTimeMillis();

            stmt.executeUpdate();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " +
                    (endTime - initTime) + " ms");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
        }
    }

    /**
     * create (inclusao de objetos contidos em uma lista)
     */
    public void create(List transferObjectList) throws Exception {
        // Inserts every list element through one prepared statement, generating a key from
        // SQ_CONTEXT for each element that has no id and writing it back into that element.
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement =
            "INSERT INTO T_SEC_CONTEXT(IDE_CONTEXT, NOM_CONTEXT)" +
            " VALUES (?, ? )";

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            TOContext transferObject;
            Iterator transferObjectIterator = transferObjectList.iterator();

            while (transferObjectIterator.hasNext()) {
                transferObject = (TOContext) transferObjectIterator.next();

                // Keys are drawn one at a time inside the loop, so a list of three id-less objects
                // consumes three sequence values, each assigned just before its own insert.
                if (transferObject.isIdNull()) {
                    transferObject.setId(generateKey("SQ_CONTEXT"));
                }

                if (!transferObject.isIdNull()) {
                    stmt.setInt(1, transferObject.getId().intValue());

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" +
                            transferObject.getId().intValue() + "'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.INTEGER);

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                if (!transferObject.isNomContextNull()) {
                    stmt.setString(2, transferObject.getNomContext());

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" +
                            transferObject.getNomContext() + "'");
                    }
                } else {
                    stmt.setNull(2, java.sql.Types.VARCHAR);

                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }

                long initTime = System.currentTimeMillis();

                stmt.executeUpdate();

                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " +
                        (endTime - initTime) + " ms");
                }
            }

            // The count logged is the list size; an empty list prepares the statement and inserts
            // nothing.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
        }
    }

    // //////////////////////////////////////////////////////////////////////
    // Metodos auxiliares
    // //////////////////////////////////////////////////////////////////////

    /**
     * Obtém a instância do pool de conexões.
     */
    protected ConnectionPool getConnectionPool() {
        // getDataSourceId is inherited; when it is set, the pool ConnectionPool.getInstance
        // returns for that id is used, otherwise the default pool from the no-argument
        // getInstance. Every DAO method calls this both to borrow and to free a connection.
        if (this.getDataSourceId() != null) {
            return ConnectionPool.getInstance(this.getDataSourceId());
        } else {
            ConnectionPool pool = ConnectionPool.getInstance();

            return pool;
        }
    }

    /**
     * Gera identificadores exclusivos, atraves do nome da sequence.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        // Borrows its own pool connection, so the list create() holds two connections at once while
        // a key is generated.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // result stays -1 if the query returns no row, and that -1 is what the caller receives as
        // the key.
        int result = -1;

        try {
            // JDBC placeholders cannot stand for object names, so the sequence name is
            // concatenated into the SQL text; selecting nextval from Oracle's one-row DUAL table
            // returns exactly one new value per call.
            String query = "SELECT " + sequenceName + ".nextval FROM dual";
            stmt = conn.prepareStatement(query);
            if (_logger.isDebugEnabled()) {
             _logger.debug("Obtendo-se sequence: " + query);
            }
            rset = stmt.executeQuery();

            if (rset.next()) {
                result = rset.getInt(1);
            }
        } finally {
            if (rset != null) {
                rset.close();
            }

            if (stmt != null) {
                stmt.close();
            }

            // The connection goes back to the pool before the key is returned, so once this method
            // returns it no longer holds any pool connection.
            this.getConnectionPool().freeConnection(conn);
        }

        return result;
    }
}
