/*
 * Runs both WSConsultas clients, this package's and the one in controller.wsCliente, against a
 * local HttpServer. A long body must come back whole even though a two-byte UTF-8 character
 * straddles a read boundary. A 204 reply with no body must give "204" in the array's first slot,
 * the body being in the second.
 */
package br.com.a3b.motociclista.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The web calls every job goes through. */
@RunWith(RobolectricTestRunner.class)
public class WSConsultasTest {

	@Test
	public void repliesKeepACharacterSplitBetweenReadsAndBodilessRepliesGiveTheirStatus() throws Exception {
		// The two bytes of the "é" fall on both sides of the first 2048-byte read.
		String longa = "a".repeat(2047) + "é";
		// Port 0 lets the system choose a free port, which is read back for the URL below.
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/longa", troca -> {
			byte[] corpo = longa.getBytes(StandardCharsets.UTF_8);
			troca.sendResponseHeaders(200, corpo.length);
			try (OutputStream out = troca.getResponseBody()) {
				out.write(corpo);
			}
		});
		servidor.createContext("/vazia", troca -> {
			// A length of -1 tells HttpServer to send no body at all.
			troca.sendResponseHeaders(204, -1);
			troca.close();
		});
		servidor.start();
		String url = "http://127.0.0.1:" + servidor.getAddress().getPort();

		assertEquals(longa, new br.com.a3b.motociclista.controller.wsCliente.WSConsultas().get(url + "/longa")[1].toString());
		assertEquals("204", new WSConsultas().get(url + "/vazia")[0].toString());
		assertEquals("204", new WSConsultas().post(url + "/vazia", "{}")[0].toString());
		assertEquals("204", new br.com.a3b.motociclista.controller.wsCliente.WSConsultas().get(url + "/vazia")[0].toString());
		servidor.stop(0);
	}
}
