package br.com.eldavo.framework.ctrlusu.dao.bean;

import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Classe resposnsável por fazer o mapeamento Objeto -> Tabela da tabela
 * CTRLUSU_PERFIL_DOMINIO
 * 
 * 
 */
@Entity
@IdClass(SynPerfilDominioHBTOId.class)
@Table(name = "CTRLUSU_PERFIL_DOMINIO")
public class SynPerfilDominioHBTO  implements IHibernateTO {

    /**
     * Identificador do perfil.
     */
    @Id
    private Long idePerfil;

    @Id
    private Long codDominio;
    
	// Id para modelar um objeto para armazenar o ID
	@Transient
	private SynPerfilDominioHBTOId id;

    /**
     * Construtor Vazio
     */
    public SynPerfilDominioHBTO() {
		super();
	}

	public SynPerfilDominioHBTO(SynPerfilDominioHBTOId id) {
		super();
		setId(id);
	}

	/**
     * @return the codDominio
     */
    public Long getCodDominio() {
        return this.codDominio;
    }

    /**
	 * @return the id
	 */
	public Object getId() {
		// Built from the mapped key fields, idePerfil and codDominio.
		SynPerfilDominioHBTOId chave = new SynPerfilDominioHBTOId();
		chave.setIdePerfil(this.idePerfil);
		chave.setCodDominio(this.codDominio);
		return chave;
	}

	/**
     * @return the idePerfil
     */
    public Long getIdePerfil() {
        return this.idePerfil;
    }

    /**
     * Implementando o IHibernateTO
     */
    @Override
    @Transient
    public Integer getObjVersion() {
        // Always null because there is no version column, so no optimistic locking applies.
        return null;
    }

    /**
     * @param pCodDominio the codDominio to set
     */
    public void setCodDominio(final Long pCodDominio) {
        this.codDominio = pCodDominio;
    }

    /**
	 * @param pObj the id to set
	 */
	public void setId(Object pObj) {
		// Any argument that is not a SynPerfilDominioHBTOId throws ClassCastException.
		setId((SynPerfilDominioHBTOId) pObj);
	}

	/**
	 * @param id the id to set
	 */
	public void setId(SynPerfilDominioHBTOId id) {
		this.id = id;
		this.idePerfil = id.getIdePerfil();
		this.codDominio = id.getCodDominio();
	}

	/**
     * @param pIdePerfil the idePerfil to set
     */
    public void setIdePerfil(final Long pIdePerfil) {
        this.idePerfil = pIdePerfil;
    }

    /**
     * Implementando o IHibernateTO
     */
    @Override
    public void setObjVersion(final Integer pObjVersion) {
    }

}
