package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * View de desassociação de usuário para papeis.
 * 
 */
@Entity
@Table(name = "VIEW_DESASSOCIACAO_USU_PAPEIS")
public class ViewDesassociacaoUsuPapeisHBTO implements IHibernateTO,
        ITransferObject {

	private Long idePerfil;
	private String nomPerfil;
	private String pk;
	private String identificadorRegistro;
	private Long codDominio;
	private String codLogin;
	private String perfilDominio;
	private String nomDominio;
	private String strIndAtivo;
	private TSecDominioHBTO pai;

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
    
        // This returns the same field as getPk. @Transient keeps PK mapped once, under getPk.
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
     * Getter method for the nomDominio.
     * 
     * @return Returns the nomDominio.
     */
    @Column(name = "NOM_DOMINIO")
    public String getNomDominio() {
    
        return nomDominio;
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
    
        // This always returns null because the view has no version column. setObjVersion discards
        // its argument, so no optimistic lock check runs on these rows.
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
    
        // pai is loaded eagerly through COD_DOMINIO_PAI. Every row read brings its TSecDominioHBTO
        // with it, by join or extra select. A null COD_DOMINIO_PAI leaves pai null.
        return pai;
    }

    /**
     * Getter method for the perfilDominio.
     * 
     * @return Returns the perfilDominio.
     */
    @Column(name = "PERFIL_DOMINIO")
    public String getPerfilDominio() {
    
        return perfilDominio;
    }

    /**
     * Getter method for the pk.
     * 
     * @return Returns the pk.
     */
    @Column(name = "PK")
    @Id
    public String getPk() {
    
        // PK is the identity; the order of @Column and @Id has no effect. Rows with the same PK
        // value resolve to one instance within a session, so each row of the view needs a distinct
        // PK.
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
     * Setter method for the codDominio.
     * 
     * @param codDominio
     *            -The codDominio to set.
     */
    public void setCodDominio(Long codDominio) {
    
        this.codDominio = codDominio;
    }

    /**
     * Setter method for the codLogin.
     * 
     * @param pCodLogin
     *            -The codLogin to set.
     */
    public void setCodLogin(String pCodLogin) {
    
        codLogin = pCodLogin;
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
     * Setter method for the idePerfil.
     * 
     * @param idePerfil
     *            -The idePerfil to set.
     */
    public void setIdePerfil(Long idePerfil) {
    
        this.idePerfil = idePerfil;
    }

    /**
     * Setter method for the nomDominio.
     * 
     * @param pNomDominio
     *            -The nomDominio to set.
     */
    public void setNomDominio(String pNomDominio) {
    
        nomDominio = pNomDominio;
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
     * Setter method for the pai.
     * 
     * @param pPai
     *            -The pai to set.
     */
    public void setPai(TSecDominioHBTO pPai) {
    
        pai = pPai;
    }

    /**
     * Setter method for the perfilDominio.
     * 
     * @param pPerfilDominio
     *            -The perfilDominio to set.
     */
    public void setPerfilDominio(String pPerfilDominio) {
    
        perfilDominio = pPerfilDominio;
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

}
