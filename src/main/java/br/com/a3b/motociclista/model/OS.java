/*
 * Describes one service order as a set of String fields. Each field is public and also has a
 * getter and setter, so callers may use either path and both see the same value. MostrarCorrida is
 * the only method with logic: it copies another order's fields into this one and adds label
 * prefixes to area and pa for display. Nothing is parsed or checked, so dates, coordinates and
 * flags stay as whatever text was assigned.
 */
package br.com.a3b.motociclista.model;

public class OS {

	public String numeroOS;
	public String dataHora;
	public String finalizada;
	public String programada;
	public String horaPendencia;
	public String solicitacao;
	public String origem;
	public String destino;
	public String area;
	public String pa;
	public String referencia;
	public String cliente;
	public String usuario;
	public String latLngOrigem;
	public String latLngDestino;
	public String formaPagamento;
	public String obs;

	public String getSolicitacao() {
		return solicitacao;
	}

	public void setSolicitacao(String solicitacao) {
		this.solicitacao = solicitacao;
	}

	public String getHoraPendencia() {
		return horaPendencia;
	}

	public void setHoraPendencia(String horaPendencia) {
		this.horaPendencia = horaPendencia;
	}

	public String getProgramada() {
		return programada;
	}

	public void setProgramada(String programada) {
		this.programada = programada;
	}

	public String getDataHora() {
		return dataHora;
	}

	public void setDataHora(String dataHora) {
		this.dataHora = dataHora;
	}

	public String getFinalizada() {
		return finalizada;
	}

	public void setFinalizada(String finalizada) {
		this.finalizada = finalizada;
	}

	public String getNumeroOS() {
		return this.numeroOS;
	}

	public void setNumeroOS(String numeroOS) {
		this.numeroOS = numeroOS;
	}

	public String getOrigem() {
		return this.origem;
	}

	public void setOrigem(String origem) {
		this.origem = origem;
	}

	public String getDestino() {
		return this.destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}

	public String getArea() {
		return this.area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPa() {
		return this.pa;
	}

	public void setPa(String pa) {
		this.pa = pa;
	}

	public String getReferencia() {
		return this.referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getCliente() {
		return this.cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getUsuario() {
		return this.usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getLatLngOrigem() {
		return this.latLngOrigem;
	}

	public void setLatLngOrigem(String latLngOrigem) {
		this.latLngOrigem = latLngOrigem;
	}

	public String getLatLngDestino() {
		return this.latLngDestino;
	}

	public void setLatLngDestino(String latLngDestino) {
		this.latLngDestino = latLngDestino;
	}

	public String getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(String formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public String getObs() {
		return obs;
	}

	public void setObs(String obs) {
		this.obs = obs;
	}

	/**
	 * Copies fields from corrida into this object through the setters. dataHora and finalizada are
	 * not copied and keep their current values. A null corrida throws NullPointerException on the
	 * first field read.
	 */
	public void MostrarCorrida(OS corrida) {

		this.setOrigem(corrida.origem);
		this.setDestino(corrida.destino);
		// The label is joined by string concatenation, so area "3" becomes "AREA: 3" and a null
		// area becomes "AREA: null". Passing this object itself as corrida adds the prefix again,
		// giving "AREA: AREA: 3".
		this.setArea("AREA: " + corrida.area);
		// Same rule for pa, so pa "12" is stored as "PA: 12".
		this.setPa("PA: " + corrida.pa);
		this.setReferencia(corrida.referencia);
		this.setCliente(corrida.cliente);
		this.setUsuario(corrida.usuario);
		this.setLatLngOrigem(corrida.latLngOrigem);
		this.setLatLngDestino(corrida.latLngDestino);
		this.setFormaPagamento(corrida.formaPagamento);
		this.setObs(corrida.obs);
		this.setProgramada(corrida.programada);
		this.setSolicitacao(corrida.solicitacao);
		this.setHoraPendencia(corrida.horaPendencia);
		this.setNumeroOS(corrida.numeroOS);
	}
}
