package br.com.eldavo.framework.atualizador.integration.api;

import java.util.List;

import br.com.eldavo.framework.atualizador.to.AtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;

/** Processa os registros de uma atualização e informa o resultado. */
public interface IProcessadorAtualizacaoRegistros {

	List<InformacaoProcessamentoTO> processarAtualizacao(List<Object> registros, AtualizacaoTO atualizacao);
}
