/*
 * Maps the view_ctrlusu_alerta_orgs view to a JPA entity holding an alert's validity period, email
 * flag, subject, message, responsible party and audit stamps. It also holds an eagerly fetched
 * list of AlertaXOrganizacao rows joined on alerta_id. Two transient strings are built from that
 * list on first read: getCodigosOrgs joins each linked organization's code and getRotuloOrgs joins
 * each name, with "|" between entries. Each result is stored in its field, so later reads return
 * the stored string until a setter replaces it.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaXOrganizacao;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * Mapeia a view view_ctrlusu_alerta_orgs.
 */
@Entity
@Table(name = "view_ctrlusu_alerta_orgs")
public class ViewAlertaOrganizacoes implements Serializable  {
    
    private static final long serialVersionUID = 1997669917570213690L;
    
    /**
     * The id column is the JPA identity, while pk is mapped as an ordinary column and is not used
     * for identity.
     */
    @Id
    @Column(name = "ID")
    private Long    id;
    
    @Column(name = "PK")
    private String  pk;
    
    /**
     * JPA treats objVersion as the optimistic-lock version, so the provider compares and bumps it
     * on update instead of the caller managing it.
     */
    @Version
    @Column(name = "OBJ_VERSION")
    private Integer objVersion;
    
    @Column(name = "dt_inicio_vigencia")
    private     Timestamp      dtInicioVigencia;
    
    @Column(name = "dt_fim_vigencia")
    private Timestamp dtFimVigencia;
    
    @Column(name = "ind_email", length = 1)
    private  String        indEmail;
    
    @Column(name = "mensagem", length = 2500)
    private  String        mensagem;
    
    @Column(name = "assunto", length = 140)
    private  String        assunto;
    
    @Column(name = "responsavel", length = 30)
    private  String        responsavel;
    
    
    @Column(name = "DT_INCLUSAO")
    private Timestamp      dtInclusao;
    
    @Column(name = "DT_ULT_ALTERACAO")
    private Timestamp      dtUltAlteracao;
    
    @Column(name = "USU_ULT_ALTERACAO")
    private String         usuUltAlteracao;
    
    /**
     * Marked non-insertable and non-updatable, so the provider never writes this column and the
     * value only comes from reads.
     */
    @Column(name = "USU_INCLUSAO", length = 30, insertable = false, updatable = false)
    private String         usuInclusao;

    
    // propriedades não persistentes que concatenam dados das organizações associadas
    @Transient
    private String         rotuloOrgs;
    /**
     * Filled lazily by getCodigosOrgs, and like rotuloOrgs it is not persisted, so a freshly
     * loaded entity starts with it null.
     */
    @Transient
    private String         codigosOrgs;
    
    /*
     * Relacionamentos com as demais entidades
     */
    @OneToMany(fetch = FetchType.EAGER, targetEntity = AlertaXOrganizacao.class)
    @JoinColumn(name = "alerta_id", nullable = true, updatable = false, insertable = false)
    private List<AlertaXOrganizacao> alertaXorgs;
    
    /**
     * The list is fetched eagerly with the entity, and the join column is mapped non-insertable
     * and non-updatable.
     */
    public List<AlertaXOrganizacao> getAlertaXorgs() {
        return alertaXorgs;
    }

    @SuppressWarnings("javadoc")
    public String getAssunto() {
        return assunto;
    }

    @SuppressWarnings("javadoc")
    public String getCodigosOrgs() {
        // The string is rebuilt only when the list has entries and the stored value is blank or
        // null per Validator. Otherwise the stored value is returned as is, even if the list has
        // changed since.
        if( alertaXorgs != null && !alertaXorgs.isEmpty() && Validator.isBlankOrNull(codigosOrgs)){
            StringBuilder sb = new StringBuilder();

            for( AlertaXOrganizacao alrtXOrg : alertaXorgs ){
                if( alrtXOrg.getOrganizacao() != null ){
                    // Links whose organization is null are skipped, so they add neither a code nor
                    // a separator.
                    sb.append(alrtXOrg.getOrganizacao().getCodDominio()).append("|");
                }
            }

            if( sb.length() > 0 ){
                // Drops the trailing separator. For example, codes 10 and 20 build "10|20|", and
                // this cuts it to "10|20". If every link lacked an organization, the builder stays
                // empty and the field keeps its earlier value.
                codigosOrgs = sb.substring(0, sb.length() -1 );
            }

        }
        return codigosOrgs;
    }

    @SuppressWarnings("javadoc")
    public Timestamp getDtFimVigencia() {
        return dtFimVigencia;
    }

    @SuppressWarnings("javadoc")
    public Timestamp getDtInclusao() {
        return dtInclusao;
    }

    @SuppressWarnings("javadoc")
    public Timestamp getDtInicioVigencia() {
        return dtInicioVigencia;
    }

    @SuppressWarnings("javadoc")
    public Timestamp getDtUltAlteracao() {
        return dtUltAlteracao;
    }

    @SuppressWarnings("javadoc")
    public Long getId() {
        return id;
    }

    @SuppressWarnings("javadoc")
    public String getIndEmail() {
        return indEmail;
    }

    @SuppressWarnings("javadoc")
    public String getMensagem() {
        return mensagem;
    }

    @SuppressWarnings("javadoc")
    public Integer getObjVersion() {
        return objVersion;
    }

    @SuppressWarnings("javadoc")
    public String getPk() {
        return pk;
    }

    @SuppressWarnings("javadoc")
    public String getResponsavel() {
        return responsavel;
    }

    @SuppressWarnings("javadoc")
    public String getRotuloOrgs() {
        // Same lazy build as getCodigosOrgs, but over each organization's name. For example, names
        // A and B give "A|B", and a null organization is skipped.
        if( alertaXorgs != null && !alertaXorgs.isEmpty() && Validator.isBlankOrNull(rotuloOrgs)){
            StringBuilder sb = new StringBuilder();

            for( AlertaXOrganizacao alrtXOrg : alertaXorgs ){
                if( alrtXOrg.getOrganizacao() != null ){
                    sb.append(alrtXOrg.getOrganizacao().getNomDominio()).append("|");
                }
            }

            if( sb.length() > 0 ){
                // Cuts the final "|" added after the last name. This is only reached when at least
                // one name was appended, so the substring end is never negative.
                rotuloOrgs = sb.substring(0, sb.length() -1 );
            }

        }
        return rotuloOrgs;
    }

    @SuppressWarnings("javadoc")
    public String getUsuInclusao() {
        return usuInclusao;
    }

    @SuppressWarnings("javadoc")
    public String getUsuUltAlteracao() {
        return usuUltAlteracao;
    }

    /**
     * Replacing the list does not clear codigosOrgs or rotuloOrgs. A previously built string is
     * still returned until its setter is given a blank or null value.
     */
    public void setAlertaXorgs(List<AlertaXOrganizacao> pAlertaXorgs) {
        this.alertaXorgs = pAlertaXorgs;
    }

    @SuppressWarnings("javadoc")
    public void setAssunto(String pAssunto) {
        this.assunto = pAssunto;
    }

    /**
     * Passing null or a blank string makes the next getCodigosOrgs call rebuild the value from
     * alertaXorgs. A non-blank value is returned unchanged.
     */
    @SuppressWarnings("javadoc")
    public void setCodigosOrgs(String pCodigosOrgs) {
        this.codigosOrgs = pCodigosOrgs;
    }

    @SuppressWarnings("javadoc")
    public void setDtFimVigencia(Timestamp pDtFimVigencia) {
        this.dtFimVigencia = pDtFimVigencia;
    }

    @SuppressWarnings("javadoc")
    public void setDtInclusao(Timestamp pDtInclusao) {
        this.dtInclusao = pDtInclusao;
    }

    @SuppressWarnings("javadoc")
    public void setDtInicioVigencia(Timestamp pDtInicioVigencia) {
        this.dtInicioVigencia = pDtInicioVigencia;
    }

    @SuppressWarnings("javadoc")
    public void setDtUltAlteracao(Timestamp pDtUltAlteracao) {
        this.dtUltAlteracao = pDtUltAlteracao;
    }

    @SuppressWarnings("javadoc")
    public void setId(Long pId) {
        this.id = pId;
    }

    @SuppressWarnings("javadoc")
    public void setIndEmail(String pIndEmail) {
        this.indEmail = pIndEmail;
    }

    @SuppressWarnings("javadoc")
    public void setMensagem(String pMensagem) {
        this.mensagem = pMensagem;
    }

    @SuppressWarnings("javadoc")
    public void setObjVersion(Integer pObjVersion) {
        this.objVersion = pObjVersion;
    }

    @SuppressWarnings("javadoc")
    public void setPk(String pPk) {
        this.pk = pPk;
    }

    @SuppressWarnings("javadoc")
    public void setResponsavel(String pResponsavel) {
        this.responsavel = pResponsavel;
    }

    @SuppressWarnings("javadoc")
    public void setRotuloOrgs(String pRotuloOrgs) {
        // Passing null or a blank string makes the next getRotuloOrgs call rebuild the value from
        // alertaXorgs. A non-blank value is returned unchanged.
        this.rotuloOrgs = pRotuloOrgs;
    }

    @SuppressWarnings("javadoc")
    public void setUsuInclusao(String pUsuInclusao) {
        this.usuInclusao = pUsuInclusao;
    }

    @SuppressWarnings("javadoc")
    public void setUsuUltAlteracao(String pUsuUltAlteracao) {
        this.usuUltAlteracao = pUsuUltAlteracao;
    }
}
