/*
 * Turns second-based epoch timestamps into Chinese date labels in the default time zone. The three
 * date formatters first try 今天, 昨天 and 明天 through isSameDay, then fall back to their own month-day
 * layout with a weekday from weekdayName. formatUnlockTime instead measures the gap from now to
 * the target and picks a countdown wording.
 */
package cn.melberix.android.kids.lite.utils

import java.util.Calendar
import java.util.Date
import java.util.Locale

object RelativeDateFormatter : BaseFormatter() {
    /**
     * 格式化相对时间 格式:  今天、昨天、明天、08月07日 周一
     */
    fun formatMonthDayRelative(s: Long): String {
        val calendar = Calendar.getInstance()
        // Input is in seconds and is scaled to milliseconds here, as in every formatter below.
        calendar.time = Date(s * 1000)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

        val nowCalendar = Calendar.getInstance()
        val nowMonth = nowCalendar.get(Calendar.MONTH) + 1
        val nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH)
        val nowDayOfYear = nowCalendar.get(Calendar.DAY_OF_YEAR)

        when {
            // Checks run in order, so 今天 wins over 昨天 and 明天. Yesterday and tomorrow compare year
            // and day of year one day apart, e.g. now 100 and target 99 gives 昨天.
            isSameDay(calendar, nowCalendar, 0) -> return "今天"
            isSameDay(calendar, nowCalendar, -1) -> return "昨天"
            isSameDay(calendar, nowCalendar, 1) -> return "明天"
        }

        // Month and day are zero-padded, so August 7 on a Monday gives 08月07日 周一.
        val formatMonth = String.format(Locale.CHINESE, "%02d", month)
        val formatDay = String.format(Locale.CHINESE, "%02d", day)
        val monthDay = formatMonth + "月" + formatDay + "日"
        return monthDay + " " + weekdayName(dayOfWeek)
    }

    /**
     * 格式化日期，如: 今天、昨天、明天、01-29 (周五)
     */
    fun formatDateDash(s: Long): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date(s * 1000)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)

        val nowCalendar = Calendar.getInstance()
        val nowMonth = nowCalendar.get(Calendar.MONTH) + 1
        val nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH)
        val nowDayOfYear = nowCalendar.get(Calendar.DAY_OF_YEAR)

        when {
            isSameDay(calendar, nowCalendar, 0) -> return "今天"
            isSameDay(calendar, nowCalendar, -1) -> return "昨天"
            isSameDay(calendar, nowCalendar, 1) -> return "明天"
        }

        val formatMonth = String.format(Locale.CHINESE, "%02d", month)
        val formatDay = String.format(Locale.CHINESE, "%02d", day)
        // The padded parts join with a dash and the weekday goes in parentheses, e.g. 01-29 (周五).
        val monthDay = "$formatMonth-$formatDay"
        return monthDay + " (" + weekdayName(dayOfWeek) + ")"
    }

    /**
     * 格式化日期, 如 今天、昨天、明天、2018 04月08日 周五
     */
    fun formatDateWithYear(s: Long): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date(s * 1000)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        val dayOfYear = calendar.get(Calendar.DAY_OF_YEAR)
        val year = calendar.get(Calendar.YEAR)

        val nowCalendar = Calendar.getInstance()
        val nowMonth = nowCalendar.get(Calendar.MONTH) + 1
        val nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH)
        val nowDayOfYear = nowCalendar.get(Calendar.DAY_OF_YEAR)

        when {
            isSameDay(calendar, nowCalendar, 0) -> return "今天"
            isSameDay(calendar, nowCalendar, -1) -> return "昨天"
            isSameDay(calendar, nowCalendar, 1) -> return "明天"
        }

        val formatMonth = String.format(Locale.CHINESE, "%02d", month)
        val formatDay = String.format(Locale.CHINESE, "%02d", day)
        // The target's year leads, e.g. 2018 04月08日 周五.
        return "$year " + formatMonth + "月" + formatDay + "日 " + weekdayName(dayOfWeek)
    }


    /**
     * 格式化解锁时间
     */
    fun formatUnlockTime(s: Long, isCastleExperience: Boolean = true, nowTime: Long = 0): String {
        val calendar = Calendar.getInstance()
        calendar.time = Date(s * 1000)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Zero means read the clock in seconds; any other value is used as the current second
        // count.
        val now = if (nowTime == 0L) System.currentTimeMillis() / 1000 else nowTime
        // 后台数据 秒级
        val monthStr = month.toString()
        val dayStr = day.toString()

        val diffTime = s - now

        return when {
            // With the default true, only the unpadded month and day are returned, e.g. 8月7日, and
            // no countdown applies.
            isCastleExperience -> monthStr + "月" + dayStr + "日"
            // More than 86400 s ahead shows the date with 解锁; exactly 86400 falls to the hour
            // branch as 24小时后解锁.
            diffTime > 24 * 60 * 60 -> monthStr + "月" + dayStr + "日解锁"
            // Integer division floors, so 7199 s gives 1小时后解锁.
            diffTime >= 3600 -> "${(diffTime / 3600)}小时后解锁"
            // Under a minute still reads 1分钟后解锁, e.g. 45 s; 150 s gives 2分钟后解锁. Zero or negative
            // gaps read 即将解锁.
            diffTime > 0 && diffTime < 3600 -> "${(if (diffTime / 60 == 0L) "1" else (diffTime / 60).toString())}分钟后解锁"
            else -> "即将解锁"
        }
    }

    private fun isSameDay(target: Calendar, now: Calendar, offsetDays: Int): Boolean {
        // Cloning keeps the caller's now calendar unshifted across the three checks.
        val shifted = now.clone() as Calendar
        // add carries into the year, so with now on January 1 an offset of -1 gives December 31 of
        // the year before, and the year check then matches.
        shifted.add(Calendar.DAY_OF_YEAR, offsetDays)
        return target.get(Calendar.YEAR) == shifted.get(Calendar.YEAR) &&
            target.get(Calendar.DAY_OF_YEAR) == shifted.get(Calendar.DAY_OF_YEAR)
    }

    private fun weekdayName(dayOfWeek: Int): String {
        // Any value outside the seven Calendar constants also yields 周六.
        return when (dayOfWeek) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> "周六"
        }
    }
}
