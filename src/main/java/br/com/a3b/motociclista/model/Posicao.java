/*
 * Degrees as doubles, unlike the text coordinates the request classes carry.
 */
package br.com.a3b.motociclista.model;

/**
 * A unit's position in degrees.
 */
public class Posicao {

	private double lat;
	private double lng;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
