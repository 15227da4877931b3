package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.dao.IBaseDAO;

import java.util.List;

/**
 * Interface para gerenciar a daos para acessar os usuarios
 */
public interface IUsuarioDAO extends IBaseDAO<UsuarioTO, UsuarioTO> {

    /**
     * Retorna verdadeiro se o usuário possuir papel cadastrado.
     * 
     * @param pCodUsuario
     * @return
     */
    public boolean buscarPapelPorUsuario(final String pCodUsuario);

    /**
     * Retorna lista de permissoes do usuário filtrado pela tela.
     * 
     * @param pCodUsuario
     * @param pIdeTela
     * @param pNomeTela
     * @return
     */
    List<String> buscarPermissoesUsuarioPorTela(final String pCodUsuario, final Long pIdeTela,
            final String pNomeTela);

    /**
     * Busca lista de usuarios de acordo com a lista de codigos
     * 
     * @param pCodigosUsuarios
     * @return
     */
    List<UsuarioTO> buscarUsuariosPorCodigo(List<String> pCodigosUsuarios);

}
