package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@IdClass(TSecPerfilPermissaoHBTOId.class)
@Table(name = "T_SEC_PERFIL_PERMISSAO")
public class TSecPerfilPermissaoHBTO implements IHibernateTO {

	@Id
	private Long idePerfil;

	@Id
	private Long idePermissao;

	/**
	 * Not mapped. It holds the key last given to the constructor or setId, which also fill the two
	 * key fields.
	 */
	@Transient
	private TSecPerfilPermissaoHBTOId id;

	public TSecPerfilPermissaoHBTO() {
	}

	public TSecPerfilPermissaoHBTO(TSecPerfilPermissaoHBTOId id) {
		super();
		setId(id);
	}

	public TSecPerfilPermissaoHBTOId getId() {
		return new TSecPerfilPermissaoHBTOId(idePerfil, idePermissao);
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

	@Transient
	public Integer getObjVersion() {
		// No version column, so no optimistic locking.
		return null;
	}

	public void setId(Object pObj) {
		setId((TSecPerfilPermissaoHBTOId) pObj);
	}

	public void setId(TSecPerfilPermissaoHBTOId id) {
		this.id = id;
		this.idePerfil = id.getIdePerfil();
		this.idePermissao = id.getIdePermissao();
	}

	/**
	 * @param pIdePerfil
	 *            the idePerfil to set
	 */
	public void setIdePerfil(Long pIdePerfil) {
		this.idePerfil = pIdePerfil;
	}

	/**
	 * @param pIdePermissao
	 *            the idePermissao to set
	 */
	public void setIdePermissao(Long pIdePermissao) {
		this.idePermissao = pIdePermissao;
	}

	public void setObjVersion(Integer pObjVersion) {
		// nada aqui
	}

}
