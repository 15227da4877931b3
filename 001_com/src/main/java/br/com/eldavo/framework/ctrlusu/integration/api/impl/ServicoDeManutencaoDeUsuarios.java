package br.com.eldavo.framework.ctrlusu.integration.api.impl;

import br.com.torririo.caf.security.auth.AuthFactory;
import br.com.torririo.caf.security.auth.Authentication;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.exception.EmailUsuarioInvalidoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaBloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaDesbloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoAutorizadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoOrganizacaoException;
import br.com.eldavo.framework.ctrlusu.integration.api.IServicoDeManutencaoDeUsuarios;
import br.com.eldavo.framework.ctrlusu.integration.dto.DominioDTO;
import br.com.eldavo.framework.ctrlusu.integration.dto.UsuarioAutenticacaoDTO;
import br.com.eldavo.framework.ctrlusu.integration.dto.UsuarioDTO;
import br.com.eldavo.framework.ctrlusu.integration.exception.EmailNaoEnviadoException;
import br.com.eldavo.framework.ctrlusu.integration.exception.OperacaoNaoAutorizadaException;
import br.com.eldavo.framework.ctrlusu.integration.exception.UsuarioJaExisteException;
import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.db.util.Transacao;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;

import java.util.List;

/**
 * Classe para implementação dos serviços para manutenção dos usuários no sistema.
 */
public class ServicoDeManutencaoDeUsuarios implements IServicoDeManutencaoDeUsuarios {

    /** Logger. */
    private final Logger logger = Logger.getLogger(ServicoDeManutencaoDeUsuarios.class,
            "# - CTRL_USU - #");

    /**
     * Controle de Transação
     */
    private Transacao transacao;

    /**
     * Método para abertura de transações.
     */
    protected void abrirTransacao() {
        // The Transacao is created lazily and kept in this instance, so begin, commit and rollback
        // of every call on this object act on the same Transacao.
        if (transacao == null) {
            transacao = new Transacao();
        }
        transacao.begin();
    }

    /**
     * Método para autenticação do usuário.
     * @param pUsuarioAutenticacao DTO com informações de autenticação do usuário de integração.
     * @return <b>true</b> se o usuário for autenticado com sucesso, <b>false</b> caso contrário.
     */
    protected boolean autenticaUsuario(final UsuarioAutenticacaoDTO pUsuarioAutenticacao) {
        // No exception from login ever escapes; it is logged and reported as false. The DTO must
        // not be null: if it is, the error path calls getCodLogin again and the
        // NullPointerException propagates. Both callers check it first.
        boolean retorno = true;
        Authentication auth = criaAuthentication();
        try {
            auth.login(pUsuarioAutenticacao.getCodLogin(), pUsuarioAutenticacao.getSenha());
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("usuario de integração '");
            errMsg.append(pUsuarioAutenticacao.getCodLogin());
            errMsg.append("' não foi autenticado no servidor. erro (");
            errMsg.append(e.getMessage());
            errMsg.append(")");
            logger.error(errMsg, e);
            retorno = false;
        }
        return retorno;

    }

    /**
     * Método para bloquear/desbloquear um determinado usuário no sistema.
     * @param pUsuarioAutenticacao DTO com informações de autenticação do usuário de integração.
     * @param pCodigoUsuarioDesBloquear Código do usuário que terá seu status alterado.
     * @param pBlnBloquear Indicador de bloqueio ou desbloqueio usuário(true = bloquear / false = desbloquear).
     * @throws IllegalArgumentException Exception para indicar argumentar inválidos.
     * @throws OperacaoNaoAutorizadaException Exception para indicar uso não autorizado da operaçãoo.
     * @throws UsuarioNaoExisteException Exception para indicar que o usuário não existe.
     * @throws UsuarioJaDesbloqueadoException Exception para indicar que o usuário já está desbloqueado.
     * @throws UsuarioJaBloqueadoException Exception para indicar que o usuário já está bloqueado.
     */
    protected void bloquearDesbloquearUsuario(final UsuarioAutenticacaoDTO pUsuarioAutenticacao,
                                              final String pCodigoUsuarioDesBloquear, final boolean pBlnBloquear)
        throws IllegalArgumentException, OperacaoNaoAutorizadaException, UsuarioNaoExisteException,
               UsuarioJaDesbloqueadoException, UsuarioJaBloqueadoException {
        // A null DTO or a blank target code is rejected with IllegalArgumentException before any
        // authentication attempt.
        if (pUsuarioAutenticacao != null && !Validator.isBlankOrNull(pCodigoUsuarioDesBloquear)) {

            if (!autenticaUsuario(pUsuarioAutenticacao)) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Usuário '"
                        + pUsuarioAutenticacao.getCodLogin()
                        + "' não autenticado para esta operação.");
                OperacaoNaoAutorizadaException e = new OperacaoNaoAutorizadaException(
                        new MensagemBundle(errMsg.toString(),
                                "msg_erroUsuarioNaoAutenticado",
                                pUsuarioAutenticacao.getCodLogin(),
                                false));
                logger.error(errMsg, e);
                throw e;
            }

            IUsuarioServices usuario = criaUsuarioServices();
            try {
                if (pBlnBloquear) {
                    // The authenticated integration login is passed as the acting user, and the
                    // target code is the user whose status changes.
                    usuario.bloquearUsuario(pUsuarioAutenticacao.getCodLogin(),
                            pCodigoUsuarioDesBloquear);
                } else {
                    usuario.desbloquearUsuario(pUsuarioAutenticacao.getCodLogin(),
                            pCodigoUsuarioDesBloquear);
                }
            } catch (UsuarioNaoAutorizadoException e) {
                OperacaoNaoAutorizadaException op = new OperacaoNaoAutorizadaException(e);
                logger.error("Operação não autorizada", op);
                throw op;
            }
        } else {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Informações obrigatórias não foram recebidas como parâmetros.");
            IllegalArgumentException e = new IllegalArgumentException(errMsg.toString());
            logger.error(errMsg, e);
            throw e;
        }

    }

    /**
     * Método para bloquear um usuário no sistema.
     * @param pUsuarioAutenticacao DTO com informações de autenticação do usuário de integração.
     * @param pCodigoUsuarioBloquear Código do usuário que terá seu status alterado.
     * @throws IllegalArgumentException Exception para indicar argumentar inválidos.
     * @throws OperacaoNaoAutorizadaException Exception para indicar uso não autorizado da operaçãoo.
     * @throws UsuarioNaoExisteException Exception para indicar que o usuário não existe.
     * @throws UsuarioJaBloqueadoException Exception para indicar que o usuário já está bloqueado.
     */
    public void bloquearUsuario(final UsuarioAutenticacaoDTO pUsuarioAutenticacao,
                                final String pCodigoUsuarioBloquear)
        throws IllegalArgumentException, OperacaoNaoAutorizadaException, UsuarioNaoExisteException,
               UsuarioJaBloqueadoException {
        try {
            bloquearDesbloquearUsuario(pUsuarioAutenticacao, pCodigoUsuarioBloquear, true);

        } catch (UsuarioJaDesbloqueadoException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Método acionado de forma incorreta não pode lançar essa exception");
            logger.error(errMsg, e);
            throw new SistemaException(errMsg.toString() + " - " + e.getMessage(), e);
        }

    }

    /**
     * Método para commit de transações.
     */
    protected void commitarTransacao() {
        // Commit also creates the Transacao if needed, so calling it before abrirTransacao does
        // not fail on null.
        if (transacao == null) {
            transacao = new Transacao();
        }
        transacao.commit();
    }

    /**
     * Método para criação da interface Authentication para autenticação
     * do usuário.
     * @return Authentication criada.
     */
    protected Authentication criaAuthentication() {
        // These factory calls are protected, so a subclass can override them to supply other
        // authentication or service implementations.
        return AuthFactory.getInstance().getAuthentication();
    }

    /**
     * Retorna os serviços de organização.
     * @return Os serviços de organização.
     */
    protected IOrganizacaoServices criaOrganizacaoServices() {
        return AbstractOrganizacaoServicesFactory.getInstance().getService();
    }

    /**
     * @see br.com.eldavo.framework.ctrlusu.integration.api.IServicoDeManutencaoDeUsuarios
     *      #criarUsuario(br.com.eldavo.framework.ctrlusu.integration.dto
     *      .UsuarioAutenticacaoDTO,
     *      br.com.eldavo.framework.ctrlusu.integration.dto.DominioDTO,
     *      br.com.eldavo.framework.ctrlusu.integration.dto.UsuarioDTO, java.util.List)
     */
    public void criarUsuario(final UsuarioAutenticacaoDTO pUsuarioAutenticacao,
                             final DominioDTO pOrganizacaoMantenedora,
                             final UsuarioDTO pNovoUsuario,
                             final List<DominioDTO> pOrganizacoesDoUsuario)
        throws UsuarioJaExisteException, OperacaoNaoAutorizadaException, EmailNaoEnviadoException {

        // aciona o método com toda a lógica de negócios
        boolean commitTransaction = false;
        // Opening the transaction inside the try means the finally always ends it: a failure from
        // begin, authentication, validation or inclusion leaves the flag false and rolls back.
        try {
            // abre a transação
            abrirTransacao();
            criarUsuarioImpl(pUsuarioAutenticacao, pOrganizacaoMantenedora, pNovoUsuario,
                    pOrganizacoesDoUsuario);

            // tudo criado com sucesso
            commitTransaction = true;
        } catch (EmailNaoEnviadoException e) {
            // ocorre um erro de email, mas o usuário já está na base portanto o commit deve
            // ocorrer na finally
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Ocorre um erro de e-mail não enviado, mas o usuário foi incluído na "
                    + "base.");
            logger.error(errMsg, e);
            // The user and its organization links are already written when this exception arrives,
            // so the flag is set before rethrowing and the finally commits instead of rolling
            // back.
            commitTransaction = true;
            throw e;
        } finally {

            // This is the only place the transaction ends. Any exception except
            // EmailNaoEnviadoException, including unchecked ones, reaches here with the flag
            // false.
            if (commitTransaction) {
                commitarTransacao();
            } else {
                rollbackTransacao();
            }
        }

    }

    /**
     * Método para criação efetiva do usuário(não gerencia a transação, apenas executa toda a
     * lógica).
     * @param pUsuarioAutenticacao DTO com informações de autenticação do usuário de integração.
     * @param pOrganizacaoMantenedora DTO da organização mantedora do usuário.
     * @param pNovoUsuario DTO do novo usuário.
     * @param pOrganizacoesDoUsuario Coleção de organizações que o usuário pertence.
     * @throws OperacaoNaoAutorizadaException Exception para indicar uso não autorizado da operaçãoo.
     * @throws UsuarioJaExisteException Exception para indicar que o usuário já existe.
     * @throws EmailNaoEnviadoException Exception para indicar que o e-mail não foi enviado.
     */
    protected void criarUsuarioImpl(final UsuarioAutenticacaoDTO pUsuarioAutenticacao,
                                    final DominioDTO pOrganizacaoMantenedora,
                                    final UsuarioDTO pNovoUsuario,
                                    final List<DominioDTO> pOrganizacoesDoUsuario)
        throws OperacaoNaoAutorizadaException, UsuarioJaExisteException, EmailNaoEnviadoException {
        // Only null is rejected here. An empty organization list or blank DTO fields pass, and the
        // services below must handle them.
        if (pUsuarioAutenticacao != null && pOrganizacaoMantenedora != null
                && pNovoUsuario != null && pOrganizacoesDoUsuario != null) {

            if (!autenticaUsuario(pUsuarioAutenticacao)) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Usuário '"
                        + pUsuarioAutenticacao.getCodLogin()
                        + "' não autenticado para esta operação.");
                OperacaoNaoAutorizadaException e = new OperacaoNaoAutorizadaException(
                        new MensagemBundle(errMsg.toString(),
                                "msg_erroUsuarioNaoAutenticado",
                                pUsuarioAutenticacao.getCodLogin(),
                                false));
                logger.error(errMsg, e);
                throw e;
            }

            // verifica se o usuário a ser criado já existe na base
            if (recuperaUsuarioPorCodigo(pNovoUsuario.getCodLogin()) != null) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Usuário '" + pNovoUsuario.getCodLogin()
                        + "' já existe na base e não pode ser incluído.");
                UsuarioJaExisteException e = new UsuarioJaExisteException(
                        new MensagemBundle(errMsg.toString(),
                                "msg_erroUsuarioJaExiste",
                                pNovoUsuario.getCodLogin(),
                                false));
                logger.error(errMsg, e);
                throw e;
            }

            // An invalid e-mail does not stop the creation. The exception is held here and
            // rethrown only after every organization association, so the caller still gets a
            // complete user.
            EmailUsuarioInvalidoException eUsuarioNotificado = null;

            // faz a populaçao do usuario to
            UsuarioTO usuarioTO = populaUsuarioTO(pNovoUsuario, pOrganizacaoMantenedora,
                    pUsuarioAutenticacao
                            .getCodLogin());

            try {
                // cria o usuário
                criaUsuarioServices().incluirUsuario(usuarioTO);
            } catch (UsuarioNaoAutorizadoException e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Usuário '" + pUsuarioAutenticacao.getCodLogin()
                        + "' não autenticado para esta operação.");
                OperacaoNaoAutorizadaException eOperacaoException = new OperacaoNaoAutorizadaException(
                        e);
                logger.error(errMsg, eOperacaoException);
                throw eOperacaoException;
            } catch (EmailUsuarioInvalidoException e) {
                // guarda a informação de que a inclusão foi concluída mas que o e-mail
                // não foi enviado
                eUsuarioNotificado = e;
                logger.error(e.getMessage(), e);
            } catch (Throwable e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("O serviço de integração do usuário não incluiu o usuário: "
                        + pNovoUsuario.getCodLogin()
                        + ". Ocorreu o seguinte erro: " + e.getMessage());
                logger.error(errMsg, e);
                throw new SistemaException(errMsg.toString(), e);
            }

            // faz a associação do usuário às organizações informadas
            IOrganizacaoServices orgServices = criaOrganizacaoServices();
            // An empty list is accepted and leaves the user with no organization link. One failed
            // association aborts the whole creation, including the user already included.
            for (DominioDTO dominio : pOrganizacoesDoUsuario) {
                OrganizacaoUsuarioTO orgUsuarioTO = populaOrgUsuarioTO(dominio, pNovoUsuario,
                        pUsuarioAutenticacao);
                try {
                    orgServices.associarOrganizacaoUsuario(orgUsuarioTO);
                } catch (ValidacaoOrganizacaoException e) {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("O serviço de integração do usuário não associou o usuário: ");
                    errMsg.append(pNovoUsuario.getCodLogin());
                    errMsg.append(", a org '");
                    errMsg.append(dominio.getCodigo());
                    errMsg.append("'. Ocorreu o seguinte erro: ");
                    errMsg.append(e.getMessage());
                    logger.error(errMsg, e);
                    throw new SistemaException(errMsg.toString(), e);
                }
            }

            // se o indicativo não estiver null, o usuário foi incluído mas o e-mail
            // não foi enviado, e isso é informado ao chamador
            if (eUsuarioNotificado != null) {
                StringBuilder errMsg = new StringBuilder();
                // The e-mail exception wraps the original EmailUsuarioInvalidoException so the
                // cause stays available to the caller.
                errMsg.append("Usuário '" + pUsuarioAutenticacao.getCodLogin()
                        + "' incluído e email não enviado: ");
                EmailNaoEnviadoException eEmailNaoEnviado = new EmailNaoEnviadoException(
                        eUsuarioNotificado);
                logger.error(errMsg, eEmailNaoEnviado);
                throw eEmailNaoEnviado;
            }

        } else {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Informações obrigatórias não foram recebidas como parâmetros.");
            IllegalArgumentException e = new IllegalArgumentException(errMsg.toString());
            logger.error(errMsg, e);
            throw e;
        }
    }

    /**
     * Retorna os serviços para manuteção dos usuários.
     * @return Serviços de manutenção dos usuários.
     */
    protected IUsuarioServices criaUsuarioServices() {
        return AbstractUsuarioServicesFactory.getInstance().getService();
    }

    /**
     * Método para desbloquear um usuário no sistema.
     * @param pUsuarioAutenticacao DTO com informações de autenticação do usuário de integração.
     * @param pCodigoUsuarioDesBloquear Código do usuário que terá seu status alterado.
     * @throws IllegalArgumentException Exception para indicar argumentar inválidos.
     * @throws OperacaoNaoAutorizadaException Exception para indicar uso não autorizado da operaçãoo.
     * @throws UsuarioNaoExisteException Exception para indicar que o usuário não existe.
     * @throws UsuarioJaDesbloqueadoException Exception para indicar que o usuário já está
     *             desbloqueado.
     */
    public void desbloquearUsuario(final UsuarioAutenticacaoDTO pUsuarioAutenticacao,
                                   final String pCodigoUsuarioDesBloquear)
        throws IllegalArgumentException, OperacaoNaoAutorizadaException, UsuarioNaoExisteException,
               UsuarioJaDesbloqueadoException {
        try {
            bloquearDesbloquearUsuario(pUsuarioAutenticacao, pCodigoUsuarioDesBloquear, false);
        } catch (UsuarioJaBloqueadoException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Método acionado de forma incorreta não pode lançar essa exception");
            logger.error(errMsg, e);
            throw new SistemaException(errMsg.toString() + " - " + e.getMessage(), e);
        }
    }

    /**
     * Método para efetuar a correta polulação do OrganizacaoUsuarioTO
     * @param pDominioDTO DTO da informação de dominio que o usuário será associado.
     * @param pUsuarioDTO DTO do usuário que será associado à organização.
     * @param pUsuarioAutenticacao DTO do usuário de autenticação.
     * @return OrganizacaoUsuarioTO populado corretamente
     */
    protected OrganizacaoUsuarioTO populaOrgUsuarioTO(final DominioDTO pDominioDTO,
                                                      final UsuarioDTO pUsuarioDTO,
                                                      final UsuarioAutenticacaoDTO pUsuarioAutenticacao) {
        OrganizacaoUsuarioTO retorno = new OrganizacaoUsuarioTO();
        // The domain code must convert to a Long. A failure here is thrown out of the association
        // loop and rolls back the creation.
        retorno.setCodDominio(new Long(pDominioDTO.getCodigo()));
        retorno.setCodLogin(pUsuarioDTO.getCodLogin());
        // Every association made through this service carries this fixed origin label. The
        // responsible user is the authenticated integration login, not the new user.
        retorno.setOrigem("Integração Controle Usuario");
        retorno.setResponsavel(pUsuarioAutenticacao.getCodLogin());
        return retorno;
    }

    /**
     * Método para efetuar a correta polulação do UsuarioTO
     * @param pUsuarioDTO DTO do usuário a ser criado.
     * @param pDominioDto Dtp da informação do dominio principal do qual o usuário
     *            faz parte.
     * @param pCodUsuarioInclusao Usuário que fez a inclusão.
     * @return UsuaruiTO populado corretamente.
     */
    protected UsuarioTO populaUsuarioTO(final UsuarioDTO pUsuarioDTO,
                                        final DominioDTO pDominioDto,
                                        final String pCodUsuarioInclusao) {
        UsuarioTO retorno = new UsuarioTO();
        retorno.setCodLogin(pUsuarioDTO.getCodLogin());
        retorno.setCpf(pUsuarioDTO.getCpf());
        retorno.setDtNascimento(pUsuarioDTO.getDtNascimento());
        retorno.setNomUsuario(pUsuarioDTO.getNomUsuario());
        retorno.setTxtEmail(pUsuarioDTO.getTxtEmail());
        retorno.setNomeMae(pUsuarioDTO.getNomeMae());
        retorno.setNomePai(pUsuarioDTO.getNomePai());
        retorno.setRg(pUsuarioDTO.getRg());

        // A null or blank value defaults to "N", so the new user is stored as not blocked unless
        // the DTO says otherwise.
        retorno.setIndBloqueado(Validator.isBlankOrNull(pUsuarioDTO.getIndBloqueado())
                ? "N"
                : pUsuarioDTO.getIndBloqueado());
        retorno.setIndRecebeEmail(pUsuarioDTO.getIndRecebeEmail());

        // The maintaining organization's code becomes the user's maintainer domain. It must
        // convert to a Long or the inclusion fails before reaching the services.
        retorno.setCodDominioMantenedor(new Long(pDominioDto.getCodigo()));

        // informações de controle
        retorno.setUsuInclusao(pCodUsuarioInclusao);
        retorno.setUsuUltAlteracao(pCodUsuarioInclusao);
        retorno.setDtInclusao(new FormatedTimestamp());
        retorno.setDtUltAlteracao(new FormatedTimestamp());
        // A new user starts with zero failed login attempts.
        retorno.setNumTentativaLogin(0);

        return retorno;
    }

    /**
     * Método para verificar se um determinado usuário existe na base.
     * @param pCodigoUsuario Código do usuário que será procurado.
     * @return usuário encontrado(se algum for encontrado), <b>null</b> se o usuário não for
     *         encontrado.
     */
    protected UsuarioTO recuperaUsuarioPorCodigo(final String pCodigoUsuario) {
        return criaUsuarioServices().buscarUsuarioPorCodigo(pCodigoUsuario);
    }

    /**
     * Método para roolback de transações.
     */
    protected void rollbackTransacao() {
        // Rollback creates the Transacao lazily too, so the finally in criarUsuario can always
        // reach this call.
        if (transacao == null) {
            transacao = new Transacao();
        }
        transacao.rollback();
    }

}
