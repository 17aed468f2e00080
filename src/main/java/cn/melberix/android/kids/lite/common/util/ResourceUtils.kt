/*
 * Looks up strings and drawables through the application context held by KidsApplicationLike, so
 * callers need no Context; both getters read it again on each call.
 */
package cn.melberix.android.kids.lite.common.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import cn.melberix.android.kids.lite.KidsApplicationLike

private val context: Context
    get() = KidsApplicationLike.mContext

private val resources: Resources
    get() = context.resources

fun getString2(@StringRes resId: Int): String {
    return resources.getString(resId)
}

/**
 * Returns null when ContextCompat finds no drawable for the id.
 */
fun getDrawable(@DrawableRes resId: Int): Drawable? {
    return ContextCompat.getDrawable(context, resId)
}
