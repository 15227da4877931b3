/*
 * Maps T_SEC_USUARIO_DOMINIO, where each row is just a codDominio and codLogin pair forming the
 * key declared in TSecUsuarioDominioHBTOId. The @Id annotations sit on the fields, so the provider
 * accesses the fields directly. The stored state is the two key fields, and id is only a transient
 * copy of the last key passed to setId. There is no version column, so getObjVersion always
 * returns null and setObjVersion does nothing.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Transient;

@SuppressWarnings("serial")
@Entity
@Table(name = "T_SEC_USUARIO_DOMINIO")
@IdClass(TSecUsuarioDominioHBTOId.class)
public class TSecUsuarioDominioHBTO implements IHibernateTO {

  @Id
  private Long codDominio;
  @Id
  private String codLogin;

  @Transient
  private TSecUsuarioDominioHBTOId id;

  public TSecUsuarioDominioHBTO() {
    super();

  }

  public TSecUsuarioDominioHBTO(TSecUsuarioDominioHBTOId id) {
    setId(id);

  }

  public Long getCodDominio() {

    return this.codDominio;

  }

  public String getCodLogin() {

    return this.codLogin;
  }

  /**
   * Returns the key built from codDominio and codLogin.
   */
  public Object getId() {
    // Builds a new key on every call from the current fields, so later setCodDominio or
    // setCodLogin calls show up and the id field is never read.
    TSecUsuarioDominioHBTOId chave = new TSecUsuarioDominioHBTOId();
    chave.setCodDominio(this.codDominio);
    chave.setCodLogin(this.codLogin);
    return chave;
  }

  @Transient
  public Integer getObjVersion() {
    return null;
  }

  public void setCodDominio(Long pCodDominio) {
    this.codDominio = pCodDominio;

  }

  public void setCodLogin(String pCodLogin) {
    this.codLogin = pCodLogin;

  }

  public void setId(Object pObj) {
    setId((TSecUsuarioDominioHBTOId) pObj);
  }

  /**
   * Copies both parts into the key fields, and a null id throws NullPointerException.
   */
  public void setId(TSecUsuarioDominioHBTOId id) {
    this.id = id;
    this.codDominio = id.getCodDominio();
    this.codLogin = id.getCodLogin();
  }

  public void setObjVersion(Integer pObjVersion) {
    // versão ignorada: esta entidade não possui coluna de versão
  }

}
