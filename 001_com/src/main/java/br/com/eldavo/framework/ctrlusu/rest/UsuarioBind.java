/*
 * Exposes a UsuarioTO as the JAXB root element "usuario" by delegating each getter to the wrapped
 * object. Some fields are renamed on output: getTxtEmail becomes "email", getNomUsuario becomes
 * "nome" and getCodDominioMantenedor becomes "dominioMantenedor".
 */
package br.com.eldavo.framework.ctrlusu.rest;

import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "usuario")
public class UsuarioBind {
	
	/**
	 * No setter exists, so the wrapped object is fixed at construction. Its values are read at
	 * each getter call.
	 */
	private UsuarioTO usuarioTO;

	/**
	 * This constructor leaves usuarioTO null, and every getter dereferences it, so only instances
	 * built with a UsuarioTO can be read.
	 */
	public UsuarioBind() {
		super();
	}

	public UsuarioBind(UsuarioTO pUsuarioTO) {
		this.usuarioTO = pUsuarioTO;
	}
	
	@XmlElement(name = "dominioMantenedor")
	public Long getCodDominioMantenedor() {
		return usuarioTO.getCodDominioMantenedor();
	}

	@XmlElement(name = "codigoLogin")
	public String getCodLogin() {
		return usuarioTO.getCodLogin();
	}

	@XmlElement(name = "cpf")
	public String getCpf() {
		return usuarioTO.getCpf();
	}

	@XmlElement(name = "email")
	public String getEmail() {
		return usuarioTO.getTxtEmail();
	}

	@XmlElement(name = "indBloqueado")
	public String getIndBloqueado() {
		return usuarioTO.getIndBloqueado();
	}

	@XmlElement(name = "indRecebeEmail")
	public String getIndRecebeEmail() {
		return usuarioTO.getIndRecebeEmail();
	}

	@XmlElement(name = "nomeMae")
	public String getNomeMae() {
		return usuarioTO.getNomeMae();
	}

	@XmlElement(name = "nomePai")
	public String getNomePai() {
		return usuarioTO.getNomePai();
	}

	@XmlElement(name = "nome")
	public String getNomUsuario() {
		return usuarioTO.getNomUsuario();
	}

	@XmlElement(name = "numTentativaLogin")
	public Integer getNumTentativaLogin() {
		return usuarioTO.getNumTentativaLogin();
	}

	@XmlElement(name = "rg")
	public String getRg() {
		return usuarioTO.getRg();
	}

	@XmlElement(name = "usuInclusao")
	public String getUsuInclusao() {
		return usuarioTO.getUsuInclusao();
	}

	@XmlElement(name = "usuUltAlteracao")
	public String getUsuUltAlteracao() {
		return usuarioTO.getUsuUltAlteracao();
	}
}
