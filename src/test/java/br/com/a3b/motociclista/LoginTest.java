/*
 * Covers the login screen (MainActivity) and registration (CadastroActivity) against the Central
 * run by App. App.cadastrar creates an account, and App.digitar fills the login form and its
 * keep-connected box. A login counts as successful when Host.abrir finds Principal open and the
 * login screen finishing. What a login saves in preferences is what the next launch reads to log
 * in again without typing.
 */
package br.com.a3b.motociclista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.a3b.motociclista.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Log in, stay logged in, register a driver. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@After
	public void fim() {
		App.encerrar();
	}

	@Test
	public void loginStoresTheSessionAndOpensTheMainScreen() throws Exception {
		MainActivity login = App.lancar();
		App.cadastrar("ana@moto.com", "senha123");
		App.digitar(login, "ana@moto.com", "senha123", true);
		Host.abrir(Principal.class, 20);
		assertTrue(login.isFinishing());
		assertEquals("ana@moto.com", Utils.getPreference(login, "usuario", ""));
		assertEquals("senha123", Utils.getPreference(login, "chave", ""));
		// In a fresh run the only registered account is unit 1.
		assertEquals(1, Utils.getPreference(login, "mdt", 0));
		// These Pusher key and cluster values are the same ones MenuTest uses to open its own
		// Pusher client.
		assertEquals("motociclista", Utils.getPreference(login, "pusherId", ""));
		assertEquals("local", Utils.getPreference(login, "pusherCluster", ""));
		assertTrue(login.getSharedPreferences("motociclista", 0).getBoolean("sempreConectado", false));
	}

	@Test
	public void wrongPasswordShowsTheCentralsTextAndEmptyFieldShowsTheWarning() throws Exception {
		MainActivity login = App.lancar();
		App.cadastrar("bia@moto.com", "senha123");
		App.digitar(login, "bia@moto.com", "errada", false);
		assertTrue(Host.ate(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20));
		// The dialog shows the Central's reply text as it came, not a string from the app's
		// resources.
		assertEquals("E-mail ou senha incorretos",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(login.isFinishing());

		App.digitar(login, "bia@moto.com", "", false);
		// Checked without waiting: an empty password is refused on the spot with the erro toast,
		// before any request.
		assertEquals(login.getString(R.string.erro), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keptSessionLogsInAgainAtTheNextStart() throws Exception {
		MainActivity login = App.lancar();
		App.cadastrar("caio@moto.com", "senha123");
		App.digitar(login, "caio@moto.com", "senha123", true);
		Host.abrir(Principal.class, 20);

		// Launching again with a kept session fills the form from preferences and opens Principal
		// with no typing.
		MainActivity outraVez = App.lancar();
		assertTrue(((CheckBox) outraVez.findViewById(R.id.checkBoxManterConectado)).isChecked());
		assertEquals("caio@moto.com", ((EditText) outraVez.findViewById(R.id.logEditEmail)).getText().toString());
		Host.abrir(Principal.class, 20);
		assertTrue(outraVez.isFinishing());
	}

	@Test
	public void registrationReachesTheCentralAndClosesOnTheDialog() throws Exception {
		MainActivity login = App.lancar();
		login.findViewById(R.id.registroLayout).performClick();
		CadastroActivity cadastro = Host.abrir(CadastroActivity.class, 5);
		int[] campos = { R.id.registroEditNome, R.id.registroEditSobrenome, R.id.registroEditTelefone,
				R.id.registroEditEmail, R.id.registroEditSenha, R.id.registroEditSenhaConfirma,
				R.id.registroEditModelo, R.id.registroEditPlaca };
		String[] valores = { "Davi", "Souza", "21987654321", "davi@moto", "abc", "abc", "CG 160", "ABC1D23" };
		for (int i = 0; i < campos.length; i++) {
			((EditText) cadastro.findViewById(campos[i])).setText(valores[i]);
		}
		// The register button stays disabled until the terms box is ticked, even with every field
		// filled.
		assertFalse(cadastro.findViewById(R.id.registrobuttonCadastrar).isEnabled());
		cadastro.findViewById(R.id.chckBxTermo).performClick();
		assertTrue(cadastro.findViewById(R.id.registrobuttonCadastrar).isEnabled());

		cadastro.findViewById(R.id.registrobuttonCadastrar).performClick();
		// The first e-mail typed is refused with email_invalido. Each step below corrects one
		// field and checks the toast that comes next.
		assertEquals(cadastro.getString(R.string.email_invalido), ShadowToast.getTextOfLatestToast());

		((EditText) cadastro.findViewById(R.id.registroEditEmail)).setText("davi@moto.com");
		((EditText) cadastro.findViewById(R.id.registroEditTelefone)).setText("2");
		cadastro.findViewById(R.id.registrobuttonCadastrar).performClick();
		// A one-digit phone gives the preencha toast.
		assertEquals(cadastro.getString(R.string.preencha), ShadowToast.getTextOfLatestToast());

		((EditText) cadastro.findViewById(R.id.registroEditTelefone)).setText("21987654321");
		cadastro.findViewById(R.id.registrobuttonCadastrar).performClick();
		assertTrue(Host.ate(() -> ShadowDialog.getLatestDialog() != null, 20));
		assertEquals(cadastro.getString(R.string.registra_usuario_sucesso),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Dismissing the success dialog is what closes the screen, and the pause lets that happen.
		Host.ate(cadastro::isFinishing, 2);
		assertTrue(cadastro.isFinishing());

		// The new account can log in with the password it was registered with.
		App.digitar(App.lancar(), "davi@moto.com", "abc", false);
		Host.abrir(Principal.class, 20);

		// The terms link still works on the finishing screen's views and starts an ACTION_VIEW
		// intent for the terms page.
		cadastro.findViewById(R.id.textView_termos_de_uso).performClick();
		Intent termos = shadowOf(cadastro).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, termos.getAction());
		assertTrue(termos.getDataString().endsWith("/SiteWeb/termosDeUso.html"));
	}
}
