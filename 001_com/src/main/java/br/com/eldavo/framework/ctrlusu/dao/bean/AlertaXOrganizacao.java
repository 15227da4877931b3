package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.ha.integration.api.AuditavelProps;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Classe reponsável por modelar a tabela
 * ctrlusu_alerta_x_organizacao. Tabela que faz o relacionamento
 * entre as tabelas de alertas de organizações e organizações.
 */
@Entity
@Table(name = "ctrlusu_alerta_x_organizacao")
public class AlertaXOrganizacao implements Serializable, IAuditavel {

	/**
	 * Número de serialização
	 */
	private static final long serialVersionUID = 8771818017383337525L;

	/**
	 * Identificador único para cada alerta organização vinculada a uma
	 * organização
	 */
	@Id
	@Column(name = "ID")
	@SequenceGenerator(name = "CTRLUSU_ALRT_X_ORG_SEQ_ID", sequenceName = "CTRLUSU_ALRT_X_ORG_SEQ_ID", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "CTRLUSU_ALRT_X_ORG_SEQ_ID")
	private Long id;

	/**
	 * Owning side of AlertaOrganizacoes.alertaXOrganizacoes (mappedBy "alerta"). The alerta must
	 * be set for alerta_id to be stored.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "alerta_id")
	private AlertaOrganizacoes alerta;

	/**
	 * org_id is written only through this field. The organizacao relation below maps the same
	 * column read-only.
	 */
	@Column(name = "org_id")
	private Long codOrganizacao;

	/**
	 * A read-only view of org_id. It is filled on load, so it stays null on new instances.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "org_id", insertable = false, updatable = false, nullable = true)
	private TSecDominioHBTO organizacao;

	/**
	 * Variavel utilizada para armazenar as variaveis de auditoria
	 */
	@Transient
	private AuditavelProps auditavelProps;

	/**
	 * Construtor padrao
	 */
	public AlertaXOrganizacao() {
		super();
	}

	/**
	 * Construtor alternativo
	 * 
	 * @param pAlerta
	 *            Alerta vinculado a organizacao
	 * @param pOrganizacao
	 *            Organizacao vinculada ao alerta
	 */
	public AlertaXOrganizacao(final AlertaOrganizacoes pAlerta,
	        final Long pOrganizacao) {
		super();

		this.alerta = pAlerta;
		// Sets only the code, so organizacao stays null and AlertaOrganizacoes.getCodigosOrgs
		// skips this row until it is loaded.
		this.codOrganizacao = pOrganizacao;
	}

	/**
	 * @return {@link #alerta}
	 */
	public AlertaOrganizacoes getAlerta() {
		return this.alerta;
	}

	/**
	 * @return {@link #auditavelProps}
	 */
	@Override
	public AuditavelProps getAuditavelProps() {

		if (this.auditavelProps == null) {
			// Falls back to the alert's props and caches them, so later changes on the alert are
			// not seen. Throws NullPointerException when alerta is null.
			this.auditavelProps = this.getAlerta().getAuditavelProps();
		}

		return this.auditavelProps;

	}

	/**
	 * @return {@link #codOrganizacao}
	 */
	public Long getCodOrganizacao() {
		return this.codOrganizacao;
	}

	/**
	 * @return {@link #id}
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * @return {@link #organizacao}
	 */
	public TSecDominioHBTO getOrganizacao() {
		return this.organizacao;
	}

	/**
	 * @param pAlerta
	 *            the {@link #alerta} to set
	 */
	public void setAlerta(final AlertaOrganizacoes pAlerta) {
		this.alerta = pAlerta;
	}

	/**
	 * @param pAuditavelProps
	 *            the {@link #auditavelProps} to set
	 */
	public void setAuditavelProps(final AuditavelProps pAuditavelProps) {
		this.auditavelProps = pAuditavelProps;
	}

	/**
	 * @param pCodOrganizacao
	 *            the {@link #codOrganizacao} to set
	 */
	public void setCodOrganizacao(final Long pCodOrganizacao) {
		this.codOrganizacao = pCodOrganizacao;
	}

	/**
	 * @param pId
	 *            the {@link #id} to set
	 */
	public void setId(final Long pId) {
		this.id = pId;
	}

	/**
	 * @param pOrganizacao
	 *            the {@link #organizacao} to set
	 */
	public void setOrganizacao(final TSecDominioHBTO pOrganizacao) {
		// Does not change org_id, because the relation is neither insertable nor updatable. Use
		// setCodOrganizacao to change it.
		this.organizacao = pOrganizacao;
	}

}
