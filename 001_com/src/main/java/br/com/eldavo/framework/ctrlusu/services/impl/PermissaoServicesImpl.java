/*
 * Implements permission lookup and insertion over the IPermissaoDAO obtained from DAOFactory,
 * extending AbstractPermissaoServicesImpl. Both lookups are query-by-example: a PermissaoTO with
 * some fields set goes to findByExample, and the by-name lookup builds that TO itself with only
 * the name filled. Insertion turns the TO into a property map, passes it through
 * customizarMapaRegistro and the configured validator, and then hands the TO to the DAO's create.
 * Every public method logs entry and exit only when debug logging is on, so the string building
 * costs nothing otherwise.
 */
package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.eldavo.framework.ctrlusu.dao.IPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPermissaoException;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.validador.IValidador;
import br.com.eldavo.framework.validador.ValidadorFactory;
import br.com.eldavo.framework.validador.exception.ValidadorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class PermissaoServicesImpl extends AbstractPermissaoServicesImpl {
    /**
     * Static and shared by all instances; the second argument tags each message with the module
     * label.
     */
    private static Logger logger = Logger.getLogger(PermissaoServicesImpl.class,
            "# - CTRL_USU - #");

    public List<PermissaoTO> buscarPermissao(PermissaoTO pPermissaoTO) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("buscarPermissao");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pPermissaoTO = ");
            logMsg.append(pPermissaoTO);
            logger.debug(logMsg);
        }
        List<PermissaoTO> retorno = new ArrayList<PermissaoTO>();
        // The list allocated just above is discarded, so the caller receives exactly what
        // findByExample returns.
        retorno = DAOFactory.getDAO(IPermissaoDAO.class).findByExample(pPermissaoTO);
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("buscarPermissao ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }
        return retorno;
    }

    public PermissaoTO buscarPermissaoPorUK(String pNomePermissao) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("buscarPermissaoPorUK ");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pNomePermissao = ");
            logMsg.append(pNomePermissao);
            logger.debug(logMsg);
        }
        // Stays null when no permission matches the name.
        PermissaoTO retorno = null;
        PermissaoTO permissao = new PermissaoTO();
        permissao.setNomPermissao(pNomePermissao);
        List<PermissaoTO> permissoes = DAOFactory.getDAO(IPermissaoDAO.class).findByExample(permissao);
        // When several rows match, only the first in the DAO's order is returned; the code assumes
        // findByExample yields a list and not null.
        if (!permissoes.isEmpty()) {
            retorno = permissoes.get(0);
        }
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("buscarPermissaoPorUK ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }
        return retorno;
    }

    @Override
    protected Map<String, Object> customizarMapaRegistro(Map<String, Object> pRegistro) {
        // Hook called by incluirPermissao between describe and validation; here the map passes
        // through unchanged.
        return pRegistro;
    }

    @Override
    public void incluirPermissao(PermissaoTO pPermissaoTO) throws ValidacaoPermissaoException {

        // The id is forced to 0 before describe, so the validator sees 0 in that property whatever
        // the caller had set.
        pPermissaoTO.setIdePermissao(0L);

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("incluirPermissao");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pPermissaoTO = ");
            logMsg.append(pPermissaoTO);
            logger.debug(logMsg);
        }
        IPermissaoDAO dao = DAOFactory.getDAO(IPermissaoDAO.class);

        IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

        try {
            // PropertyUtils.describe maps each readable property name of the TO to its value, and
            // the validator checks that map against the table the DAO names.
            validador.validarInsert(dao.getNomeTabela(),
                    this.customizarMapaRegistro(PropertyUtils.describe(pPermissaoTO)));
        } catch (ValidadorException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
            logger.error(errMsg, e);
            // Validation failures become the checked ValidacaoPermissaoException the method
            // declares, so callers can tell them apart from system errors.
            throw new ValidacaoPermissaoException(e);
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro durante describe do TO.");
            logger.error(errMsg, e);
            // Anything else, such as a reflection failure inside describe, is wrapped in
            // SistemaException, which must be unchecked because the method does not declare it.
            throw new SistemaException(errMsg.toString(), e);
        }

        // After validation the id goes back to null before create, so the caller's TO is left with
        // a null id unless create fills it in.
        pPermissaoTO.setIdePermissao(null);

        dao.create(pPermissaoTO);

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("incluirPermissao ");
            logger.debug(logMsg);
        }
    }
}
