/*
 * Setters only, all text, so the caller fixes the coordinate and speed format before setting them.
 */
package br.com.a3b.motociclista.model;

/**
 * Position and speed sent with an event.
 */
public class Gps {

	private String lat;
	private String lng;
	private String velocidade;

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setVelocidade(String velocidade) {
		this.velocidade = velocidade;
	}
}
