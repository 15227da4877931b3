/*
 * Holds the in-memory list of JmsMessagingConfig entries and converts them to and from the JAXB
 * CafConfig tree. loadConfig fills the list from the global Config root and importConfig from a
 * file, both through loadFromXML. persistConfig writes through saveToXML into the global root
 * before marshalling it, while exportConfig writes into a new root. Lookups scan the list in
 * order. I/O and JAXB failures are logged with their stack trace and rethrown as RuntimeException
 * carrying only the message.
 */
package br.com.torririo.caf.messaging.config.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.JmsType;
import br.com.torririo.caf.core.config.xml.MessagingType;
import br.com.torririo.caf.core.config.xml.ObjectFactory;
import br.com.torririo.caf.core.config.xml.OnErrorType;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.messaging.config.MessagingConfig;
import br.com.torririo.caf.messaging.config.MessagingConfigServices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class MessagingConfigServicesImpl extends MessagingConfigServices
{      
   private static Logger _logger;   
   /**
    * The same list object lives for the whole instance: loadFromXML clears and refills it, and
    * getAllMessagingConfigs returns it directly, so callers holding it see every reload.
    */
   private List _allConfigs;   
   
   static
   {
      _logger = Logger.getLogger(MessagingConfigServicesImpl.class.getName());      
   }
   
   /**
    * Constrói a implementação dos serviços de configuração
    */
   public MessagingConfigServicesImpl() 
   {
      super();
      _allConfigs = new ArrayList();      
   }

   /**
    * Exporta as configurações para o arquivo indicado por #filename.
    * Este arquivo será criado ou possivelmente sobrescrito.
    * @param filename Nome do arquivo a ser exportado
    * @throws RuntimeException caso haja problemas ao gravar o arquivo.
    */
   public void exportConfig(final String filename)
   {
      try
      {
         final ObjectFactory factory = new ObjectFactory();
         
         // Starts from a new root instead of the global Config, so only the messaging section that
         // saveToXML fills comes from this instance.
         final CafConfig newCafConfig = factory.createCafConfigElement();
         
         // Salva no objeto JAXB as propriedades atuais em memória
         saveToXML( newCafConfig );
         
         // FileOutputStream é o recurso que vai ser usado para gravar o
         // conteúdo do objeto JAXB no arquivo.
         FileOutputStream fOut = new FileOutputStream( new File(filename) );
         // saveToXML has already run before the file is opened, so a conversion error leaves the
         // target file untouched; the finally block closes the stream even if marshalling fails.
         try
         {
            // JAXBContext é usado para gravar o objeto JAXB
            JAXBContext jc = JAXBContext.newInstance( 
                  "br.com.torririo.caf.core.config.xml", 
                        this.getClass().getClassLoader() );
            Marshaller m = jc.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(newCafConfig, fOut);
         }
         finally
         {
            fOut.close();
         }
      }
      catch(final Exception e)
      {
         _logger.error("Erro ao exportar para o arquivo " + filename, e);
         throw new RuntimeException( e.getMessage() );
      }
   }
   
   public List getAllMessagingConfigs()
   {
      return _allConfigs;
   }
   
   public MessagingConfig getMessagingConfig()
   {
      // Returns the first flagged entry in list order, so if two jms elements are marked default
      // the earlier one wins; if none is flagged, the method throws.
      Iterator it = _allConfigs.iterator();
      while(it.hasNext())
      {
         MessagingConfig element = (MessagingConfig) it.next();
         if(element.isDefault())
            return element;
      }
      
      throw new RuntimeException("Nenhuma configuração de messaging registrada como default!");
   }

   public MessagingConfig getMessagingConfig( String id )
   {
      if(id == null)
         throw new RuntimeException("Identificador desejado de configuração de messaging está null!");
      
      Iterator it = _allConfigs.iterator();
      while(it.hasNext())
      {
         MessagingConfig element = (MessagingConfig) it.next();
         // Calling equals on the non-null argument means entries with a null id simply never
         // match.
         if(id.equals(element.getId()))
            return element;
      }
      
      throw new RuntimeException("A configuração de messaging com id " + id + "não foi encontrada!");
   }

   public void importConfig(String filename)
   {
      try
      {
         // A missing file raises FileNotFoundException here, which the outer catch logs and wraps.
         final FileInputStream fIn = new FileInputStream( new File(filename) );
         try
         {
            JAXBContext jc = JAXBContext.newInstance( 
                    "br.com.torririo.caf.core.config.xml",
                    this.getClass().getClassLoader() );
            Unmarshaller u = jc.createUnmarshaller();
            final CafConfig root = (CafConfig) u.unmarshal( fIn );
            
            // Reached only after a successful unmarshal, so a read or parse failure leaves the
            // current configurations unchanged.
            loadFromXML( root );
         }
         finally
         {
            fIn.close();
         }
      }
      catch( final Exception e )
      {
         _logger.error("Erro ao tentar ler o arquivo " + filename, e);
         throw new RuntimeException( e.getMessage() );
      }
   }

   /**
    * Reads the root already parsed by the global Config and opens no file itself.
    */
   public void loadConfig()
   {
      // Obtém a configuração global
      final Config config = Config.getInstance();
      
      // Pega o objeto raíz
      final CafConfig root = config.getCafConfig();
          
      loadFromXML( root );
   }
   
   private void loadFromXML( final CafConfig root )
   {
      final MessagingType messType = root.getMessaging();
      // With no messaging element the method returns before touching the list, so previously
      // loaded configurations are kept rather than cleared.
      if(messType == null)
      {
         if(_logger.isDebugEnabled())
            _logger.debug("O arquivo especificado não contém um elemento <messaging> -- nenhuma configuração importada");
         return; /* Não existe messaging para este arquivo */
      }
                  
      final List jmsList = messType.getJms();
      // Entries are collected into a separate list and swapped in at the end, so an exception
      // mid-loop (such as a null holdTime) leaves the existing list intact.
      List result = new ArrayList();
      
      Iterator it = jmsList.iterator();
      while(it.hasNext())
      {
         JmsType element = (JmsType) it.next();
         JmsMessagingConfig newItem = new JmsMessagingConfig();
         // parseBoolean gives true only for "true" in any letter case; for example "TRUE" gives
         // true, while "yes", "1" or a missing attribute give false.
         newItem.setDefault( Boolean.parseBoolean(element.getDefault()) );
         newItem.setContext( element.getContext() );
         newItem.setId( element.getId() );
         newItem.setQueueFactory( element.getQueueFactory() );
         newItem.setQueueName( element.getQueueName() );
         
         List holdTimes = new ArrayList();
         Iterator errIt = element.getOnError().iterator();
         while(errIt.hasNext())
         {
            OnErrorType error = (OnErrorType) errIt.next();
            // Hold times keep document order; for example onError elements of 1000 and 5000 become
            // [1000L, 5000L]. longValue keeps only the low 64 bits, so a value beyond the long
            // range wraps.
            holdTimes.add( new Long(error.getHoldTime().longValue()) );
         }         
         newItem.setHoldTimes(holdTimes);
         
         result.add(newItem);
         if(_logger.isDebugEnabled())
            _logger.debug("Adicionada configuração de messaging: " + element.getId());
      }
      
      // Clears and refills the shared list in place, without replacing it, so references from
      // getAllMessagingConfigs stay valid.
      getAllMessagingConfigs().clear();
      getAllMessagingConfigs().addAll(result);
   }

   /**
    * Writes the in-memory entries into the global Config root itself, so later readers of Config
    * see them, then marshals that whole root to the file.
    */
   public void persistConfig(final String filename)
   {
      try
      {
         // Pega a configuração global
         final Config config = Config.getInstance();
         
         // Pega o objeto raíz
         final CafConfig cafConfig = config.getCafConfig();
         
         // Salva no objeto JAXB as propriedades atuais em memória
         saveToXML( cafConfig );
         
         // FileOutputStream é o recurso que vai ser usado para gravar o
         // conteúdo do objeto JAXB no arquivo.
         FileOutputStream fOut = new FileOutputStream( new File(filename) );
         // As in exportConfig, the root is updated before the file is opened, and the finally
         // block closes the stream on every path.
         try
         {
            // JAXBContext é usado para gravar o objeto JAXB
            JAXBContext jc = JAXBContext.newInstance( 
                  "br.com.torririo.caf.core.config.xml", 
                        this.getClass().getClassLoader() );
            Marshaller m = jc.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(cafConfig, fOut);
         }
         finally
         {
            fOut.close();
         }
      }
      catch(final Exception e)
      {
         _logger.error("Erro ao exportar para o arquivo " + filename, e);
         throw new RuntimeException( e.getMessage() );
      }
   }
   
   private void saveToXML(final CafConfig root)
   {
      try
      {
         final ObjectFactory factory = new ObjectFactory();
               
         // Reuses the existing messaging element or creates one and attaches it to the root, so
         // the later calls always have a jms list to fill.
         MessagingType messType = root.getMessaging();
         if(messType == null)
         {
            if(_logger.isDebugEnabled())
               _logger.debug("O arquivo especificado não continha um elemento <messaging> -- criando um agora");
            messType = factory.createMessagingType();
            root.setMessaging(messType);
         }
                     
         final List jmsList = messType.getJms();
         // Clearing first makes the root's jms entries an exact copy of the in-memory list instead
         // of a merge with older ones.
         jmsList.clear();
         
         final List currentConfigs = this.getAllMessagingConfigs();
         Iterator it = currentConfigs.iterator();
         while(it.hasNext())
         {
            // Every entry must be a JmsMessagingConfig; any other type throws ClassCastException,
            // which the JAXBException catch below does not handle.
            JmsMessagingConfig config = (JmsMessagingConfig) it.next();
            JmsType element = factory.createJmsType();
            element.setId(config.getId());
            element.setContext(config.getContext());
            // String.valueOf writes "true" or "false", which parseBoolean in loadFromXML reads
            // back to the same flag.
            element.setDefault( String.valueOf(config.isDefault()) );
            element.setQueueFactory(config.getQueueFactory());
            element.setQueueName(config.getQueueName());
            List onErrors = element.getOnError();
            // Entries built by loadFromXML always carry a list; an entry whose hold times were set
            // to null throws NullPointerException here.
            Iterator timesIt = config.getHoldTimes().iterator();
            while(timesIt.hasNext())
            {
               Long holdTime = (Long) timesIt.next();
               OnErrorType onError = factory.createOnErrorType();
               // Unboxing the Long means a null element in the list throws NullPointerException.
               onError.setHoldTime(BigInteger.valueOf(holdTime));
               onErrors.add(onError);
            }
            
            jmsList.add(element);
            if(_logger.isDebugEnabled())
               _logger.debug("Adicionada configuração de messaging: " + config.getId());            
         }         
      }
      catch(JAXBException exc)
      {
         _logger.error("Erro de JAXB", exc);
         throw new RuntimeException( exc.getMessage() );
      }
   }
}
