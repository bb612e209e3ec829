/*
 * Shows a message whose title and text come from static fields, and closes it on a tap, on back,
 * or after a countdown. onCreate may vibrate, stops MensagemService, may start speech, and may
 * start a worker thread. That thread counts seconds into progress and posts to a Handler on the UI
 * thread, which finishes the screen once progress reaches time. The shared stop flag lets a tap
 * end the counting loop early. Each close path shuts the speech engine down before finish().
 */
package br.com.a3b.motociclista.controller.activities.consultas.itens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.MensagemService;
import br.com.a3b.motociclista.controller.activities.consultas.ConsultaMensagens;
import br.com.a3b.motociclista.utils.Utils;

import java.util.Locale;

@SuppressLint("HandlerLeak")
public class ItemMensagem extends Activity implements TextToSpeech.OnInitListener {

	/**
	 * Both are read once in onCreate, so they must be assigned before the activity starts;
	 * MSGTexto is also the text spoken aloud.
	 */
	public static String MSGTexto;
	public static String MSGTitulo;
	public static Activity fecha;
	/**
	 * When true, closing through the timer or a tap on the text resets ConsultaMensagens.clicou; a
	 * tap on the background does not.
	 */
	public static Boolean origemConsulta = false;
	private TextToSpeech textToSpeech;
	final Context contexto = this;
	/**
	 * progress counts whole seconds elapsed; time is the 25-second limit it is compared against.
	 */
	private Integer progress = 0;
	private Integer time = 25;
	boolean stop = false;

	public ItemMensagem() {
		fecha = this;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Power, home and call return true without reaching super, so those keys are consumed.
		boolean vaNorma = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_CALL:
				break;
			case KeyEvent.KEYCODE_BACK: {
				try {
					// textToSpeech is only created when the "fala" preference is "sim"; otherwise
					// this call throws and the empty catch lets finish() still run.
					textToSpeech.shutdown();
				} catch (Exception erro) {
				}
				finish();
				vaNorma = false;
				break;
			}
			default:
				// the result of the default handling is ignored; the key is always reported as handled
				super.onKeyDown(keyCode, event);
				break;
		}
		return vaNorma;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setKeepScreenOn(this, true);
		setContentView(R.layout.mensagem);

		// Only the exact value "sim" turns vibration on, here for 1.5 seconds.
		if (Utils.getPreference(contexto, "vibra", "").equals("sim")) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(1500L);
		}
		stopService(new Intent(this.contexto, MensagemService.class));
		Utils.setKeepScreenOn(this, true);
		final TextView msg = (TextView) findViewById(R.id.tvmensagem);
		final TextView msgTitulo = (TextView) findViewById(R.id.tvtitulo);
		LinearLayout fundoMsg = (LinearLayout) findViewById(R.id.lnrLytMsg);
		if (Utils.getPreference(contexto, "autofechamsg", "").equals("sim")) {

			// closes the message once the countdown reaches the configured time
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					if (progress == time) {
						stop = true;
						if (Boolean.TRUE.equals(ItemMensagem.origemConsulta)) {

							ConsultaMensagens.clicou = false;
						}

						try {
							textToSpeech.shutdown();
						} catch (Exception e) {

						}
						finish();
					}
				}
			};

			Thread checkUpdate = new Thread() {
				@Override
				public void run() {
					try {
						// progress rises before each one-second sleep and the message is sent
						// after it. On the 25th pass progress becomes 25, so about 25 seconds in
						// the handler sees it equal time and closes. A stop set during a sleep
						// suppresses the message.
						for (int i = 0; i < time && !stop; i++) {
							progress++;
							sleep(1000);
							if (!stop) {
								handler.sendEmptyMessage(0);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			checkUpdate.start();
		}

		fundoMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stop = true;
				try {
					textToSpeech.shutdown();
				} catch (Exception e) {

				}
				finish();
			}

		});

		msg.setGravity(Gravity.FILL);
		msgTitulo.setText(MSGTitulo);
		msg.setText(MSGTexto);

		// Speech is requested right after the engine is created, and again from onInit once the
		// engine reports its status.
		if (Utils.getPreference(contexto, "fala", "").equals("sim")) {
			textToSpeech = new TextToSpeech(this, this);
			convertTextToSpeech();
		}
		msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Boolean.TRUE.equals(origemConsulta)) {
					ConsultaMensagens.clicou = false;
				}
				stop = true;
				try {
					textToSpeech.shutdown();
				} catch (Exception e) {

				}
				finish();
			}
		});

	}

	@Override
	public void onInit(int status) {
		// Both branches speak the same way, so a missing or unsupported language does not stop the
		// attempt; only a failed init skips it.
		if (status == TextToSpeech.SUCCESS) {
			int result = textToSpeech.setLanguage(Locale.getDefault());
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				if (Utils.getPreference(contexto, "fala", "").equals("sim")) {

					convertTextToSpeech();
				}
			} else {

				if (Utils.getPreference(contexto, "fala", "").equals("sim")) {
					convertTextToSpeech();
				}
			}
		}
	}

	private void convertTextToSpeech() {

		String text = ItemMensagem.MSGTexto;
		// QUEUE_FLUSH drops anything still queued, so the call from onInit replaces an earlier
		// utterance instead of repeating after it.
		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

	}

}
