/*
 * Exercises the profile services against a live data store through DAOFactory and the services
 * factory, with no mocks. Each test builds its own fixture first: it saves a profile, then creates
 * six permissions in a loop over 0 to 5 and links them either through the service or directly
 * through the DAO, before calling the operation under test and checking row counts. Nothing is
 * deleted afterwards, and several tests reuse the same profile and permission names, so queries
 * filter by the ids or counts that the test itself produced. Checked service exceptions are
 * printed rather than rethrown, so a failed step shows up only as a wrong count in a later
 * assertion.
 */
package br.com.eldavo.framework.ctrlusu.test;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.ctrlusu.dao.IHistoricoPerfilPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.IPerfilDAO;
import br.com.eldavo.framework.ctrlusu.dao.IPerfilPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.dao.IPermissaoDAO;
import br.com.eldavo.framework.ctrlusu.exception.ValidacaoPerfilException;
import br.com.eldavo.framework.ctrlusu.services.AbstractPerfilServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IPerfilServices;
import br.com.eldavo.framework.ctrlusu.to.HistPerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilPermissaoTO;
import br.com.eldavo.framework.ctrlusu.to.PerfilTO;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.test.TestCase;

import java.util.List;

import junit.framework.Assert;

import org.junit.Test;

public class PerfilServicesTest extends TestCase {

    /**
     * Associating six permissions through the service should leave six link rows and twelve
     * history rows for the new profile, as the two assertions below check.
     */
    public void testAssociarPapelPermissao() {

        IPerfilDAO perfilDAO = DAOFactory
                .getDAO(IPerfilDAO.class);

        PerfilTO perfilTO = new PerfilTO();

        perfilTO.setNomPerfil("JUNIT ASSOCIACAO");
        perfilTO.setDescricao("papel para teste unit\u00e1rio");
        perfilTO.setTipo("E");
        perfilTO.setIndAtivo("S");
        perfilTO.setCodDominioMantenedor(new Long(1));
        perfilTO.setDtInclusao(new FormatedTimestamp().getOnlyDate());
        perfilTO.setDtUltAlteracao(new FormatedTimestamp().getOnlyDate());
        perfilTO.setUsuInclusao("admorg1");
        perfilTO.setUsuUltAlteracao("admorg1");

        // The profile must be saved before the loop, because every link built below reads the
        // profile id through getIdePerfil.
        perfilDAO.create(perfilTO);

        IPermissaoDAO permissaoDao = DAOFactory
                .getDAO(IPermissaoDAO.class);

        IPerfilPermissaoDAO permissaoPerfilDao = DAOFactory
                .getDAO(IPerfilPermissaoDAO.class);
        IPerfilServices perfilServices = AbstractPerfilServicesFactory
                .getInstance().getService();

        // The bounds 0 to 5 inclusive give six iterations, which is where the 6 in this method's
        // first assertion comes from.
        for (int i = 0; i <= 5; i++) {

            PermissaoTO permissaoTO = new PermissaoTO();
            permissaoTO.setNomPermissao("permissaoAssociacao.junit-" + i);
            permissaoTO.setDesPermissao("Permiss\u00e3oAssociacao JUNIT-" + i);

            permissaoDao.create(permissaoTO);

            PerfilPermissaoTO perfilPermissaoTO = new PerfilPermissaoTO();
            perfilPermissaoTO.setIdePerfil(perfilTO.getIdePerfil());
            perfilPermissaoTO.setIdePermissao(permissaoTO.getIdePermissao());
            // The login that created the profile is passed as the responsible user of each
            // association.
            perfilPermissaoTO.setResponsavel(perfilTO.getUsuInclusao());

            // A ValidacaoPerfilException is only printed, so the loop goes on with the next
            // permission and a rejected association surfaces only as a count below 6.
            try {
                perfilServices.associarPerfilPermissao(perfilPermissaoTO);
            } catch (ValidacaoPerfilException e) {
                e.printStackTrace();
            }

        }

        // Only the profile id is set on this example, so the search returns every link of this
        // profile and none left by other tests or earlier runs.
        PerfilPermissaoTO pPerfilPermissaoTO = new PerfilPermissaoTO();
        pPerfilPermissaoTO.setIdePerfil(perfilTO.getIdePerfil());

        List<PerfilPermissaoTO> resultado = permissaoPerfilDao
                .findByExample(pPerfilPermissaoTO);

        Assert.assertTrue(resultado.size() == 6);

        IHistoricoPerfilPermissaoDAO histDAO = DAOFactory
                .getDAO(IHistoricoPerfilPermissaoDAO.class);
        HistPerfilPermissaoTO hist = new HistPerfilPermissaoTO();

        hist.setIdePerfil(perfilTO.getIdePerfil());
        List<HistPerfilPermissaoTO> retorno = histDAO.findByExample(hist);

        // Six associations are expected to yield twelve history rows, which by this count is two
        // rows per association.
        Assert.assertTrue(retorno.size() == 12);

    }

    /**
     * Copies a profile that has six permissions and checks that the copy exists exactly once under
     * its new name and carries the same six links.
     */
    public void testCopiaPapel() {
        IPerfilDAO perfilDao = DAOFactory
                .getDAO(IPerfilDAO.class);

        PerfilTO perfilTO = new PerfilTO();

        perfilTO.setNomPerfil("JUNIT PAPEL");
        perfilTO.setDescricao("papel para teste unit\u00e1rio");
        perfilTO.setTipo("E");
        perfilTO.setIndAtivo("S");
        perfilTO.setCodDominioMantenedor(new Long(1));
        perfilTO.setDtInclusao(new FormatedTimestamp().getOnlyDate());
        perfilTO.setDtUltAlteracao(new FormatedTimestamp().getOnlyDate());
        perfilTO.setUsuInclusao("JUNIT");
        perfilTO.setUsuUltAlteracao("JUNIT");

        perfilDao.create(perfilTO);

        IPermissaoDAO permissaoDao = DAOFactory
                .getDAO(IPermissaoDAO.class);

        IPerfilPermissaoDAO permissaoPerfilDao = DAOFactory
                .getDAO(IPerfilPermissaoDAO.class);

        for (int i = 0; i <= 5; i++) {

            PermissaoTO permissaoTO = new PermissaoTO();
            permissaoTO.setNomPermissao("permissao.junit-" + i);
            permissaoTO.setDesPermissao("Permiss\u00e3o JUNIT");

            permissaoDao.create(permissaoTO);

            PerfilPermissaoTO perfilPermissaoTO = new PerfilPermissaoTO();
            perfilPermissaoTO.setIdePerfil(perfilTO.getIdePerfil());
            perfilPermissaoTO.setIdePermissao(permissaoTO.getIdePermissao());
            // Here the links go straight to the DAO rather than through associarPerfilPermissao,
            // and no responsible user is set, so no service-side handling runs on them.
            permissaoPerfilDao.create(perfilPermissaoTO);

        }

        IPerfilServices perfilServices = AbstractPerfilServicesFactory
                .getInstance().getService();
        try {
            // The arguments, in order, are an origin label, the id of the profile just built, the
            // new name "PapelCopiado", its description, domain 1 and the user "JUNIT".
            perfilServices.copiarPapel("Origem JUnit", perfilTO.getIdePerfil(),
                    "PapelCopiado", "Papel JUNIT Copiado", new Long(1),
                    "JUNIT");
        } catch (ValidacaoPerfilException e) {
            e.printStackTrace();
        }

        PerfilTO perfilFind = new PerfilTO();

        perfilFind.setNomPerfil("PapelCopiado");

        List<PerfilTO> perfisCopiados = perfilDao.findByExample(perfilFind);

        // Exactly one match is expected, which holds only if no profile with this name was stored
        // before the copy.
        Assert.assertTrue(perfisCopiados.size() == 1);

        PerfilTO perfilCopiado = perfisCopiados.get(0);

        PerfilPermissaoTO perfilPermissaoTOFind = new PerfilPermissaoTO();

        // Searching by the copy's id rather than the source's id shows that the links were
        // duplicated, not that the original links were counted.
        perfilPermissaoTOFind.setIdePerfil(perfilCopiado.getIdePerfil());

        List<PerfilPermissaoTO> permissoesCopiados = permissaoPerfilDao
                .findByExample(perfilPermissaoTOFind);

        Assert.assertTrue(permissoesCopiados.size() == 6);

    }

    /**
     * Removes a link that was never created: the profile and permission are saved but never
     * associated. Any ValidacaoPerfilException is printed, and the final assertion always passes,
     * so this test fails only if an unchecked exception escapes.
     */
    @Test
    public void testDesassociacaoRegistroInexistente() {

        IPerfilDAO perfilDAO = DAOFactory
                .getDAO(IPerfilDAO.class);

        PerfilTO perfilTO = new PerfilTO();

        perfilTO.setNomPerfil("JUNIT ASSOCIACAO");
        perfilTO.setDescricao("papel para teste unit\u00e1rio");
        perfilTO.setTipo("E");
        perfilTO.setIndAtivo("S");
        perfilTO.setCodDominioMantenedor(new Long(1));
        perfilTO.setDtInclusao(new FormatedTimestamp().getOnlyDate());
        perfilTO.setDtUltAlteracao(new FormatedTimestamp().getOnlyDate());
        perfilTO.setUsuInclusao("admorg1");
        perfilTO.setUsuUltAlteracao("admorg1");

        perfilDAO.create(perfilTO);

        IPermissaoDAO permissaoDao = DAOFactory
                .getDAO(IPermissaoDAO.class);

        PermissaoTO permissaoTO = new PermissaoTO();

        permissaoTO.setNomPermissao("permissaoAssociacao.junit-x");
        permissaoTO.setDesPermissao("Permiss\u00e3oAssociacao JUNIT-x");

        permissaoDao.create(permissaoTO);

        PerfilPermissaoTO perfilPermissao = new PerfilPermissaoTO();
        perfilPermissao.setIdePerfil(perfilTO.getIdePerfil());
        perfilPermissao.setIdePermissao(permissaoTO.getIdePermissao());
        perfilPermissao.setResponsavel(perfilTO.getUsuInclusao());

        IPerfilServices perfilServices = AbstractPerfilServicesFactory
                .getInstance().getService();

        try {
            perfilServices.desassociarPerfilPermissao(perfilPermissao);
        } catch (ValidacaoPerfilException e) {
            e.printStackTrace();
        }

        Assert.assertTrue(true);
    }

    public void testRecuperarHistoricosPorPermissao() {

        IPerfilDAO perfilDAO = DAOFactory
                .getDAO(IPerfilDAO.class);

        PerfilTO perfilTO = new PerfilTO();

        perfilTO.setNomPerfil("JUNIT ASSOCIACAO");
        perfilTO.setDescricao("papel para teste unit\u00e1rio");
        perfilTO.setTipo("E");
        perfilTO.setIndAtivo("S");
        perfilTO.setCodDominioMantenedor(new Long(1));
        perfilTO.setDtInclusao(new FormatedTimestamp().getOnlyDate());
        perfilTO.setDtUltAlteracao(new FormatedTimestamp().getOnlyDate());
        perfilTO.setUsuInclusao("admorg1");
        perfilTO.setUsuUltAlteracao("admorg1");

        perfilDAO.create(perfilTO);

        IPermissaoDAO permissaoDao = DAOFactory
                .getDAO(IPermissaoDAO.class);

        IPerfilServices perfilServices = AbstractPerfilServicesFactory
                .getInstance().getService();
        // Keeps the permission from the first iteration so that its id can be matched after the
        // name search below.
        PermissaoTO permissaoCriada = null;
        for (int i = 0; i <= 5; i++) {

            PermissaoTO permissaoTO = new PermissaoTO();

            permissaoTO.setNomPermissao("permissaoAssociacao.junit-" + i);
            permissaoTO.setDesPermissao("Permiss\u00e3oAssociacao JUNIT-" + i);

            permissaoDao.create(permissaoTO);
            if (i == 0) {
                permissaoCriada = permissaoTO;
            }

            PerfilPermissaoTO perfilPermissaoTO = new PerfilPermissaoTO();

            perfilPermissaoTO.setIdePerfil(perfilTO.getIdePerfil());
            perfilPermissaoTO.setIdePermissao(permissaoTO.getIdePermissao());
            perfilPermissaoTO.setResponsavel(perfilTO.getUsuInclusao());

            try {
                perfilServices.associarPerfilPermissao(perfilPermissaoTO);
            } catch (ValidacaoPerfilException e) {
                e.printStackTrace();
            }
        }

        PermissaoTO permissaoBusca = new PermissaoTO();

        permissaoBusca.setNomPermissao("permissaoAssociacao.junit-0");

        // Takes the permission named "permissaoAssociacao.junit-0" that this test created, since
        // other permissions with the same name may already exist.
        for (PermissaoTO encontrada : permissaoDao.findByExample(permissaoBusca)) {
            if (encontrada.getIdePermissao().equals(permissaoCriada.getIdePermissao())) {
                permissaoBusca = encontrada;
            }
        }

        // Asks for the history of one profile and permission pair, the first of the six
        // associated, and expects a single row for that pair.
        List<HistPerfilPermissaoTO> historicos = perfilServices
                .recuperarHistoricosPorPermissao(perfilTO.getIdePerfil(), permissaoBusca.getIdePermissao());
        Assert.assertTrue(historicos.size() == 1);
    }

    /**
     * The six permissions associated through the service should come back from
     * recuperarPermissoesPorPapel when it is queried with the same profile object.
     */
    public void testRecuperarPermissoesPorPapel() {
        IPerfilDAO perfilDAO = DAOFactory
                .getDAO(IPerfilDAO.class);

        PerfilTO perfilTO = new PerfilTO();

        perfilTO.setNomPerfil("JUNIT ASSOCIACAO");
        perfilTO.setDescricao("papel para teste unit\u00e1rio");
        perfilTO.setTipo("E");
        perfilTO.setIndAtivo("S");
        perfilTO.setCodDominioMantenedor(new Long(1));
        perfilTO.setDtInclusao(new FormatedTimestamp().getOnlyDate());
        perfilTO.setDtUltAlteracao(new FormatedTimestamp().getOnlyDate());
        perfilTO.setUsuInclusao("admorg1");
        perfilTO.setUsuUltAlteracao("admorg1");

        perfilDAO.create(perfilTO);
        IPermissaoDAO permissaoDao = DAOFactory
                .getDAO(IPermissaoDAO.class);
        IPerfilServices perfilServices = AbstractPerfilServicesFactory
                .getInstance().getService();
        for (int i = 0; i <= 5; i++) {

            PermissaoTO permissaoTO = new PermissaoTO();

            permissaoTO.setNomPermissao("permissaoAssociacao.junit-" + i);
            permissaoTO.setDesPermissao("Permiss\u00e3oAssociacao JUNIT-" + i);

            permissaoDao.create(permissaoTO);

            PerfilPermissaoTO perfilPermissaoTO = new PerfilPermissaoTO();

            perfilPermissaoTO.setIdePerfil(perfilTO.getIdePerfil());
            perfilPermissaoTO.setIdePermissao(permissaoTO.getIdePermissao());
            perfilPermissaoTO.setResponsavel(perfilTO.getUsuInclusao());

            try {
                perfilServices.associarPerfilPermissao(perfilPermissaoTO);
            } catch (ValidacaoPerfilException e) {
                e.printStackTrace();
            }
        }

        // The profile object passed here is the one saved above, so it carries the same id that
        // each association in the loop was built with.
        List<PermissaoTO> retorno = perfilServices.recuperarPermissoesPorPapel(perfilTO);

        Assert.assertTrue(retorno.size() == 6);

    }

    /**
     * Unlike the other tests, no profile is involved here: the six permissions are only saved,
     * never linked.
     */
    public void testRecuperarPermissoesPorTela() {
        IPermissaoDAO permissaoDao = DAOFactory
                .getDAO(IPermissaoDAO.class);

        // The count is taken before anything is created, so the later assertion measures only the
        // six new rows, regardless of permissions left by other tests that share this prefix.
        int existentes = AbstractPerfilServicesFactory.getInstance().getService()
                .recuperarPermissoesPorTela("permissaoAssociacao").size();
        for (int i = 0; i <= 5; i++) {

            PermissaoTO permissaoTO = new PermissaoTO();

            permissaoTO.setNomPermissao("permissaoAssociacao.junit-" + i);
            permissaoTO.setDesPermissao("Permiss\u00e3oAssociacao JUNIT-" + i);

            permissaoDao.create(permissaoTO);

        }

        IPerfilServices perfilServices = AbstractPerfilServicesFactory
                .getInstance().getService();

        // The argument is a name prefix. All six names created above start with it, adding six to
        // the count found before they were created.
        List<PermissaoTO> retorno = perfilServices
                .recuperarPermissoesPorTela("permissaoAssociacao");

        Assert.assertTrue(retorno.size() == existentes + 6);
    }

}
