package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

/**
    Fábrica de Proxy do serviço de organização. Baseado em uma especificação de configuração
    do Framework, instancia o Locator correto para serviço do framework. Este fábrica utiliza
    a propriedade "organizacaoService.locator" do arquivo de configurações do usuário
    (usualmente arquivo .properties na raiz do classpath) para instanciar o locator correto
    utilizando reflexão.
*/
public class OrganizacaoServicesProxyFactory extends AbstractOrganizacaoServicesFactory {


    
    // Atributos estaticos estáticos. -------------------------------------------------------------

    private static Logger                             logger   = Logger.getLogger(OrganizacaoServicesProxyFactory.class, "# - CTRL_USU - #");

    /** Referencia para instância da fábrica. */
    private static OrganizacaoServicesProxyFactory instance = new OrganizacaoServicesProxyFactory();





    // Constantes. --------------------------------------------------------------------------------

    /** Property para nome da classe locator de serviço de organização. */
    private static final String SERVICE_LOCATOR_PROPERTY = "organizacaoService.locator";





    // Metodos estaticos. -------------------------------------------------------------------------

    /**
        Recupera a instância (singleton) da fábrica.

        @return Instância singleton da fábrica.
    */
    public static OrganizacaoServicesProxyFactory getInstance() {
        return instance;
    }





    // Construtores. ------------------------------------------------------------------------------

    /** Construtor privado. */
    private OrganizacaoServicesProxyFactory() {
        // This runs during class initialization. logger is declared above instance, so it is
        // already assigned here; keep that order if this constructor ever logs.
        super();
    }





    // Implementação da fábrica de proxies. -----------------------------------------------------

    /**
        Recupera a referencia para o Proxy do serviço de organização do framework.

        @return Proxy do serviço de organização.
    */
    public IOrganizacaoServices getService() {
        
        if(logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getService()");
            logger.debug(logMsg);
        }
        
        // There is no default implementation here. A missing locator is a configuration error.
        IOrganizacaoServices retorno = null;

        // Valida se codigo do locator foi configurado.
        if(Validator.isBlankOrNull(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY))) {
            
            // Null and blank both end here. The error is logged and then thrown.
            logger.error("Nenhum Locator configurado para OrganizacaoServices.");
            throw new ConfiguracaoException("Nenhum Locator configurado para OrganizacaoServices.");
            
        } // end-if: Nenhum locator foi configurado.

        else {
            
            if(logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Utilizando Locator ");
                logMsg.append(Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY));
                logger.debug(logMsg);
            }
            
            try {
                // The locator class must itself implement IOrganizacaoServices, because the
                // reflected object is cast directly. A failed cast happens inside the try and
                // becomes ConfiguracaoException.
                retorno = (IOrganizacaoServices) ReflectionHelper.getClassInstance(
                    Config.getInstance().buscarParametro(SERVICE_LOCATOR_PROPERTY)
                );
            }
            catch(Exception e) {
                
                // The message names the property key, not the configured class. The cause carries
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
        
        // A new locator object is returned on every call. Nothing is cached.
        return retorno;
        
    }

}
