package br.com.eldavo.framework.ctrlusu.dao.bean.view;

import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * Bando de dados. View de permissões para perfil.
 * 
 */
@Entity
@Table(name = "VIEW_PERMISSAO_PERFIL")
public class ViewPermissaoPerfilHBTO implements IHibernateTO {

	private Long idePerfil;
	private String desPermissao;
	private String nomPermissao;
	private Long idePermissao;
	private Integer objVersion;

	/** default constructor */
	public ViewPermissaoPerfilHBTO() {
	}

	/** minimal constructor */
	public ViewPermissaoPerfilHBTO(Long idePermissao, String nomPermissao,
			Integer objVersion) {
		// desPermissao and idePerfil stay null with this constructor.
		this.idePermissao = idePermissao;
		this.nomPermissao = nomPermissao;
		this.objVersion = objVersion;
	}

	/** full constructor */
	public ViewPermissaoPerfilHBTO(Long idePermissao, String desPermissao,
			String nomPermissao, Integer objVersion) {
		this.idePermissao = idePermissao;
		this.desPermissao = desPermissao;
		this.nomPermissao = nomPermissao;
		this.objVersion = objVersion;
	}

    /**
     * Getter method for the desPermissao.
     * 
     * @return Returns the desPermissao.
     */
    @Column(name = "DES_PERMISSAO", length = 120)
    public String getDesPermissao() {
    
        return desPermissao;
    }

    /**
     * Getter method for the idePermissao.
     * 
     * @return Returns the idePermissao.
     */
    @Transient
    public Object getId() {
    
        // This returns idePermissao under the IHibernateTO name. @Transient keeps IDE_PERMISSAO
        // mapped only once.
        return idePermissao;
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
     * Getter method for the idePermissao.
     * 
     * @return Returns the idePermissao.
     */
    @Id
    @SequenceGenerator(name = "SQ_PERMISSAO", sequenceName = "SQ_PERMISSAO", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "SQ_PERMISSAO")
    @Column(name = "IDE_PERMISSAO", unique = true, nullable = false, precision = 5, scale = 0)
    public Long getIdePermissao() {
    
        // With allocationSize = 1, each new id takes one value from SQ_PERMISSAO and no block is
        // cached. precision = 5 and scale = 0 make a schema generated from this mapping hold whole
        // numbers up to 99999.
        return idePermissao;
    }

    /**
     * Getter method for the nomPermissao.
     * 
     * @return Returns the nomPermissao.
     */
    @Column(name = "NOM_PERMISSAO")
    public String getNomPermissao() {
    
        return nomPermissao;
    }

    /**
     * Getter method for the objVersion.
     * 
     * @return Returns the objVersion.
     */
    @Version
    @Column(name = "OBJ_VERSION")
    public Integer getObjVersion() {
    
        // With @Version, Hibernate checks OBJ_VERSION on each update and increments it. A stale
        // value makes the update fail with an optimistic lock exception.
        return objVersion;
    }

    /**
     * Setter method for the desPermissao.
     * 
     * @param desPermissao
     *            -The desPermissao to set.
     */
    public void setDesPermissao(String desPermissao) {
    
        this.desPermissao = desPermissao;
    }

    /**
     * Setter method for the idePermissao.
     * 
     * @param pObj
     *            -The idePermissao to set.
     */
    public void setId(Object pObj) {
    
        // A null argument passes. An Integer or String argument throws ClassCastException; only
        // Long is accepted.
        idePermissao = (Long) pObj;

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
     * Setter method for the idePermissao.
     * 
     * @param idePermissao
     *            -The idePermissao to set.
     */
    public void setIdePermissao(Long idePermissao) {
    
        this.idePermissao = idePermissao;
    }

    /**
     * Setter method for the nomPermissao.
     * 
     * @param nomPermissao
     *            -The nomPermissao to set.
     */
    public void setNomPermissao(String nomPermissao) {
    
        this.nomPermissao = nomPermissao;
    }

    /**
     * Setter method for the objVersion.
     * 
     * @param objVersion
     *            -The objVersion to set.
     */
    public void setObjVersion(Integer objVersion) {
    
        // A value set here is the one compared with OBJ_VERSION at the next update.
        this.objVersion = objVersion;
    }

}
