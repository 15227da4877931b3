/*
 * Gives the program one lazily created JMX services object, a JmxServicesImpl, and can attach an
 * HTML adaptor to an MBean server. Subclasses supply getting, replacing and looking up the server;
 * publishHtmlAdaptor works on whatever server it is given.
 */
package br.com.torririo.caf.jmx;

import br.com.torririo.caf.jmx.impl.JmxServicesImpl;
import br.com.torririo.caf.log.Logger;

import com.sun.jdmk.comm.HtmlAdaptorServer;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public abstract class JmxServices {
    private static Logger _logger = Logger.getLogger(JmxServices.class.getName());
    private static JmxServices _theInstance;

    public static JmxServices getInstance() {
        // Created on the first call and reused by every later call.
        if (_theInstance == null) {
            _theInstance = new JmxServicesImpl();
        }
        return _theInstance;
    }

    public abstract MBeanServer getServer();

    public abstract void setServer(MBeanServer server);

    public abstract MBeanServer findServer(String agentId);

    /**
     * Método responsável por "publicar" um adaptador HTML em um dado agente JMX.
     *
     * @param server O agente JMX onde o adaptador HTML será registrado.
     */
    public void publishHtmlAdaptor(final MBeanServer server) {
        try {
            final HtmlAdaptorServer html = new HtmlAdaptorServer();
            final ObjectName htmlName = new ObjectName("Adaptor:name=AdaptadorHTML");
            // A repeat call on the same server skips registration, so only the first adaptor is
            // registered and started and the new one is dropped.
            if (!server.isRegistered(htmlName)) {
                server.registerMBean(html, htmlName);
                html.start();
            }
        } catch (final Exception e) {
            _logger.error("Exceção ao registrar o adaptador HTML", e);
            // Failures are logged with their stack trace, then rethrown unchecked carrying only
            // the message.
            throw new RuntimeException(e.getMessage());
        }
    }

}
