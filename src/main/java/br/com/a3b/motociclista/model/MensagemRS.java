package br.com.a3b.motociclista.model;

/**
 * Reply to a message sent to another unit; nothing reads its fields.
 */
public class MensagemRS {
}
