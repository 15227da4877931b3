/*
 * Composite key of a profile id and a permission id, used as the id class of
 * TSecPerfilPermissaoHBTO, whose getId builds a new instance from its own two fields. The equals
 * and hashCode methods compare both fields with null-safe logic, so two key objects holding the
 * same values count as the same key.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import java.io.Serializable;

import javax.persistence.Column;

public class TSecPerfilPermissaoHBTOId implements Serializable {

	@Column(name = "IDE_PERFIL")
	private Long idePerfil;

	@Column(name = "IDE_PERMISSAO")
	private Long idePermissao;

	public TSecPerfilPermissaoHBTOId() {
	}

	/**
	 * @param idePerfil
	 * @param idePermissao
	 */
	public TSecPerfilPermissaoHBTOId(Long idePerfil, Long idePermissao) {
		super();
		this.idePerfil = idePerfil;
		this.idePermissao = idePermissao;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other)) {
			return true;
		}
		if ((other == null)) {
			return false;
		}
		if (!(other instanceof TSecPerfilPermissaoHBTOId)) {
			return false;
		}
		final TSecPerfilPermissaoHBTOId castOther = (TSecPerfilPermissaoHBTOId) other;

		// Each field matches when both values are null, or when both are non-null and equal by
		// value.
		return (((this.getIdePerfil() == castOther.getIdePerfil()) || (this
				.getIdePerfil() != null && castOther.getIdePerfil() != null && this
				.getIdePerfil().equals(castOther.getIdePerfil()))) && ((this
				.getIdePermissao() == castOther.getIdePermissao()) || (this
				.getIdePermissao() != null
				&& castOther.getIdePermissao() != null && this
				.getIdePermissao().equals(castOther.getIdePermissao()))));
	}

	/**
	 * @return the idePerfil
	 */
	public Long getIdePerfil() {
		return idePerfil;
	}

	/**
	 * @return the idePermissao
	 */
	public Long getIdePermissao() {
		return idePermissao;
	}

	@Override
	public int hashCode() {
		// A null field adds 0 to the hash. For the key (1, 2), the result is 17*37+1 = 630, then
		// 630*37+2 = 23312.
		int result = 17;

		result = 37 * result
				+ (getIdePerfil() == null ? 0 : this.getIdePerfil().hashCode());
		result = 37
				* result
				+ (getIdePermissao() == null ? 0 : this.getIdePermissao()
						.hashCode());
		return result;
	}

	/**
	 * @param idePerfil
	 *            the idePerfil to set
	 */
	public void setIdePerfil(Long idePerfil) {
		this.idePerfil = idePerfil;
	}

	/**
	 * @param idePermissao
	 *            the idePermissao to set
	 */
	public void setIdePermissao(Long idePermissao) {
		this.idePermissao = idePermissao;
	}

}
