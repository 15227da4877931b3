/*
 * Declares the remote EJB 2.x view of the user services, obtained from
 * IUsuarioServicesHome.create, with RemoteException on every method. Lookups, locking and the
 * administrator checks address a user by a code string. Writes take UsuarioTO or
 * UsuarioPerfilDominioTO and declare ValidacaoUsuarioException.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaBloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioJaDesbloqueadoException;
import br.com.eldavo.framework.ctrlusu.exception.UsuarioNaoExisteException;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoUsuarioException;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface IUsuarioServicesRemote extends EJBObject {
    void incluirUsuario(UsuarioTO paramUsuario) throws RemoteException,
            ValidacaoUsuarioException;

    void alterarUsuario(UsuarioTO paramUsuario) throws RemoteException,
            ValidacaoUsuarioException;

    UsuarioTO buscarUsuarioPorCodigo(String paramCodUsuario) throws RemoteException;

    List<UsuarioTO> buscarTodosUsuarios() throws RemoteException;

    List<PermissaoTO> buscarPermissoesPorUsuario(String paramCodUsuario) throws RemoteException;

    /**
     * Same lookup as buscarPermissoesPorUsuario, but with a nomDominio string as a second
     * argument.
     */
    List<PermissaoTO> buscarPermissoesPorUsuarioEDominio(String paramCodUsuario,
            String nomDominio) throws RemoteException;

    List<AlertaOrganizacoes> buscarAlertasUsuario(String pCodUsuario) throws RemoteException;

    /**
     * Locking and unlocking each take the user code plus a paramAlerta string. Each reports
     * failures through two checked exceptions, and UsuarioNaoExisteException is common to both
     * methods.
     */
    void bloquearUsuario(String paramCodUsuario, String paramAlerta) throws RemoteException,
            UsuarioJaBloqueadoException, UsuarioNaoExisteException;

    void desbloquearUsuario(String paramCodUsuario, String paramAlerta)
            throws RemoteException, UsuarioNaoExisteException, UsuarioJaDesbloqueadoException;

    void associarUsuarioPapel(UsuarioPerfilDominioTO paramUsuarioPerfilDominio)
            throws RemoteException, ValidacaoUsuarioException;

    void desassociarUsuarioPapel(UsuarioPerfilDominioTO paramUsuarioPerfilDominio)
            throws RemoteException, ValidacaoUsuarioException;

    void solicitarAssociacaoPapel(UsuarioPerfilDominioTO paramUsuarioPerfilDominio)
            throws RemoteException, ValidacaoUsuarioException;

    void aprovarSolicitacaoUsuarioPapel(UsuarioPerfilDominioTO paramUsuarioPerfilDominio)
            throws RemoteException, ValidacaoUsuarioException;

    void reprovarSolicitacaoUsuarioPapel(UsuarioPerfilDominioTO paramUsuarioPerfilDominio)
            throws RemoteException, ValidacaoUsuarioException;

    void solicitarRemocaoPapel(UsuarioPerfilDominioTO paramUsuarioPerfilDominio)
            throws RemoteException, ValidacaoUsuarioException;

    /**
     * Boolean check taking an organization id and a user code; verificarUsuarioAdmInstancia at the
     * end takes only the user code.
     */
    Boolean validarAdmOrganizacao(Long ideOrg, String codUsuario) throws RemoteException;

    /**
     * Takes a list of organization ids in one call and returns a list of UsuarioTO.
     */
    List<UsuarioTO> buscarUsuariosPorOrganizacao(List<Long> lstOrganizacoes)
            throws RemoteException;

    void excluirUsuarioPapelDominio(UsuarioPerfilDominioTO usuarioPerfilDominio)
            throws RemoteException, ValidacaoUsuarioException;

    Boolean verificarUsuarioAdmInstancia(String codUsuario) throws RemoteException;
}
