/*
 * Setters only; position, speed, event codes and ride number are all text and only mdt is numeric,
 * so callers format coordinates and codes before setting them, and nothing here checks or converts
 * them.
 */
package br.com.a3b.motociclista.model;

/**
 * A ride event: the event code, the position, the unit and the ride number.
 */
public class EventoPedido {

	private String evento;
	private String subEvento;
	private String lat;
	private String lng;
	private String velocidade;
	private int mdt;
	private String os;

	public void setEvento(String evento) {
		this.evento = evento;
	}

	public void setSubEvento(String subEvento) {
		this.subEvento = subEvento;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setVelocidade(String velocidade) {
		this.velocidade = velocidade;
	}

	public void setMdt(int mdt) {
		this.mdt = mdt;
	}

	public void setOs(String os) {
		this.os = os;
	}
}
