package br.com.a3b.motociclista.model;

/**
 * Reply to the installed-apps report; nothing reads its fields.
 */
public class AppsInstaladoRS {
}
