/*
 * Each test wins its own ride through App.corridaGanha under a new driver, then drives OsOrigem's
 * buttons and dialogs and checks both the screen and what the central recorded. Rides are read
 * back from Central.instancia() by number, and their eventos hold entries written as
 * unit:code:value, which the tests poll with Host.ate because they arrive later. Static state in
 * HighLander and Principal outlives a test, so fim resets it.
 */
package br.com.a3b.motociclista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.a3b.motociclista.controller.HighLander;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.controller.activities.corrida.Previsao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Central;
import standin.Host;

/** Ride screen, fare and finish, unforeseen event, estimate, navigate. */
@RunWith(RobolectricTestRunner.class)
public class CorridaTest {

	@After
	public void fim() {
		// HighLander.tripulei is static and would otherwise carry this ride's state into the next
		// test.
		HighLander.tripulei = false;
		App.encerrar();
	}

	/**
	 * Reads the live list, so a poll sees events as the central records them; the ride must have
	 * been published first.
	 */
	private static List<String> eventos(String numero) {
		return Central.instancia().corridas.get(numero).eventos;
	}

	private static CustomDialogFinaliza calculadora(OsOrigem os, int botao) {
		os.findViewById(botao).performClick();
		// The cast fails if the click opened any dialog other than the fare calculator.
		return (CustomDialogFinaliza) ShadowDialog.getLatestDialog();
	}

	private static void teclar(CustomDialogFinaliza c, int... botoes) {
		for (int botao : botoes) {
			c.findViewById(botao).performClick();
		}
	}

	private static String valor(CustomDialogFinaliza c) {
		return ((EditText) c.findViewById(R.id.os_dados_pagamento_valor)).getText().toString();
	}

	@Test
	public void rideScreenSendsArrivalAndBoardingAndRunsTheTaximeter() throws Exception {
		OsOrigem os = App.corridaGanha("sara@moto.com", "8001");
		assertEquals("Origem:\r\nRua da Assembleia, 10 - Centro\r\nDestino:\r\nPraia de Botafogo, 300",
				((TextView) os.findViewById(R.id.osTextoOrigem)).getText().toString());
		assertEquals("15/12/2026 10:00\nRECEBIDA AS 10:01\nDinheiro\nCoop",
				((TextView) os.findViewById(R.id.osDestinoInfo)).getText().toString());

		os.findViewById(R.id.osComandoNoLocal).performClick();
		// Arrival reveals the boarding button; the central should then record code 16 for this
		// unit.
		assertEquals(View.VISIBLE, os.findViewById(R.id.osComandoTripulado).getVisibility());
		assertTrue(Host.ate(() -> eventos("8001").contains(Principal.mdt + ":16:0"), 20));

		os.findViewById(R.id.osComandoTripulado).performClick();
		assertEquals(View.VISIBLE, os.findViewById(R.id.osComandoFinalizar).getVisibility());
		// After boarding, cancel turns INVISIBLE, not GONE, so the layout keeps its place.
		assertEquals(View.INVISIBLE, os.findViewById(R.id.osComandoCancelar).getVisibility());
		assertTrue(Host.ate(() -> eventos("8001").contains(Principal.mdt + ":8:0"), 20));
		// The two fixes are about 1.5 km apart (0.01 degree of latitude is 1.11 km, and of
		// longitude here about 1.02 km), so the distance must read 1 plus decimals, with a comma
		// or a point as the locale gives.
		Host.posicao("gps", -22.9100, -43.2000);
		Host.ate(() -> false, 3);
		Host.posicao("gps", -22.9200, -43.1900);
		Button tarifador = os.findViewById(R.id.osComandoTarifador);
		assertTrue(Host.ate(() -> tarifador.getText().toString().matches("00:00:\\d\\d\n\nKm : 1[,.]\\d+"), 10));
		// A minute of the taximeter has sixty seconds.
		HighLander.segundo = 58;
		// The wait also accepts a rollover, so a clock that jumps from 58 straight to the next
		// minute fails on the equality below rather than by timing out.
		assertTrue(Host.ate(() -> HighLander.cronometro.equals("00:00:59") || HighLander.cronometro.startsWith("00:01:"), 5));
		assertEquals("00:00:59", HighLander.cronometro);

		// After a finished ride, the next one is metered from its own start.
		teclar(calculadora(os, R.id.osComandoFinalizar), R.id.os_dados_pagamento_ok);
		assertTrue(Host.ate(os::isFinishing, 20));
		OsOrigem segunda = App.corridaGanha("8006");
		segunda.findViewById(R.id.osComandoNoLocal).performClick();
		segunda.findViewById(R.id.osComandoTripulado).performClick();
		Host.posicao("gps", -22.9040, -43.2100);
		Host.ate(() -> false, 3);
		// These fixes are about 4.5 m apart, so the second ride shows 0 km and a clock under ten
		// seconds, not the first ride's totals.
		Host.posicao("gps", -22.90403, -43.21003);
		Button tarifador2 = segunda.findViewById(R.id.osComandoTarifador);
		assertTrue(Host.ate(() -> tarifador2.getText().toString().startsWith("00:00:0"), 10));
		assertEquals("Km : 0", tarifador2.getText().toString().split("\n\n")[1]);
	}

	@Test
	public void fareWithDiscountFinishesTheRideAndRefusalsKeepItOpen() throws Exception {
		OsOrigem os = App.corridaGanha("tais@moto.com", "8002");
		CustomDialogFinaliza c = calculadora(os, R.id.osComandoFinalizar);
		teclar(c, R.id.os_dados_pagamento_limpar, R.id.os_dados_pagamento_ok);
		assertEquals("PREENCHA O VALOR DA CORRIDA", ShadowToast.getTextOfLatestToast());
		assertTrue(!c.isShowing());

		// While the operator holds the ride back, the central refuses its finish.
		Central.instancia().corridas.get("8002").situacao = "suspensa";
		c = calculadora(os, R.id.osComandoFinalizar);
		// The last alert is kept so that the wait catches the refusal, not an older dialog.
		AlertDialog oferta = ShadowAlertDialog.getLatestAlertDialog();
		teclar(c, R.id.os_dados_pagamento_limpar, R.id.os_dados_pagamento_num1, R.id.os_dados_pagamento_ok);
		assertTrue(Host.ate(() -> ShadowAlertDialog.getLatestAlertDialog() != oferta, 20));
		assertEquals("Corrida não está com esta unidade", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(!ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomProcessDialog && d.isShowing()));
		assertTrue(!os.isFinishing());
		Central.instancia().corridas.get("8002").situacao = "atribuida";

		c = calculadora(os, R.id.osComandoFinalizar);
		// Two decimal points give 0.: a leading zero is added and the second point is ignored.
		teclar(c, R.id.os_dados_pagamento_limpar, R.id.os_dados_pagamento_num_ponto, R.id.os_dados_pagamento_num_ponto);
		assertEquals("0.", valor(c));
		teclar(c, R.id.os_dados_pagamento_menos10);
		assertEquals("0", valor(c));
		teclar(c, R.id.os_dados_pagamento_limpar, R.id.os_dados_pagamento_num2, R.id.os_dados_pagamento_num5);
		teclar(c, R.id.os_dados_pagamento_menos10);
		assertEquals("22.5", valor(c));
		teclar(c, R.id.os_dados_pagamento_menos20);
		// menos20 works from the typed 25, not from 22.5: 25 less 20 percent is 20, while 22.5
		// less 20 percent would be 18.
		assertEquals("20", valor(c));
		teclar(c, R.id.os_dados_pagamento_ok);
		assertTrue(Host.ate(os::isFinishing, 20));
		// The central stores the amount exactly as the field shows it.
		assertEquals("20", Central.instancia().corridas.get("8002").valor);
		assertEquals("8002", Principal.bd.listaCorridasFinalizadasObj(20).get(0).getNumeroOS());
		assertEquals(View.GONE, Principal.aguardeDisputa.getVisibility());
	}

	@Test
	public void unforeseenEventCancelsTheRide() throws Exception {
		OsOrigem os = App.corridaGanha("ugo@moto.com", "8003");
		os.findViewById(R.id.osComandoCancelar).performClick();
		AlertDialog confirma = ShadowAlertDialog.getLatestAlertDialog();
		// In this dialog the negative button is the one that sends the unforeseen event.
		confirma.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(Host.ate(os::isFinishing, 20));
		assertEquals("cancelada", Central.instancia().corridas.get("8003").situacao);
		// Afterwards the local record for the ride reads 0, and no finished ride is listed.
		assertEquals(Integer.valueOf(0), Principal.bd.recuperarCorrida("8003"));
		assertEquals(0, Principal.bd.listaCorridasFinalizadasObj(20).size());
		assertEquals("S", br.com.a3b.motociclista.model.GlobalsValues.getInstance().getQrt());
	}

	@Test
	public void estimateIsAskedOnceAndSentAsMinutes() throws Exception {
		App.corridaGanha("vera@moto.com", "8004");
		Previsao previsao = Host.abrir(Previsao.class, 5);
		previsao.findViewById(R.id.previsao15).performClick();
		assertTrue(Host.ate(previsao::isFinishing, 20));
		// The 15 of previsao15 reaches the central as the value of a code 0 entry.
		assertTrue(eventos("8004").contains(Principal.mdt + ":0:15"));
	}

	@Test
	public void navigationOpensTheAppsAtTheRideOrigin() throws Exception {
		OsOrigem os = App.corridaGanha("wagner@moto.com", "8005");
		os.findViewById(R.id.osComandoMapa).performClick();
		CustomDialogMap mapa = (CustomDialogMap) ShadowDialog.getLatestDialog();
		mapa.findViewById(R.id.button_maps).performClick();
		Intent maps = shadowOf(os).getNextStartedActivity();
		// latlngOrigem -2290700;-4319400 divided by 100000 gives the five-decimal coordinates
		// here.
		assertEquals("google.navigation:q=-22.90700,-43.19400", maps.getDataString());
		assertTrue(!mapa.isShowing());

		os.findViewById(R.id.osComandoMapa).performClick();
		mapa = (CustomDialogMap) ShadowDialog.getLatestDialog();
		mapa.findViewById(R.id.button_sygic).performClick();
		Intent gps = shadowOf(os).getNextStartedActivity();
		assertEquals("br.com.Mapa.MapaActivity", gps.getComponent().getClassName());
		assertEquals("-2290700;-4319400", gps.getStringExtra("LAT"));

		os.findViewById(R.id.osComandoMapa).performClick();
		mapa = (CustomDialogMap) ShadowDialog.getLatestDialog();
		// With activity checking on, a start that no app resolves fails, so the waze button shows
		// its install toast; with it off, the same click starts the waze URI.
		shadowOf(Host.app()).checkActivities(true);
		mapa.findViewById(R.id.button_waze).performClick();
		assertEquals(os.getString(R.string.waze_install), ShadowToast.getTextOfLatestToast());
		shadowOf(Host.app()).checkActivities(false);
		mapa.findViewById(R.id.button_waze).performClick();
		assertEquals("waze://?ll=-22.90700,-43.19400&navigate=yes", shadowOf(os).getNextStartedActivity().getDataString());
	}
}
