/*
 * Groups the int ids mdt, coopId and respId with the evento and subEvento strings and a Gps
 * object. ComunicadorRQ wraps one instance of this class.
 */
package br.com.a3b.motociclista.model;

public class Comunicador {

	/**
	 * The three int ids start at 0, and the strings and gps start at null, until their setters
	 * run.
	 */
	private int mdt;
	private int coopId;
	private int respId;
	private String evento;
	private String subEvento;
	private Gps gps;	
	
	public int getMdt() {
		return mdt;
	}
	public void setMdt(int mdt) {
		this.mdt = mdt;
	}
	public int getCoopId() {
		return coopId;
	}
	public void setCoopId(int coopId) {
		this.coopId = coopId;
	}
	public int getRespId() {
		return respId;
	}
	public void setRespId(int respId) {
		this.respId = respId;
	}
	public String getEvento() {
		return evento;
	}
	public void setEvento(String evento) {
		this.evento = evento;
	}
	public String getSubEvento() {
		return this.subEvento;
	}
	public void setSubEvento(String subEvento) {
		this.subEvento = subEvento;
	}
	public Gps getGps() {
		return gps;
	}
	public void setGps(Gps gps) {
		this.gps = gps;
	}
	
}
