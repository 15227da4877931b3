/*
 * Implements permission business operations as a validate-then-persist pipeline. Each method logs
 * its entry, looks up IPermissaoDAO and the validator, describes the PermissaoTO into a property
 * map, and passes it through the subclass hook customizarMapaRegistro. It then validates the map
 * for the DAO's table and only then calls update, delete or create. Validation rejections and DAO
 * concurrency conflicts become ValidacaoPermissaoException, while other failures in the describe,
 * customize or validate step become SistemaException. The static logger is the only state.
 */
package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.eldavo.framework.ctrlusu.dao.IPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPermissaoException;
import br.com.eldavo.framework.ctrlusu.services.IPermissaoServices;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Alterar;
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
 * responsável por implementar todos os métodos da interface IPermissaoServices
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
public abstract class AbstractPermissaoServicesImpl implements IPermissaoServices {

	/**
	 * Shared by all instances and subclasses, and tagged with the same component label used by the
	 * profile services.
	 */
	private static Logger logger = Logger
			.getLogger(AbstractPermissaoServicesImpl.class, "# - CTRL_USU - #");

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Alterar(entidade = "br.com.eldavo.framework.ctrlusu.to.PermissaoTO")
	public void alterarPermissao(final PermissaoTO pPermissaoTO)
			throws ValidacaoPermissaoException {
		// Building the entry message, including the TO's toString, is skipped unless debug logging
		// is enabled.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("alterarPermissao");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pPermissaoTO = ");
			logMsg.append(pPermissaoTO);
			logger.debug(logMsg);
		}

		// Looked up per call; its table name selects which rules the validator applies.
		IPermissaoDAO dao = DAOFactory
				.getDAO(IPermissaoDAO.class);

		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		// The validated map is the one returned by customizarMapaRegistro, built from a fresh
		// describe of the TO. Edits to map entries therefore affect validation only, not the TO
		// passed to dao.update.
		try {
			validador.validarUpdate(dao.getNomeTabela(),
					null,
					customizarMapaRegistro(PropertyUtils.describe(pPermissaoTO)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoPermissaoException(e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// Runs only after validation passed. A concurrent-modification failure from the DAO is
		// wrapped so callers see one checked exception type.
		try {
			dao.update(pPermissaoTO);
		} catch (ConcorrenciaException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro de concorrência durante a execução da persistência.");
			logger.error(errMsg, e);
			throw new ValidacaoPermissaoException(e);
		}

		// Skipped whenever an exception left the method earlier.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("alterarPermissao ");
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
	@Excluir(entidade = "br.com.eldavo.framework.ctrlusu.to.PermissaoTO")
	public void excluirPermissao(final PermissaoTO pPermissaoTO)
			throws ValidacaoPermissaoException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("excluirPermissao");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pPermissaoTO = ");
			logMsg.append(pPermissaoTO);
			logger.debug(logMsg);
		}

		IPermissaoDAO dao = DAOFactory
				.getDAO(IPermissaoDAO.class);

		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		try {
			// Delete validation is given the full customized property map of the permission before
			// any row is removed.
			validador.validarDelete(dao.getNomeTabela(),
					customizarMapaRegistro(PropertyUtils.describe(pPermissaoTO)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoPermissaoException(e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// A ConcorrenciaException during removal is logged and rethrown as
		// ValidacaoPermissaoException.
		try {
			dao.delete(pPermissaoTO);
		} catch (ConcorrenciaException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Ocorreu um erro de concorrência durante a execução da persistência.");
			logger.error(errMsg, e);
			throw new ValidacaoPermissaoException(e);
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("excluirPermissao ");
			logger.debug(logMsg);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Incluir(entidade = "br.com.eldavo.framework.ctrlusu.to.PermissaoTO")
	public void incluirPermissao(final PermissaoTO pPermissaoTO)
			throws ValidacaoPermissaoException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("incluirPermissao");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pPermissaoTO = ");
			logMsg.append(pPermissaoTO);
			logger.debug(logMsg);
		}

		IPermissaoDAO dao = DAOFactory
				.getDAO(IPermissaoDAO.class);

		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		try {
			// Insert validation runs against the permission table; a ValidadorException here means
			// the new record broke a constraint.
			validador.validarInsert(dao.getNomeTabela(),
					customizarMapaRegistro(PropertyUtils.describe(pPermissaoTO)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoPermissaoException(e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// No concurrency handler wraps create, so anything it throws reaches the caller unchanged
		// and the exit log below then does not run.
		dao.create(pPermissaoTO);

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("incluirPermissao ");
			logger.debug(logMsg);
		}
	}

}
