/*
 * Publishes pushes as the Central would, on the unit's own channel or on the comunicador channel,
 * and checks what the services they start do. MensagemService shows, stores, vibrates and speaks a
 * message. PerguntaService opens a question whose answer goes back to the Central as seqId:answer.
 */
package br.com.a3b.motociclista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import br.com.a3b.motociclista.controller.MensagemService;
import br.com.a3b.motociclista.controller.PerguntaService;
import br.com.a3b.motociclista.controller.activities.consultas.itens.ItemMensagem;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.utils.Utils;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.Central;
import standin.Host;

/** Receive a message, receive a question. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@After
	public void fim() {
		App.encerrar();
	}

	/**
	 * Takes keys and values in alternating order, so it needs an even number of arguments; an odd
	 * count reads past the end of the array.
	 */
	private static JsonObject dados(String... pares) {
		JsonObject d = new JsonObject();
		for (int i = 0; i < pares.length; i += 2) {
			d.addProperty(pares[i], pares[i + 1]);
		}
		return d;
	}

	@Test
	public void messagesOnTheUnitChannelAndToAllOpenTheMessageScreen() throws Exception {
		Principal p = App.entrar("nina@moto.com");
		// The preferences are set before the push, because they decide vibration, speech and
		// whether the screen closes by itself.
		Utils.setPreference(p, "vibra", "sim");
		Utils.setPreference(p, "fala", "sim");
		Utils.setPreference(p, "autofechamsg", "sim");
		App.publicar(String.valueOf(Principal.mdt), "mensagem", dados("mensagem", "Passe na central", "data", "15/12/2026 10:10"));
		Host.servico(MensagemService.class, 20);
		ItemMensagem msg = Host.abrir(ItemMensagem.class, 5);
		assertEquals("15/12/2026 10:10", PrincipalTest.texto(msg, R.id.tvtitulo));
		assertEquals("Passe na central", PrincipalTest.texto(msg, R.id.tvmensagem));
		assertEquals("Passe na central", Principal.bd.listaMessagensObj(1).get(0).mensagem);
		assertEquals(MensagemService.class.getName(),
				shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
		// With vibra and fala set to sim, the message vibrates for 1500 ms and is read aloud as
		// received.
		assertEquals(1500, shadowOf((Vibrator) msg.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("Passe na central", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		// autofechamsg set to sim lets the message screen close by itself.
		assertTrue(Host.ate(msg::isFinishing, 30));

		// Messages to every unit come on the comunicador channel as mensagemGeral and open the
		// same screen.
		App.publicar("comunicador", "mensagemGeral", dados("mensagem", "Chuva forte no centro", "data", "15/12/2026 10:20"));
		Host.servico(MensagemService.class, 20);
		ItemMensagem geral = Host.abrir(ItemMensagem.class, 5);
		assertEquals("Chuva forte no centro", PrincipalTest.texto(geral, R.id.tvmensagem));
	}

	@Test
	public void questionIsAnsweredToTheCentral() throws Exception {
		App.entrar("otto@moto.com");
		App.publicar(String.valueOf(Principal.mdt), "pergunta", dados("seqId", "55", "mensagem", "Pode ir ao aeroporto?",
				"data", "15/12/2026 11:00", "resp1", "Sim", "resp2", "Não"));
		Host.servico(PerguntaService.class, 20);
		Pergunta pergunta = Host.abrir(Pergunta.class, 5);
		assertEquals("Pode ir ao aeroporto?", PrincipalTest.texto(pergunta, R.id.pergunta_texto));
		assertEquals("Sim", PrincipalTest.texto(pergunta, R.id.pergunta_texto_resp1));
		assertEquals("Não", PrincipalTest.texto(pergunta, R.id.pergunta_texto_resp2));
		assertEquals("Pode ir ao aeroporto?", Principal.bd.listaMessagensObj(1).get(0).mensagem);
		pergunta.findViewById(R.id.pergunta_texto_resp2).performClick();
		assertTrue(pergunta.isFinishing());
		Central.Unidade unidade = Central.instancia().unidades.get(Principal.mdt);
		// The answer reaches the Central as seqId:answer number, here 55:2 for the second answer.
		assertTrue(Host.ate(() -> unidade.respostas.contains("55:2"), 20));
	}

	@Test
	public void answerOneAboutTheCurrentRideFinishesIt() throws Exception {
		// App.corridaGanha returns the ride screen of a ride already won by the unit.
		OsOrigem os = App.corridaGanha("paulo@moto.com", "7101");

		App.publicar(String.valueOf(Principal.mdt), "pergunta", dados("seqId", "56", "mensagem", "Cliente desistiu?",
				"data", "OS 7101 15/12/2026 11:30", "resp1", "Sim", "resp2", "Não"));
		Host.servico(PerguntaService.class, 20);
		Pergunta pergunta = Host.abrir(Pergunta.class, 5);
		// Answer 1 to that question finishes the ride: the ride screen closes, the stored ride
		// drops to 0 and the Central sets its valor.
		pergunta.findViewById(R.id.pergunta_texto_resp1).performClick();
		assertTrue(Host.ate(pergunta::isFinishing, 20));
		assertTrue(os.isFinishing());
		assertEquals(Integer.valueOf(0), Principal.bd.recuperarCorrida("7101"));
		assertEquals("2.00", Central.instancia().corridas.get("7101").valor);
		Central.Unidade unidade = Central.instancia().unidades.get(Principal.mdt);
		assertTrue(Host.ate(() -> unidade.respostas.contains("56:1"), 20));
	}
}
