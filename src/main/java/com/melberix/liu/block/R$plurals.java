/*
 * Holds one int identifier for a plural-form string resource, inlined by javac.
 */
package com.melberix.liu.block;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131689474;

    private R$plurals() {
    }
}
