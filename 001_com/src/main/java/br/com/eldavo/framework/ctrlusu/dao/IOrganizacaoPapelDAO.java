package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO;
import br.com.eldavo.framework.dao.IBaseDAO;

/**
 * Interface para gerenciar a daos para acessar a associacao
 * de organizacao x papel
 */
public interface IOrganizacaoPapelDAO extends IBaseDAO<OrganizacaoPapelTO, OrganizacaoPapelTO>{

}
