/*
 * Result holder that pairs an mdt and its distancia, both as strings, with a sucesso flag and an
 * Erro. It can be filled all at once through the four-argument constructor or field by field
 * through the setters.
 */
package br.com.a3b.motociclista.model;

public class ConsultaMdtGanhadorRS {

	private String mdt;
	private String distancia;
	/**
	 * This is a primitive flag, so an object built with the empty constructor reads false until it
	 * is set.
	 */
	private boolean sucesso;
	private Erro erro;
	
	public ConsultaMdtGanhadorRS() {
		
	}
	
	public ConsultaMdtGanhadorRS(String mdt, String distancia, boolean sucesso, Erro erro) {
		this.mdt = mdt;
		this.distancia = distancia;
		this.sucesso = sucesso;
		this.erro = erro;
	}

	public String getMdt() {
		return mdt;
	}

	public void setMdt(String mdt) {
		this.mdt = mdt;
	}

	public String getDistancia() {
		return distancia;
	}

	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}

	public boolean isSucesso() {
		return sucesso;
	}

	public void setSucesso(boolean sucesso) {
		this.sucesso = sucesso;
	}

	public Erro getErro() {
		return erro;
	}

	public void setErro(Erro erro) {
		this.erro = erro;
	}

	@Override
	public String toString() {
		return "ConsultaMdtGanhadorRS [mdt=" + mdt + ", distancia=" + distancia + ", sucesso=" + sucesso + ", erro="
				+ erro + "]";
	}
	
}
