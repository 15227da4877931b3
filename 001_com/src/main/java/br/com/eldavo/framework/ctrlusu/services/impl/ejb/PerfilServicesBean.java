/*
 * Exposes profile and permission operations as an EJB 2.x session bean. Each call is forwarded,
 * with its arguments unchanged, to the service object returned by
 * PerfilServicesImplFactory.getInstance().getService(), which is looked up again on every call.
 * The bean keeps no per-instance state: its only field is a static logger shared by all instances,
 * and its lifecycle callbacks are empty, so the bean itself requires no order among business
 * calls. Methods that declare ValidacaoPerfilException log it and rethrow it unchanged. Every
 * method logs any other Exception and replaces it with an InfraEstruturaException; the four query
 * methods return the delegate's result untouched.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPerfilException;
import br.com.eldavo.framework.ctrlusu.services.PerfilServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.to.HistPerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session Bean implementation class PerfilServicesBean
 */
public class PerfilServicesBean implements SessionBean {
	
    /**
	 * Instancia do logger.
	 */
    private static Logger logger = Logger.getLogger(PerfilServicesBean.class, "# - CTRL_USU - #");

    /**
     * Forwards the profile to the delegate's alterarPerfil with no check of its own, so a null
     * pPerfilTO reaches the service as is and the service decides what that means.
     */
    public void alterarPerfil(PerfilTO pPerfilTO) throws ValidacaoPerfilException {
        // The factory lookup sits inside this try along with the call itself. A failure in
        // getInstance() or getService(), such as a NullPointerException from a null service, goes
        // to the generic catch below and is wrapped like any other failure.
        try {
            PerfilServicesImplFactory.getInstance().getService().alterarPerfil(pPerfilTO);
        } catch(ValidacaoPerfilException validacao) {
            // Logs the validation failure before it propagates. The text is the same fixed message
            // every catch in this bean uses, and the exception object is passed alongside it.
            logger.error("ERRO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", validacao);
            // Rethrowing the same instance keeps the declared type, so the caller can tell a
            // rejected profile from an infrastructure failure. Because this catch comes first, a
            // validation error never reaches the generic handler below and is never wrapped.
            throw validacao;
        } catch (Exception e) {
            // Any other Exception, checked or runtime, lands here. Errors are not Exceptions, so
            // they pass through this method without being logged or wrapped.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // InfraEstruturaException must be unchecked, since methods whose throws clauses never
            // name it throw it. The original exception goes in as the second constructor argument.
            // Under EJB rules, a runtime exception leaving a bean method is a system exception:
            // the container marks any transaction for rollback and discards the instance.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Hands an association request on to the delegate for approval. There is no null or state
     * check here, so any rule about which requests may be approved lives in the service.
     */
    public void aprovarSolicitacaoPerfilPermissao(
            PerfilPermissaoTO pPerfilPermissao
    ) throws ValidacaoPerfilException {
        // Example of the routing: if the delegate rejects the request with
        // ValidacaoPerfilException, the caller receives that same object. If the delegate throws
        // an IllegalStateException instead, the caller receives an InfraEstruturaException built
        // around it.
        try {
            // A fresh getInstance().getService() chain runs on every call. No service reference is
            // cached in the bean, so a pooled or activated instance never holds a stale one.
            PerfilServicesImplFactory.getInstance()
                    .getService()
                            .aprovarSolicitacaoPerfilPermissao(pPerfilPermissao);
        } catch(ValidacaoPerfilException validacao) {
            // Logged at error level even though this is the expected rejection path, so validation
            // outcomes also appear in the error log.
            logger.error("ERRO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", validacao);
            // The exception propagates unchanged after logging, and the bean does nothing to undo
            // partial work. What remains committed depends on the delegate and the container
            // transaction settings.
            throw validacao;
        } catch (Exception e) {
            // Reached for every non-validation Exception, including failures of the factory lookup
            // on the line above the call.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // Wrapping keeps the caller's contract small: besides ValidacaoPerfilException, the
            // only failure type this method throws is the unchecked InfraEstruturaException.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Creates a profile–permission link directly through the delegate, as opposed to the request,
     * approve and reject methods that also forward PerfilPermissaoTO. The object is passed as
     * received.
     */
    public void associarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao)
            throws ValidacaoPerfilException {
        // Same guarded delegation as the other mutators: lookup and call both happen inside the
        // try, so neither can escape unlogged as an Exception.
        try {
            // The delegate's return value, if any, is discarded; success is signalled only by
            // returning without an exception.
            PerfilServicesImplFactory.getInstance()
                    .getService()
                            .associarPerfilPermissao(pPerfilPermissao);
        } catch(ValidacaoPerfilException validacao) {
            // Logs and then rethrows, so the failure is recorded here and again by any caller that
            // logs it.
            logger.error("ERRO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", validacao);
            // The identical exception object propagates, so a caller inspecting its message or
            // fields sees exactly what the service produced.
            throw validacao;
        } catch (Exception e) {
            // Any runtime exception from the link operation, such as one from data access, is
            // recorded here before being converted.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // The generic failure surfaces to the caller as InfraEstruturaException; the caller
            // can reach the real type only through whatever the wrapper keeps of its second
            // argument.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Forwards all six arguments to the delegate in the same order. The two Long parameters are
     * object types and are never unboxed here, so null values pass through without a
     * NullPointerException in this bean.
     */
    public void copiarPapel(String pOrigem, 
							Long pIdPapel, 
							String pNomeNovoPapel, 
							String pDescricao, 
							Long pCodOrganizacaoAtiva, 
							String pUsuarioLogado)
            throws ValidacaoPerfilException {
        // The try covers only the delegation; no argument is validated beforehand, so empty
        // strings or null ids are judged by the service alone.
        try {
            // The parameter order here must match the delegate's copiarPapel signature exactly.
            // Several parameters share a type (four Strings, two Longs), so the compiler would not
            // catch a swapped pair.
            PerfilServicesImplFactory.getInstance().getService()
                    .copiarPapel(pOrigem, 
                    		pIdPapel, 
                    		pNomeNovoPapel, 
                    		pDescricao, 
                    		pCodOrganizacaoAtiva, 
                    		pUsuarioLogado);
        } catch(ValidacaoPerfilException validacao) {
            // A validation rejection of the copy is logged with the shared message before it is
            // rethrown.
            logger.error("ERRO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", validacao);
            // Rethrown unchanged so the caller can report the validation problem for the requested
            // copy as a rejection, not a system error.
            throw validacao;
        } catch (Exception e) {
            // Any other Exception from the copy, including one thrown partway through the
            // delegate's work, is logged here.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // The wrapped exception is what the client sees. Whether a partly made copy remains is
            // decided by the delegate and the container, not by this bean.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Removes a profile–permission link directly through the delegate, mirroring
     * associarPerfilPermissao with the same argument type and the same exception handling.
     */
    public void desassociarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao)
            throws ValidacaoPerfilException {
        // Lookup and call are both inside the try, so a missing service is reported as an
        // infrastructure failure, not as a validation one.
        try {
            // The argument is forwarded as received, with no check for null or for an existing
            // link.
            PerfilServicesImplFactory.getInstance().getService()
                    .desassociarPerfilPermissao(pPerfilPermissao);
        } catch(ValidacaoPerfilException validacao) {
            // Logged before propagation; the message is the shared fixed text, not specific to
            // this operation.
            logger.error("ERRO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", validacao);
            // Keeps the declared checked path intact so callers can handle a refused unlink
            // separately.
            throw validacao;
        } catch (Exception e) {
            // Every remaining Exception type from the unlink is logged here before it is
            // converted.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // Conversion to the unchecked type means callers of this method need to catch only
            // ValidacaoPerfilException at compile time.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Empty because the bean has nothing to build: each business method obtains its service from
     * the factory at call time. For the same reason the other lifecycle callbacks have nothing to
     * restore, release or save across passivation.
     */
    public void ejbCreate() throws CreateException {
    }

    /**
     * @see javax.ejb.SessionBean#setSessionContext(javax.ejb.SessionContext)
     */
    public void setSessionContext(SessionContext sessionContext)
            throws EJBException, RemoteException {
    }

    /**
     * @see javax.ejb.SessionBean#ejbRemove()
     */
    public void ejbRemove() throws EJBException, RemoteException {
    }

    /**
     * @see javax.ejb.SessionBean#ejbActivate()
     */
    public void ejbActivate() throws EJBException, RemoteException {
    }

    /**
     * @see javax.ejb.SessionBean#ejbPassivate()
     */
    public void ejbPassivate() throws EJBException, RemoteException {
    }

    /**
     * Deletes a profile through the delegate. Whether the profile's permission links must be
     * removed first is not checked here and is left to the service.
     */
    public void excluirPerfil(PerfilTO pPerfilTO)
            throws ValidacaoPerfilException {
        // As elsewhere, the guarded region starts before the factory lookup, so lookup failures
        // follow the generic path.
        try {
            // The deletion is delegated in a single call; the bean neither reads the profile nor
            // confirms that it exists.
            PerfilServicesImplFactory.getInstance().getService()
                    .excluirPerfil(pPerfilTO);
        } catch(ValidacaoPerfilException validacao) {
            // A validation rejection of the deletion is logged here before it reaches the caller.
            logger.error("ERRO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", validacao);
            // Propagated unchanged so the caller can show why the profile may not be deleted.
            throw validacao;
        } catch (Exception e) {
            // Non-validation failures of the deletion are logged once here.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // The caller receives InfraEstruturaException carrying the original as its second
            // constructor argument, and the container treats it as a system exception.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Creates a profile through the delegate. Any identifier assigned by the service is not
     * returned, so the caller learns of it only if the delegate writes it into the passed object.
     */
    public void incluirPerfil(PerfilTO pPerfilTO)
            throws ValidacaoPerfilException {
        // Same two-level handling as alterarPerfil; the two methods differ only in the delegate
        // method they call.
        try {
            // Forwarded unchanged; duplicate or incomplete profiles are detected, if at all, by
            // the service.
            PerfilServicesImplFactory.getInstance().getService()
                    .incluirPerfil(pPerfilTO);
        } catch(ValidacaoPerfilException validacao) {
            // Logs the rejected insertion before rethrowing it.
            logger.error("ERRO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", validacao);
            // The original validation exception reaches the caller with its type and message
            // intact.
            throw validacao;
        } catch (Exception e) {
            // Any other failure during the insertion is logged with the shared message.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // Replaced by the unchecked wrapper, so the insertion's failure surfaces to clients as
            // a system exception.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Has no validation branch and no throws clause, so any Exception from the delegate, whatever
     * its type, reaches the caller only as InfraEstruturaException.
     */
    public List<HistPerfilPermissaoTO>
            recuperarHistoricosPorPermissao(Long pIdePerfil, Long pIdePermissao) {
        // Both ids are Long objects and are passed on without unboxing, so null ids are handed to
        // the service as they are.
        try {
            // The result is held in a local only to return it; nothing is filtered, sorted or
            // copied in this bean.
            List<HistPerfilPermissaoTO> retorno =
                PerfilServicesImplFactory.getInstance().getService()
                        .recuperarHistoricosPorPermissao(pIdePerfil,
                                                         pIdePermissao);
            // Returns exactly what the delegate returned, so a null result stays null and an empty
            // list stays empty.
            return retorno;
        } catch (Exception e) {
            // Query failures are logged with the same message used by the mutating methods.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // Wrapped like the other failures. A caller cannot tell an empty history from a
            // failure by the return value, because a failure always throws instead of returning.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Returns the permissions the delegate finds for the given profile object, passed as received.
     */
    public List<PermissaoTO> recuperarPermissoesPorPapel(PerfilTO pPapel) {
        // The try guards both the factory lookup and the query, as in every method here.
        try {
            // The list comes straight from the delegate; no defaulting to an empty list happens
            // here.
            List<PermissaoTO> retorno =
                PerfilServicesImplFactory.getInstance().getService()
                        .recuperarPermissoesPorPapel(pPapel);
            // Null, empty or populated, the delegate's value is returned unchanged.
            return retorno;
        } catch (Exception e) {
            // Any Exception from the lookup or the query is logged before conversion.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // The method declares no checked exceptions, so this unchecked wrapper is its only
            // failure signal.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Looks up permissions by a screen code. The String is not trimmed or checked, so a null or
     * blank code goes to the service as is.
     */
    public List<PermissaoTO> recuperarPermissoesPorTela(String pCodigoTela) {
        // Guarded delegation identical to recuperarPermissoesPorPapel, differing only in the key
        // passed.
        try {
            // The delegate's list is captured only to be returned on the next step.
            List<PermissaoTO> retorno =
                PerfilServicesImplFactory.getInstance().getService()
                        .recuperarPermissoesPorTela(pCodigoTela);
            // No transformation: the caller sees the same list reference the delegate produced.
            return retorno;
        } catch (Exception e) {
            // Failure during the screen-code query is logged with the shared message.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // Converted to the unchecked wrapper, so the caller receives either a list or this
            // exception, never a partial result.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Forwards a rejection of a pending association request. This is the counterpart of
     * aprovarSolicitacaoPerfilPermissao, with the same argument type and the same handling.
     */
    public void reprovarSolicitacaoPerfilPermissao(
            PerfilPermissaoTO pPerfilPermissao
    ) throws ValidacaoPerfilException {
        // The try covers lookup and call together, keeping the failure routing the same as in
        // approval.
        try {
            // The request object is passed as received; the bean does not check that it is still
            // pending.
            PerfilServicesImplFactory.getInstance()
                    .getService()
                            .reprovarSolicitacaoPerfilPermissao(pPerfilPermissao);
        } catch(ValidacaoPerfilException validacao) {
            // A validation refusal of the rejection is logged before it propagates.
            logger.error("ERRO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", validacao);
            // Rethrown as the same instance so the caller can distinguish an invalid request from
            // a system failure.
            throw validacao;
        } catch (Exception e) {
            // Every other Exception from the rejection path is logged here.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // The wrapper is thrown in place of the original, which travels only as its second
            // constructor argument.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Forwards a request to link a permission to a profile. The request, approve and reject
     * methods all take the same PerfilPermissaoTO, and the bean adds no state between them.
     */
    public void solicitarAssociacaoPerfilPermissao(
            PerfilPermissaoTO pPerfilPermissao
    ) throws ValidacaoPerfilException {
        // Lookup and call are guarded together, as in every business method.
        try {
            // The delegate receives the request unchanged. Any check for duplicates or an already
            // pending request happens there.
            PerfilServicesImplFactory.getInstance()
                    .getService()
                            .solicitarAssociacaoPerfilPermissao(pPerfilPermissao);
        } catch(ValidacaoPerfilException validacao) {
            // A validation refusal of the request is logged before it reaches the caller.
            logger.error("ERRO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", validacao);
            // Propagated unchanged, keeping the checked exception visible to the client.
            throw validacao;
        } catch (Exception e) {
            // Any other Exception while registering the request lands here.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // Converted to the unchecked wrapper, which the EJB container handles as a system
            // exception.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Forwards a request to remove a profile–permission link, the counterpart of
     * solicitarAssociacaoPerfilPermissao, with the same argument type and handling.
     */
    public void solicitarDesassociacaoPerfilPermissao(
            PerfilPermissaoTO pPerfilPermissao
    ) throws ValidacaoPerfilException {
        // Guarded region as in the other mutators; lookup failures take the generic path.
        try {
            // The request object is forwarded without any check of the link it names.
            PerfilServicesImplFactory.getInstance()
                    .getService()
                            .solicitarDesassociacaoPerfilPermissao(pPerfilPermissao);
        } catch(ValidacaoPerfilException validacao) {
            // Logged before it is rethrown, like every validation failure in this bean.
            logger.error("ERRO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", validacao);
            // The same exception instance reaches the caller.
            throw validacao;
        } catch (Exception e) {
            // Any remaining Exception from the removal request is logged here.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // Wrapped and thrown as the unchecked type; nothing is returned on failure.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }

    /**
     * Returns the delegate's Boolean object, not a primitive. A null result is passed through, and
     * a caller that assigns it to a boolean would get a NullPointerException on null.
     */
    public Boolean verificarPapelSeguranca(Long pIdPapel) {
        // Like the other queries, this has only the generic handler, so every failure becomes
        // InfraEstruturaException.
        try {
            // The id is a Long passed without unboxing, so a null id reaches the service
            // unchanged.
            Boolean retorno =
                PerfilServicesImplFactory.getInstance().getService()
                        .verificarPapelSeguranca(pIdPapel);
            // The answer is returned exactly as the delegate produced it: TRUE, FALSE or null.
            return retorno;
        } catch (Exception e) {
            // A failed check is logged with the shared message before conversion.
            logger.error("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
            // The caller receives this exception instead of a Boolean, so a failure is never
            // reported as FALSE.
            throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método " +
            		"solicitarDesassociacaoPerfilPermissao " +
					"aprovarSolicitacaoPerfilPermissao " +
					"reprovarSolicitacaoPerfilPermissao " +
					"associarPerfilPermissao " +
					"desassociarPerfilPermissao " +
					"incluirPerfil " +
					"excluirPerfil " +
					"alterarPerfil " +
					"solicitarAssociacaoPerfilPermissao " +
					"verificarPapelSeguranca " +
					"copiarPapel " +
					"recuperarPermissoesPorTela " +
					"recuperarPermissoesPorPapel " +
					"recuperarHistoricosPorPermissao", e);
        }
    }
}
