package com.renvatro.comment;

/** What a {@link PlayerCallback} does where its implementation adds nothing. */
public final class PlayerCallbackDefaults {
    private PlayerCallbackDefaults() {
    }

    /** A stop needs nothing from the controls. */
    public static void stop(PlayerCallback callback) {
    }
}
