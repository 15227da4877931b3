package br.com.torririo.caf.security;

import java.security.SecureRandom;

/**
 * Utilitários do módulo de segurança.
 */
public class Utils {

	/** Caracteres das senhas geradas (sem os que se confundem: l, 1, I, O, 0). */
	private static final String CARACTERES = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	/** Tamanho das senhas geradas. */
	private static final int TAMANHO_SENHA = 8;

	private static final SecureRandom _random = new SecureRandom();

	/**
	 * Gera uma nova senha aleatória.
	 * 
	 * @return a senha gerada
	 */
	public static String generatePassword() {
		StringBuffer senha = new StringBuffer(TAMANHO_SENHA);
		for (int i = 0; i < TAMANHO_SENHA; i++) {
			senha.append(CARACTERES.charAt(_random.nextInt(CARACTERES.length())));
		}
		return senha.toString();
	}
}
