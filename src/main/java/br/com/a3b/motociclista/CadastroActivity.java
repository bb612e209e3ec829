/*
 * Collects a driver sign-up form, checks it, and when it passes builds a CadastroMotoristaRQ that
 * it hands to CadastroService. onCreate binds the views and stores the device id in a static
 * field. It then wires three listeners: the terms text opens a web page, the terms checkbox
 * enables or disables the submit button, and submit runs validarCadastro and then montarCadastro.
 * The back key replaces this screen with MainActivity.
 */
package br.com.a3b.motociclista;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.a3b.motociclista.controller.CadastroService;
import br.com.a3b.motociclista.model.CadastroMotoristaRQ;
import br.com.a3b.motociclista.model.Erro;
import br.com.a3b.motociclista.model.Telefone;
import br.com.a3b.motociclista.utils.Utils;

public class CadastroActivity extends Activity {
	private Activity activity;
	private EditText edtNome, edtSobreNome, edtTelefone, edtEmail, edtSenha,
			edtSenhaConf, edtPlaca, edtModelo;
	private CheckBox chckBxTermo;
	private TextView txtTermos;

	private static String IMEI;

	/**
	 * Returns true for every key, so each event counts as handled. Power, call and home do nothing
	 * here. Other keys still reach the superclass, but its return value is ignored.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_POWER:

			break;

		case KeyEvent.KEYCODE_CALL:
			break;

		case KeyEvent.KEYCODE_HOME:
			break;

		case KeyEvent.KEYCODE_BACK:

			Intent iLog = new Intent(CadastroActivity.this, MainActivity.class);
			startActivity(iLog);
			// Finishing after starting MainActivity keeps the sign-up screen off the back stack.
			finish();

			break;

		default:

			super.onKeyDown(keyCode, event);

			break;
		}

		return true;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registrar);
		
        final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE); 
        // Kept in a static field that montarCadastro reads, so the request carries the id read at
        // the most recent onCreate.
        IMEI = tm.getDeviceId();

		activity = this;
		Button cadastrar = (Button) findViewById(R.id.registrobuttonCadastrar);
		edtNome = (EditText) findViewById(R.id.registroEditNome);
		edtSobreNome = (EditText) findViewById(R.id.registroEditSobrenome);
		edtTelefone = (EditText) findViewById(R.id.registroEditTelefone);
		edtEmail = (EditText) findViewById(R.id.registroEditEmail);
		edtSenha = (EditText) findViewById(R.id.registroEditSenha);
		edtSenhaConf = (EditText) findViewById(R.id.registroEditSenhaConfirma);
		edtModelo = (EditText) findViewById(R.id.registroEditModelo);
		edtPlaca = (EditText) findViewById(R.id.registroEditPlaca);
		chckBxTermo = (CheckBox) findViewById(R.id.chckBxTermo);
		txtTermos = (TextView) findViewById(R.id.textView_termos_de_uso);
		
		txtTermos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://203.0.113.10:8080/SiteWeb/termosDeUso.html"));  
				startActivity(in);  
			}
		});
		chckBxTermo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The submit button's enabled state changes only on checkbox clicks and always
				// ends up matching the check.
				cadastrar.setEnabled(chckBxTermo.isChecked());				
			}
		});

		cadastrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Erro erro = validarCadastro();
				// Code 0 means every check passed; any other code carries a message that is shown
				// as a short toast.
				if (erro.getCodigo() == 0) {
					CadastroService cadastroService = new CadastroService(
							activity, montarCadastro());
					cadastroService.executeService();
				} else {
					Toast.makeText(getBaseContext(), erro.getDescricao(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure with code 1 and a string
	 * resource: email format, name, password, surname, phone, confirmation, plate, model. Because
	 * the emptiness checks use equals(""), a value made only of spaces passes.
	 */
	private Erro validarCadastro() {
		Erro erro = new Erro(0, "OK");

		if (!Utils.validarEmail(edtEmail.getText().toString())) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.email_invalido));
		} else if (edtNome.getText().toString().equals("")) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.preencha));
		} else if (edtSenha.getText().toString().equals("")) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.preencha));
		} else if (edtSobreNome.getText().toString().equals("")) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.preencha));
		} else if (edtTelefone.getText().toString().length() < 2) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.preencha));
		} else if (!edtSenhaConf.getText().toString()
				.equals(edtSenha.getText().toString())) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.erroSenha));
		} else if (edtPlaca.getText().toString().equals("")) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.preencha));
		} else if (edtModelo.getText().toString().equals("")) {
			erro.setCodigo(1);
			erro.setDescricao(getString(R.string.preencha));
		}

		return erro;
	}

	private CadastroMotoristaRQ montarCadastro() {
		CadastroMotoristaRQ cadastroMotoristaRQ = new CadastroMotoristaRQ();

		cadastroMotoristaRQ.setEmail(edtEmail.getText().toString());
		cadastroMotoristaRQ.setNome(edtNome.getText().toString());
		cadastroMotoristaRQ.setSobreNome(edtSobreNome.getText().toString());
		// The request carries Utils.md5 of the typed password rather than the typed text.
		cadastroMotoristaRQ.setSenha(Utils.md5(edtSenha.getText().toString()));

		// Os dois primeiros dígitos são o DDD
		Telefone telefone = new Telefone();
		String telefoneCompleto = edtTelefone.getText().toString();
		// Example: "21987654321" gives ddd "21" and numero "987654321". The phone check in
		// validarCadastro keeps this substring from throwing.
		String ddd = telefoneCompleto.substring(0, 2);
		String telefoneTratado = telefoneCompleto.substring(2,telefoneCompleto.length());

		telefone.setDdd(ddd);
		telefone.setNumero(telefoneTratado);
		cadastroMotoristaRQ.setTelefone(telefone);

		cadastroMotoristaRQ.setModeloCarro(edtModelo.getText().toString());
		cadastroMotoristaRQ.setPlacaCarro(edtPlaca.getText().toString());
		cadastroMotoristaRQ.setImei(IMEI);

		return cadastroMotoristaRQ;
	}
}
