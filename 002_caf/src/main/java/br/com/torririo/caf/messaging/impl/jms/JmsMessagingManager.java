/*
 * Sends serializable objects to a JMS point-to-point queue and runs a chain of receiver threads
 * that retry failed messages after configured delays. One manager exists for each configuration
 * id. Its constructor looks up the queue and factory through ServiceLocator and opens a
 * connection, a non-transacted session and the sender that sendMessage uses. startReceivers
 * creates one JmsReceiverThread for immediate delivery plus one for each hold time, all sharing
 * the current connection, and then starts that connection; receive offers a blocking pull on a
 * session of its own. A JMS failure in sending, receiving or starting the connection rebuilds the
 * resources once through initJMSResources before giving up.
 */
package br.com.torririo.caf.messaging.impl.jms;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.messaging.MessageHandler;
import br.com.torririo.caf.messaging.MessagingManager;
import br.com.torririo.caf.messaging.config.impl.JmsMessagingConfig;
import br.com.torririo.caf.servicelocator.ServiceLocator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

/**
 * Gerenciador de plugin para mensageria de fila FIFO.
 */

public class JmsMessagingManager implements MessagingManager
{
    /**
     * Allows one retry: a call that fails with retries 0 rebuilds the resources and tries again
     * with 1, and a second failure meets 1 >= 1 and throws.
     */
    private static final int MAX_RETRIES = 1;

    /**
     * Log do JmsMessagingManager
     */
    private static Logger _logger = Logger.getLogger(JmsMessagingManager.class.getName());

    private QueueSession       _session;
    private QueueConnection    _connection;
    private Queue              _queue;
    private QueueSender        _sender;
    /**
     * Holds the threads started by startReceivers. initJMSResources checks whether this list is
     * empty to decide if the old connection may be closed, so stopReceivers must clear it.
     */
    private List               _receivers;
    private MessageHandler     _handler;
    private JmsMessagingConfig _config;
    
	//Variável necessária para a implementação do padrão de projeto Singleton
	//O atributo é estático devido a este padrão, e foi implementado como
	//um Map para que seja garantida em cada JMV apenas 
	// um JmsMessagingManager ser produzido por configuração
	private static Map _instances = new HashMap();    
    
    /**
     * Resources are created eagerly, so a missing factory or queue makes getInstance throw, and no
     * manager is stored for that id.
     */
    private JmsMessagingManager(JmsMessagingConfig config)
    {
        _config = config;
        _receivers = new ArrayList();
        initJMSResources();
    }

    /**
     * Keyed by configuration id only: a later call with a different config object but the same id
     * returns the existing manager, which was built from the first config.
     */
    public static synchronized JmsMessagingManager getInstance(JmsMessagingConfig config)
    {
    	JmsMessagingManager manager = 
    		(JmsMessagingManager) JmsMessagingManager._instances.get(config.getId());
    	if (manager == null)
    	{
    		manager = new JmsMessagingManager(config);
    		JmsMessagingManager._instances.put(config.getId(), manager);
    	}
    	return manager;
    }
    
    /**
     * Inicializa todos os receivers com o mesmo Handler
     */
    public synchronized void startReceivers(MessageHandler executer)
    {
        int id = 0;
        Long tmpTime = null;
        _handler = executer;
        
        // Thread 0 has no delay and majorId false; it consumes the messages that sendMessage posts
        // with try 0.
        _receivers.add(new JmsReceiverThread(0, 0, _connection, _queue, _handler, false));
        
        Iterator it = _config.getHoldTimes().iterator();
        
        while(it.hasNext())
        {
            tmpTime = (Long) it.next();
            // Thread ids count up from 1, and only the last hold time gets majorId true. For hold
            // times [10, 60] the threads are 0 (no wait), 1 (10 s) and 2 (60 s, last chance). With
            // no hold times only thread 0 exists.
            _receivers.add(
            		new JmsReceiverThread(++id, 
    			                              tmpTime.longValue(), 
    			                              _connection, 
    			                              _queue, 
    			                              _handler,
    			                              !it.hasNext()));
        }
        
        JmsReceiverThread recThread = null;
        it = _receivers.iterator();
        
        while (it.hasNext())
        {
            recThread = (JmsReceiverThread) it.next();
            recThread.start();
        }
        // The connection is started after the threads, each of which opens its own session in run.
        // Until it starts, receiveNoWait returns nothing and the threads keep polling.
        startConnection(0);
    }

    /**
     *  Para todas as threads do receiver
     */
    public synchronized void stopReceivers()
    {
        Iterator it = _receivers.iterator();
        JmsReceiverThread recThread = null;
        
        while (it.hasNext())
        {
            recThread = (JmsReceiverThread) it.next();
            // Only sets each thread's stop flag and does not wait. A thread first finishes its
            // current message, including any hold-time wait, or its one-second sleep, and then
            // closes its own session.
            recThread.stopRunning();
        }       
        // Clearing the list lets the next initJMSResources close the whole connection instead of
        // only the session.
        _receivers.clear();

    }

    /**
     *  Envia um objeto usando sendMessage(Serializable, int) para o manipulador.
     */
    public synchronized void sendMessage(java.io.Serializable object)
    {
       sendMessage(object, 0);
    }

    /**
     *  Envia um objeto para o manipulador.
     */
    private void sendMessage(java.io.Serializable object, int retries)
    {
        // Null is rejected before any JMS work and is not retried.
        if (object == null)
        {
            _logger.error("JMSMessagingManager: Chamada a JMSMessagingManager. sendMesage(Serializable obj) com parâmetro nulo.");
            throw new RuntimeException("JMSMessagingManager: Chamada a JMSMessagingManager. sendMesage(Serializable obj) com parâmetro nulo.");
        }
        
        try
        {
            ObjectMessage message = _session.createObjectMessage();
            message.setObject(object);
            // try 0 routes the message to receiver thread 0, whose selector is try = 0. postTime
            // is the base from which each thread measures its hold time.
            message.setIntProperty("try",0);
            message.setLongProperty("postTime", System.currentTimeMillis());
            _sender.send(message);
        }
        catch (JMSException e)
        {
            if (retries >= MAX_RETRIES)
            {
                _logger.error("JMSMessagingManager: " +
                		" Não foi possível criar uma mensagem JMS para a aplicação. " +
                		"Verifique o provedor JMS do servidor de aplicações.", e);
                throw new RuntimeException("JMSMessagingManager: " +
                		" Não foi possível criar uma mensagem JMS para a aplicação. " +
                		"Verifique o provedor JMS do servidor de aplicações.");
            }            
            else
            {
                _logger.error("Não foi possível mandar uma mensagem. " +
                		"Tentando restabelecer conexão JMS");
                // The rebuild replaces the _session and _sender used by the retry. A
                // RuntimeException from the rebuild itself propagates at once without a further
                // retry.
                initJMSResources();
                sendMessage(object, retries + 1);
            }
        }
    }

    /**
     *  Usa receive(int) para obter um Objeto do manipulador.
     */
    public Object receive()
    {
    	return receive(0);
    }

    /**
     *  Recebe um objeto do manipulador.
     */
    public Object receive(int retries)
    {
        Object content = null;   
        try
        {
            // The wait runs on a session of its own, without the manager's lock, so
            // sendMessage is not held up meanwhile.
            QueueSession session;
            synchronized (this)
            {
                // Starting the connection on each call lets receive work without startReceivers;
                // JMS ignores start on a connection that is already started.
                startConnection(0);
                session = _connection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
            }
            ObjectMessage message;
            try
            {
                // This receiver has no selector, so it takes the next message whatever its try
                // property, including messages waiting for a delayed thread.
                QueueReceiver receiver = session.createReceiver(_queue);
                // Blocks with no timeout until a message arrives; with AUTO_ACKNOWLEDGE the
                // message counts as consumed once this returns.
                message = (ObjectMessage) receiver.receive();
            }
            finally
            {
                // Closed on every path, so no call leaves a consumer open on the queue.
                session.close();
            }
            content = message.getObject();
        }
        catch (JMSException e)
        {
            if (retries >= MAX_RETRIES)
            {
                _logger.error("JMSMessagingManager: " +
                		"Não foi possível criar algum recurso JMS necessário" +
                        " para a aplicação. Verifique o provedor JMS do " +
                        "servidor de aplicações.", e);
                throw new RuntimeException("JMSMessagingManager: " +
                		"Não foi possível criar algum recurso JMS necessário" +
                		" para a aplicação. Verifique o provedor JMS do " +
                		"servidor de aplicações.\nMensagem original: " +
                		e.toString());
            }
            else
            {
                _logger.error("Não foi possível obter uma mensagem. " +
                		"Tentando restabelecer conexão JMS");
                synchronized (this)
                {
                    // Done under the lock because the rebuild replaces fields shared with
                    // sendMessage and startConnection.
                    initJMSResources();
                }
                content = receive(retries + 1);
            }
        } 
        return content;
    }

    /**
     *  Fecha a conexão JMS.
     */
    @Override
    public void finalize()
    {
        try
        {
            // Closing a connection also closes every session created on it, including those of
            // receiver threads that were given this connection.
            _connection.close();
        }
        catch (JMSException e)
        {
           _logger.error("JMSReceiverThread: " +
           		"Não foi possível libarar algum recurso JMS necessário" +
           		" para a aplicação. Verifique o provedor JMS do servidor " +
           		"de aplicações.",e);
        }
    }
    
    /**
     * Cria a conexão, sessão e sender
     */    
    private void initJMSResources()
    {        
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        
        QueueConnectionFactory queueFactory = 
        	serviceLocator.getQueueConnectionFactory(
        			_config.getQueueFactory(), _config.getContext(), false); 
        
        // A missing factory or queue fails at once; a caller retrying through this method gets
        // this RuntimeException instead of a second attempt.
        if (queueFactory == null)
        {
            String error = "QueueFactory definida no arquivo de configuração caf-config.xml " +
                    "não foi encontrada no contexto da aplicação. " +
                    "Verifique se o servidor está rodando e se ela existe. " +
                    "Name="+ _config.getQueueFactory();
            _logger.error(error);
            throw new RuntimeException(error);
        }
        
        _queue = serviceLocator.getQueue(_config.getQueueName(), _config.getContext(), false);
        if (_queue == null)
        {
            String error = "JMSMessagingManager: " +
            		"A QueueFactory ou a QueueName definida no arquivo de configuração caf-config.xml " +
                    "não foi encontrada no contexto da aplicação. " +
                    "Verifique se o servidor está rodando e se elas existem.";
            _logger.error(error);
            throw new RuntimeException(error);
        }
        if (_connection != null)
        {
            try
            {
                // Running receiver threads keep the previous connection; only this
                // manager's session on it is closed then.
                if (_receivers.isEmpty())
                {
                    // With no receivers, closing the connection also closes the old _session and
                    // _sender.
                    _connection.close();
                }
                else
                {
                    _session.close();
                }
            }
            catch (JMSException e)
            {
                _logger.error("JMSMessagingManager: " +
                		"Não foi possível fechar a conexão JMS anterior.", e);
            }
        }
        try
        {
            // The new connection is not started here; sending works on a stopped connection, and
            // startConnection starts it before anything is received.
            _connection = queueFactory.createQueueConnection();
            _session = _connection.createQueueSession(false,QueueSession.AUTO_ACKNOWLEDGE);
            _sender = _session.createSender(_queue);
        }
        catch (JMSException e)
        {
            _logger.error("JMSMessagingManager: " +
            		"Não foi possível criar algum recurso JMS necessário" +
            		" para a aplicação. Verifique o provedor JMS do" +
            		" servidor de aplicações.",e);
            throw new RuntimeException("JMSMessagingManager: " +
            		"Não foi possível criar algum recurso JMS necessário" +
            		" para a aplicação. Verifique o provedor JMS do" +
            		" servidor de aplicações.\nMensagem original: " +
            		e.getMessage());
        }
    }
    
    /**
     * Inicia o recebimento de mensagens
     */
    private void startConnection(int retries)
    {
        try
        {
            _connection.start();
        }
        catch (JMSException e)
        {
            if (retries >= MAX_RETRIES)
            {
                _logger.error("JMSMessagingManager: " +
                		"Não foi possível criar uma sender JMS" +
                        " para a aplicação. " +
                		"Verifique o provedor JMS do servidor de aplicações.",e);
                throw new RuntimeException("JMSMessagingManager: " +
                		"Não foi possível criar uma sender JMS" +
                        " para a aplicação. " +
                		"Verifique o provedor JMS do servidor de aplicações.");
            }
            else
            {
                initJMSResources();
                // The retry starts the newly built connection. Receiver threads already running
                // stay on the connection they were given.
                startConnection(retries + 1);
            }
        }
    }    
}
