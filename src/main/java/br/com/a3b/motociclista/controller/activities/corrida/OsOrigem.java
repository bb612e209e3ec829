/*
 * Shows the ride held in the CorridaAtual singleton and moves it through its steps. "No local" and
 * "Tripulado" each store a status in GlobalsValues and send an EventoPedidoRQ through
 * EventoService. That request is built from Principal's current position, speed and mdt. Button
 * visibility is toggled so the steps go arrival, boarding, then finish. Finish and tarifador price
 * the distance in HighLander and open CustomDialogFinaliza, while cancel asks for confirmation and
 * sends an ImprevistoRQ through ImprevistoService. finalizeiTudo and fechaImprevistoInformes close
 * the ride in Principal.bd, reset GlobalsValues and finish the screen.
 */
package br.com.a3b.motociclista.controller.activities.corrida;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.a3b.motociclista.CustomDialogFinaliza;
import br.com.a3b.motociclista.CustomDialogMap;
import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.EventoService;
import br.com.a3b.motociclista.controller.HighLander;
import br.com.a3b.motociclista.controller.ImprevistoService;
import br.com.a3b.motociclista.model.CorridaAtual;
import br.com.a3b.motociclista.model.EventoPedido;
import br.com.a3b.motociclista.model.EventoPedidoRQ;
import br.com.a3b.motociclista.model.GlobalsValues;
import br.com.a3b.motociclista.model.ImprevistoRQ;
import br.com.a3b.motociclista.model.MdtImprevisto;
import br.com.a3b.motociclista.utils.Utils;

import java.text.DecimalFormat;

public class OsOrigem extends Activity {

	/**
	 * Reassigned in onCreate, so these point at the widgets of the most recently created screen.
	 */
	public static Button btnCancelar;
	public static Button btnFinaliza;
	public static Button btnMaps;
	public static Button btnNoLocal;
	public static Button btnTarifador;
	public static Button btnTripulado;
	/**
	 * Set only by the finish, tarifador and map clicks. finalizei, finalizeiTudo and fechadialog
	 * dismiss them, so those must not run before the matching dialog has been shown.
	 */
	private static CustomDialogFinaliza dialog;
	private static CustomDialogMap dialogMap;
	public static Activity fecha;
	public static Intent iPrevisao;
	public static TextView info;
	public static TextView obs;
	public static TextView ref;
	public static TextView solicitacao;
	public static TextView textoCadastro;
	public static TextView textoOrigem;
	/**
	 * Formatted price, assigned just before CustomDialogFinaliza is shown.
	 */
	public static String valorFinal;
	/**
	 * Code of the step being sent, read by montarEvento and copied onto the EventoService.
	 */
	String evento;
	/**
	 * Holds meters, copied from HighLander.totalDistanceInMeters at each finish or tarifador
	 * click.
	 */
	public double kmTotal;
	String latlng;

	final Context context = this;

	public OsOrigem() {

		fecha = this;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean vaNorma = true;
		switch (keyCode) {
		// Power, home and call return true without reaching super, so those keys are consumed.
		case KeyEvent.KEYCODE_POWER:
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_CALL:
			break;
		case KeyEvent.KEYCODE_BACK:
			// back only leaves the screen once the ride is finished
			if (CorridaAtual.getInstance().getFinalizada().equals("S")) {
				finish();
				vaNorma = false;
			}
			break;
		default:
			super.onKeyDown(keyCode, event);
			break;
		}
		return vaNorma;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.os_corrida);
		Utils.setKeepScreenOn(this, true);

		textoCadastro = (TextView) findViewById(R.id.osCliente);
		textoOrigem = (TextView) findViewById(R.id.osTextoOrigem);
		ref = (TextView) findViewById(R.id.refTexto);
		obs = (TextView) findViewById(R.id.obsTexto);
		info = (TextView) findViewById(R.id.osDestinoInfo);
		solicitacao = (TextView) findViewById(R.id.osDestinoSolicitacao);
		btnNoLocal = (Button) findViewById(R.id.osComandoNoLocal);
		btnFinaliza = (Button) findViewById(R.id.osComandoFinalizar);
		btnMaps = (Button) findViewById(R.id.osComandoMapa);
		btnTripulado = (Button) findViewById(R.id.osComandoTripulado);
		btnCancelar = (Button) findViewById(R.id.osComandoCancelar);
		btnTarifador = (Button) findViewById(R.id.osComandoTarifador);
		iPrevisao = new Intent(this, Previsao.class);

		textoCadastro.setText(CorridaAtual.getInstance().getUsuario());
		// replaceAll removes each pair of spaces, so "Rua  A" becomes "RuaA" and three spaces
		// shrink to one.
		textoOrigem.setText("Origem:\r\n"
				+ CorridaAtual.getInstance().getOrigem().replaceAll("  ", "")
				+ "\r\nDestino:\r\n"
				+ CorridaAtual.getInstance().getDestino()
						.replaceAll("  ", ""));
		
		ref.setText("Referencia:\r\n"
				+ CorridaAtual.getInstance().getReferencia());

		obs.setText("Observação:\r\n" + CorridaAtual.getInstance().getObs());
		Principal.aguardeDisputa.setVisibility(View.GONE);

		// An immediate ride ("N") shows the request in blue with its receipt time; a scheduled one
		// shows it in red under "QTR" and leaves the time out.
		if (CorridaAtual.getInstance().getProgramada().equals("N")) {
			solicitacao.setTextColor(Color.BLUE);
			solicitacao.setText(R.string.solicitacao);
			info.setText(CorridaAtual.getInstance().getSolicitacao().toString()
					+ "\n"
					+ "RECEBIDA AS "
					+ CorridaAtual.getInstance().getHoraPendencia() + "\n"
					+ CorridaAtual.getInstance().getFormaPagamento().toString()
					+ "\n"
					+ CorridaAtual.getInstance().getCliente().toString());
		} else {
			solicitacao.setTextColor(Color.RED);
			solicitacao.setText("QTR:\n"
					+ CorridaAtual.getInstance().getSolicitacao().toString());
			info.setText(CorridaAtual.getInstance().getFormaPagamento()
					.toString()
					+ "\n"
					+ CorridaAtual.getInstance().getCliente().toString());
		}

		// A finished ride hides all six action buttons, leaving a read-only view that back can
		// close.
		if (CorridaAtual.getInstance().getFinalizada().equals("S")) {
			btnNoLocal.setVisibility(View.GONE);
			btnFinaliza.setVisibility(View.GONE);
			btnMaps.setVisibility(View.GONE);
			btnTripulado.setVisibility(View.GONE);
			btnCancelar.setVisibility(View.GONE);
			btnTarifador.setVisibility(View.GONE);

		}

		// The estimate screen opens only for an unfinished, immediate ride. Setting "ostempo" to
		// "nao" stops it from opening again when this screen is recreated.
		if (Utils.getPreference(context, "ostempo", "").equals("sim")) {
			if (CorridaAtual.getInstance().getFinalizada().equals("N")) {
				if (CorridaAtual.getInstance().getProgramada().equals("N")) {
					startActivity(iPrevisao);
					Utils.setPreference(context, "ostempo", "nao");
				}
			}
		}

		btnNoLocal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Status 16 is stored and sent, then only Tripulado stays visible, so boarding
				// must come next.
				GlobalsValues.getInstance().setStatus_rec("16");
				evento = "16";
				mandarEvento();
				btnFinaliza.setVisibility(View.INVISIBLE);
				btnTripulado.setVisibility(View.VISIBLE);
				btnNoLocal.setVisibility(View.INVISIBLE);

			}

		});

		btnTripulado.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// After boarding (status 8) cancel is hidden and finish and tarifador appear;
				// HighLander.tripulei records the change.
				GlobalsValues.getInstance().setStatus_rec("8");
				evento = "8";
				mandarEvento();
				btnFinaliza.setVisibility(View.VISIBLE);
				btnTripulado.setVisibility(View.INVISIBLE);
				btnNoLocal.setVisibility(View.INVISIBLE);
				btnCancelar.setVisibility(View.INVISIBLE);
				HighLander.tripulei = true;
				btnTarifador.setVisibility(View.VISIBLE);

			}

		});

		btnFinaliza.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					kmTotal = HighLander.totalDistanceInMeters;
					// Price is 2 per kilometre, so 5300 m gives 5.3 km and 10.6. "###.##" keeps at
					// most two decimals, drops trailing zeros and uses the default locale's
					// separator, so it may show "10,6".
					double val = (kmTotal / 1000) * 2D;
					DecimalFormat df = new DecimalFormat("###.##");
					valorFinal = df.format(val);
					dialog = new CustomDialogFinaliza(OsOrigem.this);
					dialog.setCancelable(true);
					dialog.show();
				} catch (Exception erro) {
					// A failure is only logged and no dialog opens.
					erro.printStackTrace();
				}
			}
		});

		btnMaps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogMap = new CustomDialogMap(OsOrigem.this);
				dialogMap.setCancelable(true);
				dialogMap.show();

			}

		});
		btnCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The positive button is labelled "nao" and just cancels. The negative button,
				// labelled "sim", sends the imprevisto, sets status 29 and shows a wait toast
				// without closing the screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						OsOrigem.this.context);
				builder.setTitle(R.string.atencao);
				builder.setMessage(
						R.string.confimpre)
						.setCancelable(false)
						.setPositiveButton(R.string.nao,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								})

						.setNegativeButton(R.string.sim,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										mandarImprevisto();
										GlobalsValues.getInstance()
												.setStatus_rec("29");
										Toast toast = Toast.makeText(
												OsOrigem.this.context,
												OsOrigem.this
														.getString(R.string.aguarde),
												Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();

									}
								});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});

		btnTarifador.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same price calculation and dialog as the finish button.
				kmTotal = HighLander.totalDistanceInMeters;
				double val = (kmTotal / 1000) * 2D;
				DecimalFormat df = new DecimalFormat("###.##");
				valorFinal = df.format(val);
				dialog = new CustomDialogFinaliza(OsOrigem.this);
				dialog.setCancelable(true);
				dialog.show();
			}
		});

	}

	/**
	 * Método responsável por montar a request de envio do evento atual.
	 * 
	 * @return EventoPedidoRQ
	 */
	private EventoPedidoRQ montarEvento() {
		// Position and speed are read from Principal at the moment of sending; subEvento is fixed
		// at "0" for these ride steps.
		EventoPedidoRQ pedidoRQ = new EventoPedidoRQ();
		EventoPedido pedido = new EventoPedido();
		pedido.setEvento(this.evento);
		pedido.setLat(String.valueOf(Principal.latitudeCerca));
		pedido.setLng(String.valueOf(Principal.longitudeCerca));
		pedido.setVelocidade(String.valueOf(Principal.velocidade));
		pedido.setMdt(Principal.mdt);
		pedido.setOs(CorridaAtual.getInstance().getNumeroOS().toString());
		pedido.setSubEvento("0");
		pedidoRQ.setPedido(pedido);
		return pedidoRQ;
	}

	/**
	 * Mandar evento ao servidor
	 */
	private void mandarEvento() {
		EventoPedidoRQ pedidoRQ = montarEvento();
		EventoService serv = new EventoService(this, pedidoRQ);
		serv.evento = this.evento;
		serv.executeService();
	}

	public static void finalizei() {
		// Only dismisses the dialog; the ride and the screen stay open.
		dialog.dismiss();
	}

	public void finalizeiTudo() {
		try {
			// The ride is cleared in GlobalsValues (id "*", status 9, pendente "N") before being
			// finalized in Principal.bd. An exception is only logged and the screen still
			// finishes.
			GlobalsValues.getInstance().setId_Corrida("*");
			GlobalsValues.getInstance().setStatus_rec("9");
			GlobalsValues.getInstance().setPendente("N");
			Principal.bd.finalizarCorrida(CorridaAtual.getInstance()
					.getNumeroOS());
		} catch (Exception erro) {
			erro.printStackTrace();
		}

		this.setResult(0);
		// finishActivity(9) closes any activity this one started for result with request code 9.
		this.finishActivity(9);

		this.finish();

		// Needs the dialog stored by a finish or tarifador click; it is dismissed after the screen
		// is asked to finish.
		dialog.dismiss();
	}

	public static void fechadialog() {
		dialogMap.dismiss();
	}

	private ImprevistoRQ montarIMP() {

		// Same position source as montarEvento, but without speed or an event code.
		ImprevistoRQ impRQ = new ImprevistoRQ();
		MdtImprevisto imp = new MdtImprevisto();
		imp.setMdt(Principal.mdt);
		imp.setOs(CorridaAtual.getInstance().getNumeroOS());
		imp.setLat(String.valueOf(Principal.latitudeCerca));
		imp.setLng(String.valueOf(Principal.longitudeCerca));
		impRQ.setMdtImprevisto(imp);
		return impRQ;
	}

	private void mandarImprevisto() {
		ImprevistoRQ impRQ = montarIMP();
		ImprevistoService serv = new ImprevistoService(this, impRQ);
		serv.executeService();
	}

	/**
	 * Finaliza a corrida após um imprevisto.
	 */
	public void fechaImprevistoInformes() {

		// Status 29 and qrt "S" are set first. The finally block resets the ride id to "*" and
		// HighLander.mandaAceita even on error, but the screen finishes only if
		// finalizarCorridaSemSalvar succeeds.
		GlobalsValues.getInstance().setStatus_rec("29");
		GlobalsValues.getInstance().setQrt("S");
		try {
			Principal.bd.finalizarCorridaSemSalvar(CorridaAtual.getInstance()
					.getNumeroOS());
			this.setResult(0);
			this.finishActivity(9);
			this.finish();
		} catch (Exception erro) {
			erro.printStackTrace();
		} finally {
			GlobalsValues.getInstance().setId_Corrida("*");
			HighLander.mandaAceita = false;
		}

	}
	

}
