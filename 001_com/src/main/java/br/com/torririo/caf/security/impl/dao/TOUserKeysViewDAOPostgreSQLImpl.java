/*
 * Reads the VW_USUARIO_CHAVE view into TOUserKeysView objects and writes such objects back to it
 * over JDBC. Every finder selects the same thirteen columns in the same order and copies them by
 * position onto a new object per row; the finders differ only in their FROM, WHERE and ORDER BY
 * clauses and in the parameters they bind. The writers bind the object's fields one by one, and
 * use setNull with a JDBC type whenever the object's matching isXxxNull check reports the field as
 * absent. Every method that touches the database borrows one connection from getConnectionPool
 * and, in a finally block, closes what it opened and hands the connection back. No state survives
 * between calls except the shared static logger.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserKeysView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides the JDBC bodies for the finders and writers declared on TOUserKeysViewDAO. It has no
 * instance fields of its own, so the only per-instance input is the data source id read through
 * getDataSourceId when a pool is chosen.
 */
public class TOUserKeysViewDAOPostgreSQLImpl extends
        br.com.torririo.caf.security.impl.dao.TOUserKeysViewDAO
{
    private final static String CLASS_NAME = "TOUserKeysViewDAOPostgreSQLImpl";

    /**
     * One logger is shared by every instance and named after this class. Each log call below is
     * wrapped in isDebugEnabled, so the concatenated message text is only built when debug logging
     * is switched on.
     */
    private static Logger _logger = Logger
            .getLogger(TOUserKeysViewDAOPostgreSQLImpl.class.getName());

    /**
     * Returns every row of the view as a new list of TOUserKeysView. The query has no ORDER BY, so
     * the order is whatever the database yields. An empty view gives an empty list; the method
     * never returns null because result is created up front and only appended to.
     */
    public List findAll() throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("findAll() - Inicio");

        // The connection is taken before the try block and is returned in the finally block
        // further down. The statement and result set start as null so that the finally block
        // closes only the ones that were actually opened.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;

        try
        {

            // The position of each column in this SELECT fixes the index used for it in the
            // mapping loop below, from COD_LOGIN at 1 to DT_INCLUSAO at 13. Adding, removing or
            // moving a column here means renumbering every getXxx call in the loop.
            String query = 
                "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // The two timestamps wrap only executeQuery. Fetching and mapping the rows in the loop
            // that follows is not counted in the logged milliseconds.
            long initTime = System.currentTimeMillis();

            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");

            TOUserKeysView tOUserKeysView = null;
            
            // A fresh TOUserKeysView is built for each row, so no field set for one row can leak
            // into the next. The loop ends when next returns false; with zero rows the list stays
            // empty.
            while (rset.next())
            {

               tOUserKeysView = new TOUserKeysView();
               String str = null;
                
                // Login, password and name are copied as they are. getString yields Java null for
                // a SQL NULL, so these three setters may receive null.
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                
                // IND_BLOQUEADO is trimmed before it is stored, so trailing spaces from a
                // fixed-width value are dropped; a value read as 'X  ' is stored as 'X'. When the
                // column is NULL the setter is not called and the object keeps its own default for
                // that field.
                str = rset.getString(4);
                if (str != null)
                    tOUserKeysView.setIsBlocked(str.trim());
                tOUserKeysView.setExpireDate(rset.getDate(5));
                
                // getInt returns 0 for SQL NULL, so the column is first read with getObject to
                // tell NULL apart from a real zero. With NUM_TENTATIVA_LOGIN NULL the setter is
                // skipped; with NUM_TENTATIVA_LOGIN 0 it receives Integer 0.
                if (null != rset.getObject(6))
                    tOUserKeysView.setLoginAttempts(new Integer(rset.getInt(6)));
                // DTH_ULTIMA_GERACAO is the only column read with getTimestamp, which keeps the
                // time of day. The other date columns (5, 10 and 13) are read with getDate.
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                
                // The same NULL-versus-zero guard as column 6 is applied here for
                // NUM_PERIODICIDADE.
                if (null != rset.getObject(8))
                    tOUserKeysView.setKeyPeriodicity(new Integer(rset.getInt(8)));
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                
                // COD_SISTEMA_ULTIMO_ACESSO uses the same getObject guard, so a NULL system id
                // leaves the field unset instead of storing 0.
                if (null != rset.getObject(12))
                    tOUserKeysView.setLastSystemAccessId(new Integer(rset.getInt(12)));
                tOUserKeysView.setInsertDate(rset.getDate(13));

                // Objects are appended in the order the rows arrive.
                result.add(tOUserKeysView);

            }

        }
        finally
        {

            // The result set is closed before the statement, and both are closed before the
            // connection goes back to the pool. This runs whether the query succeeded or threw.
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }

            // Returning the connection here pairs with the getConnection call at the top of the
            // method. Without this call, each use of the method would hold a pooled connection out
            // of the pool.
            this.getConnectionPool().freeConnection(conn);

        }

        // The row count is logged only after the resources are released, and only when the try
        // block completed without throwing.
        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findAll() - Fim");

        return result;
    }

    /* find */
    public TOUserKeysView findByKey(String login) throws Exception
    {

        // findByKey looks up the single row whose COD_LOGIN equals login. It returns null when no
        // row matches, and it returns only the first row if several match.
        if (_logger.isDebugEnabled())
            _logger.debug("findByKey() - In?cio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // tOUserKeysView stays null unless a row is found. That null is the not-found signal
        // returned at the end of the method.
        TOUserKeysView tOUserKeysView = null;
        ResultSet rset = null;

        try
        {

            // The lookup is an exact, case-sensitive equality on COD_LOGIN. Unlike the prefix
            // finders, it uses no LIKE and no UPPER.
            String query = 
                "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave WHERE usuarioChave.COD_LOGIN = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // A null login is bound as SQL NULL. Because COD_LOGIN = NULL is never true in SQL,
            // that query matches no row and the method returns null.
            if (login != null)
            {
                stmt.setString(1, login);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + login + "'");

            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }

            long initTime = System.currentTimeMillis();

            // Only the single executeQuery call is timed.
            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");

            // The code uses if rather than while, so at most one row is read. Any further matching
            // rows are ignored, and no ORDER BY decides which row comes first.
            if (rset.next())
            {

                // The mapping is the same column-by-position copy used in findAll, with the same
                // trim on column 4 and the same getObject guards on columns 6, 8 and 12.
                tOUserKeysView = new TOUserKeysView();
                String str = null;
                
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                
                str = rset.getString(4);
                if (str != null)
                    tOUserKeysView.setIsBlocked(str.trim());
                tOUserKeysView.setExpireDate(rset.getDate(5));
                
                if (null != rset.getObject(6))
                    tOUserKeysView.setLoginAttempts(new Integer(rset.getInt(6)));
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                
                if (null != rset.getObject(8))
                    tOUserKeysView.setKeyPeriodicity(new Integer(rset.getInt(8)));
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                
                if (null != rset.getObject(12))
                    tOUserKeysView.setLastSystemAccessId(new Integer(rset.getInt(12)));
                tOUserKeysView.setInsertDate(rset.getDate(13));

            }

        }
        finally
        {

            // The cleanup follows the same order as in findAll: result set, then statement, then
            // the pooled connection.
            if (rset != null)
                rset.close();

            if (stmt != null)
            {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
            _logger.debug("findByKey() - Fim");

        // Returns null both when login is null and when no row has that login.
        return tOUserKeysView;
    }


    /**
     * Returns the users linked to domainId through VW_USUARIO_DOMINIO, filtered by a login prefix
     * and a name prefix matched against the upper-cased columns, and ordered by login. It always
     * returns a list, which is empty when nothing matches.
     */
    public List findIgnoreCaseByDomain(String domainId, String loginPrefix, String namePrefix) 
	throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("findIgnoreCaseByDomain() - Inicio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        
        try
        {

            // The two views are joined on COD_LOGIN, and only rows whose domain equals parameter 1
            // are kept. Parameters 2 and 3 are matched with LIKE against UPPER of the login and of
            // the name, in that order, which is the order they are bound below.
            String query = 
                "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave, VW_USUARIO_DOMINIO usuDomain WHERE usuDomain.COD_DOMINIO = ? AND usuarioChave.COD_LOGIN = usuDomain.COD_LOGIN AND UPPER(usuarioChave.COD_LOGIN) like ? AND UPPER(usuarioChave.NOM_USUARIO) like ? ORDER BY usuarioChave.COD_LOGIN";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // A null domainId is bound as SQL NULL. COD_DOMINIO = NULL never holds, so the result
            // is an empty list rather than all domains.
            if (domainId != null)
            {
                stmt.setString(1, domainId);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + domainId + "'");

            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }

            // Each prefix becomes a LIKE pattern by appending %, and only the column side is
            // upper-cased, so callers must pass upper-case prefixes. For example, loginPrefix "JO"
            // gives 'JO%' and matches login "joao", while "jo" gives 'jo%' and can match nothing.
            // An empty prefix gives '%', which matches any non-NULL value, and a null prefix
            // becomes the literal text 'null%'. A % or _ inside the prefix also acts as a
            // wildcard.
            stmt.setString(2, loginPrefix + "%");
            stmt.setString(3, namePrefix + "%");

            long initTime = System.currentTimeMillis();

            // The query is timed around executeQuery alone, as in the other finders.
            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");

            TOUserKeysView tOUserKeysView = null;
            
            // Each matching row becomes a new TOUserKeysView, mapped by the same column positions
            // used by the other finders.
            while (rset.next())
            {

               tOUserKeysView = new TOUserKeysView();
               String str = null;
                
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                
                str = rset.getString(4);
                if (str != null)
                    tOUserKeysView.setIsBlocked(str.trim());
                tOUserKeysView.setExpireDate(rset.getDate(5));
                
                if (null != rset.getObject(6))
                    tOUserKeysView.setLoginAttempts(new Integer(rset.getInt(6)));
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                
                if (null != rset.getObject(8))
                    tOUserKeysView.setKeyPeriodicity(new Integer(rset.getInt(8)));
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                
                if (null != rset.getObject(12))
                    tOUserKeysView.setLastSystemAccessId(new Integer(rset.getInt(12)));
                tOUserKeysView.setInsertDate(rset.getDate(13));

                // The rows already arrive sorted by COD_LOGIN, so the list keeps that order.
                result.add(tOUserKeysView);

            }

        }
        finally
        {

            // The resources are released in the same order as in the other finders, even when the
            // query or the mapping throws.
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findIgnoreCaseByDomain() - Fim");

        return result;
    }
    
    /**
     * Same filters as findIgnoreCaseByDomain, but without the domain join, so the whole view is
     * searched. The results are ordered by login.
     */
    public List findUpperPrefix(String loginPrefix, String namePrefix) 
	throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("findUpperPrefix() - Inicio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        
        try
        {

            // LIKE is applied to UPPER of the login and of the name. A match therefore depends on
            // the caller passing upper-case prefixes.
            String query = 
                "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave WHERE UPPER(usuarioChave.COD_LOGIN) like ? AND UPPER(usuarioChave.NOM_USUARIO) like ? order by usuarioChave.COD_LOGIN";
            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // The prefixes are not null-checked here, unlike the domain in findIgnoreCaseByDomain.
            // A null prefix is concatenated into the text 'null%', and an empty prefix becomes
            // '%', which accepts every non-NULL value.
            stmt.setString(1, loginPrefix + "%");
            stmt.setString(2, namePrefix + "%");

            long initTime = System.currentTimeMillis();

            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");

            TOUserKeysView tOUserKeysView = null;
            
            // Each row is mapped exactly as in findAll and appended in login order.
            while (rset.next())
            {

               tOUserKeysView = new TOUserKeysView();
               String str = null;
                
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                
                str = rset.getString(4);
                if (str != null)
                    tOUserKeysView.setIsBlocked(str.trim());
                tOUserKeysView.setExpireDate(rset.getDate(5));
                
                if (null != rset.getObject(6))
                    tOUserKeysView.setLoginAttempts(new Integer(rset.getInt(6)));
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                
                if (null != rset.getObject(8))
                    tOUserKeysView.setKeyPeriodicity(new Integer(rset.getInt(8)));
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                
                if (null != rset.getObject(12))
                    tOUserKeysView.setLastSystemAccessId(new Integer(rset.getInt(12)));
                tOUserKeysView.setInsertDate(rset.getDate(13));

                result.add(tOUserKeysView);

            }

        }
        finally
        {

            // The finally block releases the result set, the statement and the connection in that
            // order.
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findUpperPrefix() - Fim");

        return result;
    }
    
    /**
     * Prefix search on login and name without UPPER. The LIKE comparison is therefore
     * case-sensitive under PostgreSQL, and the results come back ordered by login.
     */
    public List findPrefix(String loginPrefix, String namePrefix) 
	throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("findPrefix() - Inicio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        
        try
        {

            // This query is identical to the one in findUpperPrefix except that the columns are
            // compared as stored instead of upper-cased.
            String query = 
                "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave WHERE usuarioChave.COD_LOGIN like ? AND usuarioChave.NOM_USUARIO like ? order by usuarioChave.COD_LOGIN";
            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // The case of the prefix must match the stored data. For example, 'Jo%' matches
            // "Joana" but not "JOANA". As in the other prefix finders, an empty prefix becomes '%'
            // and a null one becomes 'null%'.
            stmt.setString(1, loginPrefix + "%");
            stmt.setString(2, namePrefix + "%");

            long initTime = System.currentTimeMillis();

            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");

            TOUserKeysView tOUserKeysView = null;
            
            // Each row is mapped by position and added in login order.
            while (rset.next())
            {

               tOUserKeysView = new TOUserKeysView();
               String str = null;
                
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                
                str = rset.getString(4);
                if (str != null)
                    tOUserKeysView.setIsBlocked(str.trim());
                tOUserKeysView.setExpireDate(rset.getDate(5));
                
                if (null != rset.getObject(6))
                    tOUserKeysView.setLoginAttempts(new Integer(rset.getInt(6)));
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                
                if (null != rset.getObject(8))
                    tOUserKeysView.setKeyPeriodicity(new Integer(rset.getInt(8)));
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                
                if (null != rset.getObject(12))
                    tOUserKeysView.setLastSystemAccessId(new Integer(rset.getInt(12)));
                tOUserKeysView.setInsertDate(rset.getDate(13));

                result.add(tOUserKeysView);

            }

        }
        finally
        {

            // The cleanup runs in the finally block so that the connection goes back to the pool
            // on both the normal and the failing path.
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findPrefix() - Fim");

        return result;
    }
    /* find by profile */
    public List findByProfile(Integer profileId) 
	throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("findByProfile() - Inicio");

        // findByProfile returns the users linked to profileId through T_SEC_USUARIO_PERFIL,
        // ordered by login. A login appears once for each row it has in that table with this
        // profile.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        
        try
        {

            // The view is joined to T_SEC_USUARIO_PERFIL on COD_LOGIN, and only rows whose
            // IDE_PERFIL equals the single bound parameter are kept.
            String query = 
            	"SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave, T_SEC_USUARIO_PERFIL usuPerfil WHERE usuPerfil.IDE_PERFIL = ? AND usuarioChave.COD_LOGIN = usuPerfil.COD_LOGIN ORDER BY usuarioChave.COD_LOGIN";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // The Integer is unboxed with intValue only after the null check, so a null profileId
            // never reaches intValue. It is instead bound as an INTEGER-typed NULL, which matches
            // no row and gives an empty list.
            if (profileId != null)
            {
                stmt.setInt(1, profileId.intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + profileId.intValue() + "'");

            }
            else
            {
                stmt.setNull(1, Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }

            long initTime = System.currentTimeMillis();

            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");

            TOUserKeysView tOUserKeysView = null;
            
            // The same thirteen-column mapping is applied to each joined row.
            while (rset.next())
            {

               tOUserKeysView = new TOUserKeysView();
               String str = null;
                
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                
                str = rset.getString(4);
                if (str != null)
                    tOUserKeysView.setIsBlocked(str.trim());
                tOUserKeysView.setExpireDate(rset.getDate(5));
                
                if (null != rset.getObject(6))
                    tOUserKeysView.setLoginAttempts(new Integer(rset.getInt(6)));
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                
                if (null != rset.getObject(8))
                    tOUserKeysView.setKeyPeriodicity(new Integer(rset.getInt(8)));
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                
                if (null != rset.getObject(12))
                    tOUserKeysView.setLastSystemAccessId(new Integer(rset.getInt(12)));
                tOUserKeysView.setInsertDate(rset.getDate(13));

                result.add(tOUserKeysView);

            }

        }
        finally
        {

            // The finally block closes the result set, then the statement, then releases the
            // connection.
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findByProfile() - Fim");

        return result;
    }
    /* find in domain */
    public List findByDomain(String domainId) 
	throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("findByDomain() - Inicio");

        // findByDomain returns every user linked to domainId through VW_USUARIO_DOMINIO, ordered
        // by login, with no name or login filter. It always returns a list, never null.
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        
        try
        {

            // The join and the domain filter are the same as in findIgnoreCaseByDomain, minus the
            // two LIKE conditions.
            String query = 
                "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave, VW_USUARIO_DOMINIO usuDomain WHERE usuDomain.COD_DOMINIO = ? AND usuarioChave.COD_LOGIN = usuDomain.COD_LOGIN ORDER BY usuarioChave.COD_LOGIN";

            if (_logger.isDebugEnabled())
                _logger.debug("query = " + query);

            stmt = conn.prepareStatement(query);

            // A null domainId is bound as a VARCHAR-typed NULL. It therefore matches no domain and
            // the method returns an empty list.
            if (domainId != null)
            {
                stmt.setString(1, domainId);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + domainId + "'");

            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }

            long initTime = System.currentTimeMillis();

            rset = stmt.executeQuery();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");

            TOUserKeysView tOUserKeysView = null;
            
            // Rows are mapped by position, as in the other finders.
            while (rset.next())
            {

               tOUserKeysView = new TOUserKeysView();
                String str = null;
                
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                
                str = rset.getString(4);
                if (str != null)
                    tOUserKeysView.setIsBlocked(str.trim());
                tOUserKeysView.setExpireDate(rset.getDate(5));
                
                if (null != rset.getObject(6))
                    tOUserKeysView.setLoginAttempts(new Integer(rset.getInt(6)));
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                
                if (null != rset.getObject(8))
                    tOUserKeysView.setKeyPeriodicity(new Integer(rset.getInt(8)));
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                
                if (null != rset.getObject(12))
                    tOUserKeysView.setLastSystemAccessId(new Integer(rset.getInt(12)));
                tOUserKeysView.setInsertDate(rset.getDate(13));

                result.add(tOUserKeysView);

            }

        }
        finally
        {

            // The resources are released in the finally block in the usual order.
            if (rset != null)
            {
                rset.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
            _logger.debug(result.size() + " registros retornados.");

        if (_logger.isDebugEnabled())
            _logger.debug("findByDomain() - Fim");

        return result;
    }


    /**
     * Deletes the row whose COD_LOGIN equals the login of transferObject. A null transferObject
     * throws NullPointerException at the first isLoginNull call, before any statement is executed.
     */
    public void delete(TOUserKeysView transferObject) 
        throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try
        {

            // Only COD_LOGIN identifies the row to delete; none of the object's other fields are
            // used.
            String statement = 
                "DELETE FROM VW_USUARIO_CHAVE WHERE COD_LOGIN = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("delete statement = " + statement);

            stmt = conn.prepareStatement(statement);

            // When the object has no login, NULL is bound. COD_LOGIN = NULL matches nothing, so
            // the delete affects no row and raises no error.
            if (!transferObject.isLoginNull())
            {
                stmt.setString(1, transferObject.getLogin());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin()
                            + "'");

            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }

            long initTime = System.currentTimeMillis();

            // The count returned by executeUpdate is not read, so a login that matches no row
            // passes silently.
            stmt.executeUpdate();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");

        }
        finally
        {

            // The connection comes back to the pool even when the delete throws.
            if (stmt != null)
            {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");
    }

    /**
     * Deletes one row per element of transferObjectList, reusing a single prepared statement. Each
     * element is executed on its own, and this method issues no commit or rollback, so what
     * remains after a failure partway through depends on the connection's commit setting.
     */
    public void delete(List transferObjectList) 
        throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Inicio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // The statement text is built before the try block because it does not change between
        // elements; only parameter 1 is rebound on each pass.
        String statement = 
            "DELETE FROM VW_USUARIO_CHAVE usuarioChave WHERE usuarioChave.COD_LOGIN = ?";

        if (_logger.isDebugEnabled())
            _logger.debug("delete statement = " + statement);

        try
        {

            stmt = conn.prepareStatement(statement);

            // An empty list skips the loop entirely. The statement is still prepared and closed,
            // and the log reports 0 records.
            Iterator transferObjectIterator = transferObjectList.iterator();
            TOUserKeysView transferObject;
            
            while (transferObjectIterator.hasNext())
            {

                // Every element must be a TOUserKeysView; any other type throws ClassCastException
                // here, after earlier elements have already been deleted.
                transferObject = (TOUserKeysView) transferObjectIterator
                        .next();

                // A null login binds NULL, so that element deletes nothing while the loop
                // continues with the next element.
                if (!transferObject.isLoginNull())
                {
                    stmt.setString(1, transferObject.getLogin());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '"
                                + transferObject.getLogin() + "'");

                }
                else
                {
                    stmt.setNull(1, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");

                }

                long initTime = System.currentTimeMillis();

                // Each executeUpdate runs immediately; the statements are not batched.
                stmt.executeUpdate();

                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em "
                            + (endTime - initTime) + " ms");

            }

            // The logged figure is the size of the list, not the number of rows the database
            // reported as deleted.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size() + " registros apagados.");
        }
        finally
        {

            // The statement is closed once, after the loop, and then the connection is returned.
            if (stmt != null)
                stmt.close();

            this.getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())
            _logger.debug("delete() - Fim");
    }

    /**
     * Overwrites every non-key column of the row whose COD_LOGIN matches the object's login. A
     * field the object reports as null is written as SQL NULL rather than left unchanged, so
     * callers must fill in all fields they want to keep.
     */
    public void update(TOUserKeysView transferObject) 
        throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        try
        {

            // The SET columns take parameters 1 to 12 in this order, and the WHERE key COD_LOGIN
            // is parameter 13. This numbering differs from create, where COD_LOGIN comes first;
            // for example, NUM_TENTATIVA_LOGIN is parameter 5 here but 6 in create.
            String statement = 
                "UPDATE VW_USUARIO_CHAVE SET COD_SENHA = ?, NOM_USUARIO = ?, IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, DTH_ULTIMA_GERACAO = ?, NUM_PERIODICIDADE = ?, TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, NOM_SISTEMA_ULTIMO_ACESSO = ?, COD_SISTEMA_ULTIMO_ACESSO = ?, DT_INCLUSAO = ? WHERE COD_LOGIN = ?";

            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);

            // The password value is bound but never written to the log; the debug line prints
            // asterisks in its place.
            if (!transferObject.isPasswordNull())
            {
                stmt.setString(1, transferObject.getPassword());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '***'");

            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }

            if (!transferObject.isNameNull())
            {
                stmt.setString(2, transferObject.getName());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '" + transferObject.getName()
                            + "'");

            }
            else
            {
                stmt.setNull(2, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");

            }

            // IND_BLOQUEADO is passed through StringUtil.rpad with width 1 and a space as the fill
            // character before binding. The finders trim this column on the way back in.
            if (!transferObject.isIsBlockedNull())
            {
                stmt.setString(3, br.com.torririo.caf.util.StringUtil.rpad(
                        transferObject.getIsBlocked(), 1, ' '));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = '"
                            + transferObject.getIsBlocked() + "'");

            }
            else
            {
                stmt.setNull(3, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = 'NULL'");

            }

            // The expire date is rebuilt as a java.sql.Date from its millisecond value, because
            // setDate accepts only that type.
            if (!transferObject.isExpireDateNull())
            {
                stmt.setDate(4, new java.sql.Date(transferObject
                        .getExpireDate().getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = '"
                            + transferObject.getExpireDate() + "'");

            }
            else
            {
                stmt.setNull(4, Types.DATE);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = 'NULL'");

            }

            // Integer fields are unboxed with intValue only when the object says they are present.
            // An absent field is bound as an INTEGER-typed NULL, so intValue is never called on
            // null.
            if (!transferObject.isLoginAttemptsNull())
            {
                stmt.setInt(5, transferObject.getLoginAttempts().intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = '"
                            + transferObject.getLoginAttempts() + "'");

            }
            else
            {
                stmt.setNull(5, Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = 'NULL'");

            }

            // DTH_ULTIMA_GERACAO is bound with setTimestamp, which sends the time of day. The
            // other date fields go through setDate.
            if (!transferObject.isLastDateGeneratedNull())
            {
                stmt.setTimestamp(6, new java.sql.Timestamp(transferObject
                        .getLastDateGenerated().getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = '"
                            + transferObject.getLastDateGenerated() + "'");

            }
            else
            {
                stmt.setNull(6, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = 'NULL'");

            }

            if (!transferObject.isKeyPeriodicityNull())
            {
                stmt.setInt(7, transferObject.getKeyPeriodicity().intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 7 = '"
                            + transferObject.getKeyPeriodicity() + "'");

            }
            else
            {
                stmt.setNull(7, Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 7 = 'NULL'");

            }

            if (!transferObject.isEmailNull())
            {
                stmt.setString(8, transferObject.getEmail());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 8 = '" + transferObject.getEmail()
                            + "'");

            }
            else
            {
                stmt.setNull(8, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 8 = 'NULL'");

            }

            // The last-access date is converted to java.sql.Date from its milliseconds, in the
            // same way as parameter 4.
            if (!transferObject.isLastAccessNull())
            {
                stmt.setDate(9, new java.sql.Date(transferObject
                        .getLastAccess().getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 9 = '"
                            + transferObject.getLastAccess() + "'");

            }
            else
            {
                stmt.setNull(9, Types.DATE);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 9 = 'NULL'");

            }

            if (!transferObject.isLastSystemAccessDescriptionNull())
            {
                stmt.setString(10, transferObject
                        .getLastSystemAccessDescription());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 10 = '"
                            + transferObject.getLastSystemAccessDescription()
                            + "'");

            }
            else
            {
                stmt.setNull(10, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 10 = 'NULL'");

            }

            if (!transferObject.isLastSystemAccessIdNull())
            {
                stmt.setInt(11, transferObject.getLastSystemAccessId()
                        .intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 11 = '"
                            + transferObject.getLastSystemAccessId() + "'");

            }
            else
            {
                stmt.setNull(11, Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 11 = 'NULL'");

            }

            // DT_INCLUSAO is rewritten on every update with whatever the object holds. An object
            // whose insert date is null clears the stored value.
            if (!transferObject.isInsertDateNull())
            {
                stmt.setDate(12, new java.sql.Date(transferObject
                        .getInsertDate().getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 12 = '"
                            + transferObject.getInsertDate() + "'");

            }
            else
            {
                stmt.setNull(12, Types.DATE);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 12 = 'NULL'");

            }

            // The login is the row key and is never changed by this statement. When it is null,
            // the WHERE clause compares with NULL and no row is updated.
            if (!transferObject.isLoginNull())
            {
                stmt.setString(13, transferObject.getLogin());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 13 = '" + transferObject.getLogin()
                            + "'");

            }
            else
            {
                stmt.setNull(13, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 13 = 'NULL'");

            }

            long initTime = System.currentTimeMillis();

            // The affected-row count is ignored, so an update of a login that does not exist
            // completes without error.
            stmt.executeUpdate();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");

        }
        finally
        {

            if (stmt != null)
            {
                stmt.close();
            }

            // The connection is released after the statement is closed, whether the update
            // succeeded or failed.
            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
    }

    /**
     * Applies the single-object update to each element of transferObjectList with one shared
     * prepared statement. Each element is executed on its own, and this method issues no commit or
     * rollback.
     */
    public void update(List transferObjectList) 
        throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Inicio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        
        // This statement uses the same thirteen placeholders as the single-object update: SET
        // columns 1 to 12, then the key at 13.
        String statement = 
            "UPDATE VW_USUARIO_CHAVE usuarioChave SET COD_SENHA = ?, NOM_USUARIO = ?, IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, DTH_ULTIMA_GERACAO = ?, NUM_PERIODICIDADE = ?, TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, NOM_SISTEMA_ULTIMO_ACESSO = ?, COD_SISTEMA_ULTIMO_ACESSO = ?, DT_INCLUSAO = ? WHERE usuarioChave.COD_LOGIN = ?";
        try
        {

            if (_logger.isDebugEnabled())
                _logger.debug("update statement = " + statement);

            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();
            TOUserKeysView transferObject;
    
            // All thirteen parameters are set on every pass, on either the value branch or the
            // setNull branch. This matters because a prepared statement keeps its bound values
            // between executions: a parameter left unset on one pass would silently reuse the
            // previous element's value.
            while (transferObjectIterator.hasNext())
            {

                // A non-TOUserKeysView element throws ClassCastException here, after the earlier
                // elements have already been updated.
                transferObject = (TOUserKeysView) transferObjectIterator
                        .next();

                if (!transferObject.isPasswordNull())
                {
                    stmt.setString(1, transferObject.getPassword());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '***'");

                }
                else
                {
                    stmt.setNull(1, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");

                }

                if (!transferObject.isNameNull())
                {
                    stmt.setString(2, transferObject.getName());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = '"
                                + transferObject.getName() + "'");

                }
                else
                {
                    stmt.setNull(2, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = 'NULL'");

                }

                if (!transferObject.isIsBlockedNull())
                {
                    // The block flag is passed through StringUtil.rpad to width 1, as in the
                    // single-object update.
                    stmt.setString(3, br.com.torririo.caf.util.StringUtil
                            .rpad(transferObject.getIsBlocked(), 1, ' '));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = '"
                                + transferObject.getIsBlocked() + "'");

                }
                else
                {
                    stmt.setNull(3, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = 'NULL'");

                }

                if (!transferObject.isExpireDateNull())
                {
                    stmt.setDate(4, new java.sql.Date(transferObject
                            .getExpireDate().getTime()));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = '"
                                + transferObject.getExpireDate() + "'");

                }
                else
                {
                    stmt.setNull(4, Types.DATE);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = 'NULL'");

                }

                if (!transferObject.isLoginAttemptsNull())
                {
                    stmt.setInt(5, transferObject.getLoginAttempts()
                            .intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = '"
                                + transferObject.getLoginAttempts() + "'");

                }
                else
                {
                    stmt.setNull(5, Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = 'NULL'");

                }

                if (!transferObject.isLastDateGeneratedNull())
                {
                    // The generation timestamp keeps its time of day; the other dates are bound as
                    // DATE.
                    stmt.setTimestamp(6, new java.sql.Timestamp(transferObject
                            .getLastDateGenerated().getTime()));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = '"
                                + transferObject.getLastDateGenerated() + "'");

                }
                else
                {
                    stmt.setNull(6, Types.TIMESTAMP);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = 'NULL'");

                }

                if (!transferObject.isKeyPeriodicityNull())
                {
                    stmt.setInt(7, transferObject.getKeyPeriodicity()
                            .intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 7 = '"
                                + transferObject.getKeyPeriodicity() + "'");

                }
                else
                {
                    stmt.setNull(7, Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 7 = 'NULL'");

                }

                if (!transferObject.isEmailNull())
                {
                    stmt.setString(8, transferObject.getEmail());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 8 = '"
                                + transferObject.getEmail() + "'");

                }
                else
                {
                    stmt.setNull(8, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 8 = 'NULL'");

                }

                if (!transferObject.isLastAccessNull())
                {
                    stmt.setDate(9, new java.sql.Date(transferObject
                            .getLastAccess().getTime()));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 9 = '"
                                + transferObject.getLastAccess() + "'");

                }
                else
                {
                    stmt.setNull(9, Types.DATE);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 9 = 'NULL'");

                }

                if (!transferObject.isLastSystemAccessDescriptionNull())
                {
                    stmt.setString(10, transferObject
                            .getLastSystemAccessDescription());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 10 = '"
                                + transferObject
                                        .getLastSystemAccessDescription()
                                + "'");

                }
                else
                {
                    stmt.setNull(10, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 10 = 'NULL'");

                }

                if (!transferObject.isLastSystemAccessIdNull())
                {
                    stmt.setInt(11, transferObject.getLastSystemAccessId()
                            .intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 11 = '"
                                + transferObject.getLastSystemAccessId() + "'");

                }
                else
                {
                    stmt.setNull(11, Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 11 = 'NULL'");

                }

                if (!transferObject.isInsertDateNull())
                {
                    stmt.setDate(12, new java.sql.Date(transferObject
                            .getInsertDate().getTime()));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 12 = '"
                                + transferObject.getInsertDate() + "'");

                }
                else
                {
                    stmt.setNull(12, Types.DATE);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 12 = 'NULL'");

                }

                // Each element's own login selects the row it updates. An element with a null
                // login updates nothing, and the loop carries on.
                if (!transferObject.isLoginNull())
                {
                    stmt.setString(13, transferObject.getLogin());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 13 = '"
                                + transferObject.getLogin() + "'");

                }
                else
                {
                    stmt.setNull(13, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 13 = 'NULL'");

                }

                long initTime = System.currentTimeMillis();

                // Each element is executed immediately with executeUpdate; the statements are not
                // batched.
                stmt.executeUpdate();

                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em "
                            + (endTime - initTime) + " ms");

            }

            // The logged number is the size of the list, not the total number of rows updated.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size()
                        + " registros atualizados.");
        }
        finally
        {

            if (stmt != null)
            {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("update() - Fim");
    }

    /**
     * Inserts one row built from all thirteen fields of transferObject. Fields the object reports
     * as null are inserted as SQL NULL.
     */
    public void create(TOUserKeysView transferObject) 
        throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        try
        {

            // The column list fixes the parameter order: COD_LOGIN is parameter 1, and the
            // remaining columns follow in the same order as in the SELECT. The VALUES clause has
            // exactly thirteen placeholders, one per listed column.
            String statement = 
                "INSERT INTO VW_USUARIO_CHAVE(COD_LOGIN, COD_SENHA, NOM_USUARIO, IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, DTH_ULTIMA_GERACAO, NUM_PERIODICIDADE, TXT_EMAIL, DT_ULTIMO_ACESSO, NOM_SISTEMA_ULTIMO_ACESSO, COD_SISTEMA_ULTIMO_ACESSO, DT_INCLUSAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

            if (_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);

            stmt = conn.prepareStatement(statement);

            // A null login is bound as NULL rather than rejected here; whether the insert then
            // succeeds depends on the database's constraints.
            if (!transferObject.isLoginNull())
            {
                stmt.setString(1, transferObject.getLogin());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin()
                            + "'");

            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 1 = 'NULL'");

            }

            // As in update, the password log line prints asterisks instead of the value.
            if (!transferObject.isPasswordNull())
            {
                stmt.setString(2, transferObject.getPassword());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = '***'");

            }
            else
            {
                stmt.setNull(2, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 2 = 'NULL'");

            }

            if (!transferObject.isNameNull())
            {
                stmt.setString(3, transferObject.getName());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = '" + transferObject.getName()
                            + "'");

            }
            else
            {
                stmt.setNull(3, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 3 = 'NULL'");

            }

            // The block flag is passed through StringUtil.rpad with width 1 and a space before it
            // is stored.
            if (!transferObject.isIsBlockedNull())
            {
                stmt.setString(4, br.com.torririo.caf.util.StringUtil.rpad(
                        transferObject.getIsBlocked(), 1, ' '));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = '"
                            + transferObject.getIsBlocked() + "'");

            }
            else
            {
                stmt.setNull(4, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 4 = 'NULL'");

            }

            if (!transferObject.isExpireDateNull())
            {
                stmt.setDate(5, new java.sql.Date(transferObject
                        .getExpireDate().getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = '"
                            + transferObject.getExpireDate() + "'");

            }
            else
            {
                stmt.setNull(5, Types.DATE);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 5 = 'NULL'");

            }

            // The login-attempts count is unboxed only when present; otherwise an INTEGER-typed
            // NULL is sent.
            if (!transferObject.isLoginAttemptsNull())
            {
                stmt.setInt(6, transferObject.getLoginAttempts().intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = '"
                            + transferObject.getLoginAttempts() + "'");

            }
            else
            {
                stmt.setNull(6, Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 6 = 'NULL'");

            }

            // The generation time is sent as a Timestamp, so its time of day is stored along with
            // the date.
            if (!transferObject.isLastDateGeneratedNull())
            {
                stmt.setTimestamp(7, new java.sql.Timestamp(transferObject
                        .getLastDateGenerated().getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 7 = '"
                            + transferObject.getLastDateGenerated() + "'");

            }
            else
            {
                stmt.setNull(7, Types.TIMESTAMP);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 7 = 'NULL'");

            }

            if (!transferObject.isKeyPeriodicityNull())
            {
                stmt.setInt(8, transferObject.getKeyPeriodicity().intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 8 = '"
                            + transferObject.getKeyPeriodicity() + "'");

            }
            else
            {
                stmt.setNull(8, Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 8 = 'NULL'");

            }

            if (!transferObject.isEmailNull())
            {
                stmt.setString(9, transferObject.getEmail());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 9 = '" + transferObject.getEmail()
                            + "'");

            }
            else
            {
                stmt.setNull(9, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 9 = 'NULL'");

            }

            if (!transferObject.isLastAccessNull())
            {
                stmt.setDate(10, new java.sql.Date(transferObject
                        .getLastAccess().getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 10 = '"
                            + transferObject.getLastAccess() + "'");

            }
            else
            {
                stmt.setNull(10, Types.DATE);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 10 = 'NULL'");

            }

            if (!transferObject.isLastSystemAccessDescriptionNull())
            {
                stmt.setString(11, transferObject
                        .getLastSystemAccessDescription());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 11 = '"
                            + transferObject.getLastSystemAccessDescription()
                            + "'");

            }
            else
            {
                stmt.setNull(11, Types.VARCHAR);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 11 = 'NULL'");

            }

            if (!transferObject.isLastSystemAccessIdNull())
            {
                stmt.setInt(12, transferObject.getLastSystemAccessId()
                        .intValue());

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 12 = '"
                            + transferObject.getLastSystemAccessId() + "'");

            }
            else
            {
                stmt.setNull(12, Types.INTEGER);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 12 = 'NULL'");

            }

            // The insert date comes from the object; this method does not fill it in when it is
            // null.
            if (!transferObject.isInsertDateNull())
            {
                stmt.setDate(13, new java.sql.Date(transferObject
                        .getInsertDate().getTime()));

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 13 = '"
                            + transferObject.getInsertDate() + "'");

            }
            else
            {
                stmt.setNull(13, Types.DATE);

                if (_logger.isDebugEnabled())
                    _logger.debug("Parametro 13 = 'NULL'");

            }

            long initTime = System.currentTimeMillis();

            // executeUpdate runs the insert, and any error from the database propagates out to the
            // caller once the finally block has run.
            stmt.executeUpdate();

            long endTime = System.currentTimeMillis();

            if (_logger.isDebugEnabled())
                _logger.debug("Operacao executada em " + (endTime - initTime)
                        + " ms");

        }
        finally
        {

            if (stmt != null)
            {
                stmt.close();
            }

            // The connection is returned on both the success path and the failure path.
            this.getConnectionPool().freeConnection(conn);

        }

        if (_logger.isDebugEnabled())

            _logger.debug("create() - Final");
    }

    /**
     * Inserts one row per element of transferObjectList through a single prepared statement. Each
     * element is executed on its own, and this method issues no commit or rollback.
     */
    public void create(List transferObjectList) 
        throws Exception
    {

        if (_logger.isDebugEnabled())
            _logger.debug("create() - Inicio");

        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        

        // The same INSERT text as the single-object create, prepared once and then re-executed
        // with new parameters for each element.
        String statement = 
            "INSERT INTO VW_USUARIO_CHAVE(COD_LOGIN, COD_SENHA, NOM_USUARIO, IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, DTH_ULTIMA_GERACAO, NUM_PERIODICIDADE, TXT_EMAIL, DT_ULTIMO_ACESSO, NOM_SISTEMA_ULTIMO_ACESSO, COD_SISTEMA_ULTIMO_ACESSO, DT_INCLUSAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";

        try
        {

            if (_logger.isDebugEnabled())
                _logger.debug("statement = " + statement);

            stmt = conn.prepareStatement(statement);

            Iterator transferObjectIterator = transferObjectList.iterator();
            TOUserKeysView transferObject;
            
            // An empty list inserts nothing and logs 0 records created.
            while (transferObjectIterator.hasNext())
            {

                // An element of any other type throws ClassCastException here, after the earlier
                // elements have been inserted.
                transferObject = (TOUserKeysView) transferObjectIterator
                        .next();

                // All thirteen parameters are rebound on every pass, so no value from the previous
                // element carries over into this one.
                if (!transferObject.isLoginNull())
                {
                    stmt.setString(1, transferObject.getLogin());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = '"
                                + transferObject.getLogin() + "'");

                }
                else
                {
                    stmt.setNull(1, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 1 = 'NULL'");

                }

                if (!transferObject.isPasswordNull())
                {
                    stmt.setString(2, transferObject.getPassword());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = '***'");

                }
                else
                {
                    stmt.setNull(2, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 2 = 'NULL'");

                }

                if (!transferObject.isNameNull())
                {
                    stmt.setString(3, transferObject.getName());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = '"
                                + transferObject.getName() + "'");

                }
                else
                {
                    stmt.setNull(3, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 3 = 'NULL'");

                }

                if (!transferObject.isIsBlockedNull())
                {
                    // The block flag is passed through StringUtil.rpad to width 1, as in the
                    // single-object create.
                    stmt.setString(4, br.com.torririo.caf.util.StringUtil
                            .rpad(transferObject.getIsBlocked(), 1, ' '));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = '"
                                + transferObject.getIsBlocked() + "'");

                }
                else
                {
                    stmt.setNull(4, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 4 = 'NULL'");

                }

                if (!transferObject.isExpireDateNull())
                {
                    stmt.setDate(5, new java.sql.Date(transferObject
                            .getExpireDate().getTime()));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = '"
                                + transferObject.getExpireDate() + "'");

                }
                else
                {
                    stmt.setNull(5, Types.DATE);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 5 = 'NULL'");

                }

                if (!transferObject.isLoginAttemptsNull())
                {
                    stmt.setInt(6, transferObject.getLoginAttempts()
                            .intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = '"
                                + transferObject.getLoginAttempts() + "'");

                }
                else
                {
                    stmt.setNull(6, Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 6 = 'NULL'");

                }

                if (!transferObject.isLastDateGeneratedNull())
                {
                    stmt.setTimestamp(7, new java.sql.Timestamp(transferObject
                            .getLastDateGenerated().getTime()));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 7 = '"
                                + transferObject.getLastDateGenerated() + "'");

                }
                else
                {
                    stmt.setNull(7, Types.TIMESTAMP);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 7 = 'NULL'");

                }

                if (!transferObject.isKeyPeriodicityNull())
                {
                    stmt.setInt(8, transferObject.getKeyPeriodicity()
                            .intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 8 = '"
                                + transferObject.getKeyPeriodicity() + "'");

                }
                else
                {
                    stmt.setNull(8, Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 8 = 'NULL'");

                }

                if (!transferObject.isEmailNull())
                {
                    stmt.setString(9, transferObject.getEmail());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 9 = '"
                                + transferObject.getEmail() + "'");

                }
                else
                {
                    stmt.setNull(9, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 9 = 'NULL'");

                }

                if (!transferObject.isLastAccessNull())
                {
                    stmt.setDate(10, new java.sql.Date(transferObject
                            .getLastAccess().getTime()));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 10 = '"
                                + transferObject.getLastAccess() + "'");

                }
                else
                {
                    stmt.setNull(10, Types.DATE);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 10 = 'NULL'");

                }

                if (!transferObject.isLastSystemAccessDescriptionNull())
                {
                    stmt.setString(11, transferObject
                            .getLastSystemAccessDescription());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 11 = '"
                                + transferObject
                                        .getLastSystemAccessDescription()
                                + "'");

                }
                else
                {
                    stmt.setNull(11, Types.VARCHAR);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 11 = 'NULL'");

                }

                if (!transferObject.isLastSystemAccessIdNull())
                {
                    stmt.setInt(12, transferObject.getLastSystemAccessId()
                            .intValue());

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 12 = '"
                                + transferObject.getLastSystemAccessId() + "'");

                }
                else
                {
                    stmt.setNull(12, Types.INTEGER);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 12 = 'NULL'");

                }

                if (!transferObject.isInsertDateNull())
                {
                    stmt.setDate(13, new java.sql.Date(transferObject
                            .getInsertDate().getTime()));

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 13 = '"
                                + transferObject.getInsertDate() + "'");

                }
                else
                {
                    stmt.setNull(13, Types.DATE);

                    if (_logger.isDebugEnabled())
                        _logger.debug("Parametro 13 = 'NULL'");

                }

                long initTime = System.currentTimeMillis();

                // Each insert runs as soon as its parameters are bound; the statements are not
                // batched.
                stmt.executeUpdate();

                long endTime = System.currentTimeMillis();

                if (_logger.isDebugEnabled())
                    _logger.debug("Operacao executada em "
                            + (endTime - initTime) + " ms");

            }

            // The count written to the log is the size of the list, not a figure reported by the
            // database.
            if (_logger.isDebugEnabled())
                _logger.debug(transferObjectList.size()
                        + " registros criados.");
        }
        finally
        {

            if (stmt != null)
            {
                stmt.close();
            }

            this.getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled())
            _logger.debug("create() - Final");
    }

    /**
     * Picks the connection pool used by every method above. The method is called again in each
     * finally block, so it must keep returning a pool that accepts the connection it handed out.
     */
    protected ConnectionPool getConnectionPool() 
    {
        // When a data source id is set, the pool registered under that id is used. When the id is
        // null, the default instance from the no-argument getInstance is used instead.
        if (this.getDataSourceId() != null)
        {
            return ConnectionPool.getInstance(this.getDataSourceId());

        }

        ConnectionPool pool = ConnectionPool
                .getInstance();
        return pool;
    }


    /**
     * Returns the next value of the named PostgreSQL sequence, or -1 if the query returns no row.
     * It opens and releases its own pooled connection, separate from any connection used by the
     * other methods.
     */
    protected int generateKey( String sequenceName ) 
    	throws SQLException
    {
        Connection conn = this.getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        int result = -1;
        
        try
        {
            // nextval advances the sequence on every call, so a value is consumed even if the
            // caller never uses it. The sequence name is written into the SQL text itself rather
            // than bound as a parameter.
            stmt = conn.prepareStatement( "SELECT nextval('" + sequenceName + "');" );

            rset = stmt.executeQuery();

            // nextval yields one row. result stays -1 only if no row comes back at all.
            if( rset.next() )
                result = rset.getInt( 1 );
        }
        finally
        {
            if( rset != null ) 
                rset.close();
            
            if( stmt != null ) 
                stmt.close();

            // The connection is returned to the pool after the result set and statement are
            // closed, even when nextval throws.
            this.getConnectionPool().freeConnection( conn );
        }
    
        return result;
    }
}
