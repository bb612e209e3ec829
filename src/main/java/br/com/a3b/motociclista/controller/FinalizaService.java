/*
 * Sends a FinalizaRQ as JSON to the FINALIZA endpoint and parses the FinalizaRS reply. The static
 * Pergunta.qta flag selects which UI owns the request: when true the activity is cast to Pergunta,
 * otherwise the public dialog field is cast to CustomDialogFinaliza, so the caller must assign
 * dialog first. An accepted reply (code 0) ends the ride through fechaPergunta, or through
 * OsOrigem.finalizeiTudo plus hiding Principal.aguardeDisputa. Each cast and UI call sits in a try
 * block whose exception is dropped.
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.view.View;

import br.com.a3b.motociclista.CustomDialogFinaliza;
import br.com.a3b.motociclista.Pergunta;
import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.model.FinalizaRQ;
import br.com.a3b.motociclista.model.FinalizaRS;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class FinalizaService extends ConsumeService {

	private PendingIntent pIntent; 
	private Activity activity;
	private FinalizaRS finalizaRS = null;
	private AlertDialog alerta;
	/**
	 * Used only when Pergunta.qta is false; if it is null or another type, the cast throws and the
	 * close is skipped.
	 */
	public Dialog dialog;

	public FinalizaService (Activity activity, FinalizaRQ mFinalizaRQ){
		super(activity, 
				WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.FINALIZA),
				new Gson().toJson(mFinalizaRQ),R.string.app_name);
		this.activity = activity;
	}

	@Override
	protected void executePostBackground(){
		super.executePostBackground();

		if(getSuccess()){
			//Pega os dados de retorno

			StringBuilder  response = getResponse();
			Gson gson = new Gson();

			try {

				// On a parse exception finalizaRS stays null and postExecuteSuccess shows the
				// falha2 alert.
				finalizaRS =  gson.fromJson(response.toString(), FinalizaRS.class);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteFail() {
		// A failed request only closes the waiting dialog of whichever UI owns it; no alert is
		// shown.
		if(Pergunta.qta==true){
			try {
				((Pergunta) activity).fechaDialogPergunta();
			} catch (Exception e) {
			}
		}else{
			try {
				((CustomDialogFinaliza) dialog).fechaDialog();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {

		// With Pergunta.qta set, the question dialog is closed, and an accepted finish ends the
		// ride through the question screen.
		if(Pergunta.qta==true){
			try {
				((Pergunta) activity).fechaDialogPergunta();
				// In the question path a null reply or non-zero code closes the dialog without any
				// alert.
				if (finalizaRS != null && finalizaRS.getErro().getCodigo() == 0) {
					((Pergunta) activity).fechaPergunta();
				}
			} catch (Exception e) {
			}
		}else{

			try {
				((CustomDialogFinaliza) dialog).fechaDialog();
			} catch (Exception e) {
			}

			// The finish dialog is closed first, whatever the reply holds.
			if(finalizaRS!=null){
				if(finalizaRS.getErro().getCodigo() == 0){
					try {
						((OsOrigem) activity).finalizeiTudo();
						// If finalizeiTudo or the cast throws, aguardeDisputa is not hidden.
						Principal.aguardeDisputa.setVisibility(View.GONE);

					} catch (Exception e) {
					}

				}else{
					// Non-zero code: the server's descricao is shown as the error text.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.err);
					builder.setMessage(finalizaRS.getErro().getDescricao().toString());
					alerta = builder.create();
					try {
						alerta.show();
					} catch (Exception e) {
					}
				}
			}else{
				// No parsed reply: the generic falha2 message is shown instead.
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
