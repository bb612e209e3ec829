/*
 * Parses a colon-delimited incoming message and stores its text and rebuilt timestamp in
 * ItemMensagem's static fields. It sets the current message flag to "1" and saves the message
 * through Principal.bd. Failures while closing or saving are ignored, but a malformed message
 * throws from the splits and substrings.
 */
package br.com.a3b.motociclista;

import br.com.a3b.motociclista.controller.activities.consultas.itens.ItemMensagem;
import br.com.a3b.motociclista.model.GlobalsValues;

public class InterMSG {

	// Extrai data/hora do cabeçalho e o texto da mensagem recebida
	public void ChamaMSG(String Texto) {

		String MSG[] = Texto.split(":");

		String tmp = MSG[0];
		Texto = Texto.substring(tmp.length());
		String header = MSG[1] + MSG[2];
		header = header.trim();

		int sizeHearder = new StringBuilder().append(MSG[1])
				.append(MSG[2]).toString().length();

		String MSG2 = Texto.substring(sizeHearder + 1, Texto.length());

		try {
			ItemMensagem.fecha.finish();
		} catch (Exception e) {
		}

		

		String seg = MSG2.substring(2, 4);

		ItemMensagem.MSGTexto = MSG2.substring(5);

		String split[] = ItemMensagem.MSGTexto.split(";");

		// Runs of four or three spaces are removed and a double space becomes one; for example, "a
		// b" becomes "ab".
		ItemMensagem.MSGTexto = split[0].replaceAll("    ", "").replaceAll("   ", "").replaceAll("  ", " ");

		String dia = header.substring(0, 3);
		String mes = header.substring(3, 6);
		String ano = header.substring(6, 12);
		String hora = header.substring(12, 13);
		String min = header.substring(13, 15);

		ItemMensagem.MSGTitulo = new StringBuilder().append(dia).append(mes)
				.append(ano).append(hora).append(":").append(min).append(":")
				.append(seg).toString();

		System.out.println("DTH : " + ItemMensagem.MSGTitulo);
		System.out.println("MSG : " + ItemMensagem.MSGTexto);

		GlobalsValues.getInstance().setm_msgAtual("1");

		try {
			ItemMensagem.origemConsulta = false;
			Principal.bd.gravaMensagem(ItemMensagem.MSGTexto,
					ItemMensagem.MSGTitulo);
		} catch (Exception e) {
		}
	}

}
