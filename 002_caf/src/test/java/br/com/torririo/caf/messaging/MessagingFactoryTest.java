/*
 * Each test starts its own non-persistent embedded ActiveMQ broker under a distinct name. Under
 * the JNDI names that a messaging configuration gives, it binds a connection factory that reaches
 * that broker through the vm transport, and a queue. The first test uses the configuration loaded
 * by MessagingConfigServices; the other two build a JmsMessagingConfig in code with an empty list
 * of hold times. MessagingManager instances from MessagingFactory are driven through sendMessage,
 * receive, startReceivers and stopReceivers. Receivers and broker are stopped in finally so that
 * no consumer threads or brokers carry over into the next test.
 */
package br.com.torririo.caf.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.torririo.caf.jmx.JmxServices;
import br.com.torririo.caf.messaging.config.MessagingConfig;
import br.com.torririo.caf.messaging.config.MessagingConfigServices;
import br.com.torririo.caf.messaging.config.impl.JmsMessagingConfig;
import br.com.torririo.caf.messaging.config.jmx.MessagingAgent;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.Test;

/**
 * The &lt;messaging&gt; configuration is loaded, a MessagingManager sends through an embedded
 * ActiveMQ broker found through JNDI, receive() returns the messages in turn, and the receivers
 * hand the message to a MessageHandler, again after the onError hold time when it fails; the JMX
 * MBeans of the configuration are registered. Receivers stopped and started again take the next
 * message. A send goes through while another thread waits in receive() on the empty queue.
 */
public class MessagingFactoryTest {

	@Test(timeout = 60000)
	public void sendsAndReceives() throws Exception {
		BrokerService broker = new BrokerService();
		// The broker name must match the host part of the vm URL below. With create=false the
		// factory will not start a second in-VM broker when the names differ, so it fails instead.
		broker.setBrokerName("cafMessaging");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		MessagingManager manager = null;
		try {
			MessagingConfigServices services = MessagingConfigServices.getInstance();
			services.loadConfig();
			MessagingConfig config = services.getMessagingConfig();
			Context ctx = new InitialContext();
			// rebind replaces any object bound earlier under the same name, so reruns in the same
			// JVM do not fail on an existing binding.
			ctx.rebind(config.getQueueFactory(), new ActiveMQConnectionFactory("vm://cafMessaging?create=false"));
			ctx.rebind(config.getQueueName(), new ActiveMQQueue("caf.messaging.queue"));

			manager = MessagingFactory.getInstance().getMessagingManager();
			manager.sendMessage("primeira");
			manager.sendMessage("segunda");
			// The manager looked up by id reads from the same queue that the default manager wrote
			// to, so receive returns the two messages in the order they were sent.
			MessagingManager porId = MessagingFactory.getInstance().getMessagingManager(config.getId());
			assertEquals("primeira", porId.receive());
			assertEquals("segunda", porId.receive());

			final BlockingQueue received = new LinkedBlockingQueue();
			// The first delivery throws, so the receiver delivers the message again with
			// redeliveryFlag true after the configured onError hold time. The second call returns
			// normally, which gives exactly the two entries polled below.
			manager.startReceivers(new MessageHandler() {
				public void execute(Object payload, boolean redeliveryFlag) throws Exception {
					received.add(payload + ":" + redeliveryFlag);
					if (!redeliveryFlag) {
						throw new Exception("falha simulada");
					}
				}
			});
			manager.sendMessage("mensagem");
			assertEquals("mensagem:false", received.poll(10, TimeUnit.SECONDS));
			assertEquals("mensagem:true", received.poll(10, TimeUnit.SECONDS));

			// MBeans are registered only after the configuration has been loaded, and the
			// per-configuration MBean exposes the queue name from that configuration.
			MessagingAgent.registerMBeans();
			MBeanServer server = JmxServices.getInstance().getServer();
			ObjectName name = new ObjectName("Messaging:id=" + config.getId());
			assertEquals(config.getQueueName(), server.getAttribute(name, "QueueName"));
			// Besides the per-id MBean, a container MBean is expected under this fixed name.
			assertTrue(server.isRegistered(new ObjectName("MessagingContainer:name=MyMessaging")));
		} finally {
			if (manager != null) {
				manager.stopReceivers();
			}
			broker.stop();
		}
	}

	@Test(timeout = 60000)
	public void restartsReceivers() throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName("cafRestart");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		MessagingManager manager = null;
		try {
			JmsMessagingConfig config = new JmsMessagingConfig();
			config.setId("cafRestart");
			config.setContext("local");
			config.setQueueFactory("cafRestartFactory");
			config.setQueueName("cafRestartQueue");
			// An empty hold-time list is enough here because this test's handler never throws, so
			// no redelivery wait is needed.
			config.setHoldTimes(new ArrayList());
			Context ctx = new InitialContext();
			ctx.rebind(config.getQueueFactory(), new ActiveMQConnectionFactory("vm://cafRestart?create=false"));
			ctx.rebind(config.getQueueName(), new ActiveMQQueue("caf.restart.queue"));

			final BlockingQueue received = new LinkedBlockingQueue();
			MessageHandler handler = new MessageHandler() {
				public void execute(Object payload, boolean redeliveryFlag) throws Exception {
					received.add(payload);
				}
			};
			manager = MessagingFactory.getInstance().getMessagingManager(config);
			// The start, stop, start sequence checks that receivers started after a stop still
			// consume. Only the message sent after the second start is polled.
			manager.startReceivers(handler);
			manager.stopReceivers();
			manager.startReceivers(handler);
			manager.sendMessage("depois");
			assertEquals("depois", received.poll(10, TimeUnit.SECONDS));
		} finally {
			if (manager != null) {
				manager.stopReceivers();
			}
			broker.stop();
		}
	}

	@Test(timeout = 30000)
	public void sendsWhileReceiveWaits() throws Exception {
		BrokerService broker = new BrokerService();
		broker.setBrokerName("cafWaiting");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		try {
			JmsMessagingConfig config = new JmsMessagingConfig();
			config.setId("cafWaiting");
			config.setContext("local");
			config.setQueueFactory("cafWaitingFactory");
			config.setQueueName("cafWaitingQueue");
			config.setHoldTimes(new ArrayList());
			Context ctx = new InitialContext();
			ctx.rebind(config.getQueueFactory(), new ActiveMQConnectionFactory("vm://cafWaiting?create=false"));
			ctx.rebind(config.getQueueName(), new ActiveMQQueue("caf.waiting.queue"));

			final MessagingManager manager = MessagingFactory.getInstance().getMessagingManager(config);
			final BlockingQueue received = new LinkedBlockingQueue();
			// receive() on the empty queue blocks this thread. It is a daemon thread so that a
			// failed test cannot keep the JVM alive through it.
			Thread receiving = new Thread() {
				public void run() {
					received.add(manager.receive());
				}
			};
			receiving.setDaemon(true);
			receiving.start();
			// The test waits until the receiver is parked without a timeout, so the send happens
			// while receive() is really waiting. The 30-second test timeout bounds this loop if
			// that state is never reached.
			while (receiving.getState() != Thread.State.WAITING) {
				Thread.sleep(10);
			}
			manager.sendMessage("aguardada");
			// If the waiting receive held up the send, poll would return null after 10 seconds and
			// the assertion would fail.
			assertEquals("aguardada", received.poll(10, TimeUnit.SECONDS));
		} finally {
			broker.stop();
		}
	}
}
