/*
 * Maps T_SEC_USUARIO_PERFIL_DOMINIO, whose rows are keyed by the triple idePerfil, codDominio and
 * codLogin declared in TSecUsuarioPerfilDominioHBTOId. The annotations are on the fields, so the
 * provider reads and writes the fields directly. The id field is only a transient copy of the last
 * key passed to setId, and getId rebuilds the key from the three fields. There is no version
 * column, so setObjVersion does nothing.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "T_SEC_USUARIO_PERFIL_DOMINIO")
@IdClass(TSecUsuarioPerfilDominioHBTOId.class)
public class TSecUsuarioPerfilDominioHBTO implements IHibernateTO {

  @Id
  private Long idePerfil;
  @Id
  private Long codDominio;
  @Id
  private String codLogin;

  @Transient
  private TSecUsuarioPerfilDominioHBTOId id;

  @Transient
  @OneToOne(fetch = FetchType.EAGER, targetEntity = TSecDominioHBTO.class)
  @JoinColumn(name = "COD_DOMINIO_PAI", insertable = false, updatable = false)
  private TSecDominioHBTO pai;

  public Long getCodDominio() {

    return this.codDominio;

  }

  public String getCodLogin() {

    return this.codLogin;

  }

  /**
   * Returns the key built from the three key fields.
   */
  public Object getId() {

    // Creates a fresh key on every call, so it reflects the current field values and never returns
    // the stored id object.
    TSecUsuarioPerfilDominioHBTOId chave = new TSecUsuarioPerfilDominioHBTOId();
    chave.setIdePerfil(this.idePerfil);
    chave.setCodDominio(this.codDominio);
    chave.setCodLogin(this.codLogin);
    return chave;

  }

  public Long getIdePerfil() {

    return this.idePerfil;

  }

  @Transient
  public Integer getObjVersion() {
    // retorna null para atender a interface
    return null;
  }

  public TSecDominioHBTO getPai() {

    return this.pai;
  }

  public void setCodDominio(Long pCodDominio) {

    this.codDominio = pCodDominio;
  }

  public void setCodLogin(String pCodLogin) {

    this.codLogin = pCodLogin;

  }

  public void setId(Object pObj) {
    setId((TSecUsuarioPerfilDominioHBTOId) pObj);
  }

  /**
   * Copies all three parts into the key fields, and a null pId throws NullPointerException when
   * its getters are called.
   */
  public void setId(TSecUsuarioPerfilDominioHBTOId pId) {

    this.id = pId;
    this.idePerfil = pId.getIdePerfil();
    this.codDominio = pId.getCodDominio();
    this.codLogin = pId.getCodLogin();
  }

  public void setIdePerfil(Long pIdePerfil) {
    this.idePerfil = pIdePerfil;

  }

  public void setObjVersion(Integer pObjVersion) {
    // versão ignorada: esta entidade não possui coluna de versão

  }

  public void setPai(TSecDominioHBTO pPai) {
    this.pai = pPai;

  }

}
