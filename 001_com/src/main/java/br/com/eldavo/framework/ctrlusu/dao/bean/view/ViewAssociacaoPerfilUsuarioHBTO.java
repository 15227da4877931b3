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
 * Read-only mapping of VIEW_ASSOCIACAO_PERFIL_USUARIO with property access, because the
 * annotations sit on getters. Hibernate fills it through the setters, so each getter and setter
 * pair must stay matched.
 */
@Entity
@Table(name = "VIEW_ASSOCIACAO_PERFIL_USUARIO")
public class ViewAssociacaoPerfilUsuarioHBTO  implements IHibernateTO, ITransferObject{

	private String codLogin;
	private Long codDominio;

	private String nomPerfil;

	private String pk;

	private String identificadorRegistro;

	private Long idePerfil;

	private String nomDominio;

	private String nomUsuario;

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
		// Returns the same value as pk, which is the @Id. @Transient keeps it out of the column
		// mapping.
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
	 * @return the nomPerfil
	 */
	@Column(name = "NOM_PERFIL")
	public String getNomPerfil() {
		return nomPerfil;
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
		// Always null. setObjVersion discards its argument, so these rows are never
		// version-checked.
		return null;
	}

	/**
	 * Returns the pai.
	 * @return TSecDominioHBTO
	 */
	@OneToOne(targetEntity = TSecDominioHBTO.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "COD_DOMINIO_PAI")
	public TSecDominioHBTO getPai() {
		// Loaded eagerly through COD_DOMINIO_PAI whenever a row is read, so every query over this
		// view also fetches the parent. A null column leaves pai null.
		return pai;
	}

	/**
	 * Returns the pk.
	 * @return String
	 */
	@Id
	@Column(name = "PK")
	public String getPk() {
		// Rows are identified by this string, so each row of the view needs a distinct PK. Rows
		// sharing a value resolve to one entity within a session.
		return pk;
	}
	/**
	 * Sets the codDominio.
	 * @param pCodDominio The codDominio to set
	 */
	@SuppressWarnings("javadoc")
	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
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
		// A non-String argument throws ClassCastException. null is accepted and clears pk.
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
	 * @param pIdePerfil The idePerfil to set
	 */
	@SuppressWarnings("javadoc")
	public void setIdePerfil(Long pIdePerfil) {
		this.idePerfil = pIdePerfil;
	}

	/**
	 * Sets the nomDominio.
	 * @param pNomDominio The nomDominio to set
	 */
	@SuppressWarnings("javadoc")
	public void setNomDominio(String pNomDominio) {
		this.nomDominio = pNomDominio;
	}

	/**
	 * @param nomPerfil the nomPerfil to set
	 */
	@SuppressWarnings("javadoc")
	public void setNomPerfil(String nomPerfil) {
		this.nomPerfil = nomPerfil;
	}

	/**
	 * Sets the nomUsuario.
	 * @param pNomUsuario The nomUsuario to set
	 */
	@SuppressWarnings("javadoc")
	public void setNomUsuario(String pNomUsuario) {
		this.nomUsuario = pNomUsuario;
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
