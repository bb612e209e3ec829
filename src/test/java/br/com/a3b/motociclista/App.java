/*
 * Test helpers that play the user, the operator and other phones against the central over plain
 * HTTP, with http as the base of every remote step. lancar, digitar, entrar and corridaGanha walk
 * the user from launch to a won ride, each building on the one before. Principal.parei is shared
 * static state: lancar clears it and encerrar sets it, so each test must end with encerrar.
 */
package br.com.a3b.motociclista;

import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.a3b.motociclista.controller.HighLander;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.utils.Utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import standin.Host;

/** The user's and the operator's side of a run: launching, logging in, publishing to a unit. */
public class App {

	static String http(String metodo, String caminho, String json) throws Exception {
		// A status of 400 or more makes getInputStream throw, so callers get an exception instead
		// of the error body.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080" + caminho).openConnection();
		c.setRequestMethod(metodo);
		if (json != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A driver registered at the central, as another phone would have done; returns its unit. */
	static int cadastrar(String email, String senha) throws Exception {
		JsonObject rq = new JsonObject();
		rq.addProperty("email", email);
		// The same md5 goes as senha here and as chave at login, so both must hash the same text.
		rq.addProperty("senha", Utils.md5(senha));
		rq.addProperty("nome", email);
		http("POST", "/ComV5/motorista/incluir", rq.toString());
		// email enters the query as is, so it must hold nothing that needs URL encoding.
		String login = http("GET", "/ComV5/motorista/login?email=" + email + "&chave=" + Utils.md5(senha), null);
		// A reply without mdt makes get return null, and getAsInt then throws
		// NullPointerException.
		return JsonParser.parseString(login).getAsJsonObject().get("mdt").getAsInt();
	}

	/** Another unit's phone reporting an event (a status, or 38 with its position). */
	static void outraUnidade(int mdt, String evento, double lat, double lng) throws Exception {
		// Coordinates are scaled by 100000 and sent as text, so 1.5 degrees goes out as 150000.0.
		http("POST", "/ComV5/incluir/eventoWs", "{\"comunicador\":{\"mdt\":" + mdt + ",\"evento\":\"" + evento
				+ "\",\"gps\":{\"lat\":\"" + lat * 100000 + "\",\"lng\":\"" + lng * 100000 + "\"}}}");
	}

	static JsonObject vtr(int mdt) throws Exception {
		JsonArray frota = JsonParser.parseString(http("GET", "/PranchetaEletronicaWS/vtr/vtrsonline", null)).getAsJsonArray();
		for (int i = 0; i < frota.size(); i++) {
			// Compares numeral with the unit as a plain decimal, so unit 7 matches 7, not 007; a
			// null result means the unit is not online.
			if (frota.get(i).getAsJsonObject().get("numeral").getAsString().equals(String.valueOf(mdt))) {
				return frota.get(i).getAsJsonObject();
			}
		}
		return null;
	}

	/** The operator sends an event to a channel through the Pusher publish endpoint. */
	static void publicar(String canal, String evento, JsonObject dados) throws Exception {
		// Waits for a subscriber first, since the phone only gets events published while it
		// listens.
		assinado(canal);
		JsonObject rq = new JsonObject();
		rq.addProperty("name", evento);
		rq.addProperty("channel", canal);
		// data goes as a string holding JSON, not as a nested object.
		rq.addProperty("data", dados.toString());
		http("POST", "/apps/1/events", rq.toString());
	}

	/** A ride offer as the operator sends it, its origin 1.7 km from the test fix. */
	static JsonObject corrida(String numero) {
		// latlngOrigem and latlngDestino are degrees times 100000 joined by a semicolon; the ride
		// tests read the origin back as -22.90700,-43.19400.
		JsonObject c = new JsonObject();
		String[][] campos = { { "numero", numero }, { "fPagamento", "Dinheiro" }, { "cliente", "Coop" },
				{ "usuario", "Marta" }, { "origem", "Rua da Assembleia, 10 - Centro" }, { "destino", "Praia de Botafogo, 300" },
				{ "referencia", "Em frente ao banco" }, { "obs", "Leva capacete" }, { "latlngOrigem", "-2290700;-4319400" },
				{ "latlngDestino", "-2294700;-4318100" }, { "dataSolicitacao", "15/12/2026 10:00" },
				{ "horaPendencia", "10:01" }, { "programada", "N" }, { "pa", "***" }, { "area", "Centro" } };
		for (String[] campo : campos) {
			c.addProperty(campo[0], campo[1]);
		}
		return c;
	}

	/** Another unit's phone claiming a ride at the given distance in metres. */
	static String disputar(int mdt, String numero, int metros) throws Exception {
		// %03d pads the unit to three digits, so 7 becomes 007 while 1234 stays whole; the reply
		// body is returned raw.
		return http("POST", "/ComV5/incluir/pendenciaComTempo", "{\"mdt\":\"" + String.format("%03d", mdt)
				+ "\",\"pedido\":\"" + numero + "\",\"distancia\":\"" + metros + "\"}");
	}

	/** Waits until a phone has subscribed to the channel. */
	static void assinado(String canal) {
		// Any reply containing true counts; the result is not checked, so publicar goes on after
		// 20 seconds even with no subscriber.
		ate(() -> http("GET", "/apps/1/channels/" + canal, null).contains("true"), 20);
	}

	/** Host.ate for a condition read from the central: a failed read counts as not yet. */
	static boolean ate(Callable<Boolean> condicao, int segundos) {
		return Host.ate(() -> {
			try {
				return condicao.call();
			} catch (Exception e) {
				return false;
			}
		}, segundos);
	}

	static MainActivity lancar() throws Exception {
		Host.preparar();
		// encerrar leaves parei true, which would end the main screen's loop at once, so it is
		// cleared before launching.
		Principal.parei = false;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(Host.app(), MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	static void digitar(MainActivity login, String email, String senha, boolean manter) {
		((EditText) login.findViewById(R.id.logEditEmail)).setText(email);
		((EditText) login.findViewById(R.id.logEditSenha)).setText(senha);
		((CheckBox) login.findViewById(R.id.checkBoxManterConectado)).setChecked(manter);
		login.findViewById(R.id.logButtonOk).performClick();
	}

	/** Registers, logs in from the login screen and returns the main screen with its service. */
	static Principal entrar(String email) throws Exception {
		MainActivity login = lancar();
		cadastrar(email, "senha123");
		digitar(login, email, "senha123", false);
		Principal principal = Host.abrir(Principal.class, 20);
		Host.servico(HighLander.class, 5);
		return principal;
	}

	/** Logs in, takes an offer for a ride 1.7 km away and wins its dispute: the ride screen. */
	static OsOrigem corridaGanha(String email, String numero) throws Exception {
		entrar(email);
		return corridaGanha(numero);
	}

	/** Takes an offer for a ride 1.7 km away and wins its dispute: the ride screen. */
	static OsOrigem corridaGanha(String numero) throws Exception {
		// The fix is set before publishing so that the offer's distance is taken from it.
		Host.posicao("gps", -22.9035, -43.2096);
		// The previous dialog is kept so that the wait below detects a new one rather than one
		// left by an earlier offer.
		AlertDialog anterior = ShadowAlertDialog.getLatestAlertDialog();
		publicar(String.valueOf(Principal.mdt), "corrida", corrida(numero));
		assertTrue(Host.ate(() -> ShadowAlertDialog.getLatestAlertDialog() != anterior, 20));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return Host.abrir(OsOrigem.class, 20);
	}

	/** The system's side of a screen: it pauses one the user leaves and resumes it on return. */
	static Instrumentation sistema() {
		return ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
	}

	/** Ends the main screen's loop, so that no thread of this test acts in the next one. */
	static void encerrar() {
		Principal.parei = true;
		// A condition that never holds turns ate into a two-second pause, giving threads time to
		// read parei and stop.
		Host.ate(() -> false, 2);
	}
}
