/*
 * Holds int identifiers for the two launcher icon resources as compile-time constants.
 */
package com.melberix.liu.block;

public final class R$mipmap {
    public static final int ic_launcher = 2131623965;
    public static final int ic_launcher_round = 2131623966;

    private R$mipmap() {
    }
}
