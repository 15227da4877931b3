package br.com.eldavo.framework.commons.data;

import java.sql.Timestamp;

import br.com.torririo.caf.util.DateUtil;

/** Timestamp do framework, criado por padrão com o instante atual. */
public class FormatedTimestamp extends Timestamp {

	private static final long serialVersionUID = 1L;

	public FormatedTimestamp() {
		this(System.currentTimeMillis());
	}

	public FormatedTimestamp(long millis) {
		super(millis);
	}

	/** @return a mesma data, com a hora zerada. */
	public Timestamp getOnlyDate() {
		return new Timestamp(DateUtil.getDate(this).getTime());
	}
}
