/*
 * Declares the remote EJB 2.x view of the organization services as an EJBObject, and every method
 * throws RemoteException. Clients get it from IOrganizacaoServicesHome.create and call it with
 * transfer objects from the ctrlusu.to package. The operations that include, change, remove,
 * associate and dissociate declare ValidacaoOrganizacaoException. The request, approval and
 * rejection operations declare only RemoteException, and the mail method adds MailerException.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import br.com.eldavo.framework.ctrlusu.exception.ValidacaoOrganizacaoException;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface IOrganizacaoServicesRemote extends EJBObject {
    void incluirOrganizacao(OrganizacaoTO pOrganizacaoTO) throws RemoteException,
            ValidacaoOrganizacaoException;

    void alterarOrganizacao(OrganizacaoTO pOrganizacaoTO) throws RemoteException,
            ValidacaoOrganizacaoException;

    void excluirOrganizacao(OrganizacaoTO pOrganizacaoTO) throws RemoteException,
            ValidacaoOrganizacaoException;

    /**
     * Overloaded by buscarOrganizacaoPorId(Long[]) further down, which takes several ids and
     * returns a list instead of a single TO.
     */
    OrganizacaoTO buscarOrganizacaoPorId(Long pIdeOrganizacao) throws RemoteException;

    OrganizacaoTO buscarOrganizacaoPorNome(String pNomeUnicoOrganizacao) throws RemoteException;

    List<OrganizacaoTO> recuperarOrgsMantidas(OrganizacaoTO pOrganizacao) throws RemoteException;

    List<OrganizacaoTO> recuperaOrgsAssociadas(String pCodigoUsuario) throws RemoteException;

    OrganizacaoTO recuperaOrgAdministradoraInstancia() throws RemoteException;

    /**
     * Overloaded: this form takes a user code, and the other takes a pTipoOrg string together with
     * an organization id.
     */
    List<OrganizacaoTO> recuperarOrgsAdministradoras(String pCodigoUsuario) throws RemoteException;

    List<OrganizacaoTO> recuperarOrgsAdministradoras(String pTipoOrg, Long pIdOrganizacao) throws RemoteException;

    /**
     * Second form of recuperaOrgsAssociadas, which adds a TipoOrgEnum argument to the user name;
     * this family is spelled recupera, while the administrator lookups use recuperar.
     */
    List<OrganizacaoTO> recuperaOrgsAssociadas(String pNomUsuario,
            TipoOrgEnum pTipoOrganizacao) throws RemoteException;

    List<OrganizacaoTO> buscarOrganizacaoPorId(Long[] pIdeOrg) throws RemoteException;

    void associarOrganizacaoUsuario(OrganizacaoUsuarioTO pOrgUsuario)
            throws RemoteException, ValidacaoOrganizacaoException;

    void desassociarOrganizacaoUsuario(OrganizacaoUsuarioTO pOrgUsuario)
            throws RemoteException, ValidacaoOrganizacaoException;

    void associarOrganizacaoPapel(OrganizacaoPapelTO pOrgPapel) throws RemoteException,
            ValidacaoOrganizacaoException;

    void desassociarOrganizacaoPapel(OrganizacaoPapelTO pOrgPapel) throws RemoteException,
            ValidacaoOrganizacaoException;

    /**
     * The methods from here through solicitarRemocaoOrgPapel declare no validation exception, so
     * RemoteException is the only checked failure a caller can catch from them.
     */
    void solicitarAssociacaoOrgUsuario(OrganizacaoUsuarioTO pOrgUsuario) throws RemoteException;

    void aprovarSolicitacaoOrgUsuario(OrganizacaoUsuarioTO pOrgUsuario) throws RemoteException;

    void reprovarSolicitacaoOrgUsuario(OrganizacaoUsuarioTO pOrgUsuario) throws RemoteException;

    void solicitarRemocaoOrgUsuario(OrganizacaoUsuarioTO pOrgUsuario) throws RemoteException;

    void solicitarAssociacaoOrgPapel(OrganizacaoPapelTO pOrgPapel) throws RemoteException;

    void aprovarSolicitacaoOrgPapel(OrganizacaoPapelTO pOrgPapel) throws RemoteException;

    void reprovarSolicitacaoOrgPapel(OrganizacaoPapelTO pOrgPapel) throws RemoteException;

    void solicitarRemocaoOrgPapel(OrganizacaoPapelTO pOrgPapel) throws RemoteException;

    /**
     * Takes a prepared Mail, a pTipoUsuario string and a list of organization ids; mail failures
     * surface as the checked MailerException.
     */
    void enviarEmailUsuariosAssociados(Mail pMail, String pTipoUsuario, List<Long> lstOrganizacoes) throws MailerException, RemoteException;

	Boolean existemDadosOrganizacao(Long ideOrg) throws RemoteException;
	
	List<String> obtemTabelasDadosOrganizacao(Long ideOrg) throws RemoteException;
}
