/*
 * Two POST endpoints that return JSON lists of binding objects: the cadastral organizations
 * associated with a user, and the users of one organization. Each gets a service from its factory
 * and wraps every result in a bind class. When the service yields null or nothing, the endpoint
 * returns an empty list rather than null.
 */
package br.com.eldavo.framework.ctrlusu.rest;

import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.jboss.resteasy.annotations.providers.jaxb.json.Mapped;

@Path("org")
public class OrgRestService {
	
	@POST
	@Path("listarCadastrais/{codigoUsuario}")
	@Produces("application/json")
	@Mapped
	public List<OrgBind> obterOrgsCadastrais(@PathParam("codigoUsuario") String pUsuCodigo) {
		List<OrgBind> ret = new ArrayList<OrgBind>();
		IOrganizacaoServices orgServices = AbstractOrganizacaoServicesFactory.getInstance().getService();
		// Only organizations of type CADASTRAL are listed, and the login is passed through
		// unchanged.
		List<OrganizacaoTO> orgs = orgServices.recuperaOrgsAssociadas(pUsuCodigo, TipoOrgEnum.CADASTRAL);		
		if(orgs != null && ! orgs.isEmpty()) {
			for (OrganizacaoTO organizacaoTO : orgs) {
				ret.add(new OrgBind(organizacaoTO));
			}		
		}	
		return ret;
	}
	
	@POST
	@Path("/listarUsuariosPorOrg/{orgId}")
	@Produces("application/json")
	@Mapped
	public List<UsuarioBind> obterUsuariosPorOrg(@PathParam("orgId") String pOrgId) {
		List<UsuarioBind> ret = new ArrayList<UsuarioBind>();
		IUsuarioServices userServices = AbstractUsuarioServicesFactory.getInstance().getService();
		// A non-numeric orgId makes Long.valueOf throw NumberFormatException, which propagates out
		// of the endpoint; the single id goes to the service as a one-element list.
		Long orgId= Long.valueOf(pOrgId);
		List<UsuarioTO> users = userServices.buscarUsuariosPorOrganizacao(Arrays.asList(orgId) );
		if(users != null && ! users.isEmpty()) {
			for (UsuarioTO user : users) {
				ret.add(new UsuarioBind(user));
			}		
		}	
		return ret;
	}
	
	
	

}
