/*
 * Page-load completion callback that passes an integer status along with success.
 */
package cn.melberix.android.kids.lite.web

public interface PageFinishedStatusListener {
    public fun onPageFinished(status: Int, success: Boolean);
}
