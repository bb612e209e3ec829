/*
 * Both parts are text, so leading zeros survive; CadastroMotoristaRQ nests one.
 */
package br.com.a3b.motociclista.model;

/**
 * A phone number split into its area code (ddd) and number.
 */
public class Telefone {

	private String ddd;
	private String numero;

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}
}
