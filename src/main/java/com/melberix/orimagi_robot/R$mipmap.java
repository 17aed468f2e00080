/*
 * Holds two int constants, 2131623965 and 2131623966, one apart.
 */
package com.melberix.orimagi_robot;

public final class R$mipmap {
    public static final int ic_launcher = 2131623965;

    public static final int ic_launcher_round = 2131623966;

    private R$mipmap() {
    }
}
