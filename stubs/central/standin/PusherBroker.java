// Stand-in for the Pusher push service (can't be had here): the Pusher client protocol over TLS
// on 127.0.0.1:443, reached as ws-<cluster>.pusher.com through the hosts file. Connection,
// subscribe, ping/pong, and events on channels published by the Central.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.java_websocket.SSLSocketChannel2;
import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.DefaultSSLWebSocketServerFactory;
import com.pusher.java_websocket.server.WebSocketServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

class PusherBroker extends WebSocketServer {

	private final Map<WebSocket, Set<String>> canais = new ConcurrentHashMap<WebSocket, Set<String>>();
	private final AtomicInteger sockets = new AtomicInteger();

	PusherBroker(int porta, String keystore, String senha) throws Exception {
		super(new InetSocketAddress("127.0.0.1", porta));
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			ks.load(in, senha.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, senha.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// Each connection gets its own executor: the shared one is shut down by the first close.
		setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl) {
			@Override
			public ByteChannel wrapChannel(SocketChannel canal, SelectionKey chave) throws IOException {
				SSLEngine engine = sslcontext.createSSLEngine();
				engine.setUseClientMode(false);
				return new SSLSocketChannel2(canal, engine, Executors.newSingleThreadExecutor(), chave);
			}
		});
	}

	void publicar(String canal, String evento, String dados) {
		JsonObject msg = new JsonObject();
		msg.addProperty("event", evento);
		msg.addProperty("channel", canal);
		msg.addProperty("data", dados);
		for (Map.Entry<WebSocket, Set<String>> conexao : canais.entrySet()) {
			if (conexao.getValue().contains(canal)) {
				conexao.getKey().send(msg.toString());
			}
		}
	}

	boolean assinado(String canal) {
		for (Set<String> assinaturas : canais.values()) {
			if (assinaturas.contains(canal)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onOpen(WebSocket conexao, ClientHandshake handshake) {
		canais.put(conexao, ConcurrentHashMap.<String>newKeySet());
		JsonObject dados = new JsonObject();
		dados.addProperty("socket_id", sockets.incrementAndGet() + "." + sockets.get());
		dados.addProperty("activity_timeout", 120);
		enviar(conexao, "pusher:connection_established", null, dados.toString());
	}

	@Override
	public void onMessage(WebSocket conexao, String texto) {
		JsonObject msg = JsonParser.parseString(texto).getAsJsonObject();
		String evento = msg.get("event").getAsString();
		// Events other than ping, subscribe and unsubscribe get no reply and are passed to no one,
		// whereas Pusher relays client- events to the channel's other subscribers.
		if (evento.equals("pusher:ping")) {
			enviar(conexao, "pusher:pong", null, "{}");
		} else if (evento.equals("pusher:subscribe") || evento.equals("pusher:unsubscribe")) {
			String canal = msg.getAsJsonObject("data").get("channel").getAsString();
			Set<String> assinaturas = canais.get(conexao);
			if (evento.equals("pusher:unsubscribe")) {
				assinaturas.remove(canal);
			} else {
				// Any channel name is subscribed without checking an auth signature, unlike
				// Pusher, which requires one for private- and presence- channels.
				assinaturas.add(canal);
				enviar(conexao, "pusher_internal:subscription_succeeded", canal, "{}");
			}
		}
	}

	private void enviar(WebSocket conexao, String evento, String canal, String dados) {
		JsonObject msg = new JsonObject();
		msg.addProperty("event", evento);
		if (canal != null) {
			msg.addProperty("channel", canal);
		}
		msg.addProperty("data", dados);
		conexao.send(msg.toString());
	}

	@Override
	public void onClose(WebSocket conexao, int codigo, String motivo, boolean remoto) {
		canais.remove(conexao);
	}

	@Override
	public void onError(WebSocket conexao, Exception e) {
		if (conexao != null) {
			canais.remove(conexao);
		}
	}
}
