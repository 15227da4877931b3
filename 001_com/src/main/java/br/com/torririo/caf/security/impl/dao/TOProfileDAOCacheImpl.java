/*
 * Reads and writes profile rows of table T_SEC_PERFIL through JDBC, mapping each row's id, parent
 * id and name to and from TOProfile objects. Every database method takes a connection from the
 * pool chosen by getConnectionPool, prepares one statement, binds its parameters, runs it, and
 * closes the result set and statement before giving the connection back in a finally block.
 * Finders return either a list or a single object that is null when nothing matches. Write methods
 * run one statement per object, and the list variants reuse a single prepared statement for every
 * element. New ids come from generateKey, which asks the database for a sequence value on a
 * separate pooled connection; no rows are kept in memory between calls.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.OperationNotSupportedException;

/**
 * Implements the finder, create, update and delete operations of TOProfileDAO against the database
 * on every call. The data source used is whatever getDataSourceId returns when getConnectionPool
 * runs, and that is read again for each lookup.
 */
public class TOProfileDAOCacheImpl extends TOProfileDAO
{
    /**
     * Nome da classe.
     */
    private static final String CLASS_NAME = "TOProfileDAOCacheImpl";
    /**
     * Logger usado para registrar mensagens em log de execu??o.
     */
    private static Logger _logger = Logger.getLogger(TOProfileDAOCacheImpl.class.getName());
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findAll()
     */
    public List findAll() throws Exception
    {
        // Every debug message is built only inside an isDebugEnabled check, so the string
        // concatenation costs nothing while debug logging is off; the same guard pattern repeats
        // in every method below.
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findAll() - Inicio");
        }
        // The connection is taken before the try block, so if getConnection itself throws there is
        // nothing to release; once it succeeds, the finally block returns it to the pool whether
        // the query succeeds or throws.
        Connection			conn		= this.getConnectionPool().getConnection();
        PreparedStatement	stmt		= null;
        // Starts empty and is returned unchanged when the table has no rows, so callers get an
        // empty list, never null.
        List				result		= new ArrayList();
        ResultSet			rset		= null;
        try
        {
            // No WHERE and no ORDER BY, so every profile row comes back in whatever order the
            // database chooses; findAllOrderedByName returns the same rows sorted.
            final String query =
                "SELECT " +
                "perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);	
            }
            // The three selected columns are read below by position 1, 2 and 3, so adding or
            // reordering columns in the SELECT means changing every getter index in the loop.
            stmt = conn.prepareStatement(query);
            
            // Only executeQuery is timed; fetching the rows and building the objects in the loop
            // below are not included in the logged milliseconds.
            final long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            final long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOProfile tOProfile = null;
            // One new TOProfile is created per row, so the list holds exactly as many objects as
            // the query returned rows, in result set order.
            while (rset.next())
            {
                tOProfile = new TOProfile();									
                String	value = null;
				
                // getObject is checked first because JDBC getInt returns 0 for SQL NULL; skipping
                // the setter keeps a NULL id or parent from turning into 0, and the object then
                // keeps its own default for that field.
                if (null != rset.getObject(1))
                {
                    tOProfile.setId(rset.getInt(1));	
                }
				
                if (null != rset.getObject(2))
                {
                    tOProfile.setIdParent(rset.getInt(2));	
                }
				
                // getString already returns null for SQL NULL, so the name needs no separate
                // guard.
                tOProfile.setName(rset.getString(3));	
				
                result.add(tOProfile);
            }
        }
        finally
        {
            // Closing order is result set, then statement, then handing the connection back, so
            // the pool receives the connection only after the objects opened on it are closed.
            if (rset != null)
            {
                rset.close();
            }
            if (stmt != null)
            {
                stmt.close();
            }
            // getConnectionPool is called again here instead of reusing a local, so the connection
            // is returned to the pool that getDataSourceId selects at this moment; that id must
            // not change between taking and freeing the connection.
            this.getConnectionPool().freeConnection(conn);
        }
        // Placed after the finally block, so this count is logged only when the query and the loop
        // completed without an exception.
        if (_logger.isDebugEnabled())
        {
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findAll() - Fim");
        }
        return result;
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findByKey(int profileId)
     */
    public TOProfile findByKey(int id) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByKey() - In?cio");
        }
        // Same acquire, try and finally pattern as findAll: the pooled connection is released on
        // every exit after this line.
        Connection			conn		= this.getConnectionPool().getConnection();
        PreparedStatement	stmt		= null;
        // Stays null when no row carries the given id, which is how a missing profile reaches the
        // caller.
        TOProfile			tOProfile	= null;
        ResultSet			rset		= null;
        try
        {
            // Filters on IDE_PERFIL only; however many rows match, just the first one is read
            // below.
            final String	query =
                "SELECT " +
                "perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE perfil.IDE_PERFIL = ?";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // The argument is a primitive int, so unlike the other finders there is no SQL NULL
            // binding path here; an id of 0 is simply looked up like any other value.
            stmt.setInt(1,id);
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Parametro 1 = '" + id + "'");
            }
            final long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            final long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // if, not while: one row at most is mapped, and any further matching rows are ignored.
            if (rset.next())
            {
                tOProfile = new TOProfile();									
                String	value = null;
				
                // Same NULL guards as in findAll: a NULL parent leaves setIdParent uncalled
                // instead of storing 0.
                if (null != rset.getObject(1))
                {
                    tOProfile.setId(rset.getInt(1));	
                }
				
                if (null != rset.getObject(2))
                {
                    tOProfile.setIdParent(rset.getInt(2));	
                }
				
                tOProfile.setName(rset.getString(3));	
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByKey() - Fim");
        }
        // Returns the mapped object or null; the connection has already been freed in the finally
        // block by this point.
        return tOProfile;
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findAllOrderedByName()
     */
    public List findAllOrderedByName() throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findAllOrderedByName() - Inicio");
        }
        // Acquired outside the try, so a failure to obtain a connection throws before any cleanup
        // is needed.
        Connection			conn		= this.getConnectionPool().getConnection();
        PreparedStatement	stmt		= null;
        ArrayList			result		= new ArrayList();
        ResultSet			rset		= null;
        try
        {
            // WHERE (1 = 1) is always true, so this returns the same rows as findAll, sorted by
            // NOM_PERFIL; profiles with equal names come back in an order the database chooses.
            final String query =
                "SELECT " +
                "perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE (1 = 1) " +
                "order by perfil.NOM_PERFIL";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            final long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            final long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOProfile tOProfile = null;
            // Rows arrive already sorted by the database, and appending them in loop order keeps
            // that name order in the returned list.
            while (rset.next())
            {
                tOProfile = new TOProfile();									
                String	value = null;
				
                // Same NULL handling as the other finders, so the sorted list may hold objects
                // whose id or parent was never set.
                if (null != rset.getObject(1))
                {
                    tOProfile.setId(rset.getInt(1));	
                }
				
                if (null != rset.getObject(2))
                {
                    tOProfile.setIdParent(rset.getInt(2));	
                }
				
                tOProfile.setName(rset.getString(3));	
				
                result.add(tOProfile);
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
            // The pool is looked up again for the release, as in findAll.
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findAllOrderedByName() - Fim");
        }
        return result;
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findByUserAndDomain(java.lang.String login,java.lang.String domainId)
     */
    public List findByUserAndDomain(String login,String domainId) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByUserAndDomain() - Inicio");
        }
        // Each finder takes its own connection, so two finders called in sequence may use
        // different physical connections from the pool.
        Connection			conn		= this.getConnectionPool().getConnection();
        PreparedStatement	stmt		= null;
        ArrayList			result		= new ArrayList();
        ResultSet			rset		= null;
        try
        {
            // Joins the profile table with T_SEC_USUARIO_PERFIL_DOMINIO on IDE_PERFIL, keeping
            // only links whose login and domain both match; a profile linked more than once for
            // the same pair appears once per link, and the result is sorted by name.
            final String query =
                "SELECT " +
                "perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil, T_SEC_USUARIO_PERFIL_DOMINIO upd " +
                "WHERE upd.COD_LOGIN = ? " +
                "AND upd.COD_DOMINIO = ? " +
                "AND upd.IDE_PERFIL = perfil.IDE_PERFIL " +
                "order by perfil.NOM_PERFIL";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            // A null login is bound with setNull as VARCHAR instead of being passed to setString;
            // since an equality with NULL is never true in SQL, the query then matches no rows and
            // the list comes back empty.
            if (login != null)
            {
                stmt.setString(1,login);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + login + "'");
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
            
            // The domain gets the same treatment, so a null in either argument on its own is
            // enough to return an empty list. For example, login "ana" with domain "D1" binds
            // parameter 1 to "ana" and parameter 2 to "D1".
            if (domainId != null)
            {
                stmt.setString(2,domainId);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = '" + domainId + "'");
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
            final long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            final long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOProfile tOProfile = null;
            // The join produces one row per matching link, and each row becomes its own TOProfile
            // even when two rows describe the same profile.
            while (rset.next())
            {
                tOProfile = new TOProfile();									
                String	value = null;
				
                if (null != rset.getObject(1))
                {
                    tOProfile.setId(rset.getInt(1));	
                }
				
                if (null != rset.getObject(2))
                {
                    tOProfile.setIdParent(rset.getInt(2));	
                }
				
                tOProfile.setName(rset.getString(3));	
				
                result.add(tOProfile);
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByUserAndDomain() - Fim");
        }
        // Returned as a List, although the local is declared as an ArrayList; callers should rely
        // only on the List contract.
        return result;
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findByUser(java.lang.String login)
     */
    public List findByUser(String login) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByUser() - Inicio");
        }
        Connection			conn		= this.getConnectionPool().getConnection();
        PreparedStatement	stmt		= null;
        ArrayList			result		= new ArrayList();
        ResultSet			rset		= null;
        try
        {
            // Reads T_SEC_USUARIO_PERFIL, which this query filters by login alone with no domain
            // condition, and sorts the result by profile name; it is the domainless counterpart of
            // findByUserAndDomain.
            final String query =
                "SELECT " +
                "perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil, T_SEC_USUARIO_PERFIL usuPerf " +
                "WHERE usuPerf.COD_LOGIN=? " +
                "AND usuPerf.IDE_PERFIL = perfil.IDE_PERFIL " +
                "ORDER BY perfil.NOM_PERFIL";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            // Null login becomes SQL NULL and matches nothing, giving an empty list rather than an
            // exception.
            if (login != null)
            {
                stmt.setString(1,login);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + login + "'");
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
            final long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            final long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOProfile tOProfile = null;
            // Each association row yields one TOProfile, so a profile linked twice to the same
            // login is listed twice.
            while (rset.next())
            {
                tOProfile = new TOProfile();									
                String	value = null;
				
                if (null != rset.getObject(1))
                {
                    tOProfile.setId(rset.getInt(1));	
                }
				
                if (null != rset.getObject(2))
                {
                    tOProfile.setIdParent(rset.getInt(2));	
                }
				
                tOProfile.setName(rset.getString(3));	
				
                result.add(tOProfile);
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByUser() - Fim");
        }
        return result;
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findByPermissionGlobal(java.lang.Integer permissao)
     */
    public List findByPermissionGlobal(Integer permissao) throws Exception
    {
        // Throws on every call without opening a connection, so callers must not rely on this
        // operation from this class.
        throw new OperationNotSupportedException();
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findByPermissionLocal(java.lang.Integer permissao)
     */
    public List findByPermissionLocal(Integer permissao) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByPermissionLocal() - Inicio");
        }
        Connection			conn		= this.getConnectionPool().getConnection();
        PreparedStatement	stmt		= null;
        ArrayList			result		= new ArrayList();
        ResultSet			rset		= null;
        try
        {
            // Returns the profiles linked to one permission id through T_SEC_PERFIL_PERMISSAO;
            // with no ORDER BY, the list order is left to the database.
            final String query =
                "SELECT " +
                "perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil, T_SEC_PERFIL_PERMISSAO perfPerm " +
                "WHERE perfPerm.IDE_PERMISSAO = ? " +
                "AND perfPerm.IDE_PERFIL = perfil.IDE_PERFIL";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            // A non-null Integer is unboxed with intValue and bound as an int; null is bound as
            // SQL NULL of type INTEGER, which matches no link and yields an empty list.
            if (permissao != null)
            {
                stmt.setInt(1,permissao.intValue());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + permissao.intValue() + "'");
                }
            }
            else
            {
                stmt.setNull(1,Types.INTEGER);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            final long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            final long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOProfile tOProfile = null;
            // Each row of the join becomes one TOProfile; a profile holding the permission through
            // several link rows appears once per row.
            while (rset.next())
            {
                tOProfile = new TOProfile();									
                String	value = null;
				
                if (null != rset.getObject(1))
                {
                    tOProfile.setId(rset.getInt(1));	
                }
				
                if (null != rset.getObject(2))
                {
                    tOProfile.setIdParent(rset.getInt(2));	
                }
				
                tOProfile.setName(rset.getString(3));	
				
                result.add(tOProfile);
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
            this.getConnectionPool().freeConnection(conn);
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
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findByParent(java.lang.Integer profileId)
     */
    public List findByParent(Integer profileId) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByParent() - Inicio");
        }
        Connection			conn		= this.getConnectionPool().getConnection();
        PreparedStatement	stmt		= null;
        ArrayList			result		= new ArrayList();
        ResultSet			rset		= null;
        try
        {
            // Returns only the direct children of one profile, those whose IDE_PERFIL_PAI equals
            // the argument; grandchildren are not followed, and findByParentId runs exactly the
            // same query.
            final String query =
                "SELECT " +
                "perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE IDE_PERFIL_PAI = ?";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            // Passing null does not find the profiles that have no parent: IDE_PERFIL_PAI = NULL
            // is never true in SQL, so the list comes back empty even when such rows exist.
            if (profileId != null)
            {
                stmt.setInt(1,profileId.intValue());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + profileId.intValue() + "'");
                }
            }
            else
            {
                stmt.setNull(1,Types.INTEGER);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            final long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            final long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOProfile tOProfile = null;
            // Children come back unsorted because the query has no ORDER BY.
            while (rset.next())
            {
                tOProfile = new TOProfile();									
                String	value = null;
				
                if (null != rset.getObject(1))
                {
                    tOProfile.setId(rset.getInt(1));	
                }
				
                if (null != rset.getObject(2))
                {
                    tOProfile.setIdParent(rset.getInt(2));	
                }
				
                tOProfile.setName(rset.getString(3));	
				
                result.add(tOProfile);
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByParent() - Fim");
        }
        return result;
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findByName(java.lang.String profileName)
     */
    public TOProfile findByName(String profileName) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByName() - Inicio");
        }
        Connection			conn		= this.getConnectionPool().getConnection();
        PreparedStatement	stmt		= null;
        // Stays null when no profile has the name, so callers can test the result against null to
        // check existence.
        TOProfile			tOProfile	= null;
        ResultSet			rset		= null;
        try
        {
            // Compares NOM_PERFIL with the argument as given, without upper, so whether case
            // matters depends on the database's own comparison rules; findByNameIgnoreCase folds
            // both sides to upper case instead.
            final String	query =
                "SELECT " +
                "perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE NOM_PERFIL = ?";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            // A null name is bound as SQL NULL, which matches no row, so the method returns null.
            if (profileName != null)
            {
                stmt.setString(1,profileName);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + profileName + "'");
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
            final long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            final long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // When several profiles share the name, only the first row is mapped, and with no
            // ORDER BY which row comes first is up to the database.
            if (rset.next())
            {
                tOProfile = new TOProfile();									
                String	value = null;
				
                if (null != rset.getObject(1))
                {
                    tOProfile.setId(rset.getInt(1));	
                }
				
                if (null != rset.getObject(2))
                {
                    tOProfile.setIdParent(rset.getInt(2));	
                }
				
                tOProfile.setName(rset.getString(3));	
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByName() - Fim");
        }
        // Either the single mapped profile or null; the statement and connection are already
        // closed.
        return tOProfile;
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findByParentId(java.lang.Integer parentId)
     */
    public List findByParentId(Integer parentId) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByParentId() - Inicio");
        }
        Connection			conn		= this.getConnectionPool().getConnection();
        PreparedStatement	stmt		= null;
        ArrayList			result		= new ArrayList();
        ResultSet			rset		= null;
        try
        {
            // Same SQL and the same null handling as findByParent, so both methods return the same
            // rows for the same argument.
            final String query =
                "SELECT " +
                "perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE IDE_PERFIL_PAI = ?";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            // Null is bound as SQL NULL of type INTEGER, which yields an empty list, as in
            // findByParent.
            if (parentId != null)
            {
                stmt.setInt(1,parentId.intValue());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + parentId.intValue() + "'");
                }
            }
            else
            {
                stmt.setNull(1,Types.INTEGER);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            final long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            final long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOProfile tOProfile = null;
            // Every child row is mapped with the same column guards as the other list finders.
            while (rset.next())
            {
                tOProfile = new TOProfile();									
                String	value = null;
				
                if (null != rset.getObject(1))
                {
                    tOProfile.setId(rset.getInt(1));	
                }
				
                if (null != rset.getObject(2))
                {
                    tOProfile.setIdParent(rset.getInt(2));	
                }
				
                tOProfile.setName(rset.getString(3));	
				
                result.add(tOProfile);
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByParentId() - Fim");
        }
        return result;
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findByNameIgnoreCase(java.lang.String profileName)
     */
    public TOProfile findByNameIgnoreCase(String profileName) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByNameIgnoreCase() - Inicio");
        }
        Connection			conn		= this.getConnectionPool().getConnection();
        PreparedStatement	stmt		= null;
        // Null until a matching row is read, and returned as null when nothing matches.
        TOProfile			tOProfile	= null;
        ResultSet			rset		= null;
        try
        {
            // upper is applied to both the column and the bound value, so an argument "admin"
            // finds a row named "Admin"; with a null argument upper(NULL) is NULL and nothing
            // matches.
            final String	query =
                "SELECT " +
                "perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE upper(NOM_PERFIL) = upper(?)";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            
            // Bound unchanged; the upper-casing happens in the database, not in Java.
            if (profileName != null)
            {
                stmt.setString(1,profileName);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + profileName + "'");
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
            final long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            final long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            // When names differ only in case, several rows can match; only the first one, in an
            // order the database chooses, is returned.
            if (rset.next())
            {
                tOProfile = new TOProfile();									
                String	value = null;
				
                if (null != rset.getObject(1))
                {
                    tOProfile.setId(rset.getInt(1));	
                }
				
                if (null != rset.getObject(2))
                {
                    tOProfile.setIdParent(rset.getInt(2));	
                }
				
                tOProfile.setName(rset.getString(3));	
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByNameIgnoreCase() - Fim");
        }
        return tOProfile;
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#findByPrefix(java.lang.String profilePrefix)
     */
    public List findByPrefix(String prefix) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByPrefix() - Inicio");
        }
        Connection			conn		= this.getConnectionPool().getConnection();
        PreparedStatement	stmt		= null;
        ArrayList			result		= new ArrayList();
        ResultSet			rset		= null;
        try
        {
            // LIKE with a trailing wildcard matches every name that begins with the argument; no
            // ORDER BY is applied.
            final String query =
                "SELECT " +
                "perfil.IDE_PERFIL, perfil.IDE_PERFIL_PAI, perfil.NOM_PERFIL " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE NOM_PERFIL like ?";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("query = " + query);
            }
            stmt = conn.prepareStatement(query);
            // The wildcard is appended here, so callers pass the bare prefix: "ADM" becomes "ADM%"
            // and matches both "ADMIN" and "ADMINISTRADOR". A % or _ inside the prefix is also
            // treated by LIKE as a wildcard.
            stmt.setString(1, prefix + "%");
            
            final long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            final long endTime = System.currentTimeMillis();
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
            TOProfile tOProfile = null;
            // An empty match leaves the list empty; every matching row becomes one TOProfile.
            while (rset.next())
            {
                tOProfile = new TOProfile();									
                String	value = null;
				
                if (null != rset.getObject(1))
                {
                    tOProfile.setId(rset.getInt(1));	
                }
				
                if (null != rset.getObject(2))
                {
                    tOProfile.setIdParent(rset.getInt(2));	
                }
				
                tOProfile.setName(rset.getString(3));	
				
                result.add(tOProfile);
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
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug(result.size() + " registros retornados.");
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("findByPrefix() - Fim");
        }
        return result;
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#delete(TOProfile)
     */
    public void delete(TOProfile transferObject) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Inicio");
        }
        // Released in the finally block even when executeUpdate throws.
        Connection			conn	= this.getConnectionPool().getConnection();
        PreparedStatement	stmt	= null;
        try
        {
            // Removes the rows whose IDE_PERFIL equals the object's id; the object passed in is
            // left unchanged.
            final String statement =
                "DELETE " +
                "FROM T_SEC_PERFIL perfil " +
                "WHERE perfil.IDE_PERFIL = ?";
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("delete statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // An object without an id binds SQL NULL, and WHERE IDE_PERFIL = NULL matches nothing,
            // so no row is deleted and no error is raised.
            if (!transferObject.isIdNull())
            {
                stmt.setInt(1, transferObject.getId());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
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
            final long initTime = System.currentTimeMillis();
            // The count returned by executeUpdate is not read, so deleting an id that is not in
            // the table completes without any signal.
            stmt.executeUpdate();
            final long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        }
        finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
			
            // No commit or rollback is issued in this method; whether the delete persists depends
            // on how the pool's connections handle transactions.
            this.getConnectionPool().freeConnection(conn);
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Fim");
        }
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#delete(List)
     */
    public void delete(List transferObjectList) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete() - Inicio");
        }
        // One connection and one prepared statement serve the whole list; only parameter 1 is
        // rebound for each element.
        Connection          conn = this.getConnectionPool().getConnection();
        PreparedStatement   stmt = null;
        // The statement text is built before the try block, so the debug line below runs before
        // any database work.
        final String        statement =
            "DELETE " +
            "FROM T_SEC_PERFIL perfil " +
            "WHERE perfil.IDE_PERFIL = ?";
            
        if (_logger.isDebugEnabled())
        {
            _logger.debug("delete statement = " + statement);
        }
        try
        {
            stmt = conn.prepareStatement(statement);
            // Every element must be a TOProfile, or the cast below throws ClassCastException; an
            // empty list runs no statement and only logs a count of 0.
            final Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext())
            {
                final TOProfile transferObject = (TOProfile)transferObjectIterator.next();
                // Elements without an id bind NULL and delete nothing, just as in the
                // single-object delete.
                if (!transferObject.isIdNull())
                {
                    stmt.setInt(1, transferObject.getId());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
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
                final long initTime = System.currentTimeMillis();
                // Each delete runs as its own statement. If one throws, the loop stops, later
                // elements are skipped, and the deletes already executed are not undone by this
                // code.
                stmt.executeUpdate();
                final long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            // Logs the size of the list, not the rows actually removed, since the update counts
            // are not summed.
            if (_logger.isDebugEnabled())
            {
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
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
        {
            _logger.debug("delete() - Fim");
        }
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#update(TOProfile)
     */
    public void update(TOProfile transferObject) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("update() - Inicio");
        }
        Connection			conn	= this.getConnectionPool().getConnection();
        PreparedStatement	stmt	= null;
        try
        {
            // Overwrites both the parent id and the name of the row with the object's id. A field
            // left null on the object is written as NULL and is not preserved: id 7 with no parent
            // and name "Gestor" sets IDE_PERFIL_PAI to NULL and NOM_PERFIL to "Gestor" where
            // IDE_PERFIL = 7.
            final String statement =
                "UPDATE T_SEC_PERFIL " +
                "SET IDE_PERFIL_PAI = ?, NOM_PERFIL = ? " +
                "WHERE IDE_PERFIL = ?";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("update statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            // Bind positions follow the SQL text: 1 is the parent, 2 the name, 3 the id in the
            // WHERE clause.
            if (!transferObject.isIdParentNull())
            {
                stmt.setInt(1, transferObject.getIdParent());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + transferObject.getIdParent().intValue() + "'");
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
            if (!transferObject.isNameNull())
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
            // Without an id the WHERE clause binds NULL, so no row changes and no exception is
            // raised.
            if (!transferObject.isIdNull())
            {
                stmt.setInt(3, transferObject.getId());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
                }
            }
            else
            {
                stmt.setNull(3, Types.INTEGER);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            final long initTime = System.currentTimeMillis();
            // The affected-row count is ignored, so updating a profile that is not in the table
            // passes silently.
            stmt.executeUpdate();
            final long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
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
        {
            _logger.debug("update() - Fim");
        }
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#update(List)
     */
    public void update(List transferObjectList) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("update() - Inicio");
        }
        Connection			conn	= this.getConnectionPool().getConnection();
        PreparedStatement	stmt	= null;
        // Same columns and bind order as the single-object update; the alias perfil does not
        // change which rows are hit.
        final String statement =
            "UPDATE T_SEC_PERFIL perfil " +
            "SET IDE_PERFIL_PAI = ?, NOM_PERFIL = ? " +
            "WHERE perfil.IDE_PERFIL = ?";
        
        try
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("update statement = " + statement);
            }
            // Prepared once and reused; all three parameters are rebound for every element, so no
            // value from one element carries over to the next.
            stmt = conn.prepareStatement(statement);
            final Iterator transferObjectIterator = transferObjectList.iterator();
            // Elements are applied in iteration order. An exception stops the loop, and earlier
            // updates stay unless the connection's transaction settings undo them.
            while (transferObjectIterator.hasNext())
            {
                final TOProfile transferObject = (TOProfile)transferObjectIterator.next();
                // The null checks per field match update(TOProfile), so a null parent or name is
                // written as NULL for that row.
                if (!transferObject.isIdParentNull())
                {
                    stmt.setInt(1, transferObject.getIdParent());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = '" + transferObject.getIdParent().intValue() + "'");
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
                if (!transferObject.isNameNull())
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
                if (!transferObject.isIdNull())
                {
                    stmt.setInt(3, transferObject.getId());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 3 = '" + transferObject.getId().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(3, Types.INTEGER);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
                final long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                final long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            // Reports the number of list elements, not the number of rows the updates actually
            // changed.
            if (_logger.isDebugEnabled())
            {
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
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
        {
            _logger.debug("update() - Fim");
        }
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#create(TOProfile)
     */
    public void create(TOProfile transferObject) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("create() - Inicio");
        }
        PreparedStatement	stmt		= null;
        // The key is generated before the insert is prepared. The id stays set on the object even
        // if the insert then fails.
        if (transferObject.isIdNull())
        {
            // If the caller already set an id, that id is inserted as given and no sequence value
            // is drawn.
            transferObject.setId(generateKey("SQ_PERFIL"));
        }
        // Obtained only after generateKey has already freed its own connection, so this method
        // holds one pooled connection at a time.
        Connection			conn		= this.getConnectionPool().getConnection();
        try
        {
            // Column order id, parent, name matches bind positions 1 to 3 below.
            final String statement =
                "INSERT INTO T_SEC_PERFIL" +
                "(IDE_PERFIL, IDE_PERFIL_PAI, NOM_PERFIL) " +
                "VALUES (?, ?, ? )";
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            if (!transferObject.isIdNull())
            {
                stmt.setInt(1, transferObject.getId());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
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
            // A missing parent is inserted as NULL, which marks a profile with no parent;
            // findByParent cannot find such rows by passing null.
            if (!transferObject.isIdParentNull())
            {
                stmt.setInt(2, transferObject.getIdParent());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = '" + transferObject.getIdParent().intValue() + "'");
                }
            }
            else
            {
                stmt.setNull(2, Types.INTEGER);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            // A missing name is inserted as NULL, which then makes the row unreachable through
            // findByName and findByPrefix.
            if (!transferObject.isNameNull())
            {
                stmt.setString(3, transferObject.getName());
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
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
            final long initTime = System.currentTimeMillis();
            // If the database rejects the row, for example a duplicate of an id set by the caller,
            // the SQLException propagates after the finally block has freed the connection.
            stmt.executeUpdate();
            final long endTime = System.currentTimeMillis();
            if (_logger.isDebugEnabled())
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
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
        {
            _logger.debug("create() - Final");
        }
    }
    /**
     * @see br.com.torririo.caf.security.impl.dao.TOProfileDAO#create(List)
     */
    public void create(List transferObjectList) throws Exception
    {
        if (_logger.isDebugEnabled())
        {
            _logger.debug("create() - Inicio");
        }
        // Held for the entire loop, including the generateKey calls below.
        Connection			conn	= this.getConnectionPool().getConnection();
        PreparedStatement	stmt	= null;
        // Same statement and bind order as the single-object create.
        final String statement =
            "INSERT INTO T_SEC_PERFIL" +
            "(IDE_PERFIL, IDE_PERFIL_PAI, NOM_PERFIL) " +
            "VALUES (?, ?, ? )";
        try
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);
            final Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext())
            {
                TOProfile transferObject = (TOProfile)transferObjectIterator.next();
                // generateKey runs while conn is still held, so each element without an id needs a
                // second pooled connection at the same moment.
                if (transferObject.isIdNull())
                {
                    // Ids are written back into the caller's objects one at a time, so after a
                    // failure part-way through, earlier elements carry their new ids and later
                    // ones still have none.
                    transferObject.setId(generateKey("SQ_PERFIL"));
                }
                if (!transferObject.isIdNull())
                {
                    stmt.setInt(1, transferObject.getId());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 1 = '" + transferObject.getId().intValue() + "'");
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
                if (!transferObject.isIdParentNull())
                {
                    stmt.setInt(2, transferObject.getIdParent());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 2 = '" + transferObject.getIdParent().intValue() + "'");
                    }
                }
                else
                {
                    stmt.setNull(2, Types.INTEGER);
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                if (!transferObject.isNameNull())
                {
                    stmt.setString(3, transferObject.getName());
                    if (_logger.isDebugEnabled())
                    {
                        _logger.debug("Parametro 3 = '" + transferObject.getName() + "'");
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
                final long initTime = System.currentTimeMillis();
                // Rows are inserted one by one in list order; a failure stops the loop and leaves
                // the already inserted rows to the connection's transaction settings.
                stmt.executeUpdate();
                final long endTime = System.currentTimeMillis();
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }
            if (_logger.isDebugEnabled())
            {
                // The logged count is the list size, the number of inserts attempted once the loop
                // finishes.
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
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
        {
            _logger.debug("create() - Final");
        }
    }
    /**
     * Retorna o pool de conexoes do data source configurado, ou o pool padrao.
     */
    protected ConnectionPool getConnectionPool()
    {
        // A non-null data source id selects the pool registered under that id; otherwise the
        // default instance is used. Both paths look up the pool on every call, so taking and
        // freeing a connection resolve the pool independently.
        if (this.getDataSourceId() != null)
        {
            return ConnectionPool.getInstance(this.getDataSourceId());
        }
        final ConnectionPool pool = ConnectionPool.getInstance();
        return pool;
    }
    /**
     * Gera uma nova chave a partir da sequence informada.
     */
    protected int generateKey(String sequenceName) throws SQLException
    {
        // Uses its own pooled connection, separate from any connection the caller may already
        // hold.
        Connection			conn 		= getConnectionPool().getConnection();
        PreparedStatement 	stmt		= null;
        PreparedStatement	updStmt		= null;
        ResultSet			rset		= null;
        // Stays -1 when the query yields no row, and that value is what the caller then receives
        // as the new id.
        int					result		= -1;
        try
        {
            // The sequence name is concatenated into the SQL text rather than bound, and the
            // database computes SeqID(...) plus 10 in a SELECT from Dual. If SeqID returned 41,
            // the key would be 51.
            stmt = conn.prepareStatement("SELECT SeqID('" + sequenceName + "')+10 FROM Dual");
            rset = stmt.executeQuery();
			
            // Only the first column of the first row is read; a NULL there would come back as 0
            // from getInt.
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
            if ( updStmt != null )
            {
                updStmt.close();
            }
            // Released through getConnectionPool like every other method, after the result set and
            // statement are closed.
            this.getConnectionPool().freeConnection(conn);
        }
        return result;
    }
}
