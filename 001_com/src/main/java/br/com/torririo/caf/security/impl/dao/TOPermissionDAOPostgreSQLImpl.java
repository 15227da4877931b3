/*
 * Maps rows of the T_SEC_PERMISSAO table to TOPermission objects and back over JDBC against
 * PostgreSQL. Each public method borrows one connection from the pool picked by getConnectionPool,
 * prepares one statement, binds its parameters (using setNull where a value is null), runs it, and
 * in a finally block closes the result set and statement and hands the connection back. Readers
 * build a fresh TOPermission from each row's id, name and description; list readers return a
 * possibly empty ArrayList, and single-row readers return null when no row matches. The create
 * methods fill a missing id from the SQ_PERMISSAO sequence through generateKey before inserting.
 */
package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOPermission;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PostgreSQL variant of TOPermissionDAO; it adds no instance fields, so every call works only on
 * its arguments and its own borrowed connection, and getDataSourceId from the superclass decides
 * which pool that connection comes from.
 */
public class TOPermissionDAOPostgreSQLImpl
    extends TOPermissionDAO
{
    private static final String CLASS_NAME = "TOPermissionDAOPostgreSQLImpl";

    //Utilitario de log
    private static Logger _logger = Logger.getLogger( TOPermissionDAOPostgreSQLImpl.class.getName() );

    /**
     * Reads every row with no WHERE clause and no ORDER BY, so the list order is whatever the
     * database returns; an empty table yields an empty list, never null.
     */
    public List findAll()
        throws Exception
    {
        // The isDebugEnabled guards keep the message strings from being built when debug logging
        // is off; every method follows the same pattern.
        if( _logger.isDebugEnabled() )
        	_logger.debug( "findAll() - Inicio" );

        // The connection is taken before the try, so if getConnection throws, the finally block is
        // never entered and there is nothing to hand back.
        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        List result = new ArrayList();
        ResultSet rset = null;

        try
        {
            String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao";

            if( _logger.isDebugEnabled() )
                _logger.debug( "query = " + query );

            stmt = conn.prepareStatement( query );
            
            // Only the executeQuery call is timed; fetching and mapping the rows in the loop below
            // is not part of the logged figure.
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if( _logger.isDebugEnabled() )
                _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );

            TOPermission tOPermission = null;            
            while( rset.next() )
            {
                tOPermission = new TOPermission();
                String str = null;
                
                // JDBC getInt returns 0 for a SQL NULL, so the column is first tested with
                // getObject; a row with a NULL id leaves the TOPermission id unset instead of
                // setting it to 0.
                if(null != rset.getObject(1))
                {
                    tOPermission.setId( rset.getInt(1) );
                }
                // getString returns null for a NULL column, and that null is passed straight to
                // the setter.
                tOPermission.setName(rset.getString(2));
                tOPermission.setDescription(rset.getString(3));

                result.add( tOPermission );
            }
        }
        finally
        {
            // Both objects are null-checked because an exception from prepareStatement or
            // executeQuery leaves them unassigned when the finally block runs.
            if( rset != null )
                rset.close();

            if( stmt != null )
                stmt.close();

            // The connection is handed back to the pool rather than closed, and this runs whether
            // the query succeeded or threw.
            getConnectionPool().freeConnection( conn );
        }

        // Reached only after the finally block completes normally, so the count is logged only for
        // a successful query.
        if( _logger.isDebugEnabled() )
            _logger.debug( result.size() + " registros retornados." );

        if( _logger.isDebugEnabled() )
            _logger.debug( "findAll() - Fim" );

        return result;
    }

    /**
     * Looks up one permission by primary key and returns null when no row has that id; the int
     * parameter can never be null, so there is no setNull branch here.
     */
    public TOPermission findByKey(
        int id)
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "findByKey() - In?cio" );

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // Stays null unless a row is found, and that null is what the caller receives for an
        // unknown id.
        TOPermission tOPermission = null;
        ResultSet rset = null;

        try
        {
            String query = "SELECT permissao.IDE_PERMISSAO, permissao.NOM_PERMISSAO, permissao.DES_PERMISSAO FROM T_SEC_PERMISSAO permissao WHERE permissao.IDE_PERMISSAO = ?";

            if( _logger.isDebugEnabled() )
                _logger.debug( "query = " + query );

            stmt = conn.prepareStatement( query );
            
            stmt.setInt(1, id);
            
            if( _logger.isDebugEnabled() )
                _logger.debug( "Parametro 1 = '" + id + "'" );
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if( _logger.isDebugEnabled() )
                _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
            
            // Only the first row is read; any further rows with the same id would be ignored.
            if(rset.next())
            {
                tOPermission = new TOPermission();
                String str = null;                                    
                if(null != rset.getObject(1))
                {
                	tOPermission.setId( rset.getInt(1) );
                }
                tOPermission.setName(rset.getString(2));
                tOPermission.setDescription(rset.getString(3));
            }
        }
        finally
        {
            if( rset != null )
                rset.close();

            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( "findByKey() - Fim" );

        return tOPermission;
    }

    /**
     * Returns the same columns as findAll but sorted by NOM_PERMISSAO; the (1=1) condition is
     * always true and filters nothing.
     */
    public List findAllOrderedByName()
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "findAllOrderedByName() - Inicio" );

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try
        {
            // 'order by' has no trailing space, so the leading space in ' permissao.NOM_PERMISSAO'
            // is what keeps the two words apart in the joined SQL.
            String query = "SELECT " 	+
            					 "permissao.IDE_PERMISSAO, "	+
	                             "permissao.NOM_PERMISSAO, "	+
	                             "permissao.DES_PERMISSAO "		+
                           "FROM " 							+
                           			 "T_SEC_PERMISSAO permissao " 				+           
                           "WHERE " 										+
                           			 "(1=1) " 									+
                           "order by" 										+
                           			 " permissao.NOM_PERMISSAO";

            if( _logger.isDebugEnabled() )
                _logger.debug( "query = " + query );

            stmt = conn.prepareStatement( query );

            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if( _logger.isDebugEnabled() )
                _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );

            TOPermission tOPermission = null;
            while( rset.next())
            {
                tOPermission = new TOPermission();
                String str = null;
                if(null != rset.getObject(1))
                {
                	tOPermission.setId( rset.getInt(1) );
                }
                tOPermission.setName(rset.getString(2));
                tOPermission.setDescription(rset.getString(3));

                result.add( tOPermission );
            }
        }
        finally
        {
            if( rset != null )
                rset.close();

            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( result.size() + " registros retornados." );

        if( _logger.isDebugEnabled() )
            _logger.debug( "findAllOrderedByName() - Fim" );

        return result;
    }

    /**
     * Returns the permissions linked to a profile through the T_SEC_PERFIL_PERMISSAO link table,
     * sorted by name. A permission appears once per matching link row, so repeated link rows for
     * the same profile and permission give repeated entries.
     */
    public List findByProfile(
        Integer perfilId)
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "findByProfile() - Inicio" );

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try
        {
            // The join is written in the WHERE clause: a link row is matched to a permission when
            // its IDE_PERMISSAO equals the permission's id.
            String query = "SELECT " 	+
				 				 "permissao.IDE_PERMISSAO, "	+
				 				 "permissao.NOM_PERMISSAO, "	+
				                 "permissao.DES_PERMISSAO "		+
				           "FROM " 							+
				           			 "T_SEC_PERMISSAO permissao, " 				+
				           			 "T_SEC_PERFIL_PERMISSAO perfPerm " 		+
				           "WHERE " 										+
				           			 "perfPerm.IDE_PERFIL=? " +
				           			 		"AND perfPerm.IDE_PERMISSAO = permissao.IDE_PERMISSAO " +
                           "order by" 										+
                           			 " permissao.NOM_PERMISSAO";

            if( _logger.isDebugEnabled() )
                _logger.debug( "query = " + query );

            stmt = conn.prepareStatement( query );
            
            // A null profile id is bound as SQL NULL; 'IDE_PERFIL = NULL' is never true in SQL, so
            // the result is then an empty list rather than an error.
            if( perfilId != null )
            {
                stmt.setInt( 1 , perfilId.intValue() );

                if( _logger.isDebugEnabled() )
                	_logger.debug( "Parametro 1 = '" + perfilId.intValue() + "'" );
            }
            else
            {
                stmt.setNull( 1 , Types.INTEGER );

                if( _logger.isDebugEnabled() )
                	_logger.debug( "Parametro 1 = 'NULL'" );
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if( _logger.isDebugEnabled() )
                _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );

            TOPermission tOPermission = null;
            while( rset.next())
            {
                tOPermission = new TOPermission();
                String str = null;
                if(null != rset.getObject(1))
                {
                	tOPermission.setId( rset.getInt(1) );
                }
                tOPermission.setName(rset.getString(2));
                tOPermission.setDescription(rset.getString(3));

                result.add( tOPermission );
            }
        }
        finally
        {
            if( rset != null )
                rset.close();

            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( result.size() + " registros retornados." );

        if( _logger.isDebugEnabled() )
            _logger.debug( "findByProfile() - Fim" );

        return result;
    }

    /**
     * Same pattern as findByProfile, but joins T_SEC_USUARIO_PERMISSAO on COD_LOGIN, listing the
     * permissions linked to that login code, sorted by name.
     */
    public List findByUser(
        String login)
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "findByUser() - Inicio" );

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try
        {
            // The login is compared with plain '=', so it must match the stored COD_LOGIN exactly
            // under the database's comparison rules.
            String query = "SELECT " 		 	+
					           "permissao.IDE_PERMISSAO, "				+
					           "permissao.NOM_PERMISSAO, "				+
					           "permissao.DES_PERMISSAO "				+
					           "FROM "									+
					           "T_SEC_PERMISSAO permissao, " 			+
					           "T_SEC_USUARIO_PERMISSAO userPerm "	+
					           "WHERE "									+
					           "userPerm.COD_LOGIN=? AND "		+
					           		"userPerm.IDE_PERMISSAO = permissao.IDE_PERMISSAO "		+
					           "order by" 								+
					           " permissao.NOM_PERMISSAO";

            if( _logger.isDebugEnabled() )
                _logger.debug( "query = " + query );

            stmt = conn.prepareStatement( query );
            
            // A null login is bound as a VARCHAR NULL, which matches no row and gives an empty
            // list.
            if( login != null )
            {
                stmt.setString( 1 , login );

                if( _logger.isDebugEnabled() )
                	_logger.debug( "Parametro 1 = '" + login + "'" );
            }
            else
            {
                stmt.setNull( 1 , Types.VARCHAR );

                if( _logger.isDebugEnabled() )
                	_logger.debug( "Parametro 1 = 'NULL'" );
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if( _logger.isDebugEnabled() )
                _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );

            TOPermission tOPermission = null;
            while( rset.next())
            {
                tOPermission = new TOPermission();
                String str = null;
                if(null != rset.getObject(1))
                {
                	tOPermission.setId( rset.getInt(1) );
                }
                tOPermission.setName(rset.getString(2));
                tOPermission.setDescription(rset.getString(3));

                result.add( tOPermission );
            }
        }
        finally
        {
            if( rset != null )
                rset.close();

            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( result.size() + " registros retornados." );

        if( _logger.isDebugEnabled() )
            _logger.debug( "findByUser() - Fim" );

        return result;
    }

    /**
     * Lists permissions whose name begins with the given text, sorted by name. LIKE in PostgreSQL
     * is case-sensitive, so prefix 'Cad' does not match 'CADASTRO'.
     */
    public List findByPrefix(
        String prefix)
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "findByPrefix() - Inicio" );

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        ArrayList result = new ArrayList();
        ResultSet rset = null;

        try
        {
            String query = "SELECT " 		 	+
            					 "permissao.IDE_PERMISSAO, "+
	            				 "permissao.NOM_PERMISSAO, "+
	             				 "permissao.DES_PERMISSAO "	+
				           "FROM "									+
				           			 "T_SEC_PERMISSAO permissao "				+
				           "WHERE "									+
				           			 "NOM_PERMISSAO like ? " +
            	           "ORDER BY NOM_PERMISSAO";

            if( _logger.isDebugEnabled() )
                _logger.debug( "query = " + query );

            stmt = conn.prepareStatement( query );

            // A '%' wildcard is appended: prefix 'REL' becomes 'REL%' and matches 'RELATORIO' as
            // well as 'REL' itself. Any '%' or '_' already inside the prefix also acts as a
            // wildcard, and an empty prefix becomes '%', matching every non-null name.
            stmt.setString( 1 , prefix + "%" );
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if( _logger.isDebugEnabled() )
                _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );

            TOPermission tOPermission = null;
            while( rset.next())
            {
                tOPermission = new TOPermission();
                String str = null;
                if(null != rset.getObject(1))
                {
                	tOPermission.setId( rset.getInt(1) );
                }
                tOPermission.setName(rset.getString(2));
                tOPermission.setDescription(rset.getString(3));

                result.add( tOPermission );
            }
        }
        finally
        {
            if( rset != null )
                rset.close();

            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( result.size() + " registros retornados." );

        if( _logger.isDebugEnabled() )
            _logger.debug( "findByPrefix() - Fim" );

        return result;
    }

    /**
     * Finds a permission by name ignoring case: both the column and the parameter pass through
     * upper(), so 'admin' matches a stored 'Admin'. Returns null when nothing matches.
     */
    public TOPermission findByName(
        String nome)
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "findByName() - Inicio" );

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        TOPermission tOPermission = null;
        ResultSet rset = null;

        try
        {
            // There is no ORDER BY, so if several names differ only by case, which one comes
            // first, and is therefore returned, is not fixed.
            String query = "SELECT " 		 	+
					           "permissao.IDE_PERMISSAO, "		+
					           "permissao.NOM_PERMISSAO, "		+
					           "permissao.DES_PERMISSAO "		+
					           "FROM "									+
					           "T_SEC_PERMISSAO permissao "			+
					           "WHERE "									+
					           "upper(NOM_PERMISSAO) = upper(?)";

            if( _logger.isDebugEnabled() )
                _logger.debug( "query = " + query );

            stmt = conn.prepareStatement( query );
            
            // A null name is bound as NULL; upper(NULL) is NULL and the comparison is never true,
            // so the method returns null.
            if( nome != null )
            {
                stmt.setString( 1 , nome );

                if( _logger.isDebugEnabled() )
                	_logger.debug( "Parametro 1 = '" + nome + "'" );
            }
            else
            {
                stmt.setNull( 1 , Types.VARCHAR );

                if( _logger.isDebugEnabled() )
                	_logger.debug( "Parametro 1 = 'NULL'" );
            }
            
            long initTime = System.currentTimeMillis();
            rset = stmt.executeQuery();
            long endTime = System.currentTimeMillis();

            if( _logger.isDebugEnabled() )
                _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );

            if(rset.next())
            {
                tOPermission = new TOPermission();
                String str = null;
                if(null != rset.getObject(1))
                {
                	tOPermission.setId( rset.getInt(1) );
                }
                tOPermission.setName(rset.getString(2));
                tOPermission.setDescription(rset.getString(3));
            }
        }
        finally
        {
            if( rset != null )
                rset.close();

            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( "findByName() - Fim" );

        return tOPermission;
    }


    /**
     * Deletes the row whose id matches the object; name and description are not used. The
     * affected-row count from executeUpdate is discarded, so deleting an id that does not exist
     * completes without error.
     */
    public void delete(
        TOPermission transferObject)
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "delete() - Inicio" );

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try
        {
            String statement = "DELETE FROM T_SEC_PERMISSAO WHERE IDE_PERMISSAO = ?";

            if( _logger.isDebugEnabled() )
                _logger.debug( "delete statement = " + statement );

            stmt = conn.prepareStatement( statement );

            // A null id is bound as SQL NULL, and 'IDE_PERMISSAO = NULL' matches no row, so
            // nothing is deleted in that case.
            if( !transferObject.isIdNull() )
            {
                stmt.setInt( 1 , transferObject.getId().intValue() );

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 1 = '" + transferObject.getId().intValue() + "'" );
            }
            else
            {
                stmt.setNull( 1 , Types.INTEGER );

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 1 = 'NULL'" );
            }
            
            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if( _logger.isDebugEnabled() )
                _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
            
        }
        finally
        {
            // There is no result set here, so only the statement needs closing before the
            // connection goes back to the pool.
            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( "delete() - Fim" );
    }

    /**
     * Deletes each object's row in list order over one connection, preparing the statement once
     * and rebinding parameter 1 for each element. An exception on one element stops the loop and
     * leaves the remaining elements unprocessed; an empty list runs no statement.
     */
    public void delete(
        List transferObjectList)
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "delete() - Inicio" );

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // The alias lets the WHERE clause qualify the column; PostgreSQL accepts an alias after
        // the table name in DELETE FROM.
        String statement = "DELETE FROM T_SEC_PERMISSAO permissao WHERE permissao.IDE_PERMISSAO = ?";

        if( _logger.isDebugEnabled() )
            _logger.debug( "delete statement = " + statement );

        try
        {
            stmt = conn.prepareStatement( statement );
            // The elements are cast to TOPermission, so the list must hold only that type or the
            // loop throws a ClassCastException partway through.
            Iterator transferObjectIterator = transferObjectList.iterator();
            TOPermission transferObject = null;
            while( transferObjectIterator.hasNext() )
            {
                transferObject = (TOPermission) transferObjectIterator.next();

                if( !transferObject.isIdNull() )
                {
                    stmt.setInt( 1 , transferObject.getId().intValue() );

                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 1 = '" + transferObject.getId().intValue() + "'" );
                }
                else
                {
                    stmt.setNull( 1 , Types.INTEGER );

                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 1 = 'NULL'" );
                }                

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
            }

            // The logged count is the list size, not the number of rows the database reported as
            // deleted.
            if( _logger.isDebugEnabled() )
                _logger.debug( transferObjectList.size() + " registros apagados." );
        }
        finally
        {
            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( "delete() - Fim" );
    }

    /**
     * Overwrites name and description of the row with the object's id. Both columns are always
     * written, so a null name or description sets the stored column to NULL rather than leaving it
     * as it was.
     */
    public void update(
        TOPermission transferObject)
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "update() - Inicio" );

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        try
        {
            String statement = "UPDATE T_SEC_PERMISSAO SET NOM_PERMISSAO = ?, DES_PERMISSAO = ? WHERE IDE_PERMISSAO = ?";

            if( _logger.isDebugEnabled() )
                _logger.debug( "update statement = " + statement );

            stmt = conn.prepareStatement( statement );

            // Parameter positions follow the SQL text: 1 is the name, 2 the description, 3 the id
            // in the WHERE clause.
            if( !transferObject.isNameNull() )
            {
                stmt.setString( 1 , transferObject.getName() );

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 1 = '" + transferObject.getName() + "'" );
            }
            else
            {
                stmt.setNull( 1 , Types.VARCHAR );

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 1 = 'NULL'" );
            }
            if( !transferObject.isDescriptionNull() )
            {
                stmt.setString( 2 , transferObject.getDescription() );

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 2 = '" + transferObject.getDescription() + "'" );
            }
            else
            {
                stmt.setNull( 2 , Types.VARCHAR );

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 2 = 'NULL'" );
            }
        
            // With a null id the WHERE clause matches nothing and the update changes no row.
            if( !transferObject.isIdNull() )
            {
                stmt.setInt( 3 , transferObject.getId().intValue() );
                if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 3 = '" + transferObject.getId().intValue() + "'" );
            }
            else
            {
                stmt.setNull( 3 , Types.INTEGER );

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 3 = 'NULL'" );
            }

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if( _logger.isDebugEnabled() )
                _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
        }
        finally
        {
            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( "update() - Fim" );
    }

    /**
     * Applies the single-object update to each element in list order with one prepared statement;
     * all three parameters are rebound on every pass, so no value carries over from the previous
     * element.
     */
    public void update(
        List transferObjectList)
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "update() - Inicio" );

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;
        
        // Built once outside the loop, so the same SQL text is prepared a single time for the
        // whole list.
        String statement = "UPDATE T_SEC_PERMISSAO permissao SET NOM_PERMISSAO = ?, DES_PERMISSAO = ? WHERE permissao.IDE_PERMISSAO = ?";
        
        try
        {
            if( _logger.isDebugEnabled() )
                _logger.debug( "update statement = " + statement );

            stmt = conn.prepareStatement( statement );

            Iterator transferObjectIterator = transferObjectList.iterator();
            TOPermission transferObject = null;
            while( transferObjectIterator.hasNext() )
            {
                transferObject = (TOPermission) transferObjectIterator.next();

                if( !transferObject.isNameNull() )
                {
                    stmt.setString( 1 , transferObject.getName() );
                    
                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 1 = '" + transferObject.getName() + "'" );
                }
                else
                {
                    stmt.setNull( 1 , Types.VARCHAR );

                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 1 = 'NULL'" );
                }

                if( !transferObject.isDescriptionNull() )
                {
                    stmt.setString( 2 , transferObject.getDescription() );
                    
                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 2 = '" + transferObject.getDescription() + "'" );
                }
                else
                {
                    stmt.setNull( 2 , Types.VARCHAR );

                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 2 = 'NULL'" );
                }
            
                if( !transferObject.isIdNull() )
                {
                    stmt.setInt( 3 , transferObject.getId().intValue() );
                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 3 = '" + transferObject.getId().intValue() + "'" );
                }
                else
                {
                    stmt.setNull( 3 , Types.INTEGER );
                    
                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 3 = 'NULL'" );
                }

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
            }
    
            // As with the batch delete, this is the list size, not the sum of rows the database
            // reported as updated.
            if( _logger.isDebugEnabled() )
                _logger.debug( transferObjectList.size() + " registros atualizados." );
        }
        finally
        {
            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( "update() - Fim" );
    }


    /**
     * Inserts one permission row, taking a key from the SQ_PERMISSAO sequence first when the
     * object has no id. An object that already carries an id is inserted with that id unchanged.
     */
    public void create(
        TOPermission transferObject)
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "create() - Inicio" );

        PreparedStatement stmt = null;

        // The generated id is written back into the caller's object, so the caller sees the new
        // key after create returns.
        if (transferObject.isIdNull())
            transferObject.setId( generateKey("SQ_PERMISSAO" ) );

        // Borrowed only after key generation, so generateKey has already returned its own
        // connection and this method holds a single pooled connection at a time.
        Connection conn = getConnectionPool().getConnection();
        try
        {
            // The id column is listed in the INSERT, so the row stores exactly the value the
            // object now carries.
            String statement = "INSERT INTO T_SEC_PERMISSAO(IDE_PERMISSAO, NOM_PERMISSAO, DES_PERMISSAO"+
            ") VALUES (?, ?, ?"+
            " )";

            if( _logger.isDebugEnabled() )
                _logger.debug( "statement = " + statement );

            stmt = conn.prepareStatement( statement );

	        // Column order in the INSERT fixes the positions: 1 id, 2 name, 3 description; a null
	        // name or description is inserted as NULL.
	        if( !transferObject.isIdNull() )
            {
                stmt.setInt( 1 , transferObject.getId().intValue() );
                 if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 1 = '" + transferObject.getId().intValue() + "'" );
            }
            else
            {
                stmt.setNull( 1 , Types.INTEGER );

                 if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 1 = 'NULL'" );
            } 
            
            if( !transferObject.isNameNull() )
            {
                stmt.setString( 2 , transferObject.getName() );

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 2 = '" + transferObject.getName() + "'" );
            }
            else
            {
                stmt.setNull( 2 , Types.VARCHAR );

                 if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 2 = 'NULL'" );
            } 
            
            if( !transferObject.isDescriptionNull() )
            {
                stmt.setString( 3 , transferObject.getDescription() );

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 3 = '" + transferObject.getDescription() + "'" );
            }
            else
            {
                stmt.setNull( 3 , Types.VARCHAR );

                 if( _logger.isDebugEnabled() )
                    _logger.debug( "Parametro 3 = 'NULL'" );
            } 

            long initTime = System.currentTimeMillis();
            stmt.executeUpdate();
            long endTime = System.currentTimeMillis();

            if( _logger.isDebugEnabled() )
                _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );

        }
        finally
        {
            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( "create() - Final" );

    }

    /**
     * Inserts each object in list order with one prepared statement. Unlike the single create, the
     * key for an object without id is generated inside the loop while this method's connection is
     * held, so generateKey borrows a second pooled connection for each such element.
     */
    public void create(
        List transferObjectList)
        throws Exception
    {
        if( _logger.isDebugEnabled() )
            _logger.debug( "create() - Inicio" );

        Connection conn = getConnectionPool().getConnection();
        PreparedStatement stmt = null;

        // The statement is prepared once and only its three parameters change between elements.
        String statement = "INSERT INTO T_SEC_PERMISSAO(IDE_PERMISSAO, NOM_PERMISSAO, DES_PERMISSAO"+
            ") VALUES (?, ?, ?"+
            " )";

        try
        {
            if( _logger.isDebugEnabled() )
                _logger.debug( "statement = " + statement );

            stmt = conn.prepareStatement( statement );
            Iterator transferObjectIterator = transferObjectList.iterator();
            TOPermission transferObject = null;
            while( transferObjectIterator.hasNext() )
            {
                transferObject = (TOPermission) transferObjectIterator.next();

	            // The generated id is written into the list element itself, so after the call the
	            // caller's objects carry their new keys; elements that already had an id keep it.
	            if (transferObject.isIdNull()) transferObject.setId( generateKey("SQ_PERMISSAO" ) );
	            
                if( !transferObject.isIdNull() )
                {
                    stmt.setInt( 1 , transferObject.getId().intValue() );

                      if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 1 = '" + transferObject.getId().intValue() +
                        "'" );
                }
                else
                {
                    stmt.setNull( 1 , Types.INTEGER );

                      if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 1 = 'NULL'" );
                } 
                if( !transferObject.isNameNull() )
                {
                    stmt.setString( 2 , transferObject.getName() );

                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 2 = '" + transferObject.getName() + "'" );
                }
                else
                {
                    stmt.setNull( 2 , Types.VARCHAR );

                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 2 = 'NULL'" );
                } 
                if( !transferObject.isDescriptionNull() )
                {
                    stmt.setString( 3 , transferObject.getDescription() );

                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 3 = '" + transferObject.getDescription() + "'" );
                }
                else
                {
                    stmt.setNull( 3 , Types.VARCHAR );

                    if( _logger.isDebugEnabled() )
                        _logger.debug( "Parametro 3 = 'NULL'" );
                } 

                long initTime = System.currentTimeMillis();
                stmt.executeUpdate();
                long endTime = System.currentTimeMillis();

                if( _logger.isDebugEnabled() )
                    _logger.debug( "Operacao executada em " + ( endTime - initTime ) + " ms" );
            }

            // This count is the list size and is logged only if every element was inserted without
            // an exception.
            if( _logger.isDebugEnabled() )
                _logger.debug( transferObjectList.size() + " registros criados." );
        }
        finally
        {
            if( stmt != null )
                stmt.close();

            getConnectionPool().freeConnection( conn );
        }

        if( _logger.isDebugEnabled() )
            _logger.debug( "create() - Final" );

    }
    
    /**
     * Chooses the pool by data source: a non-null getDataSourceId selects the pool registered
     * under that id, otherwise the default instance. Each method calls this once to borrow and
     * again to free, so if the data source id changed in between, the connection would be freed
     * through a pool looked up with the new id.
     */
    protected ConnectionPool getConnectionPool()
    {
        if(getDataSourceId() != null)
            return ConnectionPool.getInstance(getDataSourceId());
        else
        {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }

    /**
     * Fetches the next value of the named PostgreSQL sequence on its own pooled connection and
     * returns it as an int, or -1 if the query yields no row. nextval advances the sequence even
     * if the later insert fails, so stored ids can have gaps.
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
        	// The sequence name is placed in nextval('...') as a quoted text literal, the form
        	// PostgreSQL uses to name a sequence in that call.
        	stmt = conn.prepareStatement( "SELECT nextval('"+sequenceName+"');");
            rset = stmt.executeQuery();
            if ( rset.next() )
            {
                // nextval yields a bigint that is read here as an int, so keys are limited to the
                // int range.
                result = rset.getInt(1);
            }            
        }
        finally
        {
        	if( rset != null )
                rset.close();

            if( stmt != null )
                stmt.close();

            // The connection is handed back before the value is returned, so the caller never
            // keeps it.
            getConnectionPool().freeConnection( conn );
        }
        return result;
    }    
}
