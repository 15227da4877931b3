package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.services.impl.UsuarioServicesImpl;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
    Fábrica de serviços de usuario do framework. Este fábrica apenas controla
    a instanciação do serviço baseado em configurações. Este fábrica cria o serviço
    utilizando a propriedade "usuarioService.impl" do arquivo de
    configuração do usuário (Usualmente arquivo .properties na raiz do
    classpath).

    O serviço de usuario tem implementação default. Para sobreescrever com uma
    implementação especifica, coloque o nome fully-qualified da implementação nessa
    propriedade.
*/
public class UsuarioServicesImplFactory extends AbstractUsuarioServicesFactory {


    
    // Atributos estaticos estáticos. -------------------------------------------------------------

    /** Referencia para instância da fábrica,  */
    private static UsuarioServicesImplFactory instance = new UsuarioServicesImplFactory();
    /**
     * Declared after instance, so logger is null while the constructor runs at class
     * initialization. The constructor must not log.
     */
    private static Logger                     logger   = Logger.getLogger(UsuarioServicesImplFactory.class, "# - CTRL_USU - #");




    // Constantes. --------------------------------------------------------------------------------

    /** Property para nome da classe de implementação do serviço de usuario. */
    private static final String SERVICE_IMPL_PROPERTY = "usuarioService.impl";





    // Metodos estaticos. -------------------------------------------------------------------------

    /**
        Recupera instância (singleton) da fábrica.

        @return Instância singleton da fábrica.
    */
    public static UsuarioServicesImplFactory getInstance() {
        // Returns the eagerly created factory. It holds no per-call state.
        return instance;
    }





    // Construtores. ------------------------------------------------------------------------------

    /** Construtor privado. */
    private UsuarioServicesImplFactory() {
        super();
    }





    // Implementacao da fábrica. ------------------------------------------------------------------

    /**
        Recupera referencia para o serviço de usuario do framework. Este fábrica apenas controla
        a instanciação do serviço baseado em configurações. Este método retorna o serviço
        utilizando a propriedade "usuarioService.impl" do arquivo de configuração do usuário
        (Usualmente arquivo .properties na raiz do classpath).

        O serviço de usuario tem implementação default. Para sobreescrever com uma
        implementação especifica, coloque o nome fully-qualified da implementação nessa
        propriedade.

        @return Serviço de usuario a ser utilizado.
    */
    public IUsuarioServices getService() {
        
        // The guard builds the message only when debug is on.
        if(logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getService()");
            logger.debug(logMsg);
        }
        
        // Every call builds a new service. Callers that need one shared service must keep it
        // themselves.
        IUsuarioServices retorno = null;
        
        // Valida se codigo da classe de implementação foi configurado.
        if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY))) {
           
            // A null or blank usuarioService.impl selects UsuarioServicesImpl. Neither case fails.
            if(logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Nenhum serviço especializado foi configurado. Utilizando Implementação DEFAULT.");
                logger.debug(logMsg);
            }
            
            // Instancia implementação DEFAULT.
            retorno = new UsuarioServicesImpl();
        } // end-if: Nenhum serviço especializado foi configurado.

        else {
            if(logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Utilizando Implementação ");
                logMsg.append(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
                logger.debug(logMsg);
            }
            
            // The property is read again here. A class that does not implement IUsuarioServices
            // fails the cast inside the try and is wrapped like any reflection error.
            try {
                // Instancia implementação especializada.
                retorno = (IUsuarioServices) ReflectionHelper.getClassInstance(
                    Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY)
                );
            }
            catch(Exception e) {
                
                // The message shows the key usuarioService.impl, not the configured class. The
                // cause carries the class detail.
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
