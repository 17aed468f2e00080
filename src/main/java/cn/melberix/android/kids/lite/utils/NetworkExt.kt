package cn.melberix.android.kids.lite.utils

import android.content.Context

/** True when a network connection is up (NetworkUtils.isNetworkAvailable on this context). */
fun Context.isNetworkAvailable(): Boolean = NetworkUtils.isNetworkAvailable(this)
