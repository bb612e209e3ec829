/*
 * Stateless static helpers; every preference goes to one private file, so a key means the same
 * value on every screen and must keep one type.
 */
package br.com.a3b.motociclista.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Patterns;
import android.view.WindowManager;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Preferences, screen, e-mail, md5 and location-setting helpers shared by the screens and
 * HighLander.
 */
public class Utils {

	private static SharedPreferences preferencias(Context context) {
		return context.getSharedPreferences("motociclista", Context.MODE_PRIVATE);
	}

	public static String getPreference(Context context, String chave, String padrao) {
		return preferencias(context).getString(chave, padrao);
	}

	/**
	 * getInt throws ClassCastException if the key holds another type, such as a String stored by
	 * the other setter.
	 */
	public static int getPreference(Context context, String chave, int padrao) {
		return preferencias(context).getInt(chave, padrao);
	}

	public static void setPreference(Context context, String chave, String valor) {
		// commit writes to disk before returning, so the call blocks the calling thread.
		preferencias(context).edit().putString(chave, valor).commit();
	}

	public static void setPreference(Context context, String chave, int valor) {
		preferencias(context).edit().putInt(chave, valor).commit();
	}

	public static void setPreference(Context context, String chave, boolean valor) {
		preferencias(context).edit().putBoolean(chave, valor).commit();
	}

	public static void setKeepScreenOn(Activity activity, boolean ligada) {
		if (ligada) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public static boolean validarEmail(String email) {
		// A null address returns false before the pattern runs.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// Hex digest of the password, the chave the central checks.
	public static String md5(String texto) {
		try {
			// Any failure, a null texto included, surfaces as IllegalStateException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(texto.getBytes("UTF-8"));
			// BigInteger drops leading zeros, so %032x pads back to 32 hex digits; a digest
			// starting with the byte 0x0f would otherwise print only 31.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// providers is the allowed-providers setting; while GPS is required and not among them, the
	// handler is told once per call, and it warns or closes the app.
	public static void ligarGPS(Context context, String providers, boolean obrigatorio, Handler handler) {
		// With obrigatorio false nothing is sent; a null setting counts as GPS off, as does one
		// that lists only network.
		if (obrigatorio && (providers == null || !providers.contains(LocationManager.GPS_PROVIDER))) {
			handler.sendEmptyMessage(0);
		}
	}

	public static boolean MockON(Context context) {
		// Only the exact string 1 counts; an unset value gives false.
		return "1".equals(Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ALLOW_MOCK_LOCATION));
	}
}
