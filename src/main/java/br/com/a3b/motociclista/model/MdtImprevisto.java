/*
 * Holds no reason text: the unit, the ride number and the text coordinates are all it sends,
 * through setters only.
 */
package br.com.a3b.motociclista.model;

/**
 * An unforeseen event that cancels a ride.
 */
public class MdtImprevisto {

	private int mdt;
	private String os;
	private String lat;
	private String lng;

	public void setMdt(int mdt) {
		this.mdt = mdt;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
