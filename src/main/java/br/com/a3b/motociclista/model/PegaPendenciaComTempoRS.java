/*
 * Only erro comes back from a claim, read through a getter.
 */
package br.com.a3b.motociclista.model;

/**
 * Reply to a claim for a ride.
 */
public class PegaPendenciaComTempoRS {

	private Erro erro;

	public Erro getErro() {
		return erro;
	}
}
