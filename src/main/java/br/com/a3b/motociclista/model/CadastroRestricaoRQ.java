/*
 * Carries three string fields, idRestricao, descricao and mdt, each null until set. Here mdt is a
 * string, while Comunicador keeps it as an int.
 */
package br.com.a3b.motociclista.model;

public class CadastroRestricaoRQ {
	
	private String idRestricao;
	private String descricao;
	private String mdt;
	
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public String getIdRestricao() {
		return idRestricao;
	}
	public void setIdRestricao(String idRestricao) {
		this.idRestricao = idRestricao;
	}
	public String getMdt() {
		return mdt;
	}
	public void setMdt(String mdt) {
		this.mdt = mdt;
	}
	
}
