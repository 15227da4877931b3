/*
 * Implements profile and profile-permission business operations as a fixed pipeline that
 * subclasses complete only through customizarMapaRegistro. Each public method logs its entry,
 * fetches a DAO from DAOFactory and the validator from ValidadorFactory, and turns the TO into a
 * property map with PropertyUtils.describe. It then lets the subclass adjust that map, validates
 * it against the DAO's table name, and only then calls create, update or delete. Validation
 * rejections and concurrency errors reach callers as the checked ValidacaoPerfilException. Other
 * failures in the describe, customize or validate step surface as SistemaException. The only
 * shared state is the static logger, and the DAO and validator are looked up again on every call.
 */
package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.eldavo.framework.ctrlusu.dao.IPerfilDAO;
import br.com.eldavo.framework.ctrlusu.dao.IPerfilPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPerfilException;
import br.com.eldavo.framework.ctrlusu.services.IPerfilServices;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Associar;
import br.com.eldavo.framework.service.Desassociar;
import br.com.eldavo.framework.service.Excluir;
import br.com.eldavo.framework.service.Incluir;
import br.com.eldavo.framework.validador.IValidador;
import br.com.eldavo.framework.validador.ValidadorFactory;
import br.com.eldavo.framework.validador.exception.ValidadorException;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 
 * Classe básica para criação da camada de negócios do componente, sendo
 * responsável por implementar todos os métodos da interface IPerfilServices
 * (utilizando a anotação necessária para cada método). As subclasses devem
 * definir o método
 * <p>
 * 
 * PROTECTED MAP<STRING,OBJECT> CUSTOMIZARMAPAREGISTRO(MAP<STRING, OBJECT>)
 * <p>
 * , que recebe o mapa gerado através de reflexão a partir do TO e o ajusta
 * antes da validação.
 * 
 */
public abstract class AbstractPerfilServicesImpl implements IPerfilServices {
	/**
	 * Static, so every instance and subclass writes through one logger tagged with the component
	 * label; it is the only field in the class.
	 */
	private static Logger logger = Logger.getLogger(
			AbstractPerfilServicesImpl.class, "# - CTRL_USU - #");

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Alterar(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilTO")
	public void alterarPerfil(final PerfilTO pPerfilTO)
			throws ValidacaoPerfilException {
		// The guard keeps the StringBuilder and the TO's toString call off the path when debug
		// logging is off.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("alterarPerfil");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pPerfilTO = ");
			logMsg.append(pPerfilTO);
			logger.debug(logMsg);
		}

		// The DAO is looked up on each call, and its getNomeTabela value tells the validator which
		// table's rules apply to the profile map.
		IPerfilDAO dao = DAOFactory.getDAO(IPerfilDAO.class);

		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		// The order matters: describe copies the TO's readable properties into a new map keyed by
		// property name, the subclass hook adjusts that map, and only the adjusted map is
		// validated. Adding, removing or replacing entries in customizarMapaRegistro therefore
		// changes what is validated but not the TO later handed to dao.update.
		try {
			validador.validarUpdate(dao.getNomeTabela(),
					null,
					customizarMapaRegistro(PropertyUtils.describe(pPerfilTO)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoPerfilException(e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// Reached only when validation passed. A ConcorrenciaException from the DAO is rewrapped
		// as ValidacaoPerfilException, so callers handle concurrent-change conflicts and
		// constraint violations through the same checked type.
		try {
			dao.update(pPerfilTO);
		} catch (ConcorrenciaException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro de concorrência durante a execução da persistência.");
			logger.error(errMsg, e);
			throw new ValidacaoPerfilException(e);
		}

		// Logged only on success; any exception above leaves the method before this point.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("alterarPerfil ");
			logger.debug(logMsg);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO")
	public void associarPerfilPermissao(final PerfilPermissaoTO pPerfilPermissao)
			throws ValidacaoPerfilException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("associarPerfilPermissao");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pPerfilPermissao = ");
			logMsg.append(pPerfilPermissao);
			logger.debug(logMsg);
		}

		// This uses the profile-permission DAO, not the profile DAO, so insert validation runs
		// against the association table's rules rather than the profile table's.
		IPerfilPermissaoDAO dao = DAOFactory
				.getDAO(IPerfilPermissaoDAO.class);

		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		try {
			// The association TO goes through the same describe and customize steps as a profile
			// TO, so customizarMapaRegistro is called with maps from both TO types and must handle
			// each.
			validador.validarInsert(dao.getNomeTabela(),
					customizarMapaRegistro(PropertyUtils
							.describe(pPerfilPermissao)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoPerfilException(e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// Unlike the update and delete paths, create has no ConcorrenciaException handler here, so
		// any exception it raises reaches the caller unwrapped and the exit log is skipped.
		dao.create(pPerfilPermissao);

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("associarPerfilPermissao ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Customiza o mapa de propriedades do TO antes de ser enviado ao
	 * mecanismo de validação.
	 * 
	 * @param mapaRegistro
	 * @return mapaRegistro customizado
	 */
	protected abstract Map<String, Object> customizarMapaRegistro(
			Map<String, Object> mapaRegistro);

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO")
	public void desassociarPerfilPermissao(
			final PerfilPermissaoTO pPerfilPermissao)
			throws ValidacaoPerfilException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("desassociarPerfilPermissao");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pPerfilPermissao = ");
			logMsg.append(pPerfilPermissao);
			logger.debug(logMsg);
		}

		// Before the link row is removed, the full link TO map is checked with validarDelete
		// against the association table.
		IPerfilPermissaoDAO dao = DAOFactory
				.getDAO(IPerfilPermissaoDAO.class);

		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		try {
			validador.validarDelete(dao.getNomeTabela(),
					customizarMapaRegistro(PropertyUtils
							.describe(pPerfilPermissao)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoPerfilException(e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		try {
			// Concurrency conflicts while removing the link become ValidacaoPerfilException, as in
			// alterarPerfil.
			dao.delete(pPerfilPermissao);
		} catch (ConcorrenciaException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro de concorrência durante a execução da persistência.");
			logger.error(errMsg, e);
			throw new ValidacaoPerfilException(e);
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("desassociarPerfilPermissao ");
			logger.debug(logMsg);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Excluir(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilTO")
	public void excluirPerfil(final PerfilTO pPerfilTO)
			throws ValidacaoPerfilException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("excluirPerfil");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pPerfilTO = ");
			logMsg.append(pPerfilTO);
			logger.debug(logMsg);
		}

		IPerfilDAO dao = DAOFactory.getDAO(IPerfilDAO.class);

		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		try {
			// Delete validation receives the whole customized profile map, so the rules can
			// inspect every property the TO exposes, not only its key.
			validador.validarDelete(dao.getNomeTabela(),
					customizarMapaRegistro(PropertyUtils.describe(pPerfilTO)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoPerfilException(e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		try {
			// This step is reached only when validarDelete accepted the map; a concurrency failure
			// during the delete is reported as ValidacaoPerfilException.
			dao.delete(pPerfilTO);
		} catch (ConcorrenciaException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro de concorrência durante a execução da persistência.");
			logger.error(errMsg, e);
			throw new ValidacaoPerfilException(e);
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("excluirPerfil ");
			logger.debug(logMsg);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Incluir(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilTO")
	public void incluirPerfil(final PerfilTO pPerfilTO)
			throws ValidacaoPerfilException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("incluirPerfil");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pPerfilTO = ");
			logMsg.append(pPerfilTO);
			logger.debug(logMsg);
		}

		IPerfilDAO dao = DAOFactory.getDAO(IPerfilDAO.class);

		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		try {
			// Insert validation uses the profile table name and the customized map, mirroring
			// associarPerfilPermissao but against the profile DAO.
			validador.validarInsert(dao.getNomeTabela(),
					customizarMapaRegistro(PropertyUtils.describe(pPerfilTO)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoPerfilException(e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// Creation happens only after validation succeeded. As in associarPerfilPermissao,
		// exceptions from create propagate without wrapping or logging here.
		dao.create(pPerfilTO);

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("incluirPerfil ");
			logger.debug(logMsg);
		}
	}

}
