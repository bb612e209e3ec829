/*
 * The client is built on the first request under the class lock, so concurrent first callers wait
 * and all get the same instance; every later call returns it unchanged.
 */
package br.com.a3b.motociclista.controller.wsCliente;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One HTTP client for the whole app, safe for the AsyncTasks and threads that call at once.
 */
public class HttpClientSingleton {

	private static final int TIMEOUT = 15000;
	private static HttpClient instance;

	public static synchronized HttpClient getHttpClientInstace() {
		if (instance == null) {
			HttpParams params = new BasicHttpParams();
			// 15000 ms caps both connecting and each wait for data on the socket.
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);
			// Twenty connections in all and twenty per route, so a single host can use the whole
			// pool.
			ConnManagerParams.setMaxTotalConnections(params, 20);
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
			SchemeRegistry registry = new SchemeRegistry();
			// Only plain http on port 80 is registered, so requests must use http URLs.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			instance = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		}
		return instance;
	}
}
