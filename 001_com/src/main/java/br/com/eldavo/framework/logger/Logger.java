package br.com.eldavo.framework.logger;

/**
 * Logger do framework sobre o log4j: cada mensagem leva a etiqueta da categoria
 * (ex.: "# - CTRL_USU - #") à frente do texto.
 */
public class Logger {

	private final org.apache.log4j.Logger log;
	private final String tag;

	private Logger(Class<?> classe, String tag) {
		this.log = org.apache.log4j.Logger.getLogger(classe);
		this.tag = tag == null ? "" : tag + " ";
	}

	public static Logger getLogger(Class<?> classe, String tag) {
		return new Logger(classe, tag);
	}

	public boolean isDebugEnabled() {
		return log.isDebugEnabled();
	}

	public boolean isInfoEnabled() {
		return log.isInfoEnabled();
	}

	public void debug(CharSequence msg) {
		log.debug(tag + msg);
	}

	public void info(CharSequence msg) {
		log.info(tag + msg);
	}

	public void error(CharSequence msg) {
		log.error(tag + msg);
	}

	public void error(CharSequence msg, Throwable t) {
		log.error(tag + msg, t);
	}
}
