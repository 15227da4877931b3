package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.dao.IBaseDAO;

/**
 * Interface responsável por gerenciar a DAOs para acessar as permissoes
 * 
 * 
 */
public interface IPermissaoDAO extends IBaseDAO<PermissaoTO, PermissaoTO> {

}
