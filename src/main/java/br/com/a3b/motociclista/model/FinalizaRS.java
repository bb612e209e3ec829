/*
 * Exposes just erro from the finish reply; no setter exists.
 */
package br.com.a3b.motociclista.model;

/**
 * Reply to a ride finish.
 */
public class FinalizaRS {

	private Erro erro;

	public Erro getErro() {
		return erro;
	}
}
