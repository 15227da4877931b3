package br.com.torririo.caf.security.auth.error;

import java.rmi.RemoteException;

public interface ErrorManager
{

	 /**
     *  Código de erro: Usuario ou senha Nao encontrada 
     */
	public static final int INVALID_USER = 1;

	/**
     *  Código de erro: Senha inválida
     */
	public static final int INVALID_PASSWORD = 2;

	/**
     *  Código de erro: Usuario bloqueado
     */
	public static final int USER_BLOCKED = 3;

	/**
     *  Código de erro: Usuario jah possui sessao ativa(Acessos simultaneos nao sao permitidos)
     */
	public static final int SIMULTANEOS_ACCESS = 4;
	
	/**
	*  Código de erro: Dominio Invalido
	*/
	public static final int INVALID_DOMAIN = 5;

	/**
	*  Código de erro: Usuario inativo
	*/
	public static final int USER_INACTIVE = 6;	

	/**
	 * Returns the code stored for this username and connectionId. ErrorManagerImpl returns -1 when
	 * no record exists for the pair.
	 */
	int getError(String username ,String connectionId) throws RemoteException
																															,Exception;


	/**
	 * Stores the code for this username and connectionId, replacing any code already stored for
	 * the same pair.
	 */
	void setError(String username ,String connectionId ,int errorCode) throws RemoteException
																																,Exception;


}
