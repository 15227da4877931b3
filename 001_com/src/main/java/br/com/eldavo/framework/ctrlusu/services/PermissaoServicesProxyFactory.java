package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
    Fábrica de Proxy do serviço de permissao. Baseado em uma especificação de configuração
    do Framework, instancia o Locator correto para serviço do framework. Este fábrica utiliza
    a propriedade "permissaoService.locator" do arquivo de configurações do usuário
    (usualmente arquivo .properties na raiz do classpath) para instanciar o locator correto
    utilizando reflexão.
*/
public class PermissaoServicesProxyFactory extends AbstractPermissaoServicesFactory {


    
    // Atributos estaticos estáticos. -------------------------------------------------------------

    private static Logger                              logger   = Logger.getLogger(PermissaoServicesProxyFactory.class, "# - CTRL_USU - #");
    /** Referencia para instância da fábrica. */
    private static PermissaoServicesProxyFactory instance = new PermissaoServicesProxyFactory();





    // Constantes. --------------------------------------------------------------------------------

    /** Property para nome da classe locator de serviço de permissao. */
    private static final String SERVICE_LOCATOR_PROPERTY = "permissaoService.locator";





    // Metodos estaticos. -------------------------------------------------------------------------

    /**
        Recupera a instância (singleton) da fábrica.

        @return Instância singleton da fábrica.
    */
    public static PermissaoServicesProxyFactory getInstance() {
        return instance;
    }





    // Construtores. ------------------------------------------------------------------------------

    /** Construtor privado. */
    private PermissaoServicesProxyFactory() {
        // logger is declared above instance, so it is already set when this runs during class
        // initialization.
        super();
    }





    // Implementação da fábrica de proxies. -----------------------------------------------------

    /**
        Recupera a referencia para o Proxy do serviço de permissao do framework.

        @return Proxy do serviço de permissao.
    */
    public IPermissaoServices getService() {
        
        if(logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getService()");
            logger.debug(logMsg);
        }
        
        // There is no default implementation in proxy mode. A missing locator fails.
        IPermissaoServices retorno = null;

        // Valida se foi configurado o locator do serviço de permissao.
        if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY))) {
            
            // Null and blank are both rejected. The error is logged and then thrown.
            logger.error("Nenhum Locator configurado para PermissaoServices.");
            throw new ConfiguracaoException("Nenhum Locator configurado para PermissaoServices.");
            
        } // end-if: Nenhum locator foi configurado.

        else {
            
            if(logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Utilizando Locator ");
                logMsg.append(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
                logger.debug(logMsg);
            }

            try {
                // The locator class must implement IPermissaoServices directly. A failed cast
                // inside the try becomes ConfiguracaoException.
                retorno = (IPermissaoServices) ReflectionHelper.getClassInstance(
                    Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY)
                );
            }
            catch(Exception e) {
                
                // The text names the key permissaoService.locator, not the class. The cause holds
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
