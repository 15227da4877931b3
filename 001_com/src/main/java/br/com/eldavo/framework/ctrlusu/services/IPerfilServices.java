/*
 * Declares the profile service contract. It covers creating, changing and deleting PerfilTO
 * records and linking them to permissions, either directly or through request, approve and reject
 * steps. It also covers reading permissions and link history, and copying a papel between domains.
 */
package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPerfilException;
import br.com.eldavo.framework.ctrlusu.to.HistPerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;

import java.util.List;

public interface IPerfilServices {

	/**
	 * Every operation that changes data declares ValidacaoPerfilException, and none of the lookup
	 * methods do.
	 */
	public abstract void incluirPerfil(PerfilTO perfil) throws ValidacaoPerfilException;
	
	public abstract void alterarPerfil(PerfilTO perfil) throws ValidacaoPerfilException;
	
	public abstract List<PermissaoTO> recuperarPermissoesPorPapel(PerfilTO perfil);
	
	public abstract void associarPerfilPermissao(PerfilPermissaoTO perfilPermissao) throws ValidacaoPerfilException;
	
	public abstract void solicitarAssociacaoPerfilPermissao(PerfilPermissaoTO perfilPermissao) throws ValidacaoPerfilException;
	
	public abstract void solicitarDesassociacaoPerfilPermissao(PerfilPermissaoTO perfilPermissao) throws ValidacaoPerfilException;
	
	public abstract void aprovarSolicitacaoPerfilPermissao(PerfilPermissaoTO perfilPermissao) throws ValidacaoPerfilException;
	
	public abstract void reprovarSolicitacaoPerfilPermissao(PerfilPermissaoTO perfilPermissao) throws ValidacaoPerfilException;
	
	public abstract void desassociarPerfilPermissao(PerfilPermissaoTO perfilPermissao) throws ValidacaoPerfilException;
	
	public abstract void excluirPerfil(PerfilTO perfil) throws ValidacaoPerfilException;
	
	public abstract List<PermissaoTO> recuperarPermissoesPorTela(String codTela);
	
	/**
	 * Returns a boxed Boolean for a single papel code.
	 */
	public abstract Boolean verificarPapelSeguranca(Long pCodPapel);
	
	/**
	 * Needs both a profile code and a permission code.
	 */
	public abstract List<HistPerfilPermissaoTO> recuperarHistoricosPorPermissao(Long pCodPerfil, Long pCodPermissao);
	
	/**
	 * The parameters come in two groups: the source code and domain, then the target code, name
	 * and domain, followed by a description.
	 */
	public abstract void copiarPapel(String codPapelOrigem, 
						  			 Long codDominioOrigem, 
						  			 String codPapelDestino, 
						  			 String nomPapelDestino,
						  			 Long codDominioDestino,
						  			 String txtDescricao) throws ValidacaoPerfilException;
	
}
