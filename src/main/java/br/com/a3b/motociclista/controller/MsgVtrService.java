/*
 * Posts a MensagemRQ as Gson JSON to the URL built for the MSGVTR method. Only when getSuccess
 * reports true is the reply text parsed into a MensagemRS.
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.model.MensagemRQ;
import br.com.a3b.motociclista.model.MensagemRS;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class MsgVtrService extends ConsumeService {

	private Activity activity;
	private MensagemRS mensagemRS = null;

	/**
	 * The JSON body is produced at construction, so edits to mensagemRQ made afterwards are not
	 * sent.
	 */
	public MsgVtrService(final Activity activity, final MensagemRQ mensagemRQ) {
		super(activity, WebServiceURLHelper.postURL(activity,
				WebServiceURLHelper.Methods.MSGVTR), new Gson().toJson(mensagemRQ),
				R.string.app_name);
		this.activity = activity;
	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();

		if (getSuccess()) {
			StringBuilder response = getResponse();

			Gson gson = new Gson();
			// If parsing throws, the stack trace is printed and mensagemRS keeps its null value.
			try {
				mensagemRS = gson.fromJson(response.toString(),
						MensagemRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * No follow-up runs after a successful call.
	 */
	@Override
	protected void postExecuteSuccess() {
		
	}
	
}
