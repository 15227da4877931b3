package br.com.torririo.caf.test;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.servicelocator.ServiceLocator;

/**
 * Classe abstrata utilizada para testes de servi&ccedil;os de neg&oacute;cio, que sejam
 * ejbEjb ou n&atilde;o.
 *
 */
public abstract class AppServiceTester extends BusinessObjectTester {
    private static Logger _logger = Logger.getLogger(AppServiceTester.class.getName());
    private ServiceLocator _serviceLocator;

    public AppServiceTester(String strName) {
        super(strName);
        _serviceLocator = ServiceLocator.getInstance();
    }

    /**
     * Obt&eacute;m o servi&ccedil;o que ser&aacute; testado. O servi&ccedil;o pode ser
     * ejbEJB ou n&atilde;o.
     *
     * @return O servi&ccedil;o a ser testado
     */
    protected Object getService() {
        // The mode is chosen by useEjb(): EJB lookup by JNDI name, or direct instantiation by
        // class name.
        Object service = null;

        if (useEjb()) {
            // In EJB mode the JNDI name is required. The context id is null unless overridden.
            if (getJndiName() == null) {
                throw new RuntimeException("O nome JNDI não pode ser null para classes utilizam EJB");
            }

			service = _serviceLocator.getEjb(getJndiName(),getContextId());
        } else {
            if (getEjbName() == null) {
                throw new RuntimeException(
                    "O nome do serviço deve ser fornecido quando não se utiliza EJB");
            }

            try {
                // In non-EJB mode, getEjbName() must be a fully qualified class name with an
                // accessible no-arg constructor. Every call creates a new instance.
                Class clazz = Class.forName(getEjbName());

                service = clazz.newInstance();
            } catch (ClassNotFoundException exc) {
                // Failures are logged with their cause and rethrown as RuntimeException. The
                // rethrown exception carries only the message, so the cause is visible in the log
                // alone.
                _logger.error("Erro criando serviço", exc);
                throw new RuntimeException("Erro criando o serviço " + getEjbName() +
                    ". Classe não encontrada");
            } catch (Exception exc) {
                _logger.error("Erro criando serviço", exc);
                throw new RuntimeException("Erro criando o serviço " + getEjbName() + ".");

            }
        }

        return service;
    }

	/**
	 * Define o contexto para o servi&ccedil;o quando o mesmo for obtido via EJB. O contexto &eacute; obtido via Id
	 * do bloco de configura&ccedil;&atilde;o na
	 * configura&ccedil;&atilde;o do Banco de Dados.
     *
     * @return O Id do contexto a ser utilizado. O valor padr&atilde;o &eacute; null.
     */
	protected String getContextId(){
		// Overrides return the id of a configuration block; it is passed to the EJB lookup.
		return null;
	}

	/**
	 * Informa se a classe utilizar&aacute; um servi&ccedil;o remoto (EJB) ou n&atilde;o.
     *
     * @return true para servi&ccedil;os remotos (EJB) ou false para servi&ccedil;os normais. O valor padr&atilde;o &eacute false.
     */
	protected boolean useEjb(){
		// The default is false, so subclasses must supply getEjbName() unless they override this.
		return false;
	};

    /**
     * Informa o nome JNDI para o servi&ccedil;o.
     *
     * @return O nome JNDI do servi&ccedil;o.
     */
    protected abstract String getJndiName();

    /**
     * Informa o nome do servi&ccedil;o a ser utilizado quando n&atilde;o se utiliza EJB.
     *
     * @return O nome do servi&ccedil;o.
     */
    protected abstract String getEjbName();
}
