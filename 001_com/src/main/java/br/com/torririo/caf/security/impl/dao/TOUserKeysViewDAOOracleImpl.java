/*
 * Reads and writes user key records in the VW_USUARIO_CHAVE view over JDBC, converting each row's
 * thirteen columns to and from a TOUserKeysView. Each public method borrows a connection from the
 * pool picked by getConnectionPool and prepares one statement. It binds parameters by position and
 * runs the statement. A finally block then closes the result set and statement and hands the
 * connection back. The finders differ only in their WHERE clause, joins and ordering, and build a
 * fresh TOUserKeysView for each row. The list forms of delete, update and create prepare one
 * statement and execute it once per element, and nothing is shared between calls except static
 * fields.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserKeysView;
import br.com.torririo.caf.util.StringUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Extends TOUserKeysViewDAO and takes the data source id from it through getDataSourceId. Every
 * statement names its columns explicitly, so the positional indexes used by the readers and
 * binders stay fixed. generateKey uses the Oracle dual table and the nextval form.
 */
public class TOUserKeysViewDAOOracleImpl extends TOUserKeysViewDAO {
    
    /* Nome da classe para as mensagens de log */
    private static final String CLASS_NAME = "TOUserKeysViewDAOOracleImpl";

    /**
     * O '_logger' a ser utilizado pela classe toda.
     */
    private static Logger _logger = Logger.getLogger(TOUserKeysViewDAOOracleImpl.class.getName());

     /**
     * Retorna uma lista com todos os TOUserKeysView da tabela.
     * 
     * @return List Lista de elementos do tipo 'TOUserKeysView'
     */
    public List findAll() throws Exception {

        // Each debug call is wrapped in isDebugEnabled, so message strings that join SQL text and
        // parameter values are only built when debug output is on.
        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Inicio");
        }

        // The connection is borrowed before the try block, so a failing getConnection leaves
        // nothing to release. Once it is obtained, the finally block returns it even when the
        // query or the row mapping throws.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The list starts empty and is returned as it is when the view has no rows, so callers get
        // an empty list and never null.
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            // There is no WHERE or ORDER BY, so every row of the view is read in whatever order
            // the database yields. The order of the select list fixes the column indexes 1 to 13
            // used in the loop below.
            String query = "SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave";
            
            // The logged SQL holds only the statement text with no bound values, so this line
            // never shows user data.
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " +query);
            }
            
            stmt = conn.prepareStatement(query);
            // The elapsed time brackets only executeQuery. Fetching and mapping rows in the loop
            // below is not part of the logged milliseconds.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            // Declared outside the loop but given a new instance on every row, so each list
            // element is a distinct object.
            TOUserKeysView tOUserKeysView = null;
            String str = null;
            while(rset.next()) {
                tOUserKeysView = new TOUserKeysView();
                str = null;
                // Columns 1 to 3 are copied straight through, and a SQL NULL arrives as a Java
                // null that the setter receives unchanged.
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                // Column 4 is trimmed before it is stored, so a value read as ' A ' is kept as
                // 'A'. When the column is NULL the setter is skipped and the field keeps whatever
                // the constructor gave it.
                str = rset.getString(4);
                if (str != null) {
                    tOUserKeysView.setIsBlocked(str.trim());
                }
                // Columns 5, 10 and 13 are read with getDate and so arrive as java.sql.Date. Only
                // column 7 uses getTimestamp.
                tOUserKeysView.setExpireDate(rset.getDate(5));
                // getInt returns 0 for a SQL NULL, so getObject is checked first. A NULL attempt
                // count then leaves the field unset instead of recording zero attempts.
                if (null !=  rset.getObject(6)) {
                   tOUserKeysView.setLoginAttempts(rset.getInt(6));
                }
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                // Same NULL guard as column 6. Without it a NULL periodicity would be stored as 0.
                if (null !=  rset.getObject(8)) {
                   tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
                }
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                // Guarded like columns 6 and 8, so a NULL identifier stays distinguishable from an
                // identifier of 0.
                if (null !=  rset.getObject(12)) {
                   tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
                }
                // Column 13 is the last index read. Every finder carries its own copy of this
                // mapping with the same positions, so a change to the select list must be mirrored
                // in each loop.
                tOUserKeysView.setInsertDate(rset.getDate(13));

                result.add(tOUserKeysView);
            }
        } finally {
            // Resources are released in reverse order of acquisition: result set, then statement,
            // then the connection back to the pool. The null checks cover a failure that happens
            // before the statement or result set exists.
            if(rset != null) rset.close();
            if(stmt != null) stmt.close();
            // The pool is resolved again through getConnectionPool instead of being kept in a
            // local. The connection returns to the pool it came from as long as getDataSourceId
            // gives the same answer as when it was borrowed.
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            // The count is the number of rows mapped, logged after the connection has already been
            // released.
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findAll() - Fim");
        }  

        return result;

    }

     /**
     * Retorna um TOUserKeysView da table pela chave.
     * 
     * @param login
     * @return TOUserKeysView
     */
    public TOUserKeysView findByKey(String login) throws Exception {
        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - In?cio");
        }
        // Borrowed before the try as in findAll, so only a successful getConnection is paired with
        // freeConnection.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Stays null unless the query finds a row, and null is the not-found result handed to
        // callers.
        TOUserKeysView tOUserKeysView = null;
        ResultSet rset = null;
        try {
            // The single placeholder is compared with COD_LOGIN by equality, so matching follows
            // the database's own comparison of that column. No prefix or case folding is applied
            // here.
            StringBuffer statement = new StringBuffer("SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave WHERE usuarioChave.COD_LOGIN = ?");
            
            // This one string is given both to the log and to prepareStatement, so the debug
            // output always shows the exact SQL that runs.
            String query = statement.toString();
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " +query);
            }
            
            stmt = conn.prepareStatement(query);
            // A null login is bound as a typed SQL NULL. COD_LOGIN = NULL is never true in SQL, so
            // the query returns no rows and the method returns null.
            if (null != login) {
                stmt.setString(1, login);
                if (_logger.isDebugEnabled()) {
                    // When debug is on, the login value itself is written to the log, unlike the
                    // password, which the write methods mask.
                    _logger.debug("Parametro 1 = '" + login + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            // Only the first row is read. If several rows shared a login, the rest would be
            // ignored, and with no ORDER BY which one comes first is not fixed.
            if(rset.next()) {
                tOUserKeysView = new TOUserKeysView();

                String str = null;
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                // The mapping matches findAll: column 4 is trimmed, and columns 6, 8 and 12 are
                // NULL-guarded integers.
                str = rset.getString(4);
                if (str != null) {
                    tOUserKeysView.setIsBlocked(str.trim());
                }
                tOUserKeysView.setExpireDate(rset.getDate(5));
                // The getObject check keeps a NULL attempt count from being stored as 0, as in
                // findAll.
                if (null !=  rset.getObject(6)) {
                   tOUserKeysView.setLoginAttempts(rset.getInt(6));
                }
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                if (null !=  rset.getObject(8)) {
                   tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
                }
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                if (null !=  rset.getObject(12)) {
                   tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
                }
                tOUserKeysView.setInsertDate(rset.getDate(13));

            }

        } finally {
            // Same release order as findAll: result set, statement, then the connection returns to
            // the pool resolved by getConnectionPool.
            if(rset != null) rset.close();
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByKey() - Fim");
        }  

        // Returns either a fully mapped object or null, so callers must test for null before use.
        return tOUserKeysView;

    }

    /**
     * Retorna uma lista com todos os os TOUserKeysView da tabela de relacionamento.
     * 
     * @param domainId
     * @param loginPrefix
     * @param namePrefix
     * @return List de TOUserKeysView
     */
    public List findIgnoreCaseByDomain(String domainId, String loginPrefix, String namePrefix) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("findIgnoreCaseByDomain() - Inicio");
        }

        // Follows the same borrow-before-try and release-in-finally pattern as the other finders.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Declared as ArrayList and returned through the List signature. It is empty when no user
        // in the domain matches both prefixes.
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try { 

            // Joins the keys view with VW_USUARIO_DOMINIO on COD_LOGIN and filters by domain code.
            // UPPER is applied only to the columns, so under a case-sensitive LIKE the prefixes
            // must already be upper case. For example, loginPrefix 'AB' matches logins 'abc' and
            // 'ABD', while 'ab' matches neither.
            StringBuffer statement = new StringBuffer("SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave, VW_USUARIO_DOMINIO usuDomain WHERE usuDomain.COD_DOMINIO = ? AND usuarioChave.COD_LOGIN = usuDomain.COD_LOGIN AND UPPER(usuarioChave.COD_LOGIN) like ? AND UPPER(usuarioChave.NOM_USUARIO) like ? ORDER BY usuarioChave.COD_LOGIN");
            
            String query = statement.toString();
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " +query);
            }

            stmt = conn.prepareStatement(query);
            // A null domainId is bound as SQL NULL. An equality with NULL is never true, so the
            // method then returns an empty list.
            if (null != domainId) {
                stmt.setString(1, domainId);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + domainId + "'");
                }
            } else {
                // setNull takes the column's JDBC type, here VARCHAR for the domain code.
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            // A trailing '%' turns the value into a prefix pattern, so 'AB' becomes 'AB%'. An
            // empty prefix becomes '%', which matches every non-null login. Any '%' or '_' inside
            // the prefix still acts as a LIKE wildcard.
            stmt.setString(2, loginPrefix + "%");
            // The name filter works the same way. A row whose NOM_USUARIO is NULL never satisfies
            // LIKE, so such users are left out even when namePrefix is empty.
            stmt.setString(3, namePrefix + "%");
            long initTime = System.currentTimeMillis();
            // Timing covers only the execution of the joined query, not the row loop.
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            TOUserKeysView tOUserKeysView = null;
            String str = null;
            // Rows arrive ordered by COD_LOGIN, and the list keeps that order because each row is
            // appended as it is read.
            while(rset.next()) {
                tOUserKeysView = new TOUserKeysView();
                str = null;
                // The mapping repeats findAll column for column, relying on the same select list
                // order.
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                str = rset.getString(4);
                if (str != null) {
                    tOUserKeysView.setIsBlocked(str.trim());
                }
                tOUserKeysView.setExpireDate(rset.getDate(5));
                if (null !=  rset.getObject(6)) {
                   tOUserKeysView.setLoginAttempts(rset.getInt(6));
                }
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                if (null !=  rset.getObject(8)) {
                   tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
                }
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                if (null !=  rset.getObject(12)) {
                   tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
                }
                // The insert date is read as java.sql.Date, the same as in the other finders.
                tOUserKeysView.setInsertDate(rset.getDate(13));

                result.add(tOUserKeysView);
            }
        } finally {
            if(rset != null) rset.close();
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            // Logs how many users matched the domain and both prefixes.
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findIgnoreCaseByDomain() - Fim");
        }  

        return result;

    }

    /**
     * Retorna uma lista com os TOUserKeysView cujo login e nome, em maiusculas,
     * comecam pelos prefixos informados.
     * 
     * @param loginPrefix
     * @param namePrefix
     * @return List de TOUserKeysView
     */
    public List findUpperPrefix(String loginPrefix, String namePrefix) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("findUpperPrefix() - Inicio");
        }

        // Borrowed before the try, so the finally block only ever frees a connection that was
        // actually obtained.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try { 

            // Uses the same case rule as findIgnoreCaseByDomain but without the domain join. UPPER
            // applies only to the stored login and name, so loginPrefix 'XY' finds a login stored
            // as 'xy1', while 'xy' does not under a case-sensitive LIKE.
            StringBuffer statement = new StringBuffer("SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave WHERE UPPER(usuarioChave.COD_LOGIN) like ? AND UPPER(usuarioChave.NOM_USUARIO) like ? order by usuarioChave.COD_LOGIN");
            
            String query = statement.toString();
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " +query);
            }

            stmt = conn.prepareStatement(query);
            // The prefixes are bound without null checks. With 'XY' and 'M' the patterns become
            // 'XY%' and 'M%', and both must match for a row to be returned.
            stmt.setString(1, loginPrefix + "%");
            stmt.setString(2, namePrefix + "%");
            long initTime = System.currentTimeMillis();
            // Execution time is measured around executeQuery only.
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            TOUserKeysView tOUserKeysView = null;
            String str = null;
            // Rows come sorted by COD_LOGIN and are appended in that order.
            while(rset.next()) {
                tOUserKeysView = new TOUserKeysView();
                str = null;
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                // The block flag is trimmed as in findAll, and a NULL flag leaves the field
                // untouched.
                str = rset.getString(4);
                if (str != null) {
                    tOUserKeysView.setIsBlocked(str.trim());
                }
                tOUserKeysView.setExpireDate(rset.getDate(5));
                if (null !=  rset.getObject(6)) {
                   tOUserKeysView.setLoginAttempts(rset.getInt(6));
                }
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                if (null !=  rset.getObject(8)) {
                   tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
                }
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                if (null !=  rset.getObject(12)) {
                   tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
                }
                tOUserKeysView.setInsertDate(rset.getDate(13));

                // Each row becomes its own object in the list, so changing one result does not
                // affect another.
                result.add(tOUserKeysView);
            }
        } finally {
            if(rset != null) rset.close();
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findUpperPrefix() - Fim");
        }  

        // An empty list, not null, is returned when nothing matches.
        return result;

    }

    /**
     * Retorna uma lista com os TOUserKeysView cujo login e nome comecam pelos
     * prefixos informados.
     * 
     * @param loginPrefix
     * @param namePrefix
     * @return List de TOUserKeysView
     */
    public List findPrefix(String loginPrefix, String namePrefix) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("findPrefix() - Inicio");
        }

        // Connection handling matches the other finders.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try { 

            // Unlike findUpperPrefix, the columns are compared as stored, so under the database's
            // default LIKE the match is case-sensitive. Prefix 'ab' matches 'abc' but not 'ABC'.
            StringBuffer statement = new StringBuffer("SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave WHERE usuarioChave.COD_LOGIN like ? AND usuarioChave.NOM_USUARIO like ? order by usuarioChave.COD_LOGIN");
            
            String query = statement.toString();
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " +query);
            }

            stmt = conn.prepareStatement(query);
            // The same '%' suffix rule applies: an empty loginPrefix gives '%', which matches
            // every non-null login.
            stmt.setString(1, loginPrefix + "%");
            stmt.setString(2, namePrefix + "%");
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            TOUserKeysView tOUserKeysView = null;
            String str = null;
            // Results follow COD_LOGIN order because of the ORDER BY.
            while(rset.next()) {
                tOUserKeysView = new TOUserKeysView();
                str = null;
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                str = rset.getString(4);
                if (str != null) {
                    tOUserKeysView.setIsBlocked(str.trim());
                }
                tOUserKeysView.setExpireDate(rset.getDate(5));
                // A NULL attempt count is left unset instead of becoming 0.
                if (null !=  rset.getObject(6)) {
                   tOUserKeysView.setLoginAttempts(rset.getInt(6));
                }
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                if (null !=  rset.getObject(8)) {
                   tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
                }
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                if (null !=  rset.getObject(12)) {
                   tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
                }
                tOUserKeysView.setInsertDate(rset.getDate(13));

                // Rows are appended in query order.
                result.add(tOUserKeysView);
            }
        } finally {
            if(rset != null) rset.close();
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findPrefix() - Fim");
        }  

        return result;

    }

    /**
     * Retorna uma lista com todos os os TOUserKeysView da tabela de relacionamento.
     * 
     * @param profileId
     * @return List de TOUserKeysView
     */
    public List findByProfile(Integer profileId) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByProfile() - Inicio");
        }

        // Borrowed before the try and released in finally, as in the other finders.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try { 

            // Joins the keys view with T_SEC_USUARIO_PERFIL on COD_LOGIN and keeps rows whose
            // IDE_PERFIL equals the bound id. A user appears once for each matching row in that
            // table, and results are ordered by login.
            StringBuffer statement = new StringBuffer("SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave, T_SEC_USUARIO_PERFIL usuPerfil WHERE usuPerfil.IDE_PERFIL = ? AND usuarioChave.COD_LOGIN = usuPerfil.COD_LOGIN ORDER BY usuarioChave.COD_LOGIN");

            String query = statement.toString();
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " +query);
            }
            
            stmt = conn.prepareStatement(query);
            // profileId is unboxed with intValue only after the null check. A null id is bound as
            // an INTEGER NULL, which matches no row and gives an empty list.
            if (null != profileId) {
                stmt.setInt(1, profileId.intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + profileId + "'");
                }
            } else {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // Only the query execution is timed.
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            TOUserKeysView tOUserKeysView = null;
            String str = null;
            // Each joined row yields a new TOUserKeysView mapped with the same thirteen positions.
            while(rset.next()) {
                tOUserKeysView = new TOUserKeysView();
                str = null;
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                str = rset.getString(4);
                if (str != null) {
                    tOUserKeysView.setIsBlocked(str.trim());
                }
                tOUserKeysView.setExpireDate(rset.getDate(5));
                if (null !=  rset.getObject(6)) {
                   tOUserKeysView.setLoginAttempts(rset.getInt(6));
                }
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                if (null !=  rset.getObject(8)) {
                   tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
                }
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                // The last-system id gets the same getObject guard, so a NULL is not turned into
                // 0.
                if (null !=  rset.getObject(12)) {
                   tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
                }
                tOUserKeysView.setInsertDate(rset.getDate(13));

                result.add(tOUserKeysView);
            }
        } finally {
            if(rset != null) rset.close();
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            // The logged count is the number of joined rows returned for the profile.
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByProfile() - Fim");
        }  

        return result;

    }

    /**
     * Retorna uma lista com todos os os TOUserKeysView da tabela de relacionamento.
     * 
     * @param domainId
     * @return List de TOUserKeysView
     */
    public List findByDomain(String domainId) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByDomain() - Inicio");
        }

        // Follows the same connection pattern as the other finders.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try { 

            // The same join as findIgnoreCaseByDomain without the LIKE filters. It returns every
            // user linked to the domain in VW_USUARIO_DOMINIO, ordered by login.
            StringBuffer statement = new StringBuffer("SELECT usuarioChave.COD_LOGIN, usuarioChave.COD_SENHA, usuarioChave.NOM_USUARIO, usuarioChave.IND_BLOQUEADO, usuarioChave.DT_EXP_SENHA, usuarioChave.NUM_TENTATIVA_LOGIN, usuarioChave.DTH_ULTIMA_GERACAO, usuarioChave.NUM_PERIODICIDADE, usuarioChave.TXT_EMAIL, usuarioChave.DT_ULTIMO_ACESSO, usuarioChave.NOM_SISTEMA_ULTIMO_ACESSO, usuarioChave.COD_SISTEMA_ULTIMO_ACESSO, usuarioChave.DT_INCLUSAO FROM VW_USUARIO_CHAVE usuarioChave, VW_USUARIO_DOMINIO usuDomain WHERE usuDomain.COD_DOMINIO = ? AND usuarioChave.COD_LOGIN = usuDomain.COD_LOGIN ORDER BY usuarioChave.COD_LOGIN");
            
            String query = statement.toString();
            if (_logger.isDebugEnabled()) {
                _logger.debug("query = " +query);
            }

            stmt = conn.prepareStatement(query);
            // A null domainId binds SQL NULL, which matches nothing and yields an empty list.
            if (null != domainId) {
                stmt.setString(1, domainId);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + domainId + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            TOUserKeysView tOUserKeysView = null;
            String str = null;
            // The loop appends one object per linked user in login order.
            while(rset.next()) {
                tOUserKeysView = new TOUserKeysView();
                str = null;
                tOUserKeysView.setLogin(rset.getString(1));
                tOUserKeysView.setPassword(rset.getString(2));
                tOUserKeysView.setName(rset.getString(3));
                str = rset.getString(4);
                if (str != null) {
                    tOUserKeysView.setIsBlocked(str.trim());
                }
                tOUserKeysView.setExpireDate(rset.getDate(5));
                if (null !=  rset.getObject(6)) {
                   tOUserKeysView.setLoginAttempts(rset.getInt(6));
                }
                tOUserKeysView.setLastDateGenerated(rset.getTimestamp(7));
                if (null !=  rset.getObject(8)) {
                   tOUserKeysView.setKeyPeriodicity(rset.getInt(8));
                }
                tOUserKeysView.setEmail(rset.getString(9));
                tOUserKeysView.setLastAccess(rset.getDate(10));
                tOUserKeysView.setLastSystemAccessDescription(rset.getString(11));
                if (null !=  rset.getObject(12)) {
                   tOUserKeysView.setLastSystemAccessId(rset.getInt(12));
                }
                tOUserKeysView.setInsertDate(rset.getDate(13));

                result.add(tOUserKeysView);
            }
        } finally {
            if(rset != null) rset.close();
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug(result.size() + " registros retornados.");
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("findByDomain() - Fim");
        }  

        // Returns an empty list for a domain with no linked users.
        return result;

    }

    /**
     * Apaga uma linha do banco de dados.
     * 
     * @param transferObject vo de refer?ncia
     */
    public void delete(TOUserKeysView transferObject) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        // One connection is used for the single delete and is released in the finally block.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Targets the same view the finders read and is keyed by COD_LOGIN alone, so every
            // other field of the object is ignored.
            StringBuffer statement = new StringBuffer("DELETE FROM VW_USUARIO_CHAVE usuarioChave WHERE usuarioChave.COD_LOGIN = ?");
            if (_logger.isDebugEnabled()) {
                _logger.debug("delete statement = " + statement.toString());
            }
            stmt = conn.prepareStatement(statement.toString());
            // When isLoginNull reports true, NULL is bound and the WHERE clause matches no row, so
            // nothing is deleted and no error is raised.
            if (!transferObject.isLoginNull()) {
                stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // The row count returned by executeUpdate is discarded, so deleting a login that does
            // not exist completes without any signal.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
        } finally {
            // No result set is opened here, so only the statement is closed before the connection
            // goes back to the pool.
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        }

    }

    /**
     * Apaga do banco de dados as linhas dos elementos da lista.
     * 
     * @param transferObjectList lista de vo de referencia
     */
    public void delete(List transferObjectList) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Inicio");
        }

        // One connection serves the whole list. It is borrowed before the statement text is built
        // and released only after the loop.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        StringBuffer statement = new StringBuffer("DELETE FROM VW_USUARIO_CHAVE usuarioChave WHERE usuarioChave.COD_LOGIN = ?");
        if (_logger.isDebugEnabled()) {
            _logger.debug("delete statement = " + statement.toString());
        }
        try {
            // Prepared once, with its single parameter rebound for each element, so the SQL is
            // parsed once per call and not once per row.
            stmt = conn.prepareStatement(statement.toString());
            Iterator transferObjectIterator = transferObjectList.iterator();
            TOUserKeysView transferObject;
            long initTime;
            long endTime;
            // Elements are deleted one at a time in list order. If one execution throws, the loop
            // stops with earlier deletes already sent and later elements never processed.
            while(transferObjectIterator.hasNext()) {
                // Every element must be a TOUserKeysView, or this cast throws ClassCastException.
                // A null element would fail at the isLoginNull call.
                transferObject = (TOUserKeysView)transferObjectIterator.next();
                if (!transferObject.isLoginNull()) {
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
                } else {
                    // A null login binds NULL for that element only, which deletes nothing, and
                    // the loop moves on to the next element.
                    stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                initTime = System.currentTimeMillis();
                // Each delete runs as its own statement execution, and the rows affected are not
                // read.
                stmt.executeUpdate();
                endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
                }
            }

            if (_logger.isDebugEnabled()) {
                // Logs the list size, not the number of rows actually removed. An empty list
                // prepares the statement, runs nothing and logs 0.
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        
        } finally {
            // The shared statement is closed once after the whole list, or after the first
            // failure.
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("delete() - Fim");
        } 

    }

    /**
     * Atualiza uma linha no banco de dados.
     * 
     * @param transferObject vo de referencia
     */
    public void update(TOUserKeysView transferObject) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        // Borrowed before the try and returned in finally.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // All twelve non-key columns are written on every call, and a field the object reports
            // as null is written as SQL NULL. An object filled in only partly therefore clears the
            // columns it lacks. COD_LOGIN is the key and is never changed here.
            StringBuffer statement = new StringBuffer("UPDATE VW_USUARIO_CHAVE usuarioChave SET COD_SENHA = ?, NOM_USUARIO = ?, IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, DTH_ULTIMA_GERACAO = ?, NUM_PERIODICIDADE = ?, TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, NOM_SISTEMA_ULTIMO_ACESSO = ?, COD_SISTEMA_ULTIMO_ACESSO = ?, DT_INCLUSAO = ? WHERE usuarioChave.COD_LOGIN = ?");
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement.toString());
            }
            stmt = conn.prepareStatement(statement.toString());
            // Parameter numbers follow the SET list, so the password is 1 and the login is 13. In
            // create the login is 1, so binding code cannot be moved between the two methods
            // without renumbering.
            if (!transferObject.isPasswordNull()) {
                stmt.setString(1, transferObject.getPassword());
                if (_logger.isDebugEnabled()) {
                    // The password value is masked as '***' in the log, while the other parameters
                    // are written out in full.
                    _logger.debug("Parametro 1 = '***'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            // A null name is written as NULL, erasing any name already stored for the login.
            if (!transferObject.isNameNull()) {
                stmt.setString(2, transferObject.getName());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
                }
            } else {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (!transferObject.isIsBlockedNull()) {
                // The flag goes through StringUtil.rpad with length 1 and a space before binding,
                // while the debug line shows the value as held by the object. The finders trim
                // this column on read.
                stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
                }
            } else {
                stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            if (!transferObject.isExpireDateNull()) {
                // The expire date becomes a java.sql.Date built from its millisecond value. The
                // null check must come first, because getTime on a null date would throw.
                stmt.setDate(4, new Date(transferObject.getExpireDate().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
                }
            } else {
                stmt.setNull(4, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            if (!transferObject.isLoginAttemptsNull()) {
                // intValue is called only after isLoginAttemptsNull returns false, and that order
                // is what keeps an absent count from throwing during unboxing.
                stmt.setInt(5, transferObject.getLoginAttempts().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts() + "'");
                }
            } else {
                // Each NULL is bound with the JDBC type of its column, here INTEGER, because
                // setNull needs a type code.
                stmt.setNull(5, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = 'NULL'");
                }
            }
            if (!transferObject.isLastDateGeneratedNull()) {
                // DTH_ULTIMA_GERACAO is bound as a Timestamp, so the time of day is kept, matching
                // the getTimestamp used when it is read.
                stmt.setTimestamp(6, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = '" + transferObject.getLastDateGenerated() + "'");
                }
            } else {
                stmt.setNull(6, Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = 'NULL'");
                }
            }
            if (!transferObject.isKeyPeriodicityNull()) {
                // Guarded like parameter 5, so a null periodicity becomes an INTEGER NULL and not
                // an unboxing failure.
                stmt.setInt(7, transferObject.getKeyPeriodicity().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 7 = '" + transferObject.getKeyPeriodicity() + "'");
                }
            } else {
                stmt.setNull(7, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 7 = 'NULL'");
                }
            }
            if (!transferObject.isEmailNull()) {
                stmt.setString(8, transferObject.getEmail());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 8 = '" + transferObject.getEmail() + "'");
                }
            } else {
                stmt.setNull(8, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 8 = 'NULL'");
                }
            }
            if (!transferObject.isLastAccessNull()) {
                // The last access date is converted to java.sql.Date in the same way as the expire
                // date.
                stmt.setDate(9, new Date(transferObject.getLastAccess().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 9 = '" + transferObject.getLastAccess() + "'");
                }
            } else {
                stmt.setNull(9, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 9 = 'NULL'");
                }
            }
            if (!transferObject.isLastSystemAccessDescriptionNull()) {
                stmt.setString(10, transferObject.getLastSystemAccessDescription());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessDescription() + "'");
                }
            } else {
                stmt.setNull(10, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 10 = 'NULL'");
                }
            }
            if (!transferObject.isLastSystemAccessIdNull()) {
                // The last-system id is unboxed only after its null check.
                stmt.setInt(11, transferObject.getLastSystemAccessId().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 11 = '" + transferObject.getLastSystemAccessId() + "'");
                }
            } else {
                stmt.setNull(11, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 11 = 'NULL'");
                }
            }
            if (!transferObject.isInsertDateNull()) {
                // The insert date is rewritten on every update along with the other columns, from
                // the value the object holds.
                stmt.setDate(12, new Date(transferObject.getInsertDate().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 12 = '" + transferObject.getInsertDate() + "'");
                }
            } else {
                stmt.setNull(12, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 12 = 'NULL'");
                }
            }
            // The login binds the WHERE clause. When it is null no row matches, and the update
            // changes nothing without an error.
            if (!transferObject.isLoginNull()) {
                stmt.setString(13, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 13 = '" + transferObject.getLogin() + "'");
                }
            } else {
                stmt.setNull(13, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 13 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // The row count is not checked, so updating a login absent from the view is silent.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
        } finally {
            // Only the statement needs closing before the connection returns to the pool.
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        }

    }

    /**
     * Atualiza no banco de dados as linhas dos elementos da lista.
     * 
     * @param transferObjectList lista de vo de referencia
     */
    public void update(List transferObjectList) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Inicio");
        }

        // One connection and one prepared statement serve all elements of the list.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The same SQL text as the single-object update, so parameter positions 1 to 13 match that
        // method.
        StringBuffer statement = new StringBuffer("UPDATE VW_USUARIO_CHAVE usuarioChave SET COD_SENHA = ?, NOM_USUARIO = ?, IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, DTH_ULTIMA_GERACAO = ?, NUM_PERIODICIDADE = ?, TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, NOM_SISTEMA_ULTIMO_ACESSO = ?, COD_SISTEMA_ULTIMO_ACESSO = ?, DT_INCLUSAO = ? WHERE usuarioChave.COD_LOGIN = ?");
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("update statement = " + statement.toString());
            }
            // Prepared once. Each element then rebinds all thirteen parameters, so no value
            // carries over from one element to the next.
            stmt = conn.prepareStatement(statement.toString());
            Iterator transferObjectIterator = transferObjectList.iterator();
            TOUserKeysView transferObject;
            long initTime;
            long endTime;
            while(transferObjectIterator.hasNext()) {
                // Each element must be a TOUserKeysView, or the cast throws ClassCastException.
                transferObject = (TOUserKeysView)transferObjectIterator.next();
                if (!transferObject.isPasswordNull()) {
                    stmt.setString(1, transferObject.getPassword());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '***'");
                    }
                } else {
                    stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if (!transferObject.isNameNull()) {
                    stmt.setString(2, transferObject.getName());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
                    }
                } else {
                    stmt.setNull(2, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if (!transferObject.isIsBlockedNull()) {
                    // Same rpad step as the single update, applied to every element's flag.
                    stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
                    }
                } else {
                    stmt.setNull(3, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                if (!transferObject.isExpireDateNull()) {
                    stmt.setDate(4, new Date(transferObject.getExpireDate().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
                    }
                } else {
                    stmt.setNull(4, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = 'NULL'");
                    }
                }
                if (!transferObject.isLoginAttemptsNull()) {
                    stmt.setInt(5, transferObject.getLoginAttempts().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts() + "'");
                    }
                } else {
                    stmt.setNull(5, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = 'NULL'");
                    }
                }
                if (!transferObject.isLastDateGeneratedNull()) {
                    // Kept as a Timestamp per element, so the time of day survives.
                    stmt.setTimestamp(6, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 6 = '" + transferObject.getLastDateGenerated() + "'");
                    }
                } else {
                    stmt.setNull(6, Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 6 = 'NULL'");
                    }
                }
                if (!transferObject.isKeyPeriodicityNull()) {
                    stmt.setInt(7, transferObject.getKeyPeriodicity().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 7 = '" + transferObject.getKeyPeriodicity() + "'");
                    }
                } else {
                    stmt.setNull(7, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 7 = 'NULL'");
                    }
                }
                if (!transferObject.isEmailNull()) {
                    stmt.setString(8, transferObject.getEmail());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 8 = '" + transferObject.getEmail() + "'");
                    }
                } else {
                    stmt.setNull(8, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 8 = 'NULL'");
                    }
                }
                if (!transferObject.isLastAccessNull()) {
                    stmt.setDate(9, new Date(transferObject.getLastAccess().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 9 = '" + transferObject.getLastAccess() + "'");
                    }
                } else {
                    stmt.setNull(9, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 9 = 'NULL'");
                    }
                }
                if (!transferObject.isLastSystemAccessDescriptionNull()) {
                    stmt.setString(10, transferObject.getLastSystemAccessDescription());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessDescription() + "'");
                    }
                } else {
                    stmt.setNull(10, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 10 = 'NULL'");
                    }
                }
                if (!transferObject.isLastSystemAccessIdNull()) {
                    stmt.setInt(11, transferObject.getLastSystemAccessId().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 11 = '" + transferObject.getLastSystemAccessId() + "'");
                    }
                } else {
                    stmt.setNull(11, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 11 = 'NULL'");
                    }
                }
                if (!transferObject.isInsertDateNull()) {
                    stmt.setDate(12, new Date(transferObject.getInsertDate().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 12 = '" + transferObject.getInsertDate() + "'");
                    }
                } else {
                    stmt.setNull(12, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 12 = 'NULL'");
                    }
                }
                if (!transferObject.isLoginNull()) {
                    // The WHERE key for this element. A null key updates no row and the loop
                    // continues.
                    stmt.setString(13, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 13 = '" + transferObject.getLogin() + "'");
                    }
                } else {
                    stmt.setNull(13, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 13 = 'NULL'");
                    }
                }
                initTime = System.currentTimeMillis();
                // Rows are updated one at a time in list order. A failure stops the loop with
                // earlier updates already executed.
                stmt.executeUpdate();
                endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
                }
            }

            if (_logger.isDebugEnabled()) {
                // Logs the list size, which can differ from the number of rows actually changed.
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
        
        } finally {
            // The statement is closed once, after the loop ends or fails.
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("update() - Fim");
        } 

    }

    /**
     * Cria uma nova linha no banco de dados.
     * 
     * @param transferObject vo de referencia
     */
    public void create(TOUserKeysView transferObject) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        // Borrowed before the try and released in the finally block.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Inserts all thirteen columns in one row. Parameters follow the column list, so the
            // login is 1 and the insert date is 13, and fields the object reports as null are
            // inserted as SQL NULL.
            StringBuffer statement = new StringBuffer("INSERT INTO VW_USUARIO_CHAVE(COD_LOGIN, COD_SENHA, NOM_USUARIO, IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, DTH_ULTIMA_GERACAO, NUM_PERIODICIDADE, TXT_EMAIL, DT_ULTIMO_ACESSO, NOM_SISTEMA_ULTIMO_ACESSO, COD_SISTEMA_ULTIMO_ACESSO, DT_INCLUSAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement.toString());
            }
            stmt = conn.prepareStatement(statement.toString());
            if (!transferObject.isLoginNull() ) {
                stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            } else {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (!transferObject.isPasswordNull() ) {
                // The password is bound as held by the object and masked in the log.
                stmt.setString(2, transferObject.getPassword());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = '***'");
                }
            } else {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if (!transferObject.isNameNull() ) {
                stmt.setString(3, transferObject.getName());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
                }
            } else {
                stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            if (!transferObject.isIsBlockedNull() ) {
                // Same rpad step as in update, here on parameter 4.
                stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'");
                }
            } else {
                stmt.setNull(4, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            if (!transferObject.isExpireDateNull() ) {
                // The null check must come before getTime, or an absent expire date would throw.
                stmt.setDate(5, new Date(transferObject.getExpireDate().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'");
                }
            } else {
                stmt.setNull(5, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 5 = 'NULL'");
                }
            }
            if (!transferObject.isLoginAttemptsNull() ) {
                // The attempt count is unboxed only after its null check and is otherwise inserted
                // as INTEGER NULL.
                stmt.setInt(6, transferObject.getLoginAttempts().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts() + "'");
                }
            } else {
                stmt.setNull(6, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 6 = 'NULL'");
                }
            }
            if (!transferObject.isLastDateGeneratedNull() ) {
                // Bound as a Timestamp so the generation time keeps its time-of-day part.
                stmt.setTimestamp(7, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 7 = '" + transferObject.getLastDateGenerated() + "'");
                }
            } else {
                stmt.setNull(7, Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 7 = 'NULL'");
                }
            }
            if (!transferObject.isKeyPeriodicityNull() ) {
                stmt.setInt(8, transferObject.getKeyPeriodicity().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 8 = '" + transferObject.getKeyPeriodicity() + "'");
                }
            } else {
                stmt.setNull(8, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 8 = 'NULL'");
                }
            }
            if (!transferObject.isEmailNull() ) {
                stmt.setString(9, transferObject.getEmail());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 9 = '" + transferObject.getEmail() + "'");
                }
            } else {
                stmt.setNull(9, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 9 = 'NULL'");
                }
            }
            if (!transferObject.isLastAccessNull() ) {
                // The last access date is converted to java.sql.Date from its milliseconds.
                stmt.setDate(10, new Date(transferObject.getLastAccess().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 10 = '" + transferObject.getLastAccess() + "'");
                }
            } else {
                stmt.setNull(10, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 10 = 'NULL'");
                }
            }
            if (!transferObject.isLastSystemAccessDescriptionNull() ) {
                stmt.setString(11, transferObject.getLastSystemAccessDescription());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 11 = '" + transferObject.getLastSystemAccessDescription() + "'");
                }
            } else {
                stmt.setNull(11, Types.VARCHAR);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 11 = 'NULL'");
                }
            }
            if (!transferObject.isLastSystemAccessIdNull() ) {
                stmt.setInt(12, transferObject.getLastSystemAccessId().intValue());
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 12 = '" + transferObject.getLastSystemAccessId() + "'");
                }
            } else {
                stmt.setNull(12, Types.INTEGER);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 12 = 'NULL'");
                }
            }
            if (!transferObject.isInsertDateNull() ) {
                // The insert date comes from the object and is not generated here, so a null value
                // inserts NULL.
                stmt.setDate(13, new Date(transferObject.getInsertDate().getTime()));
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 13 = '" + transferObject.getInsertDate() + "'");
                }
            } else {
                stmt.setNull(13, Types.DATE);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Parametro 13 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // Inserts one row. A database error such as a constraint violation surfaces as an
            // exception after the finally block has released the connection.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
        } finally {
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
        }

    }

    /**
     * Cria no banco de dados uma nova linha para cada elemento da lista.
     * 
     * @param transferObjectList lista de vo de referencia
     */
    public void create(List transferObjectList) throws Exception {

        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Inicio");
        }

        // One connection is held for the whole list and released after the loop.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The same INSERT text as the single-object create, so parameter positions match that
        // method.
        StringBuffer statement = new StringBuffer("INSERT INTO VW_USUARIO_CHAVE(COD_LOGIN, COD_SENHA, NOM_USUARIO, IND_BLOQUEADO, DT_EXP_SENHA, NUM_TENTATIVA_LOGIN, DTH_ULTIMA_GERACAO, NUM_PERIODICIDADE, TXT_EMAIL, DT_ULTIMO_ACESSO, NOM_SISTEMA_ULTIMO_ACESSO, COD_SISTEMA_ULTIMO_ACESSO, DT_INCLUSAO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )");
        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("statement = " + statement.toString()   );
            }
            // Prepared once and re-executed for each element with all thirteen parameters rebound.
            stmt = conn.prepareStatement(statement.toString());
            Iterator transferObjectIterator = transferObjectList.iterator();
            TOUserKeysView transferObject;
            long initTime;
            long endTime;
            while(transferObjectIterator.hasNext()) {
                // Each element must be a TOUserKeysView, or the cast throws ClassCastException.
                transferObject = (TOUserKeysView)transferObjectIterator.next();
                if (!transferObject.isLoginNull() ) {
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
                } else {
                    stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if (!transferObject.isPasswordNull() ) {
                    stmt.setString(2, transferObject.getPassword());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = '***'");
                    }
                } else {
                    stmt.setNull(2, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if (!transferObject.isNameNull() ) {
                    stmt.setString(3, transferObject.getName());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
                    }
                } else {
                    stmt.setNull(3, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                if (!transferObject.isIsBlockedNull() ) {
                    // The flag is padded with rpad exactly as in the single create.
                    stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'");
                    }
                } else {
                    stmt.setNull(4, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 4 = 'NULL'");
                    }
                }
                if (!transferObject.isExpireDateNull() ) {
                    stmt.setDate(5, new Date(transferObject.getExpireDate().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'");
                    }
                } else {
                    stmt.setNull(5, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 5 = 'NULL'");
                    }
                }
                if (!transferObject.isLoginAttemptsNull() ) {
                    stmt.setInt(6, transferObject.getLoginAttempts().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts() + "'");
                    }
                } else {
                    stmt.setNull(6, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 6 = 'NULL'");
                    }
                }
                if (!transferObject.isLastDateGeneratedNull() ) {
                    stmt.setTimestamp(7, new Timestamp(transferObject.getLastDateGenerated().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 7 = '" + transferObject.getLastDateGenerated() + "'");
                    }
                } else {
                    stmt.setNull(7, Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 7 = 'NULL'");
                    }
                }
                if (!transferObject.isKeyPeriodicityNull() ) {
                    stmt.setInt(8, transferObject.getKeyPeriodicity().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 8 = '" + transferObject.getKeyPeriodicity() + "'");
                    }
                } else {
                    stmt.setNull(8, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 8 = 'NULL'");
                    }
                }
                if (!transferObject.isEmailNull() ) {
                    stmt.setString(9, transferObject.getEmail());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 9 = '" + transferObject.getEmail() + "'");
                    }
                } else {
                    stmt.setNull(9, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 9 = 'NULL'");
                    }
                }
                if (!transferObject.isLastAccessNull() ) {
                    stmt.setDate(10, new Date(transferObject.getLastAccess().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 10 = '" + transferObject.getLastAccess() + "'");
                    }
                } else {
                    stmt.setNull(10, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 10 = 'NULL'");
                    }
                }
                if (!transferObject.isLastSystemAccessDescriptionNull() ) {
                    stmt.setString(11, transferObject.getLastSystemAccessDescription());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 11 = '" + transferObject.getLastSystemAccessDescription() + "'");
                    }
                } else {
                    stmt.setNull(11, Types.VARCHAR);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 11 = 'NULL'");
                    }
                }
                if (!transferObject.isLastSystemAccessIdNull() ) {
                    stmt.setInt(12, transferObject.getLastSystemAccessId().intValue());
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 12 = '" + transferObject.getLastSystemAccessId() + "'");
                    }
                } else {
                    stmt.setNull(12, Types.INTEGER);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 12 = 'NULL'");
                    }
                }
                if (!transferObject.isInsertDateNull() ) {
                    // The insert date is taken from each element, and a null value binds DATE
                    // NULL.
                    stmt.setDate(13, new Date(transferObject.getInsertDate().getTime()));
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 13 = '" + transferObject.getInsertDate() + "'");
                    }
                } else {
                    stmt.setNull(13, Types.DATE);
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("Parametro 13 = 'NULL'");
                    }
                }
                initTime = System.currentTimeMillis();
                // Each element is inserted by its own executeUpdate in list order. An exception on
                // one element stops the loop, leaving earlier inserts already sent and later ones
                // not attempted.
                stmt.executeUpdate();
                endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled()) {
                // Logs the list size, and an empty list logs 0 without executing anything.
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
        } finally {
            // The shared statement is closed once and the connection returned.
            if(stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("create() - Final");
        }

    }

    /**
     * Obt?m um ConnectionPool.
     * 
     * @return ConnectionPool
     */
    protected ConnectionPool getConnectionPool() {
        // When the superclass supplies a data source id, the pool registered for it is used,
        // otherwise the default instance. Every method calls this once to borrow and once to free,
        // so both calls must resolve to the same pool.
        if (null != getDataSourceId()) {
            return ConnectionPool.getInstance(getDataSourceId());
        } else {
            // The default pool from ConnectionPool.getInstance serves every call made while
            // getDataSourceId returns null.
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }

    /**
     * Gera uma nova chave do sequenciador informado.
     * 
     * @param sequenceName
     * @return int A chave gerada
     */
    protected int generateKey(String sequenceName) throws SQLException {
        // Borrows its own connection, separate from those used by the data methods, and returns it
        // in finally.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Stays -1 when the query yields no row, and that is the value returned in that case.
        int result = -1;

        try {
            StringBuffer buffer = new StringBuffer("SELECT ");
            // The sequence name is appended to the SQL text because an identifier cannot be a
            // bound parameter. 'SEQ_A' gives 'SELECT SEQ_A.nextval FROM dual', and each call
            // advances that sequence.
            buffer.append(sequenceName).append(".nextval FROM dual");

            String query = buffer.toString();
            stmt = conn.prepareStatement(query);
            if (_logger.isDebugEnabled()) {
                _logger.debug("Obtendo-se sequence: " + query);
            }
            rset = stmt.executeQuery();
            // The dual table yields one row, so the value is read from that row, and getInt
            // returns it as an int.
            if (rset.next()) {
               result = rset.getInt(1);
            }

        } finally {
            // Same release order as the finders: result set, statement, then connection.
            if (rset != null) rset.close();
            if (stmt != null) stmt.close();
            getConnectionPool().freeConnection(conn);
        }
        // Unlike the public methods, this one declares only SQLException and logs no timing.
        return result;
    }
}
