/*
 * Wraps a single MdtFinaliza object, which is read and replaced through one getter and setter.
 */
package br.com.a3b.motociclista.model;

public class FinalizaRQ {
	
	private MdtFinaliza mdtFinaliza;
	
	public MdtFinaliza getMdtFinaliza() {
		return mdtFinaliza;
	}
	public void setMdtFinaliza(MdtFinaliza mdtFinaliza) {
		this.mdtFinaliza = mdtFinaliza;
	}

}
