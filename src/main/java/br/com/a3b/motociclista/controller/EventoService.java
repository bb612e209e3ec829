/*
 * Sends an EventoPedidoRQ as JSON to the EVENTO endpoint, parses the EventoPedidoRS and reacts
 * according to the public evento code. For "18", HighLander.mandaAceita ends false after an
 * accepted reply and true after any failure; "19" gets no reaction either way. Other codes show an
 * error dialog on failure, with the server's description when a reply was parsed and falha2
 * otherwise. An accepted "0" finishes the screen held in Previsao.fecha.
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.activities.corrida.Previsao;
import br.com.a3b.motociclista.model.EventoPedidoRQ;
import br.com.a3b.motociclista.model.EventoPedidoRS;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class EventoService extends ConsumeService{
	private PendingIntent pIntent; 
	private Activity activity;
	private EventoPedidoRS eventoPedidoRS = null;
	private AlertDialog alerta;
	/**
	 * Must be set before a result hook runs, since every hook calls equals on it.
	 */
	public String evento;

	public EventoService (Activity activity, EventoPedidoRQ mEventoPedidoRQ){
		super(activity, 
				WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.EVENTO),
				new Gson().toJson(mEventoPedidoRQ),R.string.app_name);
		this.activity = activity;
	}

	@Override
	protected void postExecuteFail() {
		// Failed request: "19" is ignored, "18" sets mandaAceita true, any other code gets the
		// generic falha2 dialog.
		if(evento.equals("19")){

		}else if(evento.equals("18")){
			HighLander.mandaAceita = true;
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.err);
			builder.setMessage(R.string.falha2);
			alerta = builder.create();
			// Any exception from show is discarded so the hook still returns normally.
			try {
				alerta.show();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void executePostBackground(){
		super.executePostBackground();

		if(getSuccess()){
			//Pega os dados de retorno

			StringBuilder  response = getResponse();
			Gson gson = new Gson();

			try {

				// A parse exception is printed and eventoPedidoRS stays null, which leads to the
				// null branch below.
				eventoPedidoRS =  gson.fromJson(response.toString(), EventoPedidoRS.class);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {

		if(eventoPedidoRS!=null){
			if(eventoPedidoRS.getErro().getCodigo() == 0){
				if(evento.equals("0")){
					try {
						// Previsao.fecha is a static reference; if closing it throws, the
						// exception is only printed.
						Previsao.fecha.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(evento.equals("19")){

				}else if(evento.equals("18")){
					// Accepted "18" clears mandaAceita; "19", "6" and "2" need nothing after
					// success.
					HighLander.mandaAceita = false;
				}else if(evento.equals("6")){

				}else if(evento.equals("2")){

				}
			}else{
				// Non-zero error code: same per-code split as a failed request, but the dialog
				// shows the server's descricao.
				if(evento.equals("19")){

				}else if(evento.equals("18")){
					HighLander.mandaAceita = true;
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.err);
					builder.setMessage(eventoPedidoRS.getErro().getDescricao().toString());
					alerta = builder.create();
					try {
						alerta.show();
					} catch (Exception e) {
					}
				}
			}
		}else{
			// No parsed reply is treated exactly like postExecuteFail.
			if(evento.equals("19")){

			}else if(evento.equals("18")){
				HighLander.mandaAceita = true;
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.err);
				builder.setMessage(R.string.falha2);
				alerta = builder.create();
				try {
					alerta.show();
				} catch (Exception e) {
				}
			}
		}
	}
}
