/*
 * Declares the organization service contract. It covers creating, changing and removing
 * OrganizacaoTO records and managing OrganizacaoPapelTO and OrganizacaoUsuarioTO links, either
 * directly or through request, approve and reject steps. It also covers lookups by id, name, login
 * and domain, and mailing the users linked to given organizations.
 */
package br.com.eldavo.framework.ctrlusu.services;

import br.com.eldavo.framework.ctrlusu.exception.ValidacaoOrganizacaoException;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;

import java.util.List;

public interface IOrganizacaoServices {

	/**
	 * Direct association and removal declare ValidacaoOrganizacaoException, while the solicitar,
	 * aprovar and reprovar steps declare no checked exception.
	 */
	public abstract void associarOrganizacaoPapel(OrganizacaoPapelTO organizacaoPapel) throws ValidacaoOrganizacaoException;

	public abstract void solicitarAssociacaoOrgPapel(OrganizacaoPapelTO organizacaoPapel);

	public abstract void solicitarRemocaoOrgPapel(OrganizacaoPapelTO organizacaoPapel);

	public abstract void aprovarSolicitacaoOrgPapel(OrganizacaoPapelTO organizacaoPapel);

	public abstract void reprovarSolicitacaoOrgPapel(OrganizacaoPapelTO organizacaoPapel);

	public abstract void desassociarOrganizacaoPapel(OrganizacaoPapelTO organizacaoPapel) throws ValidacaoOrganizacaoException;

	public abstract void associarOrganizacaoUsuario(OrganizacaoUsuarioTO organizacaoUsuario) throws ValidacaoOrganizacaoException;
	
	/**
	 * Takes the mail, a login and a list of organization ids, and declares MailerException.
	 */
	public abstract void enviarEmailUsuariosAssociados(Mail mail, String pCodLogin, List<Long> pOrganizacoes) throws MailerException;

	public abstract void solicitarAssociacaoOrgUsuario(OrganizacaoUsuarioTO organizacaoUsuario);

	public abstract void solicitarRemocaoOrgUsuario(OrganizacaoUsuarioTO organizacaoUsuario);

	public abstract void aprovarSolicitacaoOrgUsuario(OrganizacaoUsuarioTO organizacaoUsuario);

	public abstract void reprovarSolicitacaoOrgUsuario(OrganizacaoUsuarioTO organizacaoUsuario);

	public abstract void desassociarOrganizacaoUsuario(OrganizacaoUsuarioTO organizacaoUsuario) throws ValidacaoOrganizacaoException;

	/**
	 * Include, change and delete all declare ValidacaoOrganizacaoException.
	 */
	public abstract void incluirOrganizacao(OrganizacaoTO organizacao) throws ValidacaoOrganizacaoException;

	public abstract void alterarOrganizacao(OrganizacaoTO organizacao) throws ValidacaoOrganizacaoException;

	public abstract void excluirOrganizacao(OrganizacaoTO organizacao) throws ValidacaoOrganizacaoException;

	/**
	 * This method is overloaded: a single id returns one OrganizacaoTO, and an array of ids
	 * returns a list.
	 */
	public abstract OrganizacaoTO buscarOrganizacaoPorId(Long codOrganizacao);
	
	public abstract List<OrganizacaoTO> buscarOrganizacaoPorId(Long[] codOrgs);
	
	
	public abstract OrganizacaoTO buscarOrganizacaoPorNome(String nomOrganizacao);
	
	public abstract List<OrganizacaoTO> recuperaOrgsAssociadas(String pCodLogin);

	/**
	 * This overload adds a TipoOrgEnum argument to the login.
	 */
	public abstract List<OrganizacaoTO> recuperaOrgsAssociadas(String pCodLogin, 
								                               TipoOrgEnum pTipo);

	public abstract OrganizacaoTO recuperaOrgAdministradoraInstancia();

	public abstract List<OrganizacaoTO> recuperarOrgsAdministradoras(String pCodLogin);

	/**
	 * This overload adds a domain code to the login.
	 */
	public abstract List<OrganizacaoTO> recuperarOrgsAdministradoras(String pCodLogin, 
							                                         Long pCodDominio);

	public abstract List<OrganizacaoTO> recuperarOrgsMantidas(OrganizacaoTO pOrganizacao);

	/**
	 * Returns a boxed Boolean for a single organization code.
	 */
	public abstract Boolean existemDadosOrganizacao(Long pCodOrganizacao);

}
