package br.com.torririo.caf.security;

import br.com.torririo.caf.security.impl.TODomain;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Essa interface irá prover todos os serviços da a manutenção de dominios. Os
 * dominios são divisões feitas para organização de dados dentro do sistema, são
 * usados para segmentar informações que definam um determinado ponto para
 * qualquer tipo de manutenção de modo que não atinja outros setores de
 * informação. <br>
 * A necessidade dos dominios vem para não por exemplo, impedir que um usuario
 * de um determinado processo acesse ou faça alterações em um processo que exige
 * uma maior permissão no sistema, assim somente há manipulação dos dominios
 * que lhes são permitidos.<br>
 * Imagine uma departamento de RH de uma empresa hipotetica, ele usa os objetos
 * e suas orientibilidade para manipular dados de funcionários, porém
 * eventualmente lhe surge o desejo de alterar salários, e sua permissão não é
 * respeitada pela segurança do sistema, e usuario desse setor não tem acesso ao
 * controle de recursos financeiros da empresa. <br>
 * Os métodos seguem a nomenclatura abaixo:
 *  <br><li>
 * Método <code> 'insert[]' </code> - Todos os métodos que iniciam com insert vão inserir novos
 * objetos.<br>
 * <br><li> Método <code> 'delete[]' </code> - Remove os objetos.<br>
 * <br><li> Método <code> 'find[]'</code> - Todo e qualquer método que encontre uma informação utiliza o prefixo find.<br>
 * <br><li> Método <code> 'update[]'</code> - Todo método capaz de atualizar informações começa com este prefixo.<br>
 *
 */
public interface DomainServices {

	/**
	 * Método capaz de retornar todos os dominios à aos quais um usuário
	 * tenha acesso.
	 *
	 * @param login
	 *            Login do usuário.
	 * @return Array de dominios ligados ao usuário solicitado.
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Domain[] findDomainsByUser(String login) throws RemoteException,
			Exception;

	/**
	 * Método capaz de encontrar todos os dominios cadastrados.
	 *
	 * @return Array de dominios Domain de todos os dominios da aplicação.
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Domain[] findDomains() throws RemoteException, Exception;

	/**
	 * Método de procura para retornar dominios não ligados à um determinado usuário.
	 *	Exemplo: Encontrar todos os dominios os quais determinado usuário não pode atuar.
	 * @throws RemoteException
	 * @throws Exception
	 */
	public Domain[] findUnboundedDomains(String login) throws RemoteException, Exception;
	/**
	 * Método para buscar domínios por nome.
	 *
	 * @param name
	 * @return TODomain
	 * @throws RemoteException
	 * @throws Exception
	 */
	public TODomain findDomainByName(String name) throws RemoteException, Exception;

	/**
	 * Método para inserir o domínio.
	 *
	 * @param TODomain
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void insertDomain(TODomain toDomain) throws RemoteException, Exception;

	/**
	 * Método para remover domínios.
	 *
	 * @param ids
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void deleteDomain(List ids) throws RemoteException, Exception;

	/**
	 * Método para atualizar o domínio.
	 *
	 * @param TODomain
	 * @throws RemoteException
	 * @throws Exception
	 */
	public void updateDomain(TODomain toDomain) throws RemoteException, Exception;

	/**
	 * Método para buscar dominios por chave primaria.
	 *
	 * @param id
	 * @return TODomain
	 * @throws RemoteException
	 * @throws Exception
	 */
	public TODomain findByKey(String id) throws RemoteException, Exception;

}
