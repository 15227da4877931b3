/*
 * Maps each row of the VIEW_T_SEC_DOMINIO_ADMIN view onto a JPA entity whose columns are held as
 * plain values and read and written through getters and setters. Because the @Id sits on a getter,
 * the provider uses property access. Column mappings come from the getter annotations, and loaded
 * rows are filled in by calling the matching setters. The pk value is reachable two ways: through
 * getPk/setPk as the mapped key, and through getId/setId for code working against the framework
 * interfaces. Both pairs read and write the same field.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * Java Bean que representa a view VIEW_T_SEC_DOMINIO_ADMIN.
 */

@Entity
@Table(name = "VIEW_T_SEC_DOMINIO_ADMIN")
public class ViewTSecDominioAdminHBTO implements IHibernateTO, ITransferObject {
	
	private static final long serialVersionUID = 15128065442673672L;

	private Long codDominio;

	private String nomDominio;

	private Timestamp dtInclusao;

	private String usuInclusao;

	private Timestamp dtUltAlteracao;

	private String usuUltAlteracao;

	/**
	 * Single backing field for both the mapped PK column and the generic id accessors, so a change
	 * made through one pair is what the other pair returns.
	 */
	private String pk;

	private String identificadorRegistro;

	private Long codDominioPai;

	private String nomDominioPai;

	private Long codDominioMantenedor;

	private Integer objVersion;

	private String dominioMantenedor;

	/**
	 * Kept as the raw TIPO_ORG text with no enum conversion, unlike ViewTSecDominioHBTO, which
	 * reads the same column as TipoOrgEnum.
	 */
	private String tipoOrg;

	@Column(name = "COD_DOMINIO")
	public Long getCodDominio() {
		return codDominio;
	}

	@Column(name = "COD_DOMINIO_MANTENEDOR")
	public Long getCodDominioMantenedor() {
		return codDominioMantenedor;
	}

	@Column(name = "COD_DOMINIO_PAI")
	public Long getCodDominioPai() {
		return codDominioPai;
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
	@Transient
	public Object getId() {
		return pk;
	}

	@Column(name = "IDENTIFICADOR_REGISTRO")
	public String getIdentificadorRegistro() {
		return identificadorRegistro;
	}

	@Column(name = "NOM_DOMINIO")
	public String getNomDominio() {
		return nomDominio;
	}

	@Column(name = "NOM_DOMINIO_PAI")
	public String getNomDominioPai() {
		return nomDominioPai;
	}

	/**
	 * Optimistic-lock value: the provider compares and increments it when updating, so it should
	 * travel back unchanged from a loaded instance rather than be set by callers.
	 */
	@Version
	@Column(name = "OBJ_VERSION")
	public Integer getObjVersion() {
		return objVersion;
	}

	@Id @Column(name="PK")
	public String getPk() {
		return pk;
	}

	@Column(name = "TIPO_ORG")
	public String getTipoOrg() {
		return tipoOrg;
	}

	@Column(name = "USU_INCLUSAO")
	public String getUsuInclusao() {
		return usuInclusao;
	}

	@Column(name = "USU_ULT_ALTERACAO")
	public String getUsuUltAlteracao() {
		return usuUltAlteracao;
	}

	public void setCodDominio(Long pCodDominio) {
		this.codDominio = pCodDominio;
	}

	public void setCodDominioMantenedor(Long pCodDominioMantenedor) {
		this.codDominioMantenedor = pCodDominioMantenedor;
	}

	public void setCodDominioPai(Long pCodDominioPai) {
		this.codDominioPai = pCodDominioPai;
	}

	public void setDominioMantenedor(String pDominioMantenedor) {
		this.dominioMantenedor = pDominioMantenedor;
	}

	public void setDtInclusao(Timestamp pDtInclusao) {
		this.dtInclusao = pDtInclusao;
	}

	public void setDtUltAlteracao(Timestamp pDtUltAlteracao) {
		this.dtUltAlteracao = pDtUltAlteracao;
	}

	/**
	 * Casts the argument to String, so a key of any other type, such as a Long, throws
	 * ClassCastException, while null is accepted and clears pk.
	 */
	public void setId(Object pObj) {
		this.pk = (String) pObj;
	}

	public void setIdentificadorRegistro(String pIdentificadorRegistro) {
		this.identificadorRegistro = pIdentificadorRegistro;
	}

	public void setNomDominio(String pNomDominio) {
		this.nomDominio = pNomDominio;
	}

	public void setNomDominioPai(String pNomDominioPai) {
		this.nomDominioPai = pNomDominioPai;
	}

	public void setObjVersion(Integer pVersion) {
		this.objVersion = pVersion;
	}

	public void setPk(String pPk) {
		this.pk = pPk;
	}

	public void setTipoOrg(String pTipoOrg) {
		this.tipoOrg = pTipoOrg;
	}

	public void setUsuInclusao(String pUsuarioInclusao) {
		this.usuInclusao = pUsuarioInclusao;
	}

	public void setUsuUltAlteracao(String pUsuarioUltimaAlteracao) {
		this.usuUltAlteracao = pUsuarioUltimaAlteracao;
	}
}
