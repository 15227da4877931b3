package br.com.eldavo.framework.ctrlusu.services.impl;

import br.com.eldavo.framework.cache.CacheFactory;
import br.com.eldavo.framework.cache.ICache;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.dao.IHistoricoOrganizacaoPerfilDAO;
import br.com.eldavo.framework.ctrlusu.dao.IHistoricoOrganizacaoUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoPapelDAO;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoOrganizacaoException;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.services.UsuarioServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.to.HistOrganizacaoPapelTO;
import br.com.eldavo.framework.ctrlusu.to.HistOrganizacaoUsuarioTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.Constants;
import br.com.eldavo.framework.ctrlusu.util.ControleRegrasOrganizacaoResumoCadastral;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.mailer.IMailer;
import br.com.eldavo.framework.mailer.MailerFactory;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Implementação da Interface de Serviços de Organização.
 * 
 */
public class OrganizacaoServicesImpl extends AbstractOrganizacaoServicesImpl {

	/**
	 * Atributo estático relativo ao <code>Logger</code> de classe. Foi
	 * configurado um prefixo de controle (Filtro) de erros e sua respectiva
	 * classe de logging.
	 */
	private static Logger logger = Logger.getLogger(OrganizacaoServicesImpl.class, "# - CTRL_USU - #");

	/**
	 * Método responsável efetuar as modificações realizadas em uma organização
	 * do banco. O método verifica se o usuário tem acesso à organização
	 * mantenedora e se as alterações respeitam as restrições de nome,
	 * organização pai e hierarquia.
	 * 
	 * @param pOrganizacao
	 *            Organização a ser alterada.
	 * @throws ValidacaoOrganizacaoException
	 *             Exceção a ser lançada caso seja verificada alguma restrição
	 *             no processo.
	 */
	@Override
	@Alterar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO")
	public void alterarOrganizacao(OrganizacaoTO pOrganizacao) throws ValidacaoOrganizacaoException {
		// Validando se o usuário possui acesso à organização mantenedora.
		//
		if (!verificarAcessoOrganizacaoMantenedora(pOrganizacao)) {
			// The checks run in a fixed order, and the first failure throws an exception with a
			// single message, so later checks are not evaluated. The mantenedor access check runs
			// before any name or hierarchy lookup.
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("", "alteracao_organizacao_org_mantenedora"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Validando se a modificação no nome da organização não conflita como
		// nome de outra organização.
		//
		if (!verificarAtributoNomeOrganizacao(pOrganizacao, 1)) {
			// The value 1 marks an update, so a name equal to the organization's own current name
			// passes.
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("", "nome_organizacao_ja_existe"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Verificanda a existência de uma organização associada como Organização
		// PAI da organização ou existe alguma associada como Organização Contexto
		// do usuário.
		//
		if (verificarCamposOrganizacaoPai(pOrganizacao)) {
			// verificarCamposOrganizacaoPai returns true on violation, which is why this test is
			// not negated like its neighbours.
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("", "organizacao_pai_inconsistente"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Caso a organização tenha pai, verifica se a hierarquia de pais
		// não possui referências circulares.
		//
		if (verificarReferenciaCircular(pOrganizacao)) {
			// This runs after the parent existence check, so the walk starts from a parent that
			// has already been found.
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("", "org_referencia_circular"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Não associar organização a organização-mãe que for do tipo
		// Cadastral.
		//
		if (!verificarAtributoOrganizacaoMae(pOrganizacao)) {
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("Para Organizações do tipo \"Cadastral\" a Organização-mãe só pode ser to tipo \"Resumo\".", "msg_erroCadastroOrgComOrgMaeInvalida"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Não associar organização a organização do usuário (contexto) que
		// for do tipo Cadastral.
		//
		if (!verificarAtributoOrganizacaoContexto(pOrganizacao)) {
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("Para Organizações do tipo \"Cadastral\" a organização do usuário (contexto) só pode ser to tipo \"Resumo\".", "msg_erroCadastroOrgComOrgContextoInvalida"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Efetuando a alteração da organização.
		//
		super.alterarOrganizacao(pOrganizacao);

	}

	/**
	 * Aprova a última solicitação (inclusão ou remoção) registrada no
	 * histórico para o vínculo entre organização e papel.
	 * 
	 * @param pOrganizacaoPapelTO
	 *            Parâmetro contendo os dados do vínculo a ser aprovado.
	 */
	public void aprovarSolicitacaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método aprovarAssociacaoOrgPapel com os seguintes parâmetros: ");
			logMsg.append("pOrgPapel = ");
			logMsg.append(pOrganizacaoPapelTO);
			logger.debug(logMsg);
		}

		TransacaoUtil.begin();
		try {
			// Recupera a última solicitação de associação feita entre
			// Organizacao/Papel
			// pelo controle de versão do histórico.
			//
			IHistoricoOrganizacaoPerfilDAO histOrgPapelDAO = DAOFactory.getDAO(IHistoricoOrganizacaoPerfilDAO.class);
			// The decision is taken from the most recent history entry for this profile/domain
			// pair, not from the TO. A solicitar* call must write SI or SR first, otherwise
			// whatever state was there before decides. histTO must be non-null for getAcao below.
			HistOrganizacaoPapelTO histTO = histOrgPapelDAO.recuperarSituacaoAtual(pOrganizacaoPapelTO.getIdePerfil(), pOrganizacaoPapelTO.getCodDominio());
			// Verifica se ação efetuada para a organização em questão é para
			// inclusão
			// de papel a ação (SI) Solicitação Inclusão.
			//
			if ("SI".equals(histTO.getAcao())) {

				// Inclui no histórico que houve uma alteração de status no
				// estado de
				// solicitação de associação.
				//
				incluirHistoricoOrganizacaoPapel(pOrganizacaoPapelTO, "AI");

				// Efetiva a alteração do registro de associação entre
				// organização e papel.
				// Inclui o registro dentro da tabela de Associação entre
				// OrganizacaoxPapel.
				//
				IOrganizacaoPapelDAO dao = DAOFactory.getDAO(IOrganizacaoPapelDAO.class);
				// Each branch writes its history entry before touching the link table, so a
				// failing create or delete also rolls back the AI/AR entry.
				dao.create(pOrganizacaoPapelTO);

			} else if ("SR".equals(histTO.getAcao())) {

				// Inclui no histórico que houve uma alteração de status no
				// estado de
				// solicitação de associação.
				//
				incluirHistoricoOrganizacaoPapel(pOrganizacaoPapelTO, "AR");

				// Efetiva a alteração do registro de associação entre
				// organização e papel, removendo o registro da tabela de
				// Associação entre OrganizacaoxPapel.
				//
				IOrganizacaoPapelDAO dao = DAOFactory.getDAO(IOrganizacaoPapelDAO.class);
				// SR removes the link. Any other latest action (AI, AR, or RI written by a
				// rejection) changes nothing and is only logged.
				dao.delete(pOrganizacaoPapelTO);

			} else {
				// This branch is also reached after reprovarSolicitacaoOrgPapel, which writes RI,
				// so approving a rejected request is a no-op.
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Nenhuma solicitação foi aprovada porque não foi encontrada na tabela de histórico para Organizacao : " + pOrganizacaoPapelTO.getCodDominio() + " / Perfil: "
							+ pOrganizacaoPapelTO.getIdePerfil());
					logger.debug(logMsg);
				}
			}

		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante método aprovarSolicitacaoOrgPapel.");
			logger.error(errMsg, e);
			TransacaoUtil.rollback();
			throw new InfraEstruturaException(errMsg.toString() + " : " + e.getMessage(), e);
		}
		TransacaoUtil.commit();
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método aprovarAssociacaoOrganizacaoPapel");
			logger.debug(logMsg);
		}

	}

	/**
	 * Aprova a última solicitação (inclusão ou remoção) registrada no
	 * histórico para o vínculo entre organização e usuário.
	 * 
	 * @param pOrganizacaoUsuarioTO
	 *            Parâmetro contendo os dados do vínculo a ser aprovado.
	 */
	public void aprovarSolicitacaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método aprovarAssociacaoOrgUsuario  com os seguintes parâmetros: ");
			logMsg.append("pOrgUsuario = ");
			logMsg.append(pOrganizacaoUsuarioTO);
			logger.debug(logMsg);
		}

		TransacaoUtil.begin();
		try {
			// Recupera a última solicitação de associação feita entre
			// Organizacao/Usuario
			// pelo controle de versão do histórico.
			//
			IHistoricoOrganizacaoUsuarioDAO histOrgUsuDAO = DAOFactory.getDAO(IHistoricoOrganizacaoUsuarioDAO.class);
			// This mirrors aprovarSolicitacaoOrgPapel, keyed by login and domain: SI writes AI and
			// inserts the link, and SR writes AR and deletes it. A solicitar* call must run first.
			HistOrganizacaoUsuarioTO histTO = histOrgUsuDAO.recuperarSituacaoAtual(pOrganizacaoUsuarioTO.getCodLogin(), pOrganizacaoUsuarioTO.getCodDominio());

			// Verifica se ação efetuada para a organização em questão é para
			// inclusão
			// de organização a ação (SI) Solicitação Inclusão.
			//
			if ("SI".equals(histTO.getAcao())) {

				// Efetiva a alteração do registro do histórico.
				//
				incluirHistoricoOrganizacaoUsuario(pOrganizacaoUsuarioTO, "AI");

				// Efetiva a alteração do registro de associação entre
				// Organizacao e Usuário.
				// Inclui o registro dentro da tabela de Associação entre
				// OrganizacaoxUsuario.
				//
				IOrganizacaoUsuarioDAO dao = DAOFactory.getDAO(IOrganizacaoUsuarioDAO.class);
				dao.create(pOrganizacaoUsuarioTO);

			} else if ("SR".equals(histTO.getAcao())) {

				// Inclui no histórico que houve uma alteração de status no
				// estado de
				// solicitação de associação.
				//
				incluirHistoricoOrganizacaoUsuario(pOrganizacaoUsuarioTO, "AR");

				// Efetiva a alteração do registro de associação entre
				// Organizacao e Usuário.
				// Remove o registro da tabela de Associação entre
				// OrganizacaoxUsuario.
				//
				IOrganizacaoUsuarioDAO dao = DAOFactory.getDAO(IOrganizacaoUsuarioDAO.class);
				dao.delete(pOrganizacaoUsuarioTO);

			} else {
				// This branch is reached when the latest entry is neither SI nor SR, for instance
				// RI after reprovarSolicitacaoOrgUsuario, so nothing changes.
				if (logger.isDebugEnabled()) {
					StringBuilder logMsg = new StringBuilder();
					logMsg.append("Nenhuma solicitação foi aprovada porque não foi encontrada na tabela de histórico para Organizacao : " + pOrganizacaoUsuarioTO.getCodDominio() + " / Usuário: "
							+ pOrganizacaoUsuarioTO.getCodLogin());
					logger.debug(logMsg);
				}
			}

		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante método aprovarSolicitacaoOrgUsuario.");
			logger.error(errMsg, e);
			TransacaoUtil.rollback();
			throw new InfraEstruturaException(errMsg.toString() + " : " + e.getMessage(), e);
		}
		TransacaoUtil.commit();
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método aprovarAssociacaoOrganizacaoUsuario ");
			logger.debug(logMsg);
		}

	}

	/**
	 * Método responsável por associar (persistir) a relação entre papel e
	 * organizações de um determinado usuário. O método é responsável por
	 * realizar validações críticas para que a associação possa ser bem
	 * sucedida.
	 * 
	 * @param pOrganizacaoPapel
	 *            Dados de organização-papel de onde serão retiradas as
	 *            informações cadastrais.
	 * @throws ValidacaoOrganizacaoException
	 *             Exceção a ser lançada caso seja verificada alguma restrição
	 *             no processo.
	 */
	@Override
	@Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO")
	public void associarOrganizacaoPapel(OrganizacaoPapelTO pOrganizacaoPapel) throws ValidacaoOrganizacaoException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método associarOrganizacaoPapel com os seguintes parâmetros: ");
			logMsg.append("pOrganizacaoPapel = ");
			logMsg.append(pOrganizacaoPapel);
			logger.debug(logMsg);
		}

		// Validando a associação com relação a restrições de integridade.
		//
		IOrganizacaoPapelDAO dao = DAOFactory.getDAO(IOrganizacaoPapelDAO.class);
		// Constraint validation and the Resumo/Cadastral rules run before any transaction is
		// opened, so a rejected association leaves no history entry behind.
		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		try {
			// Insert validation sees the map after customizarMapaRegistro, so an override changes
			// which values are checked against the table constraints.
			validador.validarInsert(dao.getNomeTabela(), customizarMapaRegistro(PropertyUtils.describe(pOrganizacaoPapel)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			// ValidadorException must be caught before Exception, since the reverse order would
			// not compile. Constraint violations surface as the checked
			// ValidacaoOrganizacaoException, and any other describe failure as SistemaException.
			throw new ValidacaoOrganizacaoException(e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// These rules are enforced only while the Resumo/Cadastral rules are switched on.
		// Otherwise any profile can be linked to any organization here.
		if (ControleRegrasOrganizacaoResumoCadastral.isRegrasAtivadas()) {
			// Organizações Resumo só aceitam o papel administrador;
			// organizações Cadastrais não podem tê-lo associado.
			IOrganizacaoDAO daoOrg = DAOFactory.getDAO(IOrganizacaoDAO.class);
			OrganizacaoTO organizacao = new OrganizacaoTO();
			organizacao.setCodDominio(pOrganizacaoPapel.getCodDominio());
			// The organization must exist and carry a tipoOrg, because both are dereferenced right
			// below.
			OrganizacaoTO resultado = (OrganizacaoTO) daoOrg.findByKey(organizacao);

			// Any type other than RESUMO falls into the else branch and is handled like Cadastral.
			// Example: Resumo with PAPEL_ADM_INSTANCIA passes, Resumo with any other profile
			// fails, and non-Resumo with PAPEL_ADM_INSTANCIA fails.
			if (resultado.getTipoOrg().equals(TipoOrgEnum.RESUMO)) {
				if (!pOrganizacaoPapel.getIdePerfil().equals(Constants.PAPEL_ADM_INSTANCIA)) {
					ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
					List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
					erros.add(new MensagemBundle("Organizações do tipo Resumo só podem ter o papel Administrador associado.", "msg_erroAssociacaoPapelNaoAdminEmOrgResumo"));
					e.setMensagensErro(erros);
					throw e;
				}
			} else {
				if (pOrganizacaoPapel.getIdePerfil().equals(Constants.PAPEL_ADM_INSTANCIA)) {
					ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
					List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
					erros.add(new MensagemBundle("Organizações do tipo Cadastral não podem ter o papel Administrador associado.", "msg_associacao_org_papel_cadastral_adm_erro"));
					e.setMensagensErro(erros);
					throw e;
				}
			}
		}

		// Iniciando transação para a persistência da associação.
		TransacaoUtil.begin();

		// The request must precede the approval, because aprovarSolicitacaoOrgPapel reads the SI
		// entry written here and only then inserts the link. Both calls share the transaction
		// opened above.
		try {

			// Efetua a alteração do estado do histórico no que diz respeito a
			// associação.
			//
			solicitarAssociacaoOrgPapel(pOrganizacaoPapel);

			// Aprova a solicitação de associação entre o papel e a
			// organização.
			//
			aprovarSolicitacaoOrgPapel(pOrganizacaoPapel);
		} catch (Exception e) {
			// Tratando a exceção que porventura possa
			// vir a ser lançada.
			//
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante a desassociação da organização com papel.");
			logger.error(errMsg, e);
			TransacaoUtil.rollback();
			throw new InfraEstruturaException(errMsg.toString() + " : " + e.getMessage(), e);
		}

		TransacaoUtil.commit();

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método associarOrganizacaoPapel ");
			logger.debug(logMsg);
		}

	}

	/**
	 * Método responsável por associar (persistir) a relação entre organizações
	 * e usuário de um determinado usuário. O método é responsável por realizar
	 * validações críticas para que a associação possa ser bem sucedida.
	 * 
	 * @param pOrganizacaoUsuario
	 *            Bean de transferência contendo as informações da organização e
	 *            do usuário que será associado.
	 * @throws ValidacaoOrganizacaoException
	 *             Exceção a ser lançada caso seja verificada alguma restrição
	 *             no processo.
	 */
	@Override
	@Associar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO")
	public void associarOrganizacaoUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuario) throws ValidacaoOrganizacaoException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método associarOrganizacaoUsuario  com os seguintes parâmetros: ");
			logMsg.append("pOrganizacaoUsuario = ");
			logMsg.append(pOrganizacaoUsuario);
			logger.debug(logMsg);
		}

		// Validando a associação com relação a restrições de integridade.
		//
		IOrganizacaoUsuarioDAO dao = DAOFactory.getDAO(IOrganizacaoUsuarioDAO.class);
		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();
		try {
			validador.validarInsert(dao.getNomeTabela(), customizarMapaRegistro(PropertyUtils.describe(pOrganizacaoUsuario)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Violação de Constraint identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoOrganizacaoException(e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// Caso o usuário associado não seja o próprio responsável e possua
		// organização mantenedora, o responsável deve ter acesso a ela.
		//

		UsuarioServicesImplFactory uf = UsuarioServicesImplFactory.getInstance();
		UsuarioServicesImpl us = (UsuarioServicesImpl) uf.getService();
		UsuarioTO usuarioAssociado = new UsuarioTO();
		// The associated user must exist, because its login and mantenedor code are read below.
		usuarioAssociado = us.buscarUsuarioPorCodigo(pOrganizacaoUsuario.getCodLogin());

		OrganizacaoTO organizacao = new OrganizacaoTO();
		// This TO only carries what verificarAcessoOrganizacaoMantenedora reads: the mantenedor
		// code, and the responsible user as the acting user through usuUltAlteracao.
		organizacao.setCodDominioMantenedor(usuarioAssociado.getCodDominioMantenedor());
		organizacao.setUsuUltAlteracao(pOrganizacaoUsuario.getResponsavel());

		// The mantenedor check is skipped when a user associates themselves, and when the user has
		// no mantenedor. incluirOrganizacao sets both login and responsible to the creator, so the
		// check is always skipped on that path.
		if (!usuarioAssociado.getCodLogin().equals(pOrganizacaoUsuario.getResponsavel())) {
			if (usuarioAssociado.getCodDominioMantenedor() != null) {
				if (!verificarAcessoOrganizacaoMantenedora(organizacao)) {
					ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
					List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
					erros.add(new MensagemBundle("", "alteracao_organizacao_org_mantenedora"));
					e.setMensagensErro(erros);
					throw e;
				}
			}
		}

		// Iniciando transação para a persistência da associação.
		TransacaoUtil.begin();
		// As in associarOrganizacaoPapel, SI is written first so that aprovarSolicitacaoOrgUsuario
		// finds it and inserts the link. Both run in this transaction.
		try {

			// Efetua a alteração do estado do histórico no que diz respeito a
			// associação.
			//
			solicitarAssociacaoOrgUsuario(pOrganizacaoUsuario);

			// Aprova a solicitação de associação entre o usuário e a
			// organização.
			//
			aprovarSolicitacaoOrgUsuario(pOrganizacaoUsuario);

		} catch (Exception e) {
			// Tratando a exceção que porventura possa
			// vir a ser lançada.
			//
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante a desassociação da organização com usuário.");
			logger.error(errMsg, e);
			TransacaoUtil.rollback();
			throw new InfraEstruturaException(errMsg.toString() + " : " + e.getMessage(), e);
		}

		TransacaoUtil.commit();
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método associarOrganizacaoUsuario ");
			logger.debug(logMsg);
		}

	}

	/**
	 * Método responsável por buscar uma certa organização dada um certo
	 * identificador. O método é responsável por fazer a chamada a camada DAO de
	 * recuperação da organização.
	 * 
	 * @param pCodDominio
	 *            Código da organização.
	 * @return Bean de organização contendo os dados (atributos populados) do
	 *         mesmo.
	 */
	public OrganizacaoTO buscarOrganizacaoPorId(Long pCodDominio) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método buscarOrganizacaoPorId com os seguintes parâmetros: ");
			logMsg.append("pCodDominio = ");
			logMsg.append(pCodDominio);
			logger.debug(logMsg);
		}

		// Construindo o objeto de organização a ser encontrado.
		//
		OrganizacaoTO organizacao = new OrganizacaoTO();

		// Populando o atributo de identificador dentro do objeto organização
		// para poder efetuar a busca relativa ao objeto detalhado.
		//
		organizacao.setCodDominio(pCodDominio);

		// Chamando o local de persistência para efetuar a recuperação dos dados
		// da organização.
		//
		IOrganizacaoDAO orgDao = DAOFactory.getDAO(IOrganizacaoDAO.class);
		OrganizacaoTO retorno = (OrganizacaoTO) orgDao.findByKey(organizacao);

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método buscarOrganizacaoPorId: ");
			logMsg.append(pCodDominio);
			logger.debug(logMsg);
		}

		// Retorno do valor relativo a recuperação da organização relativa ao
		// código informado.
		//
		return retorno;
	}

	/**
	 * Método responsável por buscar uma lista de organizações dados os
	 * identificadores. O método é responsável por fazer a chamada a camada DAO
	 * de recuperação das organizações.
	 * 
	 * @param pCodDominio
	 *            Códigos das organizações.
	 * @return Lista de organizações correspondentes aos códigos informados.
	 */
	public List<OrganizacaoTO> buscarOrganizacaoPorId(Long[] pCodDominio) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método buscarOrganizacaoPorId(Long[]) com os seguintes parâmetros: ");
			logMsg.append("pCodDominio = ");
			logMsg.append(pCodDominio);
			logger.debug(logMsg);
		}
		// Chamando o local de persistência para efetuar a recuperação dos dados
		// da organização.
		//
		IOrganizacaoDAO orgDao = DAOFactory.getDAO(IOrganizacaoDAO.class);
		List<OrganizacaoTO> retorno = orgDao.findByCodigo(pCodDominio);

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método buscarOrganizacaoPorId: ");
			logMsg.append(pCodDominio);
			logger.debug(logMsg);
		}

		// Retorno do valor relativo a recuperação das organizações relativas
		// aos códigos informados.
		//
		return retorno;
	}

	/**
	 * Método responsável por buscar uma certa organização dado seu nome
	 * (atributo nomDominio). O método é responsável por passar um objeto de
	 * organização para ser utilizado na busca realizada pelo local de
	 * persistência.
	 * 
	 * @param pNomDominio
	 *            Nome da organização.
	 * @return Bean de organização contendo os dados (atributos populados) do
	 *         mesmo.
	 */
	public OrganizacaoTO buscarOrganizacaoPorNome(String pNomDominio) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método buscarOrganizacaoPorNome com os seguintes parâmetros: ");
			logMsg.append("pNomDominio = ");
			logMsg.append(pNomDominio);
			logger.debug(logMsg);
		}

		OrganizacaoTO retorno = null;

		// Populando a organização que será utilizada na busca por nome de
		// organização.
		//
		OrganizacaoTO organizacao = new OrganizacaoTO();

		// Populando o nome da organização dentro do objeto de organização que
		// servirá para realizar a busca no local de persistência.
		//
		organizacao.setNomDominio(pNomDominio);

		// Chamando o local de persistência para efetuar a recuperação dos dados
		// da organização.
		//
		IOrganizacaoDAO orgDao = DAOFactory.getDAO(IOrganizacaoDAO.class);
		List<OrganizacaoTO> listaOrgs = orgDao.findByExample(organizacao);

		// Verificando se a consulta foi realizada com sucesso e obtendo os
		// dados da organização.
		//
		if (!listaOrgs.isEmpty()) {
			// When several organizations match the name, only the first is returned. When none
			// match, the result is null.
			retorno = listaOrgs.get(0);
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método buscarOrganizacaoPorNome ");
			String nomeOrganizacao = null;
			if (retorno != null) {
				nomeOrganizacao = retorno.getCodDominio() + " - " + retorno.getNomDominio();
			}
			logger.debug(nomeOrganizacao);
		}

		// Retornando valor de organização relativa ao nome informado para
		// busca.
		//
		return retorno;
	}

	/**
	 * Permite customizar o mapa do registro antes da validação; por padrão
	 * retorna o mapa sem alterações.
	 * 
	 * @param pRegistro
	 *            mapa original
	 * @return Map mapa customizado.
	 */
	@Override
	protected Map<String, Object> customizarMapaRegistro(Map<String, Object> pRegistro) {
		return pRegistro;
	}

	/**
	 * Método responsável por desassociar a relação entre papéis e Organizações
	 * de um determinado usuário. O método é responsável por realizar validações
	 * críticas para que a desassociação possa ser bem sucedida.
	 * 
	 * @param pOrganizacaoPapel
	 *            Dados da organização e papel que serão utilizados na
	 *            desassociação.
	 * @throws ValidacaoOrganizacaoException
	 *             Exceção a ser lançada caso seja verificada alguma restrição
	 *             no processo.
	 */
	@Override
	@Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO")
	public void desassociarOrganizacaoPapel(OrganizacaoPapelTO pOrganizacaoPapel) throws ValidacaoOrganizacaoException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("desassociarOrganizacaoPapel");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pOrganizacaoPapel = ");
			logMsg.append(pOrganizacaoPapel);
			logger.debug(logMsg);
		}

		// Validando a associação com relação a restrições de integridade.
		//
		IOrganizacaoPapelDAO dao = DAOFactory.getDAO(IOrganizacaoPapelDAO.class);
		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();
		try {
			// Delete validation uses the raw describe map, so customizarMapaRegistro affects
			// inserts only.
			validador.validarDelete(dao.getNomeTabela(), PropertyUtils.describe(pOrganizacaoPapel));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Validação violada identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoOrganizacaoException(errMsg.toString(), e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// Validando se a organização em questão é a administradora do
		// sistema, caso seja, a mesma não pode possuir seu papel
		// de administradora desassociado.
		//
		if (verificarOrgEPapelAdmInstancia(pOrganizacaoPapel.getCodDominio(), pOrganizacaoPapel.getIdePerfil())) {
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("", "desassociacao_org_usuario_adm_instancia"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Definindo os dados complementares (Origem, Responsável e Domínio)
		// para efetuar a remoção dos registros de vínculos entre
		// Organização-Usuário-Perfil.
		//
		UsuarioPerfilDominioTO usuarioPerfilDominio = new UsuarioPerfilDominioTO();
		// No login is set here. desassociarOrganizacaoUsuario does the opposite: it sets the login
		// and leaves the profile unset. excluirUsuarioPapelDominio therefore receives only domain
		// and profile from this path.
		usuarioPerfilDominio.setCodDominio(pOrganizacaoPapel.getCodDominio());
		usuarioPerfilDominio.setIdePerfil(pOrganizacaoPapel.getIdePerfil());
		usuarioPerfilDominio.setOrigem(pOrganizacaoPapel.getOrigem());
		usuarioPerfilDominio.setResponsavel(pOrganizacaoPapel.getResponsavel());

		// Recuperando o serviço necessário para efetuar a remoção dos dados
		// organização-usuário-perfil.
		//
		UsuarioServicesImplFactory us = UsuarioServicesImplFactory.getInstance();
		UsuarioServicesImpl usuarioServices = (UsuarioServicesImpl) us.getService();

		// Iniciando transação para a persistência da associação.
		TransacaoUtil.begin();

		// The order is: SR entry, then approval (which deletes the org/profile link), then the
		// user-profile links of that domain. All three share this transaction. The commit sits
		// inside the try, so a failing commit also leads to the rollback below.
		try {

			// Efetua a alteração do estado do histórico no que diz respeito a
			// deleção da associação.
			//
			solicitarRemocaoOrgPapel(pOrganizacaoPapel);

			// Aprova a solicitação de remoção da associação entre o papel e a
			// organização.
			//
			aprovarSolicitacaoOrgPapel(pOrganizacaoPapel);

			// Efetuando a remoção dos registros que possuem vínculos entre
			// usuário-organização-papel.
			//
			usuarioServices.excluirUsuarioPapelDominio(usuarioPerfilDominio);

			TransacaoUtil.commit();
		} catch (Exception e) {
			// The rollback is done first, so the transaction is closed before logging and the
			// rethrow.
			TransacaoUtil.rollback();
			// Tratando a exceção que porventura possa
			// vir a ser lançada.
			//
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante exclusão dos registros que envolvem papel-organização e organizacao-usuario-papel.");
			logger.error(errMsg, e);
			throw new InfraEstruturaException(errMsg.toString() + " : " + e.getMessage(), e);
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("desassociarOrganizacaoPapel ");
			logger.debug(logMsg);
		}

	}

	/**
	 * Método responsável por desassociar a relação entre organizações e usuário
	 * de um determinado usuário. O método é responsável por realizar validações
	 * críticas para que a desassociação possa ser bem sucedida.
	 * 
	 * @param pOrganizacaoUsuario
	 *            Bean de transferência referente ao relacionamento entre
	 *            organização e usuário.
	 * @throws ValidacaoOrganizacaoException
	 *             Exceção a ser lançada caso seja verificada alguma restrição
	 *             no processo.
	 */
	@Override
	@Desassociar(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO")
	public void desassociarOrganizacaoUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuario) throws ValidacaoOrganizacaoException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("desassociarOrganizacaoUsuario");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pOrganizacaoUsuario = ");
			logMsg.append(pOrganizacaoUsuario);
			logger.debug(logMsg);
		}

		// Validando a associação com relação a restrições de integridade.
		//
		IOrganizacaoUsuarioDAO dao = DAOFactory.getDAO(IOrganizacaoUsuarioDAO.class);
		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();
		try {
			validador.validarDelete(dao.getNomeTabela(), PropertyUtils.describe(pOrganizacaoUsuario));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Validação violada identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoOrganizacaoException(errMsg.toString(), e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// Validando se a organização em questão é a administradora do
		// sistema, caso seja, o usuário administrador do sistema não
		// pode ser desassociado da organização responsável pelo sistema.
		//
		if (verificarOrgEUsuarioAdmInstancia(pOrganizacaoUsuario.getCodDominio(), pOrganizacaoUsuario.getCodLogin())) {
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("", "desassociacao_org_usuario_adm_instancia"));
			e.setMensagensErro(erros);
			throw e;
		}

		UsuarioServicesImplFactory uf = UsuarioServicesImplFactory.getInstance();
		UsuarioServicesImpl us = (UsuarioServicesImpl) uf.getService();
		UsuarioTO usuarioDesassociado = new UsuarioTO();
		// The user being removed must exist, because its mantenedor code is read below.
		usuarioDesassociado = us.buscarUsuarioPorCodigo(pOrganizacaoUsuario.getCodLogin());

		// Caso o usuário desassociado possua organização mantenedora, o
		// responsável pela operação deve ter acesso a ela.
		//
		OrganizacaoTO organizacao = new OrganizacaoTO();
		organizacao.setCodDominioMantenedor(usuarioDesassociado.getCodDominioMantenedor());
		organizacao.setUsuUltAlteracao(pOrganizacaoUsuario.getResponsavel());

		// Unlike the association, there is no exemption when the responsible user is the one being
		// removed. The check applies whenever the user has a mantenedor.
		if (usuarioDesassociado.getCodDominioMantenedor() != null) {
			if (!verificarAcessoOrganizacaoMantenedora(organizacao)) {
				ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
				List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
				erros.add(new MensagemBundle("", "alteracao_organizacao_org_mantenedora", pOrganizacaoUsuario.getResponsavel(), false));
				e.setMensagensErro(erros);
				throw e;
			}
		}

		// Definindo os dados complementares (Origem, Responsável, Login e
		// Domínio) para efetuar a remoção dos registros de vínculos entre
		// Organização-Usuário-Perfil.
		//
		UsuarioPerfilDominioTO usuarioPerfilDominio = new UsuarioPerfilDominioTO();
		usuarioPerfilDominio.setCodDominio(pOrganizacaoUsuario.getCodDominio());
		usuarioPerfilDominio.setCodLogin(pOrganizacaoUsuario.getCodLogin());

		usuarioPerfilDominio.setOrigem(pOrganizacaoUsuario.getOrigem());
		usuarioPerfilDominio.setResponsavel(pOrganizacaoUsuario.getResponsavel());

		// Iniciando transação para a persistência da associação.
		TransacaoUtil.begin();
		// The same order as desassociarOrganizacaoPapel applies: SR entry, approval (which deletes
		// the link), then this user's profile links in the domain, all in one transaction.
		try {

			// Efetua a alteração do estado do histórico no que diz respeito a
			// deleção da associação.
			//
			solicitarRemocaoOrgUsuario(pOrganizacaoUsuario);

			// Aprova a solicitação de remoção da associação entre usuário e a
			// organização.
			//
			aprovarSolicitacaoOrgUsuario(pOrganizacaoUsuario);

			// Efetuando a remoção dos registros que possuem vínculos entre
			// usuário-organização-papel.
			//
			us.excluirUsuarioPapelDominio(usuarioPerfilDominio);

			TransacaoUtil.commit();
		} catch (Exception e) {
			TransacaoUtil.rollback();
			// Tratando a exceção que porventura possa
			// vir a ser lançada.
			//
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante exclusão dos registros que envolvem organizacao-usuario e organizacao-usuario-papel.");
			logger.error(errMsg, e);
			throw new InfraEstruturaException(errMsg.toString(), e);
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("desassociarOrganizacaoUsuario ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Método responsável por enviar um e-mail aos usuários associados a
	 * organizações.
	 * 
	 * @param pEmail
	 *            Dados do e-mail.
	 * @param pCodigoUsuarioRemetente
	 *            Código do usuário remetente.
	 * @param pCodigoOrgs
	 *            Códigos das organizações para verificação dos destinatários.
	 * @throws MailerException
	 *             Dependendo da verificação realizada pela camada de Mensageria
	 *             poderá ser lançada exceção.
	 */
	public void enviarEmailUsuariosAssociados(Mail pEmail, String pCodigoUsuarioRemetente, List<Long> pCodigoOrgs) throws MailerException {

		IUsuarioServices usuServices = UsuarioServicesImplFactory.getInstance().getService();
		UsuarioTO usuRemetente = usuServices.buscarUsuarioPorCodigo(pCodigoUsuarioRemetente);
		List<UsuarioTO> usuarios = null;

		// If the administrator organization's code appears anywhere in the list, every user
		// becomes a recipient and the other codes are ignored.
		if (pCodigoOrgs.contains(Constants.ORG_ADM_INSTANCIA)) {
			// Caso a organização administradora da instância esteja entre as
			// informadas, todos os usuários são destinatários.
			//
			usuarios = usuServices.buscarTodosUsuarios();

		} else {
			// Caso contrário, basta buscar apenas os usuários vinculados às
			// organizações informadas.
			//
			usuarios = usuServices.buscarUsuariosPorOrganizacao(pCodigoOrgs);
		}

		// Evitar o envio de e-mail para usuários com mesmo e-mail.
		Set<String> destinatarios = new HashSet<String>();
		// The HashSet drops duplicate addresses, so users who share an e-mail get one copy. List
		// order is not kept, and users without an address add a single null entry.
		for (UsuarioTO usuarioTO : usuarios) {
			destinatarios.add(usuarioTO.getTxtEmail());
		}
		// Recipients go only to the hidden-copy list, so they do not see one another. The sender
		// must exist, because its address fills both the sender and the return address.
		pEmail.setCopiadosOcultos(new ArrayList<String>(destinatarios));

		pEmail.setEnderecoDeRetorno(usuRemetente.getTxtEmail());
		pEmail.setNomeDoRemetente(usuRemetente.getNomUsuario());
		pEmail.setRemetente(usuRemetente.getTxtEmail());

		// Enviando o e-mail.
		IMailer mailer = MailerFactory.getInstance().getService();
		mailer.enviar(pEmail);
	}

	/**
	 * Método responsável por exlcuir uma certa organização dado seu respectivo
	 * código (identificador).
	 * 
	 * @param pOrganizacao
	 *            Bean de organização contendo as informações para a remoção. O
	 *            método é responsável por delegar os dados para a camada DAO
	 *            efetuar a real remoção.
	 * @throws ValidacaoOrganizacaoException
	 *             Exceção a ser lançada caso seja verificada alguma restrição
	 *             no processo.
	 */
	@Override
	@Excluir(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO")
	public void excluirOrganizacao(OrganizacaoTO pOrganizacao) throws ValidacaoOrganizacaoException {

		// Verifica se o usuário que está efetuando a tentativa de exclusão
		// possui acesso à organização mantenedora.
		//
		if (!verificarAcessoOrganizacaoMantenedora(pOrganizacao)) {
			// Only the mantenedor access check is done here. Everything else in the removal is
			// left to the superclass.
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("", "exclusao_organizacao_org_mantenedora"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Chama o método de exclusão da superclasse.
		super.excluirOrganizacao(pOrganizacao);
	}

	/**
	 * Método responsável por verificar se existe algum dado sobre uma certa
	 * organização que indique a utilização da mesma pelo sistema. O método faz
	 * utilização da camada DAO para verificar se a referida organização possui
	 * vínculos com as demais operações no sistema.
	 * 
	 * @param pCodigoOrg
	 *            Código da organização a ser verificada a existência de vínculo
	 *            com a parte operacional do sistema.
	 * @return Flag indicativo se existe ou não algum tipo de dados sobre uma
	 *         certa organização.
	 */
	public Boolean existemDadosOrganizacao(Long pCodigoOrg) {
		IOrganizacaoDAO dao = DAOFactory.getDAO(IOrganizacaoDAO.class);

		return dao.existemDadosOrganizacao(pCodigoOrg);
	}

	private void incluirHistoricoOrganizacaoPapel(OrganizacaoPapelTO pOrganizacaoPapel, String pAcao) {

		// Every state change is appended as a new history row through create, and aprovar* decides
		// from the most recent one.
		HistOrganizacaoPapelTO histOrgPapel = new HistOrganizacaoPapelTO();
		histOrgPapel.setIdePerfil(pOrganizacaoPapel.getIdePerfil());
		histOrgPapel.setCodDominio(pOrganizacaoPapel.getCodDominio());
		histOrgPapel.setOrigem(pOrganizacaoPapel.getOrigem());
		histOrgPapel.setResponsavel(pOrganizacaoPapel.getResponsavel());
		histOrgPapel.setAcao(pAcao);
		histOrgPapel.setData(new FormatedTimestamp());

		IHistoricoOrganizacaoPerfilDAO histOrgPapelDao = DAOFactory.getDAO(IHistoricoOrganizacaoPerfilDAO.class);

		try {
			histOrgPapelDao.create(histOrgPapel);
		} catch (Exception e) {

			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante criação do histórico entre organização e papel." + e.getMessage());
			logger.error(errMsg, e);
			// Any failure becomes SistemaException. Inside aprovar*, that is caught, the
			// transaction is rolled back, and the error is rethrown as InfraEstruturaException.
			throw new SistemaException(errMsg.toString(), e);
		}
	}

	private void incluirHistoricoOrganizacaoUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuario, String pAcao) {
		HistOrganizacaoUsuarioTO histOrgUsuario = new HistOrganizacaoUsuarioTO();
		histOrgUsuario.setCodLogin(pOrganizacaoUsuario.getCodLogin());
		histOrgUsuario.setCodDominio(pOrganizacaoUsuario.getCodDominio());
		histOrgUsuario.setOrigem(pOrganizacaoUsuario.getOrigem());
		histOrgUsuario.setResponsavel(pOrganizacaoUsuario.getResponsavel());
		histOrgUsuario.setAcao(pAcao);
		histOrgUsuario.setData(new FormatedTimestamp());

		IHistoricoOrganizacaoUsuarioDAO histOrgUsuDao = DAOFactory.getDAO(IHistoricoOrganizacaoUsuarioDAO.class);

		try {
			histOrgUsuDao.create(histOrgUsuario);
		} catch (Exception e) {

			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante criação do histórico entre organização e usuário." + e.getMessage());
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

	}

	/**
	 * Método responsável por incluir uma certa organização e associá-la ao
	 * usuário que a criou (usuarioInclusao) e, automaticamente, associar o
	 * papel de associação automática (exceto para organizações Cadastrais
	 * quando as regras Resumo/Cadastral estão ativadas).
	 * 
	 * @param pOrganizacaoTO
	 *            Bean de organização contendo os dados para serem transmitidos
	 *            para o local de persistência para a inclusão.
	 * @throws ValidacaoOrganizacaoException
	 *             Exceção a ser lançada caso seja verificada alguma restrição
	 *             no processo.
	 */
	@Override
	@Incluir(entidade = "br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO")
	public void incluirOrganizacao(OrganizacaoTO pOrganizacaoTO) throws ValidacaoOrganizacaoException {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("incluirOrganizacao");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pOrganizacaoTO = ");
			logMsg.append(pOrganizacaoTO);
			logger.debug(logMsg);
		}
		// Código provisório utilizado apenas durante as validações.

		pOrganizacaoTO.setCodDominio(0L);

		IOrganizacaoDAO dao = DAOFactory.getDAO(IOrganizacaoDAO.class);
		IValidador validador = ValidadorFactory.getInstance().getValidadorImpl();

		// Efetuando a validação (restrições) relacionadas a inclusão a
		// persistência de uma nova organização.
		//
		try {
			// The checks run in this order, and the first failure throws a single message: table
			// constraints, Cadastral without parent, parent consistency, name, mother type,
			// context type. Insert validation sees the placeholder code 0. The
			// Cadastral-without-parent check comes before verificarCamposOrganizacaoPai, so that
			// case is reported with its own message rather than the generic parent one.
			validador.validarInsert(dao.getNomeTabela(), customizarMapaRegistro(PropertyUtils.describe(pOrganizacaoTO)));
		} catch (ValidadorException e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Validação violada identificada pelo mecanismo de validação.");
			logger.error(errMsg, e);
			throw new ValidacaoOrganizacaoException(errMsg.toString(), e);
		} catch (Exception e) {
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante describe do TO.");
			logger.error(errMsg, e);
			throw new SistemaException(errMsg.toString(), e);
		}

		// Verificando se a organização Cadastral em inclusão não se encontra
		// com um pai nulo (sem pai).
		//
		if (!verificarInclusaoOrgCadastral(pOrganizacaoTO)) {
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("", "organizacao_cadastral_sem_org_pai"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Verificando a existência de uma organização associada como Organização
		// PAI da organização que está sendo alterada ou existe alguma associada
		// como Organização Contexto do usuário.
		//
		if (verificarCamposOrganizacaoPai(pOrganizacaoTO)) {
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("", "organizacao_pai_inconsistente"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Verificando se o nome da organização já existe em alguma das
		// organizações persistidas dentro da base.
		//
		if (!verificarAtributoNomeOrganizacao(pOrganizacaoTO, 0)) {
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("", "nome_organizacao_ja_existe"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Não associar organização a organização-mãe que for do tipo
		// Cadastral.
		//
		if (!verificarAtributoOrganizacaoMae(pOrganizacaoTO)) {
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("Para Organizações do tipo \"Cadastral\" a Organização-mãe só pode ser to tipo \"Resumo\".", "msg_erroCadastroOrgComOrgMaeInvalida"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Não associar organização a organização do usuário (contexto) que
		// for do tipo Cadastral.
		//
		if (!verificarAtributoOrganizacaoContexto(pOrganizacaoTO)) {
			ValidacaoOrganizacaoException e = new ValidacaoOrganizacaoException();
			List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
			erros.add(new MensagemBundle("Para Organizações do tipo \"Cadastral\" a organização do usuário (contexto) só pode ser to tipo \"Resumo\".", "msg_erroCadastroOrgComOrgContextoInvalida"));
			e.setMensagensErro(erros);
			throw e;
		}

		// Anulando o código para que um novo seja gerado na inclusão.
		//
		pOrganizacaoTO.setCodDominio(null);

		// Criando o objeto que irá realizar a associação imediata entre o
		// usuário que está inserindo a organização e a organização inserida
		// (dados sendo inseridos: Código Dominio, Login e Responsavel,
		// Origem).
		//
		OrganizacaoUsuarioTO usuarioOrganizacao = new OrganizacaoUsuarioTO();
		// The creator becomes the first user linked to the new organization. The domain code is
		// filled in only after create.
		usuarioOrganizacao.setCodLogin(pOrganizacaoTO.getUsuInclusao());

		// Preparando a associação automática do papel ao usuário criador da
		// organização.
		//
		UsuarioPerfilDominioTO usuPerfilDominio = new UsuarioPerfilDominioTO();
		usuPerfilDominio.setCodLogin(pOrganizacaoTO.getUsuInclusao());
		// The automatic profile is prepared before the transaction. Its domain, responsible user
		// and origin are set inside it, once the key exists.
		usuPerfilDominio.setIdePerfil(Constants.PAPEL_ASSOCIACAO_AUTOMATICO);

		// iniciando transação para a persistência da organização e
		// seu relacionamento com o usuário que a criou.
		//
		TransacaoUtil.begin();
		try {

			// The organization must be created before any association, because the generated key
			// is read back from pOrganizacaoTO right after this call. The user link, the automatic
			// org/profile link and the user-profile link all take their domain code from it.
			dao.create(pOrganizacaoTO);

			// Após ter incluído a organização no banco, o objeto registro
			// deverá receber o identificador (chave primária) referente a
			// organização inserida.
			//
			usuarioOrganizacao.setCodDominio(pOrganizacaoTO.getCodDominio());
			usuarioOrganizacao.setResponsavel(pOrganizacaoTO.getUsuInclusao());
			usuarioOrganizacao.setOrigem(pOrganizacaoTO.getOrigem());

			// associando a organização ao usuário.
			associarOrganizacaoUsuario(usuarioOrganizacao);

			// The profile is associated by default. Only Cadastral organizations with the rules
			// active skip it, and associarOrganizacaoPapel still applies its own Resumo/Cadastral
			// checks to the automatic profile.
			boolean associarOrganizaoPapel = true;

			// associar o papel automático somente se a org. não for do tipo
			// cadastral com as regras ativadas
			if (ControleRegrasOrganizacaoResumoCadastral.isRegrasAtivadas() && TipoOrgEnum.CADASTRAL.equals(pOrganizacaoTO.getTipoOrg())) {
				associarOrganizaoPapel = false;
			}

			if (associarOrganizaoPapel) {
				// associando o papel automático a organização.
				OrganizacaoPapelTO orgPapel = new OrganizacaoPapelTO();
				orgPapel.setCodDominio(pOrganizacaoTO.getCodDominio());
				orgPapel.setIdePerfil(Constants.PAPEL_ASSOCIACAO_AUTOMATICO);
				orgPapel.setResponsavel(pOrganizacaoTO.getUsuInclusao());
				orgPapel.setOrigem(pOrganizacaoTO.getOrigem());
				// The associar* calls open their own begin/commit inside this one. A
				// ValidacaoOrganizacaoException thrown by them is caught below and leaves as
				// InfraEstruturaException after rollback.
				associarOrganizacaoPapel(orgPapel);

				UsuarioServicesImplFactory uf = UsuarioServicesImplFactory.getInstance();
				UsuarioServicesImpl us = (UsuarioServicesImpl) uf.getService();

				usuPerfilDominio.setCodDominio(pOrganizacaoTO.getCodDominio());
				usuPerfilDominio.setResponsavel(pOrganizacaoTO.getUsuInclusao());
				usuPerfilDominio.setOrigem(pOrganizacaoTO.getOrigem());

				// The creator receives the automatic profile in the new organization only after
				// the org/profile link exists.
				us.associarUsuarioPapel(usuPerfilDominio);
			}

			TransacaoUtil.commit();

		} catch (Exception e) {
			// The rollback covers the organization insert and every association made above, so a
			// failed association leaves no orphan organization.
			TransacaoUtil.rollback();
			StringBuilder errMsg = new StringBuilder();
			errMsg.append("Erro durante inclusão da organização " + pOrganizacaoTO.getNomDominio() + " no banco de dados e na sua associação ao usuário " + pOrganizacaoTO.getUsuInclusao() + " .");

			logger.error(errMsg, e);
			throw new InfraEstruturaException(errMsg.toString(), e);
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("incluirOrganizacao ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Recupera a organização adm da instância de dentro da base de dados. A
	 * pesquisa é feita do seguinte modo: - Verifica se a organização já está
	 * sendo utilizada em memória. - Caso não esteja é feita uma pesquisa
	 * através do código na base de dados e retornado o valor. - Todo valor já
	 * é armazenado na memória para futuras utilizações.
	 * 
	 * @return retorno Valor da organização administradora da instância.
	 */
	public OrganizacaoTO recuperaOrgAdministradoraInstancia() {

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Iniciando método responsável pela recuperação da organização adm da instância.");
			logger.debug(logMsg);
		}

		// Recuperando a organização a ser retornada.
		OrganizacaoTO retorno = new OrganizacaoTO();

		// Recuperando o cache relativo a recuperação da organização
		// administradora da instância.
		//
		ICache cache = CacheFactory.getInstance().recuperaCache("OrgAdministradora");

		// Recuperando a organização do cache de organização
		// administradora.
		//
		retorno = (OrganizacaoTO) cache.recuperar("orgAdmInstancia");

		// Verificando se a organização foi encontrada dentro do cache.
		//
		if (retorno == null) {
			// A organização administradora não foi encontrada em memória, a sua
			// pesquisa é feita dentro do repositório.

			IOrganizacaoDAO orgDao = DAOFactory.getDAO(IOrganizacaoDAO.class);

			// Realizando a pesquisa (Dados: Codigo) da organização.
			//
			OrganizacaoTO orgFind = new OrganizacaoTO();
			// This point is reached only on a cache miss. The lookup uses the fixed administrator
			// organization code.
			orgFind.setCodDominio(Constants.ORG_ADM_INSTANCIA);

			// Buscando a organização dentro da base de dados.
			retorno = (OrganizacaoTO) orgDao.findByKey(orgFind);

			// Verificando se a organização foi encontrada dentro do repositório de
			// dados.
			//
			if (retorno == null) {

				// A organização não foi encontrada apesar do seu código ter sido
				// definido dentro da classe "Constants"; apenas o erro é
				// registrado.

				StringBuilder errMsg = new StringBuilder();
				errMsg.append("Não foi encontrada a org administradora da instância no banco de dados. Verifique a execução do Script de instalação.");
				// This exception is built only so the log carries a stack trace. It is not thrown,
				// and the method returns null. A miss is never cached, so every call retries the
				// database until the row exists.
				InfraEstruturaException e = new InfraEstruturaException(errMsg.toString());
				logger.error(errMsg, e);

			} else {
				// Definindo no cache a organização encontrada dentro da base para
				// futuras recuperações da mesma.
				//
				cache.adicionar("orgAdmInstancia", retorno);
			}
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Finalizando execução do método org adm da instância: " + (retorno == null ? "null" : retorno.toString()));
			logger.debug(logMsg);
		}

		// Retornando a organização recuperada.
		//
		return retorno;
	}

	/**
	 * Recupera as organizações associadas a um determinado usuário.
	 * 
	 * @return A lista organizacoesAssociadas de organizações relativas ao
	 *         usuário.
	 */
	public List<OrganizacaoTO> recuperaOrgsAssociadas(String pUsuCodigo) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Inicio do método que localiza as organizações do usuário: " + pUsuCodigo);
			logger.debug(logMsg);
		}

		// O método recupera todas as organizações associadas ao Usuário.
		//
		IOrganizacaoDAO organizacaoDao = DAOFactory.getDAO(IOrganizacaoDAO.class);

		List<OrganizacaoTO> organizacoesAssociadas = organizacaoDao.findByUsuario(pUsuCodigo);

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Método executado com sucesso para o usuário: " + pUsuCodigo);
			logger.debug(logMsg);
		}

		// Retornando a lista de organizações encontradas.
		//
		return organizacoesAssociadas;
	}

	/**
	 * Recupera as organizações associadas de um determinado tipo a um
	 * determinado usuário.
	 */
	public List<OrganizacaoTO> recuperaOrgsAssociadas(String pUsuCodigo, TipoOrgEnum pTipo) {
		IOrganizacaoDAO organizacaoDao = DAOFactory.getDAO(IOrganizacaoDAO.class);

		List<OrganizacaoTO> organizacoesAssociadas = organizacaoDao.findByUsuarioETipo(pUsuCodigo, pTipo);

		return organizacoesAssociadas;
	}

	/**
	 * Método responsável por recuperar as organizações administradoras para um
	 * determinado usuário. O procedimento irá depender do tipo de usuário, caso
	 * seja efetuada uma busca pelo usuário administrador de instância, todas
	 * as organizações deverão ser retornadas, caso contrário, é realizada uma
	 * filtragem pelas organizações que o usuário administra.
	 * 
	 * @param pUsuCodigo
	 *            Usuário a consultar a existência de organizações
	 *            administradoras.
	 */
	public List<OrganizacaoTO> recuperarOrgsAdministradoras(String pUsuCodigo) {
		// Inicializando a lista de organizações administradas.
		List<OrganizacaoTO> retorno = new ArrayList<OrganizacaoTO>();

		// Recuperando as organizações associadas ao usuário.
		//
		IOrganizacaoDAO organizacaoDao = DAOFactory.getDAO(IOrganizacaoDAO.class);

		// Verificando se o usuário é o administrador da instância.
		//
		UsuarioServicesImplFactory uf = UsuarioServicesImplFactory.getInstance();
		UsuarioServicesImpl us = (UsuarioServicesImpl) uf.getService();
		// The instance administrator gets every organization, without the per-organization filter.
		if (us.verificarUsuarioAdmInstancia(pUsuCodigo)) {
			// Usuário é o admin da instância. Todas as organizações deverão ser
			// mostradas.
			//
			retorno = organizacaoDao.findByExample(new OrganizacaoTO());
		} else {
			List<OrganizacaoTO> listaOrgsAdministradoras = null;
			// There is one validarAdmOrganizacao call per associated organization. The result
			// keeps the DAO's order.
			listaOrgsAdministradoras = organizacaoDao.findByUsuario(pUsuCodigo);

			// Verificando quais organizações o usuário realmente é
			// administrador.
			//
			for (OrganizacaoTO orgusuario : listaOrgsAdministradoras) {
				// Verificando se o usuário é administrador da organização
				// pertencente à lista
				// de organizações.
				//
				if (us.validarAdmOrganizacao(orgusuario.getCodDominio(), pUsuCodigo)) {
					retorno.add(orgusuario);
				}
			}
		}

		return retorno;
	}

	/**
	 * Método responsável por recuperar as organizações administradora para um
	 * determinado usuário. O procedimento é efetuado somente para um
	 * determinado papel.
	 * 
	 * @param pUsuCodigo
	 *            Código do usuário.
	 * @param pIdlePapel
	 *            Código do papel.
	 */
	public List<OrganizacaoTO> recuperarOrgsAdministradoras(String pUsuCodigo, Long pIdlePapel) {
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Executando método que localiza organizações que usuário têm perfil de Adm para usuário: " + pUsuCodigo + " - papel: " + pIdlePapel);
			logger.debug(logMsg);
		}

		// Inicializando a lista de organizações administradas.
		//
		List<OrganizacaoTO> retorno = new ArrayList<OrganizacaoTO>();

		// Recuperando as organizações relacionadas ao papel em questão.
		//
		IOrganizacaoDAO organizacaoDao = DAOFactory.getDAO(IOrganizacaoDAO.class);

		List<OrganizacaoTO> listaOrgsAdministradoras = organizacaoDao.findByPapel(pIdlePapel);

		// Verificando quais organizações o usuário realmente é
		// administrador.
		//
		UsuarioServicesImplFactory uf = UsuarioServicesImplFactory.getInstance();
		UsuarioServicesImpl us = (UsuarioServicesImpl) uf.getService();

		// There is one validarAdmOrganizacao call per organization holding the profile, and only
		// those the user administers are kept.
		for (OrganizacaoTO orgusuario : listaOrgsAdministradoras) {
			// Verificando se o usuário é administrador da organização
			// pertencente à lista
			// de organizações.
			//
			if (us.validarAdmOrganizacao(orgusuario.getCodDominio(), pUsuCodigo)) {
				retorno.add(orgusuario);
			}
		}

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Método de localização de org com perfil adm executado com sucesso, para usuário: " + pUsuCodigo + " - papel: " + pIdlePapel);
			logger.debug(logMsg);
		}

		return retorno;
	}

	/**
	 * Método responsável por recuperar as organizações mantidas por uma
	 * determinada organização.
	 * 
	 * @param pOrganizacaoTO
	 *            Organização mantenedora a ter suas organizações mantidas
	 *            localizadas.
	 * @return Organizações as quais a organização informada tem autonomia de
	 *         manipulação (mantimento).
	 */
	public List<OrganizacaoTO> recuperarOrgsMantidas(OrganizacaoTO pOrganizacaoTO) {
		IOrganizacaoDAO orgDao = DAOFactory.getDAO(IOrganizacaoDAO.class);

		List<OrganizacaoTO> retorno = new ArrayList<OrganizacaoTO>();

		// Definindo a organização de onde será recuperada todas as "orgs"
		// mantidas.
		//
		OrganizacaoTO orgAdm = new OrganizacaoTO();
		// The given organization's own code becomes the mantenedor filter. If that code is null
		// the example is empty, and an empty example lists every organization, as in
		// recuperarOrgsAdministradoras.
		orgAdm.setCodDominioMantenedor(pOrganizacaoTO.getCodDominio());

		// Recuperando os mantidos da organização informada.
		//
		retorno.addAll(orgDao.findByExample(orgAdm));

		// Retornando todas as orgs mantidas pela organização informada.
		//
		return retorno;
	}

	/**
	 * Registra no histórico a reprovação da solicitação de vínculo entre
	 * organização e papel.
	 * 
	 * @param pOrganizacaoPapelTO
	 *            Parâmetro contendo os dados do vínculo a ser reprovado.
	 * 
	 */
	public void reprovarSolicitacaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO) {
		// RI is written whether the pending request was SI or SR. Afterwards
		// aprovarSolicitacaoOrgPapel finds neither and changes nothing. No transaction is opened
		// here.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("reprovarAssociacaoOrgPapel");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pOrganizacaoPapel = ");
			logMsg.append(pOrganizacaoPapelTO);
			logger.debug(logMsg);
		}

		// Incluindo no histórico a reprovação da inserção do vínculo entre
		// Organização/Papel.
		//
		incluirHistoricoOrganizacaoPapel(pOrganizacaoPapelTO, "RI");

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("reprovarAssociacaoOrgPapel");
			logger.debug(logMsg);
		}
	}

	/**
	 * Registra no histórico a reprovação da solicitação de vínculo entre
	 * organização e usuário.
	 * 
	 * @param pOrganizacaoUsuarioTO
	 *            Parâmetro contendo os dados do vínculo a ser reprovado.
	 * 
	 */
	public void reprovarSolicitacaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO) {
		// RI is written whether the pending request was SI or SR. Afterwards
		// aprovarSolicitacaoOrgUsuario finds neither and changes nothing. No transaction is opened
		// here.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("reprovarAssociacaoOrgUsuario");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("pOrganizacaoUsuario = ");
			logMsg.append(pOrganizacaoUsuarioTO);
			logger.debug(logMsg);
		}

		// Incluindo no histórico a reprovação da inserção do vínculo entre
		// Organização/Usuário.
		//
		incluirHistoricoOrganizacaoUsuario(pOrganizacaoUsuarioTO, "RI");

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("reprovarAssociacaoOrgUsuario");
			logger.debug(logMsg);
		}
	}

	/**
	 * Método responsável por fazer a atualização do estado na tabela de
	 * histórico relativa a organização e papel. O método é chamado no momento
	 * anterior a associação para que seja inserida a solicitação e,
	 * posteriormente aprovada.
	 * 
	 * @param pOrganizacaoPapelTO
	 */
	public void solicitarAssociacaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO) {
		// This only records SI, and the link itself is created by aprovarSolicitacaoOrgPapel. No
		// transaction is opened here; associarOrganizacaoPapel calls this inside its own.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("solicitarAssociacaoOrgPapel");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("solicitarAssociacaoOrgPapel = ");
			logMsg.append(pOrganizacaoPapelTO);
			logger.debug(logMsg);
		}

		// Inclui no histórico que houve uma solicitação de associação.
		//
		incluirHistoricoOrganizacaoPapel(pOrganizacaoPapelTO, "SI");

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("solicitarAssociacaoOrgPapel ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Método responsável por fazer a atualização do estado na tabela de
	 * histórico relativa a organização e usuário. O método é chamado no momento
	 * anterior a associação para que seja inserida a solicitação e,
	 * posteriormente aprovada.
	 * 
	 * @param pOrganizacaoUsuarioTO
	 */
	public void solicitarAssociacaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO) {
		// This only records SI, and the link is created by aprovarSolicitacaoOrgUsuario. No
		// transaction is opened here.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("solicitarAssociacaoOrgUsuario");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("solicitarAssociacaoPapel = ");
			logMsg.append(pOrganizacaoUsuarioTO);
			logger.debug(logMsg);
		}

		// Inclui no histórico que houve uma solicitação de associação.
		//
		incluirHistoricoOrganizacaoUsuario(pOrganizacaoUsuarioTO, "SI");

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("solicitarAssociacaoOrgUsuario ");
			logger.debug(logMsg);
		}
	}

	/**
	 * Este método irá alterar o estado da tabela de histórico relativa a
	 * remoção de associação organização/papel.
	 * 
	 * @param pOrganizacaoPapelTO
	 *            Dados do vínculo organização/papel a ser removido.
	 */
	public void solicitarRemocaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO) {
		// This only records SR, and the link is deleted by aprovarSolicitacaoOrgPapel. No
		// transaction is opened here; desassociarOrganizacaoPapel calls this inside its own.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("reprovarAssociacaoOrgPapel");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("solicitarRemocaoOrgPapel = ");
			logMsg.append(pOrganizacaoPapelTO);
			logger.debug(logMsg);
		}

		// Incluindo no histórico a solicitação de deleção entre
		// Organização/Papel.
		//
		incluirHistoricoOrganizacaoPapel(pOrganizacaoPapelTO, "SR");

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("solicitarRemocaoOrgPapel ");
			logger.debug(logMsg);
		}

	}

	/**
	 * Método responsável por fazer a atualização do estado na tabela de
	 * histórico relativa a remoção em uma associação entre organização e
	 * usuário.
	 * 
	 * @param pOrganizacaoUsuarioTO
	 *            Dados do vínculo organização/usuário a ser removido.
	 */
	public void solicitarRemocaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO) {
		// This only records SR, and the link is deleted by aprovarSolicitacaoOrgUsuario. No
		// transaction is opened here.
		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Entrando no método ");
			logMsg.append("reprovarAssociacaoOrgUsuario");
			logMsg.append(" com os seguintes parâmetros: ");
			logMsg.append("solicitarRemocaoOrgPapel = ");
			logMsg.append(pOrganizacaoUsuarioTO);
			logger.debug(logMsg);
		}

		// Incluindo no histórico a solicitação de deleção entre
		// Organização/Usuário.
		//
		incluirHistoricoOrganizacaoUsuario(pOrganizacaoUsuarioTO, "SR");

		if (logger.isDebugEnabled()) {
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Saindo do método ");
			logMsg.append("solicitarRemocaoOrgUsuario");
			logger.debug(logMsg);
		}

	}

	/**
	 * Verifica se o usuário responsável pela operação (último alterador ou,
	 * na falta deste, o usuário de inclusão) tem acesso à organização
	 * mantenedora.
	 * 
	 * @param pOrganizacaoTO
	 *            Organização a ser analisada.
	 * @return true caso o usuário seja administrador da organização
	 *         mantenedora ou administrador da instância, false caso contrário.
	 */
	private boolean verificarAcessoOrganizacaoMantenedora(OrganizacaoTO pOrganizacaoTO) {

		// Recuperando o serviço de usuários.
		UsuarioServicesImplFactory uf = UsuarioServicesImplFactory.getInstance();
		UsuarioServicesImpl us = (UsuarioServicesImpl) uf.getService();

		// The last modifier takes precedence, and a blank or null value falls back to the creator.
		// The association paths put the responsible user in usuUltAlteracao, so that user is the
		// one checked.
		String codigoUsuario = Validator.isBlankOrNull(pOrganizacaoTO.getUsuUltAlteracao()) ? pOrganizacaoTO.getUsuInclusao() : pOrganizacaoTO.getUsuUltAlteracao();

		// An organisation that is already stored is checked by its stored mantenedor; the
		// association paths pass a TO with only the mantenedor set.
		OrganizacaoTO organizacaoBanco = pOrganizacaoTO.getCodDominio() == null ? pOrganizacaoTO : buscarOrganizacaoPorId(pOrganizacaoTO.getCodDominio());

		// Verificando se o usuário administra a organização mantenedora ou a
		// instância.
		//
		return (organizacaoBanco != null && us.validarAdmOrganizacao(organizacaoBanco.getCodDominioMantenedor(), codigoUsuario)) || us.verificarUsuarioAdmInstancia(codigoUsuario);
	}

	/**
	 * Realiza a validação do atributo nomDominio com o nome da organização que
	 * está sendo utilizada para a inclusão ou alteração da mesma.
	 * 
	 * @param pOrganizacaoTO
	 *            Organização a ser verificada se o nome da mesma restringe a
	 *            relizar a alteração.
	 * @param tipoOperacao
	 *            valor 0 referente a inclusão, valor 1 referente a alteração.
	 * @return Flag indicativo se houve ou não a violação da restrição de UK
	 *         (unique).
	 */
	private boolean verificarAtributoNomeOrganizacao(OrganizacaoTO pOrganizacaoTO, Integer tipoOperacao) {

		// The result starts as "no conflict" and stays true when no stored name matches, including
		// when there are no organizations. tipoOperacao is unboxed for the == 1 test, so it must
		// be non-null, and any value other than 1 is treated as an insert.
		boolean retorno = Boolean.TRUE;
		IOrganizacaoDAO dao = DAOFactory.getDAO(IOrganizacaoDAO.class);

		// The example is left empty so the search is not narrowed. Names are compared in Java
		// below.
		OrganizacaoTO organizacao = new OrganizacaoTO();

		// Consultando as organizações para comparação dos nomes, ignorando
		// maiúsculas e espaços nas extremidades.
		List<OrganizacaoTO> resultados = dao.findByExampleLike(organizacao);

		for (OrganizacaoTO org : resultados) {
			// The comparison ignores case and surrounding spaces, so " Matriz " and "MATRIZ"
			// collide. Both the stored name and the new name must be non-null. Because of the
			// break, only the first colliding organization decides the result.
			if (org.getNomDominio().toUpperCase().trim().equals(pOrganizacaoTO.getNomDominio().toUpperCase().trim())) {
				// Na alteração, o nome pode coincidir com o da própria
				// organização.
				if (tipoOperacao == 1 && org.getCodDominio().equals(pOrganizacaoTO.getCodDominio())) {
					retorno = true;
				} else {
					retorno = false;
				}
				break;
			}
		}
		return retorno;
	}

	/**
	 * Método responsável por verificar a relação entre as organizações. O tipo
	 * da organização contexto não pode ser cadastral.
	 * 
	 * @param pOrganizacaoTO
	 * @return true caso a organização contexto não seja definida ou seja do
	 *         tipo resumo, false caso a organização contexto seja do tipo
	 *         cadastral.
	 */
	private boolean verificarAtributoOrganizacaoContexto(OrganizacaoTO pOrganizacaoTO) {
		boolean retorno = true;

		// Caso as regras relativas a diferença do comportamento entre hierarquias
		// resumo e cadastral esteja habilitada, a validação deverá ser feita
		// somente caso o código da organização-contexto seja definida, caso
		// contrário não faz sentido efetuar a validação.
		//
		if (ControleRegrasOrganizacaoResumoCadastral.isRegrasAtivadas() && pOrganizacaoTO.getCodDominioMantenedor() != null) {

			// The context organization must exist. Comparing from the CADASTRAL constant keeps a
			// null tipoOrg from throwing, and such an organization passes.
			OrganizacaoTO orgTo = buscarOrganizacaoPorId(pOrganizacaoTO.getCodDominioMantenedor());

			// Verificando se o tipo da organização contexto é do tipo cadastral.
			//
			if (TipoOrgEnum.CADASTRAL.equals(orgTo.getTipoOrg())) {
				retorno = false;
			}
		}
		return retorno;
	}

	/**
	 * Método responsável por verificar a relação entre as organizações. O tipo
	 * da organização mãe não pode ser cadastral.
	 * 
	 * @param pOrganizacaoTO
	 * @return true caso a organização mãe não seja definida ou seja do tipo
	 *         resumo, false caso a organização mãe seja do tipo cadastral.
	 */
	private boolean verificarAtributoOrganizacaoMae(OrganizacaoTO pOrganizacaoTO) {

		boolean retorno = true;

		// Caso as regras relativas a diferença do comportamento entre hierarquias
		// resumo e cadastral esteja habilitada, a validação deverá ser feita
		// somente caso o código da organização-mãe seja definida, caso
		// contrário não faz sentido efetuar a validação.
		//
		if (ControleRegrasOrganizacaoResumoCadastral.isRegrasAtivadas() && pOrganizacaoTO.getCodDominioPai() != null) {

			// The mother organization must exist. Comparing from the CADASTRAL constant keeps a
			// null tipoOrg from throwing, and such an organization passes.
			OrganizacaoTO orgTo = buscarOrganizacaoPorId(pOrganizacaoTO.getCodDominioPai());

			// Verificando se o tipo da organização mãe é do tipo cadastral.
			//
			if (TipoOrgEnum.CADASTRAL.equals(orgTo.getTipoOrg())) {
				retorno = false;
			}
		}
		return retorno;
	}

	/**
	 * Realiza a validação realizada dentro dos campos de organização pai,
	 * também chamado de organização mãe e organização contexto, de forma a
	 * verificar se as organizações informadas realmente são válidas no contexto
	 * da aplicação. Uma organização sem pai só é aceita quando o usuário é o
	 * administrador da instância e a organização contexto é a organização
	 * administradora da instância.
	 * 
	 * @param pOrganizacaoTO
	 *            Organização a ser verificada quanto ao preenchimento dos
	 *            campos referentes a organização mãe (pai) e a organização
	 *            contexto (organização que mantém o usuário associado a
	 *            organização).
	 * @return Flag indicativo de violação do conjunto de regras aplicáveis para
	 *         a organização.
	 */
	private boolean verificarCamposOrganizacaoPai(OrganizacaoTO pOrganizacaoTO) {

		// This helper returns true on violation, the opposite sense of the other verificar*
		// helpers, and callers throw when it is true. It starts as a violation, and only the two
		// branches below can clear it.
		boolean retorno = Boolean.TRUE;

		if (pOrganizacaoTO.getCodDominioPai() == null) {
			// A organização é de primeiro nível, o usuário somente deve ser o
			// administrador da instância.
			//
			OrganizacaoTO organizacaoAdmInstancia = recuperaOrgAdministradoraInstancia();
			IUsuarioServices usuarioService = AbstractUsuarioServicesFactory.getInstance().getService();

			// The acting user is chosen by the same rule as in
			// verificarAcessoOrganizacaoMantenedora: the last modifier unless blank, otherwise the
			// creator.
			String codigoUsuario = Validator.isBlankOrNull(pOrganizacaoTO.getUsuUltAlteracao()) ? pOrganizacaoTO.getUsuInclusao() : pOrganizacaoTO.getUsuUltAlteracao();

			if (usuarioService.verificarUsuarioAdmInstancia(codigoUsuario)) {
				// A top-level organization passes only when the acting user is the instance
				// administrator and the context (mantenedor) code equals the administrator
				// organization's code. Every other combination stays a violation, including an
				// instance administrator who picks a different context organization.
				if (organizacaoAdmInstancia.getCodDominio().equals(pOrganizacaoTO.getCodDominioMantenedor())) {
					retorno = false;
				}
			}
		} else {
			// A organização possui uma dependência, ou seja, possui uma
			// organização pai.

			// Primeiro verificando se a organização pai existe dentro do banco.
			//
			IOrganizacaoDAO dao = DAOFactory.getDAO(IOrganizacaoDAO.class);
			OrganizacaoTO organizacaoPai = new OrganizacaoTO();
			organizacaoPai.setCodDominio(pOrganizacaoTO.getCodDominioPai());

			List<OrganizacaoTO> resultados = dao.findByExample(organizacaoPai);
			// When a parent code is given, the only check is that a row with that code exists. An
			// empty result means a violation.
			retorno = resultados.isEmpty();
		}

		return retorno;
	}

	private boolean verificarInclusaoOrgCadastral(OrganizacaoTO pOrganizacaoTO) {

		boolean retorno = true;

		// The result is false only when the rules are on, the type is Cadastral and there is no
		// parent. Every other combination passes.
		if (ControleRegrasOrganizacaoResumoCadastral.isRegrasAtivadas() && TipoOrgEnum.CADASTRAL.equals(pOrganizacaoTO.getTipoOrg())) {
			//Caso especial: Organizações Cadastrais devem ser inseridas associadas a uma organização mãe.
			if (pOrganizacaoTO.getCodDominioPai() == null) {
				retorno = false;
			}
		}

		return retorno;
	}

	/**
	 * Verifica se o organização e papel informados correspondem a organização e
	 * papel de um administrador de instância.
	 * 
	 * @param pOrganizacao
	 *            Organização a ser testada.
	 * @param pPapel
	 *            Papel a ser verificado.
	 * @return true caso sejam a organização e o papel do administrador da
	 *         instância, que não podem ser desassociados.
	 */
	private boolean verificarOrgEPapelAdmInstancia(Long pOrganizacao, Long pPapel) {
		boolean retorno = false;
		// Both arguments must be non-null. The organization code is always dereferenced, and the
		// profile is dereferenced when the organization matches.
		if (pOrganizacao.equals(Constants.ORG_ADM_INSTANCIA) && pPapel.equals(Constants.PAPEL_ADM_INSTANCIA)) {
			retorno = true;
		}
		return retorno;
	}

	/**
	 * Verifica se a organização e usuário informados correspondem a
	 * organização e usuário de um administrador de instância.
	 * 
	 * @param pOrganizacao
	 *            Organização a ser testada.
	 * @param pUsuario
	 *            Usuário a ser verificado.
	 * @return true caso sejam a organização e o usuário do administrador da
	 *         instância, que não podem ser desassociados.
	 */
	private boolean verificarOrgEUsuarioAdmInstancia(Long pOrganizacao, String pUsuario) {
		boolean retorno = false;
		// The user side compares the login with a fixed literal, case-sensitively. Both arguments
		// must be non-null.
		if (pOrganizacao.equals(Constants.ORG_ADM_INSTANCIA) && pUsuario.equals("admin")) {
			retorno = true;
		}
		return retorno;
	}

	/**
	 * Este método verifica se existe alguma referência circular nas
	 * organizações.
	 * 
	 * @param pOrganizacaoTO
	 *            Parâmetro contendo os dados a ter suas informações de
	 *            organização sendo verificadas.
	 * @return Resultado da operação informada.
	 */
	private boolean verificarReferenciaCircular(OrganizacaoTO pOrganizacaoTO) {
		boolean retorno = Boolean.FALSE;

		// Efetuando a avaliação caso a organização possua algum pai não nulo
		// dentro do cadastro, caso contrário não é necessário realizar tal
		// avaliação.
		//
		if (pOrganizacaoTO.getCodDominioPai() != null) {
			// Recuperando o DAO de organizações.
			//
			IOrganizacaoDAO dao = DAOFactory.getDAO(IOrganizacaoDAO.class);

			OrganizacaoTO organizacaoPai = new OrganizacaoTO();
			organizacaoPai.setCodDominio(pOrganizacaoTO.getCodDominioPai());

			// Realizando a validação da organização atrelada como pai da
			// organização alterada não ter a mesma como ancestral.
			//
			if (pOrganizacaoTO.getCodDominio().equals(pOrganizacaoTO.getCodDominioPai())) {
				retorno = true;
			} else {

				// The direct parent was already compared with the self-parent test above, so the
				// walk starts at the parent's parent. If the parent code matches no row, findByKey
				// yields null, the walk is skipped and the result stays false.
				organizacaoPai = (OrganizacaoTO) dao.findByKey(organizacaoPai);

				if (organizacaoPai != null) {
					organizacaoPai = organizacaoPai.getPai();
				}

				while (organizacaoPai != null) {

					// Each ancestor is compared with the organization being changed. Example: org
					// 5 is given parent 7, whose parent is 9, whose parent is 5. The self test (5
					// vs 7) passes, the walk visits 9 and then 5 and sets true. It then keeps
					// going until getPai() returns null, because there is no break.
					if (pOrganizacaoTO.getCodDominio().equals(organizacaoPai.getCodDominio())) {
						retorno = true;
					}
					organizacaoPai = organizacaoPai.getPai();
				}
			}
		}
		return retorno;
	}

}
