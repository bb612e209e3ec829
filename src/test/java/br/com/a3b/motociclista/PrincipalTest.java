/*
 * Covers the main screen: the map, the free/busy status and its round trip to the Central, the
 * position report, the fleet view and leaving the shift. The static helpers texto, pino and
 * marcador are shared with the other test classes. They read a view's text, find a map pin by
 * title and tell which drawable a pin was built from. Status is checked both on screen and at the
 * Central through App.vtr.
 */
package br.com.a3b.motociclista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import br.com.a3b.motociclista.controller.BalloonOverlayView;
import br.com.a3b.motociclista.controller.ComunicadorService;
import br.com.a3b.motociclista.controller.HighLander;
import br.com.a3b.motociclista.controller.MyItemizedOverlay;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.model.Comunicador;
import br.com.a3b.motociclista.model.ComunicadorRQ;
import br.com.a3b.motociclista.model.GlobalsValues;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** Main screen, report position, free / busy, fleet view, end of shift. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

	@After
	public void fim() {
		App.encerrar();
	}

	static String texto(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Every overlay on the map must be a MyItemizedOverlay whose first item carries the title. The
	 * unit's own pin is titled with its bare number and fleet pins with VTR: n. Returns null when
	 * none matches.
	 */
	static MyItemizedOverlay pino(MapView mapa, String titulo) {
		for (Overlay o : mapa.getOverlays()) {
			if (((MyItemizedOverlay) o).getItem(0).getTitle().equals(titulo)) {
				return (MyItemizedOverlay) o;
			}
		}
		return null;
	}

	static int marcador(MyItemizedOverlay pino) {
		// The resource id the pin's default marker was created from, compared with
		// R.drawable.pinlivre, pinocupado or pindesativado.
		return shadowOf(pino.getDefaultMarker()).getCreatedFromResId();
	}

	@Test
	public void mainScreenShowsTheFixStatusAreaAndConnection() throws Exception {
		Principal p = App.entrar("eva@moto.com");
		Host.posicao("gps", -22.9035, -43.2096);
		MapView mapa = p.findViewById(R.id.mapView);
		// The map centres on the position in millionths of a degree, so -22.9035 becomes
		// -22903500.
		assertEquals(new GeoPoint(-22903500, -43209600), mapa.getMapCenter());
		assertTrue(Host.ate(() -> texto(p, R.id.txtStatus).equals("Ocupado")
				&& texto(p, R.id.tvGPRS).equals("GPRS"), 20));
		assertEquals(GlobalsValues.getInstance().getArea(), texto(p, R.id.tvArea));
		assertEquals(R.drawable.pinocupado, marcador(pino(mapa, String.valueOf(Principal.mdt))));

		// An open ride saved at this unit's position, given as lat;lng times 100000, makes a
		// freshly built Principal open OsOrigem by itself.
		Principal.bd.gravarCorrida("501", "Dinheiro", "Cli", "Rui", "Rua A", "Rua B", "", "", "-2290350;-4320960",
				"", "15/12", "10:00", "N", "***", "***");
		Robolectric.buildActivity(Principal.class).setup();
		assertNotNull(Host.abrir(OsOrigem.class, 5));
	}

	@Test
	public void positionIsReportedScaledEveryMinute() throws Exception {
		App.entrar("fabio@moto.com");
		Host.posicao("network", -22.9512, -43.1808);
		// The wait of 70 is a little over a minute, and the Central holds the latitude exactly as
		// it was set.
		assertTrue(App.ate(() -> App.vtr(Principal.mdt).getAsJsonObject("posicao").get("lat").getAsDouble() == -22.9512, 70));
		assertEquals(-43.1808, App.vtr(Principal.mdt).getAsJsonObject("posicao").get("lng").getAsDouble(), 1e-9);
	}

	@Test
	public void statusButtonSwitchesFreeAndBusyAndAFailedCallRevertsIt() throws Exception {
		Principal p = App.entrar("gil@moto.com");
		Host.posicao("gps", -22.9035, -43.2096);
		assertTrue(Host.ate(() -> texto(p, R.id.txtStatus).equals("Ocupado"), 20));
		p.findViewById(R.id.imgStatus).performClick();
		assertEquals("Livre", texto(p, R.id.txtStatus));
		assertTrue(App.ate(() -> App.vtr(Principal.mdt).get("status").getAsInt() == 1, 20));
		// A plain pause, to show that the Livre state is not undone by itself after the Central
		// replies.
		Host.ate(() -> false, 2);
		assertEquals("Livre", texto(p, R.id.txtStatus));
		assertEquals(R.drawable.pinlivre, marcador(pino(p.findViewById(R.id.mapView), String.valueOf(Principal.mdt))));

		p.findViewById(R.id.imgStatus).performClick();
		assertEquals("Ocupado", texto(p, R.id.txtStatus));
		assertTrue(Host.ate(() -> "21".equals(GlobalsValues.getInstance().getStatus_rec()), 20));

		// A request for the unknown unit 99 is expected to fail. status_rec is set to "1" first,
		// so it can only return to "21" through the failure path restoring busy.
		ComunicadorRQ rq = new ComunicadorRQ();
		Comunicador desconhecido = new Comunicador();
		desconhecido.setMdt(99);
		desconhecido.setEvento("1");
		rq.setComunicador(desconhecido);
		ComunicadorService falha = new ComunicadorService(p, rq);
		falha.evento = "1";
		GlobalsValues.getInstance().setStatus_rec("1");
		falha.executeService();
		assertTrue(Host.ate(() -> "21".equals(GlobalsValues.getInstance().getStatus_rec()), 20));
	}

	@Test
	public void fleetViewShowsEachUnitByStateAndItsBalloon() throws Exception {
		Principal p = App.entrar("hugo@moto.com");
		int livre = App.cadastrar("livre@moto.com", "x");
		int desligado = App.cadastrar("desligado@moto.com", "x");
		// Each other unit's last events decide its pin: the unit sent 1 and then 38 shows
		// pinlivre, and the one sent 3 shows pindesativado.
		App.outraUnidade(livre, "1", -22.91, -43.20);
		App.outraUnidade(livre, "38", -22.91, -43.20);
		App.outraUnidade(desligado, "3", -22.92, -43.21);
		Host.posicao("gps", -22.9035, -43.2096);
		MapView mapa = p.findViewById(R.id.mapView);

		p.findViewById(R.id.buttonMenu).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.sair).getVisibility());
		p.findViewById(R.id.buttonTodos).performClick();
		assertEquals(R.drawable.pinlivre, marcador(pino(mapa, "VTR: " + livre)));
		assertEquals(R.drawable.pindesativado, marcador(pino(mapa, "VTR: " + desligado)));
		assertEquals(R.drawable.pinocupado, marcador(pino(mapa, "VTR: " + Principal.mdt)));
		// A plain pause, after which the fleet pins must still be on the map.
		Host.ate(() -> false, 2);
		assertNotNull(pino(mapa, "VTR: " + livre));

		// A tap at the pin's own point opens its balloon, which is added as the map's last child.
		assertTrue(pino(mapa, "VTR: " + livre).onTap(new GeoPoint(-22910000, -43200000), mapa));
		BalloonOverlayView<?> balao = (BalloonOverlayView<?>) mapa.getChildAt(mapa.getChildCount() - 1);
		assertEquals("VTR: " + livre, ((TextView) balao.findViewById(R.id.balloon_item_title)).getText().toString());
		// The Area line gives latitude and longitude with two decimals.
		assertEquals("\nStatus: Livre\nArea: -22.91/-43.20\nPA: ***",
				((TextView) balao.findViewById(R.id.balloon_item_snippet)).getText().toString());

		p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back leaves the fleet view, and only the unit's own pin remains.
		assertTrue(Host.ate(() -> mapa.getOverlays().size() == 1 && pino(mapa, String.valueOf(Principal.mdt)) != null, 5));
	}

	@Test
	public void endOfShiftTellsTheCentralAndStopsTheService() throws Exception {
		Principal p = App.entrar("iris@moto.com");
		// The menu key opens the same exit panel as the menu button.
		p.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, p.findViewById(R.id.sair).getVisibility());
		assertTrue(App.ate(() -> App.vtr(Principal.mdt).get("online").getAsString().equals("S"), 20));
		p.findViewById(R.id.buttonSair).performClick();
		assertTrue(p.isFinishing());
		Intent parado = shadowOf(Host.app()).getNextStoppedService();
		assertEquals(HighLander.class.getName(), parado.getComponent().getClassName());
		// Leaving the shift makes the Central see online N and status 3, the status that draws
		// pindesativado in the fleet view.
		assertTrue(App.ate(() -> App.vtr(Principal.mdt).get("online").getAsString().equals("N") && App.vtr(Principal.mdt).get("status").getAsInt() == 3, 20));
	}
}
