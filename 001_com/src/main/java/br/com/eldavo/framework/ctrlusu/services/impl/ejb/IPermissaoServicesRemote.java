/*
 * Declares a remote view whose five methods match those of PermissaoServicesBean, obtained from
 * IPermissaoServicesHome.create. Only the three write methods declare ValidacaoPermissaoException,
 * and the two lookups declare just RemoteException.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPermissaoException;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface IPermissaoServicesRemote extends EJBObject {
    void incluirPermissao(PermissaoTO pPermissaoTO) throws RemoteException,
            ValidacaoPermissaoException;

    void alterarPermissao(PermissaoTO pPermissaoTO) throws RemoteException,
            ValidacaoPermissaoException;

    void excluirPermissao(PermissaoTO pPermissaoTO) throws RemoteException,
            ValidacaoPermissaoException;

    List<PermissaoTO> buscarPermissao(PermissaoTO pPermissaoTO) throws RemoteException;

    PermissaoTO buscarPermissaoPorUK(String pNomePermissao) throws RemoteException;
}
