/*
 * Serializable transfer object describing a portal page: its code and type, the permission
 * indicators for change, insert, delete and spreadsheet delete, an association flag, and the lists
 * of services, general services and navigations to subscreens.
 */
package br.com.eldavo.framework.gui.to;

import java.io.Serializable;
import java.util.List;

/** Página do portal, com os indicadores ("S"/"N") do que o usuário pode fazer nela. */
public class PaginaTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private TipoPagina tipo;
	/**
	 * The indicators are plain strings, not booleans, so callers must compare text; no value is
	 * checked here.
	 */
	private String indAlteracao;
	private String indInclusao;
	private String indExclusao;
	private String indExclusaoViaPlanilha;
	/**
	 * Unlike the other indicators this one is a primitive boolean, false until set.
	 */
	private boolean indAssociacao;
	/**
	 * The list fields stay null, not empty, until their setters run, and each setter stores the
	 * given list itself.
	 */
	private List<ServicoTO> servicos;
	private List<ServicoTO> servicosGerais;
	private List<NavegacaoPaginaTO> navegacoes;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public TipoPagina getTipo() {
		return tipo;
	}

	public String getIndAlteracao() {
		return indAlteracao;
	}

	public void setIndAlteracao(String indAlteracao) {
		this.indAlteracao = indAlteracao;
	}

	public String getIndInclusao() {
		return indInclusao;
	}

	public void setIndInclusao(String indInclusao) {
		this.indInclusao = indInclusao;
	}

	public String getIndExclusao() {
		return indExclusao;
	}

	public void setIndExclusao(String indExclusao) {
		this.indExclusao = indExclusao;
	}

	public String getIndExclusaoViaPlanilha() {
		return indExclusaoViaPlanilha;
	}

	public void setIndExclusaoViaPlanilha(String indExclusaoViaPlanilha) {
		this.indExclusaoViaPlanilha = indExclusaoViaPlanilha;
	}

	public void setIndAssociacao(boolean indAssociacao) {
		this.indAssociacao = indAssociacao;
	}

	public List<ServicoTO> getServicos() {
		return servicos;
	}

	public void setServicos(List<ServicoTO> servicos) {
		this.servicos = servicos;
	}

	public List<ServicoTO> getServicosGerais() {
		return servicosGerais;
	}

	public void setServicosGerais(List<ServicoTO> servicosGerais) {
		this.servicosGerais = servicosGerais;
	}

	public List<NavegacaoPaginaTO> getNavegacoes() {
		return navegacoes;
	}

	public void setNavegacoes(List<NavegacaoPaginaTO> navegacoes) {
		this.navegacoes = navegacoes;
	}
}
