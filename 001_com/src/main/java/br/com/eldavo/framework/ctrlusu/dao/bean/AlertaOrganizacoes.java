package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.ctrlusu.services.OrganizacaoServicesImplFactory;
import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;

/**
 *  Classe reponsável por representar os alertas das organizações, mapeada
 *  na tabela ctrlusu_alerta_organizacoes
 */
@Entity
@Table(name = "ctrlusu_alerta_organizacoes")
public class AlertaOrganizacoes implements Serializable, IAuditavel {

    /**
     * Número de serialização
     */
    private static final long serialVersionUID = 8771818017383337525L;

    /**
     * Identificador unico para cada alerta de organizacao
     */
    @Id
    @Column(name = "ID")
    @SequenceGenerator(name = "CTRLUSU_ALERTAS_SEQ_ID", sequenceName = "CTRLUSU_ALERTAS_SEQ_ID", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CTRLUSU_ALERTAS_SEQ_ID")
    private Long id;

    /**
     * Permite informar a data inicio vigencia para o alerta a ser incluido para aquela organizacao
     */
    @Column(name = "dt_inicio_vigencia")
    private Timestamp dtInicioVigencia;

    /**
     * Permite informar a data fim vigencia para o alerta a ser incluido para aquela organizacao
     */
    @Column(name = "dt_fim_vigencia")
    private Timestamp dtFimVigencia;

    /**
     * Permite informar se o alerta a ser incluido sera enviado por email ou nao
     */
    @Column(name = "ind_email", length = 1)
    private String indEmail;

    /**
     * Hibernate Optimistic Lock
     */
    @Version
    @Column(name = "OBJ_VERSION", nullable = false, precision = 10, scale = 0)
    private Integer objVersion;

    /**
     * Permite incluir uma mensagem para cada alerta de acordo com a organizacao
     */
    @Column(name = "mensagem", length = 2500)
    private String mensagem;

    /**
     * Mantem a responsabilidade das colunas de auditoria tanto de leitura
     * como de escrita
     */
    @Column(name = "DT_INCLUSAO")
    private Timestamp dtInclusao;

    /**
     * Mantem a responsabilidade das colunas de auditoria tanto de leitura
     * como de escrita
     */
    @Column(name = "DT_ULT_ALTERACAO")
    private Timestamp dtUltAlteracao;

    /**
     * Coluna de auditoria somente de leitura, mapeada na coluna do responsavel
     */
    @Column(name = "responsavel", length = 30, insertable = false, updatable = false)
    private String usuInclusao;

    /**
     * Mantem a responsabilidade das colunas de auditoria tanto de leitura
     * como de escrita
     */
    @Column(name = "USU_ULT_ALTERACAO")
    private String usuUltAlteracao;

    /**
     * Permite informar o responsavel de cada alerta da organizacao
     */
    @Column(name = "responsavel", length = 30)
    private String responsavel;

    /**
     * Permite informar o assunto de cada alerta de acordo com as organizacoes vinculadas com o alerta
     */
    @Column(name = "assunto", length = 140)
    private String assunto;

    /**
     * Codigos das organizacoes do alerta separados por "|"
     */
    @Transient
    private String codigosOrgs;

    /**
     * Relacionamentos do alerta com as organizacoes
     */
    @OneToMany(mappedBy = "alerta", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    private Set<AlertaXOrganizacao> alertaXOrganizacoes;

    /**
     * Not persisted. AlertaXOrganizacao copies this value on first use when its own props are
     * null.
     */
    @Transient
    private AuditavelProps auditavelProps;

    @Transient
    private static Logger LOGGER = Logger.getLogger(AlertaOrganizacoes.class, "FRAMEWORK GUI-JSF");

    /**
     * Envia email para lista de usuarios associados a organizacao
     * 
     * @throws MailerException
     */
    public void enviarEmailUsuariosOrg() throws MailerException {

        // Only MailerException is logged and rethrown here. Parse errors and other runtime
        // exceptions pass through unlogged.
        try {
            Mail mail = new Mail();
            // The subject becomes "Alerta - " followed by the configured application name.
            String nomeAplicacao = Config.getInstance().buscarParametro("aplicacao.nome");

            mail.setAssunto("Alerta - " + nomeAplicacao);
            // Needs both vigencia dates and mensagem to be non-null, or this throws
            // NullPointerException.
            this.popularMensagemEmail(mail);

            IOrganizacaoServices services = OrganizacaoServicesImplFactory.getInstance()
                    .getService();

            // Splits on a literal "|", with whitespace trimmed. For example, "10| 20" becomes [10,
            // 20]. An empty segment throws NumberFormatException, and a null code string throws
            // NullPointerException.
            String[] splitCodigos = this.getCodigosOrgs().split("\\|");
            List<Long> orgs = new ArrayList<Long>();
            for (String string : splitCodigos) {
                orgs.add(Long.parseLong(string.trim()));
            }

            services.enviarEmailUsuariosAssociados(mail, this.getResponsavel(), orgs);

        } catch (MailerException e) {
            // Logs with the alert id, then rethrows so the caller still sees the failure.
            LOGGER.error("Erro ao enviar email do AlertaOrganizacao id:" + this.getId(), e);
            throw e;
        }
    }

    /**
     * @return {@link #alertaXOrganizacoes}
     */
    public Set<AlertaXOrganizacao> getAlertaXOrganizacoes() {
        return this.alertaXOrganizacoes;
    }

    /**
     * @return {@link #assunto}
     */
    public String getAssunto() {
        return this.assunto;
    }

    /**
     * @return {@link #auditavelProps}
     */
    public AuditavelProps getAuditavelProps() {
        return this.auditavelProps;
    }

    /**
     * @return {@link #codigosOrgs}
     */
    public String getCodigosOrgs() {

        // Codes are built only when associations exist and no codes are cached yet. A value set
        // through setCodigosOrgs wins, and a built value is not refreshed when the associations
        // change.
        if (this.alertaXOrganizacoes != null && !this.alertaXOrganizacoes.isEmpty()
                && Validator.isBlankOrNull(this.codigosOrgs)) {

            StringBuilder sb = new StringBuilder();
            for (AlertaXOrganizacao alrtXOrg : this.alertaXOrganizacoes) {
                // Associations whose organizacao is not loaded are skipped. This includes ones
                // created with only a code, which leave it null.
                if (alrtXOrg.getOrganizacao() != null) {
                    sb.append(alrtXOrg.getOrganizacao().getCodDominio()).append("|");
                }
            }

            if (sb.length() > 0) {
                // Drops the trailing separator. For organizations 3 and 7 this gives "3|7", in Set
                // iteration order. If nothing was appended, the field keeps its previous value.
                this.codigosOrgs = sb.substring(0, sb.length() - 1);
            }
        }

        return this.codigosOrgs;
    }

    /**
     * @return {@link #dtFimVigencia}
     */
    public Timestamp getDtFimVigencia() {
        return this.dtFimVigencia;
    }

    /**
     * @return {@link #dtInclusao}
     */
    public Timestamp getDtInclusao() {
        return this.dtInclusao;
    }

    /**
     * @return {@link #dtInicioVigencia}
     */
    public Timestamp getDtInicioVigencia() {
        return this.dtInicioVigencia;
    }

    /**
     * @return {@link #dtUltAlteracao}
     */
    public Timestamp getDtUltAlteracao() {
        return this.dtUltAlteracao;
    }

    /**
     * @return {@link #id}
     */
    public Long getId() {
        return this.id;
    }

    /**
     * @return {@link #indEmail}
     */
    public String getIndEmail() {
        return this.indEmail;
    }

    /**
     * @return {@link #mensagem}
     */
    public String getMensagem() {
        return this.mensagem;
    }

    /**
     * @return {@link #objVersion}
     */
    public Integer getObjVersion() {
        // Managed by Hibernate through @Version. It is incremented on each update, and a stale
        // value makes the update fail.
        return this.objVersion;
    }

    /**
     * @return {@link #responsavel}
     */
    public String getResponsavel() {
        return this.responsavel;
    }

    /**
     * @return {@link #usuInclusao}
     */
    public String getUsuInclusao() {
        // Read-only mapping of the responsavel column. After a load it equals responsavel.
        return this.usuInclusao;
    }

    /**
     * @return {@link #usuUltAlteracao}
     */
    public String getUsuUltAlteracao() {
        return this.usuUltAlteracao;
    }

    /**
     * Popula o conteudo do email que será enviado aos usuarios associados a
     * organizacao.
     * 
     * @param pMail
     *            email
     */
    private void popularMensagemEmail(final Mail pMail) {

        // A new formatter is created on each call because SimpleDateFormat is not thread-safe and
        // must not be shared.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        String dtInicioVigenciaFormat = sdf.format(this.getDtInicioVigencia());
        String dtFimVigenciaFormat = sdf.format(this.getDtFimVigencia());

        StringBuilder sb = new StringBuilder();
        sb.append("Você recebeu um novo alerta!<br><br>");
        sb.append("<b>Início Vigência:</b> ").append(dtInicioVigenciaFormat);
        sb.append("<br><b>Fim Vigência:</b> ").append(dtFimVigenciaFormat);
        sb.append("<br><b>Responsável:</b> ").append(this.getResponsavel());
        sb.append("<br><b>Assunto:</b>").append(this.getAssunto());
        // The body is HTML, so line feeds become <br>. A "\r" is left in place.
        sb.append("<br><b>Mensagem:</b><br>").append(this.getMensagem().replaceAll("\\n", "<br>"));

        pMail.setMensagem(sb);
    }

    /**
     * @param pAlertaXOrganizacoes
     *            new value for {@link #alertaXOrganizacoes}
     */
    public void setAlertaXOrganizacoes(final Set<AlertaXOrganizacao> pAlertaXOrganizacoes) {
        // Replaces the collection but does not clear the cached codigosOrgs, so the codes can keep
        // the old organizations.
        alertaXOrganizacoes = pAlertaXOrganizacoes;
    }

    /**
     * @param pAssunto
     *            new value for {@link #assunto}
     */
    public void setAssunto(final String pAssunto) {
        assunto = pAssunto;
    }

    /**
     * @param pAuditavelProps
     *            new value for {@link #auditavelProps}
     */
    public void setAuditavelProps(final AuditavelProps pAuditavelProps) {
        auditavelProps = pAuditavelProps;
    }

    /**
     * @param pCodigosOrgs
     *            new value for {@link #codigosOrgs}
     */
    public void setCodigosOrgs(final String pCodigosOrgs) {
        // A non-blank value here stops getCodigosOrgs from deriving codes from the associations.
        codigosOrgs = pCodigosOrgs;
    }

    /**
     * @param pDtFimVigencia
     *            new value for {@link #dtFimVigencia}
     */
    public void setDtFimVigencia(final Timestamp pDtFimVigencia) {
        dtFimVigencia = pDtFimVigencia;
    }

    /**
     * @param pDtInclusao
     *            new value for {@link #dtInclusao}
     */
    public void setDtInclusao(final Timestamp pDtInclusao) {
        dtInclusao = pDtInclusao;
    }

    /**
     * @param pDtInicioVigencia
     *            new value for {@link #dtInicioVigencia}
     */
    public void setDtInicioVigencia(final Timestamp pDtInicioVigencia) {
        dtInicioVigencia = pDtInicioVigencia;
    }

    /**
     * @param pDtUltAlteracao
     *            new value for {@link #dtUltAlteracao}
     */
    public void setDtUltAlteracao(final Timestamp pDtUltAlteracao) {
        dtUltAlteracao = pDtUltAlteracao;
    }

    /**
     * @param pId
     *            new value for {@link #id}
     */
    public void setId(final Long pId) {
        id = pId;
    }

    /**
     * @param pIndEmail
     *            new value for {@link #indEmail}
     */
    public void setIndEmail(final String pIndEmail) {
        indEmail = pIndEmail;
    }

    /**
     * @param pMensagem
     *            new value for {@link #mensagem}
     */
    public void setMensagem(final String pMensagem) {
        mensagem = pMensagem;
    }

    /**
     * @param pObjVersion
     *            new value for {@link #objVersion}
     */
    public void setObjVersion(final Integer pObjVersion) {
        objVersion = pObjVersion;
    }

    /**
     * @param pResponsavel
     *            new value for {@link #responsavel}
     */
    public void setResponsavel(final String pResponsavel) {
        responsavel = pResponsavel;
    }

    /**
     * @param pUsuInclusao
     *            new value for {@link #usuInclusao}
     */
    public void setUsuInclusao(final String pUsuInclusao) {
        // Never written to the database, because the column is not insertable or updatable through
        // this field.
        usuInclusao = pUsuInclusao;
    }

    /**
     * @param pUsuUltAlteracao
     *            new value for {@link #usuUltAlteracao}
     */
    public void setUsuUltAlteracao(final String pUsuUltAlteracao) {
        usuUltAlteracao = pUsuUltAlteracao;
    }

}
