/*
 * Plain holder for a ride's fifteen string fields, laid out in the same order as the parameters of
 * CorridaAtual.GravarNovaCorrida, from numero to area. It has no logic, and every field is null
 * until its setter runs.
 */
package br.com.a3b.motociclista.model;

public class CorridaPresa {
    /**
     * numero corresponds to numeroOS in CorridaAtual, and fPagamento corresponds to
     * formaPagamento.
     */
    private String numero;
    private String fPagamento;
    private String cliente;
    private String usuario;
    private String origem;
    private String destino;
    private String referencia;
    private String obs;
    /**
     * These accessors use the spelling Latlng, where CorridaAtual uses LatLng, so the names differ
     * between the two classes.
     */
    private String latlngOrigem;
    private String latlngDestino;
    /**
     * dataSolicitacao corresponds to the solicitacao field of CorridaAtual.
     */
    private String dataSolicitacao;
    private String horaPendencia;
    /**
     * programada and horaPendencia are kept as raw strings like every other field; nothing here
     * parses them.
     */
    private String programada;
    private String pa;
    private String area;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     * The accessor names keep the lowercase f right after get and set, as getfPagamento and
     * setfPagamento.
     */
    public String getfPagamento() {
        return fPagamento;
    }

    public void setfPagamento(String fPagamento) {
        this.fPagamento = fPagamento;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public String getDestino() {
        return destino;
    }

    public void setDestino(String destino) {
        this.destino = destino;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getLatlngOrigem() {
        return latlngOrigem;
    }

    public void setLatlngOrigem(String latlngOrigem) {
        this.latlngOrigem = latlngOrigem;
    }

    public String getLatlngDestino() {
        return latlngDestino;
    }

    public void setLatlngDestino(String latlngDestino) {
        this.latlngDestino = latlngDestino;
    }

    public String getDataSolicitacao() {
        return dataSolicitacao;
    }

    public void setDataSolicitacao(String dataSolicitacao) {
        this.dataSolicitacao = dataSolicitacao;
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

    public String getPa() {
        return pa;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

}
