package br.com.eldavo.framework.ctrlusu.dao.bean;

import java.io.Serializable;

import javax.persistence.Column;

/**
 * Chave Primaria Composta do objeto.
 *
 */
public class SynPerfilDominioHBTOId implements Serializable{
	
	@Column(name = "COD_DOMINIO")
	private Long codDominio;
	
	@Column(name = "IDE_PERFIL")
	private Long idePerfil;

	public Long getCodDominio() {
		return codDominio;
	}

	public Long getIdePerfil() {
		return idePerfil;
	}

	/**
	 * @param codDominio the codDominio to set
	 */
	public void setCodDominio(Long codDominio) {
		this.codDominio = codDominio;
	}

	/**
	 * @param idePerfil the idePerfil to set
	 */
	public void setIdePerfil(Long idePerfil) {
		this.idePerfil = idePerfil;
	}

}
