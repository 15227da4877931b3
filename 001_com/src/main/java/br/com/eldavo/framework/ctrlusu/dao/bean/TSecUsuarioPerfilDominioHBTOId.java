/*
 * Composite key for the profile, domain and login entity. It is a Serializable holder of
 * IDE_PERFIL, COD_DOMINIO and COD_LOGIN with value-based equals and hashCode, so keys built
 * separately from the same three values are interchangeable in lookups and in hash-based
 * collections.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import java.io.Serializable;

import javax.persistence.Column;

public class TSecUsuarioPerfilDominioHBTOId implements Serializable {
    
    @Column(name = "IDE_PERFIL")
    private Long idePerfil;
    @Column(name = "COD_DOMINIO")
    private Long codDominio;
    @Column(name = "COD_LOGIN")
    private String codLogin;

    public boolean equals(Object other) {
	if (this == other) {
	    return true;
	}
	if (other == null) {
	    return false;
	}
	if (!(other instanceof TSecUsuarioPerfilDominioHBTOId)) {
	    return false;
	}
	TSecUsuarioPerfilDominioHBTOId castOther = (TSecUsuarioPerfilDominioHBTOId) other;

	// All three parts must match, and each part matches when both sides are null, are the same
	// instance, or are equal by equals. A null on only one side never matches.
	return ((this.getIdePerfil() == castOther.getIdePerfil()) || (this.getIdePerfil() != null && castOther.getIdePerfil() != null && this.getIdePerfil().equals(castOther.getIdePerfil())))
		&& ((this.getCodDominio() == castOther.getCodDominio()) || (this.getCodDominio() != null && castOther.getCodDominio() != null && this.getCodDominio().equals(
			castOther.getCodDominio()))) && ((this.getCodLogin() == castOther.getCodLogin()) || (this.getCodLogin() != null && castOther.getCodLogin() != null && this.getCodLogin()
				.equals(castOther.getCodLogin())));
    }

    public Long getCodDominio() {
	return this.codDominio;
    }

    public String getCodLogin() {
	return this.codLogin;
    }

    public Long getIdePerfil() {
	return this.idePerfil;
    }

    @Override
    public int hashCode() {
	// Combines the parts in key order, counting null as 0. For example, with idePerfil 1 and the
	// other parts null, the steps give 37*17+1 = 630, then 37*630 = 23310, then 37*23310 = 862470.
	int result = 17;
	result = 37 * result + (getIdePerfil() == null ? 0 : this.getIdePerfil().hashCode());
	result = 37 * result + (getCodDominio() == null ? 0 : this.getCodDominio().hashCode());
	result = 37 * result + (getCodLogin() == null ? 0 : this.getCodLogin().hashCode());
	return result;
    }

    public void setCodDominio(Long codDominio) {
	this.codDominio = codDominio;
    }

    public void setCodLogin(String codLogin) {
	this.codLogin = codLogin;
    }

    public void setIdePerfil(Long idePerfil) {
	this.idePerfil = idePerfil;
    }
}
