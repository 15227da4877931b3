package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * View de desassociaçãoo de organizações para usuário.
 * 
 */
@Entity
@Table(name = "VIEW_DESASSOCIACAO_ORG_USUARIO")
public class ViewDesassociacaoOrgUsuarioHBTO implements IHibernateTO,ITransferObject {

	// Fields

	private String codLogin;
	private String nomUsuario;
	private Long codDominio;
	private String pk;
	private String identificadorRegistro;
	private Long codDominioMantenedor;

    /**
     * Getter method for the codDominio.
     * 
     * @return Returns the codDominio.
     */
    @Column(name = "COD_DOMINIO")
    public Long getCodDominio() {
    
        return codDominio;
    }

    /**
     * Getter method for the codDominioMantenedor.
     * 
     * @return Returns the codDominioMantenedor.
     */
    @Column(name = "COD_DOMINIO_MANTENEDOR")
    public Long getCodDominioMantenedor() {
    
        return codDominioMantenedor;
    }

    /**
     * Getter method for the codLogin.
     * 
     * @return Returns the codLogin.
     */
    @Column(name = "COD_LOGIN")
    public String getCodLogin() {
    
        return codLogin;
    }

    /**
     * Getter method for the pk.
     * 
     * @return Returns the pk.
     */
    @Transient
    public Object getId() {
    
        // This returns the same value as getPk. @Transient keeps the PK column from being mapped a
        // second time.
        return pk;
    }

    /**
     * Getter method for the identificadorRegistro.
     * 
     * @return Returns the identificadorRegistro.
     */
    @Column(name = "IDENTIFICADOR_REGISTRO")
    public String getIdentificadorRegistro() {
    
        return identificadorRegistro;
    }

    /**
     * Getter method for the nomUsuario.
     * 
     * @return Returns the nomUsuario.
     */
    @Column(name = "NOM_USUARIO")
    public String getNomUsuario() {
    
        return nomUsuario;
    }

    /**
     * Getter method for the objVersion.
     * 
     * @return Returns the objVersion.
     */
    @Transient
    public Integer getObjVersion() {
    
        // This always returns null because the view has no version column. setObjVersion ignores
        // its argument, so no optimistic lock check happens on these rows.
        return null;
    }

    /**
     * Getter method for the pk.
     * 
     * @return Returns the pk.
     */
    @Id
    @Column(name = "PK")
    public String getPk() {
    
        // PK is the identity. Within one session, rows sharing a PK value resolve to one instance.
        return pk;
    }

    /**
     * Setter method for the codDominio.
     * 
     * @param codDominio
     *            -The codDominio to set.
     */
    public void setCodDominio(Long codDominio) {
    
        this.codDominio = codDominio;
    }

    /**
     * Setter method for the codDominioMantenedor.
     * 
     * @param pCodDominioMantenedor
     *            -The codDominioMantenedor to set.
     */
    public void setCodDominioMantenedor(Long pCodDominioMantenedor) {
    
        codDominioMantenedor = pCodDominioMantenedor;
    }

    /**
     * Setter method for the codLogin.
     * 
     * @param codLogin
     *            -The codLogin to set.
     */
    public void setCodLogin(String codLogin) {
    
        this.codLogin = codLogin;
    }

    /**
     * Setter method for the pk.
     * 
     * @param pObj
     *            -The pk to set.
     */
    public void setId(Object pObj) {
    
        // A null argument passes. Any non-String argument throws ClassCastException.
        pk = (String) pObj;

    }

    /**
     * Setter method for the identificadorRegistro.
     * 
     * @param identificadorRegistro
     *            -The identificadorRegistro to set.
     */
    public void setIdentificadorRegistro(String identificadorRegistro) {
    
        this.identificadorRegistro = identificadorRegistro;
    }

    /**
     * Setter method for the nomUsuario.
     * 
     * @param nomUsuario
     *            -The nomUsuario to set.
     */
    public void setNomUsuario(String nomUsuario) {
    
        this.nomUsuario = nomUsuario;
    }

    /**
     * Setter method for the objVersion.
     * 
     * @param pObjVersion
     *            -The objVersion to set.
     */
    public void setObjVersion(Integer pObjVersion) {
    
        // Metodo nao usado nessa view
    }

    /**
     * Setter method for the pk.
     * 
     * @param pk
     *            -The pk to set.
     */
    public void setPk(String pk) {
    
        this.pk = pk;
    }

}
