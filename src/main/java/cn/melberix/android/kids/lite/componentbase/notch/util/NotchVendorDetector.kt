/*
 * Tests Build.MANUFACTURER, lowercased, for fixed substrings, so any maker whose name merely
 * contains the word also matches.
 */
package cn.melberix.android.kids.lite.componentbase.notch.util

import android.os.Build
import java.util.Locale

/**
 * Tells the device maker, for the notch handling of Android 8 devices.
 */
object NotchVendorDetector {

    /**
     * A null manufacturer becomes empty and matches none of the names below; Locale.ROOT keeps
     * lowercasing the same under any device language.
     */
    private fun manufacturerIs(name: String): Boolean =
        Build.MANUFACTURER.orEmpty().lowercase(Locale.ROOT).contains(name)

    @JvmStatic
    fun isNubiaDevice(): Boolean = manufacturerIs("nubia")

    @JvmStatic
    fun isHuaweiDevice(): Boolean = manufacturerIs("huawei") || manufacturerIs("honor")

    @JvmStatic
    fun isNopeDevice(): Boolean = manufacturerIs("nope")

    @JvmStatic
    fun isDummyDevice(): Boolean = manufacturerIs("dummy")
}
