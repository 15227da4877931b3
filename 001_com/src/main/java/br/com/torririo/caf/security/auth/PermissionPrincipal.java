package br.com.torririo.caf.security.auth;

import java.util.Date;

/**
 * Esta classe adiciona informa&ccedil;&otilde;es de in&iacute;cio e fim de validade da
 * permiss&atilde;o de acesso.
 */
public class PermissionPrincipal extends AbstractPrincipal {
	
	/**
	 * Construtor.
	 * 
	 * @param permission permission
	 */
	public PermissionPrincipal(String permission) {
		this(permission, null, null, null, null);
	}
	
	/**
	 * @param permission	permission
	 * @param startDate		in&iacute;cio da validade
	 * @param endDate		fim da validade
	 * @param startTime		hor&aacute;rio de in&iacute;cio
	 * @param endTime		hor&aacute;rio de fim
	 */
	public PermissionPrincipal(String permission, Date startDate, Date endDate, Date startTime, Date endTime) {
		super(permission);
		this._startDate = startDate;
		this._endDate = endDate;
		this._startTime = startTime;
		this._endTime = endTime;
	}
	
	/**
	 * @return Returns the _endDate.
	 */
	public Date getEndDate() {
		return _endDate;
	}
	
	/**
	 * @return Returns the _endTime.
	 */
	public Date getEndTime() {
		return _endTime;
	}
	
	/**
	 * @return Returns the _startDate.
	 */
	public Date getStartDate() {
		return _startDate;
	}
	
	/**
	 * @return Returns the _startTime.
	 */
	public Date getStartTime() {
		return _startTime;
	}

	private Date _startDate;
	private Date _endDate;
	private Date _startTime;
	private Date _endTime;

}
