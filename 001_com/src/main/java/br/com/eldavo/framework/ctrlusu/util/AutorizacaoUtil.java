/*
 * Decides which parts of a page description a JAAS Subject may use, going by the names of the
 * PermissionPrincipal objects it holds. Each name is split into a page code before the first dot
 * and an action or service code after the last dot, and "servicosGerais" acts as a page code
 * shared by all pages. autorizaPagina gathers the permissions for the page and, when at least one
 * belongs to the page itself, narrows the spreadsheet-deletion flag, the CRUD flags, the service
 * lists and then the navigations. It changes the given PaginaTO in place and returns it, or
 * returns null otherwise.
 */
package br.com.eldavo.framework.ctrlusu.util;

import br.com.torririo.caf.security.auth.PermissionPrincipal;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.gui.to.NavegacaoPaginaTO;
import br.com.eldavo.framework.gui.to.PaginaTO;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.gui.to.TipoPagina;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;

public class AutorizacaoUtil {

	private static final Logger logger = Logger.getLogger(AutorizacaoUtil.class, Constants.IDENTIFICADOR_LOGGER);
	
	/**
	 * Flags are reset to "N"/false first, so only the page's own permissions turn them on.
	 * Services and general services are replaced by the subset whose codigo matches a suffix.
	 */
	private static void autorizaCrudServicos(List<PermissionPrincipal> pPermissoes, PaginaTO pPaginaTO){

		pPaginaTO.setIndAlteracao("N");
		pPaginaTO.setIndInclusao("N");
		pPaginaTO.setIndExclusao("N");
		pPaginaTO.setIndAssociacao(false);
		
		List<ServicoTO> servicosLiberados = new ArrayList<ServicoTO>();
		List<ServicoTO> servicosGeraisLiberados = new ArrayList<ServicoTO>();

		for(PermissionPrincipal permissao : pPermissoes){

			// The suffix is the text after the last dot, or the whole name when there is no dot:
			// "cadUsuario.incluir" gives page "cadUsuario" and suffix "incluir", and "a.b.c" gives
			// page "a" and suffix "c".
			String sufixoPermissao = permissao.getName().substring(permissao.getName().lastIndexOf(".") + 1, permissao.getName().length());
			String codigoPagina = permissao.getName().substring(0, permissao.getName().indexOf('.'));			
			
			// CRUD suffixes are compared ignoring case and count only on the page's own permissions.
			// So "servicosGerais.incluir" releases a general service called "incluir" and sets no
			// flag.
			if(pPaginaTO.getCodigo().equals(codigoPagina) && "incluir".equalsIgnoreCase(sufixoPermissao)){
				//inclusão
				pPaginaTO.setIndInclusao("S");
			}else if(pPaginaTO.getCodigo().equals(codigoPagina) && "alterar".equalsIgnoreCase(sufixoPermissao)){
				//alteração
				pPaginaTO.setIndAlteracao("S");
			}else if(pPaginaTO.getCodigo().equals(codigoPagina) && "excluir".equalsIgnoreCase(sufixoPermissao)){
				//exclusão
				pPaginaTO.setIndExclusao("S");
			}else if (pPaginaTO.getCodigo().equals(codigoPagina) && "associar".equalsIgnoreCase(sufixoPermissao)) {
			    pPaginaTO.setIndAssociacao(true);
			}else if("servicosGerais".equalsIgnoreCase(codigoPagina)){
			    
			    if(pPaginaTO.getServicosGerais() != null)
			    {
		              for(ServicoTO servicoPagina : pPaginaTO.getServicosGerais()){
	
		            // Codes must match exactly, including case, and only the first page service
		            // with that code is released.
		            if(servicoPagina.getCodigo().equals(sufixoPermissao)){
		                        servicosGeraisLiberados.add(servicoPagina);
		                        break;
		                    }
	
		                }
			    }

			}else{
				//serviços específicos
			    for(ServicoTO servicoPagina : pPaginaTO.getServicos()){
	
		            if(servicoPagina.getCodigo().equals(sufixoPermissao)){
		                        servicosLiberados.add(servicoPagina);
		                        break;
		                    }
	
		                }
			}
		}

		// Released services follow the order in which permissions come out of the Subject's set,
		// not the page's original order, and any service without a matching permission is dropped.
		if(servicosLiberados.isEmpty()){
			pPaginaTO.setServicos(new ArrayList<ServicoTO>());
		}else{
			pPaginaTO.setServicos(servicosLiberados);
		}

        if(servicosGeraisLiberados.isEmpty()){
                pPaginaTO.setServicosGerais(new ArrayList<ServicoTO>());
        }else{
                pPaginaTO.setServicosGerais(servicosGeraisLiberados);
        }
	}


	/**
	 * A navigation is kept only when its target code has at least one permission of its own.
	 * General permissions alone do not count, because recuperaPermissoes then returns null. A
	 * blank target code yields an empty list, so that navigation is dropped as well.
	 */
	private static void autorizaNavegacoes(Subject pSubject, PaginaTO pPaginaTO){

		List<NavegacaoPaginaTO> navegacoesLiberadas = new ArrayList<NavegacaoPaginaTO>();

		for(NavegacaoPaginaTO navegacaoPagina : pPaginaTO.getNavegacoes()){	
			
			//Navegação só é permitida caso o usuário tenha ao menos uma permissão para a pagina
			List<PermissionPrincipal> permissaoNavegacao = recuperaPermissoes(pSubject, navegacaoPagina.getSubtelaCodigo());

			if(permissaoNavegacao != null && !permissaoNavegacao.isEmpty()){
				navegacoesLiberadas.add(navegacaoPagina);	
			}
		}

		if(navegacoesLiberadas.isEmpty()){
			pPaginaTO.setNavegacoes(new ArrayList<NavegacaoPaginaTO>());
		}else{
			pPaginaTO.setNavegacoes(navegacoesLiberadas);
		}

	}

	/**
	 * Returns null and leaves the page untouched when its code is blank or no permission names it;
	 * a subject holding only "servicosGerais.exportar" gets null for every page.
	 */
	public static PaginaTO autorizaPagina(PaginaTO pPaginaTO, Subject pSubject){

		if(logger.isDebugEnabled()){
			StringBuilder logMsg = new StringBuilder();
			logMsg.append("Página: " + pPaginaTO.getCodigo() + " sendo validada para o usuário.");
			logger.debug(logMsg);
		}

		PaginaTO retorno = null;

		List<PermissionPrincipal> permissoes = recuperaPermissoes(pSubject, pPaginaTO.getCodigo());

		if(permissoes != null && !permissoes.isEmpty()){
                    autorizaServicoExclusaoViaPlanilha(pPaginaTO, permissoes);
			autorizaCrudServicos(permissoes, pPaginaTO);			

			// Association pages keep all their navigations unfiltered.
			if(!TipoPagina.ASSOCIATION.equals(pPaginaTO.getTipo())){
				autorizaNavegacoes(pSubject, pPaginaTO);
			}

			retorno = pPaginaTO;
		}

		return retorno;
	}

    /**
     * Spreadsheet deletion stays "S" only if it was already "S" and both the
     * "sExclusaoViaPlanilha" suffix and the page's own "Excluir" are present. Any value other
     * than "S" is left untouched.
     */
    private static void autorizaServicoExclusaoViaPlanilha(PaginaTO pPaginaTO, List<PermissionPrincipal> pPermissoes)
    {
        boolean permissaoExcluir = false;
        boolean permissaoServico = false;

        // The comparison ignores case, so a lowercase "s" also enters and is rewritten to "S" or
        // "N".
        if(("S".equalsIgnoreCase(pPaginaTO.getIndExclusaoViaPlanilha())))
        {
            pPaginaTO.setIndExclusaoViaPlanilha("N");

            for(PermissionPrincipal permissao : pPermissoes)
            {
                String sufixoPermissao = permissao.getName().substring(permissao.getName().lastIndexOf(".") + 1, permissao.getName().length());

                // This suffix may come from any returned permission, including a "servicosGerais"
                // one, while the Excluir match below must be on the page's own code.
                if(sufixoPermissao.equalsIgnoreCase("sExclusaoViaPlanilha"))
                {
                    permissaoServico = true;
                }

                if(sufixoPermissao.equalsIgnoreCase("Excluir") && pPaginaTO.getCodigo().equals(permissao.getName().substring(0, permissao.getName().indexOf('.'))))
                {
                    permissaoExcluir = true;
                }
            }

            if(permissaoServico && permissaoExcluir)
            {
                pPaginaTO.setIndExclusaoViaPlanilha("S");
            }
        }
    }
	

	
    /**
     * Returns the page's own permissions plus every "servicosGerais" one. A blank page name gives
     * an empty list, and a page with no permissions of its own gives null, even when general ones
     * exist. With "cadUsuario.incluir" and "servicosGerais.exportar", "cadUsuario" gets both and
     * "cadOrg" gets null.
     */
    private static List<PermissionPrincipal> recuperaPermissoes(Subject pSubject, String pNomePagina){
		
		List<PermissionPrincipal> retorno = new ArrayList<PermissionPrincipal>();
		
		if(!Validator.isBlankOrNull(pNomePagina)){
			
			Set<PermissionPrincipal> permissoes = null;

			boolean existemPermissoesEspecificas = false;
			
			permissoes = pSubject.getPrincipals(PermissionPrincipal.class);
			
			for (PermissionPrincipal permission : permissoes){
				
				// Every principal of this type must contain a dot: without one, substring(0, -1)
				// throws StringIndexOutOfBoundsException, even when the permission belongs to
				// another page.
				String codigoPagina = permission.getName().substring(0, permission.getName().indexOf('.'));

				// Page codes are compared case-sensitively here.
				if(pNomePagina.equals(codigoPagina)){
					retorno.add(permission);
					existemPermissoesEspecificas = true;
				} else if("servicosGerais".equals(codigoPagina)){
				    retorno.add(permission);
				}
			}
			
			if(!existemPermissoesEspecificas){
			    retorno = null;
			}
		}
		return retorno;
	}
	
	private AutorizacaoUtil(){
		//Construtor privado pois a classe é statica
	}
}
