/*
 * Wraps save, update, delete and get on the thread's Hibernate session, chosen by an internal
 * operation code, each inside begin and then commit or rollback on the given Transacao.
 */
package br.com.eldavo.framework.db;

import java.io.Serializable;

import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.db.util.Transacao;

/** DAO de uma entidade Hibernate, sem conversão para TO; cada operação roda na transação dada. */
public class DAOGenerico<T, K extends Serializable> {

	private final Transacao transacao;
	private final HibernateDbUtil hibernateDbUtil;
	private final Class<T> classe;

	public DAOGenerico(Transacao transacao, HibernateDbUtil hibernateDbUtil, Class<T> classe) {
		this.transacao = transacao;
		this.hibernateDbUtil = hibernateDbUtil;
		this.classe = classe;
	}

	public void incluir(T entidade) {
		executar(entidade, 0);
	}

	public void alterar(T entidade) {
		executar(entidade, 1);
	}

	public void excluir(T entidade) {
		executar(entidade, 2);
	}

	@SuppressWarnings("unchecked")
	public T buscarPorId(K id) {
		return (T) executar(id, 3);
	}

	/**
	 * Codes: 0 incluir, 1 alterar, 2 excluir, and any other value is a lookup by id; only the
	 * lookup sets a result.
	 */
	private Object executar(Object objeto, int operacao) {
		boolean ok = false;
		transacao.begin();
		try {
			Object retorno = null;
			if (operacao == 0) {
				hibernateDbUtil.getSession().save(objeto);
			} else if (operacao == 1) {
				hibernateDbUtil.getSession().update(objeto);
			} else if (operacao == 2) {
				hibernateDbUtil.getSession().delete(objeto);
			} else {
				retorno = hibernateDbUtil.getSession().get(classe, (Serializable) objeto);
			}
			// Flushing inside the try makes database errors surface here, so the finally block
			// rolls back instead of committing.
			hibernateDbUtil.getSession().flush();
			ok = true;
			return retorno;
		} finally {
			if (ok) {
				transacao.commit();
			} else {
				transacao.rollback();
			}
		}
	}
}
