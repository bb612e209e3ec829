/*
 * Reply with erro as its only field, read-only.
 */
package br.com.a3b.motociclista.model;

/**
 * Reply to an unforeseen event.
 */
public class ImprevistoRS {

	private Erro erro;

	public Erro getErro() {
		return erro;
	}
}
