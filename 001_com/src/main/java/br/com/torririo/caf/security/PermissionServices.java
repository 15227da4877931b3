package br.com.torririo.caf.security;

import br.com.torririo.caf.security.impl.SolMudancaPerfilPermissao;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Esses serviços estão responsabilizados pelas operações de manutenção das
 * permissões dentro do CAF.<br>
 * Esta estrutura é capaz de manipular todos os objetos permissão do sistema.
 * Seu padrão é baseado em uma prévia definição de nomes que
 * representam ações. Abaixo seguem alguns exemplos de padrões <br>
 * <ul>
 * <li><code> 'insert[]' </code> - Insere novas permissões.<br>
 * <li><code> 'remove[]' </code> - Remove uma permissão do sistema.<br>
 * <li><code> 'find[]'</code> - Busca permissões.<br>
 * <li><code> 'update[]'</code> - Atualiza uma permissão já existente.<br>
 * </ul>
 *
 */
public interface PermissionServices {
	/**
	 * Método que busca uma permissão através de sua ID.
	 *
	 * @param id
	 *            Id da permissão
	 * @return a permissão encontrada
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Permission findPermission(Integer id) throws RemoteException,
			Exception;

	/**
	 * Método chamado para buscar todas as permissões existentes em um sistema.
	 *
	 * @return Array de Permission
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Permission[] findPermissions() throws RemoteException, Exception;

	/**
	 * Método para procurar todas as permissões existentes em um sistema
	 * com um determinado prefixo.
	 *
	 * @param prefix
	 *            Nome do prefixo
	 * @return Array de Permissões conhecidas por este serviço
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Permission[] findPermissionsByPrefix(String prefix)
			throws RemoteException, Exception;

	/**
	 * Método utilizado para achar permissões usando algum prefixo.
	 *
	 * @param prefix
	 *            String prefixo usado para permissão
	 * @param domainId
	 *            String nome do dominio ligados a estas permissões
	 * @return Array de Permission com as permissões ligadas a estes objetos.
	 */
	public Permission[] findPermissionsByPrefix(String prefix, String domainId);

	/**
	 * Método utilizado para encontrar as permissões de um determinado perfil.
	 *
	 * @param profileId
	 *            ID do perfil
	 * @return Array de permissão ligado a esse objeto
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Permission[] findPermissionsByProfile(Integer profileId)
			throws RemoteException, Exception;

	/**
	 * Método para achar permissões ligados à um usuário.
	 *
	 * @param login
	 *            login do usuario com permissoes associadas
	 * @return Array de permissão de tal objeto
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Permission[] findPermissionsByUser(String login)
			throws RemoteException, Exception;

	/**
	 * Obtem todas as permissoes de um determinado usuario relativos a um dado
	 * dominio.
	 *
	 * @param login
	 *            login do usuario com permissoes associadas
	 * @param domainId
	 *            dominio sobre o qual as permissoes do usuario sao avaliadas
	 * @return Array de permission desse usuario para o dominio em questao
	 * @throws Exception
	 */
	public Permission[] findPermissionsByUserAndDomain(String login,
			String domainId) throws Exception;

	/**
	 * Método usado para inserir uma nova permissão.<br>
	 *
	 * @param name
	 *            nome da permissão
	 * @param description
	 *            descrição da permissão
	 * @return nova permissão
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Permission insertPermission(String name, String description)
			throws RemoteException, Exception;

	/**
	 * Método capaz de remover uma determinada permissão.
	 *
	 * @param id
	 *            id da permissão que será removida
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void removePermission(Integer id) throws RemoteException, Exception;

	/**
	 * Método utilizado para atualizar uma permissão que já existe.<br>
	 *
	 * @param permission
	 *            permissão que será atualizada
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void updatePermission(Permission permission) throws RemoteException,
			Exception;

	/**
	 * Método usado para aprovar as alterações de permissões de um perfil.<br>
	 *
	 * @param solicitacoes
	 *            solicitações de alteração nas permissões do perfil.
	 * @param user
	 *            para identificar o usuário que está fazendo alterações.
	 */
	public void aprovarAlteracaoPermissoes(
			List<SolMudancaPerfilPermissao> solicitacoes, User user);

	/**
	 * Método para rejeitar as solicitações de alteração das permissões de um
	 * perfil.
	 *
	 * @param solicitacoes
	 *            solicitações de alteração nas permissões do perfil.
	 * @param user
	 *            para identificar o usuário que está fazendo alterações.
	 */
	public void reprovarAlteracaoPermissoes(
			List<SolMudancaPerfilPermissao> solicitacoes, User user);

	/**
	 * Método que tem por objetivo resolver as permisões atuais.<br>
	 * Esse método observa os dominios e as permissões de acordo com os perfis do
	 * usuário.
	 *
	 * @param user
	 *            usuário específico para procurar o perfil
	 * @param domainId
	 *            dominio que específica onde se foram alocadas as permisões
	 * @return set com as permissões atuais
	 */
	public Set<Permission> resolverPermissoesAtuais(User user, String domainId);

	/**
	 * Método que tem por objetivo resolver as permissões vigentes em uma data
	 * específica dada através do parâmetro Date dataReferencia.
	 *
	 * @param user
	 *            usuário específico para procurar o perfil
	 * @param domainId
	 *            dominio que específica onde se foram alocadas as permisões
	 * @param dataReferencia
	 *            data de referência para levar em conta no calculo das permissões
	 * @return set com as permissões na data informada
	 */
	public Set<Permission> resolverPermissoesNaData(User user, String domainId,
			Date dataReferencia);

	/**
	 * Método que tem por objetivo resolver as permisões atuais.<br>
	 * Esse método observa os perfis e as permissões destes perfis.
	 *
	 * @param profile
	 *            perfíl específico para procurar permissões
	 * @return set com as permissões atuais do perfil
	 */
	public Set<Permission> resolverPermissoesAtuais(Profile profile);

	/**
	 * Método que tem por objetivo resolver as permissões vigentes em uma data
	 * específica dada através do parametro <code> Date dataReferencia</code>.
	 *
	 * @param profile
	 *            perfil específico
	 * @param dataReferencia
	 *            data de referência para levar em conta no calculo das permissões
	 * @return set das permissões na data informada
	 */
	public Set<Permission> resolverPermissoesNaData(Profile profile,
			Date dataReferencia);

	/**
	 * Método utilizado para solicitar a alteração nas permissões de um Perfil.<br>
	 *
	 * @param permissions
	 *            lista de permissões que serão alteradas
	 * @param profile
	 *            para identificiar o perfil que está sofrendo alteração nas
	 *            suas permissões
	 * @param user
	 *            para identificiar o usuário que está fazendo alterações
	 */
	public void solicitarAlteracaoPermissoes(List<Permission> permissions,
			Profile profile, User user);

	/**
	 * Método utilizado para realmente aprovar as mudanças de permissões a um
	 * perfil.<br>
	 */
	public void solicitarEAprovarPermissoesPerfilPermissao();

}
