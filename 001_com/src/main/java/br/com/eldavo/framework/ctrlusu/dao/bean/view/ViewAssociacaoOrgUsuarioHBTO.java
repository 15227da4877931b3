package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Read-only mapping of VIEW_ASSOCIACAO_ORG_USUARIO. The annotations sit on getters, so Hibernate
 * uses property access and needs each getter and setter pair below.
 */
@Entity
@Table(name = "VIEW_ASSOCIACAO_ORG_USUARIO")
public class ViewAssociacaoOrgUsuarioHBTO  implements IHibernateTO, ITransferObject{

	private String codLogin;
	private Long codDominio;
	private String nomUsuario;
	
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
		// Returns the same value as pk, which is the @Id. @Transient keeps it from being mapped
		// twice.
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
	 * Returns the nomUsuario.
	 * @return String
	 */
	@Column(name = "NOM_USUARIO")
	public String getNomUsuario() {
		return nomUsuario;
	}

	/**
	 * @see br.com.eldavo.framework.service.ITransferObject#getObjVersion()
	 */
	@Transient
	public Integer getObjVersion() {
		// Always null. setObjVersion ignores its argument, so these rows carry no version for
		// optimistic locking.
		return null;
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
		// A non-String argument throws ClassCastException. null clears pk.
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
	 * Sets the nomUsuario.
	 * @param nomUsuario The nomUsuario to set
	 */
	@SuppressWarnings("javadoc")
	public void setNomUsuario(String nomUsuario) {
		this.nomUsuario = nomUsuario;
	}

	/**
	 * @see br.com.eldavo.framework.service.ITransferObject#setObjVersion(java.lang.Integer)
	 */
	public void setObjVersion(Integer pObjVersion) {
		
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
