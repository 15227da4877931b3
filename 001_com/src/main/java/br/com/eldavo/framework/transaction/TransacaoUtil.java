package br.com.eldavo.framework.transaction;

import org.hibernate.Transaction;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.logger.Logger;

/**
 * Demarcação de transação na sessão Hibernate da thread. As chamadas se aninham: só o begin
 * mais externo abre a transação e só o commit/rollback que o fecha a termina; um rollback
 * interno marca a transação para ser desfeita no fim. Terminada a transação, a sessão é fechada.
 */
public class TransacaoUtil {

	private static final Logger logger = Logger.getLogger(TransacaoUtil.class, "# - FRAMEWORK - #");

	/** [0] = profundidade do aninhamento, [1] = 1 quando marcada para rollback. */
	private static final ThreadLocal<int[]> estado = new ThreadLocal<int[]>() {
		protected int[] initialValue() {
			return new int[2];
		}
	};

	public static void begin() {
		int[] e = estado.get();
		if (e[0] == 0) {
			e[1] = 0;
			try {
				HibernateUtil.getSession().beginTransaction();
			} catch (RuntimeException ex) {
				HibernateUtil.fecharSessao();
				throw ex;
			}
		}
		e[0]++;
	}

	public static void commit() {
		terminar(false);
	}

	public static void rollback() {
		terminar(true);
	}

	private static void terminar(boolean rollback) {
		int[] e = estado.get();
		if (e[0] == 0) {
			return;
		}
		if (rollback) {
			e[1] = 1;
		}
		if (--e[0] > 0) {
			return;
		}
		Transaction tx = HibernateUtil.getSession().getTransaction();
		try {
			if (e[1] == 1) {
				if (!rollback) {
					logger.error("Transação marcada para rollback por uma chamada interna: desfeita no commit.");
				}
				tx.rollback();
			} else {
				tx.commit();
			}
		} catch (RuntimeException ex) {
			if (tx.isActive()) {
				tx.rollback();
			}
			throw new InfraEstruturaException("Erro ao terminar a transação", ex);
		} finally {
			estado.remove();
			HibernateUtil.fecharSessao();
		}
	}
}
