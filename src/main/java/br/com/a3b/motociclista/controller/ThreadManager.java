package br.com.a3b.motociclista.controller;

import android.content.Context;
import android.util.Log;

/**
 * Every 4 seconds, starts the given thread if it is not alive.
 */
public class ThreadManager implements Runnable {
	
	
	private Context context;
	private Thread principal;
	
	public ThreadManager(Context context, Thread principal) {
		this.context = context;
		this.principal = principal;
	}

	@Override
	public void run() {
		// Never exits. An interrupt is only logged and the loop continues.
		while (true) {
			
			if (!principal.isAlive()) {
				principal.start();
				
				Log.i("ThreadManager", "Iniciei a Thread: Principal");
			}
			
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
