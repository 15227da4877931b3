/*
 * Composite key for the domain and login entity. It holds COD_DOMINIO and COD_LOGIN and defines
 * value equality, so two key objects built separately with the same pair identify the same row.
 * JPA requires an id class like this to be Serializable.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import java.io.Serializable;

import javax.persistence.Column;

public class TSecUsuarioDominioHBTOId implements Serializable {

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

	if (!(other instanceof TSecUsuarioDominioHBTOId)) {
	    return false;
	}

	TSecUsuarioDominioHBTOId castOther = (TSecUsuarioDominioHBTOId) other;

	// Each part matches when both sides are null, are the same instance, or are equal by equals,
	// and both parts must match.
	return ((this.getCodDominio() == castOther.getCodDominio()) || (this.getCodDominio() != null && castOther.getCodDominio() != null && this
		.getCodDominio().equals(castOther.getCodDominio())))
		&& ((this.getCodLogin() == castOther.getCodLogin()) || (this.getCodLogin() != null && castOther.getCodLogin() != null && this
			.getCodLogin().equals(castOther.getCodLogin())));
    }

    public Long getCodDominio() {
	return this.codDominio;
    }

    public String getCodLogin() {
	return this.codLogin;
    }

    @Override
    public int hashCode() {
	// Mixes the parts with 17 and 37, counting null as 0 to stay consistent with equals. For
	// example, when both parts are null the steps give 37*17 = 629, then 37*629 = 23273.
	int result = 17;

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
}
