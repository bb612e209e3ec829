/*
 * Posts a CadastroRestricaoRQ as JSON to the REMOVER_RESTRICAO URL and parses a successful reply
 * into a CadastroRestricaoRS. RestricaoAdapter builds and starts it when the user confirms a
 * change to a restriction that is currently active.
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.model.CadastroRestricaoRQ;
import br.com.a3b.motociclista.model.CadastroRestricaoRS;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class RemoverRestricaoService extends	ConsumeService {

	@SuppressWarnings("unused")
	private Activity activity;
	private CadastroRestricaoRS cadastroRestricaoRS = null;
	

	public RemoverRestricaoService(final Activity activity,
			final CadastroRestricaoRQ cadastroRestricaoRQ) {
		// The body is serialized at construction, so the request holds the id, terminal and
		// description as they were then.
		super(activity, WebServiceURLHelper.postURL(activity,
				WebServiceURLHelper.Methods.REMOVER_RESTRICAO), new Gson().toJson(cadastroRestricaoRQ), 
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
				// A reply Gson cannot read is printed and leaves the field null.
				cadastroRestricaoRS = gson.fromJson(response.toString(),
						CadastroRestricaoRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Nothing runs on success.
	 */
	@Override
	protected void postExecuteSuccess() {
	
	}
	
}
