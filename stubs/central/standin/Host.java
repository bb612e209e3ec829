// The host's part in a run, which Robolectric leaves to the caller (not a stand-in for the app's
// code): what the user grants at install, a phone with GPS on, an IMEI and a network, building
// the activity or service that the app asked for, feeding location fixes and idling the main
// looper. Used by Start and by the tests.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

public class Host {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the central stand-in and readies the phone. */
	public static void preparar() throws Exception {
		Central.iniciar();
		shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE",
				"android.permission.GET_ACCOUNTS", "android.permission.WRITE_SETTINGS");
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		ContentResolver cr = app().getContentResolver();
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 128);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
		// The phone plays the app's sounds: a short clip for every source.
		ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** Idles the main looper until the condition holds; false when it never did. */
	public static boolean ate(BooleanSupplier condicao, int segundos) {
		long fim = System.currentTimeMillis() + segundos * 1000L;
		while (System.currentTimeMillis() < fim) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicao.getAsBoolean()) {
				return true;
			}
			SystemClock.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condicao.getAsBoolean();
	}

	/** Builds the activity that the app last asked to start, as the system would. */
	public static <T extends Activity> T abrir(Class<T> tipo, int segundos) {
		Intent pedido = pedido(tipo, () -> shadowOf(app()).getNextStartedActivity(), segundos);
		return Robolectric.buildActivity(tipo, pedido).setup().get();
	}

	/** Creates the service that the app last asked to start. */
	public static <T extends Service> T servico(Class<T> tipo, int segundos) {
		Intent pedido = pedido(tipo, () -> shadowOf(app()).getNextStartedService(), segundos);
		return Robolectric.buildService(tipo, pedido).create().startCommand(0, 1).get();
	}

	/** Takes the recorded requests until one for the given class arrives. */
	private static Intent pedido(Class<?> tipo, Supplier<Intent> fila, int segundos) {
		Intent[] pedido = new Intent[1];
		ate(() -> {
			Intent intent;
			while ((intent = fila.get()) != null) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(tipo.getName())) {
					pedido[0] = intent;
					return true;
				}
			}
			return false;
		}, segundos);
		if (pedido[0] == null) {
			throw new AssertionError("no " + tipo.getSimpleName() + " was started");
		}
		return pedido[0];
	}

	/** A location fix from the given provider, in degrees. */
	public static void posicao(String provider, double lat, double lng) {
		Location fix = new Location(provider);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(System.nanoTime());
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a person sees on the screen, one view a line. */
	public static String tela(Activity activity) {
		StringBuilder tela = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		listar(activity.getWindow().getDecorView(), tela);
		return tela.toString();
	}

	private static void listar(View v, StringBuilder tela) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String texto = t.getText().length() > 0 ? t.getText().toString()
					: t.getHint() != null ? "(" + t.getHint() + ")" : "";
			if (!texto.isEmpty()) {
				tela.append("  [").append(v.getClass().getSimpleName()).append("] ")
						.append(texto.replace("\n", " / ")).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				listar(((ViewGroup) v).getChildAt(i), tela);
			}
		}
	}
}
