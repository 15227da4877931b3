/*
 * Maps one row of T_SEC_PERMISSAO to an entity whose columns are declared on the getters, so the
 * persistence provider uses property access and goes through the matching setters when loading.
 * The key comes from the SQ_PERMISSAO sequence. OBJ_VERSION drives optimistic locking, so an
 * update from a stale copy fails instead of overwriting newer data. getId and setId expose the
 * same key as a plain Object.
 */
package br.com.eldavo.framework.ctrlusu.dao.bean;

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

@Entity
@Table(name = "T_SEC_PERMISSAO")
public class TSecPermissaoHBTO implements IHibernateTO {
    private Long idePermissao;
    private String desPermissao;
    private String nomPermissao;
    private Integer objVersion;

    public TSecPermissaoHBTO() {
	super();
    }

    /**
     * Leaves desPermissao null, which the DES_PERMISSAO mapping allows because it does not set
     * nullable=false.
     */
    public TSecPermissaoHBTO(Long idePermissao, String nomPermissao, Integer objVersion) {
	super();
	this.idePermissao = idePermissao;
	this.nomPermissao = nomPermissao;
	this.objVersion = objVersion;
    }

    public TSecPermissaoHBTO(Long idePermissao, String desPermissao, String nomPermissao, Integer objVersion) {
	super();
	this.idePermissao = idePermissao;
	this.desPermissao = desPermissao;
	this.nomPermissao = nomPermissao;
	this.objVersion = objVersion;
    }

    @Column(name = "DES_PERMISSAO", length = 120)
    public String getDesPermissao() {
	return desPermissao;
    }

    /**
     * Marked transient so the provider does not map it as a second property beside
     * getIdePermissao.
     */
    @Transient
    public Object getId() {
	return idePermissao;
    }

    @Id
    @SequenceGenerator(name = "SQ_PERMISSAO", sequenceName = "SQ_PERMISSAO", allocationSize = 1)
    @GeneratedValue(generator = "SQ_PERMISSAO", strategy = GenerationType.AUTO)
    @Column(name = "IDE_PERMISSAO", unique = true, nullable = false, precision = 5, scale = 0)
    public Long getIdePermissao() {
	return idePermissao;
    }

    @Column(name = "NOM_PERMISSAO", nullable = false, length = 120)
    public String getNomPermissao() {
	return nomPermissao;
    }

    @Version
    @Column(name = "OBJ_VERSION", nullable = false, precision = 10, scale = 0)
    public Integer getObjVersion() {
	return objVersion;
    }

    public void setDesPermissao(String desPermissao) {
	this.desPermissao = desPermissao;
    }

    /**
     * Throws ClassCastException unless pObj is a Long or null.
     */
    public void setId(Object pObj) {
	this.idePermissao = (Long) pObj;
    }

    public void setIdePermissao(Long idePermissao) {
	this.idePermissao = idePermissao;
    }

    public void setNomPermissao(String nomPermissao) {
	this.nomPermissao = nomPermissao;
    }

    public void setObjVersion(Integer objVersion) {
	this.objVersion = objVersion;
    }
}
