/*
 * Setters only; every field but mdt is text, valor included, which carries the amount as typed: in
 * the ride test the calculator's 20 is what the central stores. The card and voucher fields sit
 * beside formapg, and nothing here checks which of them are filled.
 */
package br.com.a3b.motociclista.model;

/**
 * A ride finish: the unit, the ride, the payment and the position.
 */
public class MdtFinaliza {

	private int mdt;
	private String os;
	private String formapg;
	private String voucher;
	private String cartao;
	private String validade;
	private String seguranca;
	private String valor;
	private String lat;
	private String lng;

	public void setMdt(int mdt) {
		this.mdt = mdt;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setFormapg(String formapg) {
		this.formapg = formapg;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}

	public void setCartao(String cartao) {
		this.cartao = cartao;
	}

	public void setValidade(String validade) {
		this.validade = validade;
	}

	public void setSeguranca(String seguranca) {
		this.seguranca = seguranca;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
