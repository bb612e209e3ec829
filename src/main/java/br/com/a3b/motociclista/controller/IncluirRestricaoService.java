/*
 * POSTs a CadastroRestricaoRQ as JSON through ConsumeService and, when the request succeeds,
 * decodes the reply into cadastroRestricaoRS. postExecuteSuccess is empty, so nothing is shown to
 * the user after the call.
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.model.CadastroRestricaoRQ;
import br.com.a3b.motociclista.model.CadastroRestricaoRS;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class IncluirRestricaoService extends ConsumeService {

	private CadastroRestricaoRS cadastroRestricaoRS = null;
	private Activity activity;

	public IncluirRestricaoService(Activity activity,
			CadastroRestricaoRQ cadastroRestricaoRQ) {
		super(activity, WebServiceURLHelper.postURL(activity,
				WebServiceURLHelper.Methods.INCLUIR_RESTRICAO), new Gson().toJson(cadastroRestricaoRQ),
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
				// Parse errors are only logged and leave cadastroRestricaoRS null.
				cadastroRestricaoRS = gson.fromJson(response.toString(),
						CadastroRestricaoRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void postExecuteSuccess() {
	}

}
