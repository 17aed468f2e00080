/*
 * Holds a single identifier, mtrl_badge_content_description, in a class that cannot be
 * instantiated.
 */
package com.melberix.liu.musicsketch;

/** @noinspection ALL */
public final class R$plurals {
  public static final int mtrl_badge_content_description = 2131689474;

  private R$plurals() {
  }
}
