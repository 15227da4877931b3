/*
 * Keeps the organization alerts shown by the login popup; callers take the instance from
 * getCurrentInstance and fill it through setAlertas.
 */
package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

import java.io.Serializable;
import java.util.List;

import br.com.eldavo.framework.ctrlusu.dao.bean.AlertaOrganizacoes;
import br.com.eldavo.framework.gui.presentation.managedbean.BeanDeSessao;

/** Popup de alertas mostrado ao usuário no login (managed bean de sessão). */
public class AlertasUsuarioPopUpMB implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AlertaOrganizacoes> alertas;

	/**
	 * Looks the instance up through BeanDeSessao by this class instead of creating one, so alerts
	 * must be set on the returned instance.
	 */
	public static AlertasUsuarioPopUpMB getCurrentInstance() {
		return BeanDeSessao.getInstancia(AlertasUsuarioPopUpMB.class);
	}

	public void setAlertas(List<AlertaOrganizacoes> alertas) {
		this.alertas = alertas;
	}
}
