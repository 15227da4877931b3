package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.services.impl.PermissaoServicesImpl;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
    Fábrica de serviços de permissao do framework. Este fábrica apenas controla
    a instanciação do serviço baseado em configurações. Este fábrica cria o serviço
    utilizando a propriedade "permissaoService.impl" do arquivo de
    configuração do usuário (Usualmente arquivo .properties na raiz do
    classpath).

    O serviço de permissao tem implementação default. Para sobreescrever com uma
    implementação especifica, coloque o nome fully-qualified da implementação nessa
    propriedade.
*/
public class PermissaoServicesImplFactory extends AbstractPermissaoServicesFactory {


    
    // Atributos estaticos estáticos. -------------------------------------------------------------

    /** Referencia para instância da fábrica,  */
    private static PermissaoServicesImplFactory instance = new PermissaoServicesImplFactory();
    /**
     * Declared after instance, so logger is null while the constructor runs at class
     * initialization. The constructor must not log.
     */
    private static Logger                       logger   = Logger.getLogger(PermissaoServicesImplFactory.class, "# - CTRL_USU - #");





    // Constantes. --------------------------------------------------------------------------------

    /** Property para nome da classe de implementação do serviço de permissao. */
    private static final String SERVICE_IMPL_PROPERTY = "permissaoService.impl";





    // Metodos estaticos. -------------------------------------------------------------------------

    /**
        Recupera instância (singleton) da fábrica.

        @return Instância singleton da fábrica.
    */
    public static PermissaoServicesImplFactory getInstance() {
        // Returns the eagerly created factory. It holds no per-call state.
        return instance;
    }





    // Construtores. ------------------------------------------------------------------------------

    /** Construtor privado. */
    private PermissaoServicesImplFactory() {
        super();
    }





    // Implementacao da fábrica. ------------------------------------------------------------------

    /**
        Recupera referencia para o serviço de permissao do framework. Este fábrica apenas controla
        a instanciação do serviço baseado em configurações. Este método retorna o serviço
        utilizando a propriedade "permissaoService.impl" do arquivo de configuração do usuário
        (Usualmente arquivo .properties na raiz do classpath).

        O serviço de permissao tem implementação default. Para sobreescrever com uma
        implementação especifica, coloque o nome fully-qualified da implementação nessa
        propriedade.

        @return Serviço de permissao a ser utilizado.
    */
    public IPermissaoServices getService() {
        
        // The guard avoids building debug text when debug is off.
        if(logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getService()");
            logger.debug(logMsg);
        }
        
        // A new service is created on every call. Nothing is cached.
        IPermissaoServices retorno = null;
        
        // Valida se codigo da classe de implementação foi configurado.
        if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY))) {
           
            // A null or blank permissaoService.impl selects PermissaoServicesImpl. Neither case
            // fails.
            if(logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Nenhum serviço especializado foi configurado. Utilizando Implementação DEFAULT.");
                logger.debug(logMsg);
            }
            
            // Instancia implementação DEFAULT.
            retorno = new PermissaoServicesImpl();
        } // end-if: Nenhum serviço especializado foi configurado.

        else {
            if(logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Utilizando Implementação ");
                logMsg.append(Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY));
                logger.debug(logMsg);
            }
            
            // The property is read again here. The cast is inside the try, so a class that does
            // not implement IPermissaoServices is wrapped like any reflection failure.
            try {
                // Instancia implementação especializada.
                retorno = (IPermissaoServices) ReflectionHelper.getClassInstance(
                    Config.getInstance().buscarParametro(SERVICE_IMPL_PROPERTY)
                );
            }
            catch(Exception e) {
                
                // The message carries the property key, not the configured class. The cause holds
                // the class-level detail.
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
