/*
 * Logs in with a GET request whose URL carries usuario, senhamd5 and imei, then acts on the
 * decoded LoginRS. executeRequestBackground parses the body when the request succeeds. On error
 * code 0, postExecuteSuccess saves the session and Pusher settings that HighLander later reads,
 * opens Principal and finishes the login Activity. Other codes show the server's description, and
 * a null LoginRS shows a connection-failure message.
 */
package br.com.a3b.motociclista.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.model.LoginRS;
import br.com.a3b.motociclista.utils.ClientSingleton;
import br.com.a3b.motociclista.utils.ConsumeService;
import br.com.a3b.motociclista.utils.Utils;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.google.gson.Gson;

public class LoginService extends ConsumeService {

	private LoginRS loginRS = null;
	private Activity activity;
	private String senha;
	private String senhamd5;
	private String usuario;
	private String imei;
	private AlertDialog alerta;

	public LoginService(Activity activity, String usuario, String senha, String senhamd5,String imei) {
		// String.valueOf turns a null argument into the text "null" instead of failing.
		super(activity, WebServiceURLHelper.getURL(activity,
				WebServiceURLHelper.Methods.LOGIN, String.valueOf(usuario),
				String.valueOf(senhamd5), String.valueOf(imei)),
				R.string.app_name);
		this.activity = activity;
		this.senha = senha;
		this.senhamd5 = senhamd5;
		this.usuario = usuario;
		this.imei = imei;
	}

	@Override
	protected void executeRequestBackground() {
		super.executeRequestBackground();

		if (getSuccess()) {
			StringBuilder response = getResponse();
			Gson gson = new Gson();
			try {
				loginRS = gson.fromJson(response.toString(), LoginRS.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void postExecuteSuccess() {

		if (loginRS != null) {
			if (loginRS.getErro().getCodigo() == 0) {

				Utils.setPreference(activity, "sempreConectado",
						ClientSingleton.getInstance().isSempreConectado());

				Utils.setPreference(activity, "usuario", usuario);

				// The plain senha, not senhamd5, is stored under "chave".
				Utils.setPreference(activity, "chave", senha);

				Utils.setPreference(activity, "mdt", loginRS.getMdt());

				// HighLander reads these two values in onCreate to connect to Pusher.
				Utils.setPreference(activity, "pusherId", loginRS.getPusherId());

				Utils.setPreference(activity, "pusherCluster", loginRS.getPusherCluster());

				Intent princ = new Intent(activity, Principal.class);
				// REORDER_TO_FRONT brings an existing Principal forward instead of stacking a new
				// one, and finish removes the login screen from the back stack.
				princ.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(princ);
				activity.finish();

			} else {
				AlertDialog.Builder adb = new AlertDialog.Builder(activity);
				adb.setTitle(R.string.login_titulo);
				adb.setMessage(loginRS.getErro().getDescricao().toString());
				alerta = adb.create();
				alerta.show();
			}

		} else {
			AlertDialog.Builder adb = new AlertDialog.Builder(activity);
			adb.setTitle(R.string.login_titulo);
			adb.setMessage("Falha na Conexão\nVerifique seu Acesso a Internet");
			alerta = adb.create();
			alerta.show();
		}

	}

}
