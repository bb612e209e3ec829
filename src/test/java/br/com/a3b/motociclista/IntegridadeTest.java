/*
 * Makes the phone look tampered with through a running process, a personal account and a location
 * flagged as mock. It then checks that HighLander marks the unit Uso Irregular, shows msgpego at
 * the next menu press, and reports the accounts and processes to Central.
 */
package br.com.a3b.motociclista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import br.com.a3b.motociclista.controller.HighLander;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import standin.Central;
import standin.Host;

/** HighLander's integrity check, mock locations. */
@RunWith(RobolectricTestRunner.class)
public class IntegridadeTest {

	@After
	public void fim() {
		App.encerrar();
	}

	@Test
	public void mockLocationIsIrregularUseAndReportedAtTheNextMenuAction() throws Exception {
		Principal p = App.entrar("rita@moto.com");
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
		app.processName = "com.falso.gps";
		// The process list and the account go in before the mock location, so both are already in
		// place when the check runs.
		shadowOf((ActivityManager) p.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(app));
		shadowOf(AccountManager.get(p)).addAccount(new Account("rita.pessoal@moto.com", "com.google"));
		Location falsa = new Location(LocationManager.GPS_PROVIDER);
		falsa.setLatitude(-22.9);
		falsa.setLongitude(-43.2);
		falsa.setAccuracy(3);
		falsa.setMock(true);
		shadowOf((LocationManager) p.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(falsa);
		assertTrue(Host.ate(() -> PrincipalTest.texto(p, R.id.txtStatus).equals("Uso Irregular"), 5));

		p.findViewById(R.id.buttonMenu).performClick();
		assertEquals(p.getString(R.string.msgpego), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Central.Unidade unidade = Central.instancia().unidades.get(Principal.mdt);
		// Central keeps accounts and processes as one string: the account, a pipe, then each
		// process name followed by a comma.
		assertTrue(Host.ate(() -> "rita.pessoal@moto.com|com.falso.gps,".equals(unidade.apps), 20));
	}
}
