package br.com.a3b.motociclista.model;

/**
 * Reply to including or removing a restriction; nothing reads its fields.
 */
public class CadastroRestricaoRS {
}
