/*
 * Provides the organization services: it creates, updates and deletes an organization, and links
 * or unlinks it with roles and with users. Every public method runs the same sequence. It logs
 * entry at debug level and fetches the matching DAO from DAOFactory and the validator from
 * ValidadorFactory. It then turns the TO into a property map with PropertyUtils.describe, passes
 * that map through the subclass hook customizarMapaRegistro, checks it against the DAO's table
 * name, and only then calls the DAO. Validation violations and concurrency failures surface as
 * ValidacaoOrganizacaoException, while any other failure before persistence becomes
 * SistemaException. The only state held by the class is the static logger.
 */
package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoPapelDAO;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoOrganizacaoException;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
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
 * Classe abstrata com implementação mínima dos services para controle de manipulações de entidade {@link OrganizacaoTO}.
 */
public abstract class AbstractOrganizacaoServicesImpl implements
        IOrganizacaoServices {

    /**
     * Static, so one logger with this category tag serves every instance and subclass; the methods
     * keep no other fields, so concurrent calls share nothing here but this logger.
     */
    private static Logger logger = Logger.getLogger(
            AbstractOrganizacaoServicesImpl.class, "# - CTRL_USU - #");

    /** Altera uma organização no sistema.
     *
     * <p>Este método possui asserções lógicas de validação declarativa. Caso haja alguma violação é lançada uma
     * exceção sinalizando a violação da restrição de integridade da entidade.</p>
     *
     * <p>Segue abaixo atributos declarativos do service.</p>
     * <ul>
     * <li>Entidade(s) Manipulada(s): {@link br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO}</li>
     * <li>Tipo de manipulação de persistência (CUD): alteração.</li>
     * </ul>
     *
     * @param organizacao Entidade a ser alterada no sistema.
     */
    @Alterar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO")
    public void alterarOrganizacao(final OrganizacaoTO organizacao) throws ValidacaoOrganizacaoException {
        // Reused for every log message in the method; a new builder is made just before each
        // message instead of clearing the old one.
        StringBuilder logMsg;
        final IOrganizacaoDAO dao;

        // The guard skips building the message, and calling toString on the TO, when debug logging
        // is off. It adds no behaviour beyond the log line.
        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("alterarOrganizacao");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pOrganizacao = ");
            logMsg.append(organizacao);
            logger.debug(logMsg);
        }

        // The DAO is looked up on every call rather than cached; its getNomeTabela result tells
        // the validator which table's constraints apply to this map.
        dao = DAOFactory.getDAO(IOrganizacaoDAO.class);
        // A new lookup per call as well, so whatever implementation ValidadorFactory returns at
        // that moment does the checking.
        final IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

        try {
            // Argument order matters: getNomeTabela runs first, then describe builds a
            // property-name to value map from the TO's getters, then the subclass hook may add or
            // drop entries before the update check sees it. Unlike validarInsert and
            // validarDelete, validarUpdate takes an extra second argument, passed as null here.
            validador.validarUpdate(dao.getNomeTabela(),
                    null, this.customizarMapaRegistro(
                    PropertyUtils.describe(organizacao)));
        } catch (ValidadorException e) {
            // Reached only for a constraint violation. It is rethrown as the checked domain
            // exception so callers can tell bad data from a system failure.
            logMsg = new StringBuilder();
            logMsg.append("Violação de Constraint identificada pelo mecanismo ");
            logMsg.append("de validação.");
            logger.error(logMsg, e);
            throw new ValidacaoOrganizacaoException(e);
        } catch (Exception e) {
            logMsg = new StringBuilder();
            logMsg.append("Erro durante describe do TO.");
            logger.error(logMsg, e);
            throw new SistemaException(logMsg.toString(), e);
        }

        // Persistence starts only after validation passed; any exception above leaves the method
        // before the DAO is touched.
        try {
            // Only ConcorrenciaException is translated. Anything else update throws reaches the
            // caller as is, and the exit log below is then skipped.
            dao.update(organizacao);
        } catch (ConcorrenciaException e) {
            logMsg = new StringBuilder();
            logMsg.append("Ocorreu um erro de concorrência durante a ");
            logMsg.append("execução da persistência.");
            logger.error(logMsg, e);
            // Wrapped in the same exception type as a validation failure, so a caller handles a
            // stale or conflicting update the same way as a rejected one.
            throw new ValidacaoOrganizacaoException(e);
        }

        // Logged only on the success path; no log entry marks a failed exit except the error lines
        // written in the catch blocks.
        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("alterarOrganizacao ");
            logger.debug(logMsg);
        }
    }

    /** Associar um papel a uma organização.
     *
     * @param organizacaoPapel {@link OrganizacaoPapelTO} contendo papel a ser associado a uma organização.
     */
    @Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO")
    public void associarOrganizacaoPapel(final OrganizacaoPapelTO organizacaoPapel) throws ValidacaoOrganizacaoException {
        StringBuilder logMsg;
        final IOrganizacaoPapelDAO dao;

        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("associarOrganizacaoPapel");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pOrganizacaoPapel = ");
            logMsg.append(organizacaoPapel);
            logger.debug(logMsg);
        }

        // The DAO is for the organization–role link, so validation runs against that link table
        // rather than the organization table.
        dao = DAOFactory.getDAO(IOrganizacaoPapelDAO.class);
        final IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

        try {
            // Creating a link is validated as an insert; the map comes from the link TO and is
            // reshaped by the same hook used for organizations. For example, a subclass that
            // removes a key from the map keeps that key out of the check.
            validador.validarInsert(dao.getNomeTabela(),
                    this.customizarMapaRegistro(PropertyUtils.describe(organizacaoPapel)));
        } catch (ValidadorException e) {
            logMsg = new StringBuilder();
            logMsg.append("Violação de Constraint identificada pelo mecanismo ");
            logMsg.append("de validação.");
            logger.error(logMsg, e);
            throw new ValidacaoOrganizacaoException(e);
        } catch (Exception e) {
            logMsg = new StringBuilder();
            logMsg.append("Erro durante describe do TO.");
            logger.error(logMsg, e);
            throw new SistemaException(logMsg.toString(), e);
        }

        // create is not wrapped in a try, so any exception it throws reaches the caller unchanged
        // and the exit debug line is not written.
        dao.create(organizacaoPapel);

        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("associarOrganizacaoPapel ");
            logger.debug(logMsg);
        }
    }

    /** Associar uma organização a um usuário.
     *
     * @param organizacaoUsuario {@link OrganizacaoUsuarioTO} contendo organização a ser associada a um usuário.
     */
    @Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO")
    public void associarOrganizacaoUsuario(final OrganizacaoUsuarioTO organizacaoUsuario) throws ValidacaoOrganizacaoException {
        StringBuilder logMsg;
        final IOrganizacaoUsuarioDAO dao;

        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("associarOrganizacaoUsuario");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pOrganizacaoUsuario = ");
            logMsg.append(organizacaoUsuario);
            logger.debug(logMsg);
        }

        // The organization–user link has its own DAO. Its table name selects the constraints
        // applied by validarInsert below.
        dao = DAOFactory.getDAO(IOrganizacaoUsuarioDAO.class);
        final IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

        try {
            // Same pipeline as the role link: describe, then the hook, then the insert check on
            // the link table.
            validador.validarInsert(dao.getNomeTabela(), this.customizarMapaRegistro(
                    PropertyUtils.describe(organizacaoUsuario)));
        } catch (ValidadorException e) {
            logMsg = new StringBuilder();
            logMsg.append("Violação de Constraint identificada pelo mecanismo ");
            logMsg.append("de validação.");
            logger.error(logMsg, e);
            throw new ValidacaoOrganizacaoException(e);
        } catch (Exception e) {
            logMsg = new StringBuilder();
            logMsg.append("Erro durante describe do TO.");
            logger.error(logMsg, e);
            throw new SistemaException(logMsg.toString(), e);
        }

        // Runs only if the insert check raised nothing; errors from create are passed up as they
        // are.
        dao.create(organizacaoUsuario);

        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("associarOrganizacaoUsuario ");
            logger.debug(logMsg);
        }
    }

    /** Método callback que conforme definição de especialização, ficará encarregado de fazer correção em mapa de
     * registros de configuração de entidade recebida por meio de tratamento a ser implementados por especializações.
     * O mapa retornado é o utilizado pelo mecanismo de validação.
     *
     * @param originalMap Mapa de dados de entidade recebido pelo serviço a ser modificado.
     *
     * @return Retorna mapa de registro corrigido com configurações adicionadas ou excluídas da importação na validação.
     */
    protected abstract Map<String, Object> customizarMapaRegistro(
            Map<String, Object> originalMap);

    /** Desassociar um papel de uma organização.
     *
     * @param organizacaoPapel {@link OrganizacaoPapelTO} contendo papel a ser desassociado de uma organização.
     */
    @Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO")
    public void desassociarOrganizacaoPapel(final OrganizacaoPapelTO organizacaoPapel) throws ValidacaoOrganizacaoException {
        StringBuilder logMsg;
        final IOrganizacaoPapelDAO dao;

        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("desassociarOrganizacaoPapel");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pOrganizacaoPapel = ");
            logMsg.append(organizacaoPapel);
            logger.debug(logMsg);
        }

        // Removing a role link uses the link DAO, so delete-time constraints of the link table are
        // checked, not those of the organization table.
        dao = DAOFactory.getDAO(IOrganizacaoPapelDAO.class);
        final IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

        try {
            // Unlinking is checked as a delete of the link row, using the full described map of
            // the link TO after the hook.
            validador.validarDelete(dao.getNomeTabela(), this.customizarMapaRegistro(
                    PropertyUtils.describe(organizacaoPapel)));
        } catch (ValidadorException e) {
            logMsg = new StringBuilder();
            logMsg.append("Violação de Constraint identificada pelo mecanismo ");
            logMsg.append("de validação.");
            logger.error(logMsg, e);
            throw new ValidacaoOrganizacaoException(e);
        } catch (Exception e) {
            logMsg = new StringBuilder();
            logMsg.append("Erro durante describe do TO.");
            logger.error(logMsg, e);
            throw new SistemaException(logMsg.toString(), e);
        }

        try {
            // Unlike create, delete declares ConcorrenciaException, which is caught just below and
            // turned into the domain exception.
            dao.delete(organizacaoPapel);
        } catch (ConcorrenciaException e) {
            logMsg = new StringBuilder();
            logMsg.append("Ocorreu um erro de concorrência durante a ");
            logMsg.append("execução da persistência.");
            logger.error(logMsg, e);
            // The cause is kept in the wrapper, so the concurrency detail is still reachable
            // through getCause.
            throw new ValidacaoOrganizacaoException(e);
        }

        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("desassociarOrganizacaoPapel ");
            logger.debug(logMsg);
        }
    }

    /** Desassociar uma organização de um usuário.
     *
     * @param organizacaoUsuario {@link OrganizacaoUsuarioTO} contendo organização a ser desassociada de um usuário.
     */
    @Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO")
    public void desassociarOrganizacaoUsuario(final OrganizacaoUsuarioTO organizacaoUsuario) throws ValidacaoOrganizacaoException {
        StringBuilder logMsg;
        final IOrganizacaoUsuarioDAO dao;

        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("desassociarOrganizacaoUsuario");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pOrganizacaoUsuario = ");
            logMsg.append(organizacaoUsuario);
            logger.debug(logMsg);
        }

        // The organization–user link DAO, the same one used by associarOrganizacaoUsuario, so
        // linking and unlinking are checked against the same table.
        dao = DAOFactory.getDAO(IOrganizacaoUsuarioDAO.class);
        final IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

        try {
            // validarDelete on the link table; a constraint that forbids removing this link stops
            // the call here, before delete runs.
            validador.validarDelete(dao.getNomeTabela(),
                    this.customizarMapaRegistro(PropertyUtils.describe(organizacaoUsuario)));
        } catch (ValidadorException e) {
            logMsg = new StringBuilder();
            logMsg.append("Violação de Constraint identificada pelo mecanismo ");
            logMsg.append("de validação.");
            logger.error(logMsg, e);
            throw new ValidacaoOrganizacaoException(e);
        } catch (Exception e) {
            logMsg = new StringBuilder();
            logMsg.append("Erro durante describe do TO.");
            logger.error(logMsg, e);
            throw new SistemaException(logMsg.toString(), e);
        }

        try {
            // Runs only after the delete check passed. A concurrency conflict is mapped below, and
            // any other exception propagates unchanged.
            dao.delete(organizacaoUsuario);
        } catch (ConcorrenciaException e) {
            logMsg = new StringBuilder();
            logMsg.append("Ocorreu um erro de concorrência durante a ");
            logMsg.append("execução da persistência.");
            logger.error(logMsg, e);
            throw new ValidacaoOrganizacaoException(e);
        }

        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("desassociarOrganizacaoUsuario ");
            logger.debug(logMsg);
        }
    }

    /** Exclui uma organização do sistema.
     *
     * <p>Este método possui asserções lógicas de validação declarativa. Caso haja alguma violação é lançada uma
     * exceção sinalizando a violação da restrição de integridade da entidade.</p>
     *
     * <p>Segue abaixo atributos declarativos do service.</p>
     * <ul>
     * <li>Entidade(s) Manipulada(s): {@link br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO}</li>
     * <li>Tipo de manipulação de persistência (CUD): exclusão.</li>
     * </ul>
     *
     * @param organizacao Entidade a ser excluída do sistema.
     */
    @Excluir(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO")
    public void excluirOrganizacao(final OrganizacaoTO organizacao) throws ValidacaoOrganizacaoException {
        StringBuilder logMsg;
        final IOrganizacaoDAO dao;

        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("excluirOrganizacao");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pOrganizacao = ");
            logMsg.append(organizacao);
            logger.debug(logMsg);
        }

        // Deleting an organization checks the organization table itself; whether related role or
        // user links block it depends on what validarDelete enforces for that table.
        dao = DAOFactory.getDAO(IOrganizacaoDAO.class);
        final IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

        try {
            // The whole TO is described even for a delete, so the hook and validator see every
            // property, not just a key.
            validador.validarDelete(dao.getNomeTabela(),
                    this.customizarMapaRegistro(
                    PropertyUtils.describe(organizacao)));
        } catch (ValidadorException e) {
            logMsg = new StringBuilder();
            logMsg.append("Violação de Constraint identificada pelo mecanismo ");
            logMsg.append("de validação.");
            logger.error(logMsg, e);
            throw new ValidacaoOrganizacaoException(e);
        } catch (Exception e) {
            logMsg = new StringBuilder();
            logMsg.append("Erro durante describe do TO.");
            logger.error(logMsg, e);
            throw new SistemaException(logMsg.toString(), e);
        }

        try {
            // Executed only when the delete check raised nothing. The concurrency handling below
            // matches alterarOrganizacao.
            dao.delete(organizacao);
        } catch (ConcorrenciaException e) {
            logMsg = new StringBuilder();
            logMsg.append("Ocorreu um erro de concorrência durante a ");
            logMsg.append("execução da persistência.");
            logger.error(logMsg, e);
            // Concurrency conflicts on delete are reported with the same exception type as
            // validation failures.
            throw new ValidacaoOrganizacaoException(e);
        }

        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("excluirOrganizacao ");
            logger.debug(logMsg);
        }
    }

    /** Inclui uma organização no sistema.
     *
     * <p>Este método possui asserções lógicas de validação declarativa. Caso haja alguma violação é lançada uma
     * exceção sinalizando a violação da restrição de integridade da entidade.</p>
     *
     * <p>Segue abaixo atributos declarativos do service.</p>
     * <ul>
     * <li>Entidade(s) Manipulada(s): {@link br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO}</li>
     * <li>Tipo de manipulação de persistência (CUD): inclusão.</li>
     * </ul>
     *
     * @param organizacaoTO Entidade a ser incluída no sistema.
     */
    @Incluir(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO")
    public void incluirOrganizacao(final OrganizacaoTO organizacaoTO) throws ValidacaoOrganizacaoException {

        StringBuilder logMsg;
        final IOrganizacaoDAO dao;

        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("incluirOrganizacao");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pOrganizacaoTO = ");
            logMsg.append(organizacaoTO);
            logger.debug(logMsg);
        }
        // Same DAO as update and delete. Inclusion is validated with validarInsert against that
        // table.
        dao = DAOFactory.getDAO(IOrganizacaoDAO.class);
        final IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();
        try {
            // Map order: describe first, then the subclass hook, and the insert check sees only
            // the hook's result. A hook that returns null or throws ends in SistemaException, not
            // in a validation error.
            validador.validarInsert(dao.getNomeTabela(),
                    this.customizarMapaRegistro(
                    PropertyUtils.describe(organizacaoTO)));
        } catch (ValidadorException e) {
            logMsg = new StringBuilder();
            logMsg.append("Violação de Constraint identificada pelo mecanismo ");
            logMsg.append("de validação.");
            logger.error(logMsg, e);
            // Violations keep their ValidadorException as the cause inside the domain exception.
            throw new ValidacaoOrganizacaoException(e);
        } catch (Exception e) {
            logMsg = new StringBuilder();
            logMsg.append("Erro durante describe do TO.");
            logger.error(logMsg, e);
            throw new SistemaException(logMsg.toString(), e);
        }
        // create is called only after a successful check; it is not wrapped, so its exceptions
        // reach the caller directly.
        dao.create(organizacaoTO);
        if (logger.isDebugEnabled()) {
            logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("incluirOrganizacao ");
            logger.debug(logMsg);
        }
    }

}
