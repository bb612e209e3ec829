/*
 * Feeds raw prefix:date time text strings to InterMSG.ChamaMSG and checks the parsed title and
 * text, the current message counter and the stored database row.
 */
package br.com.a3b.motociclista;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.a3b.motociclista.controller.Banco;
import br.com.a3b.motociclista.controller.activities.consultas.itens.ItemMensagem;
import br.com.a3b.motociclista.model.GlobalsValues;

@RunWith(RobolectricTestRunner.class)
public class InterMSGTest {

	@Test
	public void rawMessageBecomesTitleAndTextAndIsStored() {
		// ChamaMSG stores through the static Principal.bd, so a database must be set before it
		// runs.
		Principal.bd = new Banco(RuntimeEnvironment.getApplication());
		new InterMSG().ChamaMSG("MSG:15/12/2026 13:30:45 Dirija-se ao ponto  da praca;fim");
		assertEquals("15/12/2026 13:30:45", ItemMensagem.MSGTitulo);
		// Traced on the first string: the prefix goes, the first two words form the title, the
		// double space collapses to one and the text stops at the semicolon.
		assertEquals("Dirija-se ao ponto da praca", ItemMensagem.MSGTexto);
		assertEquals("1", GlobalsValues.getInstance().getm_msgAtual());
		assertEquals("Dirija-se ao ponto da praca", Principal.bd.listaMessagensObj(1).get(0).mensagem);

		// Only the leading prefix goes: the same word in the body stays.
		new InterMSG().ChamaMSG("AVISO:28/02/2027 18:45:00 Reuniao amanha as 8h: traga o AVISO assinado");
		assertEquals("28/02/2027 18:45:00", ItemMensagem.MSGTitulo);
		assertEquals("Reuniao amanha as 8h: traga o AVISO assinado", ItemMensagem.MSGTexto);
	}
}
