/*
 * Holds the two-part composite key, domain code plus profile id, that SynPerfilDominioHBTO names
 * as its IdClass. equals and hashCode both compare the two fields, so keys with the same values
 * match in sets and maps.
 */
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SynPerfilDominioHBTOId)) {
			return false;
		}
		SynPerfilDominioHBTOId other = (SynPerfilDominioHBTOId) obj;
		// A null field matches only a null field on the other key, and a non-null one is compared
		// by value.
		return (codDominio == null ? other.codDominio == null : codDominio.equals(other.codDominio))
			&& (idePerfil == null ? other.idePerfil == null : idePerfil.equals(other.idePerfil));
	}

	@Override
	public int hashCode() {
		int result = 17;
		// A null field adds 0, so keys that equals treats as equal also get the same hash.
		result = 31 * result + (codDominio == null ? 0 : codDominio.hashCode());
		result = 31 * result + (idePerfil == null ? 0 : idePerfil.hashCode());
		return result;
	}

}
