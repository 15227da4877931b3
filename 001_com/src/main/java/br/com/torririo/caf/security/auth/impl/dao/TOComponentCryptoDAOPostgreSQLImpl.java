/*
 * Reads and writes rows of the PostgreSQL table T_SEC_CHAVE_COMPONENTE, which holds a generation
 * timestamp DTH_GERACAO plus private and public key text, and maps each row to a
 * TOComponentCrypto. Each data method takes a connection from the pool chosen by
 * getConnectionPool, prepares one parameterized statement and binds values by position, using SQL
 * NULL for fields the transfer object reports as null. It then runs the statement and, in a
 * finally block, closes the result set and statement and hands the connection back through
 * freeConnection. Rows are identified by DTH_GERACAO alone: findByKey, the updates and the deletes
 * all match on it. The list variants reuse one prepared statement and execute it once per element,
 * and debug logging reports the SQL, the bound values with the private key masked, and the elapsed
 * time.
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * PostgreSQL access for component key records; it declares no instance fields, and the data source
 * choice comes from getDataSourceId in the superclass TOComponentCryptoDAO.
 */
public class TOComponentCryptoDAOPostgreSQLImpl
    extends TOComponentCryptoDAO
{
    // atributos estáticos
    private static final String CLASS_NAME =
        "TOComponentCryptoDAOPostgreSQLImpl";
    /**
     * One logger is shared by all instances; every debug message is guarded by isDebugEnabled, so
     * the string concatenation, including SQL text and public key values, is only built when debug
     * output is on.
     */
    private static Logger _logger = Logger.getLogger(TOComponentCryptoDAOPostgreSQLImpl.class.getName());

    /**
     * Loads every row of the table with no filter and no ORDER BY, so the list order is whatever
     * the database yields; an empty table gives an empty list, never null. All rows are read into
     * new objects before the finally block closes the result set, so the returned list doesn't
     * depend on the connection.
     */
    public List findAll() throws Exception
    {

        long startTime;

        if (_logger.isDebugEnabled())
        {

            _logger.debug("findAll() - Inicio");

        }

        // The connection is taken before the try block, so if getConnection throws there is
        // nothing to free; from here on the finally block returns it to the pool even when the
        // query fails.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        String strAux;
        try
        {

            // The column order here fixes the JDBC indexes read below: 1 is DTH_GERACAO, 2 the
            // private key, 3 the public key; changing the SELECT list means changing those
            // indexes.
            strAux = "SELECT " +
                "T_SEC_CHAVE_COMPONENTE.DTH_GERACAO, " +
                "T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PRIVADA, " +
                "T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PUBLICA " +
                "FROM " +
                "T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE";
            if (_logger.isDebugEnabled())
            {

                _logger.debug("query = " + strAux);

            }

            stmt = conn.prepareStatement(strAux);
            // Timing covers only executeQuery, not the row fetching in the loop below, so for a
            // large table the logged milliseconds are less than the full cost of the call.
            startTime = System.currentTimeMillis();

            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {

                _logger.debug("Operacao executada em " + (endTime - startTime)
                              + " ms");

            }

            TOComponentCrypto tOComponentCrypto = null;
            while (rset.next())
            {

                // A new transfer object per row is needed; reusing one instance would make every
                // list entry the same object holding the last row's values.
                tOComponentCrypto = new TOComponentCrypto();

                {

                    // recupera o valor da coluna 'DTH_GERACAO'
                    strAux = null;
                    // getTimestamp returns a java.sql.Timestamp, which is a Date subclass, so the
                    // setter takes it directly and a NULL column arrives as null.
                    tOComponentCrypto.setLastDateGenerated(rset.getTimestamp(
                        1));

                }

                {

                    // recupera o valor da coluna 'TXT_CHAVE_PRIVADA'
                    tOComponentCrypto.setPrivateKey(rset.getString(2));

                }

                {

                    // recupera o valor da coluna 'TXT_CHAVE_PUBLICA'
                    tOComponentCrypto.setPublicKey(rset.getString(3));

                }

                result.add(tOComponentCrypto);

            }

        }
        finally
        {

            // Resources are released in reverse order of opening: result set, then statement, then
            // the connection goes back through freeConnection.
            if (rset != null)
            {

                rset.close();

            }

            if (stmt != null)
            {

                stmt.close();

            }

            // getConnectionPool is resolved again here, so it has to give the same pool as at the
            // start of the call; the data source id must not change while a call runs.
            getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
        {

            // This count is logged after the finally block, so a failed query logs nothing here
            // and the exception reaches the caller with the connection already freed.
            _logger.debug(result.size() + " registros retornados.");

        }

        if (_logger.isDebugEnabled())
        {

            _logger.debug("findAll() - Fim");

        }

        return result;

    }

    /**
     * Returns the row whose DTH_GERACAO equals the given date, or null when none matches. If
     * several rows share that timestamp, only the first one the database returns is mapped and the
     * rest are ignored.
     */
    public TOComponentCrypto findByKey(Date lastDateGenerated)
        throws Exception
    {

        long startTime;

        if (_logger.isDebugEnabled())
        {

            _logger.debug("findByKey() - In?cio");

        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        TOComponentCrypto tOComponentCrypto = null;
        ResultSet rset = null;
        String strAux;
        try
        {

            strAux = "SELECT " +
                "T_SEC_CHAVE_COMPONENTE.DTH_GERACAO, " +
                "T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PRIVADA, " +
                "T_SEC_CHAVE_COMPONENTE.TXT_CHAVE_PUBLICA " +
                "FROM " +
                "T_SEC_CHAVE_COMPONENTE T_SEC_CHAVE_COMPONENTE " +
                "WHERE " +
                "T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";

            if (_logger.isDebugEnabled())
            {

                _logger.debug("query = " + strAux);

            }

            stmt = conn.prepareStatement(strAux);
            int i = 1;
            // A null argument binds SQL NULL; since '=' with NULL is never true in SQL, that case
            // matches no row and the method returns null.
            if (lastDateGenerated != null)
            {

                // getTime gives milliseconds since the epoch, so the bound Timestamp has
                // millisecond precision: a Date of 1500 ms becomes 1970-01-01 00:00:01.500 UTC. A
                // stored value with microseconds, say .500123, is not equal to it and the lookup
                // finds nothing.
                stmt.setTimestamp(i, new Timestamp(lastDateGenerated.getTime()));

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 1 = '" + lastDateGenerated + "'");

                }

            }
            else
            {

                stmt.setNull(i, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 1 = 'NULL'");

                }

            }

            startTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {

                _logger.debug("Operacao executada em " + (endTime - startTime)
                              + " ms");

            }

            if (rset.next())
            {

                tOComponentCrypto = new TOComponentCrypto();

                {

                    // recupera o valor da coluna 'DTH_GERACAO'
                    strAux = null;
                    tOComponentCrypto.setLastDateGenerated(rset.getTimestamp(
                        1));

                }

                {

                    // recupera o valor da coluna 'TXT_CHAVE_PRIVADA'
                    tOComponentCrypto.setPrivateKey(rset.getString(2));

                }

                {

                    // recupera o valor da coluna 'TXT_CHAVE_PUBLICA'
                    tOComponentCrypto.setPublicKey(rset.getString(3));

                }

            }

        }
        finally
        {

            if (rset != null)
            {

                rset.close();

            }

            if (stmt != null)
            {

                stmt.close();

            }

            getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
        {

            _logger.debug("findByKey() - Fim");

        }

        return tOComponentCrypto;

    }

    /**
     * Deletes the rows whose DTH_GERACAO equals the object's date; the key fields of the object
     * are not used. The affected-row count from executeUpdate is discarded, so deleting a key that
     * isn't there finishes without error.
     */
    public void delete(TOComponentCrypto transferObject)
        throws Exception
    {

        long startTime;

        if (_logger.isDebugEnabled())
        {

            _logger.debug("delete() - Inicio");

        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String strAux;

        try
        {

            strAux = "DELETE FROM T_SEC_CHAVE_COMPONENTE " +
                "WHERE DTH_GERACAO = ?";
            if (_logger.isDebugEnabled())
            {

                _logger.debug("delete statement = " + strAux);

            }

            stmt = conn.prepareStatement(strAux);
            int i = 1;
            // isLastDateGeneratedNull picks between a timestamp and SQL NULL; binding NULL makes
            // the WHERE clause match nothing, so such an object deletes no row.
            if (!transferObject.isLastDateGeneratedNull())
            {

                stmt.setTimestamp(i,
                                  new Timestamp(
                                      transferObject.getLastDateGenerated().
                                      getTime()));

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 1 = '" +
                                  transferObject.getLastDateGenerated() +
                                  "'");

                }

            }
            else
            {

                stmt.setNull(i, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 1 = 'NULL'");

                }

            }

            startTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {

                _logger.debug("Operacao executada em " + (endTime - startTime)
                              + " ms");

            }

        }
        finally
        {
            // There is no result set here, so only the statement is closed before the connection
            // is handed back.
            if (stmt != null)
            {

                stmt.close();

            }

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
        {

            _logger.debug("delete() - Fim");

        }

    }

    /**
     * Deletes one key per list element with a single prepared statement whose parameter is rebound
     * on each pass. Each element runs its own executeUpdate, so an exception part way through
     * stops the loop with the earlier deletes already sent; an empty list prepares the statement
     * and executes nothing. Elements must be TOComponentCrypto or the cast throws
     * ClassCastException.
     */
    public void delete(List transferObjectList)
        throws Exception
    {

        long startTime;

        if (_logger.isDebugEnabled())
        {

            _logger.debug("delete() - Inicio");

        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        String strAux;

        // Same condition as the single delete, written with a table alias that PostgreSQL accepts
        // in DELETE; the SQL is built before the try because it needs no connection.
        strAux = "DELETE FROM T_SEC_CHAVE_COMPONENTE " +
            "T_SEC_CHAVE_COMPONENTE " +
            "WHERE " +
            "T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";
        if (_logger.isDebugEnabled())
        {

            _logger.debug("delete statement = " + strAux);

        }

        try
        {

            stmt = conn.prepareStatement(strAux);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext())
            {

                TOComponentCrypto transferObject =
                    (TOComponentCrypto)transferObjectIterator.next();

                // The index restarts at 1 for each element, and both branches set the one
                // parameter, so the previous element's value is always overwritten.
                int i = 1;
                if (!transferObject.isLastDateGeneratedNull())
                {

                    stmt.setTimestamp(i,
                                      new Timestamp(
                                          transferObject.
                                          getLastDateGenerated().
                                          getTime()));

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro 1 = '" +
                                      transferObject.getLastDateGenerated() +
                                      "'");

                    }

                }
                else
                {

                    stmt.setNull(i, Types.TIMESTAMP);

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro 1 = 'NULL'");

                    }

                }

                startTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Operacao executada em " +
                                  (endTime - startTime) + " ms");

                }
            }

            if (_logger.isDebugEnabled())
            {

                // The logged number is the list size, not the rows actually deleted, since the
                // executeUpdate results are discarded.
                _logger.debug(transferObjectList.size()
                              + " registros apagados.");

            }

        }
        finally
        {

            if (stmt != null)
            {

                stmt.close();

            }

            getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
        {

            _logger.debug("delete() - Fim");

        }
    }

    /**
     * Rewrites both key columns of the rows matched by DTH_GERACAO; the date is only the selector
     * and is never changed. Placeholder order differs from create: private key 1, public key 2,
     * date 3 in the WHERE clause. A key the object reports as null overwrites the stored text with
     * SQL NULL instead of keeping it.
     */
    public void update(TOComponentCrypto transferObject)
        throws Exception
    {

        long startTime;

        if (_logger.isDebugEnabled())
        {

            _logger.debug("update() - Inicio");

        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String strAux;

        try
        {

            strAux = "UPDATE " +
                "T_SEC_CHAVE_COMPONENTE " +
                "SET " +
                "TXT_CHAVE_PRIVADA = ?, " +
                "TXT_CHAVE_PUBLICA = ? " +
                "WHERE " +
                "DTH_GERACAO = ?";
            if (_logger.isDebugEnabled())
            {

                _logger.debug("update statement = " + strAux);

            }

            stmt = conn.prepareStatement(strAux);
            int i = 1;
            // Each is...Null check chooses between setString and setNull with VARCHAR, so a null
            // field is written to the column as SQL NULL.
            if (!transferObject.isPrivateKeyNull())
            {

                stmt.setString(i, transferObject.getPrivateKey());

                if (_logger.isDebugEnabled())
                {

                    // a chave privada não é registrada no log
                    _logger.debug("Parametro 1 = '***'");

                }

            }
            else
            {

                stmt.setNull(i, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 1 = 'NULL'");

                }

            }

            // i moves to the next placeholder; the increments follow the order of the ? marks in
            // the SQL string, so reordering the SET columns means reordering these blocks too.
            i++;
            if (!transferObject.isPublicKeyNull())
            {

                stmt.setString(i, transferObject.getPublicKey());

                if (_logger.isDebugEnabled())
                {

                    // Unlike the private key, the public key text is written to the debug log in
                    // full.
                    _logger.debug("Parametro 2 = '"
                                  + transferObject.getPublicKey() + "'");

                }

            }
            else
            {

                stmt.setNull(i, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 2 = 'NULL'");

                }

            }

            i++;
            // With a null date the WHERE clause compares with NULL and no row is updated, and no
            // error is raised.
            if (!transferObject.isLastDateGeneratedNull())
            {

                stmt.setTimestamp(i,
                                  new Timestamp(
                                      transferObject.getLastDateGenerated().
                                      getTime()));

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 3 = '" +
                                  transferObject.getLastDateGenerated() +
                                  "'");

                }

            }
            else
            {

                stmt.setNull(i, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 3 = 'NULL'");

                }

            }

            startTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {

                _logger.debug("Operacao executada em " + (endTime - startTime)
                              + " ms");

            }

        }
        finally
        {
            if (stmt != null)
            {

                stmt.close();

            }

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
        {

            _logger.debug("update() - Fim");

        }

    }

    /**
     * Applies the same update to each list element in turn on one prepared statement, one
     * execution per element; an empty list executes nothing, and a failure stops the loop after
     * the earlier updates were already sent.
     */
    public void update(List transferObjectList)
        throws Exception
    {
        long startTime;

        if (_logger.isDebugEnabled())
        {

            _logger.debug("update() - Inicio");

        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        String strAux;

        // The table gets an alias, so the WHERE clause qualifies DTH_GERACAO with it, while the
        // SET columns stay unqualified because PostgreSQL doesn't accept a table-qualified target
        // column there.
        strAux = "UPDATE T_SEC_CHAVE_COMPONENTE " +
            "T_SEC_CHAVE_COMPONENTE " +
            "SET " +
            "TXT_CHAVE_PRIVADA = ?, " +
            "TXT_CHAVE_PUBLICA = ? " +
            "WHERE " +
            "T_SEC_CHAVE_COMPONENTE.DTH_GERACAO = ?";

        try
        {

            if (_logger.isDebugEnabled())
            {

                _logger.debug("update statement = " + strAux);

            }

            stmt = conn.prepareStatement(strAux);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext())
            {

                TOComponentCrypto transferObject =
                    (TOComponentCrypto)transferObjectIterator.next();

                // i restarts at 1 for each element and all three placeholders are set in every
                // pass, so no value carries over from the previous element.
                int i = 1;
                if (!transferObject.isPrivateKeyNull())
                {

                    stmt.setString(i, transferObject.getPrivateKey());

                    if (_logger.isDebugEnabled())
                    {

                        // a chave privada não é registrada no log
                        _logger.debug("Parametro " + i + " = '***'");

                    }

                }
                else
                {

                    stmt.setNull(i, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro " + i + " = 'NULL'");

                    }

                }

                i++;
                if (!transferObject.isPublicKeyNull())
                {

                    stmt.setString(i, transferObject.getPublicKey());

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro " + i + " = '"
                                      + transferObject.getPublicKey() + "'");

                    }

                }
                else
                {

                    stmt.setNull(i, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro " + i + " = 'NULL'");

                    }

                }

                i++;
                if (!transferObject.isLastDateGeneratedNull())
                {

                    stmt.setTimestamp(i,
                                      new Timestamp(
                                          transferObject.
                                          getLastDateGenerated().
                                          getTime()));

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro " + i + " = '" +
                                      transferObject.getLastDateGenerated() +
                                      "'");

                    }

                }
                else
                {

                    stmt.setNull(i, Types.TIMESTAMP);

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro " + i + " = 'NULL'");

                    }

                }

                startTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Operacao executada em " +
                                  (endTime - startTime) + " ms");

                }
            }

            if (_logger.isDebugEnabled())
            {

                // Reports the list size; the rows actually changed are not counted.
                _logger.debug(transferObjectList.size()
                              + " registros atualizados.");

            }

        }
        finally
        {

            if (stmt != null)
            {

                stmt.close();

            }

            getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
        {

            _logger.debug("update() - Fim");

        }

    }

    /**
     * Inserts one row with the date, private key and public key in the order of the INSERT column
     * list, storing null fields as SQL NULL. Whether a null or duplicate DTH_GERACAO is accepted
     * depends on the table's constraints; a rejection surfaces as an SQLException after the
     * finally block has freed the connection.
     */
    public void create(TOComponentCrypto transferObject)
        throws Exception
    {

        long startTime;

        if (_logger.isDebugEnabled())
        {

            _logger.debug("create() - Inicio");

        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String strAux;

        try
        {

            strAux = "INSERT INTO T_SEC_CHAVE_COMPONENTE(" +
                "DTH_GERACAO, " +
                "TXT_CHAVE_PRIVADA, " +
                "TXT_CHAVE_PUBLICA)" +
                " VALUES (" +
                "?, " +
                "?, " +
                "?" +
                " )";
            if (_logger.isDebugEnabled())
            {

                _logger.debug("statement = " + strAux);

            }
            stmt = conn.prepareStatement(strAux);

            // Placeholder order here is 1 DTH_GERACAO, 2 private key, 3 public key, which differs
            // from update, where the date comes last.
            int i = 1;
            if (!transferObject.isLastDateGeneratedNull())
            {

                stmt.setTimestamp(i,
                                  new Timestamp(
                                      transferObject.getLastDateGenerated().
                                      getTime()));

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 1 = '" +
                                  transferObject.getLastDateGenerated() +
                                  "'");

                }

            }
            else
            {

                stmt.setNull(i, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 1 = 'NULL'");

                }

            }

            i++;
            if (!transferObject.isPrivateKeyNull())
            {

                stmt.setString(i, transferObject.getPrivateKey());

                if (_logger.isDebugEnabled())
                {

                    // a chave privada não é registrada no log
                    _logger.debug("Parametro 2 = '***'");

                }

            }
            else
            {

                stmt.setNull(i, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 2 = 'NULL'");

                }

            }

            i++;
            if (!transferObject.isPublicKeyNull())
            {

                stmt.setString(i, transferObject.getPublicKey());

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 3 = '"
                                  + transferObject.getPublicKey() + "'");

                }

            }
            else
            {

                stmt.setNull(i, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Parametro 3 = 'NULL'");

                }

            }

            startTime = System.currentTimeMillis();
            stmt.executeUpdate();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
            {

                _logger.debug("Operacao executada em " + (endTime - startTime)
                              + " ms");

            }

        }
        finally
        {
            if (stmt != null)
            {

                stmt.close();

            }

            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
        {

            _logger.debug("create() - Final");

        }

    }

    /**
     * Inserts each list element with one reused prepared statement, each executeUpdate running on
     * its own. If the third element fails, the first two were already sent and the loop stops
     * there; an empty list executes nothing.
     */
    public void create(List transferObjectList)
        throws Exception
    {

        long startTime;
        if (_logger.isDebugEnabled())
        {

            _logger.debug("create() - Inicio");

        }

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        String strAux;

        strAux = "INSERT INTO T_SEC_CHAVE_COMPONENTE(" +
            "DTH_GERACAO, " +
            "TXT_CHAVE_PRIVADA, " +
            "TXT_CHAVE_PUBLICA)" +
            " VALUES (" +
            "?, " +
            "?, " +
            "?" +
            " )";
        try
        {
            if (_logger.isDebugEnabled())
            {

                _logger.debug("statement = " + strAux);

            }

            stmt = conn.prepareStatement(strAux);
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext())
            {

                TOComponentCrypto transferObject =
                    (TOComponentCrypto)transferObjectIterator.next();

                // i restarts at 1 for each element and every placeholder is set in both branches,
                // so no binding from the previous element remains.
                int i = 1;
                if (!transferObject.isLastDateGeneratedNull())
                {

                    stmt.setTimestamp(i,
                                      new Timestamp(
                                          transferObject.
                                          getLastDateGenerated().
                                          getTime()));

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro 1 = '" +
                                      transferObject.getLastDateGenerated() +
                                      "'");

                    }

                }
                else
                {

                    stmt.setNull(i, Types.TIMESTAMP);

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro 1 = 'NULL'");

                    }

                }

                i++;
                if (!transferObject.isPrivateKeyNull())
                {

                    stmt.setString(i, transferObject.getPrivateKey());

                    if (_logger.isDebugEnabled())
                    {

                        // a chave privada não é registrada no log
                        _logger.debug("Parametro 2 = '***'");

                    }

                }
                else
                {

                    stmt.setNull(i, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro 2 = 'NULL'");

                    }

                }

                i++;
                if (!transferObject.isPublicKeyNull())
                {

                    stmt.setString(i, transferObject.getPublicKey());

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro 3 = '"
                                      + transferObject.getPublicKey() + "'");

                    }

                }
                else
                {

                    stmt.setNull(i, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                    {

                        _logger.debug("Parametro 3 = 'NULL'");

                    }

                }

                startTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                {

                    _logger.debug("Operacao executada em " +
                                  (endTime - startTime) + " ms");

                }
            }

            if (_logger.isDebugEnabled())
            {

                // Logged only when the whole loop completed; the figure is the list size, not a
                // count returned by the database.
                _logger.debug(transferObjectList.size()
                              + " registros criados.");

            }

        }
        finally
        {

            if (stmt != null)
            {

                stmt.close();

            }

            getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
        {

            _logger.debug("create() - Final");

        }

    }


    /**
     * Picks the pool named by getDataSourceId when there is one, otherwise the default
     * ConnectionPool instance. Every data method calls this once to get a connection and again to
     * free it, so both calls have to resolve to the same pool.
     */
    protected ConnectionPool getConnectionPool()
    {

        if (getDataSourceId() != null)
        {

            return ConnectionPool.getInstance(getDataSourceId());

        }
        else
        {

            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;

        }

    }


    /**
     * Returns the next value of the named PostgreSQL sequence, read with getInt as a Java int, or
     * -1 if the query yields no row. It uses its own pooled connection, separate from the one any
     * data method holds.
     */
    protected int generateKey(String sequenceName)
        throws SQLException
    {

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        int result = -1;

        try
        {

            // o nome da sequence é passado como parâmetro e convertido para regclass
            stmt = conn.prepareStatement("SELECT nextval(CAST(? AS regclass));");
            // A name that matches no relation makes the regclass cast fail, which reaches the
            // caller as an SQLException once the finally block has freed the connection. The name
            // follows PostgreSQL identifier rules, so an unquoted mixed-case name is folded to
            // lower case before lookup.
            stmt.setString(1, sequenceName);
            rset = stmt.executeQuery();
            if (rset.next())
            {
                result = rset.getInt(1);

            }

        }
        finally
        {

            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }

            getConnectionPool().freeConnection(conn);
        }

        return result;

    }

}
