// The start command's host program: Robolectric creates MainActivity as a phone's launcher does,
// against the central stand-in, and prints what each screen shows. Not a test of the app; the
// README's start command runs it (-Demail, -Dsenha to log in, -Dcadastrar=true to register first).
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.a3b.motociclista.CadastroActivity;
import br.com.a3b.motociclista.MainActivity;
import br.com.a3b.motociclista.Principal;
import br.com.a3b.motociclista.R;
import br.com.a3b.motociclista.controller.HighLander;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.preparar();
		// The intent carries ACTION_MAIN and CATEGORY_LAUNCHER as a launcher's does, but none of a
		// launcher's task flags such as FLAG_ACTIVITY_NEW_TASK.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(Host.app(), MainActivity.class);
		MainActivity login = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		System.out.println(Host.tela(login));
		String email = System.getProperty("email");
		String senha = System.getProperty("senha");
		if (email == null || senha == null) {
			return;
		}
		if (Boolean.getBoolean("cadastrar")) {
			login.findViewById(R.id.registroLayout).performClick();
			CadastroActivity cadastro = Host.abrir(CadastroActivity.class, 5);
			int[] campos = { R.id.registroEditNome, R.id.registroEditSobrenome, R.id.registroEditTelefone,
					R.id.registroEditEmail, R.id.registroEditSenha, R.id.registroEditSenhaConfirma,
					R.id.registroEditModelo, R.id.registroEditPlaca };
			String[] valores = { "Motociclista", "Teste", "21987654321", email, senha, senha, "CG 160", "ABC1D23" };
			for (int i = 0; i < campos.length; i++) {
				((EditText) cadastro.findViewById(campos[i])).setText(valores[i]);
			}
			((CheckBox) cadastro.findViewById(R.id.chckBxTermo)).performClick();
			cadastro.findViewById(R.id.registrobuttonCadastrar).performClick();
			Host.ate(() -> ShadowDialog.getLatestDialog() != null, 20);
			System.out.println("Cadastro: " + shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			login = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		}
		((EditText) login.findViewById(R.id.logEditEmail)).setText(email);
		((EditText) login.findViewById(R.id.logEditSenha)).setText(senha);
		((Button) login.findViewById(R.id.logButtonOk)).performClick();
		if (!Host.ate(login::isFinishing, 20)) {
			System.out.println(Host.tela(login) + "Login: "
					+ shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			return;
		}
		Principal principal = Host.abrir(Principal.class, 5);
		Host.servico(HighLander.class, 5);
		Host.posicao("gps", -22.9035, -43.2096);
		Host.ate(() -> false, 3);
		System.out.println(Host.tela(principal));
		Principal.parei = true;
	}
}
