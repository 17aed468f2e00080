/*
 * Decides whether a millisecond timestamp falls on the current calendar day in the default time
 * zone. Both the timestamp and now are formatted as yyyy-MM-dd and parsed back, which truncates
 * each to local midnight.
 */
package cn.melberix.android.kids.lite.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    /**
     * 判断给定时间是否为当天
     *
     * @param time 给定时间
     * @return false when parsing fails
     */
    public static boolean isToday(long time) {
        boolean flag = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date(time);
        String timeStamp = df.format(date);
        Date timeDate = null;
        Date nowDate = null;
        try {
            timeDate = df.parse(timeStamp);
            String nowStamp = df.format(new Date());
            nowDate = df.parse(nowStamp);
            // Both values are midnights, so num is 0 only on the same day. For example, 23:59
            // yesterday against 00:01 today gives 86,400,000, so the result is false.
            long num = nowDate.getTime() - timeDate.getTime();// 相差毫秒数
            long day = num / (24 * 60 * 60 * 1000);// 相差天数
            if (num == 0) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
