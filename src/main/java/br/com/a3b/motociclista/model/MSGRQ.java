/*
 * Holds one MdtMSG, reached only through its getter and setter.
 */
package br.com.a3b.motociclista.model;

public class MSGRQ {

	private MdtMSG mdtMSG;

	public MdtMSG getMdtMSG() {
		return mdtMSG;
	}

	public void setMdtMSG(MdtMSG mdtMSG) {
		this.mdtMSG = mdtMSG;
	}
	
}
