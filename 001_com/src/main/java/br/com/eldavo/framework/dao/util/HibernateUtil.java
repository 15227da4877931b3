package br.com.eldavo.framework.dao.util;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;

/**
 * SessionFactory do framework (hibernate.cfg.xml, com a conexão dos parâmetros database.*) e a
 * sessão Hibernate ligada à thread, a mesma em todos os DAOs e transações da thread.
 */
public class HibernateUtil {

	private static SessionFactory sessionFactory;

	private static final ThreadLocal<Session> sessao = new ThreadLocal<Session>();

	public static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			Configuration cfg = new Configuration().configure();
			Config config = Config.getInstance();
			String jndi = config.buscarParametro("database.jndiname");
			if (!Validator.isBlankOrNull(jndi)) {
				cfg.setProperty("hibernate.connection.datasource", jndi);
			} else {
				String[] chaves = {"driver", "driver_class", "dburl", "url", "username", "username", "password", "password"};
				for (int i = 0; i < chaves.length; i += 2) {
					String valor = config.buscarParametro("database." + chaves[i]);
					if (valor != null) {
						cfg.setProperty("hibernate.connection." + chaves[i + 1], valor);
					}
				}
			}
			sessionFactory = cfg.buildSessionFactory();
		}
		return sessionFactory;
	}

	/** @return a sessão da thread, aberta na primeira chamada. */
	public static Session getSession() {
		Session s = sessao.get();
		if (s == null || !s.isOpen()) {
			s = getSessionFactory().openSession();
			sessao.set(s);
		}
		return s;
	}

	/** Fecha a sessão da thread, se houver. */
	public static void fecharSessao() {
		Session s = sessao.get();
		sessao.remove();
		if (s != null && s.isOpen()) {
			s.close();
		}
	}
}
