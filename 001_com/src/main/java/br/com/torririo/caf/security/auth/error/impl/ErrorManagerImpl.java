/*
 * Stores and reads one login error code for each username and connection id pair. The static
 * initializer picks the database key and datasource id from the CAF configuration once per class
 * load. Each call then builds a fresh TOLoginErrorDAO for that key. setError checks field sizes,
 * fills a TOLoginError and then creates or updates the row, depending on whether findByKey already
 * finds one. getError reads the row back and turns the stored Integer into the ErrorManager int
 * constants.
 */
package br.com.torririo.caf.security.auth.error.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.InvalidDataFormatException;
import br.com.torririo.caf.security.auth.error.ErrorManager;
import br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO;

/**
 *  Registra e consulta os erros de login por usuario e conexao.
 */
public class ErrorManagerImpl implements ErrorManager
{
	private static Logger _logger = Logger.getLogger(ErrorManagerImpl.class.getName());
	private static String _database;
	private static String _datasourceId;
	
	/**
	 * Runs once when the class loads. If the configuration or its security section is absent, it
	 * falls back to the "oracle" key with no datasource id.
	 */
	static
	{
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		
		SecurityType type = null;
		
		if(cafConfig != null)
		{
			type = cafConfig.getSecurity();
		}
		
		if(type != null)
		{
			_database = type.getTargetDatabase();
			
			String strDatasourceId = type.getDatasourceId();
			
			// An empty datasource id from the configuration is turned into null, so DAOs receive
			// null in that case.
			if("".equals(strDatasourceId))
			{
				_datasourceId = null;
			}
			else
			{
				_datasourceId = strDatasourceId;
			}
		}
		else
		{
			_database = "oracle";
			_datasourceId = null;
		}
	}
	
    public  int getError(String username
                        ,String connectionId) 
						throws Exception
    {
        // A new DAO is created by reflection on every call; a _database key with no registered
        // class fails here with a RuntimeException.
        TOLoginErrorDAO dao = TOLoginErrorDAO.getInstance(_database, _datasourceId);

        if(_logger.isDebugEnabled())
        {
            _logger.debug("Buscando erro para usuario "+username+" com connectionId = "+connectionId);
        }
        TOLoginError toError = dao.findByKey(username,connectionId);
        if(toError==null)
        {
            // -1 stands for "no error recorded". No constant uses it, so callers can tell it apart
            // from real codes.
            return -1;
        }
        // TOLoginError holds the same numbers 1 to 6 as the ErrorManager constants. For example, a
        // stored 3 equals TOLoginError.USER_BLOCKED and is returned as the int 3, while any stored
        // value outside 1 to 6 throws.
        Integer errorCode = toError.getErrorCode();
        if(errorCode.equals(TOLoginError.INVALID_PASSWORD))
        {
            return INVALID_PASSWORD;
        }
        else if(errorCode.equals(TOLoginError.INVALID_USER))
        {
            return INVALID_USER;
        }
        else if(errorCode.equals(TOLoginError.USER_BLOCKED))
        {
            return USER_BLOCKED;
        }
        else if(errorCode.equals(TOLoginError.SIMULTANEOS_ACCESS))
        {
            return SIMULTANEOS_ACCESS;
        }
		else if(errorCode.equals(TOLoginError.INVALID_DOMAIN))
		{
		    return INVALID_DOMAIN;		
		}
		else if(errorCode.equals(TOLoginError.USER_INACTIVE))
		{
		    return USER_INACTIVE;		
		}        
        else
        {
            throw new RuntimeException("Tipo de erro inválido: "+errorCode);
        }
   }


    public  void setError(String username
                         ,String connectionId
                         ,int errorCode) 
						throws Exception
    {
        // Accepted sizes are 1 to 30 characters for username and 1 to 240 for connectionId; null
        // or empty values are rejected.
        if(username==null || username.length()==0 || username.length()>30)
        {
            throw new InvalidDataFormatException("Campo username inválido!");
        }
        if(connectionId==null || connectionId.length()==0 || connectionId.length()>240)
        {
            throw new InvalidDataFormatException("Campo connectionId inválido!");
        }
        // Only the upper bound is checked here. For example, 150 throws
        // InvalidDataFormatException, while 0 or -1 pass and are rejected later by the
        // RuntimeException at the end of the chain below.
        if(errorCode>99)
        {
            throw new InvalidDataFormatException("Campo errorCode inválido!");
        }
        if(_logger.isDebugEnabled())
        {
            _logger.debug("Definindo erro para usuario "+username+" com connectionId = "+connectionId);
        }

        TOLoginErrorDAO dao = TOLoginErrorDAO.getInstance(_database, _datasourceId);
        TOLoginError toError = new TOLoginError();

        toError.setUsername(username);
        toError.setConnectionId(connectionId);
        // Only the six ErrorManager constants are stored; the int overload of setErrorCode wraps
        // the value in an Integer.
        if(errorCode==INVALID_PASSWORD)
        {
            toError.setErrorCode(INVALID_PASSWORD);
        }
        else if(errorCode==INVALID_USER)
        {
            toError.setErrorCode(INVALID_USER);
        }
        else if(errorCode==USER_BLOCKED)
        {
            toError.setErrorCode(USER_BLOCKED);
        }
        else if(errorCode==SIMULTANEOS_ACCESS)
        {
            toError.setErrorCode(SIMULTANEOS_ACCESS);
        }
		else if(errorCode==INVALID_DOMAIN)
		{
		    toError.setErrorCode(INVALID_DOMAIN);
		}
		else if(errorCode==USER_INACTIVE)
		{
		    toError.setErrorCode(USER_INACTIVE);
		}		        
        else
        {
            throw new RuntimeException("Código de erro não suportado: "+errorCode);
        }
        TOLoginError aux = null;
        // The lookup uses the same key as the record about to be written. When a row exists it is
        // updated, so a later setError for the same pair overwrites the earlier code; otherwise a
        // new row is created.
        aux = dao.findByKey(username,connectionId);

        if (aux == null)
        {
            dao.create(toError);
        }
        else
        {
            dao.update(toError);
        }
    }
}
