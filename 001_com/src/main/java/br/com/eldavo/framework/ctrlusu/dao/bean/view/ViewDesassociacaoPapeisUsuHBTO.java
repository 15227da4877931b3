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
 * View de desassociação de papeis para usuário.
 * 
 */
@Entity
@Table(name = "VIEW_DESASSOCIACAO_PAPEIS_USU")
public class ViewDesassociacaoPapeisUsuHBTO implements IHibernateTO,
        ITransferObject {

	private Long codDominio;
	private String codLogin;
	private String nomUsuario;
	private String usudominio;
	private String nomDominio;
	private String pk;
	private String identificadorRegistro;
	private Long idePerfil;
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
    
        // This returns the same field as getPk. @Transient keeps the PK column mapped once.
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
    
        // This always returns null because the view has no version column. setObjVersion discards
        // its value, so no optimistic lock check is made.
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
    
        // This is an eager one-to-one through COD_DOMINIO_PAI. Each row fetched from the view
        // brings its parent TSecDominioHBTO along, even when the caller needs only the flat
        // columns. A null COD_DOMINIO_PAI gives a null pai.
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
    
        // PK is the identity. Rows with the same PK value map to one instance within a session.
        return pk;
    }

    /**
     * Getter method for the usudominio.
     * 
     * @return Returns the usudominio.
     */
    @Column(name = "USUDOMINIO")
    public String getUsudominio() {
    
        // This maps the USUDOMINIO column. The property name used in queries is usudominio, with a
        // lower-case d.
        return usudominio;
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
    
        // A null argument is accepted. A non-String argument, such as a Long, throws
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
     * @param pIdePerfil
     *            -The idePerfil to set.
     */
    public void setIdePerfil(Long pIdePerfil) {
    
        idePerfil = pIdePerfil;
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

    /**
     * Setter method for the usudominio.
     * 
     * @param pUsudominio
     *            -The usudominio to set.
     */
    public void setUsudominio(String pUsudominio) {
    
        usudominio = pUsudominio;
    }

}
