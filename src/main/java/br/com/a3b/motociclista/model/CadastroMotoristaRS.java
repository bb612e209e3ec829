/*
 * Keeps only erro from the reply, with no setter.
 */
package br.com.a3b.motociclista.model;

/**
 * Reply to a driver registration.
 */
public class CadastroMotoristaRS {

	private Erro erro;

	public Erro getErro() {
		return erro;
	}
}
