/*
 * Posts an MSGRQ, turned into JSON with Gson, to the URL that WebServiceURLHelper builds for the
 * MSG method. A successful reply is then parsed into an MSGRS.
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.model.MSGRQ;
import br.com.a3b.motociclista.model.MSGRS;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class MSGService extends ConsumeService {

	private Activity activity;
	private MSGRS msgRS = null;

	/**
	 * The request body is serialized once, here, so later changes to msgRQ do not reach the
	 * request.
	 */
	public MSGService(final Activity activity, final MSGRQ msgRQ) {
		super(activity, WebServiceURLHelper.postURL(activity,
				WebServiceURLHelper.Methods.MSG), new Gson().toJson(msgRQ),
				R.string.app_name);
		this.activity = activity;
	}

	@Override
	protected void executePostBackground() {
		super.executePostBackground();

		if (getSuccess()) {
			StringBuilder response = getResponse();

			Gson gson = new Gson();
			// A reply that Gson cannot read is printed and leaves msgRS null.
			try {
				msgRS = gson.fromJson(response.toString(),
						MSGRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Nothing runs on success, and the parsed reply stays in the private field.
	 */
	@Override
	protected void postExecuteSuccess() {
		
	}
	
}
