package br.com.a3b.motociclista.model;

/**
 * Request body for registering a restriction. All three fields, including mdt, are strings.
 */
public class CadastroRestricaoRQ {
	
	private String idRestricao;
	private String descricao;
	private String mdt;
	
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricaoImprevisto) {
		this.descricao = descricaoImprevisto;
	}
	public String getIdRestricao() {
		return idRestricao;
	}
	public void setIdRestricao(String idImprevisto) {
		this.idRestricao = idImprevisto;
	}
	public String getMdt() {
		return mdt;
	}
	public void setMdt(String mdt) {
		this.mdt = mdt;
	}
	
}
