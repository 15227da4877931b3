package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.HistUsuarioPerfilDominioTO;
import br.com.eldavo.framework.dao.IBaseDAO;

/**
 * Interface para gerenciar a daos para acessar o historico
 * de usuario x perfil x dominio
 * 
 * 
 */
public interface IHistoricoPerfilUsuarioDAO extends
        IBaseDAO<HistUsuarioPerfilDominioTO, HistUsuarioPerfilDominioTO> {

    /**
     * Retorna a situacao atual da linha de usuario perfil dominio.
     * 
     * @param pCodPerfil
     * @param pCodUsuario
     * @param pCodProp
     */
    public HistUsuarioPerfilDominioTO recuperaSituacaoAtual(final Long pCodPerfil, final String pCodUsuario,
            final Long pCodProp);

}
