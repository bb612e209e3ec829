/*
 * Exercises Banco over the Robolectric application's SQLite files. Messages come back newest first
 * and are capped by the limit argument, and rides are saved, recovered into the CorridaAtual
 * singleton, and then finished or removed without being kept. Every query falls back to an empty
 * or zero result when the database cannot be opened. A new Banco is built for each test.
 */
package br.com.a3b.motociclista.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.a3b.motociclista.model.CorridaAtual;
import br.com.a3b.motociclista.model.Msg;
import br.com.a3b.motociclista.model.OS;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BancoTest {

	private Banco banco;

	@Before
	public void abrir() {
		Application app = RuntimeEnvironment.getApplication();
		banco = new Banco(app);
	}

	/**
	 * Saves a ride whose fields are all fixed except the OS number, so the tests tell rides apart
	 * only by that number.
	 */
	private void gravar(String os) {
		banco.gravarCorrida(os, "Dinheiro", "Cliente", "Maria", "Rua A", "Rua B", "Ref", "Obs",
				"-2355012;-4663331", "-2356000;-4664000", "15/12/2026", "10:00", "N", "PA1", "Centro");
	}

	@Test
	public void keepsMessagesNewestFirst() {
		banco.gravaMensagem("primeira", "15/12/2026 10:00");
		banco.gravaMensagem("segunda", "15/12/2026 10:05");
		List<Msg> msgs = banco.listaMessagensObj(50);
		assertEquals(2, msgs.size());
		assertEquals("segunda", msgs.get(0).mensagem);
		assertEquals("15/12/2026 10:00", msgs.get(1).datahora);
		assertEquals(1, banco.listaMessagensObj(1).size());
	}

	@Test
	public void keepsRidesOpenFinishedAndDeleted() {
		gravar("100");
		gravar("200");
		assertEquals(Integer.valueOf(1), banco.recuperarCorrida("100"));
		assertEquals("Maria", CorridaAtual.getInstance().getUsuario());
		assertEquals("-2355012;-4663331", CorridaAtual.getInstance().getLatLngOrigem());

		// Finishing 100 leaves 200 as the one unfinished ride and puts 100, with its area, in the
		// finished list.
		banco.finalizarCorrida("100");
		assertEquals(Integer.valueOf(1), banco.recuperarCorridaNaoFinalizada());
		List<OS> finalizadas = banco.listaCorridasFinalizadasObj(20);
		assertEquals(1, finalizadas.size());
		assertEquals("100", finalizadas.get(0).getNumeroOS());
		assertEquals("Centro", finalizadas.get(0).getArea());

		// Closing 200 this way drops it from the unfinished count without adding it to the
		// finished list, which stays at one.
		banco.finalizarCorridaSemSalvar("200");
		assertEquals(Integer.valueOf(0), banco.recuperarCorridaNaoFinalizada());
		assertEquals(1, banco.listaCorridasFinalizadas(20).size());
	}

	@Test
	public void aDatabaseThatCannotOpenGivesEmptyResults() {
		// A directory at the database file's path makes opening fail, so each query returns its
		// fallback: an empty string, an empty list, zero, or null for the finished lists.
		RuntimeEnvironment.getApplication().getDatabasePath(Banco.DATABASE_NAME).mkdirs();
		assertEquals("", banco.listaMensagens(50));
		assertEquals(0, banco.listaMessagensObj(50).size());
		assertEquals(Integer.valueOf(0), banco.recuperarCorridaNaoFinalizada());
		assertEquals(Integer.valueOf(0), banco.recuperarCorrida("100"));
		assertNull(banco.listaCorridasFinalizadas(20));
		assertNull(banco.listaCorridasFinalizadasObj(20));
	}

	@Test
	public void upgradeRecreatesTheTables() {
		banco.gravarConfiguracoes(7, "central", 8080, "reserva", 8081, 1, "Coop");
		banco.onUpgrade(banco.getWritableDatabase(), 1, 2);
		gravar("300");
		assertEquals(Integer.valueOf(1), banco.recuperarCorridaNaoFinalizada());
	}
}
