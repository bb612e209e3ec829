/*
 * A full-screen keypad dialog where the driver enters or adjusts the fare that closes the current
 * ride and then sends it. The value starts from OsOrigem.valorFinal. Digit and point keys append
 * text, clear empties the field, and three buttons apply 10, 20 or 30 percent off. OK either
 * reports an empty field and calls OsOrigem.finalizei, or runs mandarFinaliza. That method builds
 * the request with montarFIM, starts FinalizaService, shows a progress dialog that fechaDialog
 * dismisses, and zeroes the shared ride counters in HighLander.
 */
package br.com.a3b.motociclista;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.a3b.motociclista.controller.FinalizaService;
import br.com.a3b.motociclista.controller.HighLander;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.model.CorridaAtual;
import br.com.a3b.motociclista.model.FinalizaRQ;
import br.com.a3b.motociclista.model.MdtFinaliza;

import java.text.DecimalFormat;

public class CustomDialogFinaliza extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * useiPercent and valorPercent hold the discount base. The first discount captures the value
	 * shown at that moment, later discounts reuse it, and clear resets it.
	 */
	boolean useiPercent = false;
	double valorPercent;
	public Activity mActivity;
	EditText editValor;
	Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9,
			btnPonto, btnLimpar, btnOk, menos10, menos20, menos30;
	
	private CustomProcessDialog progressDialog;

	public CustomDialogFinaliza(Activity a) {
		super(a, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.calculadora_dialog);
		mActivity = a;

		editValor = (EditText) findViewById(R.id.os_dados_pagamento_valor);
		
		// With no keyboard input and no long-press paste, the text changes only through this
		// dialog's buttons.
		editValor.setInputType(InputType.TYPE_NULL);
		editValor.setLongClickable(false);
		// The comma is turned into a point because Double.parseDouble in the discount handlers
		// accepts only a point as the decimal separator.
		editValor.setText(OsOrigem.valorFinal.replace(",", "."));
		
		btn0 = (Button) findViewById(R.id.os_dados_pagamento_num0);
		btn1 = (Button) findViewById(R.id.os_dados_pagamento_num1);
		btn2 = (Button) findViewById(R.id.os_dados_pagamento_num2);
		btn3 = (Button) findViewById(R.id.os_dados_pagamento_num3);
		btn4 = (Button) findViewById(R.id.os_dados_pagamento_num4);
		btn5 = (Button) findViewById(R.id.os_dados_pagamento_num5);
		btn6 = (Button) findViewById(R.id.os_dados_pagamento_num6);
		btn7 = (Button) findViewById(R.id.os_dados_pagamento_num7);
		btn8 = (Button) findViewById(R.id.os_dados_pagamento_num8);
		btn9 = (Button) findViewById(R.id.os_dados_pagamento_num9);
		btnPonto = (Button) findViewById(R.id.os_dados_pagamento_num_ponto);
		btnLimpar = (Button) findViewById(R.id.os_dados_pagamento_limpar);
		btnOk = (Button) findViewById(R.id.os_dados_pagamento_ok);
		menos10 = (Button) findViewById(R.id.os_dados_pagamento_menos10);
		menos20 = (Button) findViewById(R.id.os_dados_pagamento_menos20);
		menos30 = (Button) findViewById(R.id.os_dados_pagamento_menos30);

		btn0.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		btnPonto.setOnClickListener(this);
		btnLimpar.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		menos10.setOnClickListener(this);
		menos20.setOnClickListener(this);
		menos30.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v == btn0) {
			try {

				PreencherValor("0");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		else if (v == btn1) {
			try {

				PreencherValor("1");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (v == btn2) {
			try {

				PreencherValor("2");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		else if (v == btn3) {
			try {

				PreencherValor("3");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (v == btn4) {
			try {

				PreencherValor("4");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (v == btn5) {
			try {

				PreencherValor("5");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (v == btn6) {
			try {

				PreencherValor("6");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (v == btn7) {
			try {

				PreencherValor("7");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (v == btn8) {
			try {

				PreencherValor("8");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (v == btn9) {
			try {

				PreencherValor("9");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (v == btnPonto) {
			try {

				// One point at most, with a digit before it, so the value always parses.
				if (!editValor.getText().toString().contains(".")) {
					// Example: an empty field becomes "0.", "12" becomes "12.", and a press on
					// "12.5" is ignored; "0." still parses as 0.0.
					PreencherValor(editValor.getText().length() == 0 ? "0." : ".");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (v == btnLimpar) {
			// Resetting the flag makes the next discount take its base from the newly typed value.
			useiPercent = false;
			try {

				editValor.setText("");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (v == btnOk) {
			if (editValor.getText().toString().equals("")) {

				Toast.makeText(mActivity, "PREENCHA O VALOR DA CORRIDA",
						Toast.LENGTH_SHORT).show();
				// With an empty value, nothing is sent; the toast and OsOrigem.finalizei are the
				// only effects.
				OsOrigem.finalizei();
			} else {
				mandarFinaliza();
			}
		}

		// Descontos são sempre calculados sobre o valor antes do primeiro desconto
		else if (v == menos10) {
			if (!editValor.getText().toString().equals("")) {
				if (useiPercent == false) {
					useiPercent = true;
					valorPercent = Double.parseDouble(editValor.getText()
							.toString());
					// Example with a base of 25: menos10 shows 22.5, and a following menos20 shows
					// 20, not 18. DecimalFormat keeps at most two decimals without grouping, and
					// any comma it produces for the locale becomes a point.
					editValor
							.setText(new DecimalFormat("##.##")
									.format((valorPercent - valorPercent / 100 * 10))
									.replace(",", "."));

				} else {
					editValor
							.setText(new DecimalFormat("##.##")
									.format((valorPercent - valorPercent / 100 * 10))
									.replace(",", "."));
				}
			}
		} else if (v == menos20) {
			if (!editValor.getText().toString().equals("")) {
				if (useiPercent == false) {
					useiPercent = true;
					valorPercent = Double.parseDouble(editValor.getText()
							.toString());
					editValor
							.setText(new DecimalFormat("##.##")
									.format((valorPercent - valorPercent / 100 * 20))
									.replace(",", "."));

				} else {
					editValor
							.setText(new DecimalFormat("##.##")
									.format((valorPercent - valorPercent / 100 * 20))
									.replace(",", "."));
				}
			}

		} else if (v == menos30) {

			if (!editValor.getText().toString().equals("")) {
				if (useiPercent == false) {
					useiPercent = true;
					valorPercent = Double.parseDouble(editValor.getText()
							.toString());
					editValor
							.setText(new DecimalFormat("##.##")
									.format((valorPercent - valorPercent / 100 * 30))
									.replace(",", "."));

				} else {
					editValor
							.setText(new DecimalFormat("##.##")
									.format((valorPercent - valorPercent / 100 * 30))
									.replace(",", "."));
				}
			}
		}

	}

	private void PreencherValor(String valor) {
		// Appends to whatever is shown, so digits typed after a discount extend the formatted
		// result.
		editValor.setText(editValor.getText() + valor);
	}

	/**
	 * Fills MdtFinaliza with fixed codes: formapg "1" and "0" for voucher, card, validity and
	 * security code. It adds the value exactly as shown and the position from Principal's static
	 * coordinates.
	 */
	private FinalizaRQ montarFIM() {

		FinalizaRQ finalizaRQ = new FinalizaRQ();

		MdtFinaliza finaliza = new MdtFinaliza();
		finaliza.setMdt(Principal.mdt);

		try {
			finaliza.setOs(CorridaAtual.getInstance().getNumeroOS());
		} catch (Exception e) {
			// If reading the current ride's OS number throws, the request is sent with "0".
			finaliza.setOs("0");
		}

		finaliza.setFormapg("1");
		finaliza.setVoucher("0");
		finaliza.setCartao("0");
		finaliza.setValidade("0");
		finaliza.setSeguranca("0");
		finaliza.setValor(editValor.getText().toString());
		finaliza.setLat(String.valueOf(Principal.latitudeCerca));
		finaliza.setLng(String.valueOf(Principal.longitudeCerca));

		finalizaRQ.setMdtFinaliza(finaliza);

		return finalizaRQ;
	}

	public void mandarFinaliza() {
		FinalizaRQ finalizaRQ = montarFIM();

		FinalizaService finalizaService = new FinalizaService(mActivity, finalizaRQ);
		// Gives the service a reference to this dialog, so it can reach fechaDialog.
		finalizaService.dialog = this;
		finalizaService.executeService();
		this.progressDialog = new CustomProcessDialog(mActivity, "Finalizando");
		// The progress dialog cannot be cancelled by the user; any failure to show it is
		// swallowed.
		this.progressDialog.setCancelable(false);
		try {
			this.progressDialog.show();
		} catch (Exception e) {
		}

		// The shared HighLander ride state is cleared when the request is started, whatever the
		// service's outcome.
		HighLander.tripulei = false;
		HighLander.inicioLOC = true;
		HighLander.cronometro = "00:00:00";
		HighLander.totalDistanceInMeters = 0;
		HighLander.totalMinutos = 0;
		HighLander.hora = 0;
		HighLander.minuto = 0;
		HighLander.segundo = 0;
	}
	
	/**
	 * Any exception is ignored, including the null progressDialog that remains if mandarFinaliza
	 * never ran.
	 */
	public void fechaDialog(){
		try {
			this.progressDialog.dismiss();
			
		} catch (Exception e) {
		}
	}
}
