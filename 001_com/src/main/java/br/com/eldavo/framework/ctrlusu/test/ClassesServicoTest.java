/*
 * Checks against the configured data source that the login "admorg1" administers exactly eleven
 * organizations, printing each domain code. The count depends on data already stored, not on
 * anything the test creates.
 */
package br.com.eldavo.framework.ctrlusu.test;

import br.com.eldavo.framework.ctrlusu.services.OrganizacaoServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.services.impl.OrganizacaoServicesImpl;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class ClassesServicoTest {
	
	@Test
	public void testVerificarOrgsAdministradoras(){
		
		UsuarioTO usuarioLogado = new UsuarioTO();
		usuarioLogado.setCodLogin("admorg1");
		
		OrganizacaoServicesImplFactory of = OrganizacaoServicesImplFactory.getInstance();
		// The cast ties the test to the concrete implementation returned by this factory.
		OrganizacaoServicesImpl os = (OrganizacaoServicesImpl)of.getService();
		List<OrganizacaoTO> listaOrgs = os.recuperarOrgsAdministradoras(usuarioLogado.getCodLogin());
		for (OrganizacaoTO registro : listaOrgs) {
		System.out.println(registro.getCodDominio());
		}
		Assert.assertTrue(listaOrgs.size() == 11);
	}

}
