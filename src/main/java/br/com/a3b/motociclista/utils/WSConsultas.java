/*
 * Sends GET and POST requests through the shared client from HttpClientSingleton. Each reply comes
 * back as a two-element StringBuilder array: index 0 holds the status code as text and index 1
 * holds the body decoded as UTF-8. Both methods ask for JSON through setHeaders and never throw.
 * Any exception, from a bad URI to a network error, becomes code "0" with body "Falha de rede!",
 * which ConsumeService treats as the signal to retry.
 */
package br.com.a3b.motociclista.utils;

import android.util.Log;

import br.com.a3b.motociclista.controller.wsCliente.HttpClientSingleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class WSConsultas {

    private static final String TAG = "WSConsultas";

    public StringBuilder[] get(String url) {

        StringBuilder[] result = new StringBuilder[2];

        try {
            HttpGet httpget = new HttpGet(new URI(url));
            setHeaders(httpget);

            // Status codes such as 404 or 500 do not throw here; they are returned as text for the
            // caller to judge.
            HttpResponse response = HttpClientSingleton.getHttpClientInstace().execute(httpget);

            HttpEntity entity = response.getEntity();
            // A reply without a body (204, say) still gives its status.
            result[0] = new StringBuilder(String.valueOf(response.getStatusLine().getStatusCode()));
            result[1] = new StringBuilder("");

            if (entity != null) {
                InputStream instream = entity.getContent();

                result[1] = new StringBuilder(toStringBuilder(instream));

                instream.close();

                Log.i(TAG, "GET RESPONSE: STATUS CODE: " + result[0] + " | JSON: " + result[1]);
            }
        } catch (Exception e) {
            Log.e(TAG, "GET FALHA: ", e);
            // Any value written before the failure is replaced, so callers never see a real code
            // paired with a partly read body.
            result[0] = new StringBuilder("0");
            result[1] = new StringBuilder("Falha de rede!");
        }
        return result;
    }

    public StringBuilder[] post(String url, String json) {

        StringBuilder[] result = new StringBuilder[2];

        try {
            Log.i(TAG, "POST: " + url);
            HttpPost httpPost = new HttpPost(new URI(url));
            httpPost.addHeader("Content-Type", "application/json");
            setHeaders(httpPost);

            // Body da requisicao
            StringEntity sEntity = new StringEntity(json, "UTF-8");
            // The body is json encoded as UTF-8 and marked with a JSON content type.
            sEntity.setContentType("application/json");
            httpPost.setEntity(sEntity);
            HttpResponse response = HttpClientSingleton.getHttpClientInstace().execute(httpPost);

            HttpEntity entity = response.getEntity();
            // A reply without a body (204, say) still gives its status.
            result[0] = new StringBuilder(String.valueOf(response.getStatusLine().getStatusCode()));
            result[1] = new StringBuilder("");

            if (entity != null) {
                InputStream instream = entity.getContent();

                result[1] = new StringBuilder(toStringBuilder(instream));

                instream.close();

                Log.i(TAG, "POST RESPONSE: STATUS CODE: " + result[0] + " | JSON: " + result[1]);
            }
        } catch (Exception e) {
            Log.e(TAG, "POST FALHA: ", e);
            result[0] = new StringBuilder("0");
            result[1] = new StringBuilder("Falha de rede!");
        }
        return result;
    }

    /**
     * Reads in 2048-byte chunks until read returns -1. The buffer is never empty, so read does not
     * return 0 before the end.
     */
    private StringBuilder toStringBuilder(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder("");
        byte[] bytes = new byte[2048];
        // The whole body is decoded at once, so a character split between two reads stays whole.
        ByteArrayOutputStream lido = new ByteArrayOutputStream();

        for (int lidos; (lidos = is.read(bytes)) > 0; )
            lido.write(bytes, 0, lidos);

        sb.append(lido.toString("UTF-8"));
        return sb;
    }

    /**
     * Only Accept is set here; post adds its own Content-Type before calling this.
     */
    private void setHeaders(HttpUriRequest request) {
        request.setHeader("Accept", "application/json");
    }
}
