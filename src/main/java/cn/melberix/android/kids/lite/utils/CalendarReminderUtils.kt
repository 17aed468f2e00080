/*
 * Writes a course start into the system calendar as an event with one alert reminder, through the
 * CalendarContract content provider. addCalendarEvent first needs a calendar id from
 * checkAndAddCalendarAccount, which queries the Calendars table and, when it returns no row,
 * inserts a local calendar as a sync adapter and then queries again. Only once that id is known is
 * the event inserted, and then a reminder tied to the new event's id. Any step that yields no row
 * or no uri ends the chain with -1 or false.
 */
package cn.melberix.android.kids.lite.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils
import java.util.TimeZone

/**
 * 系统日历提醒：把开课时间写进系统日历，并加一条提醒
 */
object CalendarReminderUtils {

    /**
     * Name, account and display name of the local calendar that addCalendarAccount creates; the
     * account name also serves as that calendar's owner account.
     */
    private const val CALENDARS_NAME = "kids"
    private const val CALENDARS_ACCOUNT_NAME = "kids@melberix"
    /**
     * A local account type keeps the calendar on the device only, so no sync server is involved.
     */
    private const val CALENDARS_ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL
    private const val CALENDARS_DISPLAY_NAME = "kids"

    /**
     * reminderTime and duration are in milliseconds; previousDate is how many days before the
     * start the reminder fires (0 = at the start). Returns whether the event and its reminder
     * were written.
     */
    @JvmStatic
    fun addCalendarEvent(
        context: Context,
        title: String,
        description: String,
        reminderTime: Long,
        duration: Long,
        previousDate: Int
    ): Boolean {
        // This is the first calendar the provider lists, which may belong to any account on the
        // device, not only the app's own one.
        val calId = checkAndAddCalendarAccount(context)
        if (calId < 0) {
            return false
        }
        val event = ContentValues().apply {
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.CALENDAR_ID, calId)
            put(CalendarContract.Events.DTSTART, reminderTime)
            // The end is the start plus the duration; for example, a 45-minute class passes
            // 2,700,000 and ends 45 minutes after reminderTime.
            put(CalendarContract.Events.DTEND, reminderTime + duration)
            put(CalendarContract.Events.HAS_ALARM, 1)
            // The provider requires a time zone for events that are not all-day, so the device's
            // zone is always sent.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // The returned uri ends in the new event's id, which the reminder row needs; null means
        // the event was not written.
        val newEvent = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event)
            ?: return false
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent))
            // MINUTES counts minutes before the start; previousDate 1 gives 1440, and 0 gives 0 so
            // the alert fires at the start.
            put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        // If only this insert fails, the event stays in the calendar even though false is
        // returned.
        return context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null
    }

    /** The id of the first calendar account, adding the app's local one when there is none; -1 on failure. */
    private fun checkAndAddCalendarAccount(context: Context): Long {
        val oldId = checkCalendarAccount(context)
        if (oldId >= 0) {
            return oldId
        }
        // The id is read by querying again rather than taken from the insert's uri; since no
        // calendar existed before, the first row is now the new one.
        return if (addCalendarAccount(context) >= 0) checkCalendarAccount(context) else -1
    }

    private fun checkCalendarAccount(context: Context): Long {
        // Without a projection or selection, every calendar is listed; use closes the cursor, and
        // only the first row's _ID is read.
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    return cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Calendars._ID))
                }
            }
        return -1
    }

    private fun addCalendarAccount(context: Context): Long {
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        }
        // The provider lets only a sync adapter create a calendar, so the uri carries
        // CALLER_IS_SYNCADAPTER together with the account name and type.
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
            .build()
        val result: Uri? = context.contentResolver.insert(uri, values)
        // parseId reads the trailing number of the uri; a missing uri or one without a last
        // segment gives -1.
        return if (result == null || TextUtils.isEmpty(result.lastPathSegment)) -1 else ContentUris.parseId(result)
    }
}
