/*
 * Drives the ride-offer flow under Robolectric. Each test logs a unit in through App, publishes an
 * offer on the channel named after Principal.mdt, and acts on the dialog the app raises. The
 * outcome is then read from three places: the screen (the wait panel, OsOrigem, ItemMensagem), the
 * local database through Principal.bd, and the ride and unit records kept by Central.
 * Principal.mdt and Principal.bd are static and filled by the login, so they are read only after
 * App.entrar.
 */
package br.com.a3b.motociclista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import br.com.a3b.motociclista.controller.MensagemService;
import br.com.a3b.motociclista.controller.activities.consultas.itens.ItemMensagem;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Central;
import standin.Host;

/** A ride offer pushed to the unit, and its dispute. */
@RunWith(RobolectricTestRunner.class)
public class DisputaTest {

	/**
	 * JUnit runs this after every test, failed ones included, so the session and static state set
	 * up through App are always torn down before the next test.
	 */
	@After
	public void fim() {
		App.encerrar();
	}

	/** Logs in, takes a fix and receives an offer; returns the offer's dialog. */
	private AlertDialog oferta(Principal p, String numero) throws Exception {
		// The position is set before the offer is published, so the unit already has a location
		// when the offer arrives and its distance and time line is shown.
		Host.posicao("gps", -22.9035, -43.2096);
		App.publicar(String.valueOf(Principal.mdt), "corrida", App.corrida(numero));
		// Polls until an alert dialog exists, then takes the most recent one, which is the offer
		// dialog checked below.
		assertTrue(Host.ate(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20));
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Corrida disponivel há Distância : 1,6 km e Tempo : 4 min",
				shadowOf(dialogo).getMessage().toString());
		return dialogo;
	}

	@Test
	public void wonDisputeSavesTheRideAndOpensIt() throws Exception {
		Principal p = App.entrar("joao@moto.com");
		oferta(p, "7001").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting does not open the ride at once: the wait panel must show first, and the ride
		// screen is expected only after the dispute ends.
		assertTrue(Host.ate(() -> p.findViewById(R.id.disputa_pendencia).getVisibility() == View.VISIBLE, 5));
		// The main thread held past the tenth second of the dispute (a slow redraw on a phone).
		Thread.sleep(12000);
		OsOrigem os = Host.abrir(OsOrigem.class, 20);
		assertEquals(View.GONE, p.findViewById(R.id.disputa_pendencia).getVisibility());
		// recuperarCorrida gives 1 for this won ride, while the lost dispute and the ride finished
		// in PushTest both expect 0.
		assertEquals(Integer.valueOf(1), Principal.bd.recuperarCorrida("7001"));
		assertEquals("Marta", ((TextView) os.findViewById(R.id.osCliente)).getText().toString());
		assertTrue(Host.ate(() -> Central.instancia().corridas.get("7001").eventos.contains(Principal.mdt + ":18:0"), 10));
	}

	@Test
	public void lostDisputeLeavesAMessageNamingTheWinner() throws Exception {
		Principal p = App.entrar("kleber@moto.com");
		int outra = App.cadastrar("perto@moto.com", "x");
		AlertDialog dialogo = oferta(p, "7002");
		// The other unit's claim is filed before this unit accepts, so that unit wins and is named
		// in the result message.
		App.disputar(outra, "7002", 120);
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.servico(MensagemService.class, 20);
		ItemMensagem msg = Host.abrir(ItemMensagem.class, 5);
		assertEquals("Resultado da OS 7002", ((TextView) msg.findViewById(R.id.tvtitulo)).getText().toString());
		// The winner's number is zero-padded to three digits, so unit 2 reads 002 in both lines.
		assertEquals("\nA Unidade " + String.format("%03d", outra) + " Recebeu a Corrida, por estar mais proximo."
				+ "\nA Unidade " + String.format("%03d", outra) + " está a 0.1 km do PS",
				((TextView) msg.findViewById(R.id.tvmensagem)).getText().toString());
		assertEquals(Integer.valueOf(0), Principal.bd.recuperarCorrida("7002"));
		// The stored row keeps the result title in its datahora field, not a date.
		assertEquals("Resultado da OS 7002", Principal.bd.listaMessagensObj(1).get(0).datahora);
	}

	@Test
	public void offersWhileAwayBringTheScreenBackAndRingOneAlarm() throws Exception {
		Principal p = App.entrar("nina@moto.com");
		// Pausing first makes the offer arrive while the screen is in the background, the case in
		// which the alarm plays.
		App.sistema().callActivityOnPause(p);
		AlertDialog primeira = oferta(p, "7005");
		// The first player is held here so it can still be checked after the second offer, while
		// the last check re-reads Principal.mp.
		MediaPlayer alarme = Principal.mp;
		assertTrue(alarme.isPlaying());
		App.sistema().callActivityOnResume(p);
		App.publicar(String.valueOf(Principal.mdt), "corrida", App.corrida("7006"));
		// Compares against the first dialog, because the latest dialog is already non-null and a
		// plain null check would pass before the second offer shows.
		assertTrue(Host.ate(() -> ShadowAlertDialog.getLatestAlertDialog() != primeira, 20));
		assertTrue(!alarme.isPlaying());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(Host.ate(() -> !Principal.mp.isPlaying(), 5));
	}

	@Test
	public void refusedOfferMakesTheUnitBusy() throws Exception {
		Principal p = App.entrar("lia@moto.com");
		// A logged-in unit starts as Ocupado, so the status button is pressed once to make it
		// Livre before the offer comes.
		assertTrue(Host.ate(() -> PrincipalTest.texto(p, R.id.txtStatus).equals("Ocupado"), 20));
		p.findViewById(R.id.imgStatus).performClick();
		assertEquals("Livre", PrincipalTest.texto(p, R.id.txtStatus));
		oferta(p, "7003").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(Host.ate(() -> PrincipalTest.texto(p, R.id.txtStatus).equals("Ocupado"), 5));
		assertTrue(App.ate(() -> App.vtr(Principal.mdt).get("status").getAsInt() == 21, 20));
	}

	@Test
	public void refusedClaimHidesTheWaitPanel() throws Exception {
		Principal p = App.entrar("mario@moto.com");
		int outra = App.cadastrar("antes@moto.com", "x");
		AlertDialog dialogo = oferta(p, "7004");
		App.disputar(outra, "7004", 50);
		App.http("GET", "/ComV5/consulta/mdtGanhador?mdt=" + outra + "&numeroOS=7004", null);
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The condition never holds, so this is a plain pause that lets the accept run its course;
		// the result is ignored.
		Host.ate(() -> false, 3);
		assertEquals(View.GONE, p.findViewById(R.id.disputa_pendencia).getVisibility());
		assertTrue(App.http("GET", "/ComV5/consulta/mdtGanhador?mdt=1&numeroOS=7004", null).contains("\"mdt\":\"" + String.format("%03d", outra)));
	}
}
