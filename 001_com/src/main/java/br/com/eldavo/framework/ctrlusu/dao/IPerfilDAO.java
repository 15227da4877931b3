package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.dao.IBaseDAO;

import java.util.List;

/**
 * Interface responsável por gerenciar a DAOs para acessar os perfis
 * 
 * 
 */
public interface IPerfilDAO extends IBaseDAO<PerfilTO, PerfilTO> {

    /**
     * Busca permissões cadastradas no perfil que serão mostradas na árvore. Se
     * houver a
     * permissão marcada, ela será carregada também.
     * 
     * @param pPerfilTO
     * @return List PermissaoTO
     */
    List<PermissaoTO> buscarPermissoesPorPapel(PerfilTO pPerfilTO);

}
