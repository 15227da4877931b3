package br.com.torririo.caf.security.auth.error.impl;

import java.io.Serializable;

/**
 *  Value Object da entidade TOLoginError
 */
public class TOLoginError implements Serializable
{
	//class name
	private static final String CLASS_NAME = "TOLoginError";

	/**
	 * These values must stay equal to the int constants in ErrorManager, since ErrorManagerImpl
	 * maps one set onto the other. new Integer makes distinct objects, so compare with equals,
	 * never ==.
	 */
	public static final Integer INVALID_USER = new Integer(1);

	public static final Integer INVALID_PASSWORD = new Integer(2);

	public static final Integer USER_BLOCKED = new Integer(3);

	public static final Integer SIMULTANEOS_ACCESS = new Integer(4);

	public static final Integer INVALID_DOMAIN = new Integer(5);

	public static final Integer USER_INACTIVE = new Integer(6);

	/**
	*  Login do usuário.
	*/
	private String _username; 

	/**
	*  Identifica a conexão (sessão) entre o usuário e o sistema.
	*/
	private String _connectionId; 

	/**
	*  Informa o tipo de eventos de erros.
	*/
	private Integer _errorCode; 

	//constructor
	public TOLoginError()
	{
	}

	/**
	 *  Retorna o atributo username
	 */
	public String getUsername()
	{
		return _username;
	}
	/**
	 *  Retorna o atributo connectionId
	 */
	public String getConnectionId()
	{
		return _connectionId;
	}
	/**
	 *  Retorna o atributo errorCode
	 */
	public Integer getErrorCode()
	{
		return _errorCode;
	}
	/**
	 *  Retorna o atributo errorCode primitivo
	 */
	public int getErrorCodeAsPrimitive()
	{
		// Throws NullPointerException when errorCode has not been set.
		return _errorCode.intValue();
	}

	/**
	 *  Atribui o valor para username
	 */
	public void setUsername(String param)
	{
		_username = param;
	}
	/**
	 *  Atribui o valor para connectionId
	 */
	public void setConnectionId(String param)
	{
		_connectionId = param;
	}
	/**
	 *  Atribui o valor para errorCode
	 */
	public void setErrorCode(Integer param)
	{
		_errorCode = param;
	}
	/**
	 *  Atribui o valor para errorCode partindo de um primitivo
	 */
	public void setErrorCode(int param)
	{
		_errorCode = new Integer(param);
	}
	/**
	 *  Verifica se o atributo username é nulo
	 */
	public boolean isUsernameNull()
	{
		return _username == null;
	}
	/**
	 *  Verifica se o atributo connectionId é nulo
	 */
	public boolean isConnectionIdNull()
	{
		return _connectionId == null;
	}
	/**
	 *  Verifica se o atributo errorCode é nulo
	 */
	public boolean isErrorCodeNull()
	{
		return _errorCode == null;
	}
	/**
	 *  @return objeto no formato String
	 */
	public String toString()
	{
		// Each field goes on its own tab-indented line. For example, username "u1", connectionId
		// null and code 2 give the lines "username= u1", "connectionId= null" and "errorCode= 2"
		// between "[ TOLoginError" and "]".
		StringBuffer sb = new StringBuffer();

		sb.append("[ ").append(CLASS_NAME).append("\n");
		sb.append("\t").append("username").append(isUsernameNull()        ? "= null" : ("= " + getUsername())).append("\n");
		sb.append("\t").append("connectionId").append(isConnectionIdNull()? "= null" : ("= " + getConnectionId())).append("\n");
		sb.append("\t").append("errorCode").append(isErrorCodeNull()      ? "= null" : ("= " + getErrorCode())).append("\n");
		sb.append("]").append("\n");

		return sb.toString();
	}
	/**
	 *  Valida o ErrorType
	 */
	public static void validateErrorType(Integer param)
	{
		// Null is accepted without error. Any value other than the six codes above throws
		// RuntimeException.
		boolean validate = false;

		if (param == null)
			return;

		if(param.equals(INVALID_USER))
			validate = true;
		else if(param.equals(INVALID_PASSWORD))
			validate = true;
		else if(param.equals(USER_BLOCKED))
			validate = true;
		else if(param.equals(SIMULTANEOS_ACCESS))
			validate = true;
		else if(param.equals(INVALID_DOMAIN))
			validate = true;
		else if(param.equals(USER_INACTIVE))
			validate = true;

		if (!validate)
		{
			throw new RuntimeException("Dominio do enumerado ErrorType violado. O valor "+ param +" nao eh valido");
		}
	}


	/**
	 *  Verifica se dois objetos são iguais
	 *  @param Object
	 *  @return boolean
	 */
	public boolean equals(Object param)
	{
		// A null param is not an instance of TOLoginError, so it returns false here.
		if(!(param instanceof TOLoginError))
			return false;

		boolean retorno = true;

		TOLoginError convertedParam = (TOLoginError) param;

		if (this == convertedParam)
			return true ;

		// Each of the three fields must be null in both objects or equal in both. A field that is
		// null on only one side makes the objects unequal.
		if( (!isUsernameNull() && !convertedParam.isUsernameNull()) )
		{
			if( !(getUsername().equals( convertedParam.getUsername())) )
				return false;
		}
		else if (isUsernameNull() && convertedParam.isUsernameNull())
		{
		}
		else
		{
			return false;
		}

		if( (!isConnectionIdNull() && !convertedParam.isConnectionIdNull()) )
		{
			if( !(getConnectionId().equals( convertedParam.getConnectionId())) )
				return false;
		}
		else if (isConnectionIdNull() && convertedParam.isConnectionIdNull())
		{
		}
		else
		{
			return false;
		}

		if( (!isErrorCodeNull() && !convertedParam.isErrorCodeNull()) )
		{
			if( !(getErrorCode().equals( convertedParam.getErrorCode())) )
				return false;
		}
		else if (isErrorCodeNull() && convertedParam.isErrorCodeNull())
		{
		}
		else
		{
			return false;
		}

		return retorno;
	}

	public int hashCode()
	{
		int result = 17;
		result = 31 * result + (isUsernameNull() ? 0 : getUsername().hashCode());
		result = 31 * result + (isConnectionIdNull() ? 0 : getConnectionId().hashCode());
		result = 31 * result + (isErrorCodeNull() ? 0 : getErrorCode().hashCode());
		return result;
	}
}
