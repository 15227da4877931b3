/*
 * Runs the shared write path for user records and user–profile–domain links. Each operation turns
 * its transfer object into a property map with PropertyUtils.describe and passes that map through
 * the subclass hook customizarMapaRegistro. The framework validator then checks the map against
 * the DAO's table for the matching insert, update or delete, and only after that is the DAO
 * called, so a rejected record never reaches persistence. Validator rejections and concurrency
 * failures reach callers as ValidacaoUsuarioException; other failures while building or checking
 * the map become SistemaException.
 */
package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.eldavo.framework.ctrlusu.dao.IUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioPerfilDominioDAO;
import br.com.eldavo.framework.ctrlusu.exception.EmailUsuarioInvalidoException;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoUsuarioException;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Associar;
import br.com.eldavo.framework.service.Desassociar;
import br.com.eldavo.framework.service.Incluir;
import br.com.eldavo.framework.validador.IValidador;
import br.com.eldavo.framework.validador.ValidadorFactory;
import br.com.eldavo.framework.validador.exception.ValidadorException;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Subclasses supply only customizarMapaRegistro, which each public operation calls once per
 * request, before validation; the class keeps no instance state.
 */
public abstract class AbstractUsuarioServicesImpl implements IUsuarioServices {

    /**
     * Static logger shared by every instance and subclass, tagged with the same module tag that
     * LoginServicesImpl's logger uses.
     */
    private static Logger logger = Logger.getLogger(AbstractUsuarioServicesImpl.class, "# - CTRL_USU - #");

    /**
     * Updates an existing user. The annotation names the entity by class name as a plain string,
     * so renaming UsuarioTO does not update it. Validation uses validarUpdate, whose second
     * argument is passed as null here, and runs before lDAO.update.
     */
    @Alterar(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioTO")
    public void alterarUsuario(UsuarioTO pUsuarioTO) throws ValidacaoUsuarioException {

        // Log de debug: entrada na operação.
        if (logger.isDebugEnabled()) {
            // The message is built only when debug is enabled, so the TO's toString is not
            // evaluated otherwise.
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Entrando no método ").append("alterarUsuario").append(" com os seguintes parâmetros: ");
            lMsg.append("pUsuarioTO").append(" = ").append(pUsuarioTO);
            logger.debug(lMsg);
        }

        // Obtenção do DAO correspondente à entidade.
        IUsuarioDAO lDAO = DAOFactory.getDAO(IUsuarioDAO.class);

        // Validação do registro através do mapa de acesso ao DAO.
        IValidador lValidador = ValidadorFactory.getInstance().getValidadorImpl();
        // The describe call, getNomeTabela and the hook all run inside this try. Any exception
        // they throw, other than a ValidadorException, falls into the generic catch and becomes a
        // SistemaException, even though its message mentions only the describe step.
        try {
            lValidador.validarUpdate(lDAO.getNomeTabela(), null,
                    customizarMapaRegistro(PropertyUtils.describe(pUsuarioTO)));
        } catch (ValidadorException ve) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
            logger.error(lMsg, ve);
            // Rejections are caught before the generic handler so they reach the caller as the
            // declared ValidacaoUsuarioException, with the validator's exception kept as the
            // cause.
            throw new ValidacaoUsuarioException(ve);
        } catch (Exception e) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Erro durante describe do TO.");
            logger.error(lMsg, e);
            // The SistemaException carries the same text that was logged, plus the original
            // exception as its cause.
            throw new SistemaException(lMsg.toString(), e);
        }

        // Persistência deste objeto na base.
        try {
            // A ConcorrenciaException is reported with the same exception type as a constraint
            // violation, so callers can tell the two apart only through the wrapped cause.
            lDAO.update(pUsuarioTO);
        } catch (ConcorrenciaException e) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Ocorreu um erro de concorrência durante a execução da persistência.");
            logger.error(lMsg, e);
            throw new ValidacaoUsuarioException(e);
        }

        // Log de debug: saída da operação.
        if (logger.isDebugEnabled()) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Saindo do método ").append("alterarUsuario").append(" ");
            logger.debug(lMsg);
        }

    }

    /**
     * Creates a user–profile–domain link with validarInsert against the link DAO's table. Unlike
     * update and delete, the create call below sits outside any try, so whatever it throws reaches
     * the caller unwrapped.
     */
    @Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO")
    public void associarUsuarioPapel(UsuarioPerfilDominioTO pUsuarioPerfilTO) throws ValidacaoUsuarioException {

        // Log de debug: entrada na operação.
        if (logger.isDebugEnabled()) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Entrando no método ").append("associarUsuarioPapel").append(" com os seguintes parâmetros: ");
            lMsg.append("pUsuarioPerfilTO").append(" = ").append(pUsuarioPerfilTO);
            logger.debug(lMsg);
        }

        // Obtenção do DAO correspondente à entidade.
        IUsuarioPerfilDominioDAO lDAO = DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class);

        // Validação do registro através do mapa de acesso ao DAO.
        IValidador lValidador = ValidadorFactory.getInstance().getValidadorImpl();
        try {
            // The map passes through the same customization hook as the user operations, so a
            // subclass must handle the properties of both transfer-object types.
            lValidador.validarInsert(lDAO.getNomeTabela(), customizarMapaRegistro(PropertyUtils
                    .describe(pUsuarioPerfilTO)));
        } catch (ValidadorException ve) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
            logger.error(lMsg, ve);
            throw new ValidacaoUsuarioException(ve);
        } catch (Exception e) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Erro durante describe do TO.");
            logger.error(lMsg, e);
            throw new SistemaException(lMsg.toString(), e);
        }

        // Persistência deste objeto na base.
        lDAO.create(pUsuarioPerfilTO);

        // Log de debug: saída da operação.
        if (logger.isDebugEnabled()) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Saindo do método ").append("associarUsuarioPapel").append(" ");
            logger.debug(lMsg);
        }

    }

    /**
     * Método de customização de mapa de registro para validação via mecanismo de validador.
     * 
     * @param pRegistro O mapa de descrição do bean.
     * @return O mapa de descrição do bean customizado.
     */
    protected abstract Map<String, Object> customizarMapaRegistro(Map<String, Object> pRegistro);

    /**
     * Removes a link. It validates with validarDelete on the same kind of described map that
     * associarUsuarioPapel builds. A concurrency failure on delete is turned into
     * ValidacaoUsuarioException, as in alterarUsuario.
     */
    @Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO")
    public void desassociarUsuarioPapel(UsuarioPerfilDominioTO pUsuarioPerfilTO) throws ValidacaoUsuarioException {

        // Log de debug: entrada na operação.
        if (logger.isDebugEnabled()) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Entrando no método ").append("desassociarUsuarioPapel").append(" com os seguintes parâmetros: ");
            lMsg.append("pUsuarioPerfilTO").append(" = ").append(pUsuarioPerfilTO);
            logger.debug(lMsg);
        }

        // Obtenção do DAO correspondente à entidade.
        IUsuarioPerfilDominioDAO lDAO = DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class);

        // Validação do registro através do mapa de acesso ao DAO.
        IValidador lValidador = ValidadorFactory.getInstance().getValidadorImpl();
        try {
            // validarDelete receives only the table name and the map, without the null middle
            // argument that validarUpdate gets.
            lValidador.validarDelete(lDAO.getNomeTabela(), customizarMapaRegistro(PropertyUtils
                    .describe(pUsuarioPerfilTO)));
        } catch (ValidadorException ve) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
            logger.error(lMsg, ve);
            throw new ValidacaoUsuarioException(ve);
        } catch (Exception e) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Erro durante describe do TO.");
            logger.error(lMsg, e);
            throw new SistemaException(lMsg.toString(), e);
        }

        // Persistência deste objeto na base.
        try {
            // The delete runs only after validation has passed. Any failure in the steps above
            // throws first and leaves the row in place.
            lDAO.delete(pUsuarioPerfilTO);
        } catch (ConcorrenciaException e) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Ocorreu um erro de concorrência durante a execução da persistência.");
            logger.error(lMsg, e);
            throw new ValidacaoUsuarioException(e);
        }

        // Log de debug: saída da operação.
        if (logger.isDebugEnabled()) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Saindo do método ").append("desassociarUsuarioPapel").append(" ");
            logger.debug(lMsg);
        }

    }

    /**
     * Creates a user. It mirrors associarUsuarioPapel: validarInsert on the user DAO's table, then
     * lDAO.create outside any try, so DAO exceptions propagate as thrown.
     */
    @Incluir(entidade = "br.com.eldavo.framework.ctrlusu.to.UsuarioTO")
    public void incluirUsuario(UsuarioTO pUsuarioTO) throws ValidacaoUsuarioException, EmailUsuarioInvalidoException {

        // Log de debug: entrada na operação.
        if (logger.isDebugEnabled()) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Entrando no método ").append("incluirUsuario").append(" com os seguintes parâmetros: ");
            lMsg.append("pUsuarioTO").append(" = ").append(pUsuarioTO);
            logger.debug(lMsg);
        }

        // Obtenção do DAO correspondente à entidade.
        IUsuarioDAO lDAO = DAOFactory.getDAO(IUsuarioDAO.class);
        
        // Validação do registro através do mapa de acesso ao DAO.
        IValidador lValidador = ValidadorFactory.getInstance().getValidadorImpl();
        try {
            // The user map goes through customizarMapaRegistro here as well as in alterarUsuario,
            // so a change to the hook affects both insert and update validation of users.
            lValidador.validarInsert(lDAO.getNomeTabela(), customizarMapaRegistro(PropertyUtils.describe(pUsuarioTO)));
        } catch (ValidadorException ve) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
            logger.error(lMsg, ve);
            throw new ValidacaoUsuarioException(ve);
        } catch (Exception e) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Erro durante describe do TO.");
            logger.error(lMsg, e);
            throw new SistemaException(lMsg.toString(), e);
        }

        // Persistência deste objeto na base.
        lDAO.create(pUsuarioTO);

        // Log de debug: saída da operação.
        if (logger.isDebugEnabled()) {
            StringBuilder lMsg = new StringBuilder();
            lMsg.append("Saindo do método ").append("incluirUsuario").append(" ");
            logger.debug(lMsg);
        }

    }
}
