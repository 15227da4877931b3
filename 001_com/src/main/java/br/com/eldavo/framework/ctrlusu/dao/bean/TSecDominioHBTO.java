package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.IHibernateTO;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

@SuppressWarnings("serial")
@Entity
@Table(name = "T_SEC_DOMINIO")
public class TSecDominioHBTO implements IHibernateTO {

    private Long codDominio;
    private String nomDominio;
    private Timestamp dtInclusao;
    private Timestamp dtUltAlteracao;
    private String usuInclusao;
    private String usuUltAlteracao;
    private Long codDominioPai;
    private TSecDominioHBTO pai;
    private Long codDominioMantenedor;
    private Integer objVersion;
    private TipoOrgEnum tipoOrg;

    /**
     * Construtor padr√£o.
     */
    public TSecDominioHBTO() {
        super();
    }

    /**
     * @return the codDominio
     */
    @Id
    @SequenceGenerator(name = "COD_DOMINIO", sequenceName = "SQ_DOMINIO",
            allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "COD_DOMINIO")
    @Column(name = "COD_DOMINIO")
    public Long getCodDominio() {
        // Key comes from SQ_DOMINIO one value per insert (allocationSize 1).
        return codDominio;
    }

    /**
     * @return the codDominioMantenedor
     */
    @Column(name = "COD_DOMINIO_MANTENEDOR")
    public Long getCodDominioMantenedor() {
        return codDominioMantenedor;
    }

    /**
     * @return the codDominioPai
     */
    @Column(name = "COD_DOMINIO_PAI")
    public Long getCodDominioPai() {
        return codDominioPai;
    }

    /**
     * @return the dtInclusao
     */
    @Column(name = "DT_INCLUSAO")
    public Timestamp getDtInclusao() {
        return dtInclusao;
    }

    /**
     * @return the dtUltAlteracao
     */
    @Column(name = "DT_ULT_ALTERACAO")
    public Timestamp getDtUltAlteracao() {
        return dtUltAlteracao;
    }

    /**
     * @return the id
     */
    @Transient
    public Object getId() {
        // Generic key for IHibernateTO. @Transient stops Hibernate from mapping a second "id"
        // property over COD_DOMINIO.
        return codDominio;
    }

    /**
     * @return the nomDominio
     */
    @Column(name = "NOM_DOMINIO")
    public String getNomDominio() {
        return nomDominio;
    }

    /**
     * @return the objVersion
     */
    @Version
    @Column(name = "OBJ_VERSION")
    public Integer getObjVersion() {
        // Optimistic lock: Hibernate increments this on each update and rejects an update whose
        // version no longer matches the row.
        return objVersion;
    }

    /**
     * @return the pai
     */
    @OneToOne(fetch = FetchType.EAGER, targetEntity = TSecDominioHBTO.class)
    @JoinColumn(name = "COD_DOMINIO_PAI", insertable = false,
            updatable = false)
    public TSecDominioHBTO getPai() {
        // Shares COD_DOMINIO_PAI with codDominioPai but is read-only (insertable and updatable
        // false), so the parent link is stored only through setCodDominioPai; setPai alone changes
        // nothing in the row. EAGER fetch also loads the parent's parent, and so on up the chain.
        return pai;
    }

    @Column(name = "TIPO_ORG")
    @Enumerated(EnumType.STRING)
    public TipoOrgEnum getTipoOrg() {
        // Stored as the constant's name, so renaming a TipoOrgEnum constant breaks reading
        // existing rows.
        return tipoOrg;
    }

    /**
     * @return the usuInclusao
     */
    @Column(name = "USU_INCLUSAO")
    public String getUsuInclusao() {
        return usuInclusao;
    }

    /**
     * @return the usuUltAlteracao
     */
    @Column(name = "USU_ULT_ALTERACAO")
    public String getUsuUltAlteracao() {
        return usuUltAlteracao;
    }

    /**
     * @param pCodDominio the codDominio to set
     */
    public void setCodDominio(final Long pCodDominio) {
        this.codDominio = pCodDominio;
    }

    /**
     * @param pCodDominioMantenedor the codDominioMantenedor to set
     */
    public void setCodDominioMantenedor(final Long pCodDominioMantenedor) {
        this.codDominioMantenedor = pCodDominioMantenedor;
    }

    /**
     * @param pCodDominioPai the codDominioPai to set
     */
    public void setCodDominioPai(final Long pCodDominioPai) {
        this.codDominioPai = pCodDominioPai;
    }

    /**
     * @param pDtInclusao the dtInclusao to set
     */
    public void setDtInclusao(final Timestamp pDtInclusao) {
        this.dtInclusao = pDtInclusao;
    }

    /**
     * @param pDtUltAlteracao the dtUltAlteracao to set
     */
    public void setDtUltAlteracao(final Timestamp pDtUltAlteracao) {
        this.dtUltAlteracao = pDtUltAlteracao;
    }

    /**
     * @param pObj the id to set
     */
    public void setId(final Object pObj) {
        // A non-Long argument throws ClassCastException; null clears the key.
        this.codDominio = (Long) pObj;
    }

    /**
     * @param pNomDominio the nomDominio to set
     */
    public void setNomDominio(final String pNomDominio) {
        this.nomDominio = pNomDominio;
    }

    /**
     * @param pVersion the objVersion to set
     */
    public void setObjVersion(final Integer pVersion) {
        this.objVersion = pVersion;

    }

    /**
     * @param pPai the pai to set
     */
    public void setPai(final TSecDominioHBTO pPai) {
        this.pai = pPai;
    }

    /**
     * @param pTipoOrg the tipoOrg to set
     */
    public void setTipoOrg(final TipoOrgEnum pTipoOrg) {
        this.tipoOrg = pTipoOrg;
    }

    /**
     * @param pUsuarioInclusao the usuInclusao to set
     */
    public void setUsuInclusao(final String pUsuarioInclusao) {
        this.usuInclusao = pUsuarioInclusao;
    }

    /**
     * @param pUsuarioUltimaAlteracao the usuUltAlteracao to set
     */
    public void setUsuUltAlteracao(final String pUsuarioUltimaAlteracao) {
        this.usuUltAlteracao = pUsuarioUltimaAlteracao;
    }

}
