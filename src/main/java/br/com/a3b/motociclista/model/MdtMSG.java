/*
 * Pairs an int mdt with a message text. An unset mdt reads as 0 and an unset message reads as
 * null.
 */
package br.com.a3b.motociclista.model;

public class MdtMSG {

	private int mdt;
	private String mensagem;
	
	public int getMdt() {
		return mdt;
	}
	
	public void setMdt(int mdt) {
		this.mdt = mdt;
	}
	
	public String getMensagem() {
		return mensagem;
	}
	
	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	
}
