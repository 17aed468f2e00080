/*
 * Callback for when a page finishes loading, reporting whether it succeeded.
 */
package cn.melberix.android.kids.lite.web

public interface PageFinishedListener {
    public fun onPageFinished(success: Boolean);
}
