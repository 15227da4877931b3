package br.com.eldavo.framework.ddd;

import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.db.util.Transacao;

/** Repositório de entidades: a sessão e a transação que usa. */
public interface IRepository {

	HibernateDbUtil getHibernateDbUtil();

	Transacao getTransacao();
}
