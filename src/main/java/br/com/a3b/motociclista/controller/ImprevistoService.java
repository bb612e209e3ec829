/*
 * Sends an ImprevistoRQ as JSON by POST through ConsumeService and reports the result on the
 * calling Activity. executePostBackground decodes the reply into imprevistoRS when the request
 * succeeds; postExecuteSuccess then closes the OsOrigem form on error code 0 or shows the server's
 * description. postExecuteFail and a missing or undecodable reply both show the falha2 message.
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.model.ImprevistoRQ;
import br.com.a3b.motociclista.model.ImprevistoRS;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class ImprevistoService extends ConsumeService {

	private ImprevistoRS imprevistoRS = null;
	private Activity activity;
	private AlertDialog alerta;

	private PendingIntent pIntent;

	public ImprevistoService(Activity activity, ImprevistoRQ imprevistoRQ) {
		super(activity, WebServiceURLHelper.postURL(activity,
				WebServiceURLHelper.Methods.IMPREVISTO), new Gson().toJson(imprevistoRQ),
				R.string.app_name);
		this.activity = activity;
	}

	@Override
	protected void postExecuteFail() {

		AlertDialog.Builder adb = new AlertDialog.Builder(activity);
		adb.setTitle(R.string.err);
		adb.setMessage(R.string.falha2);
		alerta = adb.create();
		try {
			alerta.show();
		} catch (Exception e) {

		}

	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();

		if (getSuccess()) {
			StringBuilder response = getResponse();
			Gson gson = new Gson();
			try {
				// A malformed body is only logged and leaves imprevistoRS null, which
				// postExecuteSuccess reports as falha2.
				imprevistoRS = gson
						.fromJson(response.toString(), ImprevistoRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void postExecuteSuccess() {
		if (imprevistoRS != null) {
			// Code 0 means success; the cast expects the caller to be OsOrigem, and a failure
			// there is only logged.
			if (imprevistoRS.getErro().getCodigo() == 0) {

				try {
					((OsOrigem) activity).fechaImprevistoInformes();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				AlertDialog.Builder adb = new AlertDialog.Builder(activity);
				adb.setTitle(R.string.err);
				adb.setMessage(imprevistoRS.getErro().getDescricao().toString());
				alerta = adb.create();
				try {
					alerta.show();
				} catch (Exception e) {

				}
			}

		} else {
			AlertDialog.Builder adb = new AlertDialog.Builder(activity);
			adb.setTitle(R.string.err);
			adb.setMessage(R.string.falha2);
			alerta = adb.create();
			try {
				alerta.show();
			} catch (Exception e) {

			}
		}
	}

}
