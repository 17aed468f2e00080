/*
 * Holds two mipmap resource IDs, ic_launcher and ic_launcher_round, with consecutive values.
 */
package cn.melberix.android.kids.lite.componentbase;

public final class R$mipmap {
    public static final int ic_launcher = 2131623965;
    public static final int ic_launcher_round = 2131623966;

    private R$mipmap() {
    }
}
