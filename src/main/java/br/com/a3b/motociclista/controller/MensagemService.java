/*
 * Can only be started, as onBind returns null; each start launches the screen in a new task, which
 * starting an activity outside one requires, and START_NOT_STICKY keeps the service from being
 * restarted.
 */
package br.com.a3b.motociclista.controller;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import br.com.a3b.motociclista.controller.activities.consultas.itens.ItemMensagem;

/**
 * Started by HighLander when a message arrives: opens ItemMensagem, which stops this service.
 */
public class MensagemService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent iMensagem = new Intent(this, ItemMensagem.class);
		iMensagem.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(iMensagem);
		return START_NOT_STICKY;
	}
}
