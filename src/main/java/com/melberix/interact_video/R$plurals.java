/*
 * Holds IDs of strings whose form depends on a count; each is passed with that count to
 * Resources.getQuantityString.
 */
package com.melberix.interact_video;

public final class R$plurals {
    public static final int exo_controls_fastforward_by_amount_description = 2131689472;
    public static final int exo_controls_rewind_by_amount_description = 2131689473;
    public static final int mtrl_badge_content_description = 2131689474;

    private R$plurals() {
    }
}
