package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * View de desassociação de organizações para papeis.
 * 
 */
@Entity
@Table(name = "VIEW_DESASSOCIACAO_ORG_PAPEIS")
public class ViewDesassociacaoOrgPapeisHBTO implements IHibernateTO {

	private Long idePerfil;
	private String nomPerfil;
	private Long codDominio;
	private String pk;
	private String identificadorRegistro;
	private String tipo;
	private String strIndAtivo;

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
     * Getter method for the pk.
     * 
     * @return Returns the pk.
     */
    @Transient
    public Object getId() {
    
        // This returns the same field as getPk under the IHibernateTO name. It is @Transient so
        // the PK column is mapped only once.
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
     * Getter method for the idePerfil.
     * 
     * @return Returns the idePerfil.
     */
    @Column(name = "IDE_PERFIL")
    public Long getIdePerfil() {
    
        return idePerfil;
    }

    /**
     * Getter method for the nomPerfil.
     * 
     * @return Returns the nomPerfil.
     */
    @Column(name = "NOM_PERFIL")
    public String getNomPerfil() {
    
        return nomPerfil;
    }

    /**
     * Getter method for the objVersion.
     * 
     * @return Returns the objVersion.
     */
    @Transient
    public Integer getObjVersion() {
    
        // This view has no version column, so this always returns null and setObjVersion discards
        // its argument. Hibernate therefore applies no optimistic lock check to these rows.
        return null;
    }

    /**
     * Getter method for the pk.
     * 
     * @return Returns the pk.
     */
    @Column(name = "PK")
    @Id
    public String getPk() {
    
        // PK is the entity identity. Within one session, rows with the same PK value come back as
        // a single instance.
        return pk;
    }

    /**
     * Getter method for the strIndAtivo.
     * 
     * @return Returns the strIndAtivo.
     */
    @Column(name = "STR_IND_ATIVO")
    public String getStrIndAtivo() {
    
        return strIndAtivo;
    }

    /**
     * Getter method for the tipo.
     * 
     * @return Returns the tipo.
     */
    @Column(name = "TIPO")
    public String getTipo() {
    
        return tipo;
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
     * Setter method for the pk.
     * 
     * @param pObj
     *            -The pk to set.
     */
    public void setId(Object pObj) {
    
        // A null argument is accepted. Any non-String argument, such as a Long, throws
        // ClassCastException.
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
     * Setter method for the idePerfil.
     * 
     * @param idePerfil
     *            -The idePerfil to set.
     */
    public void setIdePerfil(Long idePerfil) {
    
        this.idePerfil = idePerfil;
    }

    /**
     * Setter method for the nomPerfil.
     * 
     * @param nomPerfil
     *            -The nomPerfil to set.
     */
    public void setNomPerfil(String nomPerfil) {
    
        this.nomPerfil = nomPerfil;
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

    /**
     * Setter method for the strIndAtivo.
     * 
     * @param pStrIndAtivo
     *            -The strIndAtivo to set.
     */
    public void setStrIndAtivo(String pStrIndAtivo) {
    
        strIndAtivo = pStrIndAtivo;
    }

    /**
     * Setter method for the tipo.
     * 
     * @param pTipo
     *            -The tipo to set.
     */
    public void setTipo(String pTipo) {
    
        tipo = pTipo;
    }



	
}
