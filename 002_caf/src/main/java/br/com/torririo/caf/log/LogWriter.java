package br.com.torririo.caf.log;

/**
 *
 * Interface genérica para escrita de mensagens de log do CAF.
 *
 */
public interface LogWriter {
    /**
     *
     * Registra o nome da classe para utilização no log. É chamado por
     * <code>Logger.getLogger</code> ao criar cada implementação de
     * <code>LogWriter</code>.
     *
     * @param className
     *            O nome da classe para o registro
     */
    void setClassName(final String className);

    /**
     * Registra uma mensagem de debug no log.
     *
     * @param message
     *            A mensagem a ser logada
     */
    void debug(final Object message);

    /**
     * Registra uma mensagem de debug e uma exceção.
     *
     * @param message
     *            A mensagem de debug a ser registrada
     * @param t
     *            A exceção a ser registrada
     */
    void debug(final Object message, final Throwable t);

    /**
     * Indica se o nível de log indicado é de debug. Geralmente é usado para
     * enviar algum volume de dados/parâmetros ao log que não precisa ser
     * registrado em ambiente de produção.
     *
     * @return .../ true se o nível de log for debug, false caso contrário
     */
    boolean isDebugEnabled();

    /**
     * Registra uma mensagem de erro no log.
     *
     * @param message
     *            A mensagem de erro a ser registrada
     */
    void error(final Object message);

    /**
     * Registra uma mensagem de erro e uma exceção.
     *
     * @param message
     *            A mensagem de erro a ser registrada
     * @param t
     *            A exceção a ser registrada
     */
    void error(final Object message, final Throwable t);

    /**
     * Utilizado para registrar alguma informação relevante para a execução da
     *  aplicação no log.
     *
     * @param message
     *            A mensagem geral a ser registrada
     */
    void info(final Object message);

    /**
     * Indica se o nível de log indicado é INFO. Geralmente é usado para enviar
     *  alguma mensagem resumida ao log ao contrário do nível DEBUG que possui
     *  uma quantidade maior de mensagens.
     *
     * @return .../ true se o nível de log for INFO, false caso contrário
     */
    boolean isInfoEnabled();
}
