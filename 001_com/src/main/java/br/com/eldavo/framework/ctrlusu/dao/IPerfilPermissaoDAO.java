package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.dao.IBaseDAO;

/**
 * Interface para gerenciar a daos para acessar a associacao
 * de perfil x permissao
 * 
 * 
 */
public interface IPerfilPermissaoDAO extends IBaseDAO<PerfilPermissaoTO, PerfilPermissaoTO> {

}
