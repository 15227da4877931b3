package br.com.eldavo.framework.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import br.com.eldavo.framework.exception.ConfiguracaoException;

/**
 * Parâmetros do framework, lidos uma vez do arquivo fwsynchro.properties na raiz do classpath.
 */
public class Config {

	public static final String ARQUIVO = "fwsynchro.properties";

	private static final Config instance = new Config();

	private final Properties parametros = new Properties();

	private Config() {
		InputStream in = Config.class.getClassLoader().getResourceAsStream(ARQUIVO);
		if (in == null) {
			throw new ConfiguracaoException("Arquivo " + ARQUIVO + " não encontrado no classpath.");
		}
		try {
			parametros.load(in);
			in.close();
		} catch (IOException e) {
			throw new ConfiguracaoException("Erro ao ler " + ARQUIVO, e);
		}
	}

	public static Config getInstance() {
		return instance;
	}

	/** @return o valor do parâmetro, ou null se ausente. */
	public String buscarParametro(String chave) {
		return parametros.getProperty(chave);
	}
}
