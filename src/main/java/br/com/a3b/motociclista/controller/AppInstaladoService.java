/*
 * Sends an AppsInstaladoRQ, serialized to JSON with Gson, to the APPINSTALADO web service URL
 * through ConsumeService. In the background step it turns a successful response into an
 * AppsInstaladoRS. postExecuteSuccess is empty, so no result reaches the screen.
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;
import android.app.PendingIntent;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.model.AppsInstaladoRQ;
import br.com.a3b.motociclista.model.AppsInstaladoRS;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class AppInstaladoService   extends ConsumeService {
	 
	private AppsInstaladoRS appInstaladoRS = null;
	private PendingIntent pIntent;

	private Activity activity;

	
	public AppInstaladoService(Activity activity, AppsInstaladoRQ appInstaladoRQ) {
		super(activity, WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.APPINSTALADO), new Gson().toJson(appInstaladoRQ), R.string.app_name);
		this.activity =  activity;
	}
	 
	
	@Override
	protected void executePostBackground() {	    
		super.executePostBackground();
		if(getSuccess()) {
			StringBuilder response = getResponse();
			Gson gson = new Gson();
			try {
				// If the body is not valid JSON for AppsInstaladoRS, the exception is only printed
				// and appInstaladoRS stays null.
				appInstaladoRS = gson.fromJson(response.toString(), AppsInstaladoRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
	}


}
