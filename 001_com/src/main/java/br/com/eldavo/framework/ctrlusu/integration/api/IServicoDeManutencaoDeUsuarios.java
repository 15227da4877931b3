package br.com.eldavo.framework.ctrlusu.integration.api;

import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaBloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaDesbloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.integration.dto.DominioDTO;
import br.com.eldavo.framework.ctrlusu.integration.dto.UsuarioAutenticacaoDTO;
import br.com.eldavo.framework.ctrlusu.integration.dto.UsuarioDTO;
import br.com.eldavo.framework.ctrlusu.integration.exception.EmailNaoEnviadoException;
import br.com.eldavo.framework.ctrlusu.integration.exception.OperacaoNaoAutorizadaException;
import br.com.eldavo.framework.ctrlusu.integration.exception.UsuarioJaExisteException;

import java.util.List;

/**
 * Servico responsável pela manutenção de usuários (criação, ativação, inativação)<br/>
 */
public interface IServicoDeManutencaoDeUsuarios {

	/**
	 * Faz o bloqueio do usuário especificado pelo parametro pCodUsuario.<br/>
	 * -
	 * A operação de bloqueio tem como efeito prático único a impossibilidade de autenticação do usuário.<br/>
     * Todas as suas operações que ocorram após o bloqueio serão bloqueados.<br/>
	 * -
	 * O metodo tem o efeito de um toggle, ou seja, se o usuário já fora bloqueado anteriormente, este metodo
	 * ira indicar que o usuário ja esta bloqueado.<br/>
	 *
	 * @param pCodUsuario código do usuário a ser bloqueado.
	 * @throws OperacaoNaoAutorizadaException caso o usuário que deseja realizar o bloqueio não seja access-manager.
	 * @throws UsuarioNaoExisteException caso o usuário indicado para bloqueio não exista.
	 * @throws UsuarioJaBloqueadoException caso o usuário já esteja bloqueado.
	 */
	void bloquearUsuario(UsuarioAutenticacaoDTO pUsuarioAutenticacao, String pCodUsuario) throws OperacaoNaoAutorizadaException, UsuarioNaoExisteException, UsuarioJaBloqueadoException;

	/**
	 * Faz o desbloqueio do usuario especificado por parametro pCodUsuario.<br/>
	 * -
	 * A operação de desbloqueio tem como efeito prático único a possiblidade de autenticação do usuario no sistema.<br/>
	 * -
	 * O metodo tem o efeito de um toggle, ou seja, se o usuário já fora desbloqueado anteriormente, este metodo
	 * ira indicar que o usuário ja esta desbloqueado.<br/>
	 *
	 * @param pCodUsuario código do usuario a ser desbloqueado.
	 * @throws OperacaoNaoAutorizadaException caso o usuario que deseja realizar o desbloqueio não seja access-manager.
	 * @throws UsuarioNaoExisteException caso o usuario indicado para desbloqueio não exista.
	 * @throws UsuarioJaDesbloqueadoException caso o usuario ja esteja desbloqueado.
	 */
	void desbloquearUsuario(UsuarioAutenticacaoDTO pUsuarioAutenticacao, String pCodUsuario) throws UsuarioJaDesbloqueadoException, UsuarioNaoExisteException, OperacaoNaoAutorizadaException;


	/**
	 * Faz criação de um usuário para um determinado dominio.<br/>
	 * -
	 * Ao criar um usuário, verifica-se as seguintes regras:<br/>
	 *
	 * <ul>
	 *   <li>Se o cliente não contém o serviço contratado e se não é possivel utilizar apenas os do dominio pai
	 *   e filhos.</li>
	 *   <li>Se o usuário já existe, uma exceção será lançada informando que o usuário já existe.</li>
	 * </ul>
	 * -
	 * Para associar o usuário a particulares subdominios, pode-se utilizar o parametro pDominios, para que
	 * seja feita a associação do usuário com os subdominios indicados.
	 *
	 * @param pDominios subdominios que serão associados ao usuário
	 * @param pUsuario dados para criação do usuário
	 *
	 * @throws UsuarioJaExisteException caso o usuário já exista.
	 */
	void criarUsuario(UsuarioAutenticacaoDTO pUsuarioAutenticacao, DominioDTO pDominio, UsuarioDTO pUsuario, List<DominioDTO> pDominios)
	        throws UsuarioJaExisteException, OperacaoNaoAutorizadaException,EmailNaoEnviadoException;

}
