/*
 * Every field is text, mdt included; the claims the tests post by hand use the same keys, with mdt
 * zero-padded to three digits (unit 7 as 007) and distancia in metres.
 */
package br.com.a3b.motociclista.model;

/**
 * A claim for a ride, with the distance and time to its origin.
 */
public class PegaPendenciaComTempoRQ {

	private String mdt;
	private String pedido;
	private String latitude;
	private String longitude;
	private String distancia;
	private String tempo;

	public void setMdt(String mdt) {
		this.mdt = mdt;
	}

	public void setPedido(String pedido) {
		this.pedido = pedido;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}

	public void setTempo(String tempo) {
		this.tempo = tempo;
	}
}
