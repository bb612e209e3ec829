/*
 * Wraps a single EventoPedido in the field pedido. toString shows that object's own text inside
 * brackets.
 */
package br.com.a3b.motociclista.model;

public class EventoPedidoRQ {
	
	private EventoPedido pedido;

	public EventoPedido getPedido() {
		return pedido;
	}

	public void setPedido(EventoPedido pedido) {
		this.pedido = pedido;
	}

	@Override
	public String toString() {
		return "AceitaPedidoRQ [pedido=" + pedido + "]";
	}
	
	

}
