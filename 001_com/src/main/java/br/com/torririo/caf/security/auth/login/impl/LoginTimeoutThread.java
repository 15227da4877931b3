/*
 * Removes login entries older than a set age, in a loop on this thread. The constructor gets the
 * LoginManager from the factory and turns the minute timeout into milliseconds. run then compares
 * each entry's login date with the current time, removes the stale ones and sleeps. A synchronized
 * flag lets another thread end the loop.
 */
package br.com.torririo.caf.security.auth.login.impl;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.login.LoginEntry;
import br.com.torririo.caf.security.auth.login.LoginManager;
import br.com.torririo.caf.security.auth.login.LoginManagerFactory;

import java.util.Date;

/**
 * Implementa uma thread para eliminar da tabela de LoginEntries tabela as
 * entradas que excederam o tempo limite de existência.
 */
public class LoginTimeoutThread extends Thread {

	private static Logger _logger = Logger
			.getLogger(LoginTimeoutThread.class.getName());

	private boolean _stop = false;

	private LoginManager _loginManager;

	private long _timeout;

	private long _sleepTime = 1000 * 60 * 60;

	public LoginTimeoutThread(int timeout) {
		LoginManagerFactory lmf = LoginManagerFactory.getInstance();
		_loginManager = lmf.getLoginManager();
		// Minutes become milliseconds, and the sleep is capped at the timeout: 30 minutes gives
		// 1,800,000 ms, so the thread wakes every 30 minutes instead of hourly.
		_timeout = timeout * 60 * 1000;
		if (_timeout < _sleepTime) {
			_sleepTime = _timeout;
		}
	}

	@Override
	public void run() {
		try {
			// The stop flag is checked only between passes, so a stop request takes effect after
			// the current sleep ends.
			while (!this.getStop()) {
				long actualTime = (new Date()).getTime();
				LoginEntry[] aLoginEntries = _loginManager.getLoginEntries();
				for (int i = 0; i < aLoginEntries.length; i++) {
					long initialTime = aLoginEntries[i].getLoginDate().getTime();
					if (actualTime - initialTime > _timeout) {
						_loginManager.removeLoginEntry(aLoginEntries[i].getUsername(),
								aLoginEntries[i].getConnectionId());
					}
				}
				sleep(_sleepTime);
			}
		} catch (Exception exc) {
			// Any exception, including an interrupted sleep, leaves the loop for good, so the
			// thread ends after logging.
			_logger.error(
					"Erro ao tentar apagar as LoginEntries que excederam o timeout",
					exc);			
		}
	}

	private synchronized boolean getStop() {
		return _stop;
	}

	public synchronized void stopLoginTimeoutThread() {
		_stop = true;
	}
}
