/*
 * Models one vehicle entry as read from JSON by VtrREST. Gson fills each instance by matching JSON
 * keys to these field names, so renaming a field leaves it unset after parsing without any error.
 * Position and area are nested Posicao and Area objects. status is an int that defaults to 0 when
 * the key is absent, while the String fields default to null.
 */
package br.com.a3b.motociclista.model;

public class VTR {

	private String corrida;
	private Posicao posicao;
	
	private String online;
	private int status;
	
	private String pa;
	private Area area;
	private String numeral;
	private String ultimaOS;
	
	public Area getArea() {
		return area;
	}
	
	public void setArea(Area area) {
		this.area = area;
	}
	
	public String getUltimaOS() {
		return ultimaOS;
	}
	
	public void setUltimaOS(String ultimaOS) {
		this.ultimaOS = ultimaOS;
	}

	public String getOnline() {
		return online;
	}
	
	public void setOnline(String online) {
		this.online = online;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getPa() {
		return pa;
	}
	
	public void setPa(String pa) {
		this.pa = pa;
	}
	
	public String getCorrida() {
		return corrida;
	}
	
	public void setCorrida(String corrida) {
		this.corrida = corrida;
	}
	
	public String getNumeral() {
		return numeral;
	}
	
	public void setNumeral(String numeral) {
		this.numeral = numeral;
	}
	
	public Posicao getPosicao() {
		return posicao;
	}
	
	public void setPosicao(Posicao posicao) {
		this.posicao = posicao;
	}
	
	
}
