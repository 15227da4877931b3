package br.com.eldavo.framework.ctrlusu.dao;

import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.ctrlusu.util.TipoOrgEnum;
import br.com.eldavo.framework.dao.IBaseDAO;

import java.util.List;

/**
 * Realiza as operações de CRUD e de consultas em tabela de dominios do sistema
 * 
 * 
 */
public interface IOrganizacaoDAO extends IBaseDAO<OrganizacaoTO, OrganizacaoTO> {

    /**
     * Retorna uma lista com os dominios atrelados a lista de codigos.
     * 
     * @param pIdePapeis
     * @return
     */
    List<OrganizacaoTO> findByCodigo(final Long[] pIdePapeis);

    /**
     * Retorna uma lista de dominios do usuario.
     * 
     * @param pCodUsuario
     * @return
     */
    List<OrganizacaoTO> findByUsuario(final String pCodUsuario);

    /**
     * Retorna lista de {@link OrganizacaoTO} atrelados ao usuario e filtrado por tipo.
     * 
     * @param pCodUsuario
     * @param pTipoDominioEnum
     * @return
     */
    List<OrganizacaoTO> findByUsuarioETipo(final String pCodUsuario,
            final TipoOrgEnum pTipoDominioEnum);

    /**
     * Verifica se existem dados (perfil-usuario, organizacaoUsuario ou orgUsuarioHistorico) atrelados a organizacao.
     * 
     * @param pCodOrg
     * @return
     */
    Boolean existemDadosOrganizacao(final Long pCodOrg);

    /**
     * Nomes das tabelas (com a coluna ORG_ID) que têm dados atrelados à organização.
     */
    List<String> obtemTabelasDadosOrganizacao(final Long pCodOrg);

    /**
     * Retorna uma lista de {@link OrganizacaoTO} de acordo com o idePapel.
     * 
     * @param pIdePapel
     * @return
     */
    List<OrganizacaoTO> findByPapel(final Long pIdePapel);

}
