package br.com.a3b.motociclista.controller;

import android.content.Context;
import android.util.Log;

/**
 * Every 4 seconds, starts a thread running the given work if none is alive.
 */
public class ThreadManager implements Runnable {
	
	
	private Context context;
	private Runnable tarefa;
	private Thread principal;
	
	public ThreadManager(Context context, Runnable tarefa) {
		this.context = context;
		this.tarefa = tarefa;
		this.principal = new Thread(tarefa);
	}

	@Override
	public void run() {
		// Never exits. An interrupt is only logged and the loop continues.
		while (true) {
			
			if (!principal.isAlive()) {
				// A thread that has ended cannot be started again: a new one runs the work.
				if (principal.getState() == Thread.State.TERMINATED) {
					principal = new Thread(tarefa);
				}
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
