package br.com.a3b.motociclista.model;

/**
 * One element of a distance-matrix row; ConsultarDistancia returns it empty.
 */
public class Elements {
}
