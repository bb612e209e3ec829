/*
 * Shows a question with up to two answer buttons, all text coming from static fields that must be
 * set before the activity starts. An answer is sent as a "resposta" event through
 * ComunicadorService, with seqid as response id, the chosen number as sub-event and GPS values
 * read from Principal's statics. If the first answer is picked and data contains the current OS
 * number, a finalize request goes through FinalizaService instead. In that case the screen stays
 * open behind a non-cancelable progress dialog. fechaDialogPergunta closes that dialog, and
 * fechaPergunta sends answer 1, resets global run state and closes the screen.
 */
package br.com.a3b.motociclista;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.a3b.motociclista.controller.ComunicadorService;
import br.com.a3b.motociclista.controller.FinalizaService;
import br.com.a3b.motociclista.controller.HighLander;
import br.com.a3b.motociclista.controller.activities.consultas.ConsultaMensagens;
import br.com.a3b.motociclista.controller.activities.consultas.itens.ItemMensagem;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.controller.activities.corrida.Previsao;
import br.com.a3b.motociclista.controller.menu.EnviarMSG;
import br.com.a3b.motociclista.model.Comunicador;
import br.com.a3b.motociclista.model.ComunicadorRQ;
import br.com.a3b.motociclista.model.CorridaAtual;
import br.com.a3b.motociclista.model.FinalizaRQ;
import br.com.a3b.motociclista.model.GlobalsValues;
import br.com.a3b.motociclista.model.Gps;
import br.com.a3b.motociclista.model.MdtFinaliza;
import br.com.a3b.motociclista.utils.Utils;

public class Pergunta extends Activity {

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_POWER:
			break;
		case KeyEvent.KEYCODE_BACK:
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

	/**
	 * These statics are read directly in onCreate; resp1 and resp2 must not be null, since
	 * length() is called on them.
	 */
	public static String textoPergunta;
	public static String resp1;
	public static String resp2;
	public static String data;
	public static int seqid;
	/**
	 * Holds the chosen answer number, which montarEvento turns into the sub-event string.
	 */
	public short resp;
	/**
	 * Stays true from the finalize branch of the first button until fechaPergunta resets it.
	 */
	public static boolean qta = false;
	private CustomProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pergunta);
		Utils.setKeepScreenOn(this, true);

		final Button btnResp1 = (Button) findViewById(R.id.pergunta_texto_resp1);
		final Button btnResp2 = (Button) findViewById(R.id.pergunta_texto_resp2);

		final TextView texto = (TextView) findViewById(R.id.pergunta_texto);
		final TextView texto_data = (TextView) findViewById(R.id.pergunta_data);

		texto.setText(textoPergunta);
		texto_data.setText(data);

		// An empty or single-space answer hides its button; for example, resp2 = " " leaves only
		// the first button.
		if (resp1.length() == 0 || resp1.equals(" ")) {
			btnResp1.setVisibility(View.GONE);
		}
		if (resp2.length() == 0 || resp2.equals(" ")) {
			btnResp2.setVisibility(View.GONE);
		}

		btnResp1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				try {
					// Example: if data holds "OS 1234" and the current OS is 1234, the finalize
					// branch runs. If getNumeroOS returns null, the resulting exception reaches
					// the outer catch below.
					if (!data.contains(CorridaAtual.getInstance().getNumeroOS()
							.toString())) {
						try {
							qta = false;
							resp = 1;
							Resposta();
						} finally {
							finish();
						}
					} else {
						// Corrida atual: finaliza e mantém a tela até a resposta do serviço
						try {
							qta = true;
							// Exceptions from the finalize request are ignored, and the screen
							// stays open either way.
							mandarFinalizaQTA();
						} catch (final Exception e1) {
						}
					}
				} catch (final Exception x) {
					// Any failure in the check falls back to sending answer 1 and closing the
					// screen.
					x.printStackTrace();
					try {
						resp = 1;
						Resposta();
					} finally {
						finish();
					}
				}
			}
		});
		btnResp2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				try {
					// The second answer never triggers finalization, whatever data contains.
					resp = 2;
					Resposta();
				} finally {
					finish();
				}
			}
		});

		btnResp1.setText(resp1);
		btnResp2.setText(resp2);

	}

	public void Resposta() {
		// A new request is built on every call, so it carries the current resp and the current
		// Principal position.
		ComunicadorRQ comunicadorRQ = montarEvento();
		ComunicadorService comunicadorService = new ComunicadorService(this,
				comunicadorRQ);
		comunicadorService.evento = "??";
		comunicadorService.executeService();
	}

	private ComunicadorRQ montarEvento() {
		ComunicadorRQ comunicadorRQ = new ComunicadorRQ();

		Gps gps = new Gps();
		gps.setLat(String.valueOf(Principal.latitude));
		gps.setLng(String.valueOf(Principal.longitude));
		gps.setVelocidade(String.valueOf(Principal.velocidade));

		Comunicador comunicador = new Comunicador();
		comunicador.setGps(gps);
		comunicador.setMdt(Principal.mdt);
		comunicador.setEvento("resposta");
		comunicador.setRespId(seqid);
		comunicador.setSubEvento(String.valueOf(resp));

		comunicadorRQ.setComunicador(comunicador);
		return comunicadorRQ;
	}

	private FinalizaRQ montarFIM() {
		FinalizaRQ finalizaRQ = new FinalizaRQ();

		MdtFinaliza finaliza = new MdtFinaliza();

		// Only mdt, OS and the fence coordinates vary; every other payment field is a fixed value.
		finaliza.setMdt(Principal.mdt);
		finaliza.setOs(CorridaAtual.getInstance().getNumeroOS());
		finaliza.setFormapg("1");
		finaliza.setVoucher("0");
		finaliza.setCartao("0");
		finaliza.setValidade("0");
		finaliza.setSeguranca("0");
		finaliza.setValor("2.00");
		finaliza.setLat(String.valueOf(Principal.latitudeCerca));
		finaliza.setLng(String.valueOf(Principal.longitudeCerca));

		finalizaRQ.setMdtFinaliza(finaliza);

		return finalizaRQ;
	}

	public void mandarFinalizaQTA() {
		FinalizaRQ finalizaRQ = montarFIM();

		final FinalizaService finalizaService = new FinalizaService(Pergunta.this, finalizaRQ);
		// The request is started before the dialog is created; a failing show() is ignored below.
		finalizaService.executeService();
		progressDialog = new CustomProcessDialog(Pergunta.this,
				getString(R.string.fimcor));
		progressDialog.setCancelable(false);
		try {
			progressDialog.show();
		} catch (final Exception e1) {
		}

	}

	public void fechaDialogPergunta() {
		try {
			
			// progressDialog is null if mandarFinalizaQTA never ran; the exception that causes is
			// swallowed.
			progressDialog.dismiss();
		} catch (final Exception e1) {
		}

	}

	public void fechaPergunta() {
		// Each step has its own try, so one failing step does not stop the cleanup that follows.
		try {
			
			resp = 1;
			Resposta();
		} catch (final Exception e1) {
		}
		try {
			GlobalsValues.getInstance().setId_Corrida("*");
			HighLander.mandaAceita = false;
		} catch (final Exception e1) {
		}
		try {
			GlobalsValues.getInstance().setStatus_rec("9");
		} catch (final Exception e1) {
		}
		try {
			GlobalsValues.getInstance().setPendente("N");
		} catch (final Exception e1) {
		}

		try {
			// Removes the current OS through Principal.bd without saving it.
			Principal.bd.finalizarCorridaSemSalvar(CorridaAtual.getInstance()
					.getNumeroOS());
		} catch (final Exception e1) {
		}
		try {
			// These static references point to other screens; when one is not set, the resulting
			// exception is ignored.
			OsOrigem.fecha.finish();
		} catch (final Exception e1) {
		}
		try {
			Previsao.fecha.finish();
		} catch (final Exception e1) {
		}
		try {
			EnviarMSG.fecha.finish();
		} catch (final Exception e1) {
		}
		try {
			ConsultaMensagens.fecha.finish();
		} catch (final Exception e1) {
		}
		try {
			ItemMensagem.fecha.finish();
		} catch (final Exception e1) {
		}
		// qta is cleared before finish, so a later question starts outside the finalize state.
		qta = false;

		finish();
	}

}
