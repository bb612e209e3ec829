/*
 * Holds app-wide status values in one object obtained through getInstance, whose synchronized
 * check builds it on first use. Most values are static fields, so they belong to the class itself.
 * A few live on the single instance: the ride and message text, the pending flags and the last
 * socket receive time. The getters and setters do no locking or conversion, and each value stays
 * as last written, starting as null or false.
 */
package br.com.a3b.motociclista.model;

public class GlobalsValues {
	private String temPendencia;
	private String temPergunta;

	/**
	 * This field is static, so setOS and getOS read and write class state even though they are
	 * instance methods.
	 */
	private static String m_OS; //Número da OS pendente
	/**
	 * A long whose unit is not given here. It reads 0 until setDataUltimoRecebimentoSocket runs.
	 */
	private long dataUltimoRecebimentoSocket;

	/**
	 * All fourteen are static strings that start as null. The singleton holds no copies of them.
	 */
	private static String m_online, m_pendente, m_aceito, m_status_rec, m_pa, m_area, m_pfila_pa, m_pfila_area, m_comunicador, m_seq, m_tripulado, m_qrt, m_AckFimCorrida, m_AckAceitaRejeita;
	private String m_corrida, m_msgAtual;
	/**
	 * Only getInstance assigns this, and the constructor is private, so at most one object exists.
	 */
	private static GlobalsValues instance;
	private String id_Corrida;
	/**
	 * Starts as false, unlike temPendencia, which is a string and starts as null.
	 */
	private boolean temPendenciaTocaSom = false;

	// Restrict the constructor from being instantiated
	private GlobalsValues(){}

	/**
	 * Synchronized so that two threads calling at once cannot both see null and create separate
	 * objects. The accessors below are not synchronized.
	 */
	public static synchronized GlobalsValues getInstance(){
		if(instance==null){
			instance=new GlobalsValues();
		}
		return instance;
	}
	public String getOS() {
		return m_OS;
	}
	public void setOS(String Value) {
		m_OS = Value;
	}
	//***************************************
	public String getOnLine(){
		return m_online;
	}
	public void setOnLine(String Value){
		m_online = Value;
	}
	//***************************************
	public String getPendente(){
		return m_pendente;
	}
	public void setPendente(String Value){
		m_pendente = Value;
	}
	//***************************************
	public String getAceito(){
		return m_aceito;
	}
	public void setAceito(String Value){m_aceito = Value;}
	//***************************************
	public String getStatus_rec(){
		return m_status_rec;
	}
	public void setStatus_rec(String Value){m_status_rec = Value;}
	//***************************************
	public String getPa(){
		return m_pa;
	}
	public void setPa(String Value){m_pa = Value;}
	//***************************************
	public String getArea(){
		return m_area;
	}
	public void setArea(String Value){m_area = Value;}
	//***************************************
	public String getPfila_pa(){
		return m_pfila_pa;
	}
	public void setPfila_pa(String Value){m_pfila_pa = Value;}
	//***************************************
	public String getPfila_area(){
		return m_pfila_area;
	}
	public void setPfila_area(String Value){m_pfila_area = Value;}
	//***************************************
	public String getComunicador(){
		return m_comunicador;
	}
	public void setComunicador(String Value){m_comunicador = Value;}
	//***************************************
	public String getSeq(){
		return m_seq;
	}
	public void setSeq(String Value){m_seq = Value;}
	//***************************************
	public String getTripulado(){
		return m_tripulado;
	}
	public void setTripulado(String Value){m_tripulado = Value;}
	//***************************************
	public String getCorrida(){
		return m_corrida;
	}
	/**
	 * Writes the instance field m_corrida, whereas the neighbouring setters write static fields.
	 */
	public void setCorrida(String Value){this.m_corrida = Value;}
	//***************************************
	public String getQrt(){
		return m_qrt;
	}
	public void setQrt(String Value){m_qrt = Value;}
	//***************************************
	public String getAckFimCorrida(){
		return m_AckFimCorrida;
	}
	public void setAckFimCorrida(String Value){m_AckFimCorrida = Value;}
	//*******************************************************************************
	public String getAckAceitaRejeita(){
		return m_AckAceitaRejeita;
	}
	public void setAckAceitaRejeita(String Value){m_AckAceitaRejeita = Value;}
	//*******************************************************************************
	public String getm_msgAtual(){
		return this.m_msgAtual;
	}
	public void setm_msgAtual(String value){
		this.m_msgAtual = value;
	}
	//*******************************************************************************
	public String getId_Corrida() {
		return id_Corrida;
	}
	public void setId_Corrida(String id_Corrida) {
		this.id_Corrida = id_Corrida;
	}

	public String getTemPendencia() {
		return temPendencia;
	}

	public void setTemPendencia(String temPendencia) {
		this.temPendencia = temPendencia;
	}

	public boolean isTemPendenciaTocaSom() {
		return temPendenciaTocaSom;
	}

	public void setTemPendenciaTocaSom(boolean temPendenciaTocaSom) {
		this.temPendenciaTocaSom = temPendenciaTocaSom;
	}

	public String getTemPergunta() {
		return temPergunta;
	}

	public void setTemPergunta(String temPergunta) {
		this.temPergunta = temPergunta;
	}

	public void setDataUltimoRecebimentoSocket(long dataUltimoRecebimentoSocket) {
		this.dataUltimoRecebimentoSocket = dataUltimoRecebimentoSocket;
	}
	public long getDataUltimoRecebimentoSocket() {
		return this.dataUltimoRecebimentoSocket;
	}
}
