/*
 * Holds one row of an update's processing report as an order, label and value, filled through
 * setters.
 */
package br.com.eldavo.framework.atualizador.to;

import java.io.Serializable;

/** Uma linha do relatório de processamento de uma atualização. */
public class InformacaoProcessamentoTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Row position in the report; stays 0 until set.
	 */
	private int ordem;
	private String rotulo;
	private String valor;

	public void setOrdem(int ordem) {
		this.ordem = ordem;
	}

	public void setRotulo(String rotulo) {
		this.rotulo = rotulo;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
