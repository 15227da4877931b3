package br.com.torririo.caf.messaging.impl.jms;

import br.com.torririo.caf.naming.Naming;
import br.com.torririo.caf.naming.NamingFactory;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;

/**
 * Reads exactly three messages from "queue/A" and prints each payload; any message that is not an
 * ObjectMessage fails the cast with ClassCastException.
 */
public class TestReceiver {
	public static void main(String[] args){
		ObjectMessage message = null;
		
		NamingFactory namingFactory = NamingFactory.getInstance();
		// The name is matched ignoring case, and the version string is not used when choosing the
		// implementation.
		Naming naming = namingFactory.getNaming("JBoss", "3.0.1");
		
		// Para melhorar a performance, todas as instâncias de naming 
		// utilizam por padrão um único contexto desde que os parâmetros url, user, password sejam exatamente iguais
		Context context = naming.getContext("def_app_server");
		// An unknown id already throws inside getContext, so null here means the InitialContext
		// could not be created.
		if(context == null) {
			throw new RuntimeException("Erro ao criar um contexto para a aplicação. Verifique se todas as classes necessárias pela aplicação estão disponíveis");
		}
		// qualquer dos objetos abaixo pode ser buscado-bindado 
		// em qualquer CONTEXTO buscado anteriormente.
		
		QueueConnectionFactory queueFactory = (QueueConnectionFactory) naming.lookup("ConnectionFactory", context);
		// Looked up in the default context, not in the "def_app_server" context used for the
		// factory.
		Queue queue = (Queue) naming.lookup("queue/A");
		if(queueFactory != null && queue != null) {
			QueueConnection connection = null;
			QueueSession session = null;
			QueueReceiver receiver = null;
			
			try {
				connection = queueFactory.createQueueConnection();
				session = connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
				
				receiver = session.createReceiver(queue);
				// Messages are delivered only after start(), so receive() must come after this
				// call.
				connection.start();
				
				System.out.println("To end program, enter q or Q then <return>");
					
					// Consome uma mensagem da fila
					message = (ObjectMessage) receiver.receive();
					System.out.println(message.getObject().toString());
					
					message = (ObjectMessage) receiver.receive();
					System.out.println(message.getObject().toString());
					
					message = (ObjectMessage) receiver.receive();
					System.out.println(message.getObject().toString());
					
				System.out.println("fim");					
			} catch (JMSException e) {
				throw new RuntimeException("JMSMessagingManager: Não foi possível criar algum recurso JMS necessário para a aplicação. Verifique o provedor JMS do servidor de aplicações.\nMensagem original: " + e.toString());
			} finally {
				if(connection != null) {
					try {
						// Closing the connection also closes its session and receiver.
						connection.close();
					} catch (JMSException closeEx) {
						// ignorado
					}
				}
			}
			
		} else {
			throw new RuntimeException("A QueueFactory ou a QueueName definida no arquivo de configuração caf-config.xml não existe no contexto da aplicação. Tente criá-las. ");
		}
	}
}
