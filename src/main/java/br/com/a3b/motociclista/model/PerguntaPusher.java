/*
 * Getters only, and every field is text, seqId included, so a reader that needs a number must
 * parse it; the two answers are separate fields.
 */
package br.com.a3b.motociclista.model;

/**
 * A question pushed to the unit, with up to two answers.
 */
public class PerguntaPusher {

	private String seqId;
	private String mensagem;
	private String data;
	private String resp1;
	private String resp2;

	public String getSeqId() {
		return seqId;
	}

	public String getMensagem() {
		return mensagem;
	}

	public String getData() {
		return data;
	}

	public String getResp1() {
		return resp1;
	}

	public String getResp2() {
		return resp2;
	}
}
