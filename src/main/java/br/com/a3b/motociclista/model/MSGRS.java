package br.com.a3b.motociclista.model;

/**
 * Reply to a message sent to the central; nothing reads its fields.
 */
public class MSGRS {
}
