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
@Table(name = "T_SEC_HIST_USUARIO_PERFIL")
@SuppressWarnings("serial")
@SequenceGenerator(name = "SQ_HIST_USUARIO_PERFIL", sequenceName = "SQ_HIST_USUARIO_PERFIL")
public class TSecHistUsuarioPerfilHBTO implements IHibernateTO {

	private Long id;
	private String codLogin;
	private Long idePerfil;
	private Long codDominio;
	private String acao;
	private Timestamp data;
	private String responsavel;
	private String origem;

	public TSecHistUsuarioPerfilHBTO() {

	}

	public TSecHistUsuarioPerfilHBTO(Long id, String codLogin, Long idePerfil,
			Long codDominio, String acao, Timestamp data, String responsavel) {
		// Origem is not among the arguments and stays null until setOrigem is called.
		super();
		this.id = id;
		this.codLogin = codLogin;
		this.idePerfil = idePerfil;
		this.codDominio = codDominio;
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
	 * @return the codDominio
	 */
	@Column(name = "COD_DOMINIO", nullable = false, precision = 8, scale = 0)
	public Long getCodDominio() {
		// Precision 8 allows up to 99999999.
		return codDominio;
	}

	/**
	 * @return the codLogin
	 */
	@Column(name = "COD_LOGIN", nullable = false, length = 20)
	public String getCodLogin() {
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
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "SQ_HIST_USUARIO_PERFIL")
	@Column(name = "ID", unique = true, nullable = false, precision = 15, scale = 0)
	public Long getId() {
		// The generator name must match the class-level @SequenceGenerator; renaming one without
		// the other breaks id generation.
		return id;
	}

	/**
	 * @return the idePerfil
	 */
	@Column(name = "IDE_PERFIL", nullable = false, precision = 5, scale = 0)
	public Long getIdePerfil() {
		return idePerfil;
	}

	@Transient
	public Integer getObjVersion() {
		// Null version and a no-op setter: rows are written without an optimistic lock check.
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
	 * @param codDominio
	 *            the codDominio to set
	 */
	public void setCodDominio(Long codDominio) {
		this.codDominio = codDominio;
	}

	/**
	 * @param codLogin
	 *            the codLogin to set
	 */
	public void setCodLogin(String codLogin) {
		this.codLogin = codLogin;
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
		// Any argument other than a Long or null fails with ClassCastException.
		this.id = (Long) pObj;
	}

	/**
	 * @param idePerfil
	 *            the idePerfil to set
	 */
	public void setIdePerfil(Long idePerfil) {
		this.idePerfil = idePerfil;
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
