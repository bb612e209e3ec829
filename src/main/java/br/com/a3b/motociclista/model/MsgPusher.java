/*
 * Getters only; the text and date arrive filled, the date as a string.
 */
package br.com.a3b.motociclista.model;

/**
 * A message pushed to the unit: its text and date.
 */
public class MsgPusher {

	private String mensagem;
	private String data;

	public String getMensagem() {
		return mensagem;
	}

	public String getData() {
		return data;
	}
}
