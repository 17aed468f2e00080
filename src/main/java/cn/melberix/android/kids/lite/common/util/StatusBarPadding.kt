/*
 * Grows or shrinks a view by the status bar height: its top padding always, and its layout height
 * only when that height is a fixed positive size, so the two functions undo each other.
 */
package cn.melberix.android.kids.lite.common.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.r.statusBarHeight

// 修改状态栏高度

/**
 *  向View添加statusBarPadding
 */
fun Activity.addStatusBarPadding(view: View) {
    view.layoutParams?.run {
        // Only positive heights change, leaving MATCH_PARENT (-1) and WRAP_CONTENT (-2) alone; a
        // 48px height with a 24px bar becomes 72px.
        if (this.height > 0) {
            this.height += this@addStatusBarPadding.statusBarHeight()
        }
    }
    view.setPadding(
        view.paddingLeft,
        view.paddingTop + statusBarHeight(),
        view.paddingRight,
        view.paddingBottom
    )
}

/**
 *  移除View的padding
 */
fun Activity.removeStatusBarPadding(view: View) {
    view.layoutParams?.run {
        if (this.height > 0) {
            // The subtraction mirrors the addition, and it is correct only if padding was added
            // earlier with the same bar height.
            this.height -= this@removeStatusBarPadding.statusBarHeight()
        }
    }
    view.setPadding(
        view.paddingLeft,
        view.paddingTop - statusBarHeight(),
        view.paddingRight,
        view.paddingBottom
    )
}
