package br.com.a3b.motociclista.controller.wsCliente;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class WSConsultas {
    private static final String TAG = "WSConsultas";
    /**
     * Metodo GET, retorna o codigo de status e o corpo da resposta.
     */
    public StringBuilder[] get(String url) {
        StringBuilder[] retorno = new StringBuilder[2];

        try {
            HttpGet httpget = new HttpGet(new URI(url));
            setHeaders(httpget);

            HttpResponse response = HttpClientSingleton.getHttpClientInstace().execute(httpget);

            HttpEntity entity = response.getEntity();
            // A reply without a body (204, say) still gives its status.
            retorno[0] = new StringBuilder(String.valueOf(response.getStatusLine().getStatusCode()));
            retorno[1] = new StringBuilder("");
            if (entity != null) {

                InputStream instream = entity.getContent();
                retorno[1] = new StringBuilder(toStringBuilder(instream));
                instream.close();
                Log.i(TAG, "GET RESPONSE: STATUS CODE: " + retorno[0] + " | JSON: " + retorno[1]);
            }
        } catch (Exception e) {
            Log.e(TAG, "GET FALHA: ", e);
            retorno[0] = new StringBuilder("0");
            retorno[1] = new StringBuilder("Falha de rede!");
        }

        return retorno;
    }

    /**
     * Converte InputStream Em StringBuilder
     */
    private StringBuilder toStringBuilder(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder("");
        byte[] bytes = new byte[2048];
        int lidos;

        // Reads in 2048-byte chunks until read reports end of stream (-1), then decodes the whole
        // body as UTF-8, so a character split between two chunks stays whole.
        ByteArrayOutputStream lido = new ByteArrayOutputStream();
        while ((lidos = is.read(bytes)) > 0) {
            lido.write(bytes, 0, lidos);
        }
        sb.append(lido.toString("UTF-8"));

        return sb;
    }

    private void setHeaders(HttpUriRequest request) {
        request.setHeader("Accept", "application/json");
    }


}
