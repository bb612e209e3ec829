/*
 * A full-screen dialog with three ways to navigate to the pickup point of the current ride in
 * CorridaAtual. The gps button launches a named map activity with street text and the raw
 * coordinate string, and falls back to Sygic. The maps and waze buttons turn the "lat;lng" string
 * into decimal coordinates and open a google.navigation or waze URI. Each successful launch calls
 * OsOrigem.fechadialog.
 */
package br.com.a3b.motociclista;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import br.com.a3b.motociclista.controller.activities.corrida.OsOrigem;
import br.com.a3b.motociclista.model.CorridaAtual;

public class CustomDialogMap extends Dialog implements
		android.view.View.OnClickListener {
	Activity mActivity;
	Button maps, waze, gps;
	String latlng;

	public CustomDialogMap(Activity a) {
		super(a, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.map_dialog);
		mActivity = a;

		gps = (Button) findViewById(R.id.button_sygic);
		maps = (Button) findViewById(R.id.button_maps);
		waze = (Button) findViewById(R.id.button_waze);
		gps.setOnClickListener(this);
		maps.setOnClickListener(this);
		waze.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == gps) {
			try {
				
				Intent map = new Intent();
				map.setClassName("br.com.Mapa", "br.com.Mapa.MapaActivity");
				// Keeps the text before the first " - " and prefixes it; for example, "Rua X, 10 -
				// Centro" gives "BRA,RIO DE JANEIRO,Rua X, 10".
				String txt[] = CorridaAtual.getInstance().getOrigem().toString().split(" - ");
				String txtRua ="BRA,RIO DE JANEIRO,"+txt[0];
				map.putExtra("RUA", txtRua);				
				map.putExtra("LAT", CorridaAtual.getInstance().getLatLngOrigem());
				mActivity.startActivity(map);
				
				OsOrigem.fechadialog();
				
			} catch (Exception e) {
				
				// Sem o app de mapa, tenta abrir o Sygic
				try {

					// Reached on any exception from the first launch, not only on a missing
					// activity.
					Intent i = new Intent();
					i.setClassName("com.sygic.drive",
							"com.sygic.drive.SygicDriveActivity");
					mActivity.startActivity(i);

					OsOrigem.fechadialog();

				} catch (Exception e1) {
				}
			}
		}

		else if (v == maps) {

			try {

				// Coordenadas vêm sem ponto decimal; o ponto entra após os 3 primeiros caracteres
				String[] posicao = CorridaAtual.getInstance().getLatLngOrigem().split(";");
				String late = posicao[0].substring(0, posicao[0].length());
				String longe = posicao[1].substring(0, posicao[1].length());

				// Example: "-22906;-43172" becomes "-22.906,-43.172". A part shorter than three
				// characters makes substring throw, and the exception is caught and printed.
				latlng = late.substring(0, 3) + "."
						+ late.substring(3, posicao[0].length()) + ","
						+ longe.substring(0, 3) + "."
						+ longe.substring(3, posicao[1].length());

				String format = "google.navigation:q=" + latlng;
				Uri uri = Uri.parse(format);

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				// NEW_TASK lets the navigation app start in its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);

				OsOrigem.fechadialog();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if (v == waze) {

			try {

				String[] posicao = CorridaAtual.getInstance().getLatLngOrigem().split(";");
				String late = posicao[0].substring(0, posicao[0].length());
				String longe = posicao[1].substring(0, posicao[1].length());

				latlng = late.substring(0, 3) + "."
						+ late.substring(3, posicao[0].length()) + ","
						+ longe.substring(0, 3) + "."
						+ longe.substring(3, posicao[1].length());

				// This inner catch handles a missing Waze app; the outer catch takes parsing
				// errors from the coordinate split.
				try {
					String url = "waze://?ll=" + latlng + "&navigate=yes";
					Intent intentWaze = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					mActivity.startActivity(intentWaze);

					OsOrigem.fechadialog();

				} catch (ActivityNotFoundException ex) {
					// Waze não instalado: avisa o usuário

					Toast t = Toast.makeText(mActivity,
							R.string.waze_install, Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
