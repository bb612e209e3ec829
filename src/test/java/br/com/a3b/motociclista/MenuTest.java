/*
 * Exercises the main menu's screens: sending messages to the Central or to another unit, the
 * history lists read from the local database, and the settings screen with its preferences and
 * restriction list. Each test logs in with App.entrar, opens screens by clicking buttons on
 * Principal and waits for each new activity with Host.abrir. Results are checked on screen, in
 * preferences, on a second Pusher client and in the Central's unit records.
 */
package br.com.a3b.motociclista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.a3b.motociclista.controller.activities.consultas.ConsultaCorridas;
import br.com.a3b.motociclista.controller.activities.consultas.ConsultaMensagens;
import br.com.a3b.motociclista.controller.activities.consultas.ConsultaRestricao;
import br.com.a3b.motociclista.controller.activities.consultas.itens.ItemMensagem;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.controller.menu.Ajustes;
import br.com.a3b.motociclista.controller.menu.ConsultasHistorico;
import br.com.a3b.motociclista.controller.menu.EnviarMSG;
import br.com.a3b.motociclista.utils.Utils;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import standin.Central;
import standin.Host;

/** Send a message, history, settings, restrictions. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@After
	public void fim() {
		App.encerrar();
	}

	private static EnviarMSG enviarMsg(Principal p) {
		p.findViewById(R.id.buttonEnviarMsg).performClick();
		return Host.abrir(EnviarMSG.class, 5);
	}

	/**
	 * Fills and sends the form. A null unit unticks the box and clears the field so the message
	 * goes to the Central; any other value ticks the box and names that unit.
	 */
	private static void escrever(EnviarMSG tela, String texto, String unidade) {
		((CheckBox) tela.findViewById(R.id.checkBoxVtr)).setChecked(unidade != null);
		((EditText) tela.findViewById(R.id.editTextVtr)).setText(unidade == null ? "" : unidade);
		((EditText) tela.findViewById(R.id.editText_msg)).setText(texto);
		tela.findViewById(R.id.enviar).performClick();
	}

	@Test
	public void messagesGoToTheCentralAndToAnotherUnit() throws Exception {
		Principal p = App.entrar("xenia@moto.com");
		int outra = App.cadastrar("yara@moto.com", "x");
		// A second Pusher client, built with the same key and cluster the login stores, listens on
		// the other unit's channel as that unit's phone would.
		Pusher outroCelular = new Pusher("motociclista", new PusherOptions().setCluster("local"));
		// AtomicReference, because the Pusher callback sets the value on its own thread while the
		// test thread polls it.
		AtomicReference<String> recebida = new AtomicReference<String>();
		outroCelular.connect();
		outroCelular.subscribe(String.valueOf(outra)).bind("mensagem", (canal, evento, dados) -> recebida.set(dados));

		EnviarMSG tela = enviarMsg(p);
		escrever(tela, "", null);
		assertTrue(!tela.isFinishing());
		escrever(tela, "Atenção: pneu\nfurado!", null);
		assertTrue(tela.isFinishing());
		// The Central receives mdt:text with accents dropped and the line break turned into a
		// space, so "Atenção: pneu\nfurado!" arrives as "Atencao: pneu furado!".
		assertTrue(Host.ate(() -> Central.instancia().mensagensCentral.contains(Principal.mdt + ":Atencao: pneu furado!"), 20));

		tela = enviarMsg(p);
		escrever(tela, "Ola", String.valueOf(Principal.mdt));
		// Sending to the unit's own number shows the caps warning and clears the unit field,
		// leaving the screen open for another try.
		assertEquals("ENVIE MSG PARA ALGUÉM DIFERENTE DE VOCÊ MESMO", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) tela.findViewById(R.id.editTextVtr)).getText().toString());

		App.assinado(String.valueOf(outra));
		escrever(tela, "Vou  atrasar\nhoje", String.valueOf(outra));
		assertTrue(tela.isFinishing());
		assertTrue(Host.ate(() -> recebida.get() != null, 20));
		// The text is normalised the same way, with the double space also cut to one, and the
		// header names Principal.mdtdepois rather than Principal.mdt.
		assertTrue(recebida.get(), recebida.get().contains("MENSAGEM ENVIADA PELA UND " + Principal.mdtdepois + ": Vou atrasar hoje"));
		outroCelular.disconnect();
	}

	@Test
	public void historyListsMessagesAndFinishedRides() throws Exception {
		Principal p = App.entrar("zeca@moto.com");
		Principal.bd.gravaMensagem("Mensagem antiga da central", "14/12/2026 09:00");
		// Positions are stored as lat;lng times 100000, so -2290700 stands for -22.907.
		Principal.bd.gravarCorrida("9001", "Dinheiro", "Coop", "Rosa", "Rua A", "Rua B", "Ref", "Obs",
				"-2290700;-4319400", "-2294700;-4318100", "14/12/2026 08:00", "08:01", "N", "***", "Centro");
		Principal.bd.finalizarCorrida("9001");

		p.findViewById(R.id.buttonHistorico).performClick();
		ConsultasHistorico historico = Host.abrir(ConsultasHistorico.class, 5);
		historico.findViewById(R.id.Comandos_New_Status).performClick();
		ConsultaMensagens mensagens = Host.abrir(ConsultaMensagens.class, 5);
		ListView lista = mensagens.getListView();
		assertEquals(1, lista.getAdapter().getCount());
		android.view.View linha = lista.getAdapter().getView(0, null, lista);
		// The row shows the first ten characters followed by " ...", so "Mensagem antiga da
		// central" becomes "Mensagem a ...".
		assertEquals("Mensagem a ...", ((TextView) linha.findViewById(R.id.consulta_mensagem_data)).getText().toString());
		linha.performClick();
		ItemMensagem item = Host.abrir(ItemMensagem.class, 5);
		assertEquals("Mensagem antiga da central", ((TextView) item.findViewById(R.id.tvmensagem)).getText().toString());

		p.findViewById(R.id.buttonHistorico).performClick();
		historico = Host.abrir(ConsultasHistorico.class, 5);
		historico.findViewById(R.id.Comandos_New_Area_Pa).performClick();
		ConsultaCorridas corridas = Host.abrir(ConsultaCorridas.class, 5);
		lista = corridas.getListView();
		assertEquals(1, lista.getAdapter().getCount());
		linha = lista.getAdapter().getView(0, null, lista);
		assertEquals("9001", ((TextView) linha.findViewById(R.id.consulta_mensagem_data)).getText().toString());
		linha.performClick();
		OsOrigem os = Host.abrir(OsOrigem.class, 5);
		assertEquals("Rosa", ((TextView) os.findViewById(R.id.osCliente)).getText().toString());
		// A finished ride opens read-only, with the finish and cancel commands hidden.
		assertEquals(android.view.View.GONE, os.findViewById(R.id.osComandoFinalizar).getVisibility());
		assertEquals(android.view.View.GONE, os.findViewById(R.id.osComandoCancelar).getVisibility());
	}

	@Test
	public void settingsKeepTheTogglesAndRestrictionsFlipAtTheCentral() throws Exception {
		Principal p = App.entrar("alvaro@moto.com");
		p.findViewById(R.id.buttonAjustes).performClick();
		Ajustes ajustes = Host.abrir(Ajustes.class, 5);
		ajustes.findViewById(R.id.checkBoxVibracao).performClick();
		// Each click on the vibration box flips the stored value between sim and nao.
		assertEquals("sim", Utils.getPreference(ajustes, "vibra", ""));
		ajustes.findViewById(R.id.checkBoxVibracao).performClick();
		assertEquals("nao", Utils.getPreference(ajustes, "vibra", ""));
		ajustes.findViewById(R.id.checkBoxAutoFechaMsg).performClick();
		assertEquals("sim", Utils.getPreference(ajustes, "autofechamsg", ""));
		p.findViewById(R.id.buttonAjustes).performClick();
		// A newly opened Ajustes reads the box state back from preferences.
		assertTrue(((CheckBox) Host.abrir(Ajustes.class, 5).findViewById(R.id.checkBoxAutoFechaMsg)).isChecked());

		ajustes.findViewById(R.id.ajustes_restricao).performClick();
		assertTrue(ajustes.isFinishing());
		ConsultaRestricao restricoes = Host.abrir(ConsultaRestricao.class, 5);
		ListView lista = restricoes.findViewById(android.R.id.list);
		assertTrue(Host.ate(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 4, 20));
		// Back on the screen after leaving it, the list is asked for again.
		Central.Unidade unidade = Central.instancia().unidades.get(Principal.mdt);
		// Row i shows restriction i + 1. Restriction 3 is added at the Central, so row 2 turns red
		// once the list is fetched again on resume.
		unidade.restricoes.add(3);
		App.sistema().callActivityOnPause(restricoes);
		Host.ate(() -> false, 1);
		App.sistema().callActivityOnResume(restricoes);
		assertTrue(Host.ate(() -> ((TextView) lista.getAdapter().getView(2, null, lista)
				.findViewById(R.id.consulta_mensagem_data)).getCurrentTextColor() == Color.RED, 10));
		android.view.View linha = lista.getAdapter().getView(1, null, lista);
		// Row 1 (restriction 2) is white, not yet active. Clicking it and confirming sends it to
		// the Central and closes the screen.
		assertEquals(Color.WHITE, ((TextView) linha.findViewById(R.id.consulta_mensagem_data)).getCurrentTextColor());
		linha.findViewById(R.id.ll01).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.ate(restricoes::isFinishing, 5);
		assertTrue(restricoes.isFinishing());
		assertTrue(Host.ate(() -> unidade.restricoes.contains(2), 20));
		// continua is static and so outlives this test; it is set to false before leaving so its
		// value does not reach later tests in the same JVM.
		ConsultaRestricao.continua = false;
	}
}
