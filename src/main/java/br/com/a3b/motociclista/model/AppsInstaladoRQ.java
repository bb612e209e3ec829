/*
 * Wraps a single MdtAppsInstalados object in one field that is read and replaced through its
 * getter and setter.
 */
package br.com.a3b.motociclista.model;

public class AppsInstaladoRQ {
	
	private MdtAppsInstalados mdtAppsInstalados;
	
	public MdtAppsInstalados getMdtAppsInstalados() {
		return mdtAppsInstalados;
	}
	public void setMdtAppsInstalados(MdtAppsInstalados mdtAppsInstalados) {
		this.mdtAppsInstalados = mdtAppsInstalados;
	}

}
