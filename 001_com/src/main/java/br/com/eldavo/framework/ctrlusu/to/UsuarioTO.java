/*
 * Holds one user account record as plain mutable fields: identity documents and parents' names,
 * login and e-mail, two indicator strings, a failed-login counter, the password and its expiry,
 * and creation, change and access timestamps with the users who made them. Each getter returns its
 * field, and each setter stores its argument exactly as given, null included, with no checks or
 * conversion. toString writes every field as a " name=value; " pair in declaration order and hides
 * the password text.
 */
package br.com.eldavo.framework.ctrlusu.to;

import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

public class UsuarioTO implements ITransferObject
{
   private String indRecebeEmail;
   /**
    * Timestamp is mutable and the setters and getters pass the same reference through, so changing
    * a Timestamp after handing it in also changes this record's value.
    */
   private Timestamp dtUltAlteracao;
   private Long codDominioMantenedor;
   private String rg;
   private String cpf;
   private Timestamp dtNascimento;
   private String nomeMae;
   private String nomePai;
   private String codLogin;
   private String nomUsuario;
   private String txtEmail;
   private String indBloqueado;
   private Timestamp dtUltimoAcesso;
   /**
    * Being an Integer wrapper, the counter is null until set, and unboxing a null from
    * getNumTentativaLogin into an int throws NullPointerException.
    */
   private Integer numTentativaLogin;
   /**
    * Stored and returned as given; only toString masks it.
    */
   private String codSenha;
   private Timestamp dtExpSenha;
   private Timestamp dtInclusao;
   /**
    * Only stored here; nothing in this class increments or compares it.
    */
   private Integer objVersion;
   private String usuInclusao;
   private String usuUltAlteracao;

  
   public Long getCodDominioMantenedor() {
      return codDominioMantenedor;
   }
   public String getCodLogin() {
      return codLogin;
   }
   public String getCodSenha() {
      return codSenha;
   }
   public String getCpf() {
      return cpf;
   }
   public Timestamp getDtExpSenha() {
      return dtExpSenha;
   }
   public Timestamp getDtInclusao() {
      return dtInclusao;
   }
   public Timestamp getDtNascimento() {
      return dtNascimento;
   }
   public Timestamp getDtUltAlteracao() {
      return dtUltAlteracao;
   }
   public Timestamp getDtUltimoAcesso() {
      return dtUltimoAcesso;
   }
   public String getIndBloqueado() {
      return indBloqueado;
   }
   public String getIndRecebeEmail() {
      return indRecebeEmail;
   }
   public String getNomeMae() {
      return nomeMae;
   }
   public String getNomePai() {
      return nomePai;
   }
   public String getNomUsuario() {
      return nomUsuario;
   }
   public Integer getNumTentativaLogin() {
      return numTentativaLogin;
   }
   public Integer getObjVersion() {
      return objVersion;
   }
   public String getRg() {
      return rg;
   }
   public String getTxtEmail() {
      return txtEmail;
   }
   public String getUsuInclusao() {
      return usuInclusao;
   }
   public String getUsuUltAlteracao() {
      return usuUltAlteracao;
   }
   public void setCodDominioMantenedor(Long pCodDominioMantenedor) {
      codDominioMantenedor = pCodDominioMantenedor;
   }
   public void setCodLogin(String pCodLogin) {
      codLogin = pCodLogin;
   }
   public void setCodSenha(String pCodSenha) {
      codSenha = pCodSenha;
   }
   public void setCpf(String pCpf) {
      cpf = pCpf;
   }
   public void setDtExpSenha(Timestamp pDtExpSenha) {
      dtExpSenha = pDtExpSenha;
   }
   public void setDtInclusao(Timestamp pDtInclusao) {
      dtInclusao = pDtInclusao;
   }
   public void setDtNascimento(Timestamp pDtNascimento) {
      dtNascimento = pDtNascimento;
   }
   public void setDtUltAlteracao(Timestamp pDtUltAlteracao) {
      dtUltAlteracao = pDtUltAlteracao;
   }
   public void setDtUltimoAcesso(Timestamp pDtUltimoAcesso) {
      dtUltimoAcesso = pDtUltimoAcesso;
   }
   public void setIndBloqueado(String pIndBloqueado) {
      indBloqueado = pIndBloqueado;
   }
   public void setIndRecebeEmail(String pIndRecebeEmail) {
      indRecebeEmail = pIndRecebeEmail;
   }
   public void setNomeMae(String pNomeMae) {
      nomeMae = pNomeMae;
   }
   public void setNomePai(String pNomePai) {
      nomePai = pNomePai;
   }
   public void setNomUsuario(String pNomUsuario) {
      nomUsuario = pNomUsuario;
   }
   public void setNumTentativaLogin(Integer pNumTentativaLogin) {
      numTentativaLogin = pNumTentativaLogin;
   }
   public void setObjVersion(Integer pObjVersion) {
      objVersion = pObjVersion;
   }
   public void setRg(String pRg) {
      rg = pRg;
   }
   public void setTxtEmail(String pTxtEmail) {
      txtEmail = pTxtEmail;
   }
   public void setUsuInclusao(String pUsuInclusao) {
      usuInclusao = pUsuInclusao;
   }
   public void setUsuUltAlteracao(String pUsuUltAlteracao) {
      usuUltAlteracao = pUsuUltAlteracao;
   }
   
   
   @Override
   public String toString(){
      // Output starts with a space and puts "; " after each pair, so codLogin "ana" followed by a
      // null txtEmail reads " codLogin=ana;  txtEmail=null; ".
      StringBuilder strout = new StringBuilder();
      strout.append(" indRecebeEmail=");
      strout.append(this.indRecebeEmail);
      strout.append("; ");
      strout.append(" dtUltAlteracao=");
      strout.append(this.dtUltAlteracao);
      strout.append("; ");
      strout.append(" codDominioMantenedor=");
      strout.append(this.codDominioMantenedor);
      strout.append("; ");
      strout.append(" rg=");
      strout.append(this.rg);
      strout.append("; ");
      strout.append(" cpf=");
      strout.append(this.cpf);
      strout.append("; ");
      strout.append(" dtNascimento=");
      strout.append(this.dtNascimento);
      strout.append("; ");
      strout.append(" nomeMae=");
      strout.append(this.nomeMae);
      strout.append("; ");
      strout.append(" nomePai=");
      strout.append(this.nomePai);
      strout.append("; ");
      strout.append(" codLogin=");
      strout.append(this.codLogin);
      strout.append("; ");
      strout.append(" nomUsuario=");
      strout.append(this.nomUsuario);
      strout.append("; ");
      strout.append(" txtEmail=");
      strout.append(this.txtEmail);
      strout.append("; ");
      strout.append(" indBloqueado=");
      strout.append(this.indBloqueado);
      strout.append("; ");
      strout.append(" dtUltimoAcesso=");
      strout.append(this.dtUltimoAcesso);
      strout.append("; ");
      strout.append(" numTentativaLogin=");
      strout.append(this.numTentativaLogin);
      strout.append("; ");
      strout.append(" codSenha=");
      // Any non-null password, even an empty one, prints as "****", while a null one prints
      // "null", so the text shows whether a password is set but never its value.
      strout.append(this.codSenha == null ? null : "****");
      strout.append("; ");
      strout.append(" dtExpSenha=");
      strout.append(this.dtExpSenha);
      strout.append("; ");
      strout.append(" dtInclusao=");
      strout.append(this.dtInclusao);
      strout.append("; ");
      strout.append("; ");
      strout.append(" objVersion=");
      strout.append(this.objVersion);
      strout.append("; ");
      strout.append(" usuInclusao=");
      strout.append(this.usuInclusao);
      strout.append("; ");
      strout.append(" usuUltAlteracao=");
      // The last pair gets no trailing separator.
      strout.append(this.usuUltAlteracao);            
      return strout.toString();
   }
   
}
