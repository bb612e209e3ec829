/*
 * Groups nine String fields (onLine, pendente, aceito, status, pa, area, filaPa, filaArea and qrt)
 * behind plain accessors. Every value is kept as text, so any numeric or boolean meaning must be
 * parsed by the caller. Unset fields read as null. The field set matches StatusPusher one for one,
 * so values can be copied field by field between the two types.
 */
package br.com.a3b.motociclista.model;

public class Status {

	private String onLine;
	private String pendente;
	private String aceito;
	private String status;
	private String pa;
	private String area;
	private String filaPa;
	private String filaArea;
	private String qrt;
	
	public String getOnLine() {
		return this.onLine;
	}
	
	public void setOnLine(String onLine) {
		this.onLine = onLine;
	}
	
	public String getPendente() {
		return this.pendente;
	}
	
	public void setPendente(String pendente) {
		this.pendente = pendente;
	}
	
	public String getAceito() {
		return this.aceito;
	}
	
	public void setAceito(String aceito) {
		this.aceito = aceito;
	}
	
	public String getStatus() {
		return this.status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getPa() {
		return this.pa;
	}
	
	public void setPa(String pa) {
		this.pa = pa;
	}
	
	public String getArea() {
		return this.area;
	}
	
	public void setArea(String area) {
		this.area = area;
	}
	
	public String getFilaPa() {
		return this.filaPa;
	}
	
	public void setFilaPa(String filaPa) {
		this.filaPa = filaPa;
	}
	
	public String getFilaArea() {
		return this.filaArea;
	}
	
	public void setFilaArea(String filaArea) {
		this.filaArea = filaArea;
	}
	
	public String getQrt() {
		return this.qrt;
	}
	
	public void setQrt(String qrt) {
		this.qrt = qrt;
	}
}
