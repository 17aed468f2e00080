/*
 * Holds IDs of raw resource files, which are opened as streams through Resources.openRawResource
 * or given by ID to media players.
 */
package com.melberix.interact_video;

public final class R$raw {
    public static final int interact_timeout = 2131755041;
    public static final int sound_great = 2131755073;
    public static final int sound_loud = 2131755075;
    public static final int sound_recod_finished = 2131755076;

    private R$raw() {
    }
}
