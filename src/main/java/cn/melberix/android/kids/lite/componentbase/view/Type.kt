/*
 * Each constant carries the title and description string resources for one permission kind.
 * CommonPermissionDialogV2 sets the title in every mode once a type is given, but uses the
 * description as the message only in request mode. The skip and settings modes show their own text
 * instead, and with no type the request message is empty.
 */
package cn.melberix.android.kids.lite.componentbase.view

import androidx.annotation.StringRes
import cn.melberix.android.kids.lite.R

/**
 * The kind of permission CommonPermissionDialogV2 asks for: it names the permission and tells what
 * it is used for.
 */
enum class Type(@StringRes val titleRes: Int, @StringRes val descRes: Int) {
    ALBUM(R.string.permission_v2_album_title, R.string.permission_v2_album_desc),
    ALBUM_READ(R.string.permission_v2_album_read_title, R.string.permission_v2_album_read_desc),
    ALBUM_WRITE(R.string.permission_v2_album_write_title, R.string.permission_v2_album_write_desc),
    CAMERA(R.string.permission_v2_camera_title, R.string.permission_v2_camera_desc),
    RECORD_AUDIO(R.string.permission_v2_record_audio_title, R.string.permission_v2_record_audio_desc),
    CALENDAR(R.string.permission_v2_calendar_title, R.string.permission_v2_calendar_desc),
    BLUETOOTH(R.string.permission_v2_bluetooth_title, R.string.permission_v2_bluetooth_desc),
    LOCATION(R.string.permission_v2_location_title, R.string.permission_v2_location_desc),
    SCREENRECORD(R.string.permission_v2_screen_record_title, R.string.permission_v2_screen_record_desc)
}
