/*
 * Reads organization (domain) records and finds where an organization's data is stored.
 * TSecDominioHBTO is the persisted entity. Two methods walk every mapped entity that has an ORG_ID
 * column, skip framework and view entities, and probe each one with a criteria query that fetches
 * at most one row. The finder methods filter domains by code, by a link to a role, or by a link to
 * a user with an optional type. Methods that call TransacaoUtil open a transaction and close it in
 * a finally block, while the HQL finders make no TransacaoUtil calls of their own.
 */
package br.com.eldavo.framework.ctrlusu.dao.impl;

import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.bean.SynPerfilDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecDominioHBTO;
import br.com.eldavo.framework.ctrlusu.dao.bean.TSecUsuarioDominioHBTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.AbstractHibernateDAO;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Restrictions;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;
import org.hibernate.type.Type;

public class OrganizacaoDAOHibernateImpl extends AbstractHibernateDAO<OrganizacaoTO, OrganizacaoTO> 
		implements IOrganizacaoDAO {
	
	/**
	 * Tagged with the same group label as the logger in PerfilDAOHibernateImpl.
	 */
	private static Logger logger = Logger.getLogger(OrganizacaoDAOHibernateImpl.class, "# - CTRL_USU - #");

	/**
	 * Tells whether any row in a table with an ORG_ID column belongs to the given organization. An
	 * exception during the scan is logged and rethrown, and the transaction is rolled back.
	 */
	public Boolean existemDadosOrganizacao(Long pCodigo) {
		logger.debug("Analisando modelo da aplicacao para verificar se a org ["+pCodigo+"] possui dados associados.");
		Boolean existemDados = false;
		HibernateDbUtil hbUtil = new HibernateDbUtil();
		// Each persister returned maps a table that has an ORG_ID column; the collection's size is
		// only logged.
		Collection<AbstractEntityPersister> entities = hbUtil.getTabelaComColuna("ORG_ID");
		logger.debug("Encontrado "+entities.size()+" tabelas com o campo "+"ORG_ID");
		// These three markers feed the filter below, all compared ignoring case: entity names
		// containing the framework package or "view", and table names containing "vw_", so a table
		// named VW_SALES is skipped.
		String fwpkg = "br.com.eldavo.framework";
		String view = "view";
		String vw = "vw_";
		Session s = hbUtil.getSession();
		// The transaction starts before the try, and the finally block commits it, or rolls it
		// back after an error.
		TransacaoUtil.begin();
		boolean commitTransaction = true;
		try {
			Criteria crt = null;
			for(AbstractEntityPersister entity : entities) {
				logger.debug("Verificando dados associados a org na entity "+entity.getName());
				// Caso seja uma entity do framework ou entity de view, desconsidera do teste.
				if (!StringUtils.containsIgnoreCase(entity.getName(), fwpkg)  && 
					!StringUtils.containsIgnoreCase(entity.getName(), view)   &&
					!StringUtils.containsIgnoreCase(entity.getTableName(), vw) ) {
					Object orgId = null;
					// The ORG_ID column may map to a property of any name, so the property and its
					// Hibernate type are looked up for each entity before the criteria is built.
					String propertyName = hbUtil.getNomeAtributoDaColunaViaNomeEntidade(entity.getEntityName(), "ORG_ID");
					Type tipoAttr = hbUtil.getTipoAtributoEntidade(entity.getEntityName(), propertyName);
					crt = s.createCriteria(entity.getEntityName());
					// The code is matched to the property's type: for pCodigo 42, a StringType
					// property is compared with "42" and a LongType one with 42L, and any other
					// type leaves orgId null.
					if (tipoAttr instanceof StringType) {
						orgId = pCodigo.toString();
					} else if (tipoAttr instanceof LongType) {
						orgId = pCodigo;
					}
					crt.add(Expression.eq(propertyName, orgId));
					// Only existence matters, so at most one row is fetched per table.
					crt.setMaxResults(1);
					List<?> r = crt.list();
					if (r != null && !r.isEmpty()) {
						logger.debug("Encontrado dados associados a org ["+pCodigo+"] na entity "+entity.getName());
						existemDados = true;
						// The first table with a match settles the answer, so the remaining
						// entities are not queried.
						break;
					}
				} else {
					logger.debug("Entity "+entity.getName()+" desconsiderada por ser tabela de componente ou view.");
				}
			}
		} catch(Exception e) {
			logger.error(e.getMessage(), e);
			commitTransaction = false;
			throw new RuntimeException(e);
		} finally {
			if(commitTransaction){
				TransacaoUtil.commit();
			}else{
				TransacaoUtil.rollback();
			}
		}
		// Stays false when no table matched or when every candidate entity was skipped by the
		// filter.
		return existemDados;
	}

	/**
	 * Scans the same tables as existemDadosOrganizacao, without stopping at the first one, and
	 * returns the names of those that hold rows of the given organization.
	 */
	public List<String> obtemTabelasDadosOrganizacao(Long pCodigo) {
		// Stays empty when no scanned table holds rows for the code.
		List<String> tabelas = new ArrayList<String>();
		HibernateDbUtil hbUtil = new HibernateDbUtil();
		Session s = hbUtil.getSession();
		TransacaoUtil.begin();
		try {
			for (AbstractEntityPersister entity : hbUtil.getTabelaComColuna("ORG_ID")) {
				if (!StringUtils.containsIgnoreCase(entity.getName(), "br.com.eldavo.framework")
						&& !StringUtils.containsIgnoreCase(entity.getName(), "view")
						&& !StringUtils.containsIgnoreCase(entity.getTableName(), "vw_")) {
					String propertyName = hbUtil.getNomeAtributoDaColunaViaNomeEntidade(entity.getEntityName(), "ORG_ID");
					Type tipoAttr = hbUtil.getTipoAtributoEntidade(entity.getEntityName(), propertyName);
					// Same type matching as in existemDadosOrganizacao: the code goes in as text
					// for a StringType property, as the Long for a LongType one, and as null
					// otherwise.
					Object orgId = tipoAttr instanceof StringType ? pCodigo.toString() : tipoAttr instanceof LongType ? pCodigo : null;
					if (!s.createCriteria(entity.getEntityName()).add(Expression.eq(propertyName, orgId)).setMaxResults(1).list().isEmpty()) {
						// The physical table name is collected here, while existemDadosOrganizacao
						// logs entity names.
						tabelas.add(entity.getTableName());
					}
				}
			}
		} finally {
			TransacaoUtil.commit();
		}
		return tabelas;
	}
	
	/** 
	 * Retorna uma <code>List(OrganizacaoTO)</code> com base na sua chave primaria.
	 * Populada com o objeto <code>OrganizacaoTO</code>
	 * 
	 * @param Long[]
	 * 
	 * @return List(OrganizacaoTO)
	 **/
	public List<OrganizacaoTO> findByCodigo(Long[] pCodigo) {
		// Starts false and is set only after the results are converted, so a failure in begin, the
		// query or popularListaRetornoTO ends in rollback instead of commit.
		boolean commitTransaction = false;
		List<OrganizacaoTO> ret = null;
		try {
			TransacaoUtil.begin();
			Criteria crt = this.getSession().createCriteria(this.getClassePersistida());
			// Matches any domain whose codDominio is in the array; for example, {1L, 3L} returns
			// the domains coded 1 and 3 where they exist.
			crt.add(Restrictions.in("codDominio",pCodigo));
			ret = popularListaRetornoTO(crt.list());
			commitTransaction = true;
		} finally {
			if(commitTransaction){
				TransacaoUtil.commit();
			}else{
				TransacaoUtil.rollback();
			}
		}
		return ret;
	}
	
	/** 
	 * Retorna uma <code>List<OrganizacaoTO></code> com base na associacao das organizacoes e papeis
	 * 
	 * @param Long
	 * 
	 * @return List(OrganizacaoTO)
	 **/
	@SuppressWarnings("unchecked")
	public List<OrganizacaoTO> findByPapel(Long pIdPapel){
		// Joins domains to role links on codDominio, in theta style, and keeps the domains linked
		// to the role id, which is concatenated into the query text rather than bound as a
		// parameter.
		String query = "select org from "+TSecDominioHBTO.class.getName()+" org, "+SynPerfilDominioHBTO.class.getName()+" perfil where org.codDominio  = perfil.codDominio and perfil.idePerfil = " + pIdPapel;
		return (List<OrganizacaoTO>)this.executarHQL(query);
	}
	
	/** 
	 * Retorna uma <code>List<OrganizacaoTO></code> com base na associacao dos usuarios e organizacoes
	 * 
	 * @param String
	 * 
	 * @return List<OrganizacaoTO>
	 **/
	@SuppressWarnings("unchecked")
	public List<OrganizacaoTO> findByUsuario (String pUsuCodigo) {
		// The login is bound as the named parameter codigoUsu, and the results are ordered by
		// domain code.
		String query = "select org from "+TSecDominioHBTO.class.getName()+" org, "+TSecUsuarioDominioHBTO.class.getName()+" usuario where org.codDominio  = usuario.codDominio and usuario.codLogin = :codigoUsu order by org.codDominio";
		return (List<OrganizacaoTO>)this.executarHQL(query, new String[]{"codigoUsu"}, new Object[]{pUsuCodigo});
	}

	/**
	 * Same query as findByUsuario, plus a filter on org.tipoOrg when tipo is not null.
	 */
	@SuppressWarnings("unchecked")
	public List<OrganizacaoTO> findByUsuarioETipo(String pUsuCodigo, TipoOrgEnum tipo) {
		StringBuffer query = new StringBuffer("select org from ")
			.append(TSecDominioHBTO.class.getName()).append(" org, ")
			.append(TSecUsuarioDominioHBTO.class.getName())
			.append(" usuario where org.codDominio  = usuario.codDominio and usuario.codLogin = :codigoUsu ");
		if(tipo != null){
			query.append(" and org.tipoOrg = :tipoOrg ");
		}	
		query.append("order by org.codDominio");	
		// Both arrays always have two slots. When tipo is null, the second name and value stay
		// null, giving names {"codigoUsu", null}, and the query then has no :tipoOrg placeholder.
		String[] paramNames = new String[]{"codigoUsu",null};
		Object[] paramValues = new Object[]{pUsuCodigo,null};
		if(tipo != null){
			paramNames[1] = "tipoOrg";
			paramValues[1] = tipo;
		}			
		 
		return (List<OrganizacaoTO>) executarHQL(query.toString(), paramNames, paramValues);
	}
	
	/**
	 * No composite-key class is declared for the domain entity.
	 */
	public Class<?> getClasseChaveComposta() {
		return null;
	}

	/**
	 * The criteria in findByCodigo is built on this class through getClassePersistida.
	 */
	public Class<?> getClassePersistida() {
		return TSecDominioHBTO.class;
	}
}
