package br.com.torririo.caf.security;

public class CBDPasswordValidator implements PasswordValidator {

	/**
	 * Verifica se a senha é diferente do login do usuário, sem diferenciar maiúsculas de minúsculas.
	 * 
	 * @access public
	 * @param String pPassword		Senha do usuário
	 * @param String pLogin		Login do usuário
	 * @return boolean				Retorna verdadeiro se a senha for diferente do login
	 */
	public boolean validate(String pPassword, String pLogin) {
		// Case is ignored, so password "Admin" with login "admin" fails. A null login throws
		// NullPointerException, but a null password just counts as different.
		boolean isPasswordAndLoginDifferent = !pLogin.equalsIgnoreCase(pPassword);
		return isPasswordAndLoginDifferent;
	}

}
