package cn.melberix.android.kids.lite.utils

import androidx.annotation.DimenRes
import cn.melberix.android.kids.lite.common.util.AppContextHolder

/**
 * A dimension resource's value in pixels, read from the application's resources.
 */
fun getAppDimension(@DimenRes resId: Int): Float =
    AppContextHolder.getContext().resources.getDimension(resId)

/**
 * The same, called on the resource id.
 */
@JvmName("getAppDimensionOf")
fun Int.getAppDimension(): Float = getAppDimension(this)
