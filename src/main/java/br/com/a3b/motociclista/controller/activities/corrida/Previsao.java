/*
 * Sends the driver's arrival estimate for the current ride. Each of the nine buttons stores its
 * minute count in previsao, shows a toast and calls mandarPrevisao. mandarPrevisao builds an
 * EventoPedidoRQ through montarPrevisao and hands it to EventoService. The order matters because
 * montarPrevisao reads previsao, so the field must be set before the send.
 */
package br.com.a3b.motociclista.controller.activities.corrida;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.EventoService;
import br.com.a3b.motociclista.model.CorridaAtual;
import br.com.a3b.motociclista.model.EventoPedido;
import br.com.a3b.motociclista.model.EventoPedidoRQ;
import br.com.a3b.motociclista.utils.Utils;

/**
 * Lets the driver send an arrival estimate in minutes for the current ride. EventoService closes
 * the screen once the central accepts the estimate; back closes it too.
 */
public class Previsao extends Activity {
	/**
	 * Minute count as text from the last button tapped; null until one is tapped.
	 */
	String previsao;
	/**
	 * Each new instance stores itself here, replacing the previous one.
	 */
	public static Activity fecha;
	Context contexto = this;

	public Previsao() {

		fecha = this;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and power, home and call are consumed; other keys are passed to
		// super, yet true is still returned.
		boolean vaNorma = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_POWER:
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_CALL:
			break;
		case KeyEvent.KEYCODE_BACK:
			finish();
			vaNorma = false;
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
		setContentView(R.layout.os_previsao);
		Utils.setKeepScreenOn(this, true);
		// The choices are 5, 10, 15, 20, 25, 30, 35, 45 and 60 minutes; there is no 40 or 50.
		Button n5 = (Button) findViewById(R.id.previsao5);
		Button n10 = (Button) findViewById(R.id.previsao10);
		Button n15 = (Button) findViewById(R.id.previsao15);
		Button n20 = (Button) findViewById(R.id.previsao20);
		Button n25 = (Button) findViewById(R.id.previsao25);
		Button n30 = (Button) findViewById(R.id.previsao30);
		Button n35 = (Button) findViewById(R.id.previsao35);
		Button n45 = (Button) findViewById(R.id.previsao45);
		Button n60 = (Button) findViewById(R.id.previsao60);

		n5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Every listener follows this order: set previsao, show the toast, then send. An
				// exception while sending is only logged and the screen stays open.
				try {
					previsao = "5";
					Toast.makeText(contexto, "VOCÊ DEU PREVISÃO DE 5 MINUTOS",Toast.LENGTH_LONG).show();
					mandarPrevisao();
				} catch (Exception erro) {
					erro.printStackTrace();
				}
				
			}
		});

		n10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					previsao = "10";
					Toast.makeText(contexto, "VOCÊ DEU PREVISÃO DE 10 MINUTOS",Toast.LENGTH_LONG).show();
					mandarPrevisao();
				} catch (Exception erro) {
					erro.printStackTrace();
				}
			}
		});

		n15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					previsao = "15";
					Toast.makeText(contexto, "VOCÊ DEU PREVISÃO DE 15 MINUTOS",Toast.LENGTH_LONG).show();
					mandarPrevisao();
				} catch (Exception erro) {
					erro.printStackTrace();
				}
				
			}
		});

		n20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					previsao = "20";
					Toast.makeText(contexto, "VOCÊ DEU PREVISÃO DE 20 MINUTOS",Toast.LENGTH_LONG).show();
					mandarPrevisao();
				} catch (Exception erro) {
					erro.printStackTrace();
				}
				
				
			}
		});

		n25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					previsao = "25";
					Toast.makeText(contexto, "VOCÊ DEU PREVISÃO DE 25 MINUTOS",Toast.LENGTH_LONG).show();
					mandarPrevisao();
				} catch (Exception erro) {
					erro.printStackTrace();
				}
				
			}
		});

		n30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					previsao = "30";
					Toast.makeText(contexto, "VOCÊ DEU PREVISÃO DE 30 MINUTOS",Toast.LENGTH_LONG).show();
					mandarPrevisao();
				} catch (Exception erro) {
					erro.printStackTrace();
				}
				
				
			}
		});

		n35.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					previsao = "35";
					Toast.makeText(contexto, "VOCÊ DEU PREVISÃO DE 35 MINUTOS",Toast.LENGTH_LONG).show();
					mandarPrevisao();
				} catch (Exception erro) {
					erro.printStackTrace();
				}
				
			}
		});

		n45.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					previsao = "45";
					Toast.makeText(contexto, "VOCÊ DEU PREVISÃO DE 45 MINUTOS",Toast.LENGTH_LONG).show();
					mandarPrevisao();
				} catch (Exception erro) {
					erro.printStackTrace();
				}
			}
		});

		// The largest choice; the toast is shown before sending, so it appears even if the send
		// fails.
		n60.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					previsao = "60";
					Toast.makeText(contexto, "VOCÊ DEU PREVISÃO DE 60 MINUTOS",Toast.LENGTH_LONG).show();
					mandarPrevisao();
				} catch (Exception erro) {
					erro.printStackTrace();
				}
			}
		});
	}

	/**
	 * Método responsável por montar a request de envio de Previsão de tempo.
	 * 
	 * @return EventoPedidoRQ
	 */
	private EventoPedidoRQ montarPrevisao() {
		// Event "0" marks an estimate and subEvento carries the minutes, so tapping the 15 button
		// gives subEvento "15". Position, speed, mdt and OS come from Principal and CorridaAtual,
		// as in a ride step.
		EventoPedidoRQ pedidoRQ = new EventoPedidoRQ();
		EventoPedido pedido = new EventoPedido();
		pedido.setEvento("0");
		pedido.setLat(String.valueOf(Principal.latitudeCerca));
		pedido.setLng(String.valueOf(Principal.longitudeCerca));
		pedido.setVelocidade(String.valueOf(Principal.velocidade));
		pedido.setMdt(Principal.mdt);
		pedido.setOs(CorridaAtual.getInstance().getNumeroOS().toString());
		pedido.setSubEvento(this.previsao);
		pedidoRQ.setPedido(pedido);
		return pedidoRQ;
	}

	/**
	 * Manda o tempo de previsão ao servidor
	 */
	private void mandarPrevisao() {
		EventoPedidoRQ pedidoRQ = montarPrevisao();
		EventoService serv = new EventoService(this, pedidoRQ);
		// Kept equal to the event code in the pedido.
		serv.evento = "0";
		serv.executeService();
	}
	


}
