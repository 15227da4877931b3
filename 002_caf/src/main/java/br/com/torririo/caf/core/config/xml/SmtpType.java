/*
 * Mail settings with a BigInteger count, String options and a raw server List that has no setter.
 */
package br.com.torririo.caf.core.config.xml;

import java.math.BigInteger;
import java.util.List;

public interface SmtpType {

	public BigInteger getSimultaneous();

	public void setSimultaneous(BigInteger simultaneous);

	public String getMessaging();

	public void setMessaging(String messaging);

	public List getServer();

	public String getDefault();

	/**
	 * The parameter is named _default because default is a reserved word in Java.
	 */
	public void setDefault(String _default);

	public String getId();

	public void setId(String id);

}
