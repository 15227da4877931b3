/*
 * Carries a login code and password for authentication, with the login code required and stored
 * lower-cased. Equality and hash code use only the login code, so the password never affects
 * comparison.
 */
package br.com.eldavo.framework.ctrlusu.integration.dto;

import br.com.eldavo.framework.commons.data.Validator;

public class UsuarioAutenticacaoDTO {

	private String codLogin;
	private String senha;

	public UsuarioAutenticacaoDTO(final String pCodLogin, final String pSenha)
	{

		if (Validator.isBlankOrNull(pCodLogin))
		{
			throw new IllegalArgumentException("Campo CodLogin não pode ser null.");
		}
		// Lower-casing makes "Maria" and "maria" the same login, which equals and hashCode then
		// rely on.
		this.codLogin = pCodLogin.toLowerCase();
		this.senha = pSenha;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (this.getClass() != obj.getClass())
		{
			return false;
		}
		final UsuarioAutenticacaoDTO other = (UsuarioAutenticacaoDTO) obj;
		if (this.codLogin == null)
		{
			if (other.codLogin != null)
			{
				return false;
			}
		}
		else if (!this.codLogin.equals(other.codLogin))
		{
			return false;
		}
		return true;
	}

	public String getCodLogin()
	{
		return this.codLogin;
	}

	public String getSenha()
	{
		return this.senha;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Agrees with equals: two objects with the same lower-cased login get the same hash
		// whatever their passwords.
		result = prime * result + ((this.codLogin == null) ? 0 : this.codLogin.hashCode());
		return result;
	}

}
