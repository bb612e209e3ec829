/*
 * Keeps the given Mensagem by reference, through a setter only.
 */
package br.com.a3b.motociclista.model;

/**
 * Request wrapper holding one Mensagem.
 */
public class MensagemRQ {

	private Mensagem mensagem;

	public void setMensagem(Mensagem mensagem) {
		this.mensagem = mensagem;
	}
}
