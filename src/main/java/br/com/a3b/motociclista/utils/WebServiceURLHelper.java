/*
 * Builds full endpoint URLs for the calls named in Methods. getURL handles calls that carry query
 * values, while postURL only appends a fixed path. Both start from MAIN and append the path for
 * the chosen constant. A constant a switch does not handle falls to default and yields MAIN alone,
 * so for example getURL with APPINSTALADO returns just the base.
 */
package br.com.a3b.motociclista.utils;

import android.content.Context;

import br.com.a3b.motociclista.Principal;

public class WebServiceURLHelper {

    /**
     * Computed once when the class is initialized, from the value Principal.ip holds at that
     * moment. Later changes to Principal.ip do not reach it.
     */
    private static String MAIN = "http://" + Principal.ip + ":8080/ComV5/";

    private static final String APPINSTALADO = "incluir/mdtAppsInstalados";

    private static final String IMPREVISTO = "incluir/imprevisto";

    private static final String FINALIZA = "incluir/finaliza";

    private static final String MSG = "incluir/mensagem";

    private static final String MSGVTR = "incluir/mensagemVtr";

    private static final String EVENTO = "incluir/evento";

    private static final String PEGA_PENDENCIA = "incluir/pendenciaComTempo";

    private static final String CONSULTA_GANHADOR = "consulta/mdtGanhador?mdt=";

    private static final String DISTANCE_API_URL = "http://maps.googleapis.com/maps/api/distancematrix/json?";

    private static final String CONSULTA_RESTRICAO = "restricao/consultar?mdt=";

    private static final String INCLUIR_RESTRICAO = "restricao/incluir";

    private static final String REMOVER_RESTRICAO = "restricao/remover";

    private static final String EVENTO_WS = "incluir/eventoWs";

    private static final String LOGIN = "motorista/login?";

    private static final String CADASTRO = "motorista/incluir";

    /**
     * Each constant carries an int code readable through getMethod. The switches below match on
     * the constant itself, not on that code.
     */
    public enum Methods {
        APPINSTALADO(3), IMPREVISTO(4), FINALIZA(5), MSG(8), MSGVTR(12), EVENTO(23), PEGA_PENDENCIA(25), CONSULTA_GANHADOR(26), 
    	DISTANCE_API_URL(28), CONSULTA_RESTRICAO(30), INCLUIR_RESTRICAO(31), REMOVER_RESTRICAO(32), EVENTO_WS(33), LOGIN(34), CADASTRO(35);

        private final int method;

        Methods(int method) {
            this.method = method;
        }

        public int getMethod() {
            return method;
        }
    }

    /**
     * param is read by position without bounds checks. LOGIN needs three values, DISTANCE_API_URL
     * and CONSULTA_GANHADOR need two, and CONSULTA_RESTRICAO needs one; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getURL(Context context, Methods method,
                                String... param) {
        StringBuilder sb = new StringBuilder(MAIN);

        switch (method) {

            case LOGIN:
                sb.append(LOGIN);
                // Values are appended as given, with no URL encoding. For example, email e, chave
                // k and imei 1 yield MAIN plus motorista/login?email=e&chave=k&imei=1.
                sb.append("email=").append(param[0]).append("&chave=").append(param[1]).append("&imei=").append(param[2]);

                break;
            case DISTANCE_API_URL:
                // Clears the MAIN prefix so this URL points at the external distance service
                // instead of the base server.
                sb.delete(0, sb.length());
                sb.append(DISTANCE_API_URL);
                sb.append("origins=").append(param[0]).append("&destinations=").append(param[1]).append("&mode=driving&language=pt-BR&sensor=true");
                break;
            case CONSULTA_RESTRICAO:
                sb.append(CONSULTA_RESTRICAO);
                sb.append(param[0].toString());
                break;
            case CONSULTA_GANHADOR:
                sb.append(CONSULTA_GANHADOR);
                // param[1] is appended directly after param[0] with no separator, so ("5", "7")
                // yields mdt=57.
                sb.append(param[0].toString()).append(param[1].toString());
                break;
            default:
                break;
        }
        return sb.toString();
    }

    /**
     * Returns the base plus a fixed path. No query values are added and param-taking methods get
     * no special handling.
     */
    public static String postURL(Context context, Methods method) {
        StringBuilder sb = new StringBuilder(MAIN);
        switch (method) {
            case APPINSTALADO:
                sb.append(APPINSTALADO);
                break;
            case IMPREVISTO:
                sb.append(IMPREVISTO);
                break;
            case FINALIZA:
                sb.append(FINALIZA);
                break;
            case MSG:
                sb.append(MSG);
                break;
            case MSGVTR:
                sb.append(MSGVTR);
                break;
            case EVENTO:
                sb.append(EVENTO);
                break;
            case PEGA_PENDENCIA:
                sb.append(PEGA_PENDENCIA);
                break;
            case INCLUIR_RESTRICAO:
                sb.append(INCLUIR_RESTRICAO);
                break;
            case REMOVER_RESTRICAO:
                sb.append(REMOVER_RESTRICAO);
                break;
            case EVENTO_WS:
                sb.append(EVENTO_WS);
                break;
            case CADASTRO:
                sb.append(CADASTRO);
                break;
            default:
                break;
        }
        return sb.toString();
    }
}
