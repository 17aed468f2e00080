/*
 * Holds the IDs of XML resources named standalone_badge, which code hands to calls such as
 * Resources.getXml to parse them.
 */
package com.melberix.healthmanager;

public final class R$xml {
    /**
     * The five IDs run one apart, from 2132017163 to 2132017167.
     */
    public static final int standalone_badge = 2132017163;
    public static final int standalone_badge_gravity_bottom_end = 2132017164;
    public static final int standalone_badge_gravity_bottom_start = 2132017165;
    public static final int standalone_badge_gravity_top_start = 2132017166;
    public static final int standalone_badge_offset = 2132017167;

    private R$xml() {
    }
}
