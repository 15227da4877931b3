/*
 * Background thread that regenerates expired user key pairs about once a day. Each pass lists all
 * users and skips those without keys or with a null or non-positive periodicity. For the rest, it
 * compares elapsed time since the last generation with the periodicity in days.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.CryptoServices;
import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.User;
import br.com.torririo.caf.security.UserServices;

import java.util.Date;

public class PeriodicityKeyPairThread
	extends Thread
{
	private static Logger _logger = Logger.getLogger(PeriodicityKeyPairThread.class.getName());

	/**
	 * Shared between the stopping thread and run, so it is read and written only through
	 * synchronized methods.
	 */
	private boolean _stop = false;
	private CryptoServices _cryptoServices;
	private UserServices _userServices;

	public PeriodicityKeyPairThread()
	{
		SecurityFactory sf = SecurityFactory.getInstance();
		this._cryptoServices = sf.getCryptoServices();
		this._userServices = sf.getUserServices();
	}

	public void run()
	{
		try
		{
			while (getStop() == false)
			{
				long actualTime = (new Date()).getTime();
				User[] aUsers = _userServices.findUsers("", "");
				for (int i = 0; i < aUsers.length; i++)
				{
					if (_cryptoServices.hasUserKeyPair(aUsers[i].getLogin()))
					{
						if (aUsers[i].getKeyPeriodicity() != null && aUsers[i].getKeyPeriodicity().intValue() > 0)
						{
							long initialTime = aUsers[i].getLastDateGenerated().getTime();
							// longValue comes first, so the product is computed in long
							// arithmetic; for example, 30 days gives 2,592,000,000 ms, beyond int
							// range.
							long periodicityTime = (aUsers[i].getKeyPeriodicity().longValue()*24*60*60*1000);
							
							if (actualTime - initialTime > periodicityTime)
							{
								// The user's own periodicity is passed back so regeneration keeps
								// it.
								_cryptoServices.generateKeyPair(aUsers[i].getLogin(), aUsers[i].getKeyPeriodicity().intValue());
							}
						}
					}
				}
				// A stop request takes effect only after this one-day sleep ends.
				sleep(24 * 60 * 60 * 1000);
			}
		}
		catch (Exception exc)
		{
			// Any exception, including an interrupted sleep, ends the loop and the thread.
			_logger.error(
				"Erro ao tentar apagar as LoginEntries que excederam o timeout",
				exc);
		}
	}

	private synchronized boolean getStop()
	{
		return _stop;
	}

	public synchronized void stopPeriodicityKeyPairThread()
	{
		_stop = true;
	}
}
