/*
 * Holds one name string, which stays null until setNome is called.
 */
package br.com.a3b.motociclista.model;

public class Area {
	private String nome;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
	
	
}
