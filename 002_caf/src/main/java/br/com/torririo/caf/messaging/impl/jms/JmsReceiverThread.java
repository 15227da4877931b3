/*
 * Polls a JMS queue in a transacted session for messages whose try property equals this thread's
 * id, holds each one until its postTime plus this thread's interval in seconds, and then hands it
 * to the MessageHandler. On success the receive is committed. On a handler failure a copy is
 * reposted in the same transaction, with try moved to the next thread's id, or kept at its own id
 * on the thread marked majorId, and one commit then removes the original and sends the copy
 * together. JmsMessagingManager builds the chain of these threads and ends them through
 * stopRunning.
 */
package br.com.torririo.caf.messaging.impl.jms;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.messaging.MessageHandler;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

/**
 * JMSReceiverThread - implementa a classe Thread, verifica uma
 * fila JMS FIFO para receber mensagens.
 */

public class JmsReceiverThread extends Thread
{
    /**
     * Read and written only through the synchronized isRunning and stopRunning, which makes a stop
     * issued from another thread visible to the loop.
     */
    protected boolean _isRunning = true;
    /**
     * Also the value matched by the message selector built in run.
     */
    protected int id;
    /**
     * In seconds; executeMessage multiplies it by 1000 to compare it with millisecond timestamps.
     */
    protected long interval;
    /**
     * True only for the last thread. It is passed to the handler as the last-chance flag and keeps
     * reposts on this same thread.
     */
    protected boolean majorId;
    protected MessageHandler handler;
    protected QueueConnection connection;
    protected Queue queue;
    protected QueueReceiver receiver;
    protected QueueSession session;
    
    private static Logger _logger = 
    	Logger.getLogger(JmsReceiverThread.class.getName());
    
    public JmsReceiverThread(int id, 
    		                 long interval, 
                             QueueConnection connection, 
                             Queue queue, 
                             MessageHandler handler,
                             boolean majorId)
    {
        this.id = id;
        this.interval = interval;
        this.majorId = majorId;
        this.handler = handler;
        this.connection = connection;
        this.queue = queue;
        this.receiver = null;
        this.session = null;        
    }
    
    protected boolean executeMessage(ObjectMessage message)
    {
        Object obj = null;
        long postTime = 0;
        long sleepTime = 0;
        
        try
        {
            obj=message.getObject();
            postTime=message.getLongProperty("postTime");
        }
        catch (JMSException e)
        {
            _logger.error("JMSReceiverThread: Não foi possível obter o " +
            		"conteúdo de uma mensagem JMS da aplicação. Verifique o " +
            		"provedor JMS do servidor de aplicações.", e);
            throw new RuntimeException("JMSReceiverThread: Não foi possível" +
            		" obter o conteúdo de uma mensagem JMS da aplicação. " +
            		"Verifique o provedor JMS do servidor de aplicações.\n" +
            		"Mensagem original: "+ e.toString());
        }
        
        // For postTime 1000 ms, interval 10 s and a current time of 4000 ms, the sleep is 1000 +
        // 10000 - 4000 = 7000 ms. Thread 0 has interval 0, so it normally does not wait. An
        // interrupt ends the wait early and the message is handled at once.
        sleepTime = postTime + (interval * 1000) - System.currentTimeMillis();
        if(sleepTime > 0)
        {
            try
            {
                Thread.sleep(sleepTime);
            }
            catch(InterruptedException iee)
            {
            }
        }
        
        try
        {
	        // A JMSException, whether from the commit or thrown by the handler itself, ends the
	        // thread through the RuntimeException. Any other handler exception returns false, and
	        // run then reposts the message.
	        handler.execute(obj, majorId);
	        session.commit();
	        return true;
        }
        catch (JMSException e)
        {
            _logger.error("JMSReceiverThread: Não foi possível confirmar sessão JMS da aplicação. " +
            		"Verifique o provedor JMS do servidor de aplicações.", e);
            throw new RuntimeException("JMSReceiverThread: Não foi possível confirmar sessão JMS da aplicação. " +
            		"Verifique o provedor JMS do servidor de aplicações.\n" +
            		"Mensagem original: "+ e.toString());
            
        }
        catch(Exception e)
        {
            _logger.error("JMSReceiverThread: Erro ao manipular requisição", e);
        }
        
        return false;
    }
    
    protected synchronized boolean isRunning()
    {
        return _isRunning;
    }
    
    protected void repostMessage(ObjectMessage msg)
    {
        ObjectMessage message = null;
        
        try
        {
            // The copy is sent on this thread's transacted session, so it only becomes visible at
            // the commit below, which also consumes the original received in the same transaction.
            message = session.createObjectMessage();
            message.setObject(msg.getObject());
            if(majorId)
            {
                message.setIntProperty("try",id);
            }
            else
            {
                // For hold times [10, 60], a failure on thread 0 gives try 1 and a failure on
                // thread 1 gives try 2. The last-chance thread 2 keeps try 2, so it retries every
                // 60 s for as long as the handler fails.
                message.setIntProperty("try",(id+1));
            }
            long postDate = System.currentTimeMillis();
            // The fresh postTime starts the hold from now, not from the first send.
            message.setLongProperty("postTime",postDate);
            QueueSender sender = session.createSender(queue);
            try
            {
                sender.send(message);
            }
            finally
            {
                sender.close();
            }
            session.commit();
        }
        catch (JMSException e)
        {
            _logger.error("JMSReceiverThread: Não foi possível " +
            		"criar algum recurso JMS necessário para a aplicação." +
            		" Verifique o provedor JMS do servidor de aplicações.", e);
            throw new RuntimeException("JMSReceiverThread: Não foi possível " +
            		"criar algum recurso JMS necessário para a aplicação." +
            		" Verifique o provedor JMS do servidor de aplicações.\n" +
            		"Mensagem original: "+ e.toString());
        }
    }
    
    @Override
    public void run()
    {
        ObjectMessage message = null;
        try
        {
            // Created on the thread itself so that each receiver owns its session; a failure here
            // ends the thread before the loop starts.
            session = connection.createQueueSession(true, QueueSession.SESSION_TRANSACTED);
            
            // Este recepter é o que filtrará somente objetos JMS com o
            // inteiro correspondente a Thread.
            receiver = session.createReceiver(queue, "try = "+ id);
        }
        catch (JMSException e)
        {
            _logger.error("JMSReceiverThread: Não foi possível" +
            		" criar algum recurso JMS necessário para a aplicação." +
            		" Verifique o provedor JMS do servidor de aplicações.", e);
            throw new RuntimeException("JMSReceiverThread: Não foi possível" +
            		" criar algum recurso JMS necessário para a aplicação." +
            		" Verifique o provedor JMS do servidor de aplicações." +
            		"\nMensagem original: "+ e.toString());
        }        
        
        try
        {
        while(isRunning())
        {
            try
            {
                // Non-blocking, so the stop flag is checked at least once a second while the queue
                // is idle.
                message = (ObjectMessage)(receiver.receiveNoWait());
            }
            catch (JMSException e)
            {
                _logger.error("JMSReceiverThread: Não foi possível " +
                		"receber uma mensagem JMS da aplicação." +
                		" Verifique o provedor JMS do servidor de aplicações.", e);
                throw new RuntimeException("JMSReceiverThread: Não foi possível " +
                		"receber uma mensagem JMS da aplicação." +
                		" Verifique o provedor JMS do servidor de aplicações." +
                		"\nMensagem original: "+ e.toString());
            }
            if (message == null)
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch(InterruptedException iee)
                {
                }
            }
            else
            {
                if(!executeMessage(message))
                {
                    repostMessage(message);
                }
            }
            yield();
        }
        
        }
        finally
        {
            try
            {
                // Closing a transacted session rolls back anything not yet committed, which
                // returns an in-flight message to the queue. This also runs when the loop ends
                // through a RuntimeException.
                session.close();
            }
            catch (JMSException e1)
            {
            }
        }
        if (_logger.isDebugEnabled())
        {
            _logger.debug("Fim da JMSReceiverThread com Id = " + id);
        }        
    }
    public synchronized void stopRunning()
    {
        _isRunning = false;
    }
}
