/*
 * Login response holder with an int mdt, the pusherId and pusherCluster strings, and an Erro.
 */
package br.com.a3b.motociclista.model;

public class LoginRS {

	/**
	 * A primitive int, so it reads 0 when never set, and a missing value cannot be told apart from
	 * 0 here.
	 */
	private int mdt;
	
	private String pusherId;
	
	private String pusherCluster;
	
	private Erro erro;

	public int getMdt() {
		return mdt;
	}

	public void setMdt(int mdt) {
		this.mdt = mdt;
	}

	public String getPusherId() {
		return pusherId;
	}

	public void setPusherId(String pusherId) {
		this.pusherId = pusherId;
	}

	public String getPusherCluster() {
		return pusherCluster;
	}

	public void setPusherCluster(String pusherCluster) {
		this.pusherCluster = pusherCluster;
	}

	public Erro getErro() {
		return erro;
	}

	public void setErro(Erro erro) {
		this.erro = erro;
	}
	
}
