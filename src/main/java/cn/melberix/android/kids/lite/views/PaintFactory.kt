/*
 * Returns a new anti-aliased Paint set to one fixed parsed color on each call.
 */
package cn.melberix.android.kids.lite.views

import android.graphics.Color
import android.graphics.Paint

internal object PaintFactory : () -> Paint {
    override fun invoke() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#fff8f8fa")
    }
}
