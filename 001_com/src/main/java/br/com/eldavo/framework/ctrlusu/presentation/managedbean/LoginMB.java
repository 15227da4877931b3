package br.com.eldavo.framework.ctrlusu.presentation.managedbean;

/** Managed bean da tela de login (categoria de log do login JSF). */
public class LoginMB {
}
