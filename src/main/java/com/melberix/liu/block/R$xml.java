/*
 * Holds int identifiers for six XML resources as compile-time constants. The values run
 * consecutively from 2132017163 to 2132017168, but callers should still refer to each by name.
 */
package com.melberix.liu.block;

public final class R$xml {
    public static final int standalone_badge = 2132017163;
    public static final int standalone_badge_gravity_bottom_end = 2132017164;
    public static final int standalone_badge_gravity_bottom_start = 2132017165;
    public static final int standalone_badge_gravity_top_start = 2132017166;
    public static final int standalone_badge_offset = 2132017167;
    public static final int util_code_provider_paths = 2132017168;

    private R$xml() {
    }
}
