package cn.melberix.android.kids.lite.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Base of the date formatters: the shared full date-time form.
 */
open class BaseFormatter {

    companion object {
        /**
         * A millisecond timestamp as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
         */
        @JvmStatic
        fun formatMillis(millis: Long): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))
    }
}
