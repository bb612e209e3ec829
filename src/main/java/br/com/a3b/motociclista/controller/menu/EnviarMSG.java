/*
 * Screen for composing a text message and sending it through MSGService, or to a chosen unit
 * through MsgVtrService when the checkbox is ticked. The send button checks the input and picks
 * the path. montarMSG and montarMSGVTR build the request objects from the text field, folding
 * accented letters to ASCII and stripping other symbols. mandarMSG and mandarMSGVTR hand each
 * request to its service through executeService, and the activity finishes right after.
 */
package br.com.a3b.motociclista.controller.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.MSGService;
import br.com.a3b.motociclista.controller.MsgVtrService;
import br.com.a3b.motociclista.model.MSGRQ;
import br.com.a3b.motociclista.model.MdtMSG;
import br.com.a3b.motociclista.model.Mensagem;
import br.com.a3b.motociclista.model.MensagemRQ;
import br.com.a3b.motociclista.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EnviarMSG extends Activity {
	
	Button enviar;
	EditText msg;
	EditText vtr;
	CheckBox chkVtr;
	/**
	 * Assigned in the constructor, so it refers to the most recently constructed instance.
	 */
	public static Activity fecha;
	Context contexto=this;
	public EnviarMSG() {
		

		fecha = this;
	}	
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent msg) {
		// power, call and home are swallowed; back closes the screen
		switch (keyCode) {

		
        case KeyEvent.KEYCODE_POWER:
        case KeyEvent.KEYCODE_CALL:
        case KeyEvent.KEYCODE_HOME:
                break;
               
                case KeyEvent.KEYCODE_BACK:
                	
                	finish();
                	return false;
                	
        default:
                super.onKeyDown(keyCode, msg);
                break;
        }
        return true;
    }
	
	//---------------------------------------------------------
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.envmsg);
		Utils.setKeepScreenOn(this, true);
		enviar = (Button) findViewById(R.id.enviar);
		msg = (EditText) findViewById(R.id.editText_msg);
		vtr = (EditText) findViewById(R.id.editTextVtr);
		chkVtr =  (CheckBox) findViewById(R.id.checkBoxVtr);
		
		
		chkVtr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
	        @Override
	        public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
	        {
	        	
	        	if(isChecked){

                    // The typed unit is kept while the field is hidden.
                    vtr.setVisibility(View.VISIBLE);

	        	}
	        	else{

                    // INVISIBLE keeps the field's space in the layout, so showing it again does
                    // not shift the other views.
                    vtr.setVisibility(View.INVISIBLE);

	        	}
	          
	        }

		});
	
		
		enviar.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				// With the box ticked, both the text and the unit must be non-empty; otherwise the
				// click does nothing and shows no warning.
				if (chkVtr.isChecked()) {

					if (!msg.getText().toString().equals("")) {

						if (!vtr.getText().toString().equals("")) {

							String teste = vtr.getText().toString();

							try {
								// Unit numbers are left-padded to three characters: 7 becomes 007,
								// 42 becomes 042, and 1234 stays as typed.
								if (vtr.getText().toString().length() == 1) {
									teste = "00"+ vtr.getText().toString();
								} else if (vtr.getText().length() == 2) {
									teste = "0"+ vtr.getText().toString();
								} else {
									teste = vtr.getText().toString();								
								}
							} catch (Exception e) {
							}

							// The padded unit is compared to Principal.mdtdepois, so typing 5
							// still matches a stored 005; a match warns and clears the field
							// instead of sending.
							if (teste.equals(Principal.mdtdepois)) {

								try {
									Toast.makeText(
											contexto,
											"ENVIE MSG PARA ALGUÉM DIFERENTE DE VOCÊ MESMO",
											Toast.LENGTH_LONG).show();
									vtr.setText("");
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								
							  mandarMSGVTR();
							  finish();
							}
						}

					}

				}

				else {

					// Without the unit box only the text is required; an empty text makes the
					// click do nothing.
					if (!msg.getText().toString().equals("")) {
                    mandarMSG();
                    finish();
					}

				}
			
			}
	});

	}
	
	/**
	 * Builds the request for MSGService: the sender is Principal.mdt, and the text goes through
	 * the same cleanup as in montarMSGVTR.
	 */
	private MSGRQ montarMSG() {
		
		MSGRQ msgRQ = new MSGRQ();
		
		MdtMSG mdtMSG = new MdtMSG();
		mdtMSG.setMdt(Principal.mdt);
		String passa = msg.getText().toString().replaceAll("\n", " ").replaceAll("\r"," ").replaceAll("  ", " ");
		
		try {
			URLEncoder.encode(passa, "UTF-8");
		} catch (UnsupportedEncodingException e1) { 
			e1.printStackTrace();
		}  
		
		// Accented vowels, cedilla and the y and n variants are folded to plain ASCII letters
		// first so they survive the final filter; for example "Atenção à pista" becomes "Atencao a
		// pista".
		passa = passa.replaceAll("[ÂÀÁÄÃ]","A")
				.replaceAll("[âãàáä]","a")
				.replaceAll("[ÊÈÉË]","E")
				.replaceAll("[êèéë]","e")
				.replaceAll("[ÎÍÌÏ]","I")
				.replaceAll("[îíìï]","i")
				.replaceAll("[ÔÕÒÓÖ]","O")
				.replaceAll("[ôõòóö]","o")
				.replaceAll("[ÛÙÚÜ]","U")
				.replaceAll("[ûúùü]","u")
				.replaceAll("Ç","C")
				.replaceAll("ç","c")
				.replaceAll("[ýÿ]","y")
				.replaceAll("Ý","Y")
				.replaceAll("ñ","n")
				.replaceAll("Ñ","N")
				.replaceAll("[^0-9,^A-Z,^a-z,^ ,^.,^:,^;,^!,^?]","");
		
		// The last filter keeps only digits, ASCII letters, space, comma, caret and . : ; ! ?
		// characters, so "R$ 10 (hoje)" arrives as "R 10 hoje".
		mdtMSG.setMensagem(passa);
		msgRQ.setMdtMSG(mdtMSG);
		
		return msgRQ;
		
	}

	private void mandarMSG() {
		MSGRQ msgRQ = montarMSG();
		MSGService msgService = new MSGService(this,msgRQ);
		msgService.executeService();
	}
	
	private MensagemRQ montarMSGVTR(){
		
		// The text is prefixed with the sender unit. As in montarMSG, line breaks become spaces and
		// double spaces become one, so "a  b" becomes "a b".
		String passa = "MENSAGEM ENVIADA PELA UND " + Principal.mdtdepois + ": \n\n" + msg.getText().toString().replaceAll("\n", " ").replaceAll("\r"," ").replaceAll("  ", " ");

		try {
			URLEncoder.encode(passa, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		passa = passa
				.replaceAll("[ÂÀÁÄÃ]", "A")
				.replaceAll("[âãàáä]", "a")
				.replaceAll("[ÊÈÉË]", "E")
				.replaceAll("[êèéë]", "e")
				.replaceAll("[ÎÍÌÏ]", "I")
				.replaceAll("[îíìï]", "i")
				.replaceAll("[ÔÕÒÓÖ]", "O")
				.replaceAll("[ôõòóö]", "o")
				.replaceAll("[ÛÙÚÜ]", "U")
				.replaceAll("[ûúùü]", "u").replaceAll("Ç", "C")
				.replaceAll("ç", "c").replaceAll("[ýÿ]", "y")
				.replaceAll("Ý", "Y").replaceAll("ñ", "n").replaceAll("Ñ","N");

		// The destination unit is padded to three characters as in the click check, so the request
		// carries 007 for a typed 7.
		String unidade = vtr.getText().toString();

		try {
			if (vtr.getText().toString().length() == 1) {
				unidade = "00" + vtr.getText().toString();
			} else if (vtr.getText().length() == 2) {
				unidade = "0" + vtr.getText().toString();
			} else {
				unidade = vtr.getText().toString();
			}
		} catch (Exception e) {
		}
		
		MensagemRQ mensagemRQ = new MensagemRQ();
		Mensagem mensagem = new Mensagem();
		
		// The character filter is applied here, after the accents are folded, with the same
		// allowed set as in montarMSG.
		mensagem.setTexto(passa.replaceAll("[^0-9,^A-Z,^a-z,^ ,^.,^:,^;,^!,^?]",""));
		
		mensagem.setVtr(unidade);
		// The sender is Principal.mdtdepois, the same value the destination unit is checked
		// against before sending.
		mensagem.setUsuario(Principal.mdtdepois);
		mensagemRQ.setMensagem(mensagem);
		
		return mensagemRQ;
		
	}
	
	private void mandarMSGVTR(){
		MensagemRQ mensagemRQ = montarMSGVTR();
		// Hands the built request to MsgVtrService, passing the activity as its context.
		MsgVtrService msgVtrService = new MsgVtrService(this, mensagemRQ);
		msgVtrService.executeService();
	}
	

}
