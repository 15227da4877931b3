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
@Table(name = "T_SEC_HIST_DOMINIO_USUARIO")
@SuppressWarnings("serial")
public class TSecHistDominioUsuarioHBTO implements IHibernateTO {

	private Long id;
	private Long codDominio;
	private String codLogin;
	private String acao;
	private Timestamp data;
	private String responsavel;
	private String origem;
	
	/**
	 * Construtor padr√£o.
	 */
	public TSecHistDominioUsuarioHBTO() {
		super();
	}

	/**
	 * @return the acao
	 */
	@Column(name = "ACAO", nullable = false, length = 2)
	public String getAcao() {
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
	 * @return the codLogin
	 */
	@Column(name = "COD_LOGIN", nullable = false, length = 20)
	public String getCodLogin() {
		// Login codes are limited to 20 characters, the same as responsavel.
		return codLogin;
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
	@SequenceGenerator(name = "ID", sequenceName = "SQ_HIST_ORG_USUARIO", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "ID")
	@Column(name = "ID", unique = true, nullable = false, precision = 15, scale = 0)
	public Long getId() {
		// Drawn from SQ_HIST_ORG_USUARIO one value per insert (allocationSize 1).
		return id;
	}

	@Transient
	public Integer getObjVersion() {
		// Version is not kept: null here and a no-op setter, so updates to these rows are not
		// checked for concurrent changes.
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
	 * @param codLogin the codLogin to set
	 */
	public void setCodLogin(String codLogin) {
		this.codLogin = codLogin;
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
		// Overload used through IHibernateTO; the argument must be a Long or null, or the cast
		// throws.
		this.id = (Long) pObj;
	}

	public void setObjVersion(Integer pObjVersion) {
		// nada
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
