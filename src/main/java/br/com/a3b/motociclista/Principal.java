/*
 * Runs the rider's main map screen and the loop that drives offers of rides. onCreate sets up the
 * device, the local Banco, the HighLander service, the buttons and two location listeners; each
 * location fix updates the shared static coordinates and redraws the rider's own pin. A background
 * thread posts a message to handler once per second and sends the position about once a minute.
 * When GlobalsValues reports a new ride ("S"), handler shows an offer dialog with a looping alarm.
 * Accepting starts a dispute: after tempo ticks, respostaPendencia asks which mdt won and either
 * calls Ganhei or stores a result message. Many fields are public static so other classes can read
 * and change the same state.
 */
package br.com.a3b.motociclista;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.a3b.motociclista.controller.AppInstaladoService;
import br.com.a3b.motociclista.controller.Banco;
import br.com.a3b.motociclista.controller.ComunicadorService;
import br.com.a3b.motociclista.controller.EventoService;
import br.com.a3b.motociclista.controller.HighLander;
import br.com.a3b.motociclista.controller.MyItemizedOverlay;
import br.com.a3b.motociclista.controller.PendenciaTempoService;
import br.com.a3b.motociclista.controller.activities.consultas.itens.ItemMensagem;
import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.controller.menu.Ajustes;
import br.com.a3b.motociclista.controller.menu.ConsultasHistorico;
import br.com.a3b.motociclista.controller.menu.EnviarMSG;
import br.com.a3b.motociclista.model.AppsInstaladoRQ;
import br.com.a3b.motociclista.model.Comunicador;
import br.com.a3b.motociclista.model.ComunicadorRQ;
import br.com.a3b.motociclista.model.ConsultaMdtGanhadorRS;
import br.com.a3b.motociclista.model.CorridaAtual;
import br.com.a3b.motociclista.model.Elements;
import br.com.a3b.motociclista.model.EventoPedido;
import br.com.a3b.motociclista.model.EventoPedidoRQ;
import br.com.a3b.motociclista.model.GlobalsValues;
import br.com.a3b.motociclista.model.Gps;
import br.com.a3b.motociclista.model.MdtAppsInstalados;
import br.com.a3b.motociclista.model.PegaPendenciaComTempoRQ;
import br.com.a3b.motociclista.model.VTR;
import br.com.a3b.motociclista.utils.Utils;
import br.com.a3b.motociclista.utils.VtrREST;
import br.com.a3b.motociclista.utils.WSConsultas;
import br.com.a3b.motociclista.utils.WebServiceURLHelper;

import com.bugsnag.android.BeforeNotify;
import com.bugsnag.android.Bugsnag;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

@SuppressLint("HandlerLeak")
public class Principal extends MapActivity {

	/**
	 * Accuracy of the last GPS fix, in meters. It stays 0 until a GPS fix reports an accuracy, and
	 * while it is 0 the network listener also moves the position.
	 */
	public static double GPS = 0;
	/**
	 * Lets the first network fix through even after a GPS fix has set an accuracy; the network
	 * listener clears it on first use.
	 */
	public static boolean iniciei = true;
	/**
	 * Degrees times 100000, the form sent in position and event messages; for example -23.55012
	 * becomes -2355012.0.
	 */
	public static double latitude = 0;
	public static double longitude = 0;
	/**
	 * Speed in km/h, from the fix's m/s times 3.6; for example 10 m/s gives 36.
	 */
	public static double velocidade = 0;
	/**
	 * Event code read by Evento(); each caller sets it right before calling.
	 */
	String evento;
	/**
	 * Plain degrees, used for map points, the dispute request, the acceptance and the distance
	 * query.
	 */
	public static double latitudeCerca = 0;
	public static double longitudeCerca = 0;
	public static double precisao = 500;
	public static int qtdSat = 0;
	public static String sinal = "1";
	/**
	 * When true, every button handler that checks it sends the installed-apps report and shows the
	 * blocking dialog instead of its own action; this class only clears it.
	 */
	public static boolean envia = false;
	public static String versao;
	public static String IMEI;
	public static String email = "email não cadastrado";
	public static String ip = System.getProperty("motociclista.ip", "203.0.113.5");
	/**
	 * The current instance, stored by the constructor so the static fechaTudo can finish it.
	 */
	public static Activity fecha;
	/**
	 * Read from the "mdt" preference, with 0 when none is stored.
	 */
	public static int mdt;
	public static boolean PendCorrida = false;
	/**
	 * mdt as text, left-padded with zeros to at least three digits; it is sent when asking for a
	 * ride and compared with the winner's mdt.
	 */
	public static String mdtdepois;
	public static TextView qtdPendencia;
	public static boolean parei = false;
	public static String osPendente = "0";
	/**
	 * Shared alarm player; SomCorrida replaces it and the static ParaSomCorrida stops it.
	 */
	public static MediaPlayer mp = new MediaPlayer();
	/**
	 * True while a dispute is waiting for its result; the ticker thread counts progresso only
	 * while it is set.
	 */
	public static boolean emDisputa = false;
	public static Button pendencias;
	public static String apps;
	public static String areaCerca;
	public static String empresaNome;
	final Context contexto = this;
	/**
	 * True while the menu panel is open. limparPontosMapa and toqueMapa do nothing while it is
	 * set, so the map keeps whatever it is showing.
	 */
	boolean saio = false;
	/**
	 * True when mostraSair has slid the panel in; tiraSair only plays the fade-out when it is set.
	 */
	boolean taai = false;
	/**
	 * True while all online VTRs are shown; centralizarMapaOndeEstou then keeps the current zoom
	 * instead of applying zoom.
	 */
	boolean visao = false;
	/**
	 * Makes the ticker send the position on its first pass, before contador reaches 60.
	 */
	boolean comecou = true;
	/**
	 * 18 in the normal view and 12 in the all-VTR view.
	 */
	int zoom = 18;
	public static TextView txtStatus, posarea, area, gprs;
	private View Sair;
	public static Button programa;
	private boolean segue = true;
	public static Banco bd;
	private int contador = 1;
	/**
	 * Ticks counted during a dispute; handler asks for the result once it reaches tempo.
	 */
	private Integer progresso = 0;
	/**
	 * Ticks to wait for a dispute result; at one tick per second, 10 is about ten seconds.
	 */
	private Integer tempo = 10;
	private JsonParser parser = new JsonParser();
	boolean disputa = false;
	public Button anotarPa, btnSair, menu, envMsg, historico, geral, ajuste;
	public Intent iOS, iAceitaRejeita;
	public static Button status;
	public static Animation animFadein;
	public static LinearLayout aguardeDisputa;
	private Gson gson = new Gson();
	/**
	 * Winner reply parsed by respostaPendencia.
	 */
	private ConsultaMdtGanhadorRS consultaMdtGanhadorRS;
	/**
	 * The distance "value" of the first element in the distance reply, sent with the ride request
	 * together with distanciaTempo.
	 */
	private String distanciakm;
	private String distanciaTempo;
	/**
	 * Text shown in the offer dialog. It keeps its previous value when the reply is not "200" or
	 * cannot be read.
	 */
	private String tempoTXT;
	Drawable drawable;
	MapView mapView;
	/**
	 * The last overlay built; limparPontosMapa asks it to clear its balloons before the overlays
	 * are removed.
	 */
	MyItemizedOverlay itemizedOverlay;
	/**
	 * The map's own overlay list, fetched by limparPontosMapa; incluirPonto adds to it, so it
	 * depends on limparPontosMapa having run first.
	 */
	List<Overlay> listsOverlay;
	Thread checkUpdate;

	/**
	 * Stores this instance in fecha so the static fechaTudo can finish it.
	 */
	public Principal() {
		fecha = Principal.this;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_CALL:
			break;
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_BACK:
			// The Back key restores the normal view only while the menu panel is shown;
			// otherwise it is swallowed, so Back never leaves this screen.
			if (saio) {
				// Returns to the normal view: closes the panel, ends the all-VTR view and centers
				// at zoom 18 on the rider.
				tiraSair();
				visao = false;
				zoom = 18;
				MapController mc = mapView.getController();
				// GeoPoint takes whole microdegrees; for example -23.55012 * 1E6 gives -23550120.
				GeoPoint point = new GeoPoint((int) (latitudeCerca * 1E6),
						(int) (longitudeCerca * 1E6));
				mc.animateTo(point);
				mc.setZoom(zoom);
			} else {
				break;
			}
		case KeyEvent.KEYCODE_POWER:
			break;
		case KeyEvent.KEYCODE_MENU:
			// A failure of the click sound is ignored so it never blocks opening the panel.
			try {
				click();
			} catch (Exception e) {
			}
			mostraSair();
			break;
		default:
			super.onKeyDown(keyCode, event);

		}

		return true;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.inicio);

		// Bugsnag is started before the beforeNotify hook below is registered.
		Bugsnag.init(this);

		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
				R.drawable.blink);

		// The installed version name, or "0" if the package cannot be found.
		try {
			versao = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			versao = "0";
			e1.printStackTrace();
		}

		// Opens the local database. A failure is only logged, and the later calls on bd assume it
		// worked.
		try {
			bd = new Banco(this);
			bd.getReadableDatabase();
			Log.d("principal", "Criou Banco com Sucesso");

		} catch (Exception e) {
			Log.e("principal banco", e.getMessage());
		}

		// Disables the keyguard and keeps the screen on so the map stays visible.
		KeyguardManager mKeyGuardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock mLock = mKeyGuardManager
				.newKeyguardLock("keyguard");
		mLock.disableKeyguard();
		Utils.setKeepScreenOn(Principal.this, true);

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// Device ID from the TelephonyManager; this needs the phone-state permission.
		IMEI = tm.getDeviceId();

		mapView = (MapView) findViewById(R.id.mapView);
		status = (Button) findViewById(R.id.imgStatus);
		btnSair = (Button) findViewById(R.id.buttonSair);
		pendencias = (Button) findViewById(R.id.imgPendencia);
		geral = (Button) findViewById(R.id.buttonTodos);
		menu = (Button) findViewById(R.id.buttonMenu);
		envMsg = (Button) findViewById(R.id.buttonEnviarMsg);
		anotarPa = (Button) findViewById(R.id.buttonAnotarPa);
		historico = (Button) findViewById(R.id.buttonHistorico);
		programa = (Button) findViewById(R.id.imgProgramada);
		ajuste = (Button) findViewById(R.id.buttonAjustes);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		posarea = (TextView) findViewById(R.id.principal_area);
		area = (TextView) findViewById(R.id.tvArea);
		gprs = (TextView) findViewById(R.id.tvGPRS);
		qtdPendencia = (TextView) findViewById(R.id.qtdPend);
		Sair = findViewById(R.id.sair);
		aguardeDisputa = (LinearLayout) findViewById(R.id.disputa_pendencia);

		mapView.setBuiltInZoomControls(false);

		mapView.setSatellite(false);
		mapView.setStreetView(false);
		mapView.setTraffic(false);
		// Resets the shared flags: no current message, no pending ride, sequence "1".
		GlobalsValues.getInstance().setm_msgAtual("0");
		GlobalsValues.getInstance().setTemPendencia("0");

		GlobalsValues.getInstance().setSeq("1");

		mdt = Utils.getPreference(contexto, "mdt", 0);

		// Pads by digit count: 7 becomes "007", 42 becomes "042", 123 and longer values stay as
		// they are. The default 0 gives "000".
		if (String.valueOf(mdt).length() == 1) {

			mdtdepois = "00" + mdt;

		} else if (String.valueOf(mdt).length() == 2) {

			mdtdepois = "0" + mdt;

		} else if (String.valueOf(mdt).length() >= 3) {

			mdtdepois = String.valueOf(mdt);

		}

		// Adds the rider's mdt to every error report; returning true lets the report be sent.
		Bugsnag.beforeNotify(
				new BeforeNotify() {
					@Override
					public boolean run(com.bugsnag.android.Error error) {
						error.addToTab("Coop-Mdt", "Mdt", mdt);
						return true;
					}
				});

		// Starts HighLander only when its class name is not among the running services, so it is
		// never started twice.
		if (!isMyServiceRunning(HighLander.class)) {

			Toast.makeText(getBaseContext(), "Iniciando Serviço",
					Toast.LENGTH_SHORT).show();
			startService(new Intent(this, HighLander.class));

		}

		// An unfinished ride sends the rider straight to OsOrigem and sets the ride id to "teste";
		// otherwise the id is "*". onResume repeats this check.
		Integer QtdDeCorridasNaoFinalizadas = bd.recuperarCorridaNaoFinalizada();

		if (QtdDeCorridasNaoFinalizadas > 0) {

			Intent iCorridaOrigem = new Intent(this, OsOrigem.class);
			startActivity(iCorridaOrigem);
			GlobalsValues.getInstance().setId_Corrida("teste");

		} else {

			GlobalsValues.getInstance().setId_Corrida("*");

		}

		// Menu: when envia is set, sends the apps report and shows the blocking dialog; otherwise
		// it opens the panel.
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					click();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (segue) {
					if (envia) {

						mandarAPP();

						envia = false;

						naTela();

					} else {

						mostraSair();
					}
				}
			}
		});

		historico.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					click();
				} catch (Exception e) {
				}

				// Hides the panel before opening the history, so returning shows the map.
				Animation anim = AnimationUtils.loadAnimation(contexto,
						android.R.anim.fade_out);

				Sair.startAnimation(anim);
				Sair.setVisibility(View.GONE);

				menu.setVisibility(View.VISIBLE);
				// The panel is hidden, so the own pin is drawn again.
				saio = false;

				Intent iHistorico = new Intent(getApplicationContext(),
						ConsultasHistorico.class);

				if (segue) {
					if (envia) {

						mandarAPP();

						envia = false;

						naTela();

					} else {

						startActivity(iHistorico);
					}
				}
			}
		});

		ajuste.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					click();
				} catch (Exception e) {
				}
				
				Animation anim = AnimationUtils.loadAnimation(contexto,
						android.R.anim.fade_out);

				Sair.startAnimation(anim);
				Sair.setVisibility(View.GONE);

				menu.setVisibility(View.VISIBLE);
				// The panel is hidden, so the own pin is drawn again.
				saio = false;
				
				Intent iAjuste = new Intent(getApplicationContext(),
						Ajustes.class);
				
				if (segue) {
					if (envia) {

						mandarAPP();

						envia = false;

						naTela();

					} else {
						startActivity(iAjuste);
					}
				}
				
			}
		});
		
		
		envMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					click();
				} catch (Exception e) {
				}

				Animation anim = AnimationUtils.loadAnimation(contexto,
						android.R.anim.fade_out);

				Sair.startAnimation(anim);
				Sair.setVisibility(View.GONE);

				menu.setVisibility(View.VISIBLE);
				// The panel is hidden, so the own pin is drawn again.
				saio = false;

				Intent iEnvMsg = new Intent(getApplicationContext(),
						EnviarMSG.class);

				if (segue) {
					if (envia) {

						mandarAPP();

						envia = false;

						naTela();

					} else {
						startActivity(iEnvMsg);
					}
				}
			}
		});
		
		
		// All-VTR view: replaces the rider's pin with a pin for every VTR from VtrREST, fetched on
		// this thread, and shows a failure as a toast.
		geral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					click();
				} catch (Exception e) {
				}
				
				if (segue) {

					if (envia) {

						mandarAPP();

						envia = false;

						naTela();

					} else {

						int duration = Toast.LENGTH_LONG;

						VtrREST vtrRest = new VtrREST();
						limparPontosMapa();
						// Set before the points are added so centralizarMapaOndeEstou keeps the
						// zoom; zoom 12 is then applied explicitly.
						visao = true;
						try {
							List<VTR> listaVTR = vtrRest.buscaListaVTROnline();
							incluirListaPontosMapa(listaVTR);
						} catch (Exception e) {

							e.printStackTrace();
							CharSequence text = e.getMessage();					
							Toast toast = Toast.makeText(
									getApplicationContext(), text, duration);
							toast.show();
						}
						zoom = 12;
						MapController mc = mapView.getController();
						GeoPoint point = new GeoPoint(
								(int) (latitudeCerca * 1E6),
								(int) (longitudeCerca * 1E6));
						mc.animateTo(point);
						mc.setZoom(zoom);
						Animation anim = AnimationUtils.loadAnimation(contexto,
								android.R.anim.fade_out);

						Sair.startAnimation(anim);
						Sair.setVisibility(View.GONE);

						menu.setVisibility(View.VISIBLE);

						Toast toast = Toast
								.makeText(
										contexto,
										"Para voltar ao modo Normal Pressione Voltar",
										Toast.LENGTH_LONG);
						toast.show();
						// The panel has already faded out here, so when Back calls tiraSair it
						// skips a second fade.
						taai = false;
					}
				}
			}
		});

		// Ends the shift: sends event "3" (listed as "Fim de Jornada" in vtrToString), clears
		// notifications, stops HighLander, stops the ticker loop through parei and kills the
		// process.
		btnSair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					click();
				} catch (Exception e) {
				}
				evento = "3";
				Evento();
				GlobalsValues.getInstance().setStatus_rec("3");
				finish();
				NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mManager.cancelAll();
				stopService(new Intent(contexto, HighLander.class));
				parei = true;
				fechaTudo();
			}
		});

		// Toggles between free and busy, judged by the text shown in txtStatus. Free sends event
		// "21" and shows busy; busy clears the ride id and area, sends event "1" and shows free.
		// The pin is then redrawn in the new color.
		status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					click();
				} catch (Exception e) {
				}

				if (segue) {

					if (envia) {

						mandarAPP();

						envia = false;

						naTela();

					} else {

						if (txtStatus.getText().equals(getString(R.string.livre))) {
							try {
								evento = "21";
								Evento();
								GlobalsValues.getInstance().setStatus_rec("21");
								status.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.btn_ocupado));
								txtStatus.setText(R.string.ocupado);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								GlobalsValues.getInstance().setId_Corrida("*");
								evento = "1";
								Evento();
								GlobalsValues.getInstance().setStatus_rec("1");
								GlobalsValues.getInstance().setArea("***");
								status.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.btn_livre));
								txtStatus.setText(R.string.livre);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							
						}
						
						limparPontosMapa();
						toqueMapa();
						
					}
				}
			}
		});

		

		// GPS updates arrive at most every 2000 ms and only after a move of 2 m.
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				2000, 2, new LocationListener() {

					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}

					@Override
					public void onLocationChanged(Location location) {

						// Location reports 0.0 when it has no accuracy, and such a fix is ignored
						// here.
						GPS = location.getAccuracy();

						if (GPS != 0) {
							// For example a latitude of -23.55012 gives -2355012.0.
							latitude = location.getLatitude() * 100000;
							longitude = location.getLongitude() * 100000;

							latitudeCerca = location.getLatitude();
							longitudeCerca = location.getLongitude();
							velocidade = (float) (location.getSpeed() * 3.6);
							
							centralizarMapaOndeEstou();
							limparPontosMapa();
							toqueMapa();
							
							// isFromMockProvider exists from API 18; on older devices
							// HighLander.isMock keeps its value.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
								HighLander.isMock = location.isFromMockProvider();
							}
							

							// Records the start point once: clearing inicioLOC stops later fixes
							// from replacing it.
							if (HighLander.tripulei && HighLander.inicioLOC) {
								HighLander.loc1 = new Location("");
								HighLander.loc1.setLatitude(Principal.latitudeCerca);
								HighLander.loc1.setLongitude(Principal.longitudeCerca);

								HighLander.inicioLOC = false;
							}
						}
					}
				});

		LocationManager locationManagerNetwork = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Network fixes use the same 2000 ms and 2 m limits but move the position only while GPS
		// has no accuracy or on the first fix.
		locationManagerNetwork.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 2000, 2,
				new LocationListener() {

					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}

					@Override
					public void onLocationChanged(Location location) {

						// For example, once a GPS fix has set an accuracy of 12, network fixes
						// after the first are ignored.
						if (GPS == 0 || iniciei) {
							latitude = location.getLatitude() * 100000;
							longitude = location.getLongitude() * 100000;
							latitudeCerca = location.getLatitude();
							longitudeCerca = location.getLongitude();
							velocidade = (float) (location.getSpeed() * 3.6);

							iniciei = false;

							centralizarMapaOndeEstou();
							limparPontosMapa();
							toqueMapa();
							
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
								HighLander.isMock = location.isFromMockProvider();
							}
							
							if (HighLander.tripulei && HighLander.inicioLOC) {
								HighLander.loc1 = new Location("");
								HighLander.loc1.setLatitude(Principal.latitudeCerca);
								HighLander.loc1.setLongitude(Principal.longitudeCerca);

								HighLander.inicioLOC = false;
							}

						}

					}
				});
	 
		// Ticks once per second: refreshes the screen, sends the position
		// every 60 ticks and counts the time of a running dispute.
		checkUpdate = new Thread() {
			@Override
			public void run() {
				// Loops until parei is set by the exit button.
				while (!parei) {
					// Message 0 is handled on the UI thread, where the views can be touched.
					handler.sendEmptyMessage(0);
					// contador starts at 1 and is reset to 1, so a periodic send happens on every
					// 59th tick, about once a minute. A separate send happens on the first tick.
					contador++;
					if (comecou == true) {
						comecou = false;
						enviarPosicao();
					}
					if (contador == 60) {
						enviarPosicao();
						contador = 1;
					}

					// Counts dispute seconds here; the result is checked in handler.
					if (emDisputa) {
						progresso++;
					}
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		checkUpdate.start();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Animates to the rider's own position and applies zoom only outside the all-VTR view.
	 */
	private void centralizarMapaOndeEstou() {
		MapController mc = mapView.getController();
		GeoPoint point = new GeoPoint((int) (latitudeCerca * 1E6),
				(int) (longitudeCerca * 1E6));

		mc.animateTo(point);
		if (visao != true) {
			mc.setZoom(zoom);
		}
	}

	/**
	 * Adds the rider's pin, green or busy by the txtStatus text and titled with mdt. It is skipped
	 * while the panel is open.
	 */
	private void toqueMapa() {
		if (!saio) {
			List<Overlay> mapOverlays = mapView.getOverlays();
			if (txtStatus.getText().equals(getString(R.string.livre))) {
				drawable = this.getResources()
						.getDrawable(R.drawable.pinlivre);
			} else {
				drawable = this.getResources().getDrawable(
						R.drawable.pinocupado);
			}

			GeoPoint point = new GeoPoint((int) (latitudeCerca * 1E6),
					(int) (longitudeCerca * 1E6));
			OverlayItem overlayItem = new OverlayItem(point,
					String.valueOf(mdt),
					getResources().getString(R.string.app_name));

			itemizedOverlay = new MyItemizedOverlay(drawable, mapView);
			itemizedOverlay.addOverlay(overlayItem);

			mapOverlays.add(itemizedOverlay);
		}

	}

	/**
	 * Clears balloons and every overlay, then keeps the map's overlay list in listsOverlay for
	 * incluirPonto. It is skipped while the panel is open.
	 */
	private void limparPontosMapa() {
		if (!saio) {
			if (itemizedOverlay != null) {
				itemizedOverlay.limparBalloons(listsOverlay);
			}

			listsOverlay = mapView.getOverlays();
			listsOverlay.clear();
		}
	}

	/**
	 * Slides the panel in and hides the menu button; both flags are set so Back and tiraSair know
	 * the panel is up.
	 */
	private void mostraSair() {

		Animation anim = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		menu.setVisibility(View.GONE);
		Sair.setVisibility(View.VISIBLE);
		Sair.startAnimation(anim);
		saio = true;
		taai = true;

	}

	/**
	 * Fades the panel out only if mostraSair showed it, and always clears saio so the rider's pin
	 * is drawn again.
	 */
	private void tiraSair() {
		if (taai) {
			Animation anim = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out);
			Sair.startAnimation(anim);
			Sair.setVisibility(View.GONE);
			menu.setVisibility(View.VISIBLE);
			taai = false;

		}
		saio = false;
	}

	/**
	 * Waits one second on the calling thread, finishes the screen and kills the whole process,
	 * services included.
	 */
	public static void fechaTudo() {
		SystemClock.sleep(1000);
		fecha.finish();
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * Adds a pin per VTR, then recenters on the rider.
	 */
	private void incluirListaPontosMapa(List<VTR> listVTR) {

		for (int i = 0; i < listVTR.size(); i++) {
			incluirPonto(listVTR.get(i));
		}

		centralizarMapaOndeEstou();
	}

	/**
	 * Each VTR gets its own overlay with title "VTR: " plus its numeral and the vtrToString
	 * details.
	 */
	private void incluirPonto(VTR vtr) {

		double lat = vtr.getPosicao().getLat();
		double lon = vtr.getPosicao().getLng();

		GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		OverlayItem overlayItem = new OverlayItem(point, "VTR: "
				+ vtr.getNumeral(), vtrToString(vtr));

		itemizedOverlay = new MyItemizedOverlay(gerarDrawableStatus(vtr),
				mapView);
		itemizedOverlay.addOverlay(overlayItem);

		listsOverlay.add(itemizedOverlay);

	}

	/**
	 * The order of the checks matters: offline ("N") wins, then status 1 with a PA other than
	 * "***", then status 1 alone, and every other status shows as busy. For example, an online VTR
	 * with status 1 and PA "***" gets pinlivre.
	 */
	private Drawable gerarDrawableStatus(VTR vtr) {

		if (vtr.getOnline().equals("N")) {
			return getResources().getDrawable(R.drawable.pindesativado);
		} else if (!vtr.getPa().equals("***") && vtr.getStatus() == 1) {
			return getResources().getDrawable(R.drawable.pinpa);
		} else if (vtr.getStatus() == 1) {
			return getResources().getDrawable(R.drawable.pinlivre);
		} else {
			return getResources().getDrawable(R.drawable.pinocupado);
		}

	}

	/**
	 * Maps status codes to labels; an unlisted code gives an empty label. For example, status 21
	 * gives "\nStatus: Ocupado\nArea: " plus the area name plus "\nPA: " plus the PA.
	 */
	public String vtrToString(VTR vtr) {
		String respostaStatusMdt = "";

		switch (vtr.getStatus()) {

		case 1:
			respostaStatusMdt = "Livre";
			break;
		case 16:
			respostaStatusMdt = "No Local";
			break;
		case 2:
			respostaStatusMdt = "Informe";
			break;
		case 3:
			respostaStatusMdt = "Fim de Jornada";
			break;
		case 11:
			respostaStatusMdt = "Panico";
			break;
		case 21:
			respostaStatusMdt = "Ocupado";
			break;
		case 8:
			respostaStatusMdt = "Tripulado";
			break;
		case 9:
			respostaStatusMdt = "Fim de Corrida";
			break;
		case 0:
			respostaStatusMdt = "Previsão";
			break;
		case 22:
			respostaStatusMdt = "Maçaneta";
			break;
		case 23:
			respostaStatusMdt = "Voucher";
			break;
		case 18:
			respostaStatusMdt = "Aceitou";
			break;
		case 19:
			respostaStatusMdt = "Rejeitou";
			break;
		}

		String resposta = "\nStatus: " + respostaStatusMdt + "\nArea: "
				+ vtr.getArea().getNome() + "\nPA: " + vtr.getPa();

		return resposta;
	}

	/**
	 * Wraps mdt, the apps text and email into a request.
	 */
	private AppsInstaladoRQ montarAPP() {

		AppsInstaladoRQ appInstaladoRQ = new AppsInstaladoRQ();
		MdtAppsInstalados appInstalado = new MdtAppsInstalados();

		appInstalado.setMdt(mdt);
		appInstalado.setAppsInstalados(apps);
		appInstalado.setEmail(email);

		appInstaladoRQ.setMdtAppsInstalados(appInstalado);

		return appInstaladoRQ;
	}

	/**
	 * Builds and sends the apps report through AppInstaladoService.
	 */
	private void mandarAPP() {

		AppsInstaladoRQ appInstaladoRQ = montarAPP();

		AppInstaladoService appInstaladoService = new AppInstaladoService(this,
				appInstaladoRQ);
		appInstaladoService.executeService();

	}

	/**
	 * Compares the full class name with each running service.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows a dialog that cannot be dismissed. OK tries to open the developer settings, ignoring
	 * failure, stops HighLander and kills the process.
	 */
	private void naTela() {

		AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
		builder.setTitle(R.string.atencao);
		builder.setMessage(R.string.msgpego)
				.setCancelable(false)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									click();
								} catch (Exception e) {
								}
								try{
								startActivity(new Intent().setClassName(
										"com.android.settings",
										"com.android.settings.DevelopmentSettings"));
								}
								catch (Exception e){}
								stopService(new Intent(contexto, HighLander.class));
								fechaTudo();

							}
						});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	@Override
	public void onResume() {
		super.onResume();

		NotificationManager Notifica = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notifica.cancel(1);
		
		Integer QtdDeCorridasNaoFinalizadas = bd.recuperarCorridaNaoFinalizada();

		if (QtdDeCorridasNaoFinalizadas > 0) {

			Intent iCorridaOrigem = new Intent(this, OsOrigem.class);
			iCorridaOrigem.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(iCorridaOrigem);
			GlobalsValues.getInstance().setId_Corrida("teste");

		} else {

			GlobalsValues.getInstance().setId_Corrida("*");

		}
		
		activityVisible = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		NotificationManager Notifica = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Notifica.cancelAll();
		
		
	}

	/**
	 * Sends the scaled position as event "38"; the ticker thread calls it off the UI thread.
	 */
	public void enviarPosicao() {
		ComunicadorRQ comunicadorRQ = montarEviaPosicao();

		ComunicadorService comunicadorService = new ComunicadorService(this,
				comunicadorRQ);
		comunicadorService.evento = "38";
		comunicadorService.executeService();
	}
	
	/**
	 * Sends the code in evento with the current scaled position; callers must set evento first.
	 */
	public void Evento() {
		ComunicadorRQ comunicadorRQ = montarEvento();
		ComunicadorService comunicadorService = new ComunicadorService(this, comunicadorRQ);
		comunicadorService.evento = evento;
		comunicadorService.executeService();
	}

	/**
	 * Uses the scaled latitude and longitude, not the plain degrees.
	 */
	private ComunicadorRQ montarEviaPosicao() {
		ComunicadorRQ comunicadorRQ = new ComunicadorRQ();
		Gps gps = new Gps();
		gps.setLat(String.valueOf(latitude));
		gps.setLng(String.valueOf(longitude));
		gps.setVelocidade(String.valueOf(velocidade));
		Comunicador comunicador = new Comunicador();
		comunicador.setGps(gps);
		comunicador.setMdt(mdt);
		comunicador.setEvento("38");
		comunicador.setSubEvento("0");
		comunicadorRQ.setComunicador(comunicador);
		return comunicadorRQ;

	}
	
	private ComunicadorRQ montarEvento() {
		ComunicadorRQ comunicadorRQ = new ComunicadorRQ();
		Gps gps = new Gps();
		gps.setLat(String.valueOf(latitude));
		gps.setLng(String.valueOf(longitude));
		gps.setVelocidade(String.valueOf(velocidade));
		Comunicador comunicador = new Comunicador();
		comunicador.setGps(gps);
		comunicador.setMdt(mdt);
		comunicador.setEvento(evento);
		comunicador.setSubEvento("0");
		comunicadorRQ.setComunicador(comunicador);
		return comunicadorRQ;

	}
	
	
		/**
		 * Plays the offer alarm on a loop until ParaSomCorrida.
		 */
		public void SomCorrida(){
			
			// An alarm still ringing for an earlier offer stops: only one plays.
			mp.release();
			mp = MediaPlayer.create(this, R.raw.piercer);
			mp.setLooping(true);
			try {
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.start();
			
		}
		
		/**
		 * Static so it can stop the shared player from any dialog button.
		 */
		public static void ParaSomCorrida() {
			mp.reset();
			mp.stop();
			
		}
		
		/**
		 * Marks the ride accepted, sets status "18" ("Aceitou" in vtrToString), sends the
		 * acceptance and saves the ride. A failure in these steps is only printed and OsOrigem
		 * still opens, in a new task.
		 */
		public void Ganhei(){
			
			GlobalsValues.getInstance().setAceito("S");
			GlobalsValues.getInstance().setStatus_rec("18");
			
			
			try {
				
				mandarAceito();
				
				GlobalsValues.getInstance().setCorrida("N");
				
				CorridaAtual.getInstance().gravarCorridaBanco();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
					
			iOS = new Intent(contexto, OsOrigem.class);
			iOS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(iOS);
			
		}
		
		
		
		private void mandarAceito() {

			EventoPedidoRQ eventoPedidoRQ = montarAceito();

			EventoService eventoService = new EventoService(this, eventoPedidoRQ);
			eventoService.evento = "18";
			eventoService.executeService();

		}
		
		/**
		 * Unlike the position messages, the acceptance carries plain degrees.
		 */
		private EventoPedidoRQ montarAceito() {

			EventoPedidoRQ eventoPedidoRQ = new EventoPedidoRQ();
			EventoPedido pedido = new EventoPedido();

			pedido.setEvento("18");
			pedido.setLat(String.valueOf(latitudeCerca));
			pedido.setLng(String.valueOf(longitudeCerca));
			pedido.setVelocidade(String.valueOf(velocidade));
			pedido.setMdt(mdt);
			pedido.setOs(CorridaAtual.getInstance().getNumeroOS().toString());
			pedido.setSubEvento("0");

			eventoPedidoRQ.setPedido(pedido);

			return eventoPedidoRQ;
		}
		
		/**
		 * Shows the waiting layout and sends the ride request; the caller then sets emDisputa so
		 * the ticker starts counting.
		 */
		private void PegarPendencia(){
	 		
	 		disputa = true;
	 		
			aguardeDisputa.setVisibility(View.VISIBLE); 		
			
			PegaPendenciaComTempoRQ pegaPendenciaComTempoRQ = montarPegaPT();

			PendenciaTempoService pendenciaTempoService = new PendenciaTempoService(this,
					pegaPendenciaComTempoRQ);
			pendenciaTempoService.executeService();
			
	 	}
		
		/**
		 * Sends the padded mdt and the distance and time that ConsultarDistancia stored.
		 */
		private PegaPendenciaComTempoRQ montarPegaPT() {

			PegaPendenciaComTempoRQ pegaPendenciaComTempoRQ = new PegaPendenciaComTempoRQ();

			pegaPendenciaComTempoRQ.setLatitude(String.valueOf(latitudeCerca));
			pegaPendenciaComTempoRQ.setLongitude(String.valueOf(longitudeCerca));
			pegaPendenciaComTempoRQ.setMdt(mdtdepois);
			pegaPendenciaComTempoRQ.setPedido(CorridaAtual.getInstance().getNumeroOS());
			pegaPendenciaComTempoRQ.setTempo(distanciaTempo);
			pegaPendenciaComTempoRQ.setDistancia(distanciakm);

			return pegaPendenciaComTempoRQ;
		}
		
		/**
		 * Origin is the rider's position as "lat,lng" with any comma turned into a dot. The ride's
		 * latLngOrigem "a;b" is turned into degrees by putting a point after the third character,
		 * so "-2355012;-4663331" gives "-23.55012,-46.63331". If that fails, the destination is
		 * the origin. Results go into the fields; the returned Elements is always new and empty.
		 */
		public Elements ConsultarDistancia() {
			
			String origem = String
					.valueOf(latitudeCerca).replace(",", ".")
					+ "," + String.valueOf(longitudeCerca).replace(",", ".");
			
			String[] posicao = CorridaAtual.getInstance().latLngOrigem.split(";");
			
			String late = posicao[0].substring(0, posicao[0].length());
			String longe = posicao[1].substring(0, posicao[1].length());
			
			String destino;
			String destinol;
			
				try{
					
					destino = late.substring(0, 3) + "." + late.substring(3, posicao[0].length());
					destinol = longe.substring(0, 3) + "." + longe.substring(3, posicao[1].length());
					
					destino = (destino + "," + destinol);
					
				}
				catch (Exception e){
		        		destino = origem;
		      		}

			Elements element = new Elements();

			WSConsultas wsCliente = new WSConsultas();

			String url = WebServiceURLHelper.getURL(this,
					WebServiceURLHelper.Methods.DISTANCE_API_URL, origem, destino);

			StringBuilder[] response = wsCliente.get(url);

			// response[0] holds the status and response[1] the body; only "200" is parsed, and a
			// read failure leaves the fields unchanged.
			if (response[0].toString().equals("200")) {

				try {
					
					
					distanciakm = parser.parse(response[1].toString()).
						    	  getAsJsonObject().get("rows").
						    	  getAsJsonArray().get(0).
						    	  getAsJsonObject().get("elements").
						    	  getAsJsonArray().get(0).
						    	  getAsJsonObject().get("distance").
						    	  getAsJsonObject().get("value").
						    	  getAsString();
					
					distanciaTempo = parser.parse(response[1].toString()).
				    	  getAsJsonObject().get("rows").
				    	  getAsJsonArray().get(0).
				    	  getAsJsonObject().get("elements").
				    	  getAsJsonArray().get(0).
				    	  getAsJsonObject().get("duration").
				    	  getAsJsonObject().get("value").
				    	  getAsString();
					
					tempoTXT = "Distância : " +  parser.parse(response[1].toString()).
							    				getAsJsonObject().get("rows").
							    				getAsJsonArray().get(0).
							    				getAsJsonObject().get("elements").
							    				getAsJsonArray().get(0).
							    				getAsJsonObject().get("distance").
							    				getAsJsonObject().get("text").
							    				getAsString() 
							    				+ " e Tempo : " + 
							    				parser.parse(response[1].toString()).
							    				getAsJsonObject().get("rows").
							    				getAsJsonArray().get(0).
							    				getAsJsonObject().get("elements").
							    				getAsJsonArray().get(0).
							    				getAsJsonObject().get("duration").
							    				getAsJsonObject().get("text").
							    				getAsString() ;
					
					
				} catch (Exception e) {
					
				}
			}

			return element;
		}
		
	/**
	 * Hides the waiting layout and asks who won. A status other than "200" shows a toast and ends
	 * the dispute; other failures return silently. The rider's own padded mdt means Ganhei; any
	 * other winner is saved as a message naming that unit and its distance.
	 */
	private void respostaPendencia(){
	      
		 aguardeDisputa.setVisibility(View.GONE);

		 StringBuilder[] response;
		 
		 try {
			 
			 WSConsultas wsCliente = new WSConsultas();
			 	
			 String url = WebServiceURLHelper.getURL(this, WebServiceURLHelper.Methods.CONSULTA_GANHADOR,
						String.valueOf(mdt), "&numeroOS="+CorridaAtual.getInstance().getNumeroOS());
				
			 response = wsCliente.get(url);
				
			 if (!response[0].toString().equals("200")) {

				 Toast.makeText(this, "Erro na Disputa, Tente Novamente\nA Corrida pode ser sua.", Toast.LENGTH_LONG).show();
				 emDisputa = false;
				 return;
		     }
			
		 } catch (Exception e) {
			 return;
		 }
		 
		 try{
			
			 consultaMdtGanhadorRS =  gson.fromJson(response[1].toString(), ConsultaMdtGanhadorRS.class);
		  
		 } catch (Exception e) {
			 return;
		 }
			
		 try{
			
			 // Compares padded strings, so mdt 7 matches a winner "007".
			 if(consultaMdtGanhadorRS.getMdt().equals(mdtdepois)){
				  
				 Ganhei();
				 progresso = 0;
				 emDisputa = false;
			 
			 }else{
				  
				 ItemMensagem.MSGTexto = "\nA Unidade "
						 + consultaMdtGanhadorRS.getMdt() + " Recebeu a "
						 + "Corrida, por estar mais proximo."
						 + "\nA Unidade "
						 + consultaMdtGanhadorRS.getMdt() + " está a "
						 + consultaMdtGanhadorRS.getDistancia() + " do PS";
				  
				 ItemMensagem.MSGTitulo = "Resultado da OS "
						 + CorridaAtual.getInstance().getNumeroOS().toString();
				  
				 // "1" flags a new current message.
				 GlobalsValues.getInstance().setm_msgAtual("1");
				  
				 try {
					 
					 ItemMensagem.origemConsulta = false;
					 bd.gravaMensagem(ItemMensagem.MSGTexto,
						 ItemMensagem.MSGTitulo);	
					 
				 } catch (Exception e) {
				 }

				 emDisputa = false;
				 progresso = 0;
				 
			 }
		
		 } catch (Exception e) {}
					
	}
	
	/**
	 * A new player on each click, released when it finishes, so rapid clicks overlap instead of
	 * cutting each other off.
	 */
	public void click() {
			
		MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.click);
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mPlayer.start();
			
	}
	
	/**
	 * Hides the dispute waiting layout.
	 */
	public void ErroPegaPendencia(){
		
		aguardeDisputa.setVisibility(View.GONE);
		
		
	}
	
	/**
	 * Set in onResume and cleared in onPause; handler uses it to bring this screen forward for an
	 * offer.
	 */
	private static boolean activityVisible;

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible = false;
    }
    	
	
			@SuppressLint("InlinedApi")
			private Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					// The check runs on the UI thread once per tick. A busy UI thread may first
					// read progresso after it has passed tempo, so the result is asked for then.
					if((emDisputa) && (progresso >= tempo)){
						respostaPendencia();
						progresso = 0;
						emDisputa = false;
					}

					try {
						if (txtStatus.getText().equals(getString(R.string.livre))) {

							status.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.btn_livre));
							limparPontosMapa();
							toqueMapa();

						}

						else {

							status.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.btn_ocupado));
							limparPontosMapa();
							toqueMapa();

						}
					} catch (Exception e) {

					}

					// "S" is flipped to "N" at once, so each offer opens only one dialog.
					if (GlobalsValues.getInstance().getCorrida() != null) {

						if (GlobalsValues.getInstance().getCorrida().equals("S")) {

							GlobalsValues.getInstance().setCorrida("N");
							
							Utils.setPreference(contexto,"ostempo", "sim");
							
							// Runs before the dialog is built so tempoTXT holds this offer's text
							// when the reply succeeds.
							ConsultarDistancia();
				
							if(!activityVisible){
								Intent sobeTela = new Intent(getApplicationContext(), Principal.class);
				            	sobeTela.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				            	startActivity(sobeTela);
							}
				            
							try {

								AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
								builder.setTitle(R.string.atencao);
								builder.setMessage("Corrida disponivel há " + tempoTXT)
									.setCancelable(false)
									.setPositiveButton(R.string.sim,new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											
											try {
												click();
											} catch (Exception e) {}
														
											ParaSomCorrida();
											PegarPendencia();
											emDisputa = true;
								}
								}).setNegativeButton(R.string.nao,new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											try {
												click();
											} catch (Exception e) {}
											ParaSomCorrida();
											try {
												evento = "21";
												Evento();
												GlobalsValues.getInstance().setStatus_rec("21");
												status.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_ocupado));
												txtStatus.setText(R.string.ocupado);
											} catch (Exception e) {
												e.printStackTrace();
											}
											dialog.cancel();
								}
							});

							AlertDialog alertDialog = builder.create();
							alertDialog.show();
							
							// The alarm starts only once the dialog is on screen.
							if (alertDialog.isShowing()) {
								
								SomCorrida();

							}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
					
				}

			};

}
