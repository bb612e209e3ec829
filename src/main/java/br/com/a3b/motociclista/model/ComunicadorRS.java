/*
 * Read-only; erro and status both come filled from the reply.
 */
package br.com.a3b.motociclista.model;

/**
 * Reply to an event: the unit's status at the central.
 */
public class ComunicadorRS {

	private Erro erro;
	private Status status;

	public Erro getErro() {
		return erro;
	}

	public Status getStatus() {
		return status;
	}
}
