/*
 * JAXB bean with root element root wrapping a list of strings; each entry is written as a repeated
 * condicoes element, and a null list writes none.
 */
package br.com.eldavo.framework.ctrlusu.rest;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "root")
public class CondicoesSenha {

   private List<String> condicoesSenha;

	@XmlElement(name="condicoes")
	public List<String> getCondicoesSenha() {
		return condicoesSenha;
	}

	public void setCondicoesSenha(List<String> pCondicoesSenha) {
		this.condicoesSenha = pCondicoesSenha;
	}
}
