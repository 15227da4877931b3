package br.com.eldavo.framework.db.util;

import br.com.eldavo.framework.transaction.TransacaoUtil;

/** Transação em forma de objeto; é a mesma transação da thread de TransacaoUtil. */
public class Transacao {

	public void begin() {
		TransacaoUtil.begin();
	}

	public void commit() {
		TransacaoUtil.commit();
	}

	public void rollback() {
		TransacaoUtil.rollback();
	}
}
