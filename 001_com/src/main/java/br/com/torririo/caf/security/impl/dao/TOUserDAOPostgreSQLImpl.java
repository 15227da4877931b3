/*
 * Maps rows of the T_SEC_USUARIO user table to TOUser transfer objects and back through plain
 * JDBC, as the PostgreSQL implementation of TOUserDAO. Every data method follows the same path:
 * take a connection from the pool chosen by getConnectionPool, prepare one parameterized
 * statement, bind each TOUser field either as a value or as a typed SQL NULL according to its
 * isXxxNull check, execute, then close the statement and return the connection in a finally block.
 * The list variants prepare the statement once, then rebind and execute it for each element. No
 * state is kept between calls besides the static logger, and the pool is looked up again for each
 * acquire and each release.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUser;
import br.com.torririo.caf.util.StringUtil;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.OperationNotSupportedException;

/**
 * Column order is fixed across methods. SELECTs read login, password, name, blocked flag, expire
 * date, login attempts, email, last access, insert date and last system id as columns 1 to 10, and
 * INSERTs bind them in that same order. UPDATEs bind the nine non-key columns first and the login
 * last, as parameter 10. Changing a column list means renumbering every matching getter or setter
 * call in the same method.
 */
public class TOUserDAOPostgreSQLImpl extends TOUserDAO
 {
    private static final String CLASS_NAME = "TOUserDAOPostgreSQLImpl";
    /**
     * Shared by all instances. Every debug call below is wrapped in isDebugEnabled, so the query
     * text and parameter strings are only concatenated when debug output is on.
     */
    private static Logger _logger = Logger.getLogger(TOUserDAOPostgreSQLImpl.class.getName());

	/**
	 * Returns one TOUser per row of the whole table, in whatever order the database yields, since
	 * the query has no ORDER BY. An empty table gives an empty ArrayList, never null. The list is
	 * built fully in memory before the connection is released, so its size grows with the table.
	 */
	@Override
	public List findAll() throws Exception
	{
        // The Inicio/Fim debug pairs mark entry and exit. Fim is logged only after a normal
        // return, so a thrown exception leaves an Inicio without its Fim in the log.
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findAll() - Inicio");
        }
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        List result = new ArrayList();
        ResultSet rset = null;
        // Everything after the connection is acquired runs inside this try, so the finally block
        // hands the connection back to the pool even when prepare, execute or row mapping throws.
        // The connection itself is acquired before the try, so a failure while acquiring it never
        // reaches freeConnection.
        try
        {            
            // Executa a operacao
            String query = "SELECT usuario.COD_LOGIN, usuario.COD_SENHA, usuario.NOM_USUARIO, usuario.IND_BLOQUEADO, usuario.DT_EXP_SENHA, usuario.NUM_TENTATIVA_LOGIN, usuario.TXT_EMAIL, usuario.DT_ULTIMO_ACESSO, usuario.DT_INCLUSAO, usuario.COD_SISTEMA_ULTIMO_ACESSO FROM T_SEC_USUARIO usuario";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // The timing brackets only executeQuery. The row-reading loop that follows is not
            // included in the logged milliseconds.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            // Busca os dados no banco
            TOUser tOUser = null;
            // Each call to next advances to one row. Columns are read by position, so the numbers
            // below must follow the SELECT list order exactly.
            while (rset.next())
            {
                // Pega os dados
                tOUser = new TOUser();
                // Each row gets a fresh TOUser and str is reset. When a nullable column below is
                // skipped, no value from the previous row can carry over into this object.
                String str = null;
                tOUser.setLogin(rset.getString(1));
                tOUser.setPassword(rset.getString(2));
                tOUser.setName(rset.getString(3));
                // A NULL flag column skips setIsBlocked entirely and leaves TOUser's default. A
                // non-null value is trimmed, so whitespace around the stored character is dropped
                // before it reaches the object.
                str = rset.getString(4);
                if (str != null)
                {
                    tOUser.setIsBlocked(str.trim());
                }
                // getDate yields null for a NULL column, and that null is passed to the setter as
                // is. Unlike columns 6 and 10, no guard is needed because no primitive is
                // involved.
                tOUser.setExpireDate(rset.getDate(5));
                // getInt returns 0 for SQL NULL, so getObject is checked first. A NULL attempt
                // count therefore leaves the TOUser field unset rather than storing 0. For
                // example, a row with NUM_TENTATIVA_LOGIN NULL never calls setLoginAttempts, while
                // a row with 0 calls it with 0.
                if( null != rset.getObject( 6 ) ){
                    tOUser.setLoginAttempts(rset.getInt(6));
                }
                tOUser.setEmail(rset.getString(7));
                tOUser.setLastAccess(rset.getDate(8));
                tOUser.setInsertDate(rset.getDate(9));
                // Same NULL guard as column 6. Without it, a NULL last-system id would be read as
                // 0 and would be indistinguishable from a real id of 0.
                if( null != rset.getObject( 10 ) ){
                    tOUser.setLastSystemAccessId(rset.getInt(10));
                }
                // Grava o objeto de transferencia na lista
                result.add(tOUser);
            }
        }
        finally
        {
            // Fecha o resultset
            if (rset != null)
            {
                // The result set is closed before its statement, in reverse order of creation, and
                // both before the connection goes back to the pool.
                rset.close();
            }
            // Fecha o statement
            if (stmt != null)            
            {
                stmt.close();
            }
            // The pool is resolved again here rather than reused from the acquire step.
            // getDataSourceId must therefore return the same value throughout the call for the
            // connection to go back to the pool it came from.
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            // Logs the number of TOUser objects mapped, which equals the number of rows the query
            // returned.
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findAll() - Fim");
        }
        return result;	}
	/**
	 * Always throws javax.naming.OperationNotSupportedException without touching the database, so
	 * any caller of this implementation must handle that exception.
	 */
	@Override
	public List findByPermissionGlobal(Integer permissao) throws Exception
	{
		throw new OperationNotSupportedException();	}
	/**
	 * Returns the users linked to one permission id by joining the user table with the
	 * user-permission table on COD_LOGIN and filtering on IDE_PERMISSAO. The query has no
	 * DISTINCT, so a login appears once per matching link row. No match gives an empty list.
	 */
	@Override
	public List findByPermissionLocal(Integer permissao) throws Exception
	{
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByPermissionLocal() - Inicio");
        }
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ArrayList result = new ArrayList();
        ResultSet rset = null;
        try
        {            
            // Executa a operacao
            String query = "SELECT usuario.COD_LOGIN, usuario.COD_SENHA, usuario.NOM_USUARIO, usuario.IND_BLOQUEADO, usuario.DT_EXP_SENHA, usuario.NUM_TENTATIVA_LOGIN, usuario.TXT_EMAIL, usuario.DT_ULTIMO_ACESSO, usuario.DT_INCLUSAO, usuario.COD_SISTEMA_ULTIMO_ACESSO FROM T_SEC_USUARIO usuario, T_SEC_USUARIO_PERMISSAO usuPerm WHERE usuPerm.IDE_PERMISSAO = ? AND usuPerm.COD_LOGIN = usuario.COD_LOGIN";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // A null permission binds SQL NULL, and IDE_PERMISSAO = NULL is never true in SQL. A
            // null argument therefore yields an empty list rather than all users.
            if (permissao != null)
            {
                // A non-null id is unboxed and bound with setInt. The debug line shows the same
                // unboxed number.
                stmt.setInt(1, permissao.intValue());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + permissao.intValue() + "'");
                }
            }
            else
            {
                stmt.setNull(1, Types.INTEGER);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
            // Busca os dados no banco
            TOUser tOUser = null;
            // Row mapping is identical to findAll, including the trim of column 4 and the NULL
            // guards on columns 6 and 10. A change to the SELECT column list must be applied in
            // both methods.
            while (rset.next())
            {
                // Pega os dados
                tOUser = new TOUser();
                String str = null;
                tOUser.setLogin(rset.getString(1));
                tOUser.setPassword(rset.getString(2));
                tOUser.setName(rset.getString(3));
                str = rset.getString(4);
                if (str != null)
                {
                    tOUser.setIsBlocked(str.trim());
                }
                tOUser.setExpireDate(rset.getDate(5));
                if( null != rset.getObject( 6 ) ){
                    tOUser.setLoginAttempts(rset.getInt(6));
                }
                tOUser.setEmail(rset.getString(7));
                tOUser.setLastAccess(rset.getDate(8));
                tOUser.setInsertDate(rset.getDate(9));
                if( null != rset.getObject( 10 ) ){
                    tOUser.setLastSystemAccessId(rset.getInt(10));
                }
                // Grava o objeto de transferencia na lista
                result.add(tOUser);
            }
        }
        finally
        {
            // Fecha o resultset
            if (rset != null)
            {
                rset.close();
            }
            // Fecha o statement
            if (stmt != null)            
            {
                stmt.close();
            }
            // The pool is resolved a second time here, exactly as in findAll, so the data source
            // id must not change during the call.
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByPermissionLocal() - Fim");
        }
        return result;
	}
	/**
	 * Deletes the row whose COD_LOGIN equals the object's login. No other field of the TOUser is
	 * used. The affected-row count from executeUpdate is discarded, so deleting a login that does
	 * not exist completes without error. A null transferObject throws NullPointerException at
	 * isLoginNull, after the connection is taken but inside the try, so the connection is still
	 * freed.
	 */
	@Override
	public void delete(TOUser transferObject) throws Exception
	{
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Inicio");
        }
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try
        {            
            String statement = "DELETE FROM T_SEC_USUARIO WHERE COD_LOGIN = ?";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("delete statement = " + statement);
            }
            // Monta o statement
            stmt = conn.prepareStatement(statement);
            // A null login binds SQL NULL. COD_LOGIN = NULL matches no row, so the call then
            // deletes nothing.
            if (!transferObject.isLoginNull())
            {
                stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            // Only the database round trip is timed. Statement preparation and parameter binding
            // above fall outside the logged duration.
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
        }
        finally
        {
            // Pela JavaDoc , a conexao ResultSet é fechada automaticamente
            // quando um PreparedStatement que a originou é fechado!!!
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
	 * Deletes each login in the list, in iteration order, with one prepared statement whose single
	 * parameter is rebound per element. An empty list prepares the statement, executes nothing and
	 * still logs 0 records. A null list or null element raises NullPointerException from iterator
	 * or isLoginNull. An exception on any element stops the loop, so later elements are never
	 * sent.
	 */
	@Override
	public void delete(List transferObjectList) throws Exception
	{
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Inicio");
        }
        TOUser transferObject;       
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();        
        PreparedStatement stmt = null;
        // The alias usuario only qualifies COD_LOGIN in the WHERE clause; PostgreSQL accepts an
        // alias on a DELETE target. The parameter is the same single login as in delete(TOUser).
        String statement = "DELETE FROM T_SEC_USUARIO usuario WHERE usuario.COD_LOGIN = ?";
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete statement = " + statement);
        }
        try
        {            
            // Monta o statement
            stmt = conn.prepareStatement(statement);
            // Itera na lista
            Iterator transferObjectIterator = transferObjectList.iterator();
            // One pass per element. The iterator is the list's own, so modifying the list while
            // this loop runs follows the list implementation's iterator rules.
            while (transferObjectIterator.hasNext())
            {
                // Recupera o objeto de transferencia
                transferObject = (TOUser) transferObjectIterator.next();
                // Executa a operacao
                if (!transferObject.isLoginNull())
                {
                    // Both branches set parameter 1 on every pass. A value bound for an earlier
                    // element would otherwise stay on the reused statement.
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
                }
                else
                {
                    stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                long initTime = System.currentTimeMillis();
                // Each element runs its own executeUpdate, so n logins mean n statements sent to
                // the database, not a single batch.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled())
            {
                // Reports the list size, not the rows actually removed. A list of 3 logins where
                // one does not exist still logs 3.
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
        }
        finally
        {
            // Pela JavaDoc , a conexao ResultSet é fechada automaticamente
            // quando um PreparedStatement que a originou é fechado!!!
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
	 * Overwrites all nine non-key columns of the row identified by the login with the TOUser's
	 * current values. A field whose isXxxNull check is true is written as SQL NULL, not skipped,
	 * so an object passed here with fields unset clears those columns. The row count is not
	 * checked, so an unknown login updates nothing without any error.
	 */
	@Override
	public void update(TOUser transferObject) throws Exception
	{
        if (_logger.isDebugEnabled())
        {
            _logger.debug("update() - Inicio");
        }
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try
        {            
            // The statement is built only from constants. Every user value goes through the ten
            // placeholders, and none is spliced into the SQL text.
            String statement = "UPDATE T_SEC_USUARIO SET " +
                                "COD_SENHA = ?, " +
                                "NOM_USUARIO = ?, " +
                                "IND_BLOQUEADO = ?, " +
                                "DT_EXP_SENHA = ?, " +
                                "NUM_TENTATIVA_LOGIN = ?, " +
                                "TXT_EMAIL = ?, " +
                                "DT_ULTIMO_ACESSO = ?, " +
                                "DT_INCLUSAO = ?, " +
                                "COD_SISTEMA_ULTIMO_ACESSO = ? " +
                                "WHERE COD_LOGIN = ?";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("update statement = " + statement);
            }
            // Monta o statement
            stmt = conn.prepareStatement( statement );
            // The password is bound as given but never written to the log. The debug line shows a
            // fixed mask instead, here and in every other method that binds it.
            if( !transferObject.isPasswordNull() )
            {
                stmt.setString(1, transferObject.getPassword());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '*****'");
                }
            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if( !transferObject.isNameNull() )
            {
                stmt.setString(2, transferObject.getName());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
                }
            }
            else
            {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if( !transferObject.isIsBlockedNull() )
            {
                // The blocked flag passes through StringUtil.rpad with length 1 and a space as
                // filler before binding. The debug line below shows the value as held by the
                // TOUser, before that step.
                stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
                }
            }
            else
            {
                stmt.setNull(3, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            if( !transferObject.isExpireDateNull() )
            {
                // TOUser dates are rebuilt as java.sql.Date from their millisecond time so that
                // setDate can bind them. The null branch binds Types.DATE to match.
                stmt.setDate( 4, new Date(transferObject.getExpireDate().getTime()) );
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
                }
            }
            else
            {
                stmt.setNull(4, Types.DATE);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            if( !transferObject.isLoginAttemptsNull() )
            {
                // The attempt count is unboxed with intValue only after the isLoginAttemptsNull
                // guard. The null case is sent with setNull and Types.INTEGER instead.
                stmt.setInt( 5, transferObject.getLoginAttempts().intValue() );
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'");
                }
            }
            else
            {
                stmt.setNull(5, Types.INTEGER);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 5 = 'NULL'");
                }
            }
            if( !transferObject.isEmailNull() )
            {
                stmt.setString(6, transferObject.getEmail());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 6 = '" + transferObject.getEmail() + "'");
                }
            }
            else
            {
                stmt.setNull(6, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 6 = 'NULL'");
                }
            }
            if( !transferObject.isLastAccessNull() )
            {
                stmt.setDate( 7, new Date(transferObject.getLastAccess().getTime()) );
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 7 = '" + transferObject.getLastAccess() + "'");
                }
            }
            else
            {
                stmt.setNull(7, Types.DATE);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 7 = 'NULL'");
                }
            }
            if( !transferObject.isInsertDateNull() )
            {
                stmt.setDate( 8, new Date(transferObject.getInsertDate().getTime()) );
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 8 = '" + transferObject.getInsertDate() + "'");
                }
            }
            else
            {
                stmt.setNull(8, Types.DATE);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 8 = 'NULL'");
                }
            }
            if( !transferObject.isLastSystemAccessIdNull() )
            {
                stmt.setInt( 9, transferObject.getLastSystemAccessId().intValue() );
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 9 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
                }
            }
            else
            {
                stmt.setNull(9, Types.INTEGER);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 9 = 'NULL'");
                }
            }
            // The login is the WHERE key and parameter 10, after the nine SET values. The login
            // itself is never changed, so a user's login cannot be renamed through this method.
            if (!transferObject.isLoginNull())
            {
                stmt.setString(10, transferObject.getLogin());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 10 = '" + transferObject.getLogin() + "'");
                }
            }
            else
            {
                stmt.setNull(10, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 10 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            // executeUpdate's return value is ignored, so zero, one or several matched rows all
            // end the method the same way.
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
        }
        finally
        {
            // Pela JavaDoc , a conexao ResultSet é fechada automaticamente
            // quando um PreparedStatement que a originou é fechado!!!
            if (stmt != null)
            {                
                stmt.close();
            }
            // The connection goes back to the pool whether the update succeeded or threw. Whether
            // the change is committed depends on the connection's commit mode, which this class
            // never sets.
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("update() - Fim");
        }
	}
	/**
	 * Sets only IND_BLOQUEADO for one login and leaves every other column untouched, unlike
	 * update, which rewrites all nine. The flag is bound exactly as passed, without the rpad
	 * applied in update and create. A null flag clears the column, and a null login matches no
	 * row.
	 */
	@Override
	public void updateBlock( String login, String sn ) throws Exception
	{
        if (_logger.isDebugEnabled())
        {
            _logger.debug("updateBlock() - Inicio");
        }
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try
        {            
            String statement = "update T_SEC_USUARIO set IND_BLOQUEADO=? where COD_LOGIN=?";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            }
            // Monta o statement
            stmt = conn.prepareStatement(statement);
            if( sn != null )
            {
                stmt.setString(1, sn);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + sn + "'");
                }
            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            // A null login binds SQL NULL in the WHERE clause, so the statement runs but changes
            // no row.
            if (login != null)
            {
                stmt.setString(2, login);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = '" + login + "'");
                }
            }
            else
            {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
        }
        finally
        {
            // Pela JavaDoc , a conexao ResultSet é fechada automaticamente
            // quando um PreparedStatement que a originou é fechado!!!
            if (stmt != null)
            {                
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("updateBlock() - Fim");
        }
	}
	/**
	 * Sets only DT_EXP_SENHA for one login. A non-null date is converted from java.util.Date to
	 * java.sql.Date through its millisecond value. A null date clears the column, while a null
	 * login updates nothing because COD_LOGIN = NULL is never true.
	 */
	@Override
	public void updateExpireDate( String login, java.util.Date data ) throws Exception
	{
        if (_logger.isDebugEnabled())
        {
            _logger.debug("updateExpireDate() - Inicio");
        }
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try
        {            
            String statement = "update T_SEC_USUARIO set DT_EXP_SENHA=? where COD_LOGIN=?";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            }
            // Monta o statement
            stmt = conn.prepareStatement(statement);
            if( data != null )
            {
                // The java.util.Date argument is not modified. A new java.sql.Date with the same
                // millisecond value is bound.
                stmt.setDate( 1, new Date( data.getTime() ) );
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + data + "'");
                }
            }
            else
            {
                stmt.setNull(1, Types.DATE);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (login != null)
            {
                stmt.setString(2, login);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = '" + login + "'");
                }
            }
            else
            {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
        }
        finally
        {
            // Pela JavaDoc , a conexao ResultSet é fechada automaticamente
            // quando um PreparedStatement que a originou é fechado!!!
            if (stmt != null)
            {                
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("updateExpireDate() - Fim");
        }
	}
	/**
	 * Sets only COD_SISTEMA_ULTIMO_ACESSO for one login. The id arrives as a String and is bound
	 * with setString, whereas update and create bind this column with setInt from an Integer. A
	 * null id clears the column, and a null login updates nothing.
	 */
	@Override
	public void updateLastSystemAccessId( String login, String systemId ) throws Exception
	{
        if (_logger.isDebugEnabled())
        {
            _logger.debug("updateLastSystemAccessId() - Inicio");
        }
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try
        {            
            String statement = "update T_SEC_USUARIO set COD_SISTEMA_ULTIMO_ACESSO=? where COD_LOGIN=?";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            }
            // Monta o statement
            stmt = conn.prepareStatement(statement);
            if( systemId != null )
            {
                stmt.setString(1, systemId);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + systemId + "'");
                }
            }
            else
            {
                stmt.setNull(1, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if (login != null)
            {
                stmt.setString(2, login);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = '" + login + "'");
                }
            }
            else
            {
                stmt.setNull(2, Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
        }
        finally
        {
            // Pela JavaDoc , a conexao ResultSet é fechada automaticamente
            // quando um PreparedStatement que a originou é fechado!!!
            if (stmt != null)
            {                
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("updateLastSystemAccessId() - Fim");
        }
	}
	/**
	 * Applies the same full-row update as update(TOUser) to each element in order. It reuses one
	 * prepared statement and rebinds all ten parameters per element. An exception on one element
	 * stops the loop, leaving later elements unsent. The final log reports the list size, not the
	 * rows changed.
	 */
	@Override
	public void update(List transferObjectList) throws Exception
	{
        if (_logger.isDebugEnabled())
        {
            _logger.debug("update() - Inicio");
        }
        TOUser transferObject;       
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();        
        PreparedStatement stmt = null;
        // The statement text matches update(TOUser) except that the table carries the alias
        // usuario, used to qualify COD_LOGIN. Parameter positions are identical, so both methods
        // must change together.
        String statement = "UPDATE T_SEC_USUARIO usuario SET COD_SENHA = ?, NOM_USUARIO = ?, IND_BLOQUEADO = ?, DT_EXP_SENHA = ?, NUM_TENTATIVA_LOGIN = ?, TXT_EMAIL = ?, DT_ULTIMO_ACESSO = ?, DT_INCLUSAO = ?, COD_SISTEMA_ULTIMO_ACESSO = ? WHERE usuario.COD_LOGIN = ?";
        try
        {            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("update statement = " + statement);
            }
            // Monta o statement
            stmt = conn.prepareStatement(statement);
            // Itera na lista
            Iterator transferObjectIterator = transferObjectList.iterator();
            // A null list throws at iterator, and a null element throws at the first isXxxNull
            // call. In both cases the finally block still closes the statement and frees the
            // connection.
            while (transferObjectIterator.hasNext())
            {
                // Recupera o objeto de transferencia
                transferObject = (TOUser) transferObjectIterator.next();
                // Executa a operacao
                if( !transferObject.isPasswordNull() )
                {
                    // Worked example: for an element with login "a" and only a name set, the
                    // statement runs with NULL in positions 1 and 3 to 9, the name in 2 and "a" in
                    // 10. The row for "a" is left with only its name and login non-null.
                    stmt.setString(1, transferObject.getPassword());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = '*****'");
                    }
                }
                else
                {
                    stmt.setNull(1, Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if( !transferObject.isNameNull() )
                {
                    stmt.setString(2, transferObject.getName());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 2 = '" + transferObject.getName() + "'");
                    }
                }
                else
                {
                    stmt.setNull(2, Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if( !transferObject.isIsBlockedNull() )
                {
                    // The same rpad to one character as in update(TOUser) is applied, so single
                    // and list updates write the flag identically.
                    stmt.setString(3, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 3 = '" + transferObject.getIsBlocked() + "'");
                    }
                }
                else
                {
                    stmt.setNull(3, Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                if( !transferObject.isExpireDateNull() )
                {
                    stmt.setDate( 4, new Date(transferObject.getExpireDate().getTime()) );
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 4 = '" + transferObject.getExpireDate() + "'");
                    }
                }
                else
                {
                    stmt.setNull(4, Types.DATE);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 4 = 'NULL'");
                    }
                }
                if( !transferObject.isLoginAttemptsNull() )
                {
                    stmt.setInt( 5, transferObject.getLoginAttempts().intValue() );
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 5 = '" + transferObject.getLoginAttempts().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(5, Types.INTEGER);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 5 = 'NULL'");
                    }
                }
                if( !transferObject.isEmailNull() )
                {
                    stmt.setString(6, transferObject.getEmail());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 6 = '" + transferObject.getEmail() + "'");
                    }
                }
                else
                {
                    stmt.setNull(6, Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 6 = 'NULL'");
                    }
                }
                if( !transferObject.isLastAccessNull() )
                {
                    stmt.setDate( 7, new Date(transferObject.getLastAccess().getTime()) );
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 7 = '" + transferObject.getLastAccess() + "'");
                    }
                }
                else
                {
                    stmt.setNull(7, Types.DATE);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 7 = 'NULL'");
                    }
                }
                if( !transferObject.isInsertDateNull() )
                {
                    stmt.setDate( 8, new Date(transferObject.getInsertDate().getTime()) );
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 8 = '" + transferObject.getInsertDate() + "'");
                    }
                }
                else
                {
                    stmt.setNull(8, Types.DATE);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 8 = 'NULL'");
                    }
                }
                if( !transferObject.isLastSystemAccessIdNull() )
                {
                    stmt.setInt( 9, transferObject.getLastSystemAccessId().intValue() );
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 9 = '" + transferObject.getLastSystemAccessId().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(9, Types.INTEGER);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 9 = 'NULL'");
                    }
                }
                if (!transferObject.isLoginNull())
                {
                    stmt.setString(10, transferObject.getLogin());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 10 = '" + transferObject.getLogin() + "'");
                    }
                }
                else
                {
                    stmt.setNull(10, Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 10 = 'NULL'");
                    }
                }
                long initTime = System.currentTimeMillis();
                // One executeUpdate per element, so the database sees as many UPDATE statements as
                // the list has entries.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled())
            {
                // Logged only after every element has been executed without an exception.
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
        }
        finally
        {
            // Pela JavaDoc , a conexao ResultSet é fechada automaticamente
            // quando um PreparedStatement que a originou é fechado!!!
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
	 * Inserts one row with all ten columns, login first. Any field whose isXxxNull check is true
	 * is inserted as SQL NULL. Because every column is listed explicitly, table defaults never
	 * apply to them. Any constraint the table enforces surfaces as an SQLException from
	 * executeUpdate, after which the finally block still frees the connection.
	 */
	@Override
	public void create(TOUser transferObject) throws Exception
	{
        if (_logger.isDebugEnabled())
        {
            _logger.debug("create() - Inicio");
        }
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        try
        {            
            // Listing the columns by name ties the ten placeholders to those names rather than to
            // the table's physical column order. A column added to the table does not shift these
            // bindings.
            String statement =   "INSERT INTO T_SEC_USUARIO" 
                               + "(" 
                               + "COD_LOGIN, "
                               + "COD_SENHA, "
                               + "NOM_USUARIO, "
                               + "IND_BLOQUEADO, "
                               + "DT_EXP_SENHA, "
                               + "NUM_TENTATIVA_LOGIN, "
                               + "TXT_EMAIL, "
                               + "DT_ULTIMO_ACESSO, "
                               + "DT_INCLUSAO, "
                               + "COD_SISTEMA_ULTIMO_ACESSO"
                               + ") "
                               + "VALUES" 
                               + " (?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            }
            // Monta o statement
            stmt = conn.prepareStatement(statement);
            // Here the login is parameter 1, unlike update, where it is last. The other fields sit
            // one position higher than in update's numbering; for example, the blocked flag is 4
            // here and 3 there.
            if (!transferObject.isLoginNull())
            {
                stmt.setString(1, transferObject.getLogin());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin()+"'");
                }
            }
            else
            {
                stmt.setNull(1,Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            if( !transferObject.isPasswordNull() )
            {
                // As in update, the password value is bound unchanged while the log shows only a
                // mask.
                stmt.setString(2, transferObject.getPassword());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = '*****'");
                }
            }
            else
            {
                stmt.setNull(2,Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            if( !transferObject.isNameNull() )
            {
                stmt.setString(3, transferObject.getName());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 3 = '" + transferObject.getName()+"'");
                }
            }
            else
            {
                stmt.setNull(3,Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            if( !transferObject.isIsBlockedNull() )
            {
                // The flag is padded to one character exactly as in update, so created and updated
                // rows hold the flag in the same form.
                stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 4 = '" + transferObject.getIsBlocked()+"'");
                }
            }
            else
            {
                stmt.setNull(4,Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            if( !transferObject.isExpireDateNull() )
            {
                stmt.setDate( 5, new Date(transferObject.getExpireDate().getTime()) );
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 5 = '" + transferObject.getExpireDate()+"'");
                }
            }
            else
            {
                stmt.setNull(5,Types.DATE);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 5 = 'NULL'");
                }
            }
            if( !transferObject.isLoginAttemptsNull() )
            {
                stmt.setInt( 6, transferObject.getLoginAttempts().intValue() );
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue()+"'");
                }
            }
            else
            {
                stmt.setNull(6,Types.INTEGER);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 6 = 'NULL'");
                }
            }
            if( !transferObject.isEmailNull() )
            {
                stmt.setString(7, transferObject.getEmail());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 7 = '" + transferObject.getEmail()+"'");
                }
            }
            else
            {
                stmt.setNull(7,Types.VARCHAR);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 7 = 'NULL'");
                }
            }
            if( !transferObject.isLastAccessNull() )
            {
                stmt.setDate( 8, new Date(transferObject.getLastAccess().getTime()) );
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 8 = '" + transferObject.getLastAccess()+"'");
                }
            }
            else
            {
                stmt.setNull(8,Types.DATE);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 8 = 'NULL'");
                }
            }
            // The insert date comes from the object, not from the database clock. A caller wanting
            // a current date must set it on the TOUser before calling, or NULL is stored.
            if( !transferObject.isInsertDateNull() )
            {
                stmt.setDate( 9, new Date(transferObject.getInsertDate().getTime() ) );
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 9 = '" + transferObject.getInsertDate()+"'");
                }
            }
            else
            {
                stmt.setNull(9,Types.DATE);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 9 = 'NULL'");
                }
            }
            if( !transferObject.isLastSystemAccessIdNull() )
            {
                // The last system id is bound with setInt here, matching how findAll reads it back
                // with getInt.
                stmt.setInt( 10, transferObject.getLastSystemAccessId().intValue() );
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessId().intValue()+"'");
                }
            }
            else
            {
                stmt.setNull(10,Types.INTEGER);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 10 = 'NULL'");
                }
            }
            // Timing again covers only executeUpdate, not the binding of the ten parameters above.
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
            }
        }
        finally
        {
            // Pela JavaDoc , a conexao ResultSet é fechada automaticamente
            // quando um PreparedStatement que a originou é fechado!!!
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
	 * Inserts each element in iteration order through one prepared INSERT, rebinding all ten
	 * parameters per element. An exception on one element stops the loop, so the remaining
	 * elements are not inserted. Whether earlier inserts persist then depends on the connection's
	 * commit settings, which this class does not change.
	 */
	@Override
	public void create(List transferObjectList) throws Exception
	{
        if (_logger.isDebugEnabled())
        {
            _logger.debug("create() - Inicio");
        }
        TOUser transferObject;       
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();        
        PreparedStatement stmt = null;
        // The INSERT text and its parameter order match create(TOUser) exactly, so the two must
        // change together.
        String statement =   "INSERT INTO T_SEC_USUARIO" 
                           + "(" 
                           + "COD_LOGIN, "
                           + "COD_SENHA, "
                           + "NOM_USUARIO, "
                           + "IND_BLOQUEADO, "
                           + "DT_EXP_SENHA, "
                           + "NUM_TENTATIVA_LOGIN, "
                           + "TXT_EMAIL, "
                           + "DT_ULTIMO_ACESSO, "
                           + "DT_INCLUSAO, "
                           + "COD_SISTEMA_ULTIMO_ACESSO"
                           + ") "
                           + "VALUES" 
                           + " (?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
        try
        {            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            }
            // Monta o statement
            stmt = conn.prepareStatement(statement);
            // Itera na lista       
            Iterator transferObjectIterator = transferObjectList.iterator();
            // An empty list skips the loop and still reaches the log line below with 0.
            while (transferObjectIterator.hasNext())
            {
                // Recupera o objeto de transferencia
                transferObject = (TOUser) transferObjectIterator.next();
                // Executa a operacao              
                if (!transferObject.isLoginNull())
                {
                    // All ten parameters are set on every pass through one of the two branches. No
                    // bound value from the previous element can leak into this insert.
                    stmt.setString(1, transferObject.getLogin());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin()+"'");
                    }
                }
                else
                {
                    stmt.setNull(1,Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                if( !transferObject.isPasswordNull() )
                {
                    stmt.setString(2, transferObject.getPassword());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 2 = '*****'");
                    }
                }
                else
                {
                    stmt.setNull(2,Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if( !transferObject.isNameNull() )
                {
                    stmt.setString(3, transferObject.getName());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 3 = '" + transferObject.getName()+"'");
                    }
                }
                else
                {
                    stmt.setNull(3,Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                if( !transferObject.isIsBlockedNull() )
                {
                    stmt.setString(4, StringUtil.rpad(transferObject.getIsBlocked(), 1, ' '));
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 4 = '" + transferObject.getIsBlocked()+"'");
                    }
                }
                else
                {
                    stmt.setNull(4,Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 4 = 'NULL'");
                    }
                }
                if( !transferObject.isExpireDateNull() )
                {
                    stmt.setDate( 5, new Date(transferObject.getExpireDate().getTime()) );
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 5 = '" + transferObject.getExpireDate()+"'");
                    }
                }
                else
                {
                    stmt.setNull(5,Types.DATE);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 5 = 'NULL'");
                    }
                }
                if( !transferObject.isLoginAttemptsNull() )
                {
                    stmt.setInt( 6, transferObject.getLoginAttempts().intValue() );
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 6 = '" + transferObject.getLoginAttempts().intValue()+"'");
                    }
                }
                else
                {
                    stmt.setNull(6,Types.INTEGER);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 6 = 'NULL'");
                    }
                }
                if( !transferObject.isEmailNull() )
                {
                    stmt.setString(7, transferObject.getEmail());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 7 = '" + transferObject.getEmail()+"'");
                    }
                }
                else
                {
                    stmt.setNull(7,Types.VARCHAR);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 7 = 'NULL'");
                    }
                }
                if( !transferObject.isLastAccessNull() )
                {
                    stmt.setDate( 8, new Date(transferObject.getLastAccess().getTime()) );
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 8 = '" + transferObject.getLastAccess()+"'");
                    }
                }
                else
                {
                    stmt.setNull(8,Types.DATE);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 8 = 'NULL'");
                    }
                }
                if( !transferObject.isInsertDateNull() )
                {
                    stmt.setDate( 9, new Date(transferObject.getInsertDate().getTime() ) );
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 9 = '" + transferObject.getInsertDate()+"'");
                    }
                }
                else
                {
                    stmt.setNull(9,Types.DATE);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 9 = 'NULL'");
                    }
                }
                if( !transferObject.isLastSystemAccessIdNull() )
                {
                    stmt.setInt( 10, transferObject.getLastSystemAccessId().intValue() );
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 10 = '" + transferObject.getLastSystemAccessId().intValue()+"'");
                    }
                }
                else
                {
                    stmt.setNull(10,Types.INTEGER);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 10 = 'NULL'");
                    }
                }
                long initTime = System.currentTimeMillis();
                // Each element is inserted by its own executeUpdate round trip rather than a
                // batch.
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled())
            {
                // Logs the list size as the created count. This line is reached only if every
                // insert succeeded.
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
        }
        finally
        {
            // Pela JavaDoc , a conexao ResultSet é fechada automaticamente
            // quando um PreparedStatement que a originou é fechado!!!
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
	 * Picks the pool for the data source id from getDataSourceId when one is set, and the default
	 * ConnectionPool instance otherwise. Every data method calls it twice, once to acquire and
	 * once to free, so both calls must resolve to the same pool. It is protected, so a subclass
	 * can override it to supply a different pool.
	 */
	protected ConnectionPool getConnectionPool()
	{
        // Any non-null id is handed to getInstance(String) as is. A null id falls through to the
        // no-argument getInstance.
        if (getDataSourceId() != null)
        {        	
            return ConnectionPool.getInstance(this.getDataSourceId());
        }
        ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }
    /**
     * Returns the next value of the PostgreSQL sequence named by sequenceName, using its own
     * pooled connection. The name is bound as a text parameter and cast to regclass inside the
     * query, so the database resolves it as a relation name rather than it being spliced into the
     * SQL.
     */
    protected int generateKey( String sequenceName ) throws SQLException
    {
        // Recupera a conexao
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        ResultSet rset = null;  
        // -1 is returned when the query yields no row. It cannot be told apart from a sequence
        // that really produces -1.
        int result = -1;
        try
        {            
            // Executa a operacao
            stmt = conn.prepareStatement("SELECT nextval(?::regclass)");
            // An unqualified name is resolved through the session's search_path, while a
            // schema-qualified name selects that schema. A name that resolves to no relation makes
            // the cast fail, and executeQuery throws.
            stmt.setString(1, sequenceName);
            rset = stmt.executeQuery();
            // Recupera o valor
            if (rset.next() )
            {
                result = rset.getInt(1);
            }
        }
        finally
        {
            // Fecha o resultset
            if (rset != null)
            {
                rset.close();
            }
            // Fecha o statement
            if (stmt != null)            
            {
                stmt.close();
            }
            // As in the data methods, the connection returns to the pool even when nextval fails,
            // for example on an unknown sequence name.
            getConnectionPool().freeConnection(conn);
        }
        return ( result );
    }
}
