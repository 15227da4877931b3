package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "VIEW_ASSOCIACAO_ORG_PAPEIS")
public class ViewAssociacaoOrgPapeisHBTO implements IHibernateTO, ITransferObject{

	private Long codDominio;
	private Long idePerfil;
	private String nomPerfil;
	
	private String pk;
	
	private String identificadorRegistro;
	
	private String tipo;
	
	private String strIndAtivo;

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
		// Returns the same value as pk, the @Id. It is @Transient so that it is not mapped a
		// second time as its own column.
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
	 * @return the nomPerfil
	 */
	@Column(name = "NOM_PERFIL")
	public String getNomPerfil() {
		return nomPerfil;
	}

	/**
	 * @see br.com.eldavo.framework.service.ITransferObject#getObjVersion()
	 */
	@Transient
	public Integer getObjVersion() {
		// There is no version column, so this is always null. setObjVersion discards its argument,
		// so no optimistic locking applies to these rows.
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
	 * @return the strIndAtivo
	 */
	@Column(name = "STR_IND_ATIVO")
	public String getStrIndAtivo() {
		return strIndAtivo;
	}

	/**
	 * @return the tipo
	 */
	@Column(name = "TIPO")
	public String getTipo() {
		return tipo;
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
	 * @param idePerfil The idePerfil to set
	 */
	@SuppressWarnings("javadoc")
	public void setIdePerfil(Long idePerfil) {
		this.idePerfil = idePerfil;
	}

	/**
	 * @param nomPerfil the nomPerfil to set
	 */
	@SuppressWarnings("javadoc")
	public void setNomPerfil(String nomPerfil) {
		this.nomPerfil = nomPerfil;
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

	/**
	 * @param pStrIndAtivo the strIndAtivo to set
	 */
	@SuppressWarnings("javadoc")
	public void setStrIndAtivo(String pStrIndAtivo) {
		this.strIndAtivo = pStrIndAtivo;
	}

	/**
	 * @param pTipo the tipo to set
	 */
	@SuppressWarnings("javadoc")
	public void setTipo(String pTipo) {
		this.tipo = pTipo;
	}
}
