package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
    Fábrica de Proxy do serviço de perfil. Baseado em uma especificação de configuração
    do Framework, instancia o Locator correto para serviço do framework. Este fábrica utiliza
    a propriedade "perfilService.locator" do arquivo de configurações do usuário
    (usualmente arquivo .properties na raiz do classpath) para instanciar o locator correto
    utilizando reflexão.
*/
public class PerfilServicesProxyFactory extends AbstractPerfilServicesFactory {


    
    // Atributos estaticos estáticos. -------------------------------------------------------------

    private static Logger                             logger   = Logger.getLogger(PerfilServicesProxyFactory.class, "# - CTRL_USU - #");

    /** Referencia para instância da fábrica. */
    private static PerfilServicesProxyFactory instance = new PerfilServicesProxyFactory();





    // Constantes. --------------------------------------------------------------------------------

    /** Property para nome da classe locator de serviço de perfil. */
    private static final String SERVICE_LOCATOR_PROPERTY = "perfilService.locator";





    // Metodos estaticos. -------------------------------------------------------------------------

    /**
        Recupera a instância (singleton) da fábrica.

        @return Instância singleton da fábrica.
    */
    public static PerfilServicesProxyFactory getInstance() {
        return instance;
    }





    // Construtores. ------------------------------------------------------------------------------

    /** Construtor privado. */
    private PerfilServicesProxyFactory() {
        // logger is declared above instance, so it is already assigned when this runs during class
        // initialization.
        super();
    }





    // Implementação da fábrica de proxies. -----------------------------------------------------

    /**
        Recupera a referencia para o Proxy do serviço de perfil do framework.

        @return Proxy do serviço de perfil.
    */
    public IPerfilServices getService() {
        
        if(logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getService()");
            logger.debug(logMsg);
        }
        
        // Proxy mode has no fallback. A locator must be configured.
        IPerfilServices retorno = null;

        // Valida se foi configurado o locator do serviço de perfil.
        if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY))) {
            
            // Null and blank are both rejected here. The error is logged before it is thrown.
            logger.error("Nenhum Locator configurado para PerfilServices.");
            throw new ConfiguracaoException("Nenhum Locator configurado para PerfilServices.");
            
        } // end-if: Nenhum locator foi configurado.

        else {
            
            if(logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Utilizando Locator ");
                logMsg.append(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
                logger.debug(logMsg);
            }
            
            try {
                // The locator class must implement IPerfilServices itself. A failed cast happens
                // inside the try and is reported as ConfiguracaoException.
                retorno = (IPerfilServices) ReflectionHelper.getClassInstance(
                    Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY)
                );
            }
            catch(Exception e) {
                
                // The message names the key perfilService.locator, not the class. The cause holds
                // the details.
                StringBuilder error = new StringBuilder();
                error.append("Impossível instanciar a classe ");
                error.append(SERVICE_LOCATOR_PROPERTY);
                error.append(" por reflexão.");
                logger.error(error,e);
                
                // This exception is unchecked, because getService declares no throws clause.
                throw new ConfiguracaoException(error.toString(), e);
                
            }
            
        } // end-else: Locator foi configurado.

        if(logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do Método getService(), retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }
        
        // A new locator object is returned on each call.
        return retorno;
        
    }

}
