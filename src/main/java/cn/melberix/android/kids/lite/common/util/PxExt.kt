package cn.melberix.android.kids.lite.common.util

import android.content.Context
import android.util.TypedValue

/** A size in pixels (as Resources.getDimension gives it) as whole pixels for layout params. */
fun Context.convertToPx(px: Float): Int =
    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, px, resources.displayMetrics))
