/*
 * Three text fields set through setters only; MensagemRQ wraps one for sending.
 */
package br.com.a3b.motociclista.model;

/**
 * A message from one unit (usuario) to another (vtr).
 */
public class Mensagem {

	private String texto;
	private String vtr;
	private String usuario;

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public void setVtr(String vtr) {
		this.vtr = vtr;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
}
