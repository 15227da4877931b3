package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Read-only mapping of VIEW_ASSOCIACAO_PAPEIS_ORG with property access, because the annotations
 * sit on getters.
 */
@Entity
@Table(name = "VIEW_ASSOCIACAO_PAPEIS_ORG")
public class ViewAssociacaoPapeisOrgHBTO  implements IHibernateTO, ITransferObject{

	private String nomDominio;
	private Long codDominio;
	private Long idePerfil;
	
	private String pk;
	
	private String identificadorRegistro;
	
	private TSecDominioHBTO pai;


	/**
	 * Returns the codDominio.
	 * @return Long
	 */
	@Column(name = "COD_DOMINIO")
	public Long getCodDominio() {
		return codDominio;
	}

	/**
	 * 
	 * @see br.com.eldavo.framework.service.ITransferObject#getId()
	 */
	@Transient
	public Object getId() {
		return pk; 
	}

	/**
	 * Returns the identificadorRegistro.
	 * @return String
	 */
	@Column(name = "IDENTIFICADOR_REGISTRO")
	public String getIdentificadorRegistro() {
		return identificadorRegistro;
	}


	/**
	 * Returns the idePerfil.
	 * @return Long
	 */
	@Column(name = "IDE_PERFIL")
	public Long getIdePerfil() {
		return idePerfil;
	}

	/**
	 * Returns the nomDominio.
	 * @return String
	 */
	@Column(name = "NOM_DOMINIO")
	public String getNomDominio() {
		return nomDominio;
	}

	/**
	 * @see br.com.eldavo.framework.service.ITransferObject#getObjVersion()
	 */
	@Transient
	public Integer getObjVersion() {
		// Always null. setObjVersion ignores its argument, so no optimistic locking applies.
		return null;
	}

	/**
	 * Returns the pai.
	 * @return TSecDominioHBTO
	 */
	@OneToOne(targetEntity = TSecDominioHBTO.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "COD_DOMINIO_PAI")
	public TSecDominioHBTO getPai() {
		// Loaded eagerly with each row through COD_DOMINIO_PAI, adding a join or extra select per
		// row. A null column leaves pai null.
		return pai;
	}

	/**
	 * Returns the pk.
	 * @return String
	 */
	@Id
	@Column(name = "PK")
	public String getPk() {
		return pk;
	}

	/**
	 * Sets the codDominio.
	 * @param codDominio The codDominio to set
	 */
	@SuppressWarnings("javadoc")
	public void setCodDominio(Long codDominio) {
		this.codDominio = codDominio;
	}

	/**
	 * @see br.com.eldavo.framework.service.ITransferObject#setId(java.lang.Object)
	 */
	public void setId(Object pObj) {
		// A non-String argument throws ClassCastException.
		this.pk = (String)pObj;	
	}

	/**
	 * Sets the identificadorRegistro.
	 * @param identificadorRegistro The identificadorRegistro to set
	 */
	@SuppressWarnings("javadoc")
	public void setIdentificadorRegistro(String identificadorRegistro) {
		this.identificadorRegistro = identificadorRegistro;
	}

	/**
	 * Sets the idePerfil.
	 * @param idePerfil The idePerfil to set
	 */
	@SuppressWarnings("javadoc")
	public void setIdePerfil(Long idePerfil) {
		this.idePerfil = idePerfil;
	}

	/**
	 * Sets the nomDominio.
	 * @param nomDominio The nomDominio to set
	 */
	@SuppressWarnings("javadoc")
	public void setNomDominio(String nomDominio) {
		this.nomDominio = nomDominio;
	}

	/**
	 * @see br.com.eldavo.framework.service.ITransferObject#setObjVersion(java.lang.Integer)
	 */
	public void setObjVersion(Integer pObjVersion) {
		
	}

	/**
	 * Sets the pai.
	 * @param pPai The pai to set
	 */
	@SuppressWarnings("javadoc")
	public void setPai(TSecDominioHBTO pPai) {
		this.pai = pPai;
	}

	/**
	 * Sets the pk.
	 * @param pk The pk to set
	 */
	@SuppressWarnings("javadoc")
	public void setPk(String pk) {
		this.pk = pk;
	}
}
