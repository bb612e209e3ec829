/*
 * Stores and returns the list itself, not a copy, so edits through either accessor share one list.
 */
package br.com.a3b.motociclista.model;

import java.util.List;

/**
 * The restriction catalogue with this unit's active ones.
 */
public class ConsultaRestricaoRS {

	private List<Restricao> restricoes;

	public List<Restricao> getRestricoes() {
		return restricoes;
	}

	public void setRestricoes(List<Restricao> restricoes) {
		this.restricoes = restricoes;
	}
}
