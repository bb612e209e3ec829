/*
 * Sends a ComunicadorRQ as JSON to the EVENTO_WS endpoint and copies the returned status into the
 * GlobalsValues singleton. After the base request runs, executePostBackground parses the reply
 * into comunicadorRS only when getSuccess reports success. postExecuteSuccess copies the status
 * fields when the error code is 0. In every other outcome (failed request, unparsed reply or
 * non-zero code) status_rec is set to the opposite of evento, "1" giving "21" and "21" giving "1".
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;
import android.app.PendingIntent;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.model.ComunicadorRQ;
import br.com.a3b.motociclista.model.ComunicadorRS;
import br.com.a3b.motociclista.model.GlobalsValues;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class ComunicadorService extends ConsumeService {

	private PendingIntent pIntent; 
	private Activity activity;
	private ComunicadorRS comunicadorRS = null;
	/**
	 * Read with equals by both result hooks, so the caller must assign it before the request
	 * finishes; values other than "1" or "21" leave status_rec unchanged on failure.
	 */
	public String evento;

	public ComunicadorService (Activity activity, ComunicadorRQ mComunicadorRQ){
		// The request body is serialized once here, so later changes to mComunicadorRQ are not
		// sent.
		super(activity, 
				WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.EVENTO_WS),
				new Gson().toJson(mComunicadorRQ),R.string.app_name);
		this.activity = activity;
	}

	@Override
	protected void postExecuteFail() {
		if(evento.equals("1")){
			GlobalsValues.getInstance().setStatus_rec("21");
		}else if(evento.equals("21")){
			GlobalsValues.getInstance().setStatus_rec("1");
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

				// A parse exception is only printed, leaving comunicadorRS null so
				// postExecuteSuccess takes its failure branch.
				comunicadorRS =  gson.fromJson(response.toString(), ComunicadorRS.class);


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {

		if(comunicadorRS!=null){
			// Assumes the reply always carries an erro object; only code 0 counts as accepted.
			if(comunicadorRS.getErro().getCodigo() == 0){
				GlobalsValues.getInstance().setOnLine(comunicadorRS.getStatus().getOnLine());
				GlobalsValues.getInstance().setPendente(comunicadorRS.getStatus().getPendente());
				GlobalsValues.getInstance().setAceito(comunicadorRS.getStatus().getAceito());
				// status_rec takes the server's value here, replacing the local one.
				GlobalsValues.getInstance().setStatus_rec(comunicadorRS.getStatus().getStatus());
				GlobalsValues.getInstance().setPa(comunicadorRS.getStatus().getPa());
				GlobalsValues.getInstance().setArea(comunicadorRS.getStatus().getArea());
				GlobalsValues.getInstance().setPfila_pa(comunicadorRS.getStatus().getFilaPa());
				GlobalsValues.getInstance().setPfila_area(comunicadorRS.getStatus().getFilaArea());
				GlobalsValues.getInstance().setQrt(comunicadorRS.getStatus().getQrt());

			}else{
				if(evento.equals("1")){
					GlobalsValues.getInstance().setStatus_rec("21");
				}else if(evento.equals("21")){
					GlobalsValues.getInstance().setStatus_rec("1");
				}
			}
		}else{
			// Same swap as postExecuteFail: a reply that was not parsed is handled like a failed
			// request.
			if(evento.equals("1")){
				GlobalsValues.getInstance().setStatus_rec("21");
			}else if(evento.equals("21")){
				GlobalsValues.getInstance().setStatus_rec("1");
			}
		}
	}
}
