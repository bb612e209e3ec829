package br.com.a3b.motociclista;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
