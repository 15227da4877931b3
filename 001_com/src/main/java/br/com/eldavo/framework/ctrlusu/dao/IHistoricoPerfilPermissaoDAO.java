package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.HistPerfilPermissaoTO;
import br.com.eldavo.framework.dao.IBaseDAO;

import java.util.List;

/**
 * Interface para gerenciar a daos para acessar o historico
 * de perfil x permissao
 * 
 * 
 */
public interface IHistoricoPerfilPermissaoDAO extends
        IBaseDAO<HistPerfilPermissaoTO, HistPerfilPermissaoTO> {

    /**
     * Retorna os históricos do perfil para a permissão.
     * 
     * @param idePerfil
     * @param idePermissao
     * @return
     */
    public List<HistPerfilPermissaoTO> buscarHistoricosPorPermissao(final Long idePerfil,
            final Long idePermissao);

    /**
     * Recupera a situação atual do perfil e permissão.
     * 
     * @param idePerfil
     * @param idePermissao
     */
    public HistPerfilPermissaoTO recuperarSituacaoAtual(final Long idePerfil,
            final Long idePermissao);
}
