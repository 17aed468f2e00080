/*
 * Couples a layout resource id with a bind step for a target.
 */
package cn.melberix.android.kids.lite.views.pop

import androidx.annotation.LayoutRes

interface LayoutBinder<T> {
    @get:LayoutRes
    val layoutId: Int
    fun bind(target: T)
}
