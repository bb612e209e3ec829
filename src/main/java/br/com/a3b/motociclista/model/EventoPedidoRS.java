/*
 * Only erro is kept from the reply, with a getter alone.
 */
package br.com.a3b.motociclista.model;

/**
 * Reply to a ride event.
 */
public class EventoPedidoRS {

	private Erro erro;

	public Erro getErro() {
		return erro;
	}
}
