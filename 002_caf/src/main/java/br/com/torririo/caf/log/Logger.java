package br.com.torririo.caf.log;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.log.impl.EmptyLogWriter;
import br.com.torririo.caf.log.impl.Log4JWriter;

/**
 *
 * Classe utilitária para o registro de mensagens de log. Utilizada por todo o
 * CAF para o logging.
 *
 */
public class Logger {
    /**
     * Indica que o log do CAF deve ser desativado.
     */
    public static final int NONE = 0;

    /**
     * Indica que o log do CAF deve ser feito utilizando a API Log4J
     */
    public static final int LOG4J = 1;

    /**
     * Logging stays off until registerLogImpl selects another writer.
     */
    private static Class _logImpl = EmptyLogWriter.class;
    private LogWriter _logWriter;

    static {
        // Runs once, when the class loads, so Config is initialized before any logger exists. If
        // that fails, the error goes to the console and loggers still work with the current
        // writer.
        try {
            final Config config = Config.getInstance();
            if (!config.isInitialized()) {
                config.init();
            }
        } catch (final RuntimeException r) {
            /*
             * Usa System.out pois o caf pode estar sendo usado independente de
             *  um container WEB
             */
            r.printStackTrace();
            System.out
                    .println("O Logger do CAF não foi inicializado automaticamente"
                                    + " pois o arquivo de configuração do CAF não está no classpath da aplicação.");
        }
    }

    /**
     * Construtor <code>private</code>; as instâncias são obtidas por
     * <code>getLogger</code>.
     *
     * @param logWriter
     *            Implemenção de <code>LogWriter</code> a ser utilizada para a
     *            propagação das informações de log
     */
    private Logger(final LogWriter logWriter) {
        _logWriter = logWriter;
    }

    /**
     * Método <code>static</code> que permite ao usuário escolher a
     * implementação de <code>LogWriter</code> que será utilizada pelo CAF
     * e mudar esse comportamento em runtime.
     *
     * @param logImpl
     *            Tipo de <code>LogWriter</code> a ser utilizado para a geração
     *            de mensagens
     */
    public static void registerLogImpl(final int logImpl) {
        // Only NONE (0) and LOG4J (1) are accepted. Any other value throws and leaves the current
        // writer unchanged.
        if (logImpl == NONE) {
            _logImpl = EmptyLogWriter.class;
        } else if (logImpl == LOG4J) {
            _logImpl = Log4JWriter.class;
        } else {
            throw new RuntimeException(
                    "Implementação de LogWriter não suportada.");
        }
    }

    /**
     * Registra uma classe que será usada para a escrita de mensagens de log.
     *
     * IMPORTANTE: A classe indicada deve ser filha de
     * br.com.torririo.caf.log.LogWriter.
     *
     * @param logWriterClass
     *            A classe a ser utilizada
     */
    public static void registerLogImpl(final Class logWriterClass) {
        // The class is not checked here. A class that does not implement LogWriter fails later, in
        // getLogger.
        _logImpl = logWriterClass;
    }

    /**
     *
     * Método <code>static</code> que retorna a instância especializada de log
     *  para uma dada classe.
     *
     * @param className
     *            O nome da classe para a qual deve-se obter o logger
     * @return A instância de Logger que se refere à classe informada
     */
    public static Logger getLogger(final String className) {
        // Each call creates a new writer of whatever class is registered at that moment. Loggers
        // already created, including static fields, keep their old writer, so register before
        // those classes load.
        LogWriter logWriter = null;
        try {
            logWriter = (LogWriter) _logImpl.newInstance();
            logWriter.setClassName(className);
        } catch (final ClassCastException exc) {
            throw new RuntimeException("A classe " + _logImpl.getName()
                    + " não é filha de br.com.torririo.caf.log.LogWriter");
        } catch (final Exception exc) {
            // Covers a missing public no-argument constructor and failures in setClassName. The
            // cause is not kept.
            throw new RuntimeException("Erro ao criar nova instância de "
                    + _logImpl.getName());
        }
        return new Logger(logWriter);
    }

    /**
     * Registra uma mensagem de debug no log.
     *
     * @param message A mensagem a ser logada
     */
    public void debug(final Object message) {
        _logWriter.debug(message);
    }

    /**
     * Registra uma mensagem de debug e uma exceção.
     *
     * @param message A mensagem de debug a ser registrada
     * @param t A exceção a ser registrada
     */
    public void debug(final Object message, final Throwable t) {
        _logWriter.debug(message, t);
    }

    /**
     * Indica se o nível de log indicado é de debug. Geralmente é usado para
     * enviar algum volume de dados/parâmetros ao log que não precisa ser
     * registrado em ambiente de produção.
     *
     * @return .../  true se o nível de log for debug, false caso contrário
     */
    public boolean isDebugEnabled() {
        return _logWriter.isDebugEnabled();
    }

    /**
     * Registra uma mensagem de erro no log.
     *
     * @param message A mensagem de erro a ser registrada
     */
    public void error(final Object message) {
        _logWriter.error(message);
    }

    /**
     * Registra uma mensagem de erro e uma exceção.
     *
     * @param message A mensagem de erro a ser registrada
     * @param t A exceção a ser registrada
     */
    public void error(final Object message, final Throwable t) {
        _logWriter.error(message, t);
    }

    /**
     * Utilizado para registrar alguma informação relevante para a execução da
     * aplicação no log.
     *
     * @param message A mensagem geral a ser registrada
     */
    public void info(final Object message) {
        _logWriter.info(message);
    }

    /**
     * Indica se o nível de log indicado é INFO. Geralmente é usado para enviar
     * alguma mensagem resumida ao log ao contrário do nível DEBUG que possui
     * uma quantidade maior de mensagens.
     *
     * @return .../  true se o nível de log for INFO, false caso contrário
     */
    public boolean isInfoEnabled() {
        return _logWriter.isInfoEnabled();
    }
}
