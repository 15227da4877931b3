/*
 * Runs organisation management behind an EJB session bean. On each call a business method obtains
 * the current service from the factory inside a try block and returns the service's result, or
 * nothing, exactly as received. Two reads, the maintained-organisation lookup and the data-table
 * lookup, go around the service: they call the organisation DAO from DAOFactory and have no error
 * handling of their own. The bean keeps no instance fields, so no call depends on an earlier one
 * and the lifecycle callbacks have nothing to set up or tear down. The only state shared between
 * calls and instances is the static logger.
 */
package br.com.eldavo.framework.ctrlusu.services.impl.ejb;

import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoDAO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoOrganizacaoException;
import br.com.eldavo.framework.ctrlusu.services.OrganizacaoServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.mailer.bean.Mail;
import br.com.eldavo.framework.mailer.exception.MailerException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session bean that fronts the organisation services. Every business method except
 * recuperarOrgsMantidas and obtemTabelasDadosOrganizacao gets the service from OrganizacaoServicesImplFactory on each call and
 * passes its arguments through unchanged. This class therefore holds no business rules; what it
 * adds is the error contract. For methods that declare ValidacaoOrganizacaoException, that
 * exception is logged and rethrown as is. Any other exception is logged and rethrown wrapped in
 * InfraEstruturaException. InfraEstruturaException is in no throws clause, so it has to be
 * unchecked. Under EJB rules an unchecked exception leaving a bean method is a system exception:
 * the container rolls back any container-managed transaction and discards the instance.
 */
public class OrganizacaoServicesBean implements SessionBean
{
   /**
    * Instancia única do objeto de LOG
    */
   private static Logger logger = Logger.getLogger(OrganizacaoServicesBean.class, "# - CTRL_USU - #");


   /**
    * Passes the organisation TO to the service's update. The TO is not read or checked here, so
    * null or partly filled values reach the service just as the caller built them.
    */
   public void alterarOrganizacao(OrganizacaoTO pOrganizacao) throws ValidacaoOrganizacaoException
   {
      // The factory lookup is inside the try too. If getInstance or getService fails, that failure
      // is logged and wrapped the same way as a failure inside the update itself.
      try
      {
         OrganizacaoServicesImplFactory.getInstance().getService().alterarOrganizacao(pOrganizacao);
      }
      catch (ValidacaoOrganizacaoException e)
      {
         // Nearly every method here logs this same list of operation names, so the message does
         // not identify the method that failed. Use the stack trace of e in the log to find which
         // call it was.
         logger.error("ERRO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // Rethrowing the same object keeps its type and stack trace, so the caller can still
         // catch the validation failure. This clause has to stay above the general one: Java
         // rejects a catch for a subclass placed after a catch for its superclass.
         throw e;
      }
      catch (Exception e)
      {
         // Catches every other Exception, checked or unchecked. That includes an
         // InfraEstruturaException raised inside the service, which therefore reaches the caller
         // wrapped inside a second one. An Error is not an Exception, so it passes through without
         // being logged here.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // Example: a NullPointerException inside the service's update is logged once above. It
         // then reaches the caller as an InfraEstruturaException built with that
         // NullPointerException as its second argument.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Declares no checked exception, so there is only one catch. Whatever the service's approval of
    * the organisation-role request throws reaches the caller as InfraEstruturaException.
    */
   public void aprovarSolicitacaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO)
   {
      try
      {
         // Returns nothing, so the caller learns of success only because no exception was thrown.
         OrganizacaoServicesImplFactory.getInstance().getService().aprovarSolicitacaoOrgPapel(pOrganizacaoPapelTO);
      }
      catch (Exception e)
      {
         // Logging happens before the throw, so the failure is recorded here even if a caller
         // further up swallows the exception.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // InfraEstruturaException is unchecked, which is what lets a checked failure from the
         // service leave a method that has no throws clause.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Same shape as the role approval but takes an organisation-user TO; the two differ only in
    * which service operation they call.
    */
   public void aprovarSolicitacaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO)
   {
      try
      {
         // The TO goes to the service exactly as passed in; this bean neither validates it nor
         // makes a copy.
         OrganizacaoServicesImplFactory.getInstance().getService().aprovarSolicitacaoOrgUsuario(pOrganizacaoUsuarioTO);
      }
      catch (Exception e)
      {
         // Any failure, including one while obtaining the service from the factory, is logged with
         // the shared message text.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // Whatever the failure's type, the caller sees InfraEstruturaException, with the original
         // failure passed as the second argument.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Links a role to an organisation through the service. It is one of the operations that keeps
    * validation failures apart from infrastructure failures.
    */
   public void associarOrganizacaoPapel(OrganizacaoPapelTO pOrganizacaoPapel) throws ValidacaoOrganizacaoException 
   {
      // Both catches below belong to this single try, so each failure is handled by exactly one of
      // them, chosen by its runtime type.
      try 
      {
         // A ValidacaoOrganizacaoException from this call goes to the first catch; any other
         // Exception goes to the second.
         OrganizacaoServicesImplFactory.getInstance().getService().associarOrganizacaoPapel(pOrganizacaoPapel);
      } 
      catch (ValidacaoOrganizacaoException e) 
      {
         // A validation failure is logged here as well as being returned to the caller, so it
         // appears in the log even though it is not treated as a system fault.
         logger.error("ERRO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         
         // Passed up unwrapped, so a client can tell a rule violation from a system fault by the
         // type it catches.
         throw e;
      } 
      catch (Exception e) 
      {
         // Reached only by failures that are not ValidacaoOrganizacaoException, because the catch
         // above has already taken those.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         
         // After this throw the client no longer sees the original exception type directly, only
         // as the argument given to the wrapper.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }

   }

   /**
    * User counterpart of the role association, with the same two-level error handling: a
    * validation failure passes through, everything else is wrapped.
    */
   public void associarOrganizacaoUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuario) throws ValidacaoOrganizacaoException 
   {
      try 
      {
         // The organisation-user TO is forwarded as received; whether the same user and
         // organisation may be linked twice is left to the service.
         OrganizacaoServicesImplFactory.getInstance().getService().associarOrganizacaoUsuario(pOrganizacaoUsuario);
      } 
      catch (ValidacaoOrganizacaoException e) 
      {
         // Same shared message text as the other methods; the exception type and stack trace are
         // what tell this failure apart in the log.
         logger.error("ERRO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         
         // Rethrown as is, which the throws clause of this method allows.
         throw e;
      } 
      catch (Exception e) 
      {
         // Any other Exception from the factory or the service ends up here.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         
         // The caller receives InfraEstruturaException instead of the checked or unchecked
         // exception that actually occurred.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Looks up one organisation by its code through the service. The result is returned without a
    * null check, so whatever the service gives for an unknown code is what the caller gets.
    */
   public OrganizacaoTO buscarOrganizacaoPorId(Long pCodDominio)
   {
      try
      {
         // Keeping the result in a local before returning changes nothing. Because the return is
         // inside the try, the catch runs only when the lookup throws.
         OrganizacaoTO retorno = OrganizacaoServicesImplFactory.getInstance().getService().buscarOrganizacaoPorId(pCodDominio);
         return retorno;
      }
      catch (Exception e)
      {
         // A lookup declares no checked exception, so every failure, whatever its type, leaves as
         // InfraEstruturaException.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The wrapper is built with e as its second argument, the same as in the other
         // service-backed methods.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Lookup by name instead of by code. The string is passed on without trimming or a null check,
    * so case, surrounding spaces and null are left to the service.
    */
   public OrganizacaoTO buscarOrganizacaoPorNome(String pNomDominio)
   {
      try
      {
         // One service call per request; the bean caches nothing, so two calls with the same name
         // reach the service twice.
         OrganizacaoTO retorno = OrganizacaoServicesImplFactory.getInstance().getService().buscarOrganizacaoPorNome(pNomDominio);
         return retorno;
      }
      catch (Exception e)
      {
         // A failure for an absent or malformed name is logged with the same text as every other
         // failure.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Removes a role's link to an organisation. Like the association methods, it keeps validation
    * failures separate from other failures.
    */
   public void desassociarOrganizacaoPapel(OrganizacaoPapelTO pOrganizacaoPapel) throws ValidacaoOrganizacaoException
   {
      try
      {
         // Whether removing a link that does not exist is an error or has no effect is decided by
         // the service; this bean only forwards the call.
         OrganizacaoServicesImplFactory.getInstance().getService().desassociarOrganizacaoPapel(pOrganizacaoPapel);
      }
      catch (ValidacaoOrganizacaoException e)
      {
         logger.error("ERRO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // A ValidacaoOrganizacaoException reaches the caller unchanged, so a client can react to
         // a refused removal differently from a system fault.
         throw e;
      }
      catch (Exception e)
      {
         // Every other Exception, including one from the factory lookup, takes this path.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // Wrapped in the unchecked InfraEstruturaException so it can leave a method whose throws
         // clause lists only the validation exception.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }

   }

   /**
    * User counterpart of the role removal, with the same split between validation failures and
    * everything else.
    */
   public void desassociarOrganizacaoUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuario) throws ValidacaoOrganizacaoException
   {
      try
      {
         // The organisation-user TO is forwarded unchanged and nothing is returned.
         OrganizacaoServicesImplFactory.getInstance().getService().desassociarOrganizacaoUsuario(pOrganizacaoUsuario);
      }
      catch (ValidacaoOrganizacaoException e)
      {
         // Validation failures are logged at error level, the same as unexpected failures; only
         // the message prefix differs.
         logger.error("ERRO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // Rethrown as the same object, so its message and stack trace reach the caller untouched.
         throw e;
      }
      catch (Exception e)
      {
         // Handles whatever the service throws that is not a validation failure.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The caller gets InfraEstruturaException, built with the original failure as its second
         // argument.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Empty because the bean has no instance fields to restore when the container activates an
    * instance.
    */
   public void ejbActivate() throws EJBException, RemoteException
   {
      // NADA
   }

   /**
    * Nothing to set up: the service is fetched from the factory on every call instead of being
    * kept in a field created here.
    */
   public void ejbCreate() throws CreateException
   {
      // NADA     
   }

   /**
    * Empty: with no instance fields there is nothing to release or prepare before the container
    * passivates an instance.
    */
   public void ejbPassivate() throws EJBException, RemoteException
   {
      // NADA
   }

   /**
    * Empty, since the bean holds no resources between calls; the service and DAO references it
    * uses are local to each method.
    */
   public void ejbRemove() throws EJBException, RemoteException
   {
      // NADA     
   }

   /**
    * Passes the mail, the sender's user code and the list of organisation codes to the service.
    * A MailerException from the service is logged and rethrown as is; any other Exception is
    * logged and rethrown wrapped in InfraEstruturaException.
    */
   public void enviarEmailUsuariosAssociados(Mail pEmail, String pCodigoUsuarioRemetente, List<Long> pCodigoOrgs) throws MailerException
   {
      // Unlike the organisation methods, the checked exception kept apart here is MailerException,
      // not the validation exception, matching this method's throws clause.
      try
      {
         // The list of organisation codes is passed by reference without being copied or checked,
         // so an empty or null list is handled by the service.
         OrganizacaoServicesImplFactory.getInstance().getService().enviarEmailUsuariosAssociados(pEmail, pCodigoUsuarioRemetente, pCodigoOrgs);
      }
      catch (MailerException e)
      {
         // This message names the method, unlike the general catch below, which uses the shared
         // text.
         logger.error("ERRO ao executar o método enviarEmailUsuariosAssociados ", e);
         // Rethrown unchanged, so a caller can catch MailerException and treat a mail failure
         // apart from other faults.
         throw e;
      }
      catch (Exception e)
      {
         // Any failure other than MailerException, including one while obtaining the service, is
         // logged here with the shared message text.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The wrapper keeps the original failure as its cause, so it can be found by walking
         // getCause().
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Deletes an organisation through the service. A ValidacaoOrganizacaoException raised to refuse
    * the deletion reaches the caller unchanged.
    */
   public void excluirOrganizacao(OrganizacaoTO pOrganizacao) throws ValidacaoOrganizacaoException
   {
      // The factory lookup and the deletion share this one try, so a failure in either is handled
      // below.
      try
      {
         // The whole TO is forwarded, not just its code; which of its fields the deletion uses is
         // up to the service.
         OrganizacaoServicesImplFactory.getInstance().getService().excluirOrganizacao(pOrganizacao);
      }
      catch (ValidacaoOrganizacaoException e)
      {
         // Logged at error level even though it is a validation outcome, so a refused deletion
         // leaves a trace in the log.
         logger.error("ERRO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // Passing the same exception up keeps the refusal's message available to the client.
         throw e;
      }
      catch (Exception e)
      {
         // Reached only by failures that are not ValidacaoOrganizacaoException.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The caller sees InfraEstruturaException in place of the original type.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Creates an organisation through the service. The parameter is final, which only stops this
    * method from reassigning it; the service can still change the TO's fields.
    */
   public void incluirOrganizacao(final OrganizacaoTO pOrganizacaoTO) throws ValidacaoOrganizacaoException
   {
      // As in the other write methods, obtaining the service and calling it share this try.
      try
      {
         // Nothing is returned, so any value the service sets during creation is visible to the
         // caller only through this TO object, if the service writes it there.
         OrganizacaoServicesImplFactory.getInstance().getService().incluirOrganizacao(pOrganizacaoTO);
      }
      catch (ValidacaoOrganizacaoException e)
      {
         // A refused creation is logged before being passed back to the caller.
         logger.error("ERRO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         
         // Rethrown as is, keeping the validation detail for the client.
         throw e;
      }
      catch (Exception e)
      {
         // Any other Exception takes this path, including an InfraEstruturaException raised inside
         // the service.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The wrapper carries the original failure as its second argument.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }

   }

   /**
    * Takes no arguments and returns the single organisation the service reports. There is no
    * caching here, so every call reaches the service again.
    */
   public OrganizacaoTO recuperaOrgAdministradoraInstancia()
   {
      try
      {
         // Returned as received; no null check is made here.
         OrganizacaoTO retorno = OrganizacaoServicesImplFactory.getInstance().getService().recuperaOrgAdministradoraInstancia();
         return retorno;
      }
      catch (Exception e)
      {
         // There is no checked exception to keep apart, so one catch handles every failure.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // A failure to find or read that organisation leaves as InfraEstruturaException.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * The list the service returns is handed back directly, not copied; recuperarOrgsMantidas, by
    * contrast, builds a new ArrayList.
    */
   public List<OrganizacaoTO> recuperaOrgsAssociadas(String pUsuCodigo)
   {
      try
      {
         // The user code is passed on without being checked, so a null or unknown code is handled
         // by the service.
         List<OrganizacaoTO> retorno = OrganizacaoServicesImplFactory.getInstance().getService().recuperaOrgsAssociadas(pUsuCodigo);
         return retorno;
      }
      catch (Exception e)
      {
         // Shared message text; the stack trace of e shows that this lookup was the one that
         // failed.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The caller gets InfraEstruturaException whatever the underlying failure was.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * One-argument form of the overload below. Each form calls the service method with the same
    * parameter list it received.
    */
   public List<OrganizacaoTO> recuperarOrgsAdministradoras(String pUsuCodigo)
   {
      try
      {
         // No filtering or sorting is done here; the list is exactly as the service built it.
         List<OrganizacaoTO> retorno = OrganizacaoServicesImplFactory.getInstance().getService().recuperarOrgsAdministradoras(pUsuCodigo);
         return retorno;
      }
      catch (Exception e)
      {
         // Any failure, from the factory or from the service, ends up here.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The caller gets InfraEstruturaException in place of the original failure.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Adds a role id to the lookup. A null in either argument is passed on as null, and what that
    * means is decided by the service.
    */
   public List<OrganizacaoTO> recuperarOrgsAdministradoras(String pUsuCodigo, Long pIdlePapel)
   {
      try
      {
         // The two arguments keep their order when forwarded; swapping them would still compile
         // only if the types matched, which they do not, so the compiler guards this call.
         List<OrganizacaoTO> retorno = OrganizacaoServicesImplFactory.getInstance().getService().recuperarOrgsAdministradoras(
            pUsuCodigo, pIdlePapel);
         return retorno;
      }
      catch (Exception e)
      {
         // Same logging and wrapping as the one-argument form.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The caller sees InfraEstruturaException in place of the original failure.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Recupera as organizações cujo mantenedor é a organização informada.
    */
   public List<OrganizacaoTO> recuperarOrgsMantidas(OrganizacaoTO pOrganizacaoTO)
   {
      // Outside any try, so a failure in DAOFactory or the DAO reaches the caller neither logged
      // nor wrapped, unlike in the service-backed methods.
      IOrganizacaoDAO orgDao = DAOFactory.getDAO(IOrganizacaoDAO.class);
      // A new list owned by the caller. Changes to it do not affect the list the DAO returned,
      // although the TOs inside are the same objects.
      List<OrganizacaoTO> retorno = new ArrayList<OrganizacaoTO>();
      // A probe TO for findByExample; the maintainer code is the only field this method sets on
      // it.
      OrganizacaoTO orgAdm = new OrganizacaoTO();
      // Copies the given organisation's code into the probe's maintainer code. Example: for an
      // organisation with code 7 the probe carries 7 as maintainer code. A null argument throws
      // NullPointerException here.
      orgAdm.setCodDominioMantenedor(pOrganizacaoTO.getCodDominio());
      // ArrayList.addAll throws NullPointerException if findByExample returns null; an empty
      // result gives an empty list.
      retorno.addAll(orgDao.findByExample(orgAdm));
      return retorno;
   }

   /**
    * Array overload of the lookup by code. It returns the service's list unchanged and, unlike the
    * single-code overload, its messages name this method.
    */
   public List<OrganizacaoTO> buscarOrganizacaoPorId(Long[] pIdeOrg)
   {
      try
      {
         // Returned straight from inside the try, so the catch runs only when the factory or the
         // service throws.
         return OrganizacaoServicesImplFactory.getInstance().getService().buscarOrganizacaoPorId(pIdeOrg);
      }
      catch (Exception e)
      {
         // Logged with the method's own name, so this message does identify the failing call.
         logger.error("ERRO NÃO ESPERADO ao executar o método buscarOrganizacaoPorId ", e);
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método buscarOrganizacaoPorId", e);
      }
   }

   /**
    * Overload that adds an organisation type. The name argument is forwarded in the same position
    * as the user code of the one-argument form.
    */
   public List<OrganizacaoTO> recuperaOrgsAssociadas(String pNomUsuario, TipoOrgEnum pTipoOrganizacao)
   {
      try
      {
         // Both arguments go to the service unchanged and its list is returned without a copy.
         return OrganizacaoServicesImplFactory.getInstance().getService().recuperaOrgsAssociadas(pNomUsuario, pTipoOrganizacao);
      }
      catch (Exception e)
      {
         // Any failure, including a null type the service does not accept, is logged and wrapped
         // here.
         logger.error("ERRO NÃO ESPERADO ao executar o método recuperaOrgsAssociadas ", e);
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método recuperaOrgsAssociadas", e);
      }
   }

   /**
    * Returns the boxed Boolean exactly as the service gives it. A null would pass through and fail
    * only where a caller unboxes it.
    */
   public Boolean existemDadosOrganizacao(Long pIdeOrg)
   {
      try
      {
         // The organisation id is forwarded unchecked.
         return OrganizacaoServicesImplFactory.getInstance().getService().existemDadosOrganizacao(pIdeOrg);
      }
      catch (Exception e)
      {
         // Failures are logged with this method's name rather than the shared list.
         logger.error("ERRO NÃO ESPERADO ao executar o método existemDadosOrganizacao ", e);
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método existemDadosOrganizacao", e);
      }
   }

   /**
    * Goes to the DAO directly, like recuperarOrgsMantidas: the service has no such operation.
    */
   public List<String> obtemTabelasDadosOrganizacao(Long pIdeOrg)
   {
      // No try here, so a DAO failure is neither logged nor wrapped by this bean.
      IOrganizacaoDAO orgDao = DAOFactory.getDAO(IOrganizacaoDAO.class);
      // The DAO's list is returned directly, without being copied.
      return orgDao.obtemTabelasDadosOrganizacao(pIdeOrg);
   }

   /**
    * Rejects an organisation-role request through the service. It declares no checked exception,
    * so every failure leaves as InfraEstruturaException.
    */
   public void reprovarSolicitacaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO)
   {
      try
      {
         // The request TO is forwarded as received and nothing is returned.
         OrganizacaoServicesImplFactory.getInstance().getService().reprovarSolicitacaoOrgPapel(pOrganizacaoPapelTO);
      }
      catch (Exception e)
      {
         // Shared message text; the stack trace of e shows that the rejection was the failing
         // call.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // Even a failure the service reports with a checked exception reaches the caller as the
         // unchecked wrapper.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }

   }

   /**
    * User counterpart of the role rejection, with the same single catch.
    */
   public void reprovarSolicitacaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO)
   {
      try
      {
         // The organisation-user TO is passed on unchanged.
         OrganizacaoServicesImplFactory.getInstance().getService().reprovarSolicitacaoOrgUsuario(pOrganizacaoUsuarioTO);
      }
      catch (Exception e)
      {
         // Any failure from the factory or the service is logged here.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The caller receives InfraEstruturaException with the original failure as its second
         // argument.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }

   }

   /**
    * The context is not stored, so no method here can call setRollbackOnly or read the caller's
    * identity. Rollback can come only from the container's handling of the exception that leaves a
    * method.
    */
   public void setSessionContext(SessionContext arg0) throws EJBException, RemoteException
   {
      // NADA

   }

   /**
    * Forwards the request to associate a role. Unlike associarOrganizacaoPapel it has no
    * validation catch, so every failure is wrapped.
    */
   public void solicitarAssociacaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO)
   {
      try
      {
         // The TO goes to the service unchanged.
         OrganizacaoServicesImplFactory.getInstance().getService().solicitarAssociacaoOrgPapel(pOrganizacaoPapelTO);
      }
      catch (Exception e)
      {
         // Any failure, including one while obtaining the service, takes this path.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The caller sees InfraEstruturaException in place of the original failure.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }

   }

   /**
    * User counterpart of the role association request, with the same single catch.
    */
   public void solicitarAssociacaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO)
   {
      try
      {
         // Forwarded as received; nothing is returned.
         OrganizacaoServicesImplFactory.getInstance().getService().solicitarAssociacaoOrgUsuario(pOrganizacaoUsuarioTO);
      }
      catch (Exception e)
      {
         // Logged with the shared message text before being wrapped.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The wrapper carries the original failure as its second argument.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }
   }

   /**
    * Forwards the request to remove a role's link. All failures are wrapped, as with the other
    * request operations.
    */
   public void solicitarRemocaoOrgPapel(OrganizacaoPapelTO pOrganizacaoPapelTO)
   {
      try
      {
         // The TO is passed on unchanged.
         OrganizacaoServicesImplFactory.getInstance().getService().solicitarRemocaoOrgPapel(pOrganizacaoPapelTO);
      }
      catch (Exception e)
      {
         // Shared message text; the stack trace of e shows which operation failed.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // The caller gets InfraEstruturaException whatever the underlying failure was.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }

   }

   /**
    * User counterpart of the role removal request.
    */
   public void solicitarRemocaoOrgUsuario(OrganizacaoUsuarioTO pOrganizacaoUsuarioTO)
   {
      try
      {
         // The organisation-user TO goes to the service unchanged.
         OrganizacaoServicesImplFactory.getInstance().getService().solicitarRemocaoOrgUsuario(pOrganizacaoUsuarioTO);
      }
      catch (Exception e)
      {
         // Any failure from the factory or the service is logged here.
         logger.error("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
               "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
               "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
               "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
               "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
               "excluirOrganizacao incluirOrganizacao " +
               "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
               "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
               "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
               "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
               "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
         // Wrapped in the unchecked InfraEstruturaException, so it can leave this method, which
         // declares no checked exception.
         throw new InfraEstruturaException("ERRO NÃO ESPERADO ao executar o método reprovarSolicitacaoOrgPapel " +
            "reprovarSolicitacaoOrgUsuario aprovarSolicitacaoOrgPapel " +
            "aprovarSolicitacaoOrgUsuario solicitarRemocaoOrgUsuario " +
            "solicitarRemocaoOrgPapel solicitarAssociacaoOrgPapel " +
            "solicitarAssociacaoOrgUsuario alterarOrganizacao " +
            "excluirOrganizacao incluirOrganizacao " +
            "associarOrganizacaoUsuario desassociarOrganizacaoUsuario " +
            "desassociarOrganizacaoPapel associarOrganizacaoPapel " +
            "recuperarOrgsAdministradoras recuperaOrgsAssociadas " +
            "recuperaOrgAdministradoraInstancia recuperarOrgsAdministradoras " +
            "buscarOrganizacaoPorId buscarOrganizacaoPorNome", e);
      }

   }

}
