/*
 * Starts the launcher activity through its full lifecycle up to visible, and checks that the
 * e-mail and password fields exist and that the login button reads Entrar.
 */
package br.com.a3b.motociclista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsTheLoginFields() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText email = activity.findViewById(R.id.logEditEmail);
		assertNotNull(email);
		assertNotNull(activity.findViewById(R.id.logEditSenha));
		assertEquals("Entrar", ((android.widget.Button) activity.findViewById(R.id.logButtonOk)).getText().toString());
	}
}
