package br.com.torririo.caf.security;

import br.com.torririo.caf.log.Logger;

/**
 * Implementação default de um objeto EmailFinderCallback. Este objeto retorna o
 * email através do userServices
 * 
 * @see EmailFinderCallback
 *  
 */
public class DefaultEmailFinder implements EmailFinderCallback {

    private static SecurityFactory _factory;
    private static UserServices _userServices;
    private static Logger _logger;
    static {
        _logger = Logger.getLogger(EmailFinderCallback.class.getName());
        _factory = SecurityFactory.getInstance();
        _userServices = _factory.getUserServices();
    }

    public String find(String login) {
        String email = "";
        // Any lookup failure is logged and rethrown unchecked; an unknown login yields an empty email.
        try {
            User user = _userServices.findUser(login);
            if (user != null) {
                email = user.getEmail();
            }
        } catch (Exception e) {
            _logger.error(
                "Erro ao chamar o metodo findUser da classe UserServices",
                e);
            throw new RuntimeException(
                "Erro ao chamar o metodo findUser da classe UserServices",
                e);
        }
        return email;
    }

}
