package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
import br.com.eldavo.framework.dao.IBaseDAO;

import java.util.List;

/**
 * Interface para gerenciar a daos para acessar a associacao de organizacao x
 * usuario
 */
public interface IOrganizacaoUsuarioDAO extends
	IBaseDAO<OrganizacaoUsuarioTO, OrganizacaoUsuarioTO> {

    /**
     * Método que busca a organização usuário de acordo com a lista de códigos
     * de domínio passado
     * 
     * @param pIdesOrganizacao
     *            Lista de códigos dos domínios dos quais serão buscados as
     *            organizações usuário
     * @return Lista de organizações encontradas
     */
    List<OrganizacaoUsuarioTO> buscarPorDominio(List<Long> pIdesOrganizacao);

    /**
     * Método para buscar as organizações usuário por código de usuário
     * 
     * @param pCodUsuario
     *            Código de usuário do qual serão buscadas as organizações
     * @return
     */
    List<OrganizacaoUsuarioTO> buscarPorUsuario(String pCodUsuario);

}
