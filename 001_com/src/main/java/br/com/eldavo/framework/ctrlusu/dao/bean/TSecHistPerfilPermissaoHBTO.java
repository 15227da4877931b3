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
@Table(name = "T_SEC_HIST_PERFIL_PERMISSAO")
public class TSecHistPerfilPermissaoHBTO implements IHibernateTO {

	private Long id;
	private Long idePerfil;
	private Long idePermissao;
	private String acao;
	private Timestamp data;
	private String responsavel;
	private String origem;

	/**
	 * No-argument constructor JPA uses to instantiate loaded rows.
	 */
	public TSecHistPerfilPermissaoHBTO() {
	}

	/**
	 * @param id
	 * @param idePerfil
	 * @param idePermissao
	 * @param acao
	 * @param data
	 * @param responsavel
	 */
	public TSecHistPerfilPermissaoHBTO(Long id, Long idePerfil,
			Long idePermissao, String acao, Timestamp data, String responsavel) {
		// Origem is not a parameter, so it stays null until setOrigem is called.
		super();
		this.id = id;
		this.idePerfil = idePerfil;
		this.idePermissao = idePermissao;
		this.acao = acao;
		this.data = data;
		this.responsavel = responsavel;
	}

	/**
	 * @return the acao
	 */
	@Column(name = "ACAO", nullable = false, length = 2)
	public String getAcao() {
		return acao;
	}

	/**
	 * @return the data
	 */
	@Column(name = "DATA")
	public Timestamp getData() {
		return data;
	}

	/**
	 * @return the id
	 */
	@Id
	@SequenceGenerator(name = "ID", sequenceName = "SQ_HIST_PERFIL_PERMISSAO", allocationSize = 1)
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
		return idePerfil;
	}

	/**
	 * @return the idePermissao
	 */
	@Column(name = "IDE_PERMISSAO", nullable = false, precision = 5, scale = 0)
	public Long getIdePermissao() {
		// Precision 5: idePerfil and idePermissao hold at most 99999.
		return idePermissao;
	}

	@Transient
	public Integer getObjVersion() {
		// No optimistic locking: the version is always null and setObjVersion discards its
		// argument.
		return null;
	}

	/**
	 * @return the origem
	 */
	@Column(name = "ORIGEM")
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
	 * @param acao
	 *            the acao to set
	 */
	public void setAcao(String acao) {
		this.acao = acao;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(Timestamp data) {
		this.data = data;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public void setId(Object pObj) {
		// Overload used through IHibernateTO; a non-Long argument throws ClassCastException.
		this.id = (Long) pObj;
	}

	/**
	 * @param idePerfil
	 *            the idePerfil to set
	 */
	public void setIdePerfil(Long idePerfil) {
		this.idePerfil = idePerfil;
	}

	/**
	 * @param idePermissao
	 *            the idePermissao to set
	 */
	public void setIdePermissao(Long idePermissao) {
		this.idePermissao = idePermissao;
	}

	public void setObjVersion(Integer pObjVersion) {
		// nada aqui
	}

	/**
	 * @param pOrigem
	 *            the origem to set
	 */
	public void setOrigem(String pOrigem) {
		this.origem = pOrigem;
	}

	/**
	 * @param responsavel
	 *            the responsavel to set
	 */
	public void setResponsavel(String responsavel) {
		this.responsavel = responsavel;
	}

}
