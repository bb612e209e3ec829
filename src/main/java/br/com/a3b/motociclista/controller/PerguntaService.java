/*
 * Unlike the message service, this one calls stopSelf right after startActivity, so it lives for a
 * single start; onBind returns null, so it cannot be bound.
 */
package br.com.a3b.motociclista.controller;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import br.com.a3b.motociclista.Pergunta;

/**
 * Started by HighLander when a question arrives: opens Pergunta and stops.
 */
public class PerguntaService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent iPergunta = new Intent(this, Pergunta.class);
		iPergunta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(iPergunta);
		stopSelf();
		return START_NOT_STICKY;
	}
}
