package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TODomain;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TODomainDAOCacheImpl extends TODomainDAO {

    private final static String CLASS_NAME = "TODomainDAOCacheImpl";
    /**
     * One logger shared by all instances; every debug message is built only after isDebugEnabled,
     * so the string concatenation is skipped entirely when debug logging is off.
     */
    private static Logger _logger = Logger.getLogger(TODomainDAOCacheImpl.class.getName());

    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }
        // The connection is taken before the try block, so if getConnection throws there is
        // nothing to free; from this point on the finally block is what returns it to the pool,
        // including when prepareStatement or executeQuery throws.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;

        try {

            String query = "SELECT " + 
                        "dominio.COD_DOMINIO, dominio.NOM_DOMINIO " + 
                        "FROM T_SEC_DOMINIO dominio"

;

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = "+query);
             }
            // The SQL is fixed text with nothing concatenated into it, and this query has no
            // parameters to bind.
            stmt = conn.prepareStatement(query);

            // Timing brackets only executeQuery, so the logged milliseconds exclude fetching and
            // mapping the rows in the loop below.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
            }
            TODomain domain = null;

            // Columns are read by position: 1 is COD_DOMINIO into the id and 2 is NOM_DOMINIO into
            // the name, matching the SELECT list; reordering the SELECT columns means changing
            // these indexes too.
            while (rset.next()) {
                domain = new TODomain();

                String domainName = null;

                    domain.setId(rset.getString(1));
                    domain.setName(rset.getString(2));
                result.add(domain);
            }

        } finally {
            // Cleanup runs result set, then statement, then frees the connection, so the
            // connection goes back to the pool only after the objects created on it are closed.
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size()+" registros retornados.");
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }

        return result;
    }

    /**
     * Looks up one domain by COD_DOMINIO and returns it, or null when no row matches.
     */
    public TODomain findByKey(String id) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TODomain domain = null;
        ResultSet rset = null;

        try {

            String query = "SELECT " + 
                        "dominio.COD_DOMINIO, dominio.NOM_DOMINIO " + 
                        "FROM T_SEC_DOMINIO dominio " + 
                        "WHERE dominio.COD_DOMINIO = ?"

;

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = "+query);
            }
            stmt = conn.prepareStatement(query);

            // A null id is bound as SQL NULL; because COD_DOMINIO = NULL is never true in SQL,
            // findByKey(null) returns null instead of throwing.
            if (id != null) {
                stmt.setString(1, id);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '"+id+"'");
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
                _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
            }
            // Only the first row is read; any further rows sharing the same key are ignored.
            if (rset.next()) {
                domain = new TODomain();

                String domainName = null;
                domain.setId(rset.getString(1));
                domain.setName(rset.getString(2));
            }

        } finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - Fim");
        }

        return domain;
    }

    /**
     * Returns the same rows as findAll but sorted by NOM_DOMINIO; the WHERE (1 = 1) clause is
     * always true and filters nothing.
     */
    public List findAllOrderedByName() throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAllOrderedByName() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try {

            String query = "SELECT " + 
                        "dominio.COD_DOMINIO, dominio.NOM_DOMINIO " + 
                        "FROM T_SEC_DOMINIO dominio " + 
                        "WHERE (1 = 1) order by dominio.NOM_DOMINIO"

;

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = "+query);
             }
            stmt = conn.prepareStatement(query);

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
            }
            TODomain domain = null;

            while (rset.next()) {
                domain = new TODomain();

                String domainName = null;

                    domain.setId(rset.getString(1));
                    domain.setName(rset.getString(2));
                result.add(domain);
            }

        } finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size()+" registros retornados.");
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAllOrderedByName() - Fim");
        }

        return result;
    }

    /**
     * Returns the domains linked to a login through the VW_USUARIO_DOMINIO view, joined to
     * T_SEC_USUARIO so the login must also exist in the user table, sorted by domain name.
     */
    public List findByUser(String login) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByUser() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try {

            String query = "SELECT " + 
                        "dominio.COD_DOMINIO, dominio.NOM_DOMINIO " + 
                        "FROM T_SEC_DOMINIO dominio, T_SEC_USUARIO usu, VW_USUARIO_DOMINIO usu_dominio " + 
                        "WHERE usu.COD_LOGIN = usu_dominio.COD_LOGIN AND usu_dominio.COD_DOMINIO = dominio.COD_DOMINIO AND usu.COD_LOGIN = ? order by dominio.NOM_DOMINIO"

;

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = "+query);
            }
            stmt = conn.prepareStatement(query);

            // With a null login the comparison usu.COD_LOGIN = NULL is never true, so the result
            // is an empty list.
            if (login != null) {
                stmt.setString(1, login);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '"+login+"'");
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
                _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
            }
            TODomain domain = null;

            while (rset.next()) {
                domain = new TODomain();

                String domainName = null;

                            domain.setId(rset.getString(1));
                            domain.setName(rset.getString(2));
                result.add(domain);
            }

        } finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size()+" registros retornados.");
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByUser() - Fim");
        }

        return result;
    }

    /**
     * Complement of findByUser: the domains whose code does not appear in the view for this login,
     * sorted by name. Unlike findByUser it does not consult T_SEC_USUARIO, so a login with no rows
     * in the view yields every domain.
     */
    public List findNotUser(String login) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findNotUser() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try {

            String query = "SELECT " + 
                        "dominio.COD_DOMINIO, dominio.NOM_DOMINIO " + 
                        "FROM T_SEC_DOMINIO dominio " + 
                        "WHERE dominio.COD_DOMINIO not in ( select usu_dominio.COD_DOMINIO " + 
                                            "from vw_usuario_dominio usu_dominio " + 
                                            "where usu_dominio.cod_login = ? ) order by dominio.NOM_DOMINIO"

;

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = "+query);
            }
            stmt = conn.prepareStatement(query);

            // A null login makes the subquery return no rows, and NOT IN over an empty set is
            // true, so every domain is returned. By SQL rules, if the subquery ever returned a
            // NULL COD_DOMINIO, NOT IN would match no row at all.
            if (login != null) {
                stmt.setString(1, login);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '"+login+"'");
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
                _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
            }
            TODomain domain = null;

            while (rset.next()) {
                domain = new TODomain();

                String domainName = null;

                            domain.setId(rset.getString(1));
                            domain.setName(rset.getString(2));
                result.add(domain);
            }

        } finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size()+" registros retornados.");
        }
        if (_logger.isDebugEnabled()) {
            _logger.debug("findNotUser() - Fim");
        }

        return result;
    }

    /**
     * Case-insensitive LIKE match on NOM_DOMINIO returning the first matching domain, or null if
     * none. The caller's text may carry wildcards: with nome 'fin%' both sides are upper-cased, so
     * a stored name 'Financeiro' compares as 'FINANCEIRO' LIKE 'FIN%' and matches.
     */
    public TODomain findByName(String nome) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByName() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TODomain domain = null;
        ResultSet rset = null;

        try {

            String query = "SELECT " + 
                        "dominio.COD_DOMINIO, dominio.NOM_DOMINIO " + 
                        "FROM T_SEC_DOMINIO dominio " + 
                        "WHERE UPPER(NOM_DOMINIO) LIKE UPPER(?)"

;

            if (_logger.isDebugEnabled()) {
                _logger.debug("query = "+query);
            }
            stmt = conn.prepareStatement(query);

            if (nome != null) {
                // The value reaches LIKE as is, so text without wildcards behaves as an exact
                // case-insensitive match: 'rh' matches 'RH' but not 'RH2'.
                stmt.setString(1, nome);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '"+nome+"'");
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
                _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
            }
            // A pattern can match several names and the query has no ORDER BY, so which match
            // comes first is up to the database.
            if (rset.next()) {
                domain = new TODomain();

                String domainName = null;
                domain.setId(rset.getString(1));
                domain.setName(rset.getString(2));
            }

        } finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByName() - Fim");
        }

        return domain;
    }

    /**
     * Deletes the row whose COD_DOMINIO equals the object's id; the update count from
     * executeUpdate is not checked, so a missing row is not reported.
     */
    public void delete(TODomain transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {
            String statement = "DELETE FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ?"

;

            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = "+statement);
            }
            stmt = conn.prepareStatement(statement);

            // A null id is bound as SQL NULL, which matches no row, so nothing is deleted. A null
            // transferObject throws here, inside the try, so the connection is still freed.
            if (!transferObject.isIdNull()) {
                stmt.setString(1, transferObject.getId());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '"+transferObject.getId()+"'");
                }
             } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
             }

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }

    /**
     * Deletes each listed domain by id using one prepared statement and one connection, issuing
     * one executeUpdate per element in list order.
     */
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        String statement = "DELETE FROM T_SEC_DOMINIO dominio WHERE dominio.COD_DOMINIO = ?";

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = "+statement);
        }

        try {
            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();
            TODomain transferObject = null;

            while (transferObjectIterator.hasNext()) {
                transferObject = (TODomain) transferObjectIterator.next();

                if (!transferObject.isIdNull()) {
                    stmt.setString(1, transferObject.getId());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '"+transferObject.getId()+"'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
                }
            }//while
            // The logged count is the list size, not the number of rows the database reported as
            // deleted; an empty list runs no statement and logs 0.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size()+" registros apagados.");
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }
    }

    /**
     * Sets NOM_DOMINIO for the row identified by the object's id; a null name is written as NULL,
     * and a null id updates nothing.
     */
    public void update(TODomain transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try {

            String statement = "UPDATE T_SEC_DOMINIO SET " + 
                        "NOM_DOMINIO = ? " + 
                        "WHERE COD_DOMINIO = ?"

;

            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = "+statement);
            }
            stmt = conn.prepareStatement(statement);

                // Parameter 1 is the name and parameter 2 the id, following the order of the
                // placeholders in SET and then WHERE; swapping them would write the id into the
                // name column and look the row up by its name.
                if (!transferObject.isNameNull()) {
                    stmt.setString(1, transferObject.getName());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '"+transferObject.getName()+"'");
                    }
                 } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                 }

            if (!transferObject.isIdNull()) {
                stmt.setString(2, transferObject.getId());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '"+transferObject.getId()+"'");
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
                _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }

    /**
     * Applies the same update to each element in turn over one connection and one prepared
     * statement, rebinding both parameters for every element so no value carries over from the
     * previous one.
     */
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String statement = "UPDATE T_SEC_DOMINIO dominio SET NOM_DOMINIO = ? WHERE dominio.COD_DOMINIO = ?";
        try {

            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = "+statement);
            }
            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();
            TODomain transferObject = null;
            while (transferObjectIterator.hasNext()) {
                transferObject = (TODomain) transferObjectIterator.next();
                if (!transferObject.isNameNull()) {
                    stmt.setString(1, transferObject.getName());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '"+transferObject.getName()+"'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                if (!transferObject.isIdNull()) {
                    stmt.setString(2, transferObject.getId());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '"+transferObject.getId()+"'");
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
                    _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
                }
            }//while
            // As in the delete variant, the count logged is the list size, not the number of rows
            // actually changed.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size()+" registros atualizados.");
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }
    }

    /**
     * Inserts one domain. When the object has no id, a new one is generated and stored back into
     * the caller's object, so after the call the caller can read the id that was inserted.
     */
    public void create(TODomain transferObject) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
        PreparedStatement stmt = null;
        if (transferObject.isIdNull()) {
            // Key generation runs before this method borrows its own connection; generateKey takes
            // and frees a connection itself, so only one pooled connection is in use at a time
            // here. Example: if the key query yields 42, the id becomes the string "42".
            transferObject.setId(String.valueOf(generateKey("SQ_DOMINIO")));
        }
        Connection conn = getConnectionPool().getConnection();
        try {

            String statement = "INSERT INTO T_SEC_DOMINIO(" +
                                    "COD_DOMINIO, NOM_DOMINIO"+
                                ") VALUES (" +
                                    "?, ?"+
                    " )";

            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = "+statement);
            }
            stmt = conn.prepareStatement(statement);

            // The NULL branch is reached only if the id is still null after the generation step
            // above.
            if (!transferObject.isIdNull()) {
                stmt.setString(1, transferObject.getId());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '"+transferObject.getId()+"'");
                }
             } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
             }

            if (!transferObject.isNameNull()) {
                stmt.setString(2, transferObject.getName());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '"+transferObject.getName()+"'");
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
                _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
            }

        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
        }
    }

    /**
     * Inserts each listed domain with one prepared statement, generating an id for any element
     * that lacks one and writing it back into that element.
     */
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        String statement = "INSERT INTO T_SEC_DOMINIO(COD_DOMINIO, NOM_DOMINIO) VALUES (?, ? )";
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = "+statement);
            }
            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();
            TODomain transferObject = null;
            while (transferObjectIterator.hasNext()) {
                transferObject = (TODomain) transferObjectIterator.next();
                // Unlike the single-object create, the key is generated while this method already
                // holds a connection, so each generated id needs a second connection from the pool
                // at the same time.
                if (transferObject.isIdNull()) {
                    transferObject.setId(String.valueOf(generateKey("SQ_DOMINIO")));
                }
                if (!transferObject.isIdNull()) {
                    stmt.setString(1, transferObject.getId());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '"+transferObject.getId()+"'");
                    }
                } else {
                    stmt.setNull(1, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }

                if (!transferObject.isNameNull()) {
                    stmt.setString(2, transferObject.getName());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '"+transferObject.getName()+"'");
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
                    _logger.debug("Operacao executada em "+(endTime - initTime)+" ms");
                }
            }//while
            // Logs the list size as the count; a failure midway throws out of the loop, and
            // inserts executed for earlier elements are not undone here.
            if (_logger.isDebugEnabled()) {
                _logger.debug(transferObjectList.size()+" registros criados.");
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
        }
    }

    /**
     * Resolves the pool on every call: the named pool for the data source id when one is set,
     * otherwise the default instance. Each method calls this once to borrow and again in finally
     * to free, relying on both calls resolving the same pool.
     */
    protected ConnectionPool getConnectionPool() {
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        }
        ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }

    /**
     * Returns the integer value of the key query for the given sequence name, run on its own
     * borrowed connection that is freed before returning. If the query yields no row the result
     * stays -1, which create would then store as the id "-1".
     */
    protected int generateKey(String sequenceName) throws SQLException {
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        PreparedStatement updStmt = null;
        ResultSet rset = null;
        int result = -1;
        try {
            // The sequence name is bound as a parameter rather than concatenated into the SQL
            // text.
            stmt = conn.prepareStatement("SELECT SeqID(?)+10 FROM Dual");
            stmt.setString(1, sequenceName);

            rset = stmt.executeQuery();

            if (rset.next()) {
                // getInt reads the first column; by JDBC rules a SQL NULL there is returned as 0.
                result = rset.getInt(1);
            }
        } finally {
            if (rset != null) {
                rset.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (updStmt != null) {
                updStmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        return result;
    }
}
