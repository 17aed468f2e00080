/*
 * Holds five int constants; the first two are five apart, and the last three run consecutively
 * from 2131755070.
 */
package com.melberix.orimagi_robot;

public final class R$raw {
    public static final int low_battry = 2131755042;

    public static final int no_connect = 2131755047;

    public static final int skill_mode = 2131755070;

    public static final int slide_control = 2131755071;

    public static final int sound_control = 2131755072;

    private R$raw() {
    }
}
