/*
 * Holds a name and a type as the JAXB root element "principal", with the getters mapped to the
 * elements "nome" and "tipo".
 */
package br.com.eldavo.framework.ctrlusu.rest;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "principal")
public class PrincipalJSON {
	
	private String nome;
	private String tipo;

	/**
	 * JAXB needs this no-arg constructor to create instances, and both fields stay null until the
	 * setters run.
	 */
	public PrincipalJSON() {
		super();
	}

	public PrincipalJSON(String pNome, String pTipo) {
		this.nome = pNome;
		this.tipo = pTipo;
	}
	
	@XmlElement(name = "nome")
	public String getNome() {
		return nome;
	}

	@XmlElement(name = "tipo")
	public String getTipo() {
		return tipo;
	}
	
	public void setNome(String pNome) {
		this.nome = pNome;
	}

	public void setTipo(String pTipo) {
		this.tipo = pTipo;
	}
}
