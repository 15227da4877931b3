package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * Java Bean que representa a view VIEW_T_SEC_USUARIO.
 */
@Entity
@Table(name = "VIEW_T_SEC_USUARIO")
public class ViewTSecUsuarioHBTO implements IHibernateTO, ITransferObject {
	/**
	 * Mappings sit on the getters, so JPA uses property access. It reads and writes each mapped
	 * value through its getter and setter, so every mapped getter needs a matching setter. Getters
	 * marked Transient, such as getQtdDiasInativade, are computed and never read from the view.
	 */
	private Long codDominio;
	private String pk;
	private String identificadorRegistro;
	private String codLogin;
	private String nomUsuario;
	private String txtEmail;
	private String indRecebeEmail;
	private String indBloqueado;
	private Timestamp dtUltimoAcesso;
	private Integer numTentativaLogin;
	private String senha;
	private Timestamp dtExpSenha;
	private Timestamp dtInclusao;
	private String usuInclusao;
	private Timestamp dtUltAlteracao;
	private String usuUltAlteracao;
	private String rg;
	private String cpf;
	private Timestamp dtNascimento;
	private String nomeMae;
	private String nomePai;
	private String strIndBloqueado;
	private Long codDominioMantenedor;
	private String dominioMantenedor;
	private Integer objVersion;
	private String usuarioLogado;

	@Column(name = "COD_DOMINIO")
	public Long getCodDominio() {
		return codDominio;
	}

	@Column(name = "COD_DOMINIO_MANTENEDOR")
	public Long getCodDominioMantenedor() {
		return codDominioMantenedor;
	}

	/**
	 * nullable = false declares the column NOT NULL for schema generation and validation.
	 */
	@Column(name = "COD_LOGIN", nullable = false)
	public String getCodLogin() {
		return codLogin;
	}

	@Column(name = "CPF", length = 20)
	public String getCpf() {
		return cpf;
	}

	@Column(name = "DOMINIO_MANTENEDOR")
	public String getDominioMantenedor() {
		return dominioMantenedor;
	}

	@Column(name = "DT_EXP_SENHA", length = 7)
	public Timestamp getDtExpSenha() {
		return dtExpSenha;
	}

	@Column(name = "DT_INCLUSAO", length = 7)
	public Timestamp getDtInclusao() {
		return dtInclusao;
	}

	@Column(name = "DT_NASCIMENTO", length = 7)
	public Timestamp getDtNascimento() {
		return dtNascimento;
	}

	@Column(name = "DT_ULT_ALTERACAO", length = 7)
	public Timestamp getDtUltAlteracao() {
		return dtUltAlteracao;
	}

	@Column(name = "DT_ULTIMO_ACESSO", length = 7)
	public Timestamp getDtUltimoAcesso() {
		return dtUltimoAcesso;
	}

	/**
	 * Transient so the key column is mapped only once. This goes through getPk, so anything that
	 * changes what getPk returns also changes the identifier seen here.
	 */
	@Transient
	public Object getId() {
		return getPk();
	}

	@Column(name = "IDENTIFICADOR_REGISTRO", length = 129)
	public String getIdentificadorRegistro() {
		return identificadorRegistro;
	}

	@Column(name = "IND_BLOQUEADO")
	public String getIndBloqueado() {
		return indBloqueado;
	}

	@Column(name = "IND_RECEBE_EMAIL")
	public String getIndRecebeEmail() {
		return indRecebeEmail;
	}

	@Column(name = "NOME_MAE", length = 50)
	public String getNomeMae() {
		return nomeMae;
	}

	@Column(name = "NOME_PAI", length = 50)
	public String getNomePai() {
		return nomePai;
	}

	@Column(name = "NOM_USUARIO", length = 120)
	public String getNomUsuario() {
		return nomUsuario;
	}

	@Column(name = "NUM_TENTATIVA_LOGIN")
	public Integer getNumTentativaLogin() {
		return numTentativaLogin;
	}

	/**
	 * JPA checks and advances this value on update and rejects a write whose version no longer
	 * matches the row.
	 */
	@Version
	@Column(name = "OBJ_VERSION")
	public Integer getObjVersion() {
		return objVersion;
	}

	/**
	 * JPA identifies entities by this value. Within one persistence context, view rows that share
	 * a PK come back as the same instance, so the view must yield a distinct PK per row.
	 */
	@Id
	@Column(name = "PK", length = 23)
	public String getPk() {
		return pk;
	}
	
	/**
	 * Days since the last access, counted as whole 24-hour spans of elapsed time against the JVM
	 * clock, not as calendar days. It is computed again on every call, so the result grows while
	 * the object is held.
	 */
	@Transient
	public Long getQtdDiasInativade() {
		Long data = new Long(0);
		// No recorded access yields 0, the same value as an access within the last 24 hours.
		if (getDtUltimoAcesso()!=null) {
			// One day is 1000 * 60 * 60 * 24 = 86,400,000 ms, and long division truncates toward
			// zero. An access 36 hours ago gives 129,600,000 / 86,400,000 = 1. A timestamp later
			// than now gives zero or a negative count; 36 hours ahead gives -1.
			data = ((new Date().getTime()) - getDtUltimoAcesso().getTime()) / (1000L * 60l * 60l * 24l);
		}
		return data;
	}

	@Column(name = "RG", length = 20)
	public String getRg() {
		return rg;
	}

	/**
	 * nullable = false declares the column NOT NULL for schema generation and validation.
	 */
	@Column(name = "SENHA", nullable = false, length = 80)
	public String getSenha() {
		return senha;
	}

	@Column(name = "STR_IND_BLOQUEADO")
	public String getStrIndBloqueado() {
		return strIndBloqueado;
	}

	@Column(name = "TXT_EMAIL", length = 200)
	public String getTxtEmail() {
		return txtEmail;
	}

	@Column(name = "USUARIO_LOGADO")
	public String getUsuarioLogado() {
		return usuarioLogado;
	}

	@Column(name = "USU_INCLUSAO")
	public String getUsuInclusao() {
		return usuInclusao;
	}

	@Column(name = "USU_ULT_ALTERACAO", length = 30)
	public String getUsuUltAlteracao() {
		return usuUltAlteracao;
	}

	/**
	 * @param orgId
	 *            The orgId to set.
	 */
	public void setCodDominio(Long orgId) {
		this.codDominio = orgId;
	}

	/**
	 * @param pCodDominioMantenedor
	 *            The codDominioMantenedor to set.
	 */
	public void setCodDominioMantenedor(Long pCodDominioMantenedor) {
		this.codDominioMantenedor = pCodDominioMantenedor;
	}

	/**
	 * @param codLogin
	 *            The codLogin to set.
	 */
	public void setCodLogin(String codLogin) {
		this.codLogin = codLogin;
	}

	/**
	 * @param cpf
	 *            The cpf to set.
	 */
	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	/**
	 * @param pDominioMantenedor
	 *            The dominioMantenedor to set.
	 */
	public void setDominioMantenedor(String pDominioMantenedor) {
		this.dominioMantenedor = pDominioMantenedor;
	}

	/**
	 * @param dtExpSenha
	 *            The dtExpSenha to set.
	 */
	public void setDtExpSenha(Timestamp dtExpSenha) {
		this.dtExpSenha = dtExpSenha;
	}

	/**
	 * @param dtInclusao
	 *            The dtInclusao to set.
	 */
	public void setDtInclusao(Timestamp dtInclusao) {
		this.dtInclusao = dtInclusao;
	}

	/**
	 * @param dtNascimento
	 *            The dtNascimento to set.
	 */
	public void setDtNascimento(Timestamp dtNascimento) {
		this.dtNascimento = dtNascimento;
	}

	/**
	 * @param dtUltAlteracao
	 *            The dtUltAlteracao to set.
	 */
	public void setDtUltAlteracao(Timestamp dtUltAlteracao) {
		this.dtUltAlteracao = dtUltAlteracao;
	}

	/**
	 * @param dtUltimoAcesso
	 *            The dtUltimoAcesso to set.
	 */
	public void setDtUltimoAcesso(Timestamp dtUltimoAcesso) {
		this.dtUltimoAcesso = dtUltimoAcesso;
	}

	/**
	 * @param pObj
	 *            The obj to set.
	 */
	public void setId(Object pObj) {
		// The argument must be a String or null, or the cast throws ClassCastException. It writes
		// the same field as setPk.
		this.pk = (String) pObj;
	}

	/**
	 * @param identificadorRegistro
	 *            The identificadorRegistro to set.
	 */
	public void setIdentificadorRegistro(String identificadorRegistro) {
		this.identificadorRegistro = identificadorRegistro;
	}

	/**
	 * @param indBloqueado
	 *            The indBloqueado to set.
	 */
	public void setIndBloqueado(String indBloqueado) {
		this.indBloqueado = indBloqueado;
	}

	/**
	 * @param indRecebeEmail
	 *            The indRecebeEmail to set.
	 */
	public void setIndRecebeEmail(String indRecebeEmail) {
		this.indRecebeEmail = indRecebeEmail;
	}

	/**
	 * @param nomeMae
	 *            The nomeMae to set.
	 */
	public void setNomeMae(String nomeMae) {
		this.nomeMae = nomeMae;
	}

	/**
	 * @param nomePai
	 *            The nomePai to set.
	 */
	public void setNomePai(String nomePai) {
		this.nomePai = nomePai;
	}

	/**
	 * @param nomUsuario
	 *            The nomUsuario to set.
	 */
	public void setNomUsuario(String nomUsuario) {
		this.nomUsuario = nomUsuario;
	}

	/**
	 * @param numTentativaLogin
	 *            The numTentativaLogin to set.
	 */
	public void setNumTentativaLogin(Integer numTentativaLogin) {
		this.numTentativaLogin = numTentativaLogin;
	}

	/**
	 * @param pObjVersion
	 *            The objVersion to set.
	 */
	public void setObjVersion(Integer pObjVersion) {
		this.objVersion = pObjVersion;
	}

	/**
	 * @param pk
	 *            The pk to set.
	 */
	public void setPk(String pk) {
		this.pk = pk;
	}

	/**
	 * @param rg
	 *            The rg to set.
	 */
	public void setRg(String rg) {
		this.rg = rg;
	}

	/**
	 * @param codSenha
	 *            The senha to set.
	 */
	public void setSenha(String codSenha) {
		this.senha = codSenha;
	}

	/**
	 * @param pStrIndBloqueado The strIndBloqueado to set.
	 */
	public void setStrIndBloqueado(String pStrIndBloqueado) {
		this.strIndBloqueado = pStrIndBloqueado;
	}

	/**
	 * @param txtEmail
	 *            The txtEmail to set.
	 */
	public void setTxtEmail(String txtEmail) {
		this.txtEmail = txtEmail;
	}

	/**
	 * @param pUsuarioLogado
	 *            The usuarioLogado to set.
	 */
	public void setUsuarioLogado(String pUsuarioLogado) {
		this.usuarioLogado = pUsuarioLogado;
	}

	/**
	 * @param usuInclusao
	 *            The usuInclusao to set.
	 */
	public void setUsuInclusao(String usuInclusao) {
		this.usuInclusao = usuInclusao;
	}

	/**
	 * @param usuUltAlteracao
	 *            The usuUltAlteracao to set.
	 */
	public void setUsuUltAlteracao(String usuUltAlteracao) {
		this.usuUltAlteracao = usuUltAlteracao;
	}
	
}
