/*
 * Answers three access-control questions about users: whether a login has any role, which
 * permissions a login has on a screen in one domain, and which users match a list of logins. The
 * first two build HQL with named parameters and pass it to inherited helpers. The third runs a
 * criteria query on TSecUsuarioHBTO inside a begin, then commit or rollback sequence.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecPermissaoHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioHBTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class UsuarioDAOHibernateImpl extends AbstractHibernateDAO<UsuarioTO, UsuarioTO> 
	implements IUsuarioDAO {

	@Override
	public boolean buscarPapelPorUsuario(String pCodigoLogin) {
		
		boolean retorno = false;
		List<UsuarioPerfilDominioTO> lista = new ArrayList<UsuarioPerfilDominioTO>();
		 // Any row in TSecUsuarioPerfilDominioHBTO for the login counts as having a role, whatever
		 // its domain.
		 String query = "from TSecUsuarioPerfilDominioHBTO usuarioPerfilDominio where usuarioPerfilDominio.codLogin =:codLogin";
		 String[] nomeParametros = {"codLogin"};
		 Object[] valoresParametros = {pCodigoLogin};
		 lista = super.executarHQL(query, nomeParametros, valoresParametros);
		
		// Only emptiness is tested; the rows themselves are discarded.
		if(!lista.isEmpty()){
			retorno = true;
		}
		
		return retorno;
	}
	
	public List<String> buscarPermissoesUsuarioPorTela(String pCodTela, Long pCodDominio, String pCodLogin){
		
		List<String> permissoes = new ArrayList<String>();
		
		// Goes from the user's roles in the given domain to those roles' permission ids, then
		// keeps permissions whose name matches pCodTela with like. The value is bound unchanged,
		// so any wildcard such as % must already be in pCodTela.
		String query = "from TSecPermissaoHBTO permissao where " +
						"permissao.idePermissao in (select perfilPermissao.idePermissao from TSecPerfilPermissaoHBTO perfilPermissao where perfilPermissao.idePerfil in " +
														"(select usuPerfilDominio.idePerfil from TSecUsuarioPerfilDominioHBTO usuPerfilDominio where usuPerfilDominio.codDominio = :codDominio and usuPerfilDominio.codLogin =:codLogin )) " +
						"and permissao.nomPermissao like :codTela";
		String[] nomeParametros = {"codDominio","codLogin","codTela"};
		Object[] valoresParametros = {pCodDominio,pCodLogin,pCodTela};
		@SuppressWarnings("unchecked")
		List<TSecPermissaoHBTO> permissoesHBTO = super.executarHQLThetaJoin(query, nomeParametros, valoresParametros);
		
		// Only the permission names are returned, in the order the query yields them.
		for (TSecPermissaoHBTO permissao : permissoesHBTO) {
			permissoes.add(permissao.getNomPermissao());
		}
		
		return permissoes;
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<UsuarioTO> buscarUsuariosPorCodigo(List<String> pCodLogin) {
		List<UsuarioTO> retorno = null;
		boolean commitTransaction = false;
		try {
			TransacaoUtil.begin();
			Criteria c = getSession().createCriteria(this.getClassePersistida());
			// Selects the users whose codLogin is in the list; the commit flag is set only after
			// conversion, so any failure leads to a rollback.
			c.add(Restrictions.in("codLogin",pCodLogin));
			retorno = popularListaRetornoTO(c.list());
			commitTransaction = true;
		} finally {
			if(commitTransaction){
				TransacaoUtil.commit();
			}else{
				TransacaoUtil.rollback();
			}
		}
		return retorno;
	}
	
	/**
	 * No composite-key class is declared for the user entity.
	 */
	public Class<?> getClasseChaveComposta() {
		return null;
	}

	public Class<?> getClassePersistida() {
		return TSecUsuarioHBTO.class;
	}

}
