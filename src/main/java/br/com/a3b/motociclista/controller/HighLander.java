/*
 * Runs a foreground service that keeps a once-a-second loop going and listens for pushed events.
 * onCreate hands this Runnable to a ThreadManager started on a new thread, posts an ongoing
 * notification, connects to Pusher with the cluster and id saved in preferences, and binds the
 * shared "comunicador" channel plus a channel named after Principal.mdt. Pusher callbacks decode
 * JSON into msgPusher, corridaPresa or perguntaPusher and raise flags in GlobalsValues. On each
 * tick run() works out the status text and sends an empty message to handler, which updates
 * Principal's views and starts MensagemService or PerguntaService when a flag is up. The static
 * fields are shared with other screens, and run() also advances the trip timer and distance while
 * tripulei is true.
 */
package br.com.a3b.motociclista.controller;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Patterns;
import android.view.Gravity;
import android.widget.Toast;

import br.com.a3b.motociclista.MainActivity;
import br.com.a3b.motociclista.Pergunta;
import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.activities.consultas.itens.ItemMensagem;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.model.CorridaAtual;
import br.com.a3b.motociclista.model.CorridaPresa;
import br.com.a3b.motociclista.model.GlobalsValues;
import br.com.a3b.motociclista.model.MsgPusher;
import br.com.a3b.motociclista.model.PerguntaPusher;
import br.com.a3b.motociclista.utils.Utils;

import com.google.gson.Gson;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class HighLander extends Service implements Runnable {

	public static boolean mandaAceita = false;

	// When true, run() treats the device as using an irregular location source even if
	// Utils.MockON reports none.
	public static boolean isMock = false;

	// Trip timer counters advanced by run() while tripulei is true; totalDistanceInMeters sums
	// whole-meter steps between loc1 and each new Principal position.
	public static int minuto, hora, segundo, totalMinutos,
			totalDistanceInMeters;

	// Rebuilt as hh:mm:ss on each tick; handler treats the starting value as no timing and shows a
	// tariff problem instead.
	public static String cronometro = "00:00:00";

	// While true, run() counts seconds and distance, and handler writes cronometro and the
	// distance to OsOrigem.btnTarifador.
	public static boolean tripulei = false;

	// While true, no distance is added; loc1 must be set before this is cleared, because run()
	// reads loc1 without a null check.
	public static boolean inicioLOC = true;
	public static Location loc1, loc2;

	// Mirrors the Pusher connection: true on CONNECTED, false on DISCONNECTED; handler shows the
	// GPRS label in red while false.
	public static boolean push = false;

	private CorridaPresa corridaPresa;

	boolean desconectado;

	private MsgPusher msgPusher;
	private PerguntaPusher perguntaPusher;

	final Context contexto = this;

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	// Written on the run() thread and shown by handler on the main thread; stays "***" until a
	// known status code is read.
	private String statusTemp = "***";

	// Makes the irregular-use capture run once per detection; set back to true on any pass where
	// no mock source is seen.
	private boolean gravei = true;
	// Starts at 1, so handlerGps shows a toast on its first two calls (1 to 2, 2 to 3) and shuts
	// down on the third.
	private int avisosGps = 1;

	// Pads each timer part to two digits, e.g. 5 becomes 05.
	DecimalFormat formato = new DecimalFormat("00");

	String providerLiga;

	@Override
	public void onCreate() {

		// run() never returns, so it cannot run on the main thread; this service is handed to the
		// ThreadManager as its Runnable.
		ThreadManager manager = new ThreadManager(
				this.getApplicationContext(), this);

		new Thread(manager).start();

		// Notification.Builder.build needs API 16, so older versions skip foreground mode, and any
		// failure here is ignored, leaving the service in the background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			try {
				Intent notificationIntent = new Intent(this, MainActivity.class);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);

				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
						notificationIntent, 0);

				Bitmap icon = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon);

				Notification notification = new Notification.Builder(this)
						.setContentTitle("Corridas Alfa Motociclista")
						.setSmallIcon(R.drawable.icon)
						.setLargeIcon(
								Bitmap.createScaledBitmap(icon, 128, 128, false))
						.setContentIntent(pendingIntent).setOngoing(true)
						.build();

				startForeground(3377, notification);
			} catch (Exception e) {
			}
		}

		// Saved by LoginService after a successful login; empty when nothing has been stored yet.
		String cluster = Utils.getPreference(contexto, "pusherCluster", "");
		String id = Utils.getPreference(contexto, "pusherId", "");

		PusherOptions options = new PusherOptions();

		options.setCluster(cluster);

		final Pusher pusher = new Pusher(id, options);

		// Reconnects whenever the state becomes DISCONNECTED or an error is reported, so the
		// connection is retried indefinitely; ConnectionState.ALL makes every transition reach
		// this listener.
		pusher.connect(new ConnectionEventListener() {

			@Override
			public void onConnectionStateChange(ConnectionStateChange change) {

				if (change.getCurrentState().toString().equals("DISCONNECTED")) {
					push = false;
					pusher.connect();
				}

				if (change.getCurrentState().toString().equals("CONNECTED")) {

					push = true;
				}
			}

			@Override
			public void onError(String message, String code, Exception e) {

				pusher.connect();

			}
		}, ConnectionState.ALL);

		// Broadcast channel: every device receives mensagemGeral, handled the same way as a direct
		// message.
		Channel channel = pusher.subscribe("comunicador");
		channel.bind("mensagemGeral", new SubscriptionEventListener() {

			@Override
			public void onEvent(String channelName, String eventName,
					String data) {
				msgPusher = gson.fromJson(data, MsgPusher.class);

				pusherMSG();

			}
		});

		// Per-device channel named after Principal.mdt as it is at this moment; a later change of
		// mdt does not resubscribe.
		Channel channelEscuta = pusher.subscribe(String.valueOf(Principal.mdt));

		channelEscuta.bind("mensagem", new SubscriptionEventListener() {

			@Override
			public void onEvent(String channelName, String eventName,
					String data) {
				msgPusher = gson.fromJson(data, MsgPusher.class);

				pusherMSG();

			}
		});
		// The decoded ride is stored in the field and read by pusherCorrida right away, on the
		// Pusher callback thread.
		channelEscuta.bind("corrida", new SubscriptionEventListener() {

			@Override
			public void onEvent(String channelName, String eventName,
					String data) {
				corridaPresa = gson.fromJson(data, CorridaPresa.class);

				pusherCorrida();

			}
		});
		channelEscuta.bind("pergunta", new SubscriptionEventListener() {

			@Override
			public void onEvent(String channelName, String eventName,
					String data) {
				perguntaPusher = gson.fromJson(data, PerguntaPusher.class);

				pusherPergunta();

			}
		});

	}

	// Reports whether a package with the given name is installed; NameNotFoundException is the
	// not-installed signal.
	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	// Passed to Utils.ligarGPS; each message resets Principal.GPS and sets Principal.iniciei
	// before warning or shutting down.
	private Handler handlerGps = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Principal.iniciei = true;
			Principal.GPS = 0.0;
			if (avisosGps < 3) {
				avisosGps++;
				Toast toast = Toast.makeText(contexto,
						getString(R.string.gps_mensagem), Toast.LENGTH_LONG);

				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// After two warnings, opens the developer settings screen (errors ignored), stops
				// this service and closes Principal.
				try {
					startActivity(new Intent()
							.setClassName("com.android.settings",
									"com.android.settings.DevelopmentSettings"));
				} catch (Exception e) {
				}
				stopService(new Intent(contexto, HighLander.class));
				Principal.fechaTudo();
			}
		}
	};

	// Created during construction on the main thread, so it runs there and may touch Principal and
	// OsOrigem views; run() sends it one message per second.
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Principal.txtStatus.setText(statusTemp);
			Principal.area.setText(GlobalsValues.getInstance().getArea());

			if (push == false) {
				Principal.gprs.setTextColor(Color.RED);
				Principal.gprs.setText(R.string.gprs_off);
			} else {
				Principal.gprs.setTextColor(Color.parseColor("#7F000000"));
				Principal.gprs.setText(R.string.gprs);
			}

			// pusherMSG sets m_msgAtual to "1"; resetting it to "0" first means each message plays
			// the sound and starts MensagemService only once.
			if (!GlobalsValues.getInstance().getm_msgAtual().equals("0")) {
				GlobalsValues.getInstance().setm_msgAtual("0");
				try {
					msg();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				startService(new Intent(contexto, MensagemService.class));

			}

			// The OsOrigem button may not exist when that screen is closed, so any error while
			// updating it is swallowed.
			if (HighLander.tripulei) {
				try {

					if (!HighLander.cronometro.equals("00:00:00"))

					{

						// Distance is shown in kilometers with up to two decimals, e.g. 2350
						// meters gives "Km : 2.35".
						OsOrigem.btnTarifador.setText(HighLander.cronometro
								+ "\n\nKm : "
								+ new DecimalFormat("###.##")
										.format(HighLander.totalDistanceInMeters / 1000.0));

					}

					else {

						OsOrigem.btnTarifador
								.setText("Problemas de Tarifação");

					}

				} catch (Exception e) {

				}

			}

			// pusherPergunta sets temPergunta to "1"; it is cleared here so PerguntaService starts
			// once per question.
			if (GlobalsValues.getInstance().getTemPergunta() != null
					&& !GlobalsValues.getInstance().getTemPergunta()
							.equals("0")) {

				GlobalsValues.getInstance().setTemPergunta("0");
				try {
					msg();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				startService(new Intent(contexto, PerguntaService.class));

			}

		}

	};

	@Override
	public void run() {
		// Each pass derives statusTemp, checks GPS, checks for a mock location source, posts to
		// handler, advances the timer, then sleeps one second.
		while (true) {

			try {
				// Codes 0, 3, 9, 18, 19 and 21 show ocupado and 1 shows livre, unless qrt is "S"
				// (its text wins) or pendente is "S"; other codes and parse failures leave
				// statusTemp unchanged. Only code 9 clears pendente after showing it.
				if (GlobalsValues.getInstance().getStatus_rec() != null) {
					switch (Integer.parseInt(GlobalsValues.getInstance()
							.getStatus_rec())) {

					case 0:
						// ocupado
						if (GlobalsValues.getInstance().getQrt().equals("S")) {

							statusTemp = getString(R.string.qrt);
						} else {
							if (GlobalsValues.getInstance().getPendente()
									.equals("S")) {
								statusTemp = getString(R.string.pendente);
							} else

								statusTemp = getString(R.string.ocupado);

						}

						break;
					case 1:
						// Livre
						if (GlobalsValues.getInstance().getQrt().equals("S")) {

							statusTemp = getString(R.string.qrt);
						} else {
							if (GlobalsValues.getInstance().getPendente()
									.equals("S")) {
								statusTemp = getString(R.string.pendente);
							} else

								statusTemp = getString(R.string.livre);

						}

						break;
					case 3:
						if (GlobalsValues.getInstance().getQrt().equals("S")) {

							statusTemp = getString(R.string.qrt);
						} else {
							if (GlobalsValues.getInstance().getPendente()
									.equals("S")) {
								statusTemp = getString(R.string.pendente);
							} else

								statusTemp = getString(R.string.ocupado);

						}
						break;

					case 9:

						if (GlobalsValues.getInstance().getQrt().equals("S")) {

							statusTemp = getString(R.string.qrt);
						} else {
							if (GlobalsValues.getInstance().getPendente()
									.equals("S")) {
								statusTemp = getString(R.string.pendente);

								GlobalsValues.getInstance().setPendente("N");

							} else {

								statusTemp = getString(R.string.ocupado);
							}

						}

						break;

					case 18:

						if (GlobalsValues.getInstance().getQrt().equals("S")) {

							statusTemp = getString(R.string.qrt);
						} else {
							if (GlobalsValues.getInstance().getPendente()
									.equals("S")) {
								statusTemp = getString(R.string.pendente);
							} else

								statusTemp = getString(R.string.ocupado);

						}

						break;

					case 19:
						if (GlobalsValues.getInstance().getQrt().equals("S")) {

							statusTemp = getString(R.string.qrt);
						} else {
							if (GlobalsValues.getInstance().getPendente()
									.equals("S")) {
								statusTemp = getString(R.string.pendente);
							} else

								statusTemp = getString(R.string.ocupado);

						}

						break;

					case 21:

						if (GlobalsValues.getInstance().getQrt().equals("S")) {

							statusTemp = getString(R.string.qrt);
						} else {
							if (GlobalsValues.getInstance().getPendente()
									.equals("S")) {
								statusTemp = getString(R.string.pendente);
							} else

								statusTemp = getString(R.string.ocupado);

						}

						break;

					}
				}

			} catch (Exception e) {
			}

			try {

				// The allowed location providers string goes to Utils.ligarGPS together with
				// handlerGps, which it can signal.
				providerLiga = Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

				Utils.ligarGPS(contexto, providerLiga, true, handlerGps);

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Mock location or GPS lock app detected: record running apps and accounts once
				if (Utils.MockON(contexto) || HighLander.isMock
						|| isAppInstalled("com.silentlexx.gpslock")) {

					// Process names go into Principal.apps, an account name that looks like an
					// email goes into Principal.email, Principal.envia is set, and the status code
					// is forced to 3.
					if (gravei) {

						statusTemp = "Uso Irregular";

						ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
						List<ActivityManager.RunningAppProcessInfo> procInfos = am
								.getRunningAppProcesses();

						// Names are joined with a trailing comma, e.g. processes a and b give
						// "a,b,".
						for (int i = 0; i < procInfos.size(); i++) {

							if (i == 0) {
								Principal.apps = procInfos.get(i).processName
										.toString() + ",";

							} else {
								Principal.apps = Principal.apps
										+ procInfos.get(i).processName.toString()
										+ ",";
							}

						}

						final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
						Account[] accounts = AccountManager.get(contexto)
								.getAccounts();

						// When several account names match, the last one wins.
						for (Account account : accounts) {
							if (emailPattern.matcher(account.name).matches()) {

								Principal.email = account.name;
							}
						}

						Principal.envia = true;

						gravei = false;
						// On the next pass code 3 maps to the qrt, pendente or ocupado text, so
						// "Uso Irregular" shows for about one tick.
						GlobalsValues.getInstance().setStatus_rec("3");
					}

				} else {

					gravei = true;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			handler.sendEmptyMessage(0);

			// Seconds roll into minutes and minutes into hours; the segundo == 60 checks keep both
			// branches from running, e.g. 00:58:59 becomes 00:59:00 and 00:59:59 becomes 01:00:00.
			if (tripulei) {
				segundo++;
				if (segundo == 60) {
					if (segundo == 60 && minuto < 59) {
						minuto++;
						totalMinutos++;
						segundo = 0;
					}
					if (segundo == 60 && minuto == 59) {
						hora++;
						minuto = 0;
						totalMinutos++;
						segundo = 0;
					}
				}

				cronometro = formato.format(hora) + ":"
						+ formato.format(minuto) + ":"
						+ formato.format(segundo);

				// Distance grows only when Principal's position differs from loc1; each step is
				// cut to whole meters before adding, e.g. 12.8 m adds 12.
				if (!inicioLOC) {
					if (loc1.getLatitude() != Principal.latitudeCerca
							|| loc1.getLongitude() != Principal.longitudeCerca) {
						loc2 = new Location("");
						loc2.setLatitude(Principal.latitudeCerca);
						loc2.setLongitude(Principal.longitudeCerca);
						float distanceInMeters = loc1.distanceTo(loc2);

						totalDistanceInMeters += (int) distanceInMeters;
						loc1 = loc2;
					}
				}
			}

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	// Each call creates its own MediaPlayer, and the completion listener releases it once the
	// sound ends.
	public void msg() {
		MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.message);
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mPlayer.start();

	}

	// Used by the Pusher listeners in onCreate to decode event payloads; it is set at
	// construction, before onCreate runs.
	private Gson gson = new Gson();

	// Saves the question in the local database, copies its fields into Pergunta's statics and then
	// sets temPergunta; a non-numeric seqId throws before the flag is set.
	public void pusherPergunta() {

		Principal.bd.gravaMensagem(perguntaPusher.getMensagem(),
				perguntaPusher.getData());

		Pergunta.data = perguntaPusher.getData();
		Pergunta.textoPergunta = perguntaPusher.getMensagem();
		Pergunta.resp1 = perguntaPusher.getResp1();
		Pergunta.resp2 = perguntaPusher.getResp2();
		Pergunta.seqid = Integer.parseInt(perguntaPusher.getSeqId());

		GlobalsValues.getInstance().setTemPergunta("1");

	}

	// The flag is raised before the database write, so a failed write still lets handler play the
	// sound and start MensagemService.
	public void pusherMSG() {

		ItemMensagem.MSGTexto = msgPusher.getMensagem();
		ItemMensagem.MSGTitulo = msgPusher.getData();
		GlobalsValues.getInstance().setm_msgAtual("1");

		try {

			ItemMensagem.origemConsulta = false;

			Principal.bd.gravaMensagem(ItemMensagem.MSGTexto,
					ItemMensagem.MSGTitulo);

		} catch (Exception e) {
		}

	}

	// A pushed ride is taken only while the current ride id is "*"; double spaces are stripped
	// from origin, destination and origin coordinates, and the ride number becomes the id, so
	// later pushes are ignored until it is reset.
	public void pusherCorrida() {

		if (GlobalsValues.getInstance().getId_Corrida().equals("*")) {

			CorridaAtual.getInstance().GravarNovaCorrida(
					corridaPresa.getNumero(), corridaPresa.getfPagamento(),
					corridaPresa.getCliente(), corridaPresa.getUsuario(),
					corridaPresa.getOrigem().replaceAll("  ", ""),
					corridaPresa.getDestino().replaceAll("  ", ""),
					corridaPresa.getReferencia(), corridaPresa.getObs(),
					corridaPresa.getLatlngOrigem().replaceAll("  ", ""),
					corridaPresa.getLatlngDestino(),
					corridaPresa.getDataSolicitacao(),
					corridaPresa.getHoraPendencia(),
					corridaPresa.getProgramada(), corridaPresa.getPa(),
					corridaPresa.getArea());

			GlobalsValues.getInstance().setId_Corrida(corridaPresa.getNumero());
			GlobalsValues.getInstance().setCorrida("S");
		}

	}

}
