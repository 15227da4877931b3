/*
 * Maps one row of T_SEC_USUARIO, keyed by the login string, with string, number and timestamp
 * columns as plain properties. The annotations sit on the getters, so the provider reads and
 * writes each getter and setter pair as a column, except getId, which is transient. The key has no
 * generator, so the application must set codLogin before the row is saved. OBJ_VERSION is the
 * optimistic-lock counter checked on each update.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.dao.IHibernateTO;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

@Entity
@Table(name = "T_SEC_USUARIO")
public class TSecUsuarioHBTO implements IHibernateTO {

    /**
     * Stored as a plain Long column rather than a mapped relation, so loading a user does not load
     * any domain with it.
     */
    private Long codDominioMantenedor;

    private String codLogin;
    private String codSenha;
    private String txtEmail;
    private String nomUsuario;
    /**
     * A String with no length or value constraint in the mapping, so whatever flag text callers
     * set is stored as given.
     */
    private String indBloqueado;
    private Timestamp dtExpSenha;
    /**
     * Uses Integer rather than int, so it is null when the column is null, and callers must check
     * it before unboxing.
     */
    private Integer numTentativaLogin;
    private Timestamp dtUltimoAcesso;
    private Integer codSistemaUltimoAcesso;
    private Timestamp dtInclusao;
    private String indRecebeEmail;
    private String usuInclusao;
    private Timestamp dtUltAlteracao;
    private String usuUltAlteracao;
    private String rg;
    private String cpf;
    private Timestamp dtNascimento;
    private String nomeMae;
    private String nomePai;
    private Integer objVersion;

    @Column(name = "COD_DOMINIO_MANTENEDOR")
    public Long getCodDominioMantenedor() {
	return codDominioMantenedor;
    }

    @Id
    @Column(name = "COD_LOGIN")
    public String getCodLogin() {
	return this.codLogin;
    }

    @Column(name = "COD_SENHA")
    public String getCodSenha() {
	return this.codSenha;
    }

    @Column(name = "COD_SISTEMA_ULTIMO_ACESSO")
    public Integer getCodSistemaUltimoAcesso() {
	return codSistemaUltimoAcesso;
    }

    /**
     * This is the only column here with an explicit length; the others take the provider's
     * default.
     */
    @Column(name = "CPF", length = 20)
    public String getCpf() {
	return cpf;
    }

    @Column(name = "DT_EXP_SENHA")
    public Timestamp getDtExpSenha() {
	return this.dtExpSenha;
    }

    @Column(name = "DT_INCLUSAO")
    public Timestamp getDtInclusao() {
	return dtInclusao;
    }

    @Column(name = "DT_NASCIMENTO")
    public Timestamp getDtNascimento() {
	return dtNascimento;
    }

    @Column(name = "DT_ULT_ALTERACAO")
    public Timestamp getDtUltAlteracao() {
	return dtUltAlteracao;
    }

    @Column(name = "DT_ULTIMO_ACESSO")
    public Timestamp getDtUltimoAcesso() {
	return this.dtUltimoAcesso;
    }

    /**
     * Transient so the key is not mapped twice; it returns the same value as getCodLogin.
     */
    @Transient
    public Object getId() {
	return this.codLogin;
    }

    @Column(name = "IND_BLOQUEADO")
    public String getIndBloqueado() {
	return this.indBloqueado;
    }

    @Column(name = "IND_RECEBE_EMAIL")
    public String getIndRecebeEmail() {
	return indRecebeEmail;
    }

    @Column(name = "NOME_MAE")
    public String getNomeMae() {
	return nomeMae;
    }

    @Column(name = "NOME_PAI")
    public String getNomePai() {
	return nomePai;
    }

    @Column(name = "NOM_USUARIO")
    public String getNomUsuario() {
	return this.nomUsuario;
    }

    @Column(name = "NUM_TENTATIVA_LOGIN")
    public Integer getNumTentativaLogin() {
	return this.numTentativaLogin;
    }

    /**
     * The provider increments this on each update and checks the old value in the update's
     * condition, so a concurrent change makes the update fail instead of being lost.
     */
    @Version
    @Column(name = "OBJ_VERSION")
    public Integer getObjVersion() {
	return this.objVersion;
    }

    @Column(name = "RG")
    public String getRg() {
	return rg;
    }

    @Column(name = "TXT_EMAIL")
    public String getTxtEmail() {
	return this.txtEmail;
    }

    @Column(name = "USU_INCLUSAO")
    public String getUsuInclusao() {
	return usuInclusao;
    }

    @Column(name = "USU_ULT_ALTERACAO")
    public String getUsuUltAlteracao() {
	return usuUltAlteracao;
    }

    public void setCodDominioMantenedor(Long pCodDominio) {
	this.codDominioMantenedor = pCodDominio;
    }

    public void setCodLogin(String codLogin) {
	this.codLogin = codLogin;
    }

    public void setCodSenha(String codSenha) {
	this.codSenha = codSenha;
    }

    public void setCodSistemaUltimoAcesso(Integer codSistemaUltimoAcesso) {
	this.codSistemaUltimoAcesso = codSistemaUltimoAcesso;
    }

    public void setCpf(String cpf) {
	this.cpf = cpf;
    }

    public void setDtExpSenha(Timestamp dtExpSenha) {
	this.dtExpSenha = dtExpSenha;
    }

    public void setDtInclusao(Timestamp dtInclusao) {
	this.dtInclusao = dtInclusao;
    }

    public void setDtNascimento(Timestamp dtNascimento) {
	this.dtNascimento = dtNascimento;
    }

    public void setDtUltAlteracao(Timestamp dtUltAlteracao) {
	this.dtUltAlteracao = dtUltAlteracao;
    }

    public void setDtUltimoAcesso(Timestamp dtUltimoAcesso) {
	this.dtUltimoAcesso = dtUltimoAcesso;
    }

    /**
     * Casts to String, so any other key type throws ClassCastException. It sets the same field as
     * setCodLogin.
     */
    public void setId(Object pObj) {
	this.codLogin = (String) pObj;
    }

    public void setIndBloqueado(String indBloqueado) {
	this.indBloqueado = indBloqueado;
    }

    public void setIndRecebeEmail(String indRecebeEmail) {
	this.indRecebeEmail = indRecebeEmail;
    }

    public void setNomeMae(String nomeMae) {
	this.nomeMae = nomeMae;
    }

    public void setNomePai(String nomePai) {
	this.nomePai = nomePai;
    }

    public void setNomUsuario(String pNomUsuario) {
	this.nomUsuario = pNomUsuario;
    }

    public void setNumTentativaLogin(Integer numTentativaLogin) {
	this.numTentativaLogin = numTentativaLogin;
    }

    /**
     * The value set here is what the next update compares against the stored version, so a value
     * that differs from the stored one makes that update fail as stale.
     */
    public void setObjVersion(Integer pObjVersion) {
	this.objVersion = pObjVersion;
    }

    public void setRg(String rg) {
	this.rg = rg;
    }

    public void setTxtEmail(String txtEmail) {
	this.txtEmail = txtEmail;
    }

    public void setUsuInclusao(String usuInclusao) {
	this.usuInclusao = usuInclusao;
    }

    public void setUsuUltAlteracao(String usuUltAlteracao) {
	this.usuUltAlteracao = usuUltAlteracao;
    }

}
