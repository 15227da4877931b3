package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TODomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TODomainDAOPostgreSQLImpl extends TODomainDAO {

    /**
     * Nome da classe.
     */
    private static final String CLASS_NAME = TODomainDAOPostgreSQLImpl.class.getSimpleName();

    /**
     * Objeto logger.
     */
    private static Logger _logger = Logger.getLogger(TODomainDAOPostgreSQLImpl.class.getName());

    public TODomainDAOPostgreSQLImpl() {
        super();
    }

    /**
     * Returns every domain in whatever order the database yields, since the query has no ORDER BY;
     * findAllOrderedByName runs the same select sorted by name.
     */
    @Override
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("findAll() - Inicio");

        // The connection is taken before the try, so if getConnection throws there is nothing to
        // free and the finally block never runs.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Stays empty, never null, when the table has no rows, so callers can iterate the result
        // without a null check.
        List result = new ArrayList();
        ResultSet rset = null;

        try {
            String query = "";
            query += "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO ";
            query += "FROM T_SEC_DOMINIO dominio";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // The two timestamps bracket only executeQuery, so the logged time leaves out fetching
            // and mapping the rows in the loop below.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            TODomain tODomain = null;

            while (rset.next()) {
                tODomain = new TODomain();

                String str = null;
                // Columns are read by position, so index 1 is COD_DOMINIO and 2 is NOM_DOMINIO;
                // reordering the SELECT list would swap id and name silently.
                int index = 1;

                tODomain.setId(rset.getString(index++));
                tODomain.setName(rset.getString(index++));

                result.add(tODomain);
            } // fim do while
        } finally {
            // Closes in reverse order of opening, then returns the connection to the pool; the
            // null checks cover a failure in prepareStatement or executeQuery before these were
            // assigned.
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            // The pool is looked up again here, so it is the same pool the connection came from
            // only while getDataSourceId returns the same value.
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findAll() - Fim");

        return result;
    } // Fim do metodo findAll(

    /**
     * Looks up one domain by exact COD_DOMINIO and returns null when no row matches.
     */
    @Override
    public TODomain findByKey(String id) throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("findByKey() - In?cio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TODomain tODomain = null;
        ResultSet rset = null;

        try {
            String query = "";
            query += "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO ";
            query += "FROM T_SEC_DOMINIO dominio ";
            query += "WHERE dominio.COD_DOMINIO = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            int index = 1;

            // A null id is bound as SQL NULL, and COD_DOMINIO = NULL is never true in SQL, so a
            // null id always finds nothing and the method returns null.
            if (id != null) {
                stmt.setString(index, id);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = '" + id + "'");
            } else {
                stmt.setNull(index, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = 'NULL'");
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            // Reads at most one row; if several rows shared the key, only the first the database
            // returns would be mapped.
            if (rset.next()) {

                tODomain = new TODomain();

                String str = null;

                // index is still 1 here because binding the parameter did not advance it, so this
                // reads column 1 then column 2 as intended.
                tODomain.setId(rset.getString(index++));
                tODomain.setName(rset.getString(index++));
            } // fim do if
        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("findByKey() - Fim");

        return tODomain;
    } // Fim do metodo findByKey(

    /**
     * Same rows as findAll, sorted by NOM_DOMINIO so the list can be shown in name order.
     */
    @Override
    public List findAllOrderedByName() throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("findAllOrderedByName() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try {
            String query = "";
            query += "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO ";
            query += "FROM T_SEC_DOMINIO dominio ";
            // The (1 = 1) condition filters nothing; every row of the table is returned.
            query += "WHERE (1 = 1) ";
            query += "order by dominio.NOM_DOMINIO";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            TODomain tODomain = null;

            while (rset.next()) {

                tODomain = new TODomain();

                String str = null;
                int index = 1;

                tODomain.setId(rset.getString(index++));
                tODomain.setName(rset.getString(index++));

                result.add(tODomain);
            } // fim do while
        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findAllOrderedByName() - Fim");

        return result;
    } // Fim do metodo findAllOrderedByName(

    /**
     * Returns the domains linked to the given login through VW_USUARIO_DOMINIO, ordered by name;
     * the login must also exist in T_SEC_USUARIO, because the join requires a matching user row.
     */
    @Override
    public List findByUser(String login) throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("findByUser() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try {
            String query = "";
            query += "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO ";
            query += "FROM T_SEC_DOMINIO dominio, T_SEC_USUARIO usu, VW_USUARIO_DOMINIO usu_dominio ";
            // The joins are written in the WHERE clause. A domain appears once per matching row of
            // the view, so a login linked twice to the same domain in the view would return that
            // domain twice.
            query += "WHERE usu.COD_LOGIN = usu_dominio.COD_LOGIN AND usu_dominio.COD_DOMINIO = dominio.COD_DOMINIO AND usu.COD_LOGIN = ? ";
            query += "order by dominio.NOM_DOMINIO";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            int index = 1;

            if (login != null) {
                stmt.setString(index, login);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = '" + login + "'");
            } else {
                // With a null login, usu.COD_LOGIN = NULL is never true, so the result is an empty
                // list rather than an error.
                stmt.setNull(index, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = 'NULL'");
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            TODomain tODomain = null;

            while (rset.next()) {

                tODomain = new TODomain();

                String str = null;
                // Resets the shared index for each row. After binding it was still 1, but without
                // the reset the second row would start reading at column 3.
                index = 1;

                tODomain.setId(rset.getString(index++));
                tODomain.setName(rset.getString(index++));

                result.add(tODomain);
            } // fim do while
        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findByUser() - Fim");

        return result;
    } // Fim do metodo findByUser(

    /**
     * Returns every domain not linked to the given login in VW_USUARIO_DOMINIO, ordered by name.
     * This is the complement of findByUser, except that it does not require the login to exist in
     * T_SEC_USUARIO.
     */
    @Override
    public List findNotUser(String login) throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("findNotUser() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try {
            String query = "";
            query += "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO ";
            query += "FROM T_SEC_DOMINIO dominio ";
            // Rules of NOT IN apply. With a null login the subquery matches no row, so every
            // domain is returned. If the subquery returns a NULL COD_DOMINIO for the login, NOT IN
            // is never true and the result is empty.
            query += "WHERE dominio.COD_DOMINIO not in ( ";
            query += "select usu_dominio.COD_DOMINIO ";
            query += "from vw_usuario_dominio usu_dominio " ;
            query += "where usu_dominio.cod_login = ? ";
            query += ") ";
            query += "order by dominio.NOM_DOMINIO" ;

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            int index = 1;

            if (login != null) {
                stmt.setString(index, login);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = '" + login + "'");
            } else {
                // Binding SQL NULL here is what makes a null login yield the full domain list, as
                // traced above.
                stmt.setNull(index, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = 'NULL'");
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            TODomain tODomain = null;

            while (rset.next()) {

                tODomain = new TODomain();

                String str = null;
                // Reset to 1 so each row is read from column 1; index had not moved past 1 during
                // binding.
                index = 1;

                tODomain.setId(rset.getString(index++));
                tODomain.setName(rset.getString(index++));

                result.add(tODomain);
            } // fim do while
        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findNotUser() - Fim");

        return result;
    } // Fim do metodo findNotUser(

    /**
     * Finds one domain whose name matches the argument case-insensitively. The argument is a LIKE
     * pattern, so % and _ act as wildcards and an argument such as "adm%" can match several rows.
     */
    @Override
    public TODomain findByName(String nome) throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("findByName() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TODomain tODomain = null;
        ResultSet rset = null;

        try {
            String query = "";
            query += "SELECT dominio.COD_DOMINIO, dominio.NOM_DOMINIO ";
            query += "FROM T_SEC_DOMINIO dominio ";
            // Both sides are upper-cased, so "admin" and "ADMIN" match the same rows; the column
            // is unqualified but resolves to the single table in FROM.
            query += "WHERE UPPER(NOM_DOMINIO) LIKE UPPER(?)";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            int index = 1;

            if (nome != null) {
                stmt.setString(index, nome);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = '" + nome + "'");
            } else {
                // A null name compares LIKE against NULL, which matches no row, so the method
                // returns null.
                stmt.setNull(index, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = 'NULL'");
            }

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            // Only the first matching row is mapped. Without an ORDER BY, which row comes first
            // among several matches is up to the database.
            if (rset.next()) {

                tODomain = new TODomain();

                String str = null;
                index = 1;

                tODomain.setId(rset.getString(index++));
                tODomain.setName(rset.getString(index++));
            } // fim do if
        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("findByName() - Fim");

        return tODomain;
    } // Fim do metodo findByName(

    /**
     * Deletes the row whose COD_DOMINIO equals the object's id; only the id is used, the name is
     * ignored.
     */
    @Override
    public void delete(TODomain transferObject) throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            String statement = "DELETE FROM T_SEC_DOMINIO WHERE COD_DOMINIO = ?";
            if (_logger.isDebugEnabled())
                _logger.debug("delete statement = " + statement);

            stmt = conn.prepareStatement(statement);

            int index = 1;

            // A null id binds SQL NULL, which matches no row, so the delete then affects nothing
            // and raises no error.
            if (!transferObject.isIdNull()) {
                stmt.setString(index, transferObject.getId());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = '" + transferObject.getId() + "'");
            } else {
                stmt.setNull(index, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = 'NULL'");
            }

            long initTime = System.currentTimeMillis();
            // The affected-row count is discarded, so deleting an id that does not exist passes
            // silently.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");
    } // Fim do metodo delete(TODomain

    /**
     * Deletes each listed domain with one prepared statement on one connection. The method does no
     * commit or rollback itself, so whether earlier deletes persist after a later one fails
     * depends on the connection's commit mode.
     */
    @Override
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Prepared once and re-executed per element; each iteration overwrites the single
        // parameter before executing.
        String statement = "DELETE FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ?";
        if (_logger.isDebugEnabled())
            _logger.debug("delete statement = " + statement);

        try {
            stmt = conn.prepareStatement(statement);

            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                TODomain transferObject = (TODomain) transferObjectIterator.next();

                int index = 1;

                if (!transferObject.isIdNull()) {
                    stmt.setString(index, transferObject.getId());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + index + " = '" + transferObject.getId() + "'");
                } else {
                    stmt.setNull(index, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + index + " = 'NULL'");
                }

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            }

            // Logs the list size, not the rows actually deleted; for three ids of which one is
            // absent, it still reports 3.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros apagados.");
        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");
    } // Fim do metodo delete(List

    /**
     * Overwrites NOM_DOMINIO for the row with the object's id; a null name is stored as NULL
     * rather than skipped.
     */
    @Override
    public void update(TODomain transferObject) throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            // Parameter order differs from the INSERT: the name is parameter 1 and the id, in the
            // WHERE clause, is parameter 2.
            String statement = "UPDATE T_SEC_DOMINIO SET NOM_DOMINIO = ? WHERE COD_DOMINIO = ?";
            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);

            int index = 1;

            if (!transferObject.isNameNull()) {
                stmt.setString(index, transferObject.getName());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = '" + transferObject.getName() + "'");
            } else {
                stmt.setNull(index, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = 'NULL'");
            }

            // Moves from the SET parameter (1) to the WHERE parameter (2); leaving this out would
            // bind the id over the name and leave parameter 2 unset.
            index++;

            if (!transferObject.isIdNull()) {
                stmt.setString(index, transferObject.getId());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = '" + transferObject.getId() + "'");
            } else {
                stmt.setNull(index, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = 'NULL'");
            }

            long initTime = System.currentTimeMillis();
            // The count is ignored, so an object whose id has no row, or a null id, updates
            // nothing without any error.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
    } // Fim do metodo update(TODomain

    /**
     * Applies the single-object update to each listed domain with one statement and connection, in
     * list order, with no commit or rollback done here.
     */
    @Override
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "UPDATE T_SEC_DOMINIO dominio SET NOM_DOMINIO = ? WHERE dominio.COD_DOMINIO = ?";

        try {
            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);

            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                TODomain transferObject = (TODomain) transferObjectIterator.next();

                // Declared inside the loop, so it starts at 1 for every element and the name and
                // id land on parameters 1 and 2 each time.
                int index = 1;

                if (!transferObject.isNameNull()) {
                    stmt.setString(index, transferObject.getName());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + index + " = '" + transferObject.getName() + "'");
                } else {
                    stmt.setNull(index, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + index + " = 'NULL'");
                }

                index++;

                if (!transferObject.isIdNull()) {
                    stmt.setString(index, transferObject.getId());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + index + " = '" + transferObject.getId() + "'");
                } else {
                    stmt.setNull(index, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + index + " = 'NULL'");
                }

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            }

            // Reports how many elements were processed, not how many rows the updates changed.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros atualizados.");
        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
    } // Fim do metodo update(List

    /**
     * Inserts one domain. When the object has no id, one is drawn from sequence SQ_DOMINIO and
     * stored into the object before the insert.
     */
    @Override
    public void create(TODomain transferObject) throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        PreparedStatement stmt = null;

        // The generated id is written back into the caller's object before the insert, so the
        // caller can read it afterwards. If the sequence query yields no row, the id becomes "-1".
        if (transferObject.isIdNull()) {
            transferObject.setId(String.valueOf(generateKey("SQ_DOMINIO")));
        } // fim do if (transferObject.isIdNull())...

        // Taken only after generateKey has returned its own connection to the pool, so this method
        // never holds two pooled connections at once.
        Connection conn = getConnectionPool().getConnection();
        try {
            // Column order is id then name, matching the bind order below: parameter 1 is the id
            // and parameter 2 the name.
            String statement = "INSERT INTO T_SEC_DOMINIO(COD_DOMINIO, NOM_DOMINIO) VALUES (?, ? )";
            if (_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);

            stmt = conn.prepareStatement(statement);

            int index = 1;

            if (!transferObject.isIdNull()) {
                stmt.setString(index, transferObject.getId());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = '" + transferObject.getId() + "'");
            } else {
                // Reached only when the caller's id was null and could not be set, since a
                // generated id has already been stored above; the insert then sends a NULL key.
                stmt.setNull(index, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = 'NULL'");
            }

            index++;

            if (!transferObject.isNameNull()) {
                stmt.setString(index, transferObject.getName());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = '" + transferObject.getName() + "'");
            } else {
                stmt.setNull(index, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro " + index + " = 'NULL'");
            }

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("create() - Final");
    } // Fim do metodo create(TODomain

    /**
     * Inserts each listed domain in order with one prepared statement, generating a key for every
     * element whose id is null and writing it back into that element.
     */
    @Override
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "INSERT INTO T_SEC_DOMINIO(COD_DOMINIO, NOM_DOMINIO) VALUES (?, ? )";

        try {
            if (_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);

            stmt = conn.prepareStatement(statement);

            for (Iterator transferObjectIterator = transferObjectList.iterator(); transferObjectIterator.hasNext(); ) {
                TODomain transferObject = (TODomain) transferObjectIterator.next();

                // Runs while this method still holds its own connection, so each generated key
                // borrows a second pooled connection for the duration of generateKey.
                if (transferObject.isIdNull()) {
                    // A key is drawn per element, so a list of five id-less domains takes five
                    // sequence values even if a later insert fails.
                    transferObject.setId(String.valueOf(generateKey("SQ_DOMINIO")));
                } // fim do if (transferObject.isIdNull())...

                int index = 1;

                if (!transferObject.isIdNull()) {
                    stmt.setString(index, transferObject.getId());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + index + " = '" + transferObject.getId() + "'");
                } else {
                    stmt.setNull(index, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + index + " = 'NULL'");
                }

                index++;

                if (!transferObject.isNameNull()) {
                    stmt.setString(index, transferObject.getName());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + index + " = '" + transferObject.getName() + "'");
                } else {
                    stmt.setNull(index, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro " + index + " = 'NULL'");
                }

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");

            }

            // Logs the list size as the count of created rows; it is reached only when every
            // insert succeeded.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros criados.");
        } finally {
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("create() - Final");
    } // Fim do metodo create(List

    /**
     * Chooses the pool on each call: the named pool when getDataSourceId is not null, otherwise
     * the default instance. getConnection and freeConnection both go through here, so the data
     * source id must not change while a connection is out.
     */
    protected ConnectionPool getConnectionPool() {
        ConnectionPool pool = null;

        if (getDataSourceId() != null)
            pool = ConnectionPool.getInstance(getDataSourceId());
        else
            pool = ConnectionPool.getInstance();

        return pool;
    } // fim do metodo getConnectionPool()

    /**
     * Returns the next value of the named PostgreSQL sequence, using and freeing its own pooled
     * connection. Each call advances the sequence, and the value is not given back if the caller's
     * insert later fails.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;

        // Returned unchanged when the query yields no row, which is how create ends up with the id
        // "-1".
        int result = -1;

        try {
            // The sequence name is concatenated into the SQL text, not bound as a parameter,
            // because the name goes inside the nextval string literal.
            stmt = conn.prepareStatement("SELECT nextval('" + sequenceName + "');");

            rset = stmt.executeQuery();

            if (rset.next()) {
                // Read as an int from the single result column.
                result = rset.getInt(1);
            } // fim do if (rset.next())...
        } finally {
            if (rset != null)
                rset.close();
            if (stmt != null)
                stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        return result;
    } // fim do metodo generateKey()
} // fim da classe
