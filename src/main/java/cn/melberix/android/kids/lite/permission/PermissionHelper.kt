/*
 * Defines an enum of permission categories, each paired with a fixed integer from 0 to 7.
 */
package cn.melberix.android.kids.lite.permission

/**
 * 权限申请帮助类
 *
 */
class PermissionHelper(
) {


    enum class Type(val value: Int) {
        LOCATION(0),
        PHONE(1),
        STORAGE(2),
        CAMERA(3),
        ALBUM(4),
        RECORD_AUDIO(5),
        CALENDAR(6),
        BLUETOOTH(7);
    }
}
