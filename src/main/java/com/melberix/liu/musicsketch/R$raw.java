/*
 * Gives int identifiers for raw resources in four numbered series: elec, piano and xylo with eight
 * members each, and s_101 to s_112 with twelve. Each is a compile-time constant, and the class
 * cannot be instantiated.
 */
package com.melberix.liu.musicsketch;

/** @noinspection ALL */
public final class R$raw {
  /**
   * Within each series, the values step by one with the suffix. For example, piano1 is 2131755048
   * and piano8 is 2131755055, so piano(n) equals 2131755048 + n - 1. Arithmetic like this holds
   * only while a series stays adjacent, because the values jump between series: elec8 is
   * 2131755029, but piano1 is 2131755048.
   */
  public static final int elec1 = 2131755022;

  public static final int elec2 = 2131755023;

  public static final int elec3 = 2131755024;

  public static final int elec4 = 2131755025;

  public static final int elec5 = 2131755026;

  public static final int elec6 = 2131755027;

  public static final int elec7 = 2131755028;

  public static final int elec8 = 2131755029;

  public static final int piano1 = 2131755048;

  public static final int piano2 = 2131755049;

  public static final int piano3 = 2131755050;

  public static final int piano4 = 2131755051;

  public static final int piano5 = 2131755052;

  public static final int piano6 = 2131755053;

  public static final int piano7 = 2131755054;

  public static final int piano8 = 2131755055;

  /**
   * s_101 through s_112 run from 2131755058 to 2131755069.
   */
  public static final int s_101 = 2131755058;

  public static final int s_102 = 2131755059;

  public static final int s_103 = 2131755060;

  public static final int s_104 = 2131755061;

  public static final int s_105 = 2131755062;

  public static final int s_106 = 2131755063;

  public static final int s_107 = 2131755064;

  public static final int s_108 = 2131755065;

  public static final int s_109 = 2131755066;

  public static final int s_110 = 2131755067;

  public static final int s_111 = 2131755068;

  public static final int s_112 = 2131755069;

  public static final int xylo1 = 2131755082;

  public static final int xylo2 = 2131755083;

  public static final int xylo3 = 2131755084;

  public static final int xylo4 = 2131755085;

  public static final int xylo5 = 2131755086;

  public static final int xylo6 = 2131755087;

  public static final int xylo7 = 2131755088;

  public static final int xylo8 = 2131755089;

  private R$raw() {
  }
}
