/*
 * Answers from the context's current resources configuration; the extension only delegates.
 */
package cn.melberix.android.kids.lite.componentbase.util

import android.content.Context
import android.content.res.Configuration

/**
 * Whether the context's current configuration is landscape.
 */
fun isLandscape(context: Context): Boolean =
    context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Both functions would otherwise compile to the same static isLandscape(Context) signature.
 */
@JvmName("isContextLandscape")
fun Context.isLandscape(): Boolean = isLandscape(this)
