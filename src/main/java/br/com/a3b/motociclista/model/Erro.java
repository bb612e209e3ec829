/*
 * Pairs an int codigo with a descricao string. The empty constructor leaves codigo at 0 and
 * descricao at null.
 */
package br.com.a3b.motociclista.model;

public class Erro {

	private int codigo;
	private String descricao;
	
	public Erro() {
		
	}
	
	public Erro(int codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * For example, codigo 3 and descricao x give the text Erro [codigo=3, descricao=x].
	 */
	@Override
	public String toString() {
		return "Erro [codigo=" + codigo + ", descricao=" + descricao + "]";
	}
	
}
