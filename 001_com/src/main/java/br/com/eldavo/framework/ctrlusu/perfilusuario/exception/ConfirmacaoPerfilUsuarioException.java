/*
 * Checked exception type carrying no state beyond what Exception provides.
 */
package br.com.eldavo.framework.ctrlusu.perfilusuario.exception;

public class ConfirmacaoPerfilUsuarioException extends Exception{


	private static final long serialVersionUID = 1452369877895235126L;

}
