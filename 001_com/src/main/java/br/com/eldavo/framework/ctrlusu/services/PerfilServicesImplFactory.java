package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.services.impl.PerfilServicesImpl;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
    Fábrica de serviços de perfil do framework. Este fábrica apenas controla
    a instanciação do serviço baseado em configurações. Este fábrica cria o serviço
    utilizando a propriedade "perfilService.impl" do arquivo de
    configuração do usuário (Usualmente arquivo .properties na raiz do
    classpath).

    O serviço definido aqui é a implementação padrão do framework. Para sobreescrever com uma
    implementação própria, informe o nome fully-qualified da própria implementação na propriedade
    perfilService.impl do arquivo de configurações do framework.
*/
public class PerfilServicesImplFactory extends AbstractPerfilServicesFactory {


    
    // Atributos estaticos estáticos. -------------------------------------------------------------

    /** Referencia para instância da fábrica,  */
    private static PerfilServicesImplFactory instance = new PerfilServicesImplFactory();
    /**
     * Declared after instance, so logger is still null while the constructor runs during class
     * initialization. The constructor must not log.
     */
    private static Logger                    logger   = Logger.getLogger(PerfilServicesImplFactory.class, "# - CTRL_USU - #");





    // Constantes. --------------------------------------------------------------------------------

    /** Property para nome da classe de implementação do serviço de perfil. */
    private static final String SERVICE_IMPL_PROPERTY = "perfilService.impl";





    // Metodos estaticos. -------------------------------------------------------------------------

    /**
        Recupera instância (singleton) da fábrica.

        @return Instância singleton da fábrica.
    */
    public static PerfilServicesImplFactory getInstance() {
        // Returns the eagerly created factory. It holds no per-call state.
        return instance;
    }





    // Construtores. ------------------------------------------------------------------------------

    /** Construtor privado. */
    private PerfilServicesImplFactory() {
        super();
    }





    // Implementacao da fábrica. ------------------------------------------------------------------

    /**
        Fábrica de serviços de perfil do framework. Este fábrica apenas controla
        a instanciação do serviço baseado em configurações. Este método cria o serviço
        utilizando a propriedade "perfilService.impl" do arquivo de
        configuração do usuário (Usualmente arquivo .properties na raiz do
        classpath).

        O serviço de perfil tem implementação padrão. Para sobreescrever com uma
        implementação própria, informe o nome fully-qualified da própria implementação na propriedade
        perfilService.impl do arquivo de configurações do framework.

        @return Serviço de perfil a ser utilizado.
    */
    public IPerfilServices getService() {
        
        // The guard avoids building the message when debug is off.
        if(logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getService()");
            logger.debug(logMsg);
        }
        
        // Every call builds a new service. Nothing is cached between calls.
        IPerfilServices retorno = null;
        
        // Valida se codigo da classe de implementação foi configurado.
        if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY))) {
           
            // A null or blank perfilService.impl selects PerfilServicesImpl. Neither case fails.
            if(logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Nenhum serviço especializado foi configurado. Utilizando Implementação DEFAULT.");
                logger.debug(logMsg);
            }
            
            // Instancia implementação DEFAULT.
            retorno = new PerfilServicesImpl();
        } // end-if: Nenhum serviço especializado foi configurado.

        else {
            if(logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Utilizando Implementação ");
                logMsg.append(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
                logger.debug(logMsg);
            }
            
            // The property is read again here. A class that loads but does not implement
            // IPerfilServices fails the cast inside the try and is wrapped like any reflection
            // error.
            try {
                // Instancia implementação especializada.
                retorno = (IPerfilServices) ReflectionHelper.getClassInstance(
                    Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY)
                );
            }
            catch(Exception e) {
                
                // The text carries the key perfilService.impl, not the configured class name. Look
                // at the cause for the class.
                StringBuilder error = new StringBuilder();
                error.append("Impossível instânciar a classe ");
                error.append(SERVICE_IMPL_PROPERTY);
                error.append(" por reflexão.");
                logger.error(error,e);
                
                // ConfiguracaoException must be unchecked, since getService declares no throws
                // clause.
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
