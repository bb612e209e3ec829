/*
 * Public fields without accessors, written and read directly; both are text.
 */
package br.com.a3b.motociclista.model;

/**
 * A stored message as Banco lists it: its text and date.
 */
public class Msg {
	public String mensagem;
	public String datahora;
}
