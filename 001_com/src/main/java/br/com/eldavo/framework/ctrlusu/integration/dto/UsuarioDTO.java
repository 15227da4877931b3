/*
 * Holds a user's registration data. Login, name and e-mail are required at construction, while
 * documents, parents' names, birth date and indicator fields stay null until their setters are
 * called. Identity is the pair of lower-cased login and e-mail, used the same way by equals and
 * hashCode.
 */
package br.com.eldavo.framework.ctrlusu.integration.dto;

import br.com.eldavo.framework.commons.data.Validator;

import java.sql.Timestamp;


public class UsuarioDTO {

	private String indRecebeEmail;
	private String rg;
	private String cpf;
	private Timestamp dtNascimento;
	private String nomeMae;
	private String nomePai;
	private String codLogin;
	private String nomUsuario;
	private String txtEmail;
	private String indBloqueado;

	public UsuarioDTO(final String pCodLogin, final String pNome, final String pEmail)
	{
		// Checks run in the order login, name, e-mail, so when several fields are blank only the
		// first one's message is reported.
		if (Validator.isBlankOrNull(pCodLogin))
		{
			throw new IllegalArgumentException("Campo CodLogin não pode ser null.");
		}
		if (Validator.isBlankOrNull(pNome))
		{
			throw new IllegalArgumentException("Campo Nome não pode ser null.");
		}
		if (Validator.isBlankOrNull(pEmail))
		{
			throw new IllegalArgumentException("Campo Email não pode ser null.");
		}

		// Only the login is lower-cased; name and e-mail keep their case.
		this.codLogin = pCodLogin.toLowerCase();
		this.nomUsuario = pNome;
		this.txtEmail = pEmail;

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
		final UsuarioDTO other = (UsuarioDTO) obj;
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
		if (this.txtEmail == null)
		{
			if (other.txtEmail != null)
			{
				return false;
			}
		}
		else if (!this.txtEmail.equals(other.txtEmail))
		{
			return false;
		}
		return true;
	}

	public String getCodLogin()
	{
		return this.codLogin;
	}

	public String getCpf()
	{
		return this.cpf;
	}

	public Timestamp getDtNascimento()
	{
		return this.dtNascimento;
	}

	public String getIndBloqueado()
	{
		return this.indBloqueado;
	}

	public String getIndRecebeEmail()
	{
		return this.indRecebeEmail;
	}

	public String getNomeMae()
	{
		return this.nomeMae;
	}

	public String getNomePai()
	{
		return this.nomePai;
	}

	public String getNomUsuario()
	{
		return this.nomUsuario;
	}

	public String getRg()
	{
		return this.rg;
	}

	public String getTxtEmail()
	{
		return this.txtEmail;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// The result is 31*(31 + login hash) + e-mail hash, which agrees with equals because it
		// uses the same two fields.
		result = prime * result + ((this.codLogin == null) ? 0 : this.codLogin.hashCode());
		result = prime * result + ((this.txtEmail == null) ? 0 : this.txtEmail.hashCode());
		return result;
	}

	public void setCpf(final String pCpf)
	{
		this.cpf = pCpf;
	}

	public void setDtNascimento(final Timestamp pDtNascimento)
	{
		this.dtNascimento = pDtNascimento;
	}

	/**
	 * No format is checked for indicator values; any string, including null, is stored as given.
	 */
	public void setIndBloqueado(final String pIndBloqueado)
	{
		this.indBloqueado = pIndBloqueado;
	}

	public void setIndRecebeEmail(final String pIndRecebeEmail)
	{
		this.indRecebeEmail = pIndRecebeEmail;
	}

	public void setNomeMae(final String pNomeMae)
	{
		this.nomeMae = pNomeMae;
	}

	public void setNomePai(final String pNomePai)
	{
		this.nomePai = pNomePai;
	}

	public void setRg(final String pRg)
	{
		this.rg = pRg;
	}

}
