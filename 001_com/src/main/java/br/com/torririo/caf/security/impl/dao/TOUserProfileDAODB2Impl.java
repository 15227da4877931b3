package br.com.torririo.caf.security.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.impl.TOUserProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DAO implementation for table T_SEC_USUARIO_PERFIL
 */
public class TOUserProfileDAODB2Impl extends TOUserProfileDAO
{
	//nome da classe
	private static final String CLASS_NAME = "TOUserProfileDAODB2Impl";
	
	//Objeto de log
	private static Logger _logger = Logger.getLogger(TOUserProfileDAODB2Impl.class.getName());

/**
 *       
 * Access method for attribute.
 * Tabela:t_sec_usuario_perfil 
 * Coluna:COD_LOGIN 
 * Coluna:IDE_PERFIL 
 *
 * @return instancia de List contendo todos os objetos desse tipo gravados na base de dados
 * @throws Exception disparada em caso de erro inesperado
 */
@Override
public List findAll() throws Exception
{
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("findAll() - Inicio");
	}

    Connection con = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    List result = new ArrayList();    
    ResultSet rset = null;

    try
    {
	    String query = "SELECT usuarioPerfil.COD_LOGIN, usuarioPerfil.IDE_PERFIL " +
		"FROM T_SEC_USUARIO_PERFIL usuarioPerfil " +
		"FOR READ ONLY";
		
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("query = " + query );
		}

	    stmt = con.prepareStatement( query );
			
	    long initTime = System.currentTimeMillis();
	    rset = stmt.executeQuery();
	    long endTime = System.currentTimeMillis();
	    if ( _logger.isDebugEnabled() )
	    {
	    	_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
	    }
		
	    TOUserProfile tOUserProfile = null;

 	    while(rset.next()) {

	    	tOUserProfile = new TOUserProfile();

		    String value = null;
		    
		    tOUserProfile.setLogin(rset.getString(1));

		    if ( null != rset.getObject( 2 ) )
		    {
				tOUserProfile.setIdProfile( rset.getInt( 2 ) );
		    }
			
	    	result.add(tOUserProfile);
	    }
    }
    finally
    {
    	if ( rset != null )
    	{
    		rset.close();
    	}
	    if ( stmt != null )
	    {
	    	stmt.close();
	    }
	    this.getConnectionPool().freeConnection(con);
    }

    if ( _logger.isDebugEnabled() )
    {
    	_logger.debug(result.size() + " registros retornados.");
    }
    if ( _logger.isDebugEnabled() )
    {
	    _logger.debug("findAll() - Fim");
    }
	    
	return result;
}

/**
 * Find entry based on primary key values.
 *
 * @param login
 * @param idProfile
 * @return instancia de TOUserProfile com os dados consultados na base de dados
 * @throws Exception disparada em caso de erro inesperado
 */
@Override
public TOUserProfile findByKey(String login,
int idProfile) throws Exception
{
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("findByKey() - In?cio");
	}

    Connection con = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    TOUserProfile tOUserProfile = null;
    
    ResultSet rset = null;
    try
    {
	    String query = "SELECT usuarioPerfil.COD_LOGIN, usuarioPerfil.IDE_PERFIL " +
		"FROM T_SEC_USUARIO_PERFIL usuarioPerfil " + 
		"WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ? " + 
		"FOR READ ONLY";
		
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("query = " + query );
		}
	    stmt = con.prepareStatement( query );
	    
	    if (login != null)
	    {
	        stmt.setString( 1, login );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = '" + login + "'");
			}
		}
		else
		{
	        stmt.setNull( 1, Types.VARCHAR );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = 'NULL'");
			}
		}
		stmt.setInt( 2, idProfile );
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("Parametro 2 = '" + idProfile + "'");
		}

	    long initTime = System.currentTimeMillis();
	    rset = stmt.executeQuery();
	    long endTime = System.currentTimeMillis();
	    if ( _logger.isDebugEnabled() )
	    {
	    	_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
	    }

 	    if(rset.next())
 	    {

	        tOUserProfile = new TOUserProfile();

		    String value = null;
		    
		    tOUserProfile.setLogin(rset.getString(1));

		    if ( null != rset.getObject( 2 ) )
		    {
				tOUserProfile.setIdProfile( rset.getInt( 2 ) );
		    }
			
	    }
    }
     finally
    {
    	if ( rset != null )
    	{
    		rset.close();
    	}
	    if ( stmt != null )
	    {
	    	stmt.close();
	    }
	    this.getConnectionPool().freeConnection(con);
    }

	if ( _logger.isDebugEnabled() )
	{
	    _logger.debug("findByKey() - Fim");
	}

	return(tOUserProfile);
}

/**
 * Delete entry based on primary key values.
 * Deleta o objeto da base de dados
 *
 * @param transferObject objeto a ser removido da base de dados
 * @throws Exception disparada em caso de erro inesperado
 */
@Override
public void delete(TOUserProfile transferObject) throws Exception
{
	if ( _logger.isDebugEnabled() )
	{
	    _logger.debug("delete() - Inicio");
	}

    Connection con = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    
    try
    {
	    String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("delete statement = " + statement );
		}
	    stmt = con.prepareStatement( statement );

	    if (!transferObject.isLoginNull(  ))
	    {
	        stmt.setString( 1, transferObject.getLogin(  ) );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = '" + transferObject.getLogin(  ) + "'");
			}
		}
		else
		{
	        stmt.setNull( 1, Types.VARCHAR );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = 'NULL'");
			}
		}

	    if (!transferObject.isIdProfileNull(  ))
	    {
	        stmt.setInt( 2, transferObject.getIdProfile(  ).intValue(  ) );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 2 = '" + transferObject.getIdProfile(  ) + "'");
			}
		}
		else
		{
	        stmt.setNull( 2, Types.INTEGER );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 2 = 'NULL'");
			}
		}

	    long initTime = System.currentTimeMillis();
	    stmt.executeUpdate();
	    long endTime = System.currentTimeMillis();
	    if ( _logger.isDebugEnabled() )
	    {
	    	_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
	    }
	}
	finally
	{
	    if ( stmt != null )
	    {
	    	stmt.close();
	    }
	    this.getConnectionPool().freeConnection(con);
	}
	    
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("delete() - Fim");
	}
}


@Override
public void deleteByProfile(Integer profileId) throws Exception
{
	if ( _logger.isDebugEnabled() )
	{
	    _logger.debug("deleteByProfile() - Inicio");
	}

    Connection con = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    
    try
    {
	    String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE IDE_PERFIL = ?";
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("delete statement = " + statement );
		}
	    stmt = con.prepareStatement( statement );

	    if (profileId != null)
	    {
	        stmt.setInt( 1, profileId.intValue() );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = '" + profileId.intValue() + "'");
			}
		}
		else
		{
	        stmt.setNull( 1, Types.INTEGER );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = 'NULL'");
			}
		}

	    long initTime = System.currentTimeMillis();
	    stmt.executeUpdate();
	    long endTime = System.currentTimeMillis();
	    if ( _logger.isDebugEnabled() )
	    {
	    	_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
	    }
	}
	finally
	{
	    if ( stmt != null )
	    {
	    	stmt.close();
	    }
	    this.getConnectionPool().freeConnection(con);
	}
	    
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("deleteByProfile() - Fim");
	}
}

@Override
public void deleteByUser(String login) throws Exception
{
	if ( _logger.isDebugEnabled() )
	{
	    _logger.debug("deleteByUser() - Inicio");
	}

    Connection con = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    
    try
    {
	    String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE COD_LOGIN = ?";
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("delete statement = " + statement );
		}
	    stmt = con.prepareStatement( statement );

	    if (login != null)
	    {
	        stmt.setString( 1, login );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = '" + login + "'");
			}
		}
		else
		{
	        stmt.setNull( 1, Types.VARCHAR );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = 'NULL'");
			}
		}

	    long initTime = System.currentTimeMillis();
	    stmt.executeUpdate();
	    long endTime = System.currentTimeMillis();
	    if ( _logger.isDebugEnabled() )
	    {
	    	_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
	    }
	}
	finally
	{
	    if ( stmt != null )
	    {
	    	stmt.close();
	    }
	    this.getConnectionPool().freeConnection(con);
	}
	    
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("deleteByUser() - Fim");
	}
}

/**
 * Delete entries listed in the key list.
 * Obs: Key list - Lista de objetos do tipo TOUserProfile contendo os dados a serem deletados da base de dados.
 * Essa lista pode ser obtida atraves do metodo findAll() ou atraves do metodo findByKey().
 *
 * @param transferObjectList lista de objetos a ser removida da base de dados
 * @throws Exception disparada em caso de erro inesperado
 */
@Override
public void delete(List transferObjectList) throws Exception
{
	if ( _logger.isDebugEnabled() )
	{
	    _logger.debug("delete() - Inicio");
	}

    Connection con = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
	String statement = "DELETE FROM T_SEC_USUARIO_PERFIL usuarioPerfil WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("delete statement = " + statement );
	}
    try
    {
	    stmt = con.prepareStatement( statement );

		Iterator transferObjectIterator = transferObjectList.iterator();
		TOUserProfile transferObject = null;

		while(transferObjectIterator.hasNext())
		{
	        transferObject = (TOUserProfile) transferObjectIterator.next();

		    if (!transferObject.isLoginNull(  ))
		    {
		        stmt.setString( 1, transferObject.getLogin(  ) );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 1 = '" + transferObject.getLogin(  ) + "'");
				}
			}
			else
			{
		        stmt.setNull( 1, Types.VARCHAR );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

		    if (!transferObject.isIdProfileNull(  ))
		    {
		        stmt.setInt( 2, transferObject.getIdProfile(  ).intValue(  ) );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 2 = '" + transferObject.getIdProfile(  ) + "'");
				}
			}
			else
			{
		        stmt.setNull( 2, Types.INTEGER );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

		    long initTime = System.currentTimeMillis();
		    stmt.executeUpdate();
		    long endTime = System.currentTimeMillis();
		    if ( _logger.isDebugEnabled() )
		    {
		    	_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
		    }
		}
	    if ( _logger.isDebugEnabled() )
	    {
	    	_logger.debug(transferObjectList.size() + " registros apagados.");
	    }

	}
	finally
	{
	    if ( stmt != null )
	    {
	    	stmt.close();
	    }
	    this.getConnectionPool().freeConnection(con);
	}
	    
	if ( _logger.isDebugEnabled() )
	{
	    _logger.debug("delete() - Fim");
	}
}

/**
 * Update entry based on primary key values.
 * Atualiza o objeto na base de dados
 * Se o objeto existe na base de dados, a chave primaria, que e constituida pelos atributos [login , idProfile] deve estar inalterada.
 * As colunas nao contidas na chave primaria nao sofreram update: [].
 *
 *
 * @param transferObject objeto a ser atualizado na base de dados
 * @throws Exception disparada em caso de erro inesperado
 */
@Override
public void update(TOUserProfile transferObject) throws Exception
{
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("update() - Inicio");
	}

    Connection con = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    
    try
    {
	    String statement = "UPDATE T_SEC_USUARIO_PERFIL usuarioPerfil " + 
   			"SET COD_LOGIN = COD_LOGIN " + 
		   	"WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("update statement = " + statement );
		}
	    stmt = con.prepareStatement( statement );

	    if (!transferObject.isLoginNull(  ))
	    {
	        stmt.setString( 1, transferObject.getLogin(  ) );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = '" + transferObject.getLogin(  ) + "'");
			}
		}
		else
		{
	        stmt.setNull( 1, Types.VARCHAR );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = 'NULL'");
			}
		}

	    if (!transferObject.isIdProfileNull(  ))
	    {
	        stmt.setInt( 2, transferObject.getIdProfile(  ).intValue(  ) );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 2 = '" + transferObject.getIdProfile(  ) + "'");
			}
		}
		else
		{
	        stmt.setNull( 2, Types.INTEGER );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 2 = 'NULL'");
			}
		}

	    long initTime = System.currentTimeMillis();
	    stmt.executeUpdate();
	    long endTime = System.currentTimeMillis();
	    if ( _logger.isDebugEnabled() )
	    {
	    	_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
	    }
	}
	finally
	{
	    if ( stmt != null )
	    {
	    	stmt.close();
	    }
	    this.getConnectionPool().freeConnection(con);
	}
	    
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("update() - Fim");
	}
}


/**
 * Update entries listed in the key list.
 * Atualiza na base de dados os objetos do tipo TOUserProfile contidos no List passado como parametro
 * Se os objetos existem na base de dados, a chave primaria, que e constituida pelos seguintes atributos, deve estar inalterada: [login , idProfile]
 * As colunas nao contidas na chave primaria deverao ser atualizadas: []
 *
 *
 * @param transferObjectList lista de objetos a ser atualizada na base de dados
 * @throws Exception disparada em caso de erro inesperado
 */
@Override
public void update(List transferObjectList) throws Exception
{
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("update() - Inicio");
	}

    Connection con = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    
	String statement = "UPDATE T_SEC_USUARIO_PERFIL usuarioPerfil " + 
   			"SET COD_LOGIN = COD_LOGIN " + 
		   	"WHERE usuarioPerfil.COD_LOGIN = ? AND usuarioPerfil.IDE_PERFIL = ?";

    try
    {
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("update statement = " + statement );
		}
	    stmt = con.prepareStatement( statement );

	    Iterator transferObjectIterator = transferObjectList.iterator();
		TOUserProfile transferObject = null;

		while(transferObjectIterator.hasNext())
		{
	        transferObject = (TOUserProfile) transferObjectIterator.next();

		    if (!transferObject.isLoginNull(  ))
		    {
		        stmt.setString( 1, transferObject.getLogin(  ) );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 1 = '" + transferObject.getLogin(  ) + "'");
				}
			}
			else
			{
		        stmt.setNull( 1, Types.VARCHAR );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

		    if (!transferObject.isIdProfileNull(  ))
		    {
		        stmt.setInt( 2, transferObject.getIdProfile(  ).intValue(  ) );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 2 = '" + transferObject.getIdProfile(  ) + "'");
				}
			}
			else
			{
		        stmt.setNull( 2, Types.INTEGER );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

		    long initTime = System.currentTimeMillis();
		    stmt.executeUpdate();
		    long endTime = System.currentTimeMillis();
		    if ( _logger.isDebugEnabled() )
		    {
		    	_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
		    }
		}
	    if ( _logger.isDebugEnabled() )
	    {
	    	_logger.debug(transferObjectList.size() + " registros atualizados.");
	    }

 	}
	finally
	{
	    if ( stmt != null )
	    {
	    	stmt.close();
	    }
	    this.getConnectionPool().freeConnection(con);
	}
	    
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("update() - Fim");
	}
}

/**
 * Store the transferObject in the database.
 * Grava o objeto transferObject na base de dados.
 * Todas as colunas serao gravadas. Se nao for desejado gravar um valor especifico em uma coluna, atribua NULL a mesma.
 * Esse metodo nao atualiza o objeto transferObject ja existente na base de dados.
 *
 * @param transferObject transfer object containing data to be stored in Database.
 * @throws Exception disparada em caso de erro inesperado
 */
@Override
public void create(TOUserProfile transferObject) throws Exception
{
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("create() - Inicio");
	}
    Connection con = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    
    try
    {
	    String statement = "INSERT INTO T_SEC_USUARIO_PERFIL(COD_LOGIN, IDE_PERFIL) VALUES (?, ? )";
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("statement = " + statement );
		}
	    stmt = con.prepareStatement( statement );

	    if (!transferObject.isLoginNull(  ))
	    {
	        stmt.setString( 1, transferObject.getLogin(  ) );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = '" + transferObject.getLogin(  ) + "'");
			}
		}
		else
		{
	        stmt.setNull( 1, Types.VARCHAR );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 1 = 'NULL'");
			}
		}

	    if (!transferObject.isIdProfileNull(  ))
	    {
	        stmt.setInt( 2, transferObject.getIdProfile(  ).intValue(  ) );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 2 = '" + transferObject.getIdProfile(  ) + "'");
			}
		}
		else
		{
	        stmt.setNull( 2, Types.INTEGER );
			if ( _logger.isDebugEnabled() )
			{
				_logger.debug("Parametro 2 = 'NULL'");
			}
		}

	    long initTime = System.currentTimeMillis();
	    stmt.executeUpdate();
	    long endTime = System.currentTimeMillis();
	    if ( _logger.isDebugEnabled() )
	    {
	    	_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
	    }
	}
	finally
	{
	    if ( stmt != null )
	    {
	    	stmt.close();
	    }
	    this.getConnectionPool().freeConnection(con);
	}
	    
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("create() - Final");
	}
}


/**
 * Store the transferObject list in the database.
 * Grava os objetos da lista na base de dados.
 * Todas as colunas serao gravadas. Se nao for desejado gravar um valor especifico em uma coluna, atribua NULL a mesma.
 * Esse metodo nao atualiza objetos ja existentes na base de dados.
 *
 * @param transferObjectList transfer object list containing data to be stored in Database.
 * @throws Exception disparada em caso de erro inesperado
 */
@Override
public void create(List transferObjectList) throws Exception
{
	if ( _logger.isDebugEnabled() )
	{
		_logger.debug("create() - Inicio");
	}

    Connection con = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    
	String statement = "INSERT INTO T_SEC_USUARIO_PERFIL(COD_LOGIN, IDE_PERFIL) VALUES (?, ? )";

    try
    {
		if ( _logger.isDebugEnabled() )
		{
			_logger.debug("statement = " + statement );
		}
	    stmt = con.prepareStatement( statement );

		Iterator transferObjectIterator = transferObjectList.iterator();
		TOUserProfile transferObject = null;

		while(transferObjectIterator.hasNext())
		{
	        transferObject = (TOUserProfile) transferObjectIterator.next();

		    if (!transferObject.isLoginNull(  ))
		    {
		        stmt.setString( 1, transferObject.getLogin(  ) );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 1 = '" + transferObject.getLogin(  ) + "'");
				}
			}
			else
			{
		        stmt.setNull( 1, Types.VARCHAR );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 1 = 'NULL'");
				}
			}

		    if (!transferObject.isIdProfileNull(  ))
		    {
		        stmt.setInt( 2, transferObject.getIdProfile(  ).intValue(  ) );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 2 = '" + transferObject.getIdProfile(  ) + "'");
				}
			}
			else
			{
		        stmt.setNull( 2, Types.INTEGER );
				if ( _logger.isDebugEnabled() )
				{
					_logger.debug("Parametro 2 = 'NULL'");
				}
			}

		    long initTime = System.currentTimeMillis();
		    stmt.executeUpdate();
		    long endTime = System.currentTimeMillis();
		    if ( _logger.isDebugEnabled() )
		    {
		    	_logger.debug("Operacao executada em " + (endTime-initTime) + " ms");
		    }
		}
	    if ( _logger.isDebugEnabled() )
	    {
	    	_logger.debug(transferObjectList.size() + " registros criados.");
	    }

	}
	finally
	{
	    if ( stmt != null )
	    {
	    	stmt.close();
	    }
	    this.getConnectionPool().freeConnection(con);
	}
	    
	if ( _logger.isDebugEnabled() )
	{
	    _logger.debug("create() - Final");
	}
}

protected ConnectionPool getConnectionPool()
{
	if (this.getDataSourceId() != null)
	{
		return ConnectionPool.getInstance(this.getDataSourceId());
	}
	else
	{
		ConnectionPool pool = ConnectionPool.getInstance();
		return pool;
	}
}

/**
 * Obtem o proximo valor da sequence DB2 informada, ou -1 se nenhum valor for retornado.
 */
protected int generateKey( String sequenceName ) throws SQLException
{
    Connection con = this.getConnectionPool().getConnection();
    PreparedStatement stmt = null;
    ResultSet rset = null;
    
    int result = -1;
    
    try
    {
	    stmt = con.prepareStatement( "SELECT nextval FOR " + sequenceName + " FROM SYSIBM.SYSDUMMY1" );
	    
 	    rset = stmt.executeQuery();
 	    
 	    if ( rset.next() )
 	    {
	 	    result = rset.getInt( 1 );
	    }
	}
    finally
    {
    	if ( rset != null ) {
    		rset.close();
    	}
		if ( stmt != null ) {
			stmt.close();
		}
	    this.getConnectionPool().freeConnection(con);
   	}
	
	return result;
}

}
