package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * View de desassociação de usuário para organização.
 * 
 */
@Entity
@Table(name = "VIEW_DESASSOCIACAO_USUARIO_ORG")
public class ViewDesassociacaoUsuarioOrgHBTO implements IHibernateTO {

	// Fields

	private Long codDominio;
	private String nomDominio;
	private String pk;
	private String identificadorRegistro;
	private TSecDominioHBTO pai;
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
     * Getter method for the pk.
     * 
     * @return Returns the pk.
     */
    @Transient
    public Object getId() {
    
        // This returns pk, the same value as getPk. @Transient keeps it out of the mapping.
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
     * Getter method for the nomDominio.
     * 
     * @return Returns the nomDominio.
     */
    @Column(name = "NOM_DOMINIO")
    public String getNomDominio() {
    
        return nomDominio;
    }

    /**
     * Getter method for the objVersion.
     * 
     * @return Returns the objVersion.
     */
    @Transient
    public Integer getObjVersion() {
    
        // This always returns null because the view has no version column. setObjVersion ignores
        // its argument, so no optimistic locking applies.
        return null;
    }

    /**
     * Getter method for the pai.
     * 
     * @return Returns the pai.
     */
    @OneToOne(fetch = FetchType.EAGER, targetEntity = TSecDominioHBTO.class)
    @JoinColumn(name = "COD_DOMINIO_PAI")
    public TSecDominioHBTO getPai() {
    
        // This is eager through COD_DOMINIO_PAI, so each row also loads its parent
        // TSecDominioHBTO. A null COD_DOMINIO_PAI gives a null pai.
        return pai;
    }

    /**
     * Getter method for the pk.
     * 
     * @return Returns the pk.
     */
    @Id
    @Column(name = "PK")
    public String getPk() {
    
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
     * Setter method for the pk.
     * 
     * @param pObj
     *            -The pk to set.
     */
    public void setId(Object pObj) {
    
        // This throws ClassCastException unless the argument is a String or null.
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
     * Setter method for the nomDominio.
     * 
     * @param nomDominio
     *            -The nomDominio to set.
     */
    public void setNomDominio(String nomDominio) {
    
        this.nomDominio = nomDominio;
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
     * Setter method for the pai.
     * 
     * @param pPai
     *            -The pai to set.
     */
    public void setPai(TSecDominioHBTO pPai) {
    
        pai = pPai;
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
