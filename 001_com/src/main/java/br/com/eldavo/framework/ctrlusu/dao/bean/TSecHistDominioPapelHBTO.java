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

@Entity
@Table(name = "T_SEC_HIST_DOMINIO_PAPEL")
@SuppressWarnings("serial")
public class TSecHistDominioPapelHBTO implements IHibernateTO {

	private Long id;
	private Long codDominio;
	private Long idePerfil;
	private String acao;
	private Timestamp data;
	private String responsavel;
	private String origem;
	
	public TSecHistDominioPapelHBTO() {
		super();
	}

	/**
	 * @return the acao
	 */
	@Column(name = "ACAO", nullable = false, length = 2)
	public String getAcao() {
		// Length 2 limits the action code to two characters.
		return acao;
	}

	/**
	 * @return the codDominio
	 */
	@Column(name = "COD_DOMINIO", nullable = false, precision = 8, scale = 0)
	public Long getCodDominio() {
		return codDominio;
	}

	/**
	 * @return the data
	 */
	@Column(name = "DATA", nullable = false, length = 7)
	public Timestamp getData() {
		return data;
	}

	/**
	 * @return the id
	 */
	@Id
	@SequenceGenerator(name = "ID", sequenceName = "SQ_HIST_ORG_PERFIL", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "ID")
	@Column(name = "ID", unique = true, nullable = false, precision = 15, scale = 0)
	public Long getId() {
		return id;
	}

	/**
	 * @return the idePerfil
	 */
	@Column(name = "IDE_PERFIL", nullable = false, precision = 5, scale = 0)
	public Long getIdePerfil() {
		// Precision 5 allows at most 99999.
		return idePerfil;
	}

	@Transient
	public Integer getObjVersion() {
		// No version is kept: this returns null and setObjVersion ignores its argument, so these
		// rows get no optimistic locking. @Transient keeps it unmapped.
		return null;
	}

	/**
	 * @return the origem
	 */
	@Column(name = "ORIGEM", nullable = false, length = 100)
	public String getOrigem() {
		return origem;
	}

	/**
	 * @return the responsavel
	 */
	@Column(name = "RESPONSAVEL", nullable = false, length = 20)
	public String getResponsavel() {
		return responsavel;
	}

	/**
	 * @param acao the acao to set
	 */
	public void setAcao(String acao) {
		this.acao = acao;
	}

	/**
	 * @param codDominio the codDominio to set
	 */
	public void setCodDominio(Long codDominio) {
		this.codDominio = codDominio;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(Timestamp data) {
		this.data = data;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public void setId(Object pObj) {
		// Overload used through IHibernateTO; a non-Long argument throws ClassCastException.
		this.id = (Long) pObj;
	}

	/**
	 * @param idePerfil the idePerfil to set
	 */
	public void setIdePerfil(Long idePerfil) {
		this.idePerfil = idePerfil;
	}

	public void setObjVersion(Integer pObjVersion) {
		// nada aqui
	}

	/**
	 * @param origem the origem to set
	 */
	public void setOrigem(String origem) {
		this.origem = origem;
	}

	/**
	 * @param responsavel the responsavel to set
	 */
	public void setResponsavel(String responsavel) {
		this.responsavel = responsavel;
	}
	
}
