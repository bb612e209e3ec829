/*
 * Keeps the data of one ride in a shared object reached through instance or getInstance. The
 * object is filled either from separate string arguments, which set finalizada to N, or by copying
 * an OS object, which sets finalizada to S. gravarCorridaBanco then passes the current values to
 * Principal.bd.gravarCorrida, and LimpaCorrida empties the address and customer fields. The fields
 * are public as well as exposed through setters, so any code can change them directly.
 */
package br.com.a3b.motociclista.model;

import br.com.a3b.motociclista.Principal;

public class CorridaAtual {

    public String numeroOS;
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
    public String programada;
    public String horaPendencia;
    public String solicitacao;
    /**
     * dataHora is read and written only through its own getter and setter. None of the fill
     * methods, and not gravarCorridaBanco, touch it.
     */
    public String dataHora;
    /**
     * GravarNovaCorrida and MostrarCorridaAtual set this to N, and MostrarCorrida sets it to S.
     */
    public String finalizada;
    /**
     * Created eagerly when the class loads. The field is public and not final, so other code can
     * replace it or set it to null.
     */
    public  static CorridaAtual instance = new CorridaAtual();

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


    /**
     * Returns the shared object. It builds a new empty one only when instance has been set to
     * null, and after such a reset every earlier value is gone.
     */
    public static CorridaAtual getInstance(){

        if (instance == null){
            instance = new CorridaAtual();
        }

        return instance;
    }

    public String getNumeroOS() {
        return numeroOS;
    }

    public void setNumeroOS(String numeroOS) {
        this.numeroOS = numeroOS;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPa() {
        return pa;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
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

    public String getLatLngOrigem() {
        return latLngOrigem;
    }

    public void setLatLngOrigem(String latLngOrigem) {
        this.latLngOrigem = latLngOrigem;
    }

    public String getLatLngDestino() {
        return latLngDestino;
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
     * Sets eleven fields to the empty string rather than to null. numeroOS, programada,
     * horaPendencia, solicitacao, dataHora and finalizada keep their previous values.
     */
    public void LimpaCorrida() {
        setOrigem("");
        setDestino("");
        setArea("");
        setPa("");
        setReferencia("");
        setCliente("");
        setUsuario("");
        setLatLngOrigem("");
        setLatLngDestino("");
        setFormaPagamento("");
        setObs("");
    }

    /**
     * Copies the fifteen arguments into the matching fields and marks the ride with finalizada N.
     * The argument order differs from the field order: numero comes first and area last, the same
     * order that gravarCorridaBanco uses.
     */
    public void GravarNovaCorrida(String numero, String fPagamento, String cliente, String usuario, String origem, String destino, String referencia, String obs, String latlngOrigem, String latlngDestino,
                                  String dataSolicitacao, String horaPendencia, String programada, String pa, String area) {
        setOrigem(origem);
        setDestino(destino);
        setArea(area);
        setPa(pa);
        setReferencia(referencia);
        setCliente(cliente);
        setUsuario(usuario);
        setLatLngOrigem(latlngOrigem);
        setLatLngDestino(latlngDestino);
        setFormaPagamento(fPagamento);
        setObs(obs);
        setProgramada(programada);
        setSolicitacao(dataSolicitacao);
        setHoraPendencia(horaPendencia);
        setNumeroOS(numero);
        setFinalizada("N");
    }

    /**
     * Performs the same fifteen assignments as GravarNovaCorrida and also ends with finalizada N.
     */
    public void MostrarCorridaAtual(String numero, String fPagamento, String cliente, String usuario, String origem, String destino, String referencia, String obs, String latlngOrigem, String latlngDestino,
                                    String dataSolicitacao, String horaPendencia, String programada, String pa, String area) {
            setOrigem(origem);
            setDestino(destino);
            setArea(area);
            setPa(pa);
            setReferencia(referencia);
            setCliente(cliente);
            setUsuario(usuario);
            setLatLngOrigem(latlngOrigem);
            setLatLngDestino(latlngDestino);
            setFormaPagamento(fPagamento);
            setObs(obs);
            setProgramada(programada);
            setSolicitacao(dataSolicitacao);
            setHoraPendencia(horaPendencia);
            setNumeroOS(numero);
        setFinalizada("N");
    }

    /**
     * Copies the same fifteen values from the public fields of an OS and sets finalizada to S. os
     * must not be null, because its fields are read directly.
     */
    public void MostrarCorrida(OS os) {
        setOrigem(os.origem);
        setDestino(os.destino);
        setArea(os.area);
        setPa(os.pa);
        setReferencia(os.referencia);
        setCliente(os.cliente);
        setUsuario(os.usuario);
        setLatLngOrigem(os.latLngOrigem);
        setLatLngDestino(os.latLngDestino);
        setFormaPagamento(os.formaPagamento);
        setObs(os.obs);
        setProgramada(os.programada);
        setSolicitacao(os.solicitacao);
        setHoraPendencia(os.horaPendencia);
        setNumeroOS(os.numeroOS);
        setFinalizada("S");
    }

    /**
     * Reads each field through its getter and passes the values in the GravarNovaCorrida parameter
     * order, numero first and area last. If either list changes, the other must change with it so
     * each value keeps its position. Principal.bd must already be assigned when this runs.
     */
    public void gravarCorridaBanco() {
        Principal.bd.gravarCorrida(getNumeroOS(), getFormaPagamento(), getCliente(), getUsuario(), getOrigem(), getDestino()
        ,getReferencia(),getObs(),getLatLngOrigem(),getLatLngDestino(),getSolicitacao(),getHoraPendencia(),getProgramada(),getPa(),getArea());
    }
}
