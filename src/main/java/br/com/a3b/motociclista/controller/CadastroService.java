/*
 * Registers a rider by posting a CadastroMotoristaRQ, serialized to JSON with Gson, to the
 * CADASTRO web service URL through ConsumeService. The background step parses a successful
 * response into a CadastroMotoristaRS. postExecuteSuccess then shows one dialog: success, the
 * server's error text, or a connection failure. Dismissing the dialog finishes the calling
 * activity in every case.
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.model.CadastroMotoristaRQ;
import br.com.a3b.motociclista.model.CadastroMotoristaRS;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class CadastroService extends ConsumeService {
	 
	private CadastroMotoristaRS cadastroMotoristaRS = null;
	private AlertDialog alerta;
	private Activity activity;
	private AlertDialog.Builder builder;

	public CadastroService(Activity activity, CadastroMotoristaRQ cadastroClienteRQ) {
		super(activity, WebServiceURLHelper.postURL(activity, WebServiceURLHelper.Methods.CADASTRO), new Gson().toJson(cadastroClienteRQ), R.string.registra_usuario);
		this.activity =  activity;
	}
	
	@Override
	protected void executePostBackground() {	    
		super.executePostBackground();
		if(getSuccess()) {
			StringBuilder response = getResponse();
			Gson gson = new Gson();
			try {
				// A parse failure is only printed, so cadastroMotoristaRS stays null and the
				// dialog falls through to the connection-failure message.
				cadastroMotoristaRS = gson.fromJson(response.toString(), CadastroMotoristaRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void postExecuteSuccess() {
		builder = new AlertDialog.Builder(activity);
	    builder.setTitle(R.string.registra_usuario_titulo);
	    if (cadastroMotoristaRS != null ){
	    	// An error code of 0 counts as a successful registration. Any other code shows the
	    	// server's descricao.
	    	if (cadastroMotoristaRS.getErro().getCodigo() == 0){
	    		builder.setMessage(R.string.registra_usuario_sucesso);
	    	}
	    	else {
	    		builder.setMessage(cadastroMotoristaRS.getErro().getDescricao().toString());
	    	}
	    }
	    else {
	    	builder.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
	    }
        alerta = builder.create(); 
        alerta.show();
        // The dismiss listener closes the activity whether registration succeeded or failed.
        alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				CadastroService.this.activity.finish();
			}
		});
	}
	
}
