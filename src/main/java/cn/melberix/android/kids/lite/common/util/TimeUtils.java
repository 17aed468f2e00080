/*
 * Tests whether a millisecond timestamp held as text is older than a timeout, and formats
 * timestamps as date or date-and-minute text in the default time zone.
 */
package cn.melberix.android.kids.lite.common.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {

    private static final GregorianCalendar calendar = new GregorianCalendar();

    /**
     * 某个时刻是否超时
     *
     * @param timeString  毫秒时间戳字符串
     * @param timeoutTime 判断超时时间
     */
    public static boolean isTimeout(String timeString, long timeoutTime) {
        if (TextUtils.isEmpty(timeString)) {
            return false;
        } else {
            try {
                Long startTime = Long.parseLong(timeString);
                long currentTime = System.currentTimeMillis();
                // The test is strictly greater than: with timeoutTime 60000 and a start exactly
                // 60000 ms ago, the result is false. Empty or unparsable text also returns false.
                return (currentTime - startTime) > timeoutTime;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * 格式化时间戳为日期时间:分
     */
    public static String formatDateTimeMinute(long timestamp) {
        // Unlike DateFormatUtil, zero and negative timestamps are formatted here instead of
        // becoming an empty string.
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * 格式化时间戳为日期
     */
    public static String formatDate(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }
}
