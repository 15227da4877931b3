/*
 * Maintains profiles (PerfilTO) and their links to permissions, applying business rules before
 * delegating to the base class or writing through DAOs obtained from DAOFactory. Associating or
 * disassociating a permission goes through a history table: a request row ("SI" or "SR") is
 * written first, then aprovarSolicitacaoPerfilPermissao reads the current situation back, writes
 * the matching approval ("AI" or "AR") and creates or deletes the link. Writes run between
 * TransacaoUtil.begin and commit, with rollback and a wrapping exception on failure. Several
 * public methods call others that open their own begin/commit pair, so those pairs nest. Rule
 * failures surface as ValidacaoPerfilException carrying MensagemBundle message keys, and
 * unexpected errors become SistemaException or InfraEstruturaException.
 */
package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.dao.IHistoricoPerfilPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.IPerfilDAO;
import br.com.eldavo.framework.ctrlusu.dao.IPerfilPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.IPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPerfilException;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.services.OrganizacaoServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.services.UsuarioServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.to.HistPerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.ctrlusu.util.ControleRegrasOrganizacaoResumoCadastral;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.service.Alterar;
import br.com.eldavo.framework.service.Associar;
import br.com.eldavo.framework.service.Desassociar;
import br.com.eldavo.framework.service.Excluir;
import br.com.eldavo.framework.service.Incluir;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.eldavo.framework.validador.IValidador;
import br.com.eldavo.framework.validador.ValidadorFactory;
import br.com.eldavo.framework.validador.exception.ValidadorException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Esta classe hospeda a implementação dos métodos que fazem manutenção
 * sobre a entidade Perfil. {@link PerfilTO}
 */
public class PerfilServicesImpl extends AbstractPerfilServicesImpl {

    /**
     * One logger for the whole class, built with a fixed category string. Every method guards its
     * debug output with isDebugEnabled, so no StringBuilder work is done when debug is off.
     */
    private static Logger logger = 
            Logger.getLogger(PerfilServicesImpl.class, 
                             "# - CTRL_USU - #");

    /**
     * Altera o perfil informado.
     */
    @Override
    @Alterar(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilTO")
    public void alterarPerfil(PerfilTO pPerfilTO)
            throws ValidacaoPerfilException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método alterarPerfil "
                + "com os seguintes parâmetros: ");
            logMsg.append("pPerfilTO = ");
            logMsg.append(pPerfilTO);
            logger.debug(logMsg);
        }

        // RN - Só permite alteração se o usuario pertencer a org mantenedora
        if (!verificarAcessoOrganizacaoMantenedora(pPerfilTO)) {
            ValidacaoPerfilException e = new ValidacaoPerfilException();
            List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
            erros.add(new MensagemBundle("Alteração de Perfil",
                    "alteracao_perfil_org_mantenendora"));
            e.setMensagensErro(erros);
            throw e;
        }

        // RN - Não pode alterar papel de seguranca
        if(pPerfilTO.getTipo().equals("S")){
            ValidacaoPerfilException e = new ValidacaoPerfilException();
            List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
            erros.add(new MensagemBundle("Alteração de Perfil",
                    "alteracao_perfil_seguranca"));
            e.setMensagensErro(erros);
            throw e;
        }

        // RN - Não pode alterar papel Geral
        if(pPerfilTO.getTipo().equals("G")){
            ValidacaoPerfilException e = new ValidacaoPerfilException();
            List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
            erros.add(new MensagemBundle("Alteração de Perfil",
                    "alteracao_perfil_geral"));
            e.setMensagensErro(erros);
            throw e;
        }

        // RN - Verificar se o nome do perfil possui
        // caracter ponto
        if (!Validator.isBlankOrNull(pPerfilTO.getNomPerfil())) {
            pPerfilTO.setNomPerfil(pPerfilTO.getNomPerfil().trim());
            if (pPerfilTO.getNomPerfil().indexOf(".") != -1) {
                ValidacaoPerfilException e = new ValidacaoPerfilException();
                List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
                erros.add(new MensagemBundle("Alteração de Perfil",
                                             "caracter_invalido_perfil"));
                e.setMensagensErro(erros);
                throw e;
            }
        }

        // The base implementation is called only after every rule above has passed. This method
        // begins no transaction of its own around it.
        super.alterarPerfil(pPerfilTO);
        
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método alterarPerfil ");
            logger.debug(logMsg);
        }
    }

    /**
     * Aprova a solicitação pendente de associação ou desassociação
     * entre perfil e permissão.
     */
    public void aprovarSolicitacaoPerfilPermissao(
            PerfilPermissaoTO pPerfilPermissao)
            throws ValidacaoPerfilException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método "
                          + "aprovarSolicitacaoPerfilPermissao "
                          + "com os seguintes parâmetros: ");
            logMsg.append("pPerfilPermissao = ");
            logMsg.append(pPerfilPermissao);
            logger.debug(logMsg);
        }

        // Begins its own transaction even when called from associarPerfilPermissao or
        // desassociarPerfilPermissao, which have already begun one. Its begin/commit pair
        // therefore runs nested inside theirs.
        TransacaoUtil.begin();
        
        try {

            IHistoricoPerfilPermissaoDAO perfilPermissaoDAO = 
                DAOFactory
                    .getDAO(IHistoricoPerfilPermissaoDAO.class);

            // The branch taken depends only on the action of the situation row returned for this
            // profile/permission pair. If no row comes back, the NullPointerException on getAcao
            // is caught by the generic handler below, rolled back and rethrown as
            // SistemaException.
            HistPerfilPermissaoTO histPerfilPermissaoTO = 
                perfilPermissaoDAO
                    .recuperarSituacaoAtual(pPerfilPermissao.getIdePerfil(),
                                        pPerfilPermissao.getIdePermissao());

            // For a pending inclusion, the "AI" approval row is written before the link is
            // created. Both writes sit inside the same begin/commit, so a failure in either one
            // reaches the rollback.
            if ("SI".equals(histPerfilPermissaoTO.getAcao())) {

                // Aprovação para inclusão
                incluirHistoricoPerfilPermissao(pPerfilPermissao, "AI");

                IPerfilPermissaoDAO dao = DAOFactory
                        .getDAO(IPerfilPermissaoDAO.class);
                dao.create(pPerfilPermissao);

            } else if ("SR".equals(histPerfilPermissaoTO.getAcao())) {

                // Aprovação para remoção
                incluirHistoricoPerfilPermissao(pPerfilPermissao, "AR");

                // For a pending removal, the "AR" row has already been written just above. The
                // link row matching pPerfilPermissao is then deleted in the same transaction.
                IPerfilPermissaoDAO dao = DAOFactory
                        .getDAO(IPerfilPermissaoDAO.class);
                dao.delete(pPerfilPermissao);

            } else if (logger.isDebugEnabled()) {

                // Any other action, for example "AI", "AR" or "RI", changes nothing. The case is
                // only logged at debug level, and the empty transaction is still committed below.
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Nenhuma solicitação foi aprovada "
                              + "porque não foi encontrada na tabela de "
                              + "histórico para Perfil: "
                              + pPerfilPermissao.getIdePerfil() + " / "
                              + "Permissão: "
                              + pPerfilPermissao.getIdePermissao());
                logger.debug(logMsg);

            }
        
        } catch (ConcorrenciaException e) { 
            // Concurrency conflicts become ValidacaoPerfilException, the checked type this method
            // declares. Every other exception, including the one from a missing situation row,
            // becomes SistemaException. Both paths roll back before rethrowing.
            TransacaoUtil.rollback();
            ValidacaoPerfilException ex = 
                new ValidacaoPerfilException(e);
            throw ex;
        } catch (Exception e){
            TransacaoUtil.rollback();
            throw new SistemaException(e);
        }
        
        // The commit sits after the try, so it runs only when no exception escaped the branches
        // above.
        TransacaoUtil.commit();

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método "
                          + "aprovarSolicitacaoPerfilPermissao ");
            logger.debug(logMsg);
        }
    }

    /**
     * Associa a permissão ao perfil.
     */
    @Override
    @Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO")
    public void associarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao)
            throws ValidacaoPerfilException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método "
                + "associarPerfilPermissao "
                + " com os seguintes parâmetros: ");
            logMsg.append("pPerfilPermissao = ");
            logMsg.append(pPerfilPermissao);
            logger.debug(logMsg);
        }

         // Constraint validation runs before the admin rule and before any transaction is begun.
         // PropertyUtils.describe turns the TO into a property map, which passes through the
         // customizarMapaRegistro hook and is checked against the insert rules of the link table.
         IPerfilPermissaoDAO dao = DAOFactory
                .getDAO(IPerfilPermissaoDAO.class);
        IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();
        try {
            validador.validarInsert(dao.getNomeTabela(),
                                    customizarMapaRegistro(PropertyUtils
                                            .describe(pPerfilPermissao)));
        } catch (ValidadorException e) {
            // A rule violation reported by the validator becomes ValidacaoPerfilException. Any
            // other failure here, such as a reflection error from describe, becomes
            // SistemaException with the same text that is logged.
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Violação de Constraint "
                                               + "identificada pelo mecanismo "
                                               + "de validação.");
            logger.error(errMsg, e);
            throw new ValidacaoPerfilException(e);
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro durante describe "
                                               + "do TO.");
            logger.error(errMsg, e);
            throw new SistemaException(errMsg.toString(), e);
        }

        // RN - Validar se o usuario é admin da organizacao
        if (!validarAssociacaoPerfilPermissao(pPerfilPermissao)) {
            // Reuses the maintaining-organization message key from alterarPerfil.
            // validarAssociacaoPerfilPermissao compares the link's responsavel against the
            // maintaining organization of the stored profile.
            ValidacaoPerfilException e = new ValidacaoPerfilException();
            List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
            erros.add(new MensagemBundle("Alteração de Perfil",
                    "alteracao_perfil_org_mantenendora"));
            e.setMensagensErro(erros);
            throw e;
        }

        // Outer transaction that groups the request row and the approval, so both are committed or
        // rolled back together at this level.
        TransacaoUtil.begin();

        try {

            // The request must be written before the approval. aprovarSolicitacaoPerfilPermissao
            // acts only when the situation it reads back for the pair is "SI" or "SR"; called
            // alone on a pair with no pending request, it creates nothing.
            solicitarAssociacaoPerfilPermissao(pPerfilPermissao);

            aprovarSolicitacaoPerfilPermissao(pPerfilPermissao);

        } catch (Exception e) {
            // Every exception from the two calls, including the ValidacaoPerfilException they
            // declare, is rolled back and rethrown as InfraEstruturaException. Its message is the
            // logged text with the cause's message appended after " : ".
            TransacaoUtil.rollback();
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro durante a associação de perfil e permissão.");
            logger.error(errMsg, e);
            throw new InfraEstruturaException(errMsg.toString() + " : "
                                              + e.getMessage(), e);
        }

        TransacaoUtil.commit();

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método "
                + "associarPerfilPermissao ");
            logger.debug(logMsg);
        }

    }

    /**
     * Cria um novo papel copiando o papel informado e suas permissões.
     */
    public void copiarPapel(String pOrigem, Long pIdPapel,
                            String pNomeNovoPapel, String pDescricao,
                            Long pCodOrganizacaoAtiva, String pUsuarioLogado)
            throws ValidacaoPerfilException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Inicio do método de cópia do papel.");
            logger.debug(logMsg);
        }

        // recuperar o papel copiado
        IPerfilDAO perfilDao = DAOFactory
                .getDAO(IPerfilDAO.class);
        // Only the key is set, so findByKey looks up the source profile by pIdPapel alone.
        PerfilTO perfilCopiado = new PerfilTO();
        perfilCopiado.setIdePerfil(pIdPapel);
        perfilCopiado = (PerfilTO) perfilDao.findByKey(perfilCopiado);

        // An unknown source id is not treated as an error. The method only logs at debug level and
        // returns without writing anything.
        if (perfilCopiado == null) { // nao existe papel com ID informado

            if (logger.isDebugEnabled()) {
                StringBuilder logMsg = new StringBuilder();
                logMsg.append("Papel: " + pIdPapel
                              + " não copiado pois não foi localizado " +
                                "no banco de dados.");
                logger.debug(logMsg);
            }

        } else {
            
            // isExistePapel returns true when the name is free, so this branch runs when
            // pNomeNovoPapel is already taken. The name is checked as given, without trimming;
            // incluirPerfil trims it and runs the same check again later.
            if (!isExistePapel(pNomeNovoPapel)) {
                
                ValidacaoPerfilException e =  
                    new ValidacaoPerfilException();
                List<MensagemBundle> erros = 
                    new ArrayList<MensagemBundle>();
                
                erros.add(new MensagemBundle("Inclusão de Perfil", 
                                             "nome_perfil_ja_existe"));
                e.setMensagensErro(erros);
                
                // The exception thrown wraps e, which is the instance whose message list was set
                // above.
                throw new ValidacaoPerfilException(e);
                
            }
            
            // The copy keeps only the active flag of the source. Name and description come from
            // the caller, and the type is forced to "E". The maintaining organization is the
            // caller's active organization, both user fields get pUsuarioLogado, and both dates
            // get today's date without time. Copying an "S" or "G" profile therefore yields an "E"
            // one.
            PerfilTO perfilNovo = new PerfilTO();
            perfilNovo.setIndAtivo(perfilCopiado.getIndAtivo());
            perfilNovo.setNomPerfil(pNomeNovoPapel);
            perfilNovo.setDescricao(pDescricao);
            perfilNovo.setTipo("E"); // tipo especifico
            perfilNovo.setCodDominioMantenedor(pCodOrganizacaoAtiva); // org.
                                                                        // ativa
            perfilNovo.setUsuInclusao(pUsuarioLogado);
            perfilNovo.setUsuUltAlteracao(pUsuarioLogado);
            perfilNovo.setDtInclusao(new FormatedTimestamp().getOnlyDate());
            perfilNovo.setDtUltAlteracao(new FormatedTimestamp().getOnlyDate());
            perfilNovo.setOrigem(pOrigem);

            // incluirPerfil and the permission copy share this transaction. incluirPerfil also
            // begins and commits its own transaction inside it.
            TransacaoUtil.begin();

            try {

                // The order matters. incluirPerfil leaves the key to the database insert, and
                // copiarPermissoes reads the new profile's key back from perfilNovo to point each
                // copied link at it.
                incluirPerfil(perfilNovo); // inclui papel
                copiarPermissoes(perfilCopiado, perfilNovo); // copia permissoes
                                                                // do papel

            } catch (Exception e) {
                // Any failure is rolled back and rethrown as SistemaException, including a name or
                // dot rule raised inside incluirPerfil. Callers then see that
                // ValidacaoPerfilException only as the cause.
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Ocorreu um erro inesperado durante "
                    + "a copia do perfil, transação não commitada.");
                logger.error(errMsg, e);
                TransacaoUtil.rollback();
                throw new SistemaException(e);
            }

            TransacaoUtil.commit();
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Método executado no papel "
                          + "criado com sucesso.");
            logger.debug(logMsg);
        }

    }

    // copia de permissoes de papel
    private void copiarPermissoes(PerfilTO pPerfilTOCopiado,
                                  PerfilTO pNovoPerfilTO) {

        // Finds the links of the source profile by example, with only idePerfil set. Each returned
        // TO is then re-pointed to the new profile and created, so the fetched objects themselves
        // become the new rows. A source with no permissions gives an empty list and no inserts. No
        // history rows are written for these links.
        IPerfilPermissaoDAO perfilPermissaoDAO = DAOFactory
                .getDAO(IPerfilPermissaoDAO.class);

        PerfilPermissaoTO perfilPermissaoFind = new PerfilPermissaoTO();
        perfilPermissaoFind.setIdePerfil(pPerfilTOCopiado.getIdePerfil());

        List<PerfilPermissaoTO> permissoesAssociadas = 
            perfilPermissaoDAO.findByExample(perfilPermissaoFind);

        for (PerfilPermissaoTO permissaoCopiada : permissoesAssociadas) {
            // Only the profile id is overwritten. Every other field of the fetched link is
            // inserted as it was read.
            permissaoCopiada.setIdePerfil(pNovoPerfilTO.getIdePerfil());
            perfilPermissaoDAO.create(permissaoCopiada);
        }
    }



    /**
     * Permite customizar o mapa de atributo que está sendo utilizado para
     * validar a operação que será executada.
     * 
     * @param pRegistro Mapa que possui os atributo como chave e os valores, do
     * registro em questão.
     * 
     * @return Mapa customizado.
     */
    @Override
    protected  Map<String, Object> customizarMapaRegistro(
            final Map<String, Object> pRegistro) {
        // Hook that returns the map unchanged. A subclass can override it to adjust the properties
        // the validator sees in associarPerfilPermissao and desassociarPerfilPermissao.
        // incluirPerfil does not pass its map through this hook.
        return pRegistro;
    }

    /**
     * Desassocia a permissão do perfil.
     */
    @Override
    @Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO")
    public void desassociarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao)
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
        
        // Mirrors associarPerfilPermissao, but asks the validator for the delete rules of the link
        // table instead of the insert rules.
        IPerfilPermissaoDAO dao = DAOFactory
                .getDAO(IPerfilPermissaoDAO.class);
        IValidador validador = ValidadorFactory.getInstance()
                .getValidadorImpl();
        try {
            validador.validarDelete(dao.getNomeTabela(),
                                    customizarMapaRegistro(PropertyUtils
                                            .describe(pPerfilPermissao)));
        } catch (ValidadorException e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Violação de Constraint "
                                               + "identificada pelo mecanismo "
                                               + "de validação.");
            logger.error(errMsg, e);
            throw new ValidacaoPerfilException(e);
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro durante describe "
                                               + "do TO.");
            logger.error(errMsg, e);
            throw new SistemaException(errMsg.toString(), e);
        }

        // RN - Validar se o usuario é admin da organizacao
        if (!validarAssociacaoPerfilPermissao(pPerfilPermissao)) {
            // The same admin rule as association applies. Only an administrator of the stored
            // profile's maintaining organization, named by the link's responsavel, may remove a
            // permission.
            ValidacaoPerfilException e = new ValidacaoPerfilException();
            List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
            erros.add(new MensagemBundle("Alteração de Perfil",
                    "alteracao_perfil_org_mantenendora"));
            e.setMensagensErro(erros);
            throw e;
        }

        TransacaoUtil.begin();

        try {
            
            // Writes the "SR" request that aprovarSolicitacaoPerfilPermissao then reads back to
            // choose its delete branch. Swapping these two calls would make the approval find no
            // pending removal.
            solicitarDesassociacaoPerfilPermissao(pPerfilPermissao);

            aprovarSolicitacaoPerfilPermissao(pPerfilPermissao);
        
        } catch (Exception e) {
            // All failures, checked or not, are rolled back and rethrown as
            // InfraEstruturaException with the cause's message appended.
            TransacaoUtil.rollback();
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Ocorreu um erro na desassociação " + "entre perfil e " + "permissão.");
            logger.error(errMsg, e);
            throw new InfraEstruturaException(errMsg.toString() + " : "
                                              + e.getMessage(), e);
        } 
        
        TransacaoUtil.commit();

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("desassociarPerfilPermissao ");
            logger.debug(logMsg);
        }
    }

    /**
     * Exclui o perfil informado.
     */
    @Override
    @Excluir(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilTO")
    public void excluirPerfil(PerfilTO pPerfilTO)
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

        // RN - Só permite exclusão se o usuario pertencer a org mantenedora
        if (verificarAcessoOrganizacaoMantenedora(pPerfilTO)) {
            // Delegates to the base class only when the access rule passes. No type or name rule
            // is applied before deletion here.
            super.excluirPerfil(pPerfilTO);
        } else {
            ValidacaoPerfilException e = new ValidacaoPerfilException();
            List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
            erros.add(new MensagemBundle("Exclusão de Perfil",
                    "exclusao_perfil_org_mantenendora"));
            e.setMensagensErro(erros);
            throw e;
        }
        
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("excluirPerfil ");
            logger.debug(logMsg);
        }
    }

    /**
     * Método utilizado para incluir na tabela de histórico
     * as operações realizadas
     * @param pPerfilPermissao
     * @param pAcao Ação que será gravada
     * no histórico
     */
    private void incluirHistoricoPerfilPermissao(PerfilPermissaoTO pPerfilPermissao, 
                                                 String pAcao) {
        // Each history row copies the pair ids, responsavel and origem from the link TO, with the
        // action code chosen by the caller. It stamps a full FormatedTimestamp, not the date-only
        // value used for profile dates. The row is written immediately and no transaction is begun
        // here, so the enclosing caller's transaction governs it.
        HistPerfilPermissaoTO histPerfilPermissao = new HistPerfilPermissaoTO();
        histPerfilPermissao.setAcao(pAcao);
        histPerfilPermissao.setData(new FormatedTimestamp());
        histPerfilPermissao.setIdePerfil(pPerfilPermissao.getIdePerfil());
        histPerfilPermissao.setIdePermissao(pPerfilPermissao.getIdePermissao());
        histPerfilPermissao.setResponsavel(pPerfilPermissao.getResponsavel());
        histPerfilPermissao.setOrigem(pPerfilPermissao.getOrigem());
        
        IHistoricoPerfilPermissaoDAO perfilPermissaoDAO = 
            DAOFactory
                .getDAO(IHistoricoPerfilPermissaoDAO.class);
        perfilPermissaoDAO.create(histPerfilPermissao);
    }

    /**
     * Inclui o perfil e o associa a sua organizacao mantenedora.
     */
    @Override
    @Incluir(entidade = "br.com.eldavo.framework.ctrlusu.to.PerfilTO")
    public void incluirPerfil(PerfilTO pPerfilTO)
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
        
        // RN - Verificar se o nome do perfil informado ja existe no banco
        if (!Validator.isBlankOrNull(pPerfilTO.getNomPerfil())){
            
            // The name is trimmed in place before both checks, so uniqueness is tested on the
            // trimmed value: with "Vendas" stored, " Vendas " is rejected as a duplicate. A blank
            // or null name skips both checks and goes on to the validator unchanged.
            pPerfilTO.setNomPerfil(pPerfilTO.getNomPerfil().trim());
            
            if (!isExistePapel(pPerfilTO.getNomPerfil())) {
                
                ValidacaoPerfilException e = new ValidacaoPerfilException();
                List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
                erros.add(new MensagemBundle("Inclusão de Perfil",
                                             "nome_perfil_ja_existe"));
                e.setMensagensErro(erros);
                throw e;
            }
            
            // RN - Verificar se o nome do perfil possui
            // caracter ponto
            if (pPerfilTO.getNomPerfil().indexOf(".") != -1) {
                // The dot rule runs after the uniqueness check. A taken name that also contains a
                // dot therefore reports nome_perfil_ja_existe rather than
                // caracter_invalido_perfil.
                ValidacaoPerfilException e = new ValidacaoPerfilException();
                List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
                erros.add(new MensagemBundle("Inclusão de Perfil",
                                             "caracter_invalido_perfil"));
                e.setMensagensErro(erros);
                throw e;
            }
        }
        
        // tornar o TO não persistente para que seja atribuido identidade
        // a partir do banco de dados
        pPerfilTO.setIdePerfil(0L);
        
        // At this point the id is 0, which is the value the validator sees.
        IPerfilDAO dao = DAOFactory.getDAO(IPerfilDAO.class);
        IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

         try {
            validador.validarInsert(dao.getNomeTabela(), 
                                    PropertyUtils.describe(pPerfilTO));
        } catch (ValidadorException e) {
            // A validation failure carries its own logged text in the ValidacaoPerfilException.
            // Other failures, such as a reflection error from describe, become SistemaException.
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Validação violada identificada pelo mecanismo "
                    + "de validação.");
            logger.error(errMsg, e);
            throw new ValidacaoPerfilException(errMsg.toString(), e);
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro durante describe " + "do TO.");
            logger.error(errMsg, e);
            throw new SistemaException(errMsg.toString(), e);
        }

        // The 0 was only for validation. With null here, create inserts without a key and the
        // database assigns one. Any id the caller passed in is discarded.
        pPerfilTO.setIdePerfil(null);

        // The organization service is fetched and cast to OrganizacaoServicesImpl before the
        // transaction begins, so a failure of that cast happens outside it.
        OrganizacaoServicesImplFactory os = 
            OrganizacaoServicesImplFactory.getInstance();
        OrganizacaoServicesImpl organizacaoServices = 
            (OrganizacaoServicesImpl) os.getService();

        TransacaoUtil.begin();

        try {

            // create must run first, because the association built below reads the generated id
            // from pPerfilTO.
            dao.create(pPerfilTO);

            // The link to the maintaining organization records the profile's origem, and its
            // inclusion user as responsavel.
            OrganizacaoPapelTO pOrganizacaoPapel = new OrganizacaoPapelTO();
            pOrganizacaoPapel.setCodDominio(pPerfilTO.getCodDominioMantenedor());
            pOrganizacaoPapel.setIdePerfil(pPerfilTO.getIdePerfil());
            pOrganizacaoPapel.setOrigem(pPerfilTO.getOrigem());
            pOrganizacaoPapel.setResponsavel(pPerfilTO.getUsuInclusao());

            // With the rules switch on, the organization is looked up, and the profile is linked
            // only when that organization's type is not RESUMO. With the switch off, the link is
            // always made. If the lookup finds no organization, the NullPointerException on
            // getTipoOrg is caught below and rolled back.
            if(ControleRegrasOrganizacaoResumoCadastral.isRegrasAtivadas()){
                
                IOrganizacaoDAO daoOrg = 
                    DAOFactory.getDAO(IOrganizacaoDAO.class);
                
                OrganizacaoTO organizacao = new OrganizacaoTO();
                organizacao.setCodDominio(pPerfilTO.getCodDominioMantenedor());
                OrganizacaoTO resultado = (OrganizacaoTO) daoOrg.findByKey(organizacao);
    
                //  Caso a organizao não for resumo cadastral faz a vinculacao do papel a organizacao
                if(!resultado.getTipoOrg().equals(TipoOrgEnum.RESUMO)){
                    organizacaoServices.associarOrganizacaoPapel(pOrganizacaoPapel);
                }
            
            } else {
                
                organizacaoServices.associarOrganizacaoPapel(pOrganizacaoPapel);
                
            }


            // The commit is inside the try, so a failing commit is also rolled back and reported
            // as SistemaException.
            TransacaoUtil.commit();
        } catch (Exception e) {
            // Any failure from create, the organization lookup or associarOrganizacaoPapel is
            // wrapped in SistemaException after rollback.
            TransacaoUtil.rollback();
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro durante inclusão do perfil no banco de dados" +
                          " e na sua associação a organização ativa.");
            logger.error(errMsg, e);
            throw new SistemaException(errMsg.toString(), e);
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("incluirPerfil ");
            logger.debug(logMsg);
        }
    }

    /**
     * Método que verifica se o nome do perfil informado ja existe,
     * retorna true caso nao encontre o perfil e false caso encontre
     * 
     * @param pNomePerfil
     * @return boolean - true se o nome do perfil nao existe
     */
    private boolean isExistePapel(String pNomePerfil) {

        // Searches by example with only the name set and tests the result for emptiness. Example:
        // with "Vendas" stored, isExistePapel("Vendas") gets a one-element list and returns false,
        // and both callers then throw nome_perfil_ja_existe. Whether the match is exact is decided
        // by findByExample.
        PerfilTO perfil = new PerfilTO();
        perfil.setNomPerfil(pNomePerfil);
        IPerfilDAO tmpPerfilDao = DAOFactory.getDAO(IPerfilDAO.class);

        return (tmpPerfilDao.findByExample(perfil).isEmpty());
    }


    /**
     * Recupera os historicos da associacao entre o perfil e a permissao.
     */
    public List<HistPerfilPermissaoTO> recuperarHistoricosPorPermissao(
            Long pIdePerfil, Long pIdePermissao) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("recuperarHistoricosPorPermissao");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pIdePerfil = ");
            logMsg.append(pIdePerfil);
            logMsg.append("pIdePermissao = ");
            logMsg.append(pIdePermissao);
            logger.debug(logMsg);
        }
        
        HistPerfilPermissaoTO histPerfilPermissaoTO = new HistPerfilPermissaoTO();
        histPerfilPermissaoTO.setIdePermissao(pIdePermissao);
        histPerfilPermissaoTO.setIdePerfil(pIdePerfil);
        histPerfilPermissaoTO.setAcao("A%");

        IHistoricoPerfilPermissaoDAO histDAO = 
            DAOFactory
                .getDAO(IHistoricoPerfilPermissaoDAO.class);
        
        // Delegates to buscarHistoricosPorPermissao with the two ids and returns its list as
        // received. No transaction is begun for this read.
        List<HistPerfilPermissaoTO> retorno = 
            histDAO.buscarHistoricosPorPermissao(pIdePerfil, pIdePermissao);

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("recuperarHistoricosPorPermissao ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }
        
        return retorno;
    }

    /**
     * Recupera as permissoes associadas ao papel.
     */
    public List<PermissaoTO> recuperarPermissoesPorPapel(PerfilTO pPapel) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("recuperarPermissoesPorPapel");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pPapel = ");
            logMsg.append(pPapel);
            logger.debug(logMsg);
        }
        
        IPerfilDAO perfilPermissaoDAO = DAOFactory
                .getDAO(IPerfilDAO.class);

        // Read-only delegation to IPerfilDAO.buscarPermissoesPorPapel. The list is logged and
        // returned as received.
        List<PermissaoTO> retorno = 
            perfilPermissaoDAO.buscarPermissoesPorPapel(pPapel);

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("recuperarPermissoesPorPapel ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }
        
        return retorno;
    }

    /**
     * Recupera as permissoes cujo nome comeca com o codigo da tela.
     */
    public List<PermissaoTO> recuperarPermissoesPorTela(String pCodigoTela) {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("recuperarPermissoesPorTela");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pCodigoTela = ");
            logMsg.append(pCodigoTela);
            logger.debug(logMsg);
        }
        IPermissaoDAO permissaoDAO = 
            DAOFactory.getDAO(IPermissaoDAO.class);
        PermissaoTO permissao = new PermissaoTO();
        // The trailing dot is added before the search. "CAD01" is searched as "CAD01.", which
        // cannot pick up permission names built from "CAD010", such as "CAD010.x".
        // findByExampleLike decides where the pattern may match.
        permissao.setNomPermissao(pCodigoTela + ".");

       List<PermissaoTO> retorno = 
           permissaoDAO.findByExampleLike(permissao);

        
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("recuperarPermissoesPorTela ");
            logMsg.append("Retornando: ");
            logMsg.append(retorno);
            logger.debug(logMsg);
        }
        
        return retorno;
    }

    /**
     * Registra no historico a reprovacao da solicitacao.
     */
    public void reprovarSolicitacaoPerfilPermissao(
            PerfilPermissaoTO pPerfilPermissao)
            throws ValidacaoPerfilException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("reprovarSolicitacaoPerfilPermissao");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pPerfilPermissao = ");
            logMsg.append(pPerfilPermissao);
            logger.debug(logMsg);
        }
        try{
            // A rejection only writes an "RI" history row; the link table is not touched and no
            // transaction is begun here. Any failure, checked or not, becomes
            // ValidacaoPerfilException.
            incluirHistoricoPerfilPermissao(pPerfilPermissao, "RI");
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro no histórico entre perfil e " +
            		"permissão. Reprovação de Solicitação Perfil Permissão.");
            logger.error(errMsg, e);
            throw new ValidacaoPerfilException(errMsg.toString(), e);
        }
        
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("reprovarSolicitacaoPerfilPermissao ");
            logger.debug(logMsg);
        }
    }

    /**
     * Registra no historico a solicitacao de associacao.
     */
    public void solicitarAssociacaoPerfilPermissao(
            PerfilPermissaoTO pPerfilPermissao)
            throws ValidacaoPerfilException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("solicitarAssociacaoPerfilPermissao");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pPerfilPermissao = ");
            logMsg.append(pPerfilPermissao);
            logger.debug(logMsg);
        }
        try{
            // Writes only the "SI" request row. The link table does not change until
            // aprovarSolicitacaoPerfilPermissao runs for the same pair. No transaction is begun
            // here; associarPerfilPermissao supplies one.
            incluirHistoricoPerfilPermissao(pPerfilPermissao, "SI");
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro no histórico entre perfil e " +
                "permissão. Solicitação de Associação.");
            logger.error(errMsg, e);
            throw new ValidacaoPerfilException(errMsg.toString(), e);
        }
        
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("solicitarAssociacaoPerfilPermissao ");
            logger.debug(logMsg);
        }
    }

    /**
     * Registra no historico a solicitacao de desassociacao.
     */
    public void solicitarDesassociacaoPerfilPermissao(
            PerfilPermissaoTO pPerfilPermissao)
            throws ValidacaoPerfilException {
        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método ");
            logMsg.append("solicitarDesassociacaoPerfilPermissao");
            logMsg.append(" com os seguintes parâmetros: ");
            logMsg.append("pPerfilPermissao = ");
            logMsg.append(pPerfilPermissao);
            logger.debug(logMsg);
        }
        try{
            // Writes only the "SR" request row. The link stays in place until the approval step
            // deletes it.
            incluirHistoricoPerfilPermissao(pPerfilPermissao, "SR");
        } catch (Exception e) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Erro no histórico entre perfil e " +
            		"permissão. Solicitação de Desassociação.");
            logger.error(errMsg, e);
            throw new ValidacaoPerfilException(errMsg.toString(), e);
        }

        if (logger.isDebugEnabled()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método ");
            logMsg.append("solicitarDesassociacaoPerfilPermissao ");
            logger.debug(logMsg);
        }
    }

    /**
     * RN - Permite validar se efetivamente o usuario tem permissao de
     * fazer associacao de Perfil e Permissao
     * 
     * @param pPerfilPermissaoTO
     * @return boolean
     */
    private boolean validarAssociacaoPerfilPermissao(
            PerfilPermissaoTO pPerfilPermissaoTO) {

        // The maintaining organization is taken from the stored profile, loaded by the link's
        // idePerfil, and the user checked is the link's responsavel. There is no null check on the
        // lookup. An unknown profile id ends in a NullPointerException before
        // associarPerfilPermissao or desassociarPerfilPermissao begin a transaction.
        IPerfilDAO perfilDao = 
            DAOFactory.getDAO(IPerfilDAO.class);

        PerfilTO perfil = new PerfilTO();
        perfil.setIdePerfil(pPerfilPermissaoTO.getIdePerfil());
        perfil = (PerfilTO) perfilDao.findByKey(perfil);
        
        IUsuarioServices userService = 
            AbstractUsuarioServicesFactory.getInstance().getService();

        return userService.validarAdmOrganizacao(perfil.getCodDominioMantenedor(),
                pPerfilPermissaoTO.getResponsavel());
    }

    /**
     * RN - Para alterar ou excluir perfil o usuario logado deve ser
     * administrador da organizacao mantenedora do perfil ou da instancia.
     * 
     * @param pPerfilTO
     * @return boolean
     */
    private boolean verificarAcessoOrganizacaoMantenedora(PerfilTO pPerfilTO) {
        
        UsuarioServicesImplFactory uf = 
            UsuarioServicesImplFactory.getInstance();
        UsuarioServicesImpl us = (UsuarioServicesImpl) uf.getService();

        // The user checked is the last-alteration user, falling back to the inclusion user when
        // that field is blank or null. Example: usuUltAlteracao "" and usuInclusao "u1" checks
        // "u1".
        String codigoUsuario = 
            Validator.isBlankOrNull(pPerfilTO.getUsuUltAlteracao()) ? pPerfilTO
                .getUsuInclusao() : pPerfilTO.getUsuUltAlteracao();

        // The maintaining organization is read from the stored row, not from the incoming TO.
        // Changing codDominioMantenedor in the request therefore does not change who may edit or
        // delete the profile.
        PerfilTO perfil = new PerfilTO();
        perfil.setIdePerfil(pPerfilTO.getIdePerfil());
        perfil = (PerfilTO) DAOFactory.getDAO(IPerfilDAO.class).findByKey(perfil);

        // Access is granted when the profile exists and the user administers its maintaining
        // organization. It is also granted when the user is an instance administrator, even if the
        // lookup found nothing. An unknown id with a user who is not instance admin gives false.
        return (perfil != null && us.validarAdmOrganizacao(perfil.getCodDominioMantenedor(),
                                        codigoUsuario)) ||
               us.verificarUsuarioAdmInstancia(codigoUsuario);

    }

    /**
     * Metodo que verifica se o perfil passado por parametro e de perfil 
     * de seguranca.
     * @param pIdPapel
     * @return Boolean
     */
    public Boolean verificarPapelSeguranca(Long pIdPapel){
        // Returns true only for a stored profile of type "S". An unknown id or any other type
        // gives false, so the returned Boolean is never null.
        boolean retorno = false;
        PerfilTO perfil = new PerfilTO();
        perfil.setIdePerfil(pIdPapel);
        IPerfilDAO dao = 
            DAOFactory.getDAO(IPerfilDAO.class);
        perfil = (PerfilTO) dao.findByKey(perfil);
        
        if(perfil != null && "S".equals(perfil.getTipo())){
            retorno = true;
        }
        
        return retorno;
    }
}
