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
 * Read-only mapping of VIEW_ASSOCIACAO_USUARIO_ORG with property access, because the annotations
 * sit on getters.
 */
@Entity
@Table(name = "VIEW_ASSOCIACAO_USUARIO_ORG")
public class ViewAssociacaoUsuarioOrgHBTO  implements IHibernateTO, ITransferObject{

	private String codLogin;
	private Long codDominio;
	private String nomDominio;
	
	private TSecDominioHBTO pai;
	
	private String pk;
	
	private String identificadorRegistro;

	/**
	 * Returns the codDominio.
	 * @return Long
	 */
	@Column(name = "COD_DOMINIO")
	public Long getCodDominio() {
		return codDominio;
	}

	/**
	 * Returns the codLogin.
	 * @return String
	 */
	@Column(name = "COD_LOGIN")
	public String getCodLogin() {
		return codLogin;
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
		// Always null. setObjVersion discards its argument, so no optimistic locking applies.
		return null;
	}
	
	/**
	 * Returns the pai.
	 * @return TSecDominioHBTO
	 */
	@OneToOne(targetEntity = TSecDominioHBTO.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "COD_DOMINIO_PAI")
	public TSecDominioHBTO getPai() {
		// Fetched eagerly through COD_DOMINIO_PAI together with every row. A null column leaves
		// pai null.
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
	 * Sets the codLogin.
	 * @param codLogin The codLogin to set
	 */
	@SuppressWarnings("javadoc")
	public void setCodLogin(String codLogin) {
		this.codLogin = codLogin;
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
	 * @param pTSecDominioHBTO The pai to set
	 */
	@SuppressWarnings("javadoc")
	public void setPai(TSecDominioHBTO pTSecDominioHBTO) {
		this.pai = pTSecDominioHBTO;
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
