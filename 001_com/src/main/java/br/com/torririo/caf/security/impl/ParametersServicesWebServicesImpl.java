/*
 * Implements ParametersServices for the web services path without supporting any operation. Each
 * method logs an error and throws OperationNotSupportedException.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.ParametersServices;

import java.rmi.RemoteException;

import javax.naming.OperationNotSupportedException;

public class ParametersServicesWebServicesImpl implements ParametersServices{

	/**
	 * Logger used to record each refused call before the exception is thrown.
	 */
	private static Logger _logger = Logger.getLogger(ParametersServicesWebServicesImpl.class.getName());
	
	public TOCafConfig findParameters() throws RemoteException, Exception {
		_logger.error("Ainda não disponível para WebServices");
		throw new OperationNotSupportedException("Ainda não disponível para WebServices");
	}

	public void updateParameters(TOCafConfig parameters) throws RemoteException, Exception {
		_logger.error("Ainda não disponível para WebServices");
		throw new OperationNotSupportedException("Ainda não disponível para WebServices");
	}
	
	public void getParameters() throws RemoteException, Exception {
		_logger.error("Ainda não disponível para WebServices");
		throw new OperationNotSupportedException("Ainda não disponível para WebServices");
	}
}
