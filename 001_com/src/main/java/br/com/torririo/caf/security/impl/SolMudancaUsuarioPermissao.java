/*
 * Holds one record with an action string, a timestamp, a domain id, an id, a permission id, a
 * responsible name and a user login, exposed through plain getters and setters as an
 * ITransferObject. No field is checked or derived, and each is null until set.
 */
package br.com.torririo.caf.security.impl;

import br.com.eldavo.framework.service.ITransferObject;

import java.sql.Timestamp;

public class SolMudancaUsuarioPermissao implements ITransferObject
{

	private String action;
	private Timestamp data;
	private Integer domainId;
	private Integer id;
	private Integer permissionId;
	private String responsible;
	private String userLogin;

	// gets
	public String getAction()
	{
		return this.action;
	}

	public Timestamp getData()
	{
		return this.data;
	}

	public Integer getDomainId()
	{
		return this.domainId;
	}

	public Integer getId()
	{
		return this.id;
	}

	/**
	 * Returns null on every call, since the class keeps no version.
	 */
	public Integer getObjVersion()
	{
		return null;
	}

	public Integer getPermissionId()
	{
		return this.permissionId;
	}

	public String getResponsible()
	{
		return this.responsible;
	}

	public String getUserLogin()
	{
		return this.userLogin;
	}

	// sets
	public void setAction(String pAction)
	{
		this.action = pAction;
	}

	public void setData(Timestamp pData)
	{
		this.data = pData;
	}

	public void setDomainId(Integer pDomainId)
	{
		this.domainId = pDomainId;
	}

	public void setId(Integer pId)
	{
		this.id = pId;
	}

	/**
	 * Ignores its argument, so a version set here is lost and getObjVersion keeps returning null.
	 */
	public void setObjVersion(Integer pObjVersion)
	{
	}

	public void setPermissionId(Integer pPermissionId)
	{
		this.permissionId = pPermissionId;
	}

	public void setResponsible(String pResponsible)
	{
		this.responsible = pResponsible;
	}

	public void setUserLogin(String pUserLogin)
	{
		this.userLogin = pUserLogin;
	}

}
