/*
 * Wraps a single MdtImprevisto object, which is read and replaced through one getter and setter.
 */
package br.com.a3b.motociclista.model;

public class ImprevistoRQ {
	private MdtImprevisto mdtImprevisto;

	public MdtImprevisto getMdtImprevisto() {
		return mdtImprevisto;
	}

	public void setMdtImprevisto(MdtImprevisto mdtImprevisto) {
		this.mdtImprevisto = mdtImprevisto;
	}
}
