package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.dao.IBaseDAO;

/**
 * Interface para gerenciar a DAOs para acessar a associacao
 * de usuario x perfil x dominio
 * 
 * 
 */
public interface IUsuarioPerfilDominioDAO extends IBaseDAO<UsuarioPerfilDominioTO, UsuarioPerfilDominioTO> {

}
