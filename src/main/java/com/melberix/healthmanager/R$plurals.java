/*
 * Holds a single plurals resource ID, which code passes to Resources.getQuantityString.
 */
package com.melberix.healthmanager;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131689474;

    private R$plurals() {
    }
}
