/*
 * Turns the two StringBuilders that WSConsultas returns into plain strings, in the same order.
 */
package br.com.a3b.motociclista.utils;

/**
 * GET for the monitoring service: [0] the HTTP status ("0" on a network failure), [1] the body.
 */
public class WebServiceClienteMonitoramento {

	public String[] get(String url) {
		StringBuilder[] resposta = new WSConsultas().get(url);
		return new String[] { resposta[0].toString(), resposta[1].toString() };
	}
}
