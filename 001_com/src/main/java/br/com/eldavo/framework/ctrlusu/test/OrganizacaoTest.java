/*
 * Integration tests for the organization services and DAOs, run against a live data source through
 * the factories. One test reads the instance's administering organization and checks that the
 * lookup also fills a cache. Another inserts an organization inside an explicit transaction. The
 * third builds a user, a profile and four linked organizations, then checks that only the
 * organizations with a user-profile-domain row are returned as administered.
 */
package br.com.eldavo.framework.ctrlusu.test;

import br.com.eldavo.framework.cache.CacheFactory;
import br.com.eldavo.framework.cache.ICache;
import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoPapelDAO;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IPerfilDAO;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioPerfilDominioDAO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoOrganizacaoException;
import br.com.eldavo.framework.ctrlusu.services.AbstractOrganizacaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IOrganizacaoServices;
import br.com.eldavo.framework.ctrlusu.services.OrganizacaoServicesImplFactory;
import br.com.eldavo.framework.ctrlusu.services.impl.OrganizacaoServicesImpl;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoPapelTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoUsuarioTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.test.TestCase;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.sql.Timestamp;
import java.util.Date;

import junit.framework.Assert;

import org.junit.Test;

/**
 * Testes relacionados às classes de negócio da Organização.
 *
 */
public class OrganizacaoTest extends TestCase {
	
	/**
	 * Teste da rotina que recupera a organizacao administradora da instanciacao, 
	 * e já no mesmo, testa o método que coloca em cache a organização recuperada.
	 *
	 */
	@Test
	public void testaOrgAdmInstancia(){
		
		// The service is obtained as an interface through the abstract factory, unlike
		// testIncluirOrganizacao, which casts the concrete factory's service.
		IOrganizacaoServices orgServices = AbstractOrganizacaoServicesFactory.getInstance().getService();
		
		OrganizacaoTO orgAdmInstancia = orgServices.recuperaOrgAdministradoraInstancia();
		
		Assert.assertNotNull(orgAdmInstancia);
		
		// Expects domain code 1, which depends on the stored data.
		Assert.assertEquals(orgAdmInstancia.getCodDominio(), new Long(1L));
		
		// The lookup is expected to store its result in the "OrgAdministradora" cache under the
		// key "orgAdmInstancia". For that reason the cache is checked only after the call.
		ICache cache = CacheFactory.getInstance().recuperaCache("OrgAdministradora");
		
		Assert.assertNotNull(cache.recuperar("orgAdmInstancia"));
		
	}
	
	@Test
	public void testIncluirOrganizacao(){
		
		OrganizacaoTO pOrganizacaoTO = new OrganizacaoTO();

		pOrganizacaoTO.setNomDominio("Teste Org555");
		pOrganizacaoTO.setDtInclusao(new Timestamp(new Date().getTime()));
		pOrganizacaoTO.setUsuInclusao("admorg1");
		pOrganizacaoTO.setCodDominioMantenedor(3L);
		pOrganizacaoTO.setCodDominioPai(5L);
		pOrganizacaoTO.setNomDominioPai("Empresa-A3");
		
		
		OrganizacaoServicesImplFactory os = OrganizacaoServicesImplFactory.getInstance();
		OrganizacaoServicesImpl organizacaoServices = (OrganizacaoServicesImpl)os.getService();
		
		// The transaction is opened before the call and ended by commit or rollback. A
		// ValidacaoOrganizacaoException rolls it back and turns the rejection into a test failure
		// carrying its message.
		TransacaoUtil.begin();
		
		try{
			organizacaoServices.incluirOrganizacao(pOrganizacaoTO);
			
			TransacaoUtil.commit();
		}catch(ValidacaoOrganizacaoException e){
			TransacaoUtil.rollback();
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}
		
	}
	
	
	@Test
	public void testRecuperarOrgsAdministradorasPerfil() {
		// The user JUNIT is created first, because the organization-user and user-profile-domain
		// rows below refer to its login.
		IUsuarioDAO usuarioDao = DAOFactory.getDAO(IUsuarioDAO.class);
	
		UsuarioTO usuario = new UsuarioTO();
		usuario.setCodDominioMantenedor(new Long(1L));
		usuario.setCodLogin("JUNIT");
		usuario.setNomUsuario("JUNIT");
		usuario.setCodSenha("JUNIT");
		usuario.setDtInclusao(new FormatedTimestamp().getOnlyDate());
		usuario.setDtUltAlteracao(new FormatedTimestamp().getOnlyDate());
		usuario.setUsuInclusao("JUNIT");
		usuario.setUsuUltAlteracao("JUNIT");
		usuario.setIndBloqueado("N");
		usuario.setIndRecebeEmail("N");
		usuario.setNumTentativaLogin(0);
		usuario.setCodDominioMantenedor(new Long(1L));
		
		usuarioDao.create(usuario);
		
		
		IPerfilDAO perfilDao =  DAOFactory.getDAO(IPerfilDAO.class);
		
		PerfilTO perfilTO = new PerfilTO();
		perfilTO.setNomPerfil("JUNIT PAPEL");
		perfilTO.setDescricao("papel para teste unitário");
		perfilTO.setTipo("E");
		perfilTO.setIndAtivo("S");
		perfilTO.setCodDominioMantenedor(new Long(1L));
		perfilTO.setDtInclusao(new FormatedTimestamp().getOnlyDate());
		perfilTO.setDtUltAlteracao(new FormatedTimestamp().getOnlyDate());
		perfilTO.setUsuInclusao("JUNIT");
		perfilTO.setUsuUltAlteracao("JUNIT");
		
		// perfilTO.getIdePerfil() is read after this call for the links and for the final query,
		// so the test relies on create filling it in.
		perfilDao.create(perfilTO);
		
		IOrganizacaoDAO organizacaoDao = DAOFactory.getDAO(IOrganizacaoDAO.class);
		IOrganizacaoPapelDAO organizacaoPapelDao = DAOFactory.getDAO(IOrganizacaoPapelDAO.class);
		IOrganizacaoUsuarioDAO organizacaoUsuario = DAOFactory.getDAO(IOrganizacaoUsuarioDAO.class);
		IUsuarioPerfilDominioDAO usuarioPerfilDominio = DAOFactory.getDAO(IUsuarioPerfilDominioDAO.class);
		
		OrganizacaoTO organizacaoTO;
		OrganizacaoPapelTO organizacaoPapelTO;
		OrganizacaoUsuarioTO organizacaoUsuarioTO;
		UsuarioPerfilDominioTO usuarioPerfilDominioTO;
		
		// Runs four times, for i = 0 to 3, giving maintainer codes 0, 15000, 30000 and 45000.
		for (int i = 0; i <= 3; i++) {
			
			organizacaoTO = new OrganizacaoTO();
			organizacaoTO.setCodDominioMantenedor(new Long(i*15000));
			organizacaoTO.setNomDominio("JUNIT Dominio");
			organizacaoTO.setDtInclusao(new FormatedTimestamp().getOnlyDate());
			organizacaoTO.setDtUltAlteracao(new FormatedTimestamp().getOnlyDate());
			organizacaoTO.setUsuInclusao("JUNIT");
			organizacaoTO.setUsuUltAlteracao("JUNIT");
			
			organizacaoDao.create(organizacaoTO);
			
			organizacaoPapelTO = new OrganizacaoPapelTO();
			// The domain code is read from organizacaoTO after create, so each link relies on
			// create having set it.
			organizacaoPapelTO.setCodDominio(organizacaoTO.getCodDominio());
			organizacaoPapelTO.setIdePerfil(perfilTO.getIdePerfil());
			// Each of the four organizations is linked to the new profile and to the user JUNIT.
			organizacaoPapelDao.create(organizacaoPapelTO);
			
			organizacaoUsuarioTO = new OrganizacaoUsuarioTO();
			organizacaoUsuarioTO.setCodDominio(organizacaoTO.getCodDominio());
			organizacaoUsuarioTO.setCodLogin(usuario.getCodLogin());
			organizacaoUsuario.create(organizacaoUsuarioTO);
			
			// The fourth organization (i = 3) gets no user-profile-domain row, while the other
			// three get one with profile id 2. This split is what separates the expected three
			// results from the four organizations created.
			if (i != 3) {
				usuarioPerfilDominioTO = new UsuarioPerfilDominioTO();
				usuarioPerfilDominioTO.setCodDominio(organizacaoTO.getCodDominio());
				usuarioPerfilDominioTO.setCodLogin(usuario.getCodLogin());
				usuarioPerfilDominioTO.setIdePerfil(new Long(2L));
				usuarioPerfilDominio.create(usuarioPerfilDominioTO);
			}
			
		}
		
		IOrganizacaoServices organizacaoServices = AbstractOrganizacaoServicesFactory.getInstance().getService();
		// The query takes the login and the new profile id. The expected 3 equals the number of
		// organizations created with a user-profile-domain row, provided no other stored rows
		// match.
		Assert.assertTrue(organizacaoServices.recuperarOrgsAdministradoras("JUNIT",perfilTO.getIdePerfil()).size() == 3);
	}

}
