/*
 * Adapts LogWriter to log4j by forwarding every message, throwable and level check to one log4j
 * Logger chosen by class name.
 */
package br.com.torririo.caf.log.impl;

import br.com.torririo.caf.log.LogWriter;

/**
 * Implementação de <code>LogWriter</code> que repassa as mensagens ao logger
 * Log4J da classe registrada (<code>Logger.LOG4J</code>).
 */
public class Log4JWriter implements LogWriter {
    private org.apache.log4j.Logger _logger;

    /**
     * Must run before any other method, because until then _logger is null and each call fails
     * with a NullPointerException; calling it again switches to the logger of the new name.
     */
    public void setClassName(final String className) {
        _logger = org.apache.log4j.Logger.getLogger(className);
    }

    public void debug(final Object message) {
        _logger.debug(message);
    }

    public void debug(final Object message, final Throwable t) {
        _logger.debug(message, t);
    }

    public boolean isDebugEnabled() {
        return _logger.isDebugEnabled();
    }

    public void error(final Object message) {
        _logger.error(message);
    }

    public void error(final Object message, final Throwable t) {
        _logger.error(message, t);
    }

    public void info(final Object message) {
        _logger.info(message);
    }

    public boolean isInfoEnabled() {
        return _logger.isInfoEnabled();
    }
}
