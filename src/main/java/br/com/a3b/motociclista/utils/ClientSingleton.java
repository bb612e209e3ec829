/*
 * Created lazily under the class lock, one per process; the flag starts false and changes only
 * through its setter, so it outlives the login screen that sets it.
 */
package br.com.a3b.motociclista.utils;

/**
 * Holds the "manter conectado" choice of the login screen until the login stores it.
 */
public class ClientSingleton {

	private static ClientSingleton instance;
	private boolean sempreConectado;

	public static synchronized ClientSingleton getInstance() {
		if (instance == null) {
			instance = new ClientSingleton();
		}
		return instance;
	}

	public boolean isSempreConectado() {
		return sempreConectado;
	}

	public void setSempreConectado(boolean sempreConectado) {
		this.sempreConectado = sempreConectado;
	}
}
