package br.com.torririo.caf.security;

import br.com.torririo.caf.security.impl.SolMudancaUsuarioPerfil;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Interface que prove todos os serviços referente ao perfil dentro do CAF.
 *
 * O CAF Permite criar um tipo de atributo através de perfis. São basicamente
 * perfis de pessoas que possuem as mesmas características. A interface
 * ProfileServices tem por objetivo possibilitar as mais diversas manipulações
 * em um perfil específico.<br>
 * Esta camada de serviços CAF possui outros tipos de serviços do tipo Profile.
 * São eles:<br>
 * <ul>
 * <li><code>'findBy[]' </code> - Este serviço busca por algum perfil
 * específico com alguma determinada finalidade.
 * <li><code>'remove[]'</code> - Este método é capaz de retirar algum perfil.
 * <li><code>'insert[]'</code> - Cria um novo perfil dado o nome, startDate e
 * endDate.
 * <li><code>'bindProfile[]'</code> - Atribui um perfil
 * <li><code>'unbindProfile[]'</code> - Desvincula um perfil
 * <li><code>'findProfile[]'</code> - Este serviço busca por algum perfil
 * existente, levando-se em consideração a sua ID.
 * <li><code>'update[]'</code> - Atualiza alguma informação ligada ao perfil.
 * </ul>
 *
 */

public interface ProfileServices {
	/**
	 * Serviço capaz de vincular determinados perfis a um determinado usuário e
	 * domínio.
	 *
	 * @param profiles
	 *            Array de perfis
	 * @param login
	 *            login do usuário a qual os perfis pertencem
	 * @param domain
	 *            domínio específico
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void bindProfilesToUserAndDomain(Profile[] profiles, String login,
			Domain domain) throws RemoteException, Exception;

	/**
	 * Método chamado para adicionar uma permissão específica a um perfil
	 * específico.
	 *
	 * @param profile
	 *            instância do perfil que receberá a permissão
	 * @param permission
	 *            nova permissão
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void bindProfileToPermission(Profile profile,
			Permission permission) throws RemoteException, Exception;

	/**
	 * Método capaz de achar perfil pelo prefixo.
	 **
	 * @param prefix
	 *            prefixo usado para achar o perfil
	 * @param domainId
	 *            dominio usado para achar o perfil
	 * @return Array de perfil com atribuições de prefixo
	 **/
	public Profile[] buscarPerfilPorPrefixo(String prefix, String domainId);

	/**
	 *
	 * Método capaz de achar perfis dado um nome, ou seja, este método é
	 * responsavel por achar todos os perfis que possuem tal informação dada
	 * pelo paramentro <code>String name</code>
	 *
	 * @param name
	 *            o nome ou parte do perfil que deseja-se procurar
	 * @param domainId
	 *            filtro para a procura.
	 * @return lista de perfis que corresponde ao nome ou parte do nome dado.
	 */
	public Profile[] buscarPerfisPorNome(String name, String domainId);

	/**
	 * Método responsável por buscar todos os perfis que possuem determinada
	 * permissão em um domínio específico
	 *
	 * @param permission
	 *            permissão atribuída
	 * @param domainId
	 *            dominio específico relativo ao perfil
	 * @return Array de perfil com atribuições de permissão
	 */
	public Profile[] buscarPerfisPorPermissaoNoDominio(
			Permission permission, String domainId);

	/**
	 * Método utilizado para encontrar todos os perfis existentes no CAF.
	 *
	 * @return Array de Profile de todos os perfis através de todos os domínios
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Profile[] findAllProfiles() throws RemoteException, Exception;

	/**
	 * Método utilizado para encontrar um perfil partir de sua ID.
	 *
	 * @param id
	 *            ID do perfil.
	 * @return Profile de perfil.
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Profile findProfileById(Integer id) throws RemoteException,
			Exception;

	/**
	 * Método utilizado para encontrar um perfil a partir de um determinado nome
	 * específico.
	 *
	 * @param profileName
	 *            String ligada como nome do perfil.
	 * @return Profile ligado ao objeto.
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Profile findProfileByName(String profileName)
			throws RemoteException, Exception;

	/**
	 * Método utilizado para encontrar todos os perfis que possuem uma
	 * determinada permissao.
	 *
	 * @param permission
	 *            tipo de permissão procurada
	 * @return Array de perfil que atendem tal tipo de permissão
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Profile[] findProfilesByPermission(Permission permission)
			throws RemoteException, Exception;

	/**
	 * Método utilizado para encontrar todos os perfis existentes de um
	 * determinado prefixo.
	 *
	 * @param prefix
	 *            prefixo do perfil
	 * @return Array de Profile de perfis ligados ao prefixo
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Profile[] findProfilesByPrefix(String prefix)
			throws RemoteException, Exception;

	/**
	 * Método simples para encontrar os perfis de um determinado
	 * usuário.
	 *
	 * @param login
	 *            login do usuário que está relacionado ao perfil
	 * @return Array de perfis ligados a este usuário
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Profile[] findProfilesByUser(String login) throws RemoteException,
			Exception;

	/**
	 * Método para encontrar os perfis de um determinado usuário e de um
	 * determinado domínio.
	 *
	 * @param login
	 *            login do usuário relacionado ao perfil
	 * @param domainId
	 *            domínio relacionado ao perfil
	 * @return array de perfis ligados ao domínio específico e ao usuário
	 *         específico.
	 */
	public Profile[] findProfilesByUserAndDomain(String login,
			String domainId) throws RemoteException, Exception;

	/**
	 * Método utilizado somente para inserir novo perfil simples, ou seja, dando
	 * somente o nome do perfil e um array de permissão que se deseja atribuir.
	 *
	 * @param name
	 *            nome do perfil
	 * @param permissions
	 *            array de permissões do novo perfil.
	 * @return objeto perfil que foi gerado.
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Profile insertProfile(String name, Permission[] permissions)
			throws RemoteException, Exception;

	/**
	 * Este método é capaz de inserir um novo perfil dado um nome, um array de
	 * permissão, o início e o fim da validade do perfil e a hora de início e a
	 * hora de fim da validade do perfil.
	 *
	 * @param name
	 *            nome do novo perfil
	 * @param permissions
	 *            array de permissão ligada ao perfil
	 * @param startDate
	 *            início da validade do perfil
	 * @param endDate
	 *            fim da validade do perfil
	 * @param startTime
	 *            início da validade do perfil
	 * @param endTime
	 *            fim da validade do perfil
	 * @return objeto perfil que foi gerado.
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Profile insertProfile(String name, Permission[] permissions,
			Date startDate, Date endDate, Date startTime, Date endTime)
			throws RemoteException, Exception;

	/**
	 * Método utilizado para remover um perfil através da ID do perfil.
	 *
	 * @param id
	 *            id do perfil a ser removido
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void removeProfile(Integer id) throws RemoteException, Exception;

	/**
	 * Método para desvincular perfis de um usuário e domínio específico.
	 *
	 * @param login
	 *            login do usuário associado ao perfil
	 * @param domain
	 *            domínio associad ao perfil
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void unbindProfilesFromUserAndDomain(String login,
			Domain domain) throws RemoteException, Exception;

	/**
	 * Método para desvincular uma permissão específica a um perfil específico.
	 *
	 * @param profile
	 *            perfil específico
	 * @param permission
	 *            permissão específica
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void unbindProfileToPermission(Profile profile,
			Permission permission) throws RemoteException, Exception;

	/**
	 * Método simples usado para atualizar um perfil já existente. Para isto,
	 * deve-se informar qual perfil deve ser atualizado e o array de
	 * permissões.
	 *
	 * @param profile
	 *            perfil que deve ser atualizado
	 * @param permissions
	 *            array de permissão
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void updateProfile(Profile profile, Permission[] permissions)
			throws RemoteException, Exception;

	/**
	 * Método utilizado para alterar um perfil, através do dado perfil, um
	 * array de permissão associado ao perfil, o início e o fim da validade do
	 * novo perfil, a hora de início e de fim da validade do novo perfil.
	 *
	 * @param profile
	 *            perfil que será remontado
	 * @param permissions
	 *            array de permissão ligado ao perfil
	 * @param startDate
	 *            início da validade do novo perfil
	 * @param endDate
	 *            fim da validade do novo perfil
	 * @param startTime
	 *            início da validade do novo perfil
	 * @param endTime
	 *            fim da validade do novo perfil
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void updateProfile(Profile profile, Permission[] permissions,
			Date startDate, Date endDate, Date startTime, Date endTime)
			throws RemoteException, Exception;

	/**
	 * Método usado para aprovar as alterações de perfis a um usuário.<br>
	 *
	 * @param solicitacoes solicitações de alteração de perfis.
	 * @param user    para identificar o usuário que está fazendo alterações.
	 */
	public void aprovarAlteracaoPerfis(List<SolMudancaUsuarioPerfil> solicitacoes, User user);

	/**
	 * Método para rejeitar as solicitações de alteração de perfis.
	 *
	 * @param solicitacoes solicitações de alteração de perfis.
	 * @param user	  para identificar o usuário que está fazendo alterações.
	 */
	public void reprovarAlteracaoPerfis(List<SolMudancaUsuarioPerfil> solicitacoes, User user);

	/**
	 * Método que resolve quais os perfis do funcionário.
	 *
	 * @param user
	 *            usuário específico para encontrar o perfil associado.
	 * @return conjunto de perfis do usuário.
	 */
	public Set<Profile> resolverPerfisAtuais(User user);

	/**
	 * Método que busca perfís de uma data especifica.
	 *
	 * @param user
	 *            usuário específico
	 * @param data
	 *            de referência
	 * @return conjunto de perfis.
	 */
	public Set<Profile> resolverPerfisNaData(User user, Date data);

	/**
	 * Método usado para solicitar a alteração nos perfis de um Usuário.<br>
	 *
	 * @param profiles
	 *            lista de perfis que serão alterados
	 * @param user
	 *            usuário cujos perfis serão alterados
	 * @param approver
	 *            usuário que está fazendo alterações
	 */
	public void solicitarAlteracaoPerfis(List<Profile> profiles, User user,
			User approver);

	/**
	 * Método utilizado para realmente aprovar as mudanças de perfis a um usuário.<br>
	 */
	public void solicitarEAprovarAlteracaoPerfis();

}
