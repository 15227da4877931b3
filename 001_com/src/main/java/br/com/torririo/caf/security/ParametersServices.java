package br.com.torririo.caf.security;

import br.com.torririo.caf.security.impl.TOCafConfig;

import java.rmi.RemoteException;

/**
 * Interface que prove todos os serviços referentes as configurações do CAF. 
 * Esses serviços dão acesso à manipulações de informações pertinentes ao CAF.<br>
 * <code>findParameters</code> Este método é capaz de retornar os parâmetros do CAF.<br>
 * <code>updateParameters</code> Capaz de atualizar uma configuração do CAF.<br>
 *
 */

public interface ParametersServices {	
	
	/**
	 * Método capaz de retornar os parâmetros do CAF.<br>
	 * @return TOCafConfig com os parâmetros
	 * @throws RemoteException
	 * @throws Exception
	 */
	public TOCafConfig findParameters() throws RemoteException, Exception;
	
	/**
	 * Carrega os parâmetros do CAF.<br>
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void getParameters() throws RemoteException, Exception;

	/**
	 * Método capaz de atualizar os parâmetros do CAF.<br> 
	 * @param newParameters
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void updateParameters(TOCafConfig newParameters) throws RemoteException, Exception;
	
	
}
