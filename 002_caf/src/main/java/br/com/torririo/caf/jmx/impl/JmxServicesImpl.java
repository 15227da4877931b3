/*
 * Keeps one MBean server in a static field shared by every instance; getServer creates it on first
 * use unless setServer supplied one, and findServer looks servers up by agent id.
 */
package br.com.torririo.caf.jmx.impl;

import br.com.torririo.caf.jmx.JmxServices;

import java.util.List;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

public class JmxServicesImpl extends JmxServices {
    private static MBeanServer _theServer;

    public MBeanServer getServer() {
        if (_theServer == null) {
            _theServer = MBeanServerFactory.createMBeanServer();
        }
        return _theServer;
    }

    public MBeanServer findServer(final String agentId) {
        final List result = MBeanServerFactory.findMBeanServer(agentId);
        if (result == null || result.size() < 1) {
            throw new RuntimeException("O servidor de MBeans com agentId " + agentId + " não foi encontrado!");
        }
        // Only the first match is returned; no match raises an exception.
        return (MBeanServer) result.get(0);
    }

    public void setServer(final MBeanServer server) {
        _theServer = server;

    }

}
