/*
 * Caches one DAO per interface in a concurrent map and builds each DAO by reflection on first
 * request; Registry reuses instanciar with another suffix.
 */
package br.com.eldavo.framework.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.exception.ConfiguracaoException;

/**
 * Fábrica de DAOs: para a interface pacote.IXxxDAO, a implementação é
 * pacote.impl.XxxDAOHibernateImpl (uma instância por interface).
 */
public class DAOFactory {

	private static final Map<Class<?>, Object> daos = new ConcurrentHashMap<Class<?>, Object>();

	@SuppressWarnings("unchecked")
	public static <T> T getDAO(Class<T> interfaceDAO) {
		Object dao = daos.get(interfaceDAO);
		if (dao == null) {
			dao = instanciar(interfaceDAO, "HibernateImpl");
			// Two threads may both instantiate; putIfAbsent keeps the first stored and the other
			// instance is dropped, so every caller gets the same DAO.
			Object existente = daos.putIfAbsent(interfaceDAO, dao);
			if (existente != null) {
				dao = existente;
			}
		}
		return (T) dao;
	}

	/** Instancia pacote.impl.Xxx + sufixo para a interface pacote.IXxx. */
	public static Object instanciar(Class<?> interfaceDAO, String sufixo) {
		// E.g. a.b.IUsuarioDAO with HibernateImpl gives a.b.impl.UsuarioDAOHibernateImpl;
		// substring(1) drops the first character, whatever it is.
		String nome = interfaceDAO.getPackage().getName() + ".impl." + interfaceDAO.getSimpleName().substring(1) + sufixo;
		try {
			return ReflectionHelper.getClassInstance(nome);
		} catch (Exception e) {
			throw new ConfiguracaoException("Impossível instanciar " + nome + " para " + interfaceDAO.getName(), e);
		}
	}
}
