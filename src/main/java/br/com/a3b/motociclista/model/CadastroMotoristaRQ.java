/*
 * Write-only request: the field names match the keys the tests post to motorista/incluir (email,
 * senha, nome), so renaming a field changes what the central receives; the phone number nests as a
 * Telefone.
 */
package br.com.a3b.motociclista.model;

/**
 * Driver registration sent to motorista/incluir. senha is the md5 digest.
 */
public class CadastroMotoristaRQ {

	private String email;
	private String nome;
	private String sobreNome;
	/**
	 * The tests set it from Utils.md5, which makes it match the chave sent at login.
	 */
	private String senha;
	private Telefone telefone;
	private String modeloCarro;
	private String placaCarro;
	private String imei;

	public void setEmail(String email) {
		this.email = email;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setSobreNome(String sobreNome) {
		this.sobreNome = sobreNome;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public void setTelefone(Telefone telefone) {
		this.telefone = telefone;
	}

	public void setModeloCarro(String modeloCarro) {
		this.modeloCarro = modeloCarro;
	}

	public void setPlacaCarro(String placaCarro) {
		this.placaCarro = placaCarro;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
