package br.com.eldavo.framework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoDAO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.transaction.TransacaoUtil;

/**
 * Camada de dados do framework (issue 4; base de U5-U8): organizações gravadas e lidas por
 * DAOFactory e AbstractHibernateDAO dentro de TransacaoUtil, no PostgreSQL dos parâmetros.
 */
public class AbstractHibernateDAOTest {

	private final IOrganizacaoDAO dao = DAOFactory.getDAO(IOrganizacaoDAO.class);

	private OrganizacaoTO nova(String nome, Long pai) {
		OrganizacaoTO org = new OrganizacaoTO();
		org.setNomDominio(nome + System.nanoTime());
		org.setCodDominioPai(pai);
		org.setTipoOrg(TipoOrgEnum.CADASTRAL);
		org.setUsuInclusao("teste");
		return org;
	}

	/** Gravação aninhada na transação do chamador: a chave volta ao TO e o rollback externo desfaz tudo. */
	@Test
	public void gravaELeNaTransacaoAninhada() {
		OrganizacaoTO pai = nova("PAI", null);
		OrganizacaoTO filha;
		TransacaoUtil.begin();
		try {
			dao.create(pai);
			assertNotNull(pai.getCodDominio());
			filha = nova("FILHA", pai.getCodDominio());
			dao.create(filha);
			OrganizacaoTO exemplo = new OrganizacaoTO();
			exemplo.setNomDominio(filha.getNomDominio());
			List<OrganizacaoTO> lidas = dao.findByExample(exemplo);
			assertEquals(1, lidas.size());
			assertEquals(filha.getCodDominio(), lidas.get(0).getCodDominio());
			assertEquals(pai.getNomDominio(), lidas.get(0).getPai().getNomDominio());
			assertEquals(TipoOrgEnum.CADASTRAL, lidas.get(0).getTipoOrg());
		} finally {
			TransacaoUtil.rollback();
		}
		assertNull(dao.findByKey(pai));
		assertNull(dao.findByKey(filha));
	}
}
