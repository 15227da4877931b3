/*
 * Declares the remote EJB 2.x view of the perfil services, obtained from
 * IPerfilServicesHome.create, with RemoteException on every method. Unlike the organization
 * interface, the request, approval and rejection methods here also declare the checked
 * ValidacaoPerfilException.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPerfilException;
import br.com.eldavo.framework.ctrlusu.to.HistPerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface IPerfilServicesRemote extends EJBObject {
    /**
     * Permissions are looked up either by a pNomeTela string here or by a whole PerfilTO in the
     * next method.
     */
    List<PermissaoTO> recuperarPermissoesPorTela(String pNomeTela) throws RemoteException;

    List<PermissaoTO> recuperarPermissoesPorPapel(PerfilTO pPerfil) throws RemoteException;

    void incluirPerfil(PerfilTO pPerfil) throws RemoteException, ValidacaoPerfilException;

    void alterarPerfil(PerfilTO pPerfil) throws RemoteException, ValidacaoPerfilException;

    void excluirPerfil(PerfilTO pPerfil) throws RemoteException, ValidacaoPerfilException;

    void associarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao) throws RemoteException,
            ValidacaoPerfilException;

    void desassociarPerfilPermissao(PerfilPermissaoTO pPerfilPermissao) throws RemoteException,
            ValidacaoPerfilException;

    void solicitarAssociacaoPerfilPermissao(PerfilPermissaoTO pPerfilPermissao) throws RemoteException,
            ValidacaoPerfilException;

    void solicitarDesassociacaoPerfilPermissao(PerfilPermissaoTO pPerfilPermissao) throws RemoteException,
            ValidacaoPerfilException;

    void aprovarSolicitacaoPerfilPermissao(PerfilPermissaoTO pPerfilPermissao) throws RemoteException,
            ValidacaoPerfilException;

    void reprovarSolicitacaoPerfilPermissao(PerfilPermissaoTO pPerfilPermissao) throws RemoteException,
            ValidacaoPerfilException;

    Boolean verificarPapelSeguranca(Long pIdePermissao) throws RemoteException;

    /**
     * Takes both a perfil id and a permission id and returns the HistPerfilPermissaoTO entries for
     * that pair.
     */
    List<HistPerfilPermissaoTO> recuperarHistoricosPorPermissao(Long pIdePerfil, Long pIdePermissao) throws RemoteException;

	/**
	 * The origin is given by papel name, organization id and pNomDominioOrigem, and the
	 * destination by papel name, organization id and pCodDominioDestino, so the two domain
	 * arguments are named nom and cod respectively.
	 */
	void copiarPapel(String pNomePapelOrigem, Long pIdeOrgOrigem, String pNomDominioOrigem, String pNomePapelDestino, Long pIdeOrgDestino, String pCodDominioDestino) throws RemoteException, ValidacaoPerfilException;
}
