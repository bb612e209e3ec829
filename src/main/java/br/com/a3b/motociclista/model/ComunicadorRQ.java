/*
 * Wraps one Comunicador. toString embeds that object's own toString, or the text null when none is
 * set.
 */
package br.com.a3b.motociclista.model;

public class ComunicadorRQ {

	private Comunicador comunicador;

	public Comunicador getComunicador() {
		return comunicador;
	}

	public void setComunicador(Comunicador comunicador) {
		this.comunicador = comunicador;
	}

	@Override
	public String toString() {
		return "ComunicadorRQ [comunicador=" + comunicador + "]";
	}
	
	
}
