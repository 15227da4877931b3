package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.services.impl.OrganizacaoServicesImpl;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
    Fábrica de serviços de organização do framework. Este fábrica apenas controla
    a instanciação do serviço baseado em configurações. Este fábrica cria o serviço
    utilizando a propriedade "organizacaoService.impl" do arquivo de
    configuração do usuário (Usualmente arquivo .properties na raiz do
    classpath).

    O serviço de organização tem implementação default. Para sobreescrever com uma
    implementação especifica, coloque o nome fully-qualified da implementação nessa
    propriedade.
*/
public class OrganizacaoServicesImplFactory extends AbstractOrganizacaoServicesFactory {


    
    // Atributos estaticos estáticos. -------------------------------------------------------------

    /** Referencia para instância da fábrica,  */
    private static OrganizacaoServicesImplFactory instance = new OrganizacaoServicesImplFactory();
    /**
     * Declared after instance, so the constructor runs during class initialization while logger is
     * still null. The constructor must not log, and it must not call getService.
     */
    private static Logger                         logger   = Logger.getLogger(OrganizacaoServicesImplFactory.class, "# - CTRL_USU - #");





    // Constantes. --------------------------------------------------------------------------------

    /** Property para nome da classe de implementação do serviço de organizacao. */
    private static final String SERVICE_IMPL_PROPERTY = "organizacaoService.impl";





    // Metodos estaticos. -------------------------------------------------------------------------

    /**
        Recupera instância (singleton) da fábrica.

        @return Instância singleton da fábrica.
    */
    public static OrganizacaoServicesImplFactory getInstance() {
        // Returns the object created eagerly at class load. The factory keeps no per-call state.
        return instance;
    }





    // Construtores. ------------------------------------------------------------------------------

    /** Construtor privado. */
    private OrganizacaoServicesImplFactory() {
        super();
    }





    // Implementacao da fábrica. ------------------------------------------------------------------

    /**
        Recupera referencia para o serviço de organizacao do framework. Este fábrica apenas controla
        a instanciação do serviço baseado em configurações. Este método retorna o serviço
        utilizando a propriedade "organizacaoService.impl" do arquivo de configuração do usuário
        (Usualmente arquivo .properties na raiz do classpath).

        O serviço de organização tem implementação default. Para sobreescrever com uma
        implementação especifica, coloque o nome fully-qualified da implementação nessa
        propriedade.

        @return Serviço de organização a ser utilizado.
    */
    public IOrganizacaoServices getService() {
        
        // The guard builds the message only when debug is on. The same pattern is used at every
        // debug point.
        if(logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getService()");
            logger.debug(logMsg);
        }
        
        // A new service object is created on every call and nothing is cached. Callers that want
        // one shared service must keep it themselves.
        IOrganizacaoServices retorno = null;
        
        // Valida se codigo da classe de implementação foi configurado.
        if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY))) {
           
            // Null and blank count alike here. An empty organizacaoService.impl selects
            // OrganizacaoServicesImpl instead of failing.
            if(logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Nenhum serviço especializado foi configurado. Utilizando Implementação DEFAULT.");
                logger.debug(logMsg);
            }
            
            // Instancia implementação DEFAULT.
            retorno = new OrganizacaoServicesImpl();
        } // end-if: Nenhum serviço especializado foi configurado.

        else {
            if(logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Utilizando Implementação ");
                logMsg.append(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
                logger.debug(logMsg);
            }
            
            // The property is read again here instead of reusing the value checked above. The cast
            // sits inside the try, so a class that does not implement IOrganizacaoServices throws
            // ClassCastException and is wrapped like any other reflection failure.
            try {
                // Instancia implementação especializada.
                retorno = (IOrganizacaoServices) ReflectionHelper.getClassInstance(
                    Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY)
                );
            }
            catch(Exception e) {
                
                // The message names the property key, not the configured class. The class name
                // appears only in the debug line and in the wrapped cause.
                StringBuilder error = new StringBuilder();
                error.append("Impossível instânciar a classe ");
                error.append(SERVICE_IMPL_PROPERTY);
                error.append(" por reflexão.");
                logger.error(error,e);
                
                // ConfiguracaoException must be unchecked, since getService declares no throws
                // clause. The original exception travels as its cause.
                throw new ConfiguracaoException(error.toString(), e);
                
            }
            
        } // end-else: Serviço especializado foi configurado.
        
        // Appending retorno calls the service's toString.
        if(logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do Método getService(), retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }
        
        return retorno;
        
    }

}
