/*
 * A full-screen translucent process_dialog whose top text view shows the title passed in; showing
 * it and setting cancelability are left to callers.
 */
package br.com.a3b.motociclista;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class CustomProcessDialog extends Dialog {

	public CustomProcessDialog(Context context, String titulo) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.process_dialog);
		TextView tituloTxtView = (TextView)findViewById(R.id.text_topo);
		tituloTxtView.setText(titulo);
	}
}
