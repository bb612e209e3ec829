// Stand-in for the dispatch central, which can't be had here: the ComV5 and PranchetaEletronicaWS
// services on 127.0.0.1:8080, the Pusher publish endpoint (POST /apps/<id>/events) and the
// PusherBroker on :443, and the distance-matrix service on :80 (maps.googleapis.com through the
// hosts file). State is kept in memory; every reply is computed from what the app sent.
// Run it with `java standin.Central` (see README), or Central.iniciar() from a test.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;

public class Central {

	static final String CLUSTER = "local";
	static final String APP_KEY = "motociclista";

	/** What the central's operator sees of a unit. */
	public static class Unidade {
		String email, senha, nome;
		int mdt;
		public String status = "21", online = "N", qrt = "N", apps;
		double lat, lng;
		boolean temPosicao;
		public Set<Integer> restricoes = new TreeSet<Integer>();
		public List<String> respostas = new ArrayList<String>();
	}

	/** What the central's operator sees of a ride. */
	public static class Corrida {
		String numero;
		double lat, lng;
		Map<Integer, Double> disputa = new LinkedHashMap<Integer, Double>();
		Integer vencedor;
		public String situacao = "oferecida", valor;
		public List<String> eventos = new ArrayList<String>();
	}

	private static Central instancia;

	final Map<String, Unidade> porEmail = new HashMap<String, Unidade>();
	public final Map<Integer, Unidade> unidades = new LinkedHashMap<Integer, Unidade>();
	public final Map<String, Corrida> corridas = new HashMap<String, Corrida>();
	public final List<String> mensagensCentral = new ArrayList<String>();
	final Map<Integer, String> catalogo = new LinkedHashMap<Integer, String>();
	private PusherBroker broker;

	/** Starts the stand-in once per JVM; a second call (or another class loader) finds it bound. */
	public static synchronized void iniciar() throws Exception {
		if (instancia != null) {
			return;
		}
		Central central = new Central();
		try {
			central.subir();
		} catch (BindException jaNoAr) {
			return;
		}
		instancia = central;
	}

	/** The central running in this class loader, for the operator's view in a test. */
	public static Central instancia() {
		return instancia;
	}

	public static void main(String[] args) throws Exception {
		iniciar();
		System.out.println("Central stand-in: ComV5 on 127.0.0.1:8080, Pusher on :443, distance on :80");
	}

	private void subir() throws Exception {
		for (String linha : Files.readAllLines(Paths.get(pasta(), "restricoes.txt"), StandardCharsets.UTF_8)) {
			if (!linha.trim().isEmpty()) {
				String[] campos = linha.split(";", 2);
				catalogo.put(Integer.parseInt(campos[0].trim()), campos[1].trim());
			}
		}
		HttpServer central = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		central.createContext("/", this::atender);
		central.setExecutor(Executors.newCachedThreadPool());
		HttpServer distancia = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		distancia.createContext("/maps/api/distancematrix/json", this::distancia);
		distancia.setExecutor(Executors.newCachedThreadPool());
		broker = new PusherBroker(443, Paths.get(pasta(), "standin.p12").toString(), "standin");
		central.start();
		distancia.start();
		broker.start();
	}

	private static String pasta() {
		return System.getProperty("standin.dir", "stubs/central");
	}

	private void atender(HttpExchange troca) throws IOException {
		String caminho = troca.getRequestURI().getPath();
		Map<String, String> query = query(troca.getRequestURI().getRawQuery());
		String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Object resposta;
		synchronized (this) {
			JsonObject json = corpo.isEmpty() ? new JsonObject() : JsonParser.parseString(corpo).getAsJsonObject();
			resposta = rotear(caminho, query, json);
		}
		byte[] bytes = (resposta instanceof String ? (String) resposta : new Gson().toJson(resposta))
				.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		troca.sendResponseHeaders(resposta == null ? 404 : 200, bytes.length);
		try (OutputStream out = troca.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Object rotear(String caminho, Map<String, String> q, JsonObject json) {
		if (caminho.matches("/apps/[^/]+/events")) {
			return publicar(json);
		}
		if (caminho.matches("/apps/[^/]+/channels/[^/]+")) {
			// Pusher's channel-info call requires a signed request and can also report user or
			// subscription counts through its info parameter. This stub ignores the query and
			// always answers only the occupied flag from broker.assinado for the name after the
			// last slash.
			return "{\"occupied\":" + broker.assinado(caminho.substring(caminho.lastIndexOf('/') + 1)) + "}";
		}
		if (caminho.equals("/PranchetaEletronicaWS/vtr/vtrsonline")) {
			return vtrsOnline();
		}
		if (!caminho.startsWith("/ComV5/")) {
			return null;
		}
		switch (caminho.substring("/ComV5/".length())) {
		case "motorista/login":
			return login(q.get("email"), q.get("chave"));
		case "motorista/incluir":
			return cadastrar(json);
		case "incluir/eventoWs":
			return eventoWs(json.getAsJsonObject("comunicador"));
		case "incluir/evento":
			return evento(json.getAsJsonObject("pedido"));
		case "incluir/pendenciaComTempo":
			return pendencia(json);
		case "consulta/mdtGanhador":
			return ganhador(q.get("numeroOS"));
		case "incluir/finaliza":
			return finalizar(json.getAsJsonObject("mdtFinaliza"));
		case "incluir/imprevisto":
			return imprevisto(json.getAsJsonObject("mdtImprevisto"));
		case "incluir/mensagem":
			return mensagem(json.getAsJsonObject("mdtMSG"));
		case "incluir/mensagemVtr":
			return mensagemVtr(json.getAsJsonObject("mensagem"));
		case "restricao/consultar":
			return restricoes(q.get("mdt"));
		case "restricao/incluir":
			return restricao(json, true);
		case "restricao/remover":
			return restricao(json, false);
		case "incluir/mdtAppsInstalados":
			return apps(json.getAsJsonObject("mdtAppsInstalados"));
		default:
			return null;
		}
	}

	// --- replies -------------------------------------------------------------------------------

	private static Map<String, Object> erro(int codigo, String descricao) {
		Map<String, Object> erro = new LinkedHashMap<String, Object>();
		erro.put("codigo", codigo);
		erro.put("descricao", descricao);
		Map<String, Object> resposta = new LinkedHashMap<String, Object>();
		resposta.put("erro", erro);
		return resposta;
	}

	private static Map<String, Object> ok() {
		return erro(0, "OK");
	}

	private Object login(String email, String chave) {
		Unidade u = porEmail.get(email);
		if (u == null || !u.senha.equals(chave)) {
			return erro(1, "E-mail ou senha incorretos");
		}
		u.online = "S";
		Map<String, Object> r = ok();
		r.put("mdt", u.mdt);
		r.put("pusherId", APP_KEY);
		r.put("pusherCluster", CLUSTER);
		return r;
	}

	private Object cadastrar(JsonObject rq) {
		String email = texto(rq, "email");
		if (email == null || porEmail.containsKey(email)) {
			return erro(1, "E-mail já cadastrado");
		}
		Unidade u = new Unidade();
		u.email = email;
		u.senha = texto(rq, "senha");
		u.nome = texto(rq, "nome");
		u.mdt = unidades.size() + 1;
		porEmail.put(email, u);
		unidades.put(u.mdt, u);
		return ok();
	}

	private Object statusDe(Unidade u) {
		Map<String, Object> status = new LinkedHashMap<String, Object>();
		status.put("onLine", u.online);
		status.put("pendente", "N");
		status.put("aceito", "N");
		status.put("status", u.status);
		status.put("pa", "***");
		status.put("area", area(u));
		status.put("filaPa", "0");
		status.put("filaArea", "0");
		status.put("qrt", u.qrt);
		Map<String, Object> r = ok();
		r.put("status", status);
		return r;
	}

	private Object eventoWs(JsonObject c) {
		Unidade u = unidades.get(c.get("mdt").getAsInt());
		if (u == null) {
			return erro(1, "Unidade desconhecida");
		}
		String evento = texto(c, "evento");
		if (evento.equals("38")) {
			// The position arrives in degrees times 100000.
			// A phone without a fix yet sends 0,0.
			JsonObject gps = c.getAsJsonObject("gps");
			double lat = Double.parseDouble(texto(gps, "lat")) / 100000;
			double lng = Double.parseDouble(texto(gps, "lng")) / 100000;
			if (lat != 0 || lng != 0) {
				u.lat = lat;
				u.lng = lng;
				u.temPosicao = true;
			}
		} else if (evento.equals("resposta")) {
			u.respostas.add(c.get("respId").getAsInt() + ":" + texto(c, "subEvento"));
		} else {
			u.status = evento;
			u.online = evento.equals("3") ? "N" : "S";
			if (evento.equals("1")) {
				u.qrt = "N";
			}
		}
		return statusDe(u);
	}

	private Object evento(JsonObject p) {
		Unidade u = unidades.get(p.get("mdt").getAsInt());
		Corrida c = corridas.get(texto(p, "os"));
		if (u == null || c == null) {
			return erro(1, u == null ? "Unidade desconhecida" : "Corrida desconhecida");
		}
		String evento = texto(p, "evento");
		c.eventos.add(u.mdt + ":" + evento + ":" + texto(p, "subEvento"));
		if (!evento.equals("0")) {
			u.status = evento;
		}
		return ok();
	}

	private Object pendencia(JsonObject p) {
		Corrida c = corridas.get(texto(p, "pedido"));
		Unidade u = unidades.get(Integer.parseInt(texto(p, "mdt")));
		if (c == null || u == null) {
			return erro(1, "Corrida ou unidade desconhecida");
		}
		if (c.vencedor != null) {
			return erro(2, "Disputa encerrada");
		}
		double distancia;
		try {
			distancia = Double.parseDouble(texto(p, "distancia"));
		} catch (RuntimeException semDistancia) {
			distancia = metros(Double.parseDouble(texto(p, "latitude")),
					Double.parseDouble(texto(p, "longitude")), c.lat, c.lng);
		}
		c.disputa.put(u.mdt, distancia);
		return ok();
	}

	private Object ganhador(String os) {
		Corrida c = corridas.get(os);
		if (c == null || c.disputa.isEmpty()) {
			return erro(1, "Nenhuma unidade disputou a corrida");
		}
		if (c.vencedor == null) {
			for (Map.Entry<Integer, Double> d : c.disputa.entrySet()) {
				if (c.vencedor == null || d.getValue() < c.disputa.get(c.vencedor)) {
					c.vencedor = d.getKey();
				}
			}
			c.situacao = "atribuida";
		}
		Map<String, Object> r = ok();
		r.put("mdt", String.format("%03d", c.vencedor));
		r.put("distancia", String.format(Locale.ROOT, "%.1f km", c.disputa.get(c.vencedor) / 1000));
		r.put("sucesso", true);
		return r;
	}

	private Corrida corridaDa(JsonObject rq) {
		Corrida c = corridas.get(texto(rq, "os"));
		if (c == null || c.vencedor == null || c.vencedor != rq.get("mdt").getAsInt()
				|| !c.situacao.equals("atribuida")) {
			return null;
		}
		return c;
	}

	private Object finalizar(JsonObject f) {
		Corrida c = corridaDa(f);
		if (c == null) {
			return erro(1, "Corrida não está com esta unidade");
		}
		String valor = texto(f, "valor");
		try {
			Double.parseDouble(valor);
		} catch (RuntimeException invalido) {
			return erro(2, "Valor da corrida inválido");
		}
		c.situacao = "finalizada";
		c.valor = valor;
		unidades.get(c.vencedor).status = "9";
		return ok();
	}

	private Object imprevisto(JsonObject i) {
		Corrida c = corridaDa(i);
		if (c == null) {
			return erro(1, "Corrida não está com esta unidade");
		}
		c.situacao = "cancelada";
		Unidade u = unidades.get(c.vencedor);
		u.qrt = "S";
		u.status = "29";
		return ok();
	}

	private Object mensagem(JsonObject m) {
		if (!unidades.containsKey(m.get("mdt").getAsInt())) {
			return erro(1, "Unidade desconhecida");
		}
		mensagensCentral.add(m.get("mdt").getAsInt() + ":" + texto(m, "mensagem"));
		return ok();
	}

	private Object mensagemVtr(JsonObject m) {
		Unidade destino;
		try {
			destino = unidades.get(Integer.parseInt(texto(m, "vtr")));
		} catch (NumberFormatException e) {
			destino = null;
		}
		if (destino == null) {
			return erro(1, "Unidade de destino desconhecida");
		}
		JsonObject dados = new JsonObject();
		dados.addProperty("mensagem", texto(m, "texto"));
		dados.addProperty("data", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
		broker.publicar(String.valueOf(destino.mdt), "mensagem", dados.toString());
		return ok();
	}

	private Object restricoes(String mdt) {
		Unidade u = unidades.get(Integer.parseInt(mdt));
		if (u == null) {
			return erro(1, "Unidade desconhecida");
		}
		List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
		for (Map.Entry<Integer, String> r : catalogo.entrySet()) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("idRestricao", r.getKey());
			item.put("descricaoRestricao", r.getValue());
			item.put("restricaoMdtAtivo", u.restricoes.contains(r.getKey()));
			lista.add(item);
		}
		Map<String, Object> resposta = ok();
		resposta.put("restricoes", lista);
		return resposta;
	}

	private Object restricao(JsonObject rq, boolean incluir) {
		Unidade u = unidades.get(Integer.parseInt(texto(rq, "mdt")));
		int id = Integer.parseInt(texto(rq, "idRestricao"));
		if (u == null || !catalogo.containsKey(id)) {
			return erro(1, "Unidade ou restrição desconhecida");
		}
		if (incluir) {
			u.restricoes.add(id);
		} else {
			u.restricoes.remove(id);
		}
		return ok();
	}

	private Object apps(JsonObject a) {
		Unidade u = unidades.get(a.get("mdt").getAsInt());
		if (u == null) {
			return erro(1, "Unidade desconhecida");
		}
		u.apps = texto(a, "email") + "|" + texto(a, "appsInstalados");
		return ok();
	}

	private Object vtrsOnline() {
		List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
		for (Unidade u : unidades.values()) {
			Map<String, Object> vtr = new LinkedHashMap<String, Object>();
			Map<String, Object> posicao = new LinkedHashMap<String, Object>();
			posicao.put("lat", u.lat);
			posicao.put("lng", u.lng);
			Map<String, Object> area = new LinkedHashMap<String, Object>();
			area.put("nome", area(u));
			vtr.put("numeral", String.valueOf(u.mdt));
			vtr.put("online", u.online);
			vtr.put("status", Integer.parseInt(u.status));
			vtr.put("pa", "***");
			vtr.put("area", area);
			vtr.put("posicao", posicao);
			lista.add(vtr);
		}
		return lista;
	}

	// The operator's channel to the units: Pusher's own publish call. A "corrida" offer is also
	// recorded here, so that claims for it can be judged.
	private Object publicar(JsonObject rq) {
		// Pusher rejects a publish whose query lacks a valid auth_key and auth_signature. This
		// stub reads only the JSON body, never looks at the query or at the app id in the path,
		// and always answers {}.
		String nome = texto(rq, "name");
		String dados = texto(rq, "data");
		if (nome.equals("corrida")) {
			JsonObject oferta = JsonParser.parseString(dados).getAsJsonObject();
			Corrida c = new Corrida();
			c.numero = texto(oferta, "numero");
			String[] pos = texto(oferta, "latlngOrigem").split(";");
			c.lat = graus(pos[0]);
			c.lng = graus(pos[1]);
			corridas.put(c.numero, c);
		}
		List<String> canais = new ArrayList<String>();
		if (rq.has("channel")) {
			canais.add(texto(rq, "channel"));
		}
		if (rq.has("channels")) {
			for (JsonElement canal : rq.getAsJsonArray("channels")) {
				canais.add(canal.getAsString());
			}
		}
		for (String canal : canais) {
			broker.publicar(canal, nome, dados);
		}
		return "{}";
	}

	// --- distance matrix -----------------------------------------------------------------------

	private void distancia(HttpExchange troca) throws IOException {
		Map<String, String> q = query(troca.getRequestURI().getRawQuery());
		// The Google Distance Matrix API takes pipe-separated lists of origins and destinations,
		// as addresses or coordinates, and returns a row per origin. This stub reads one origin
		// and one destination, each as numeric "lat,lng", and always answers a single row with one
		// OK element.
		String[] origem = q.get("origins").split(",");
		String[] destino = q.get("destinations").split(",");
		// Google reports the distance along a route for the travel mode. This stub uses the
		// straight great-circle distance from metros and ignores mode, key and every other
		// parameter.
		double metros = metros(Double.parseDouble(origem[0]), Double.parseDouble(origem[1]),
				Double.parseDouble(destino[0]), Double.parseDouble(destino[1]));
		// Duration is the distance at a fixed 25 km/h (about 6.94 m/s) rather than a routed travel
		// time: 5000 m gives 720 s, shown as "12 min".
		long segundos = Math.round(metros / (25 / 3.6));
		JsonObject distancia = new JsonObject();
		distancia.addProperty("text", String.format(new Locale("pt", "BR"), "%.1f km", metros / 1000));
		distancia.addProperty("value", Math.round(metros));
		JsonObject duracao = new JsonObject();
		duracao.addProperty("text", Math.max(1, Math.round(segundos / 60.0)) + " min");
		duracao.addProperty("value", segundos);
		JsonObject elemento = new JsonObject();
		elemento.add("distance", distancia);
		elemento.add("duration", duracao);
		elemento.addProperty("status", "OK");
		JsonArray elementos = new JsonArray();
		elementos.add(elemento);
		JsonObject linha = new JsonObject();
		linha.add("elements", elementos);
		JsonArray linhas = new JsonArray();
		linhas.add(linha);
		JsonObject r = new JsonObject();
		r.add("rows", linhas);
		r.addProperty("status", "OK");
		byte[] bytes = r.toString().getBytes(StandardCharsets.UTF_8);
		troca.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = troca.getResponseBody()) {
			out.write(bytes);
		}
	}

	// --- helpers -------------------------------------------------------------------------------

	static double metros(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// The app's ride coordinates carry no decimal point: "-2355012" is -23.55012.
	private static double graus(String semPonto) {
		return Double.parseDouble(semPonto.substring(0, 3) + "." + semPonto.substring(3));
	}

	// A unit's area is the 0.01-degree cell of its last position.
	private static String area(Unidade u) {
		return u.temPosicao ? String.format(Locale.ROOT, "%.2f/%.2f", u.lat, u.lng) : "***";
	}

	private static String texto(JsonObject o, String campo) {
		return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String par : raw.split("&")) {
				String[] kv = par.split("=", 2);
				q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return q;
	}
}
