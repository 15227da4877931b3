/*
 * Read-only JAXB view over an OrganizacaoTO. Every getter delegates to the wrapped object, so
 * serialization reflects its state at that moment. The element names are chosen here; nome repeats
 * the domain name already sent as nomDominio.
 */
package br.com.eldavo.framework.ctrlusu.rest;

import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "org")
public class OrgBind {
	
	private OrganizacaoTO org;
	
	/**
	 * No-argument constructor that JAXB needs to instantiate the class; it leaves org unset.
	 */
	public OrgBind() {
		
	}
	
	public OrgBind(OrganizacaoTO pOrg) {
		this.org = pOrg;
	}

	@XmlElement(name="codigoDominio")
	public Long getCodDominio() {
		return org.getCodDominio();
	}

	@XmlElement(name="codigoDominioMantenedor")
	public Long getCodDominioMantenedor() {
		return org.getCodDominioMantenedor();
	}

	@XmlElement(name="codigoDominioPai")
	public Long getCodDominioPai() {
		return org.getCodDominioPai();
	}

	@XmlElement(name="nomDominio")
	public String getNomDominio() {
		return org.getNomDominio();
	}

	@XmlElement(name="nomDominioPai")
	public String getNomDominioPai() {
		return org.getNomDominioPai();
	}

	/**
	 * Same value as getNomDominio, published under a second element name.
	 */
	@XmlElement(name="nome")
	public String getNome() {
		return org.getNomDominio();
	}

	@XmlElement(name="origem")
	public String getOrigem() {
		return org.getOrigem();
	}

	@XmlElement(name="responsavel")
	public String getResponsavel() {
		return org.getResponsavel();
	}

	@XmlElement(name="tipoOrg")
	public TipoOrgEnum getTipoOrg() {
		return org.getTipoOrg();
	}

	@XmlElement(name="usuInclusao")
	public String getUsuInclusao() {		
		return org.getUsuInclusao();
	}

	@XmlElement(name="usuUltAlteracao")
	public String getUsuUltAlteracao() {
		return org.getUsuUltAlteracao();
	}
		
}
