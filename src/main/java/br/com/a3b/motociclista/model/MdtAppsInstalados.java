/*
 * Carries an email, a text of installed apps and an int mdt as plain fields behind accessors. An
 * unset mdt reads as 0 and unset texts read as null.
 */
package br.com.a3b.motociclista.model;

public class MdtAppsInstalados {

	private String email;
	private String appsInstalados;
	private int mdt;
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getAppsInstalados() {
		return appsInstalados;
	}
	
	public void setAppsInstalados(String apps) {
		this.appsInstalados = apps;
	}

	public int getMdt() {
		return mdt;
	}

	public void setMdt(int mdt) {
		this.mdt = mdt;
	}

}
