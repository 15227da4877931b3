package br.com.eldavo.framework.atualizador.to;

import java.io.Serializable;

/** Atualização de registros em processamento. */
public class AtualizacaoTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
