/*
 * Serializable bean describing an HTML e-mail that MailerFactory's service turns into a
 * MimeMessage: subject, body, sender and its display name, an optional reply-to address, and TO
 * and BCC address lists.
 */
package br.com.eldavo.framework.mailer.bean;

import java.io.Serializable;
import java.util.List;

/** E-mail HTML a enviar pelo IMailer. */
public class Mail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String assunto;
	private String mensagem;
	private String remetente;
	private String nomeDoRemetente;
	/**
	 * May be null; when set it is parsed as an address list, so several comma-separated addresses
	 * are accepted.
	 */
	private String enderecoDeRetorno;
	/**
	 * Null or blank entries are skipped when sending.
	 */
	private List<String> destinatarios;
	private List<String> copiadosOcultos;

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public String getMensagem() {
		return mensagem;
	}

	/**
	 * Takes any CharSequence, such as a StringBuilder, and stores its String form; null stays
	 * null.
	 */
	public void setMensagem(CharSequence mensagem) {
		this.mensagem = mensagem == null ? null : mensagem.toString();
	}

	public String getRemetente() {
		return remetente;
	}

	public void setRemetente(String remetente) {
		this.remetente = remetente;
	}

	public String getNomeDoRemetente() {
		return nomeDoRemetente;
	}

	public void setNomeDoRemetente(String nomeDoRemetente) {
		this.nomeDoRemetente = nomeDoRemetente;
	}

	public String getEnderecoDeRetorno() {
		return enderecoDeRetorno;
	}

	public void setEnderecoDeRetorno(String enderecoDeRetorno) {
		this.enderecoDeRetorno = enderecoDeRetorno;
	}

	public List<String> getDestinatarios() {
		return destinatarios;
	}

	public void setDestinatarios(List<String> destinatarios) {
		this.destinatarios = destinatarios;
	}

	public List<String> getCopiadosOcultos() {
		return copiadosOcultos;
	}

	public void setCopiadosOcultos(List<String> copiadosOcultos) {
		this.copiadosOcultos = copiadosOcultos;
	}
}
