/*
 * Describes one restriction by id, text description and an active flag. A new instance starts with
 * id 0, a null description and the flag false until the setters run.
 */
package br.com.a3b.motociclista.model;

public class Restricao {
	
	private int idRestricao;
	private String descricaoRestricao;
	private boolean restricaoMdtAtivo;
	
	public String getDescricaoRestricao() {
		return descricaoRestricao;
	}
	
	public void setDescricaoRestricao(String descricaoRestricao) {
		this.descricaoRestricao = descricaoRestricao;
	}
	
	public boolean isRestricaoMdtAtivo() {
		return restricaoMdtAtivo;
	}
	
	public void setRestricaoMdtAtivo(boolean restricaoMdtAtivo) {
		this.restricaoMdtAtivo = restricaoMdtAtivo;
	}

	public int getIdRestricao() {
		return idRestricao;
	}

	public void setIdRestricao(int idRestricao) {
		this.idRestricao = idRestricao;
	}

}
