package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.dao.IHibernateTO;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

@SuppressWarnings("serial")
@Entity
@Table(name = "T_SEC_PERFIL")
public class TSecPerfilHBTO implements IHibernateTO {

    private Long idePerfil;
    private String nomPerfil;
    private String descricao;
    private String indAtivo;
    private Timestamp dtInclusao;
    private String usuInclusao;
    private Timestamp dtUltAlteracao;
    private Long codDominioMantenedor;
    private String usuUltAlteracao;
    private Integer objVersion;
    private String tipo;

    /**
     * @return the codDominioMantenedor
     */
    @Column(name = "COD_DOMINIO_MANTENEDOR")
    public Long getCodDominioMantenedor() {
        return codDominioMantenedor;
    }

    /**
     * @return the descricao
     */
    @Column(name = "DESCRICAO")
    public String getDescricao() {
        return descricao;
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
        // Generic key for IHibernateTO. @Transient stops it being mapped as a second column beside
        // IDE_PERFIL.
        return idePerfil;
    }

    /**
     * @return the idePerfil
     */
    @Id
    @SequenceGenerator(name = "IDE_PERFIL", sequenceName = "SQ_PERFIL",
            allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "IDE_PERFIL")
    @Column(name = "IDE_PERFIL")
    public Long getIdePerfil() {
        // Key from SQ_PERFIL, one value per insert (allocationSize 1). getId, setId and
        // setIdePerfil all read or write this same field.
        return idePerfil;
    }

    /**
     * @return the indAtivo
     */
    @Column(name = "IND_ATIVO")
    public String getIndAtivo() {
        // indAtivo and tipo are plain strings; nothing here restricts their values.
        return indAtivo;
    }

    /**
     * @return the nomPerfil
     */
    @Column(name = "NOM_PERFIL")
    public String getNomPerfil() {
        return nomPerfil;
    }

    /**
     * @return the objVersion
     */
    @Version
    @Column(name = "OBJ_VERSION")
    public Integer getObjVersion() {
        // Optimistic lock: Hibernate increments this on update and fails when another transaction
        // changed the row first, so a detached copy must carry the version it was read with.
        return objVersion;
    }

    /**
     * @return the tipo
     */
    @Column(name = "TIPO")
    public String getTipo() {
        return tipo;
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
     * @param codDominio the codDominioMantenedor to set
     */
    public void setCodDominioMantenedor(final Long codDominio) {
        // Only the numeric code is stored; no association to TSecDominioHBTO is mapped.
        this.codDominioMantenedor = codDominio;
    }

    /**
     * @param pDescricao the descricao to set
     */
    public void setDescricao(final String pDescricao) {
        this.descricao = pDescricao;
    }

    /**
     * @param pDtInclusao the dtInclusao to set
     */
    public void setDtInclusao(final Timestamp pDtInclusao) {
        this.dtInclusao = pDtInclusao;
    }

    /**
     * @param dtUltAlteracao the dtUltAlteracao to set
     */
    public void setDtUltAlteracao(final Timestamp dtUltAlteracao) {
        this.dtUltAlteracao = dtUltAlteracao;
    }

    /**
     * @param pObj the id to set
     */
    @Override
    public void setId(final Object pObj) {
        // Throws ClassCastException unless the argument is a Long or null.
        this.idePerfil = (Long) pObj;
    }

    /**
     * @param pIdePerfil the idePerfil to set
     */
    public void setIdePerfil(final Long pIdePerfil) {
        this.idePerfil = pIdePerfil;
    }

    /**
     * @param pIndAtivo the indAtivo to set
     */
    public void setIndAtivo(final String pIndAtivo) {
        this.indAtivo = pIndAtivo;
    }

    /**
     * @param pNomPerfil the nomPerfil to set
     */
    public void setNomPerfil(final String pNomPerfil) {
        this.nomPerfil = pNomPerfil;
    }

    /**
     * @param pObjVersion the objVersion to set
     */
    @Override
    public void setObjVersion(final Integer pObjVersion) {
        this.objVersion = pObjVersion;
    }

    /**
     * @param pTipo the tipo to set
     */
    public void setTipo(final String pTipo) {
        this.tipo = pTipo;
    }

    /**
     * @param usuInclusao the usuInclusao to set
     */
    public void setUsuInclusao(final String usuInclusao) {
        this.usuInclusao = usuInclusao;
    }

    /**
     * @param usuUltAlteracao the usuUltAlteracao to set
     */
    public void setUsuUltAlteracao(final String usuUltAlteracao) {
        this.usuUltAlteracao = usuUltAlteracao;
    }

}
