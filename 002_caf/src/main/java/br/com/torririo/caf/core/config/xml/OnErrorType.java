/*
 * Holds one error-handling setting, a hold time stored as a BigInteger.
 */
package br.com.torririo.caf.core.config.xml;

import java.math.BigInteger;

public interface OnErrorType {

	public BigInteger getHoldTime();

	public void setHoldTime(BigInteger holdTime);

}
