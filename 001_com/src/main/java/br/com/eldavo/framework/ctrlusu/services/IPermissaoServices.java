/*
 * Declares permission maintenance. Include, change and delete declare ValidacaoPermissaoException;
 * buscarPermissao returns a list from a PermissaoTO, and buscarPermissaoPorUK returns one
 * PermissaoTO from a String token.
 */
package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPermissaoException;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;

import java.util.List;

public interface IPermissaoServices {
	
	public abstract void incluirPermissao(PermissaoTO permissao) throws ValidacaoPermissaoException;
	
	public abstract void alterarPermissao(PermissaoTO permissao) throws ValidacaoPermissaoException;
	
	public abstract List<PermissaoTO> buscarPermissao(PermissaoTO permissao);
	
	public abstract void excluirPermissao(PermissaoTO permissao) throws ValidacaoPermissaoException;
	
	public abstract PermissaoTO buscarPermissaoPorUK(String token);
}
