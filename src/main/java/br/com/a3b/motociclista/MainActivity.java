/*
 * Shows the login screen, restores a saved user and key from preferences, and logs in either
 * automatically or when the button is pressed. Both buttons first refresh the conectado flag
 * through verificaConexao and act only when it is true. fazerLogin brings Principal to the front
 * if the HighLander service is running and HighLander.push is set. Otherwise it hands the typed
 * credentials and the device id to LoginService. onCreate must run before any login, because it
 * binds the fields and stores IMEI, which fazerLogin reads.
 */
package br.com.a3b.motociclista;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import br.com.a3b.motociclista.controller.HighLander;
import br.com.a3b.motociclista.controller.LoginService;
import br.com.a3b.motociclista.utils.ClientSingleton;
import br.com.a3b.motociclista.utils.Utils;

public class MainActivity extends Activity {

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_POWER:
			break;
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		case KeyEvent.KEYCODE_CALL:
			break;
		case KeyEvent.KEYCODE_HOME:
			break;
		default:
			super.onKeyDown(keyCode, event);
		}

		return true;
	}

	private Button btnEntrar;
	private EditText edtUsuario;
	private EditText edtSenha;
	private boolean conectado = false;
	private Activity activity;
	/**
	 * Static and read when LoginService is built, so it must be filled by onCreate before
	 * fazerLogin runs.
	 */
	private static String IMEI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log);

		activity = this;

		Context context = getApplicationContext();
		btnEntrar = (Button) findViewById(R.id.logButtonOk);
		edtUsuario = (EditText) findViewById(R.id.logEditEmail);
		edtSenha = (EditText) findViewById(R.id.logEditSenha);
		Button registrar = (Button) findViewById(R.id.registroLayout);
		final CheckBox chckbxManterConectado = (CheckBox) findViewById(R.id.checkBoxManterConectado);
		final Intent iRegistrar = new Intent(this, CadastroActivity.class);
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		IMEI = tm.getDeviceId();

		String usuario = Utils.getPreference(activity, "usuario", "");
		String chave = Utils.getPreference(activity, "chave","");

		// The box is ticked only when both saved values are non-empty, and that state decides
		// whether autoLogar logs in just below.
		if (!usuario.equals("") && !chave.equals(""))
			chckbxManterConectado.setChecked(true);

		ClientSingleton.getInstance().setSempreConectado(chckbxManterConectado.isChecked());
		// Unlike the button handlers, this automatic path does not call verificaConexao before
		// logging in.
		autoLogar(chckbxManterConectado.isChecked());

		btnEntrar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This only ever sets true, so unticking the box does not clear the singleton's
				// flag here.
				if (chckbxManterConectado.isChecked())
					ClientSingleton.getInstance().setSempreConectado(true);

				verificaConexao();

				if (conectado == true) {
					fazerLogin();
				}
			}
		});

		registrar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				verificaConexao();

				if (conectado == true) {

					startActivity(iRegistrar);
					finish();

				}
			}
		});

	}

	// Verificando se possui conexão com a Internet.
	public boolean verificaConexao() {
		ConnectivityManager conectivtyManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the null test must come
		// first; the result is also kept in conectado for the click handlers.
		if (conectivtyManager.getActiveNetworkInfo() != null
				&& conectivtyManager.getActiveNetworkInfo().isAvailable()
				&& conectivtyManager.getActiveNetworkInfo().isConnected()) {
			conectado = true;
		} else {
			conectado = false;
		}
		return conectado;

	}

	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, and a match compares the full class
		// name.
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private void autoLogar(boolean manter) {
		if (manter) {
			edtUsuario.setText(Utils.getPreference(activity, "usuario", ""));
			edtSenha.setText(Utils.getPreference(activity, "chave", ""));

			fazerLogin();
		}
	}

	private void fazerLogin() {
		// When the service runs but HighLander.push is false, nothing happens: no screen change
		// and no toast.
		if (isMyServiceRunning(HighLander.class)) {
			if (HighLander.push) {
				Intent princ = new Intent(this, Principal.class);
				// REORDER_TO_FRONT brings an existing Principal forward instead of stacking a new
				// instance.
				princ.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(princ);
				Toast.makeText(getBaseContext(), "Serviço Rodando",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			// Verificar se usuário e senha estão digitados
			if (!edtUsuario.getText().toString().equals("")
					&& !edtSenha.getText().toString().equals("")) {
				LoginService loginService = new LoginService(activity,
						edtUsuario.getText().toString(), edtSenha.getText().toString(),
						Utils.md5(edtSenha.getText().toString()), IMEI);
				loginService.executeService();
			} else {
				Toast.makeText(getBaseContext(), R.string.erro,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
