/*
 * Answers mapping questions by scanning the persisters of the shared SessionFactory: which
 * entities map a column, which property a column belongs to, and what Hibernate type a property
 * has. Column names match case-insensitively, and the identifier is checked before ordinary
 * properties.
 */
package br.com.eldavo.framework.db.util;

import java.util.ArrayList;
import java.util.Collection;

import org.hibernate.Session;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.type.Type;

import br.com.eldavo.framework.dao.util.HibernateUtil;

/** Sessão da thread e consultas ao mapeamento Hibernate (entidades, colunas, tipos). */
public class HibernateDbUtil {

	public Session getSession() {
		return HibernateUtil.getSession();
	}

	/** @return as entidades mapeadas que têm a coluna. */
	public Collection<AbstractEntityPersister> getTabelaComColuna(String coluna) {
		Collection<AbstractEntityPersister> retorno = new ArrayList<AbstractEntityPersister>();
		for (Object md : HibernateUtil.getSessionFactory().getAllClassMetadata().values()) {
			// The cast requires every mapped class's metadata to be an AbstractEntityPersister.
			AbstractEntityPersister persister = (AbstractEntityPersister) md;
			if (getNomeAtributo(persister, coluna) != null) {
				retorno.add(persister);
			}
		}
		return retorno;
	}

	/** @return a propriedade da entidade mapeada na coluna, ou null. */
	public String getNomeAtributoDaColunaViaNomeEntidade(String entidade, String coluna) {
		return getNomeAtributo(persister(entidade), coluna);
	}

	public Type getTipoAtributoEntidade(String entidade, String atributo) {
		AbstractEntityPersister persister = persister(entidade);
		// The identifier property is checked first and answered with getIdentifierType.
		return atributo.equals(persister.getIdentifierPropertyName()) ? persister.getIdentifierType()
				: persister.getPropertyType(atributo);
	}

	private AbstractEntityPersister persister(String entidade) {
		return (AbstractEntityPersister) HibernateUtil.getSessionFactory().getClassMetadata(entidade);
	}

	private String getNomeAtributo(AbstractEntityPersister persister, String coluna) {
		// An entity with no identifier property name skips this check; e.g. column ID_USUARIO
		// matches id column id_usuario and returns the id's property name.
		if (persister.getIdentifierPropertyName() != null && contem(persister.getIdentifierColumnNames(), coluna)) {
			return persister.getIdentifierPropertyName();
		}
		// The first property in metadata order that lists the column wins, so a column shared by
		// several properties yields only that one.
		for (String nome : persister.getPropertyNames()) {
			if (contem(persister.getPropertyColumnNames(nome), coluna)) {
				return nome;
			}
		}
		return null;
	}

	private static boolean contem(String[] colunas, String coluna) {
		for (String c : colunas) {
			if (c.equalsIgnoreCase(coluna)) {
				return true;
			}
		}
		return false;
	}
}
