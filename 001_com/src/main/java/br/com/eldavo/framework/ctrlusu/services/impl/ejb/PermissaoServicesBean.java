/*
 * Session bean class whose five business methods share names and parameters with
 * IPermissaoServicesRemote and delegate to the service that PermissaoServicesImplFactory returns.
 * The bean does not implement the remote interface itself; in EJB 2.x the container routes remote
 * calls to bean methods with matching signatures. Each call fetches the service afresh through the
 * factory singleton, and the bean keeps no state of its own. ValidacaoPermissaoException is logged
 * and rethrown as is, and any other exception is logged and wrapped in InfraEstruturaException.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPermissaoException;
import br.com.eldavo.framework.ctrlusu.services.PermissaoServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class PermissaoServicesBean implements SessionBean {
    /**
     * The only field, and static, so the bean instance itself carries nothing between calls.
     */
    private static Logger logger = Logger.getLogger(PermissaoServicesBean.class,
            "# - CTRL_USU - #");

    public void alterarPermissao(PermissaoTO pPermissaoTO) throws ValidacaoPermissaoException {
        try {
            PermissaoServicesImplFactory.getInstance().getService().alterarPermissao(pPermissaoTO);
        } catch (ValidacaoPermissaoException e) {
            logger.error("ERRO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
            // Rethrown unchanged after logging, so the client still receives the checked
            // validation exception it can handle.
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
            // No throws clause names InfraEstruturaException, so it is unchecked. The EJB 2.x
            // container treats such an exception as a system exception rather than passing it to
            // the client as is.
            throw new InfraEstruturaException(
                    "ERRO NÃO ESPERADO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
        }
    }

    public List<PermissaoTO> buscarPermissao(PermissaoTO pPermissaoTO) {
        // Lookups have no validation exception, so every failure in the service goes down the
        // InfraEstruturaException path, and this null start value is never returned on failure.
        List<PermissaoTO> retorno = null;
        try {
            retorno = PermissaoServicesImplFactory.getInstance().getService().buscarPermissao(pPermissaoTO);
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
            throw new InfraEstruturaException(
                    "ERRO NÃO ESPERADO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
        }
        return retorno;
    }

    public PermissaoTO buscarPermissaoPorUK(String pNomePermissao) {
        PermissaoTO retorno = null;
        try {
            retorno = PermissaoServicesImplFactory.getInstance().getService().buscarPermissaoPorUK(pNomePermissao);
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
            throw new InfraEstruturaException(
                    "ERRO NÃO ESPERADO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
        }
        return retorno;
    }

    /**
     * The lifecycle callbacks are empty because the bean holds no per-instance resources to open,
     * release or restore.
     */
    public void ejbActivate() throws EJBException, RemoteException {
    }

    public void ejbCreate() throws CreateException {
    }

    public void ejbPassivate() throws EJBException, RemoteException {
    }

    public void ejbRemove() throws EJBException, RemoteException {
    }

    public void excluirPermissao(PermissaoTO pPermissaoTO) throws ValidacaoPermissaoException {
        try {
            PermissaoServicesImplFactory.getInstance().getService().excluirPermissao(pPermissaoTO);
        } catch (ValidacaoPermissaoException e) {
            logger.error("ERRO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
            throw new InfraEstruturaException(
                    "ERRO NÃO ESPERADO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
        }
    }

    public void incluirPermissao(PermissaoTO pPermissaoTO) throws ValidacaoPermissaoException {
        try {
            PermissaoServicesImplFactory.getInstance().getService().incluirPermissao(pPermissaoTO);
        } catch (ValidacaoPermissaoException e) {
            logger.error("ERRO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
            throw e;
        } catch (Exception e) {
            logger.error("ERRO NÃO ESPERADO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
            throw new InfraEstruturaException(
                    "ERRO NÃO ESPERADO ao executar o método incluirPermissao alterarPermissao excluirPermissao buscarPermissao buscarPermissaoPorUK", e);
        }
    }

    /**
     * The container's SessionContext is not kept, and no method here uses it.
     */
    public void setSessionContext(SessionContext arg0) throws EJBException, RemoteException {
    }
}
