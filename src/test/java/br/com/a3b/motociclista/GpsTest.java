/*
 * Turns the GPS provider off while a unit is logged in and checks that HighLander warns with the
 * gps_mensagem toast, then closes the main screen and stops itself.
 */
package br.com.a3b.motociclista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import br.com.a3b.motociclista.controller.HighLander;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** HighLander's integrity check, GPS off (alone in its JVM: every running HighLander warns). */
@RunWith(RobolectricTestRunner.class)
public class GpsTest {

	@After
	public void fim() {
		App.encerrar();
	}

	@Test
	public void gpsOffWarnsTwiceThenClosesTheApp() throws Exception {
		Principal p = App.entrar("quim@moto.com");
		LocationManager lm = (LocationManager) p.getSystemService(Context.LOCATION_SERVICE);
		// A plain pause, since the condition never holds, so toasts from the login are already
		// counted in antes and only the GPS warnings enter the difference.
		Host.ate(() -> false, 2);
		int antes = ShadowToast.shownToastCount();
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertTrue(Host.ate(() -> p.getString(R.string.gps_mensagem).equals(ShadowToast.getTextOfLatestToast()), 5));
		assertTrue(Host.ate(p::isFinishing, 10));
		// Exactly two warnings are expected between GPS going off and the screen finishing.
		assertEquals(2, ShadowToast.shownToastCount() - antes);
		assertEquals(HighLander.class.getName(),
				shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
	}
}
