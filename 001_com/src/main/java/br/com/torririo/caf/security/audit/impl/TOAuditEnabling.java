/*
 * Holds one audit-enabling setting as a serializable value: a type code ("L" or "O") and an
 * enabled flag ("S" or "N"). Static checks cover both code sets, and equals and hashing treat two
 * nulls as a match. setType runs its check before storing, while setEnabled stores whatever it is
 * given.
 */
package br.com.torririo.caf.security.audit.impl;

import java.io.Serializable;

public class TOAuditEnabling implements Serializable
{
    private final static String CLASS_NAME = "TOAuditEnabling";

	public final static String LOGIN = "L";
	public final static String OPERATION = "O";
	public final static String YES = "S";
	public final static String NO = "N";
	
	private String _type;
	private String _enabled;

	/**
	 * Null passes, and so do "S" and "N"; anything else, such as "s" or "Y", throws a
	 * RuntimeException, because the match is exact and case-sensitive.
	 */
	public static void validateAudEnabled(String value)
	{
		boolean validate = false;

		if (value == null)
			return;

		if (value.equals("S"))
			validate = true;
		else if (value.equals("N"))
			validate = true;

		if (!validate)
			throw new RuntimeException(
				"Dominio do enumerado AudEnabled violado. O valor " + value
					+ " nao eh valido");
	}

	/**
	 * Same rule for the type codes: null, "L" or "O" pass, and any other string throws.
	 */
	public static void validateAudType(String value)
	{
		boolean validate = false;

		if (value == null)
			return;

		if (value.equals("L"))
			validate = true;
		else if (value.equals("O"))
			validate = true;

		if (!validate)
			throw new RuntimeException(
				"Dominio do enumerado AudType violado. O valor " + value
					+ " nao eh valido");
	}

	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof TOAuditEnabling))
			return false;

		TOAuditEnabling convertedParam = (TOAuditEnabling) other;

		if (this == convertedParam)
			return true;

		// Null-aware field match: both null counts as equal, one null fails, and otherwise
		// String.equals decides; the enabled field below follows the same pattern.
		if (isTypeNull() || convertedParam.isTypeNull())
		{
			if (isTypeNull() && convertedParam.isTypeNull())
				;
			else
				return false;
		}
		else if (!getType().equals(convertedParam.getType()))
			return false;

		if (isEnabledNull() || convertedParam.isEnabledNull())
		{
			if (isEnabledNull() && convertedParam.isEnabledNull())
				;
			else
				return false;
		}
		else if (!getEnabled().equals(convertedParam.getEnabled()))
			return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		int result = 17;
		// Uses the same two fields as equals, so equal objects share a hash; a null field adds 0,
		// so with both null the result is 31 * (31 * 17) = 16337.
		result = 31 * result + (isTypeNull() ? 0 : getType().hashCode());
		result = 31 * result + (isEnabledNull() ? 0 : getEnabled().hashCode());
		return result;
	}

	public String getEnabled()
	{
		return _enabled;
	}

	public String getType()
	{
		return _type;
	}

	public boolean isEnabledNull()
	{
		return (_enabled == null);
	}

	public boolean isTypeNull()
	{
		return (_type == null);
	}

	public void setEnabled(String enabled)
	{
		this._enabled = enabled;
	}

	public void setType(String type)
	{
		// The check comes first, so a rejected value throws and the old _type stays in place.
		validateAudType(type);
		this._type = type;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[ TOAuditEnabling\n");
		sb.append("\ttype" + (isTypeNull() ? "= null"
				: "= " + getType()) + "\n");
		sb.append("\tenabled" + (isEnabledNull() ? "= null"
				: "= " + getEnabled()) + "\n");
		sb.append("]\n");
		return sb.toString();
	}
}
