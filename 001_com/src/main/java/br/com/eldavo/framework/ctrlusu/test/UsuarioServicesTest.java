/*
 * Runs user-service and user-DAO calls against the live data store obtained from DAOFactory and
 * the services factory. Two tests build a user with the login "JUNIT" in domain 1 and delete it at
 * the end, so the delete must stay the last step, and it runs only if nothing before it throws.
 * The other two tests read data that must already exist for the login "admin". Depending on the
 * test, checked exceptions are declared, printed, or turned into a test failure.
 */
package br.com.eldavo.framework.ctrlusu.test;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioDAO;
import br.com.eldavo.framework.ctrlusu.dao.IUsuarioPerfilDominioDAO;
import br.com.eldavo.framework.ctrlusu.services.AbstractUsuarioServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IUsuarioServices;
import br.com.eldavo.framework.ctrlusu.to.UsuarioPerfilDominioTO;
import br.com.eldavo.framework.ctrlusu.to.UsuarioTO;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.dao.exception.ConcorrenciaException;
import br.com.eldavo.framework.test.TestCase;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import junit.framework.Assert;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.Test;

public class UsuarioServicesTest extends TestCase {
    
    @Test
    public void testaUsuarioAdmInstancia() throws ConcorrenciaException {
        
        IUsuarioDAO usuarioDao = DAOFactory
                .getDAO(IUsuarioDAO.class);
        
        UsuarioTO usuario = new UsuarioTO();
        usuario.setCodDominioMantenedor(new Long(1));
        usuario.setCodLogin("JUNIT");
        usuario.setNomUsuario("JUNIT");
        usuario.setCodSenha("JUNIT");
        usuario.setDtInclusao(new FormatedTimestamp());
        usuario.setDtUltAlteracao(new FormatedTimestamp());
        usuario.setUsuInclusao("JUNIT");
        usuario.setUsuUltAlteracao("JUNIT");
        usuario.setIndBloqueado("N");
        usuario.setIndRecebeEmail("N");
        usuario.setNumTentativaLogin(0);
        usuario.setCodDominioMantenedor(new Long(1));
        usuarioDao.create(usuario);
        
        IUsuarioPerfilDominioDAO usuarioPerfilDominio = DAOFactory
                .getDAO(IUsuarioPerfilDominioDAO.class);
        
        // Linking the login to profile 1 in domain 1 is what the first assertion relies on to
        // report an administrator.
        UsuarioPerfilDominioTO usuarioPerfilDominioTO = new UsuarioPerfilDominioTO();
        usuarioPerfilDominioTO.setCodDominio(new Long(1));
        usuarioPerfilDominioTO.setIdePerfil(new Long(1));
        usuarioPerfilDominioTO.setCodLogin("JUNIT");
        usuarioPerfilDominio.create(usuarioPerfilDominioTO);
       
        IUsuarioServices usuarioServices = AbstractUsuarioServicesFactory
                .getInstance().getService();
        
        Assert.assertTrue(usuarioServices.verificarUsuarioAdmInstancia("JUNIT"));
        
        try {
            // The link is removed before the second check and before the user itself is deleted at
            // the end, so the user row has no link left when it goes.
            usuarioPerfilDominio.delete(usuarioPerfilDominioTO);
        } catch (ConcorrenciaException e) {
            e.printStackTrace();
        }
        
        // The service returns a Boolean; booleanValue unboxes it here, while the earlier
        // assertTrue relies on auto-unboxing.
        Assert.assertFalse(usuarioServices.verificarUsuarioAdmInstancia("JUNIT").booleanValue());
        usuarioDao.delete(usuario);
        
    }

    @Test
    public void testaUsuarioConcorrencia() throws ConcorrenciaException {

        IUsuarioDAO usuarioDao = DAOFactory
                .getDAO(IUsuarioDAO.class);

        UsuarioTO usuario = new UsuarioTO();
        usuario.setCodDominioMantenedor(new Long(1));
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
        usuario.setCodDominioMantenedor(new Long(1));
        usuarioDao.create(usuario);

        usuario.setNomUsuario("JUNIT ffffffff");

        try {
            // A ConcorrenciaException from the update fails the test.
            usuarioDao.update(usuario);
        } catch (ConcorrenciaException e) {
            e.printStackTrace();
            Assert.fail(e.toString());
        }

        UsuarioTO usuarioFind = new UsuarioTO();

        try {

            // copyProperties copies the bean properties of usuario into usuarioFind, so the
            // example starts as a full copy of the updated user.
            PropertyUtils.copyProperties(usuarioFind, usuario);

            // An arbitrary version number goes into the example before the first search; the
            // second search also resets both dates to the current date.
            usuarioFind.setObjVersion(12345);
            usuarioDao.findByExample(usuarioFind);

            usuarioFind.setDtInclusao(new FormatedTimestamp().getOnlyDate());
            usuarioFind.setDtUltAlteracao(new FormatedTimestamp().getOnlyDate());

            usuarioDao.findByExample(usuarioFind);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        usuarioDao.delete(usuario);

    }

    @Test
    public void testBuscarPapelPorUsuario() {
        IUsuarioDAO usuarioDao = DAOFactory
                .getDAO(IUsuarioDAO.class);

        // The result is discarded and the assertion always passes, so this only checks that the
        // lookup for "admin" raises no unchecked exception.
        usuarioDao.buscarPapelPorUsuario("admin");

        Assert.assertTrue(true);

    }

    @Test
    public void testPermissoesUsuarioPorTela() {
        
        
        String query = "from TSecPermissaoHBTO permissao where permissao.idePermissao in (select perfilPermissao.idePermissao from "+
          "TSecPerfilPermissaoHBTO perfilPermissao where perfilPermissao.idePerfil in (select usuPerfilDominio.idePerfil from "+
            "TSecUsuarioPerfilDominioHBTO usuPerfilDominio where usuPerfilDominio.codDominio =1 and usuPerfilDominio.codLogin ='admin')) "+
              "and permissao.nomPermissao like 'tCtrlUsuPapeis'%' ";
        
        IUsuarioDAO usuarioDao = DAOFactory.getDAO(IUsuarioDAO.class);
        
        // The arguments are a name pattern ending in the % wildcard, domain 1 as a long literal,
        // and the login "admin"; the expected count of 4 depends on data already stored for that
        // login.
        List<String> permissoes  = usuarioDao.buscarPermissoesUsuarioPorTela("tCtrlUsuPapeis%",1l,"admin");
        
        Assert.assertTrue(permissoes.size() == 4);
        
    }

}
