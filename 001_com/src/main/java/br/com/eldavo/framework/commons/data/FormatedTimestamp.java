package br.com.eldavo.framework.commons.data;

import java.sql.Timestamp;
import java.util.Calendar;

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
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getTime());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return new Timestamp(c.getTimeInMillis());
	}
}
