/*
 * Reads and writes rows of the DB2 user table T_SEC_USUARIO, mapping its ten columns to and from
 * TOUser objects. Every method borrows a connection from the pool returned by getConnectionPool,
 * prepares one statement and binds parameters by position. It then runs the statement and, in a
 * finally block, closes the result set and statement before handing the connection back. Reads
 * build a new TOUser per row and return them in a list. Writes bind each TOUser field, or an SQL
 * NULL where the object reports that field as null. The list variants reuse one prepared statement
 * and run one executeUpdate per element, in list order.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUser;
import br.com.torririo.caf.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.OperationNotSupportedException;

/**
 * Implementacao de TOUserDAO para o SGBD DB2 
 *
 */
public class TOUserDAODB2Impl extends TOUserDAO {
    
    private static final String CLASS_NAME = "TOUserDAODB2Impl";

    /**
     * One logger shared by all methods; every debug call is wrapped in isDebugEnabled so the query
     * text, parameter values and timings are only concatenated into strings when debug output is
     * actually on.
     */
    private static Logger _logger = Logger.getLogger(TOUserDAODB2Impl.class.getName());
    
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#findAll()
     */
    public List findAll() throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("findAll() - Inicio");
            }       
        
        // The connection is taken before the try block, so if the pool cannot supply one the
        // exception leaves the method with nothing to release; from here on the finally block is
        // what returns it.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Starts empty and is returned as is when the table has no rows, so callers get an empty
        // list rather than null.
        List result = new ArrayList();
        ResultSet rset = null;
        try {
            // The select list order fixes the column indexes 1 to 10 used by the getters below;
            // adding or reordering a column here means renumbering every rset.getXxx call. FOR
            // READ ONLY is the DB2 clause that opens the cursor as non-updatable.
            String query =
                "SELECT "
                    + "usuario.COD_LOGIN, "
                    + "usuario.COD_SENHA, "
                    + "usuario.NOM_USUARIO, "
                    + "usuario.IND_BLOQUEADO, "
                    + "usuario.DT_EXP_SENHA, "
                    + "usuario.NUM_TENTATIVA_LOGIN, "
                    + "usuario.TXT_EMAIL, "
                    + "usuario.DT_ULTIMO_ACESSO, "
                    + "usuario.DT_INCLUSAO, "
                    + "usuario.COD_SISTEMA_ULTIMO_ACESSO "
                    + "FROM T_SEC_USUARIO usuario "
                    + "FOR READ ONLY";
            if (_logger.isDebugEnabled()) { _logger.debug("query = " + query); }      
            stmt = conn.prepareStatement(query);
            // Elapsed time is the difference of two wall-clock readings taken around executeQuery,
            // e.g. 1000 and 1035 give 35 ms; it covers only query execution, not the row loop that
            // follows.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }      
            TOUser user = null;
            // Each iteration moves the cursor one row; when next returns false on the first call
            // the loop body never runs and the list stays empty.
            while (rset.next()) {
                // A fresh TOUser per row is required because the list stores references; reusing
                // one object would leave every list entry showing the last row's values.
                user = new TOUser();
                String blocked = null;
                user.setLogin(rset.getString(1));
                user.setPassword(rset.getString(2));
                user.setName(rset.getString(3));
                // The blocked flag is trimmed only when the column is non-null, since calling trim
                // on null would throw; a NULL column leaves the setter uncalled.
                blocked = rset.getString(4);
                if (blocked != null) { user.setIsBlocked(blocked.trim()); }
                user.setExpireDate(rset.getDate(5));
                // JDBC getInt returns 0 for an SQL NULL, so getObject is checked first; a NULL
                // attempt count therefore leaves setLoginAttempts uncalled instead of recording 0.
                if (null != rset.getObject(6)){
                    user.setLoginAttempts(rset.getInt(6));
                }
                user.setEmail(rset.getString(7));
                user.setLastAccess(rset.getDate(8));
                user.setInsertDate(rset.getDate(9));
                // Same NULL test as column 6, so a NULL last-system id is not turned into 0 by
                // getInt.
                if (null != rset.getObject(10)){
                    user.setLastSystemAccessId(rset.getInt(10));
                }
                result.add(user);
            }
        } finally {
            // Resources are released in reverse order of creation: result set, then statement,
            // then the connection goes back to the pool. This runs whether the loop finishes or a
            // SQLException escapes.
            if (rset != null) { rset.close(); }
            if (stmt != null) { stmt.close(); }
            // getConnectionPool is evaluated again here, so it has to resolve to the same pool
            // that supplied conn at the start of the method for the connection to be returned
            // where it came from.
            getConnectionPool().freeConnection(conn);
        }
        // The count is logged after the finally block, so it only appears when the query and the
        // mapping loop completed without an exception.
        if (_logger.isDebugEnabled()) { _logger.debug(result.size() + " registros retornados."); }      
        if (_logger.isDebugEnabled()) { _logger.debug("findAll() - Fim"); }
        return result;      
    }
    
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#findByPermissionGlobal(Integer)
     */
    public List findByPermissionGlobal(Integer permissao)  throws Exception {
        // Calling this always throws OperationNotSupportedException; no query is run and no
        // connection is taken.
        throw new OperationNotSupportedException();
    }    
    
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#findByPermissionLocal(Integer)
     */
    public List findByPermissionLocal(Integer permissao) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("findByPermissionLocal() - Inicio");
            }       
        
        // Follows the same borrow, prepare, bind, execute and release pattern as findAll, with one
        // bound parameter.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try {
            // Joins the user table to T_SEC_USUARIO_PERMISSAO on COD_LOGIN and filters on the
            // permission id, so a user appears once for each matching permission row; the ten
            // selected columns keep the same order and indexes as findAll.
            String query =
                "SELECT "
                    + "usuario.COD_LOGIN, "
                    + "usuario.COD_SENHA, "
                    + "usuario.NOM_USUARIO, "
                    + "usuario.IND_BLOQUEADO, "
                    + "usuario.DT_EXP_SENHA, "
                    + "usuario.NUM_TENTATIVA_LOGIN, "
                    + "usuario.TXT_EMAIL, "
                    + "usuario.DT_ULTIMO_ACESSO, "
                    + "usuario.DT_INCLUSAO, "
                    + "usuario.COD_SISTEMA_ULTIMO_ACESSO "
                    + "FROM T_SEC_USUARIO usuario, T_SEC_USUARIO_PERMISSAO usuPerm "
                    + "WHERE usuPerm.IDE_PERMISSAO = ? "
                    + "AND usuPerm.COD_LOGIN = usuario.COD_LOGIN "
                    + "FOR READ ONLY";
            
            if (_logger.isDebugEnabled()) { _logger.debug("query = " + query); }      
            
            stmt = conn.prepareStatement(query);
            // The Integer is unboxed with intValue only when present. A null permission binds SQL
            // NULL, and since an SQL equality with NULL is never true, that call returns an empty
            // list.
            if (permissao != null) {
                stmt.setInt(1,permissao.intValue());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + permissao.intValue() + "'"); }      
            } else {
                // setNull needs the SQL type of the parameter; INTEGER matches the int bound in
                // the other branch.
                stmt.setNull(1,java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }      
            }
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }      
            
            TOUser user = null;
            // Row mapping is identical to findAll: trimmed blocked flag, and getObject checks on
            // columns 6 and 10 so NULL stays distinct from 0.
            while (rset.next()) {
                user = new TOUser();
                String blocked = null;
                user.setLogin(rset.getString(1));
                user.setPassword(rset.getString(2));
                user.setName(rset.getString(3));
                blocked = rset.getString(4);
                if (blocked != null) {
                    user.setIsBlocked(blocked.trim());
                }
                user.setExpireDate(rset.getDate(5));
                if (null != rset.getObject(6)){
                    user.setLoginAttempts(rset.getInt(6));
                }
                user.setEmail(rset.getString(7));
                user.setLastAccess(rset.getDate(8));
                user.setInsertDate(rset.getDate(9));
                if (null != rset.getObject(10)){
                    user.setLastSystemAccessId(rset.getInt(10));
                }
                result.add(user);
            }
        } finally {
            if (rset != null) { rset.close(); }
            if (stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        // result.size() is the number of TOUser objects built, one per joined row returned.
        if (_logger.isDebugEnabled()) { _logger.debug(result.size() + " registros retornados."); }      
        if (_logger.isDebugEnabled()) { _logger.debug("findByPermissionLocal() - Fim"); }
        return result;              
    }
    
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#delete(TOUser)
     */
    public void delete(TOUser transferObject) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Inicio");
            }       
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Deletes by login only; no other TOUser field is read.
            String statement = "DELETE FROM T_SEC_USUARIO usuario WHERE usuario.COD_LOGIN = ?";
            if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement); }      
            
            stmt = conn.prepareStatement(statement);
            
            // isLoginNull decides the binding rather than a direct null test on getLogin. When it
            // reports null, SQL NULL is bound, and COD_LOGIN = NULL matches no row, so nothing is
            // deleted.
            if (!transferObject.isLoginNull()) {
                stmt.setString(1,transferObject.getLogin());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'"); }      
            } else {
                stmt.setNull(1,java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }      
            }
            
            long initTime = System.currentTimeMillis();
            // The affected-row count returned by executeUpdate is not read, so deleting a login
            // that does not exist completes without any signal to the caller.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }      
            
        } finally {
            if (stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Fim"); }
    }
    
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#delete(List)
     */
    public void delete(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Inicio");
            }       
        
        // One connection and one prepared statement serve the whole list, instead of one per
        // element as repeated calls to delete(TOUser) would use.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // The statement text is built before the try block, but it is the same single-login delete
        // as the one-object variant.
        String statement =  "DELETE FROM T_SEC_USUARIO usuario WHERE usuario.COD_LOGIN = ?";
        if (_logger.isDebugEnabled()) { _logger.debug("delete statement = " + statement); }      
        try {
            stmt = conn.prepareStatement(statement);
            // Elements are processed in iteration order, and each must be a TOUser or the cast
            // throws ClassCastException. An empty list runs no statement and logs a count of 0.
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) {
                TOUser transferObject = (TOUser)transferObjectIterator.next();
                
                if (!transferObject.isLoginNull()) {
                    // Parameter 1 is rebound on every pass, so each executeUpdate uses the current
                    // element's login and never a value left over from the previous one.
                    stmt.setString(1,transferObject.getLogin());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'"); }      
                } else {
                    stmt.setNull(1,java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }      
                }
                
                long initTime = System.currentTimeMillis();
                // Each element runs its own executeUpdate; an exception from one element ends the
                // loop, so later elements are never attempted while earlier ones have already been
                // executed.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }      
                
            }
            // This logs the size of the input list, not a count reported by the database; logins
            // that matched no row are still counted.
            if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros apagados."); }      
        } finally {
            // One close and one freeConnection for the whole batch, whether the loop completed or
            // stopped on an exception.
            if (stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) { _logger.debug("delete() - Fim"); }
    }
    
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#update(TOUser)
     */
    public void update(TOUser transferObject) throws Exception {    
        if (_logger.isDebugEnabled()) { _logger.debug("update() - Inicio");
            }       
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Every column except COD_LOGIN is overwritten from the TOUser, keyed by the login in
            // parameter 10. A field the object reports as null is written as NULL, not left
            // unchanged, so callers must supply the full row.
            String statement =  "UPDATE T_SEC_USUARIO usuario SET "
                + "COD_SENHA = ?, "
                + "NOM_USUARIO = ?, "
                + "IND_BLOQUEADO = ?, "
                + "DT_EXP_SENHA = ?, "
                + "NUM_TENTATIVA_LOGIN = ?, "
                + "TXT_EMAIL = ?, "
                + "DT_ULTIMO_ACESSO = ?, "
                + "DT_INCLUSAO = ?, "
                + "COD_SISTEMA_ULTIMO_ACESSO = ? "
                + "WHERE usuario.COD_LOGIN = ?";
            
            if (_logger.isDebugEnabled()) { _logger.debug("update statement = " + statement); }      
            stmt = conn.prepareStatement(statement);
            
            // Parameters 1 to 9 follow the SET list order and parameter 10 is the WHERE key;
            // changing the column order in the statement means renumbering these bindings.
            if (!transferObject.isPasswordNull()) {
                stmt.setString(1,transferObject.getPassword());
                // The password is bound normally, but the debug log prints asterisks in its place
                // so the value never reaches the log output.
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '******'"); }      
            } else {
                stmt.setNull(1,java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }      
            }
            if (!transferObject.isNameNull()) {
                stmt.setString(2,transferObject.getName());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getName() + "'"); }      
            } else {
                stmt.setNull(2,java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }      
            }
            if (!transferObject.isIsBlockedNull()) {
                // The blocked flag is passed through StringUtil.rpad with width 1 and a space
                // filler before binding. The read methods trim this column, so writing and reading
                // it go through different transformations.
                stmt.setString(3,StringUtil.rpad(transferObject.getIsBlocked(),1,' '));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'"); }      
            } else {
                stmt.setNull(3,java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'"); }      
            }
            if (!transferObject.isExpireDateNull()) {
                // setDate requires a java.sql.Date, so the java.util.Date is rewrapped from its
                // millisecond value.
                stmt.setDate(4,new java.sql.Date(transferObject.getExpireDate().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'"); }      
            } else {
                stmt.setNull(4,java.sql.Types.DATE);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'"); }      
            }
            if (!transferObject.isLoginAttemptsNull()) {
                // getLoginAttempts returns an Integer (its intValue is logged below), which is
                // unboxed here for setInt.
                stmt.setInt(5,transferObject.getLoginAttempts());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'"); }      
            } else {
                stmt.setNull(5,java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 5 = 'NULL'"); }      
            }
            if (!transferObject.isEmailNull()) {
                stmt.setString(6,transferObject.getEmail());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 6 = '" + transferObject.getEmail() + "'"); }      
            } else {
                stmt.setNull(6,java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 6 = 'NULL'"); }      
            }
            if (!transferObject.isLastAccessNull()) {
                stmt.setDate(7,new java.sql.Date(transferObject.getLastAccess().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 7 = '" + transferObject.getLastAccess() + "'"); }      
            } else {
                stmt.setNull(7,java.sql.Types.DATE);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 7 = 'NULL'"); }      
            }
            if (!transferObject.isInsertDateNull()) {
                stmt.setDate(8,new java.sql.Date(transferObject.getInsertDate().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 8 = '" + transferObject.getInsertDate() + "'"); }      
            } else {
                stmt.setNull(8,java.sql.Types.DATE);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 8 = 'NULL'"); }      
            }
            if (!transferObject.isLastSystemAccessIdNull()) {
                stmt.setInt(9,transferObject.getLastSystemAccessId());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 9 = '" + transferObject.getLastSystemAccessId().intValue() + "'"); }      
            } else {
                stmt.setNull(9,java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 9 = 'NULL'"); }      
            }
            // The login is only the WHERE key here. If it is reported null, SQL NULL is bound and
            // the update matches no row.
            if (!transferObject.isLoginNull()) {
                stmt.setString(10,transferObject.getLogin());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 10 = '" + transferObject.getLogin() + "'"); }      
            } else {
                stmt.setNull(10,java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 10 = 'NULL'"); }      
            }
            
            long initTime = System.currentTimeMillis();
            // The updated row count is not checked, so an update for a login that is not in the
            // table completes silently.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }      
            
        } finally {
            if (stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) { _logger.debug("update() - Fim"); }      
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#updateBlock(String, String)
     */
    public void updateBlock(String login, String sn) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("updateBlock() - Inicio"); }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Changes only IND_BLOQUEADO for one login; sn is bound as given, without the rpad
            // step that the update and create methods apply to the same column.
            String statement = "update T_SEC_USUARIO set IND_BLOQUEADO=? where COD_LOGIN=?";
            if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement); }      
            stmt = conn.prepareStatement(statement);
            // A null sn writes NULL into the blocked column for that login; the read methods then
            // skip setIsBlocked for that row.
            if (sn != null) {
                stmt.setString(1, sn);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + sn + "'"); }      
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }      
            }
            // A null login binds SQL NULL, which no row's COD_LOGIN equals, so the statement
            // changes nothing.
            if (login != null) {
                stmt.setString(2, login);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + login + "'"); }      
            } else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }      
            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }      
        } finally {
            if (stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) { _logger.debug("updateBlock() - Fim"); }
    }
    
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#updateExpireDate(String, java.util.Date)
     */
    public void updateExpireDate(String login, java.util.Date data) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("updateExpireDate() - Inicio"); }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Changes only the expiry date column for one login, leaving the rest of the row
            // untouched, unlike update(TOUser).
            String statement = "update T_SEC_USUARIO set DT_EXP_SENHA=? where COD_LOGIN=?";
            if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement); }      
            stmt = conn.prepareStatement(statement);
            // The java.util.Date is rewrapped as java.sql.Date for setDate; a null date clears the
            // column to NULL.
            if (data != null) {
                stmt.setDate(1, new java.sql.Date(data.getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + data + "'"); }      
            } else {
                stmt.setNull(1, java.sql.Types.DATE);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }      
            }
            if (login != null) {
                stmt.setString(2, login);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + login + "'"); }      
            } else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }      
            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }      
        } finally {
            if (stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) { _logger.debug("updateExpireDate() - Fim"); }
    }
    
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#updateLastSystemAccessId(String, String)
     */
    public void updateLastSystemAccessId(String login, String systemId) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("updateLastSystemAccessId() - Inicio"); }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try {
            // Changes only COD_SISTEMA_ULTIMO_ACESSO for one login; this method binds systemId
            // with setString, while update and create bind the same column with setInt.
            String statement = "update T_SEC_USUARIO set COD_SISTEMA_ULTIMO_ACESSO=? where COD_LOGIN=?";
            if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement); }      
            stmt = conn.prepareStatement(statement);
            // A null systemId stores NULL, which the read methods leave unset instead of mapping
            // to 0 through getInt.
            if (systemId != null) {
                stmt.setString(1, systemId);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + systemId + "'"); }      
            } else {
                stmt.setNull(1, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }      
            }
            if (login != null) {
                stmt.setString(2, login);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + login + "'"); }      
            } else {
                stmt.setNull(2, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }      
            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }      
        } finally {
            if (stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled()) { _logger.debug("updateLastSystemAccessId() - Fim"); }
    }
        /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#update(List)
     */
    public void update(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("update() - Inicio");
            }       
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Same ten-parameter UPDATE as update(TOUser), prepared once and executed once per
        // element.
        String statement =  "UPDATE T_SEC_USUARIO usuario SET "
            + "COD_SENHA = ?, "
            + "NOM_USUARIO = ?, "
            + "IND_BLOQUEADO = ?, "
            + "DT_EXP_SENHA = ?, "
            + "NUM_TENTATIVA_LOGIN = ?, "
            + "TXT_EMAIL = ?, "
            + "DT_ULTIMO_ACESSO = ?, "
            + "DT_INCLUSAO = ?, "
            + "COD_SISTEMA_ULTIMO_ACESSO = ? "
            + "WHERE usuario.COD_LOGIN = ?";
        try {
            if (_logger.isDebugEnabled()) { _logger.debug("update statement = " + statement); }      
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            // Elements are updated one at a time in list order; an empty list executes nothing and
            // logs 0 records.
            while (transferObjectIterator.hasNext()) {
                TOUser transferObject = (TOUser)transferObjectIterator.next();
                
                // All ten parameters are rebound for every element, either to a value or to NULL,
                // so no binding survives from the previous element into the next executeUpdate.
                if (!transferObject.isPasswordNull()) {
                    stmt.setString(1,transferObject.getPassword());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '******'"); }      
                } else {
                    stmt.setNull(1,java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }      
                }
                if (!transferObject.isNameNull()) {
                    stmt.setString(2,transferObject.getName());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '" + transferObject.getName() + "'"); }      
                } else {
                    stmt.setNull(2,java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }      
                }
                if (!transferObject.isIsBlockedNull()) {
                    stmt.setString(3,StringUtil.rpad(transferObject.getIsBlocked(),1,' '));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'"); }      
                } else {
                    stmt.setNull(3,java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'"); }      
                }
                if (!transferObject.isExpireDateNull()) {
                    stmt.setDate(4,new java.sql.Date(transferObject.getExpireDate().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'"); }      
                } else {
                    stmt.setNull(4,java.sql.Types.DATE);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'"); }      
                }
                if (!transferObject.isLoginAttemptsNull()) {
                    stmt.setInt(5,transferObject.getLoginAttempts());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'"); }      
                } else {
                    stmt.setNull(5,java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 5 = 'NULL'"); }      
                }
                if (!transferObject.isEmailNull()) {
                    stmt.setString(6,transferObject.getEmail());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 6 = '" + transferObject.getEmail() + "'"); }      
                } else {
                    stmt.setNull(6,java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 6 = 'NULL'"); }      
                }
                if (!transferObject.isLastAccessNull()) {
                    stmt.setDate(7,new java.sql.Date(transferObject.getLastAccess().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 7 = '" + transferObject.getLastAccess() + "'"); }      
                } else {
                    stmt.setNull(7,java.sql.Types.DATE);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 7 = 'NULL'"); }      
                }
                if (!transferObject.isInsertDateNull()) {
                    stmt.setDate(8,new java.sql.Date(transferObject.getInsertDate().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 8 = '" + transferObject.getInsertDate() + "'"); }      
                } else {
                    stmt.setNull(8,java.sql.Types.DATE);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 8 = 'NULL'"); }      
                }
                if (!transferObject.isLastSystemAccessIdNull()) {
                    stmt.setInt(9,transferObject.getLastSystemAccessId());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 9 = '" + transferObject.getLastSystemAccessId().intValue() + "'"); }      
                } else {
                    stmt.setNull(9,java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 9 = 'NULL'"); }      
                }
                // The login is bound last because it fills the WHERE placeholder at the end of the
                // statement.
                if (!transferObject.isLoginNull()) {
                    stmt.setString(10,transferObject.getLogin());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 10 = '" + transferObject.getLogin() + "'"); }      
                } else {
                    stmt.setNull(10,java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 10 = 'NULL'"); }      
                }
                
                long initTime = System.currentTimeMillis();
                // A failure here ends the loop and skips the remaining elements; elements already
                // executed are not undone by this method.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }      
                
            }
            // The logged figure is the list size, not the sum of rows the database reported as
            // changed.
            if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros atualizados."); }      
        } finally {
            if (stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
            
        }
        if (_logger.isDebugEnabled()) { _logger.debug("update() - Fim"); }      
    }

        /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#create(TOUser)
     */
    public void create(TOUser transferObject) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("create() - Inicio"); }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        try {
            // The column list order defines parameter indexes 1 to 10, starting with the login,
            // which differs from the UPDATE where the login comes last.
            String statement = 
                "INSERT INTO T_SEC_USUARIO("
                + "COD_LOGIN, "
                + "COD_SENHA, "
                + "NOM_USUARIO, "
                + "IND_BLOQUEADO, "
                + "DT_EXP_SENHA, "
                + "NUM_TENTATIVA_LOGIN, "
                + "TXT_EMAIL, "
                + "DT_ULTIMO_ACESSO, "
                + "DT_INCLUSAO, "
                + "COD_SISTEMA_ULTIMO_ACESSO) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
            if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement); }      
            stmt = conn.prepareStatement(statement);
            
            // Unlike update, the login is a value to insert here. A TOUser reporting a null login
            // is still sent, with NULL bound in its place.
            if (!transferObject.isLoginNull()) {
                stmt.setString(1,transferObject.getLogin());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'"); }      
            } else {
                stmt.setNull(1,java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }      
            }
            if (!transferObject.isPasswordNull()) {
                stmt.setString(2,transferObject.getPassword());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '******'"); }      
            } else {
                stmt.setNull(2,java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }      
            }
            if (!transferObject.isNameNull()) {
                stmt.setString(3,transferObject.getName());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getName() + "'"); }      
            } else {
                stmt.setNull(3,java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'"); }      
            }
            if (!transferObject.isIsBlockedNull()) {
                // The blocked flag goes through the same StringUtil.rpad call with width 1 and a
                // space as in update, so inserted and updated rows handle this column the same
                // way.
                stmt.setString(4,StringUtil.rpad(transferObject.getIsBlocked(),1,' '));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'"); }      
            } else {
                stmt.setNull(4,java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'"); }      
            }
            if (!transferObject.isExpireDateNull()) {
                stmt.setDate(5,new java.sql.Date(transferObject.getExpireDate().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'"); }      
            } else {
                stmt.setNull(5,java.sql.Types.DATE);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 5 = 'NULL'"); }      
            }
            if (!transferObject.isLoginAttemptsNull()) {
                // Parameter 6 is the attempt count; its Integer is unboxed for setInt, and a
                // reported null binds INTEGER NULL instead.
                stmt.setInt(6,transferObject.getLoginAttempts());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue() + "'"); }      
            } else {
                stmt.setNull(6,java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 6 = 'NULL'"); }      
            }
            if (!transferObject.isEmailNull()) {
                stmt.setString(7,transferObject.getEmail());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 7 = '" + transferObject.getEmail() + "'"); }      
            } else {
                stmt.setNull(7,java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 7 = 'NULL'"); }      
            }
            if (!transferObject.isLastAccessNull()) {
                stmt.setDate(8,new java.sql.Date(transferObject.getLastAccess().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 8 = '" + transferObject.getLastAccess() + "'"); }      
            } else {
                stmt.setNull(8,java.sql.Types.DATE);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 8 = 'NULL'"); }      
            }
            if (!transferObject.isInsertDateNull()) {
                stmt.setDate(9,new java.sql.Date(transferObject.getInsertDate().getTime()));
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 9 = '" + transferObject.getInsertDate() + "'"); }      
            } else {
                stmt.setNull(9,java.sql.Types.DATE);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 9 = 'NULL'"); }      
            }
            if (!transferObject.isLastSystemAccessIdNull()) {
                stmt.setInt(10,transferObject.getLastSystemAccessId());
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessId().intValue() + "'"); }      
            } else {
                stmt.setNull(10,java.sql.Types.INTEGER);
                if (_logger.isDebugEnabled()) { _logger.debug("Parametro 10 = 'NULL'"); }      
            }
            
            long initTime = System.currentTimeMillis();
            // Each call inserts one row. A rejection by the database, for example a duplicate key,
            // surfaces as the SQLException thrown here, and the finally block still releases the
            // statement and connection.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }      
            
        } finally {
            if (stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
            
        }
        if (_logger.isDebugEnabled()) { _logger.debug("create() - Final"); }
    }
    
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOUserDAO#create(List)
     */
    public void create(List transferObjectList) throws Exception {
        if (_logger.isDebugEnabled()) { _logger.debug("create() - Inicio"); }
        
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        // Same INSERT as create(TOUser); preparing it once lets every element in the list reuse
        // the statement.
        String statement = 
            "INSERT INTO T_SEC_USUARIO("
            + "COD_LOGIN, "
            + "COD_SENHA, "
            + "NOM_USUARIO, "
            + "IND_BLOQUEADO, "
            + "DT_EXP_SENHA, "
            + "NUM_TENTATIVA_LOGIN, "
            + "TXT_EMAIL, "
            + "DT_ULTIMO_ACESSO, "
            + "DT_INCLUSAO, "
            + "COD_SISTEMA_ULTIMO_ACESSO) "
            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
        try {
            if (_logger.isDebugEnabled()) { _logger.debug("statement = " + statement); }      
            stmt = conn.prepareStatement(statement);
            Iterator transferObjectIterator = transferObjectList.iterator();
            // Each element must be a TOUser; the cast fails with ClassCastException on anything
            // else and stops the batch at that point.
            while (transferObjectIterator.hasNext()) {
                TOUser transferObject = (TOUser)transferObjectIterator.next();
                
                // All ten parameters are set on every pass, so each inserted row is built only
                // from the current element's values.
                if (!transferObject.isLoginNull()) {
                    stmt.setString(1,transferObject.getLogin());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'"); }      
                } else {
                    stmt.setNull(1,java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 1 = 'NULL'"); }      
                }
                if (!transferObject.isPasswordNull()) {
                    stmt.setString(2,transferObject.getPassword());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = '******'"); }      
                } else {
                    stmt.setNull(2,java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 2 = 'NULL'"); }      
                }
                if (!transferObject.isNameNull()) {
                    stmt.setString(3,transferObject.getName());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = '" + transferObject.getName() + "'"); }      
                } else {
                    stmt.setNull(3,java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 3 = 'NULL'"); }      
                }
                if (!transferObject.isIsBlockedNull()) {
                    stmt.setString(4,StringUtil.rpad(transferObject.getIsBlocked(),1,' '));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = '" + transferObject.getIsBlocked() + "'"); }      
                } else {
                    stmt.setNull(4,java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 4 = 'NULL'"); }      
                }
                if (!transferObject.isExpireDateNull()) {
                    stmt.setDate(5,new java.sql.Date(transferObject.getExpireDate().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 5 = '" + transferObject.getExpireDate() + "'"); }      
                } else {
                    stmt.setNull(5,java.sql.Types.DATE);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 5 = 'NULL'"); }      
                }
                if (!transferObject.isLoginAttemptsNull()) {
                    stmt.setInt(6,transferObject.getLoginAttempts());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue() + "'"); }      
                } else {
                    stmt.setNull(6,java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 6 = 'NULL'"); }      
                }
                if (!transferObject.isEmailNull()) {
                    stmt.setString(7,transferObject.getEmail());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 7 = '" + transferObject.getEmail() + "'"); }      
                } else {
                    stmt.setNull(7,java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 7 = 'NULL'"); }      
                }
                if (!transferObject.isLastAccessNull()) {
                    stmt.setDate(8,new java.sql.Date(transferObject.getLastAccess().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 8 = '" + transferObject.getLastAccess() + "'"); }      
                } else {
                    stmt.setNull(8,java.sql.Types.DATE);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 8 = 'NULL'"); }      
                }
                if (!transferObject.isInsertDateNull()) {
                    stmt.setDate(9,new java.sql.Date(transferObject.getInsertDate().getTime()));
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 9 = '" + transferObject.getInsertDate() + "'"); }      
                } else {
                    stmt.setNull(9,java.sql.Types.DATE);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 9 = 'NULL'"); }      
                }
                if (!transferObject.isLastSystemAccessIdNull()) {
                    stmt.setInt(10,transferObject.getLastSystemAccessId());
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessId().intValue() + "'"); }      
                } else {
                    stmt.setNull(10,java.sql.Types.INTEGER);
                    if (_logger.isDebugEnabled()) { _logger.debug("Parametro 10 = 'NULL'"); }      
                }
                
                long initTime = System.currentTimeMillis();
                // One insert per element. If one fails, for instance on a duplicate login, the
                // loop stops and later elements are not inserted, while earlier ones have already
                // been executed.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled()) { _logger.debug("Operacao executada em " + (endTime - initTime) + " ms"); }      
                
            }
            // The count is the input list size and is logged only if every element executed
            // without an exception.
            if (_logger.isDebugEnabled()) { _logger.debug(transferObjectList.size() + " registros criados."); }      
        } finally {
            if (stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
            
        }
        if (_logger.isDebugEnabled()) { _logger.debug("create() - Final"); }
    }

    /**
     * Obtem o pool de conexoes definido para o DAO.
     * 
     * @return pool de conexoes 
     */
    protected ConnectionPool getConnectionPool() {
        // getDataSourceId comes from the superclass. When it is set, the pool registered under
        // that id is used; otherwise the default pool from the no-argument getInstance is used.
        // Every DAO method calls this both to obtain and to free its connection.
        if (getDataSourceId() != null) {
            return ConnectionPool.getInstance(getDataSourceId());
        }
        ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }
    
    /**
     * Efetua leitura no DB2 da chave para um registro 
     * 
     * @param sequenceName nome da sequence a ser lida
     * @return identificador que deve ser associado para um registro.
     */
    protected int generateKey(String sequenceName) throws SQLException {
        
        // generateKey borrows and returns its own connection, separate from any connection held by
        // a caller, and releases it in the same finally pattern.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // -1 stays as the result only when the query returns no row, which lets callers tell that
        // case apart from a real sequence value.
        int result = -1;
        try {
            // DB2 evaluates NEXT VALUE against SYSIBM.SYSDUMMY1, a one-row system table, so the
            // query yields exactly one value. sequenceName is concatenated into the SQL text
            // rather than bound, because a sequence name cannot be a parameter placeholder.
            stmt = conn.prepareStatement("SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1");
            rset = stmt.executeQuery();
            // Only the first column of the first row is read; if the sequence's next value is 42,
            // 42 is returned.
            if (rset.next()) {
                result = rset.getInt(1);
            }
        } finally {
            if (rset != null) { rset.close(); }
            if (stmt != null) { stmt.close(); }
            getConnectionPool().freeConnection(conn);
        }
        // Each call advances the sequence by one step, even if the caller never uses the returned
        // key.
        return result;
    }
    
}
