package br.com.torririo.caf.security.audit;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.auth.login.AbstractLoginModule;

import javax.security.auth.login.LoginException;

/**
 * 
 * <p>Modulo de login de auditoria.</p>
 * 
 */
public class AuditLoginModule extends AbstractLoginModule {
	
	/**
	 * Objeto de Log de modulo de login de auditoria. 
	 */
    private static Logger _logger = Logger.getLogger(AuditLoginModule.class.getName());
    /**
     * Objeto de acesso a auditoria.
     */
    private static AuditServices _auditServices;
    
    /**
     * Inicializacao estatica de AuditLoginModule.
     */
    static {
        // Obtem uma instancia de auditoria.
        AuditFactory af = AuditFactory.getInstance();
    	_auditServices = af.getAuditServices();        
    }
    
    /**
     * <p>
     * Efetiva o login no servico de auditoria de login.
     * </p>
     * 
     *
     * @return Retorna verdadeiro se o login foi registrado no servico de auditoria.
     *
     * @exception LoginException Ocorre quando o servico de autidora nao esta disponivel.
     */
    @Override
    public boolean login() throws LoginException { 
        super.login();
        try {
            _auditServices.auditLogin(getUsername(), getPassword(), getRemoteAddress(), 
            		getDomainId(), getSystemId());
            setLoginSucceeded(true);
            return true;
        }
        catch (Exception exc) {
            setLoginSucceeded(false);
            _logger.error(exc);
            throw new LoginException("Erro ao registrar a tentativa de login do usuário (Auditoria). Verifique o log para mais detalhes");
        }
    }
}
