package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * Java Bean que representa a view VIEW_T_SEC_PERFIL.
 */
@Entity
@Table(name = "VIEW_T_SEC_PERFIL")
public class ViewTSecPerfilHBTO implements IHibernateTO, ITransferObject {
	/**
	 * Mappings sit on the getters, so JPA uses property access. It reads and writes each mapped
	 * value through its getter and setter, so every mapped getter needs a matching setter, and a
	 * new field without an annotated getter is never loaded.
	 */
	private Long codDominio;
	private Long codDominioMantenedor;
	private Long idePerfil;
	private String nomPerfil;
	private String descricao;
	private String indAtivo;
	private Timestamp dtInclusao;
	private String usuInclusao;
	private Timestamp dtUltAlteracao;
	private String usuUltAlteracao;
	private String pk;
	private String identificadorRegistro;
	private String strIndAtivo;
	private Integer objVersion;
	private String strTipo;
	private String tipo;
	
	private String resumoDescricao;
	
	private String dominioMantenedor;

	@Column(name = "COD_DOMINIO")
	public Long getCodDominio() {
		return codDominio;
	}

	@Column(name = "COD_DOMINIO_MANTENEDOR")
	public Long getCodDominioMantenedor() {
		return codDominioMantenedor;
	}

	@Column(name = "DESCRICAO")
	public String getDescricao() {
		return descricao;
	}
	
	@Column(name = "DOMINIO_MANTENEDOR")
	public String getDominioMantenedor() {
		return dominioMantenedor;
	}

	@Column(name = "DT_INCLUSAO")
	public Timestamp getDtInclusao() {
		return dtInclusao;
	}

	@Column(name = "DT_ULT_ALTERACAO")
	public Timestamp getDtUltAlteracao() {
		return dtUltAlteracao;
	}
	
	/**
	 * Transient so the key column is mapped only once. This goes through getPk, so anything that
	 * changes what getPk returns also changes the identifier seen here.
	 */
	@Transient
	public Object getId() {
		return getPk();
	}

	@Column(name = "IDENTIFICADOR_REGISTRO")
	public String getIdentificadorRegistro() {
		return identificadorRegistro;
	}

	@Column(name = "IDE_PERFIL")
	public Long getIdePerfil() {
		return idePerfil;
	}

	@Column(name = "IND_ATIVO")
	public String getIndAtivo() {
		return indAtivo;
	}

	@Column(name = "NOM_PERFIL")
	public String getNomPerfil() {
		return nomPerfil;
	}

	/**
	 * JPA checks and advances this value on update and rejects a write whose version no longer
	 * matches the row.
	 */
	@Version
	@Column(name = "OBJ_VERSION")
	public Integer getObjVersion() {
		return objVersion;
	}

	/**
	 * JPA identifies entities by this value. Within one persistence context, view rows that share
	 * a PK come back as the same instance, so the view must yield a distinct PK per row.
	 */
	@Id @Column(name="PK")
	public String getPk() {
		return pk;
	}

	@Column(name="RESUMO_DESCRICAO")
	public String getResumoDescricao() {
		return resumoDescricao;
	}

	@Column(name="STR_IND_ATIVO")
	public String getStrIndAtivo() {
		return strIndAtivo;
	}

	@Column(name="STR_TIPO")
	public String getStrTipo() {
		return strTipo;
	}
	
	@Column(name="TIPO")
	public String getTipo() {
		return tipo;
	}

	@Column(name = "USU_INCLUSAO")
	public String getUsuInclusao() {
		return usuInclusao;
	}

	@Column(name = "USU_ULT_ALTERACAO")
	public String getUsuUltAlteracao() {
		return usuUltAlteracao;
	}

	/**
	 * @param orgId
	 *            The orgId to set.
	 */
	public void setCodDominio(Long orgId) {
		this.codDominio = orgId;
	}

	/**
	 * @param pCodDominioMantenedor The codDominioMantenedor to set.
	 */
	public void setCodDominioMantenedor(Long pCodDominioMantenedor) {
		this.codDominioMantenedor = pCodDominioMantenedor;
	}

	/**
	 * @param descricao
	 *            The descricao to set.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * @param pDominioMantenedor The dominioMantenedor to set.
	 */
	public void setDominioMantenedor(String pDominioMantenedor) {
		this.dominioMantenedor = pDominioMantenedor;
	}

	/**
	 * @param dtInclusao
	 *            The dtInclusao to set.
	 */
	public void setDtInclusao(Timestamp dtInclusao) {
		this.dtInclusao = dtInclusao;
	}

	/**
	 * @param dtUltimaAlteracao
	 *            The dtUltimaAlteracao to set.
	 */
	public void setDtUltAlteracao(Timestamp dtUltimaAlteracao) {
		this.dtUltAlteracao = dtUltimaAlteracao;
	}

	/**
	 * @param pObj
	 *            The obj to set.
	 */
	public void setId(Object pObj) {
		// The argument must be a String or null, or the cast throws ClassCastException. It writes
		// the same field as setPk.
		this.pk = (String) pObj;
	}

	/**
	 * @param identificadorRegistro
	 *            The identificadorRegistro to set.
	 */
	public void setIdentificadorRegistro(String identificadorRegistro) {
		this.identificadorRegistro = identificadorRegistro;
	}

	/**
	 * @param idePerfil
	 *            The idePerfil to set.
	 */
	public void setIdePerfil(Long idePerfil) {
		this.idePerfil = idePerfil;
	}

	/**
	 * @param indAtivo
	 *            The indAtivo to set.
	 */
	public void setIndAtivo(String indAtivo) {
		this.indAtivo = indAtivo;
	}

	/**
	 * @param nomPerfil
	 *            The nomPerfil to set.
	 */
	public void setNomPerfil(String nomPerfil) {
		this.nomPerfil = nomPerfil;
	}

	/**
	 * @param pObjVersion
	 *            The objVersion to set.
	 */
	public void setObjVersion(Integer pObjVersion) {
		this.objVersion = pObjVersion;
	}

	/**
	 * @param pk
	 *            The pk to set.
	 */
	public void setPk(String pk) {
		this.pk = pk;
	}

	/**
	 * @param pResumoDescricao The resumoDescricao to set.
	 */
	public void setResumoDescricao(String pResumoDescricao) {
		this.resumoDescricao = pResumoDescricao;
	}

	/**
	 * @param pStrIndAtivo
	 *            The strIndAtivo to set.
	 */
	public void setStrIndAtivo(String pStrIndAtivo) {
		this.strIndAtivo = pStrIndAtivo;
	}

	/**
	 * @param pStrTipo
	 *            The strTipo to set.
	 */
	public void setStrTipo(String pStrTipo) {
		this.strTipo = pStrTipo;
	}

	/**
	 * @param pTipo
	 *            The tipo to set.
	 */
	public void setTipo(String pTipo) {
		this.tipo = pTipo;
	}

	/**
	 * @param usuarioInclusao
	 *            The usuarioInclusao to set.
	 */
	public void setUsuInclusao(String usuarioInclusao) {
		this.usuInclusao = usuarioInclusao;
	}

	/**
	 * @param usuarioUltimaAlteracao
	 *            The usuarioUltimaAlteracao to set.
	 */
	public void setUsuUltAlteracao(String usuarioUltimaAlteracao) {
		this.usuUltAlteracao = usuarioUltimaAlteracao;
	}
}
