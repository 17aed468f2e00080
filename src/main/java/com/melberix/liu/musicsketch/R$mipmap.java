/*
 * Holds two launcher icon identifiers as constants in a class that cannot be instantiated.
 */
package com.melberix.liu.musicsketch;

/** @noinspection ALL */
public final class R$mipmap {
  public static final int ic_launcher = 2131623965;

  public static final int ic_launcher_round = 2131623966;

  private R$mipmap() {
  }
}
