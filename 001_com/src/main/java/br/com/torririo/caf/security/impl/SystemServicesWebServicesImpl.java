/*
 * Meets the SystemServices contract for web-service access, but none of its operations does
 * anything. Each of the six methods logs an error through the class logger and then throws
 * OperationNotSupportedException, so no system is read, created, changed or removed.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.SystemServices;
import br.com.torririo.caf.security.Systems;

import java.rmi.RemoteException;
import java.util.List;

import javax.naming.OperationNotSupportedException;

public class SystemServicesWebServicesImpl implements SystemServices
{

	/**
	 * Shared by every instance and used only to log the refusal before each throw.
	 */
	private static Logger _logger = Logger.getLogger(SystemServicesWebServicesImpl.class.getName());

	/**
	 * The thrown exception is checked and falls under the declared Exception, so callers must
	 * catch Exception. RemoteException is never raised here.
	 */
	public Systems[] findSystems() throws RemoteException, Exception
	{
		_logger.error("Ainda não disponível para WebServices");
		throw new OperationNotSupportedException("Ainda não disponível para WebServices");		
	}

	public TOSystem findSystemByName(String nome) throws RemoteException, Exception
	{
		_logger.error("Ainda não disponível para WebServices");
		throw new OperationNotSupportedException("Ainda não disponível para WebServices");		
	}

	/**
	 * The argument is never read, so even a null system ends in the same exception.
	 */
	public void insertSystem(TOSystem system) throws RemoteException, Exception
	{
		_logger.error("Ainda não disponível para WebServices");
		throw new OperationNotSupportedException("Ainda não disponível para WebServices");		
	}

	/**
	 * The list is never inspected, so an empty list still throws.
	 */
	public void deleteSystem(List systems) throws RemoteException, Exception
	{
		_logger.error("Ainda não disponível para WebServices");
		throw new OperationNotSupportedException("Ainda não disponível para WebServices");		
	}

	public void updateSystem(TOSystem systems) throws RemoteException, Exception
	{
		_logger.error("Ainda não disponível para WebServices");
		throw new OperationNotSupportedException("Ainda não disponível para WebServices");		
	}

	public TOSystem findSystemByKey(String systemsId) throws RemoteException, Exception
	{
		_logger.error("Ainda não disponível para WebServices");
		throw new OperationNotSupportedException("Ainda não disponível para WebServices");		
	}
}
