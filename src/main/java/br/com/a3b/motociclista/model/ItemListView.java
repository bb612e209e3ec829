/*
 * Row holder with three strings, txtData, txtDescricao and txtQtdOcupado, and two ints, icone and
 * cor.
 */
package br.com.a3b.motociclista.model;

public class ItemListView {
	
	private String txtData;
	private String txtDescricao;
	private String txtQtdOcupado;
	private int icone;
	private int cor;
	
	/**
	 * Leaves the three strings null and icone and cor at 0 until they are set.
	 */
	public ItemListView() {
		
	}
	
	/**
	 * Takes the texts first and the two ints last, in the order data, descricao, qtdOcupado,
	 * icone, cor. The order of the assignments inside has no effect.
	 */
	public ItemListView(String txtData, String txtDescricao,String txtQtdOcupado, int icone, int cor) {
		this.icone = icone;
		this.cor = cor;
		this.txtData = txtData;
		this.txtDescricao = txtDescricao;
		this.txtQtdOcupado = txtQtdOcupado;
	}



	public String getTxtQtdOcupado() {
		return txtQtdOcupado;
	}

	public void setTxtQtdOcupado(String txtQtdOcupado) {
		this.txtQtdOcupado = txtQtdOcupado;
	}

	public String getTxtData() {
		return txtData;
	}

	public void setTxtData(String txtData) {
		this.txtData = txtData;
	}

	public String getTxtDescricao() {
		return txtDescricao;
	}

	public void setTxtDescricao(String txtDescricao) {
		this.txtDescricao = txtDescricao;
	}

	public int getIcone() {
		return icone;
	}

	public void setIcone(int icone) {
		this.icone = icone;
	}

	public int getCor() {
		return cor;
	}

	public void setCor(int cor) {
		this.cor = cor;
	}

}
