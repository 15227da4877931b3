/*
 * Implements LogWriter as a no-op: every logging call returns at once and both level checks report
 * false, so callers that test isDebugEnabled or isInfoEnabled skip building their messages.
 */
package br.com.torririo.caf.log.impl;

import br.com.torririo.caf.log.LogWriter;

/**
 * Implementação de <code>LogWriter</code> que descarta todas as mensagens
 * (log do CAF desativado, <code>Logger.NONE</code>).
 */
public class EmptyLogWriter implements LogWriter {
    /**
     * The class name is ignored, since nothing is ever written.
     */
    public void setClassName(final String className) {
    }

    public void debug(final Object message) {
    }

    public void debug(final Object message, final Throwable t) {
    }

    public boolean isDebugEnabled() {
        return false;
    }

    public void error(final Object message) {
    }

    public void error(final Object message, final Throwable t) {
    }

    public void info(final Object message) {
    }

    public boolean isInfoEnabled() {
        return false;
    }
}
