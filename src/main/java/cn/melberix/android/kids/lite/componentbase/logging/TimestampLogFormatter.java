/*
 * Flattens each log entry into one file line: a bracketed local timestamp to the millisecond, the
 * level name, the name of the thread calling flatten, then tag and message joined by a slash.
 */
package cn.melberix.android.kids.lite.componentbase.logging;

import java.util.Calendar;
import java.util.Locale;

public class TimestampLogFormatter implements com.elvishew.xlog.flattener.Flattener2 {

    /**
     * One Calendar is shared by all calls and reset to each timestamp before its fields are read.
     */
    private static final Calendar calendar = Calendar.getInstance();

    private static String formatTimestamp(long millis) {
        calendar.setTimeInMillis(millis);
        // Calendar.MONTH counts from zero, hence the + 1; a time 5 ms past noon ends as
        // 12:00:00.005.
        return String.format(Locale.getDefault(), "[%4d-%02d-%02d %02d:%02d:%02d.%03d]",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND));
    }

    @Override
    public CharSequence flatten(long timestamp, int logLevel, String tag, String msg) {
        return formatTimestamp(timestamp) + " " + com.elvishew.xlog.LogLevel.getLevelName(logLevel) + " Thread:" + Thread.currentThread().getName() + " " + tag + "/" + msg;
    }
}
