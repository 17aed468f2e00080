/*
 * Holds one plurals resource ID, for quantity-aware string lookup through Android's resources.
 */
package cn.melberix.android.kids.lite.componentbase;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131689474;

    private R$plurals() {
    }
}
