/*
 * Posts a PegaPendenciaComTempoRQ as JSON to the PEGA_PENDENCIA URL and parses a successful reply
 * into a PegaPendenciaComTempoRS. When that reply carries a nonzero error code, postExecuteSuccess
 * calls ErroPegaPendencia on the Principal activity.
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;
import android.app.PendingIntent;

import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.model.PegaPendenciaComTempoRQ;
import br.com.a3b.motociclista.model.PegaPendenciaComTempoRS;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class PendenciaTempoService extends ConsumeService {

	private Activity activity;
	private PegaPendenciaComTempoRS pegaPendenciaComTempoRS = null;
	private PendingIntent pIntent;

	public PendenciaTempoService(final Activity activity, final PegaPendenciaComTempoRQ pegaPendenciaComTempoRQ) {
		super(activity, WebServiceURLHelper.postURL(activity,
				WebServiceURLHelper.Methods.PEGA_PENDENCIA), new Gson().toJson(pegaPendenciaComTempoRQ),
				R.string.app_name);
		this.activity = activity;
	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();

		if (getSuccess()) {
			StringBuilder response = getResponse();

			Gson gson = new Gson();
			try {
				// On a parse failure the field stays null, so postExecuteSuccess below does
				// nothing.
				pegaPendenciaComTempoRS = gson.fromJson(response.toString(),
						PegaPendenciaComTempoRS.class);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void postExecuteSuccess() {
		if (pegaPendenciaComTempoRS != null) {
			// Code 0 means no error, and any other code reports the error to the screen. The cast
			// requires the activity to be a Principal, and any exception from the cast or the
			// callback is caught and printed.
			if (pegaPendenciaComTempoRS.getErro().getCodigo() != 0) {
				try {
					((Principal)activity).ErroPegaPendencia();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * A failed request triggers nothing.
	 */
	@Override
	protected void postExecuteFail() {
		
	}

}
