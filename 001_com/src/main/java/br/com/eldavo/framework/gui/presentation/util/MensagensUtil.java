/*
 * Posts global messages to the current JSF request, translating the enum value to a FacesMessage
 * severity.
 */
package br.com.eldavo.framework.gui.presentation.util;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/** Mensagens para a página JSF corrente. */
public class MensagensUtil {

	public enum MessageSeverity {
		Error(FacesMessage.SEVERITY_ERROR);

		private final FacesMessage.Severity severity;

		MessageSeverity(FacesMessage.Severity severity) {
			this.severity = severity;
		}
	}

	public static void addMessage(String mensagem, MessageSeverity severidade) {
		// A null client id makes the message global; the text serves as both summary and detail.
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(severidade.severity, mensagem, mensagem));
	}
}
