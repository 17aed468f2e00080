/*
 * Formats millisecond timestamps as minute-precision text in the default time zone, with dashes or
 * dots, and returns an empty string for zero or negative input.
 */
package cn.melberix.android.kids.lite.common.util;

import java.text.SimpleDateFormat;

/**
 * 时间戳转换为日期时间格式
 */
public class DateFormatUtil {

    /**
     * 毫秒转换为日期时间
     * 精确到分
     */
    public static String formatDateTime(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        // A new formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe to share.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(timestamp);
    }

    public static String formatDateDot(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return format.format(timestamp);
    }
}
