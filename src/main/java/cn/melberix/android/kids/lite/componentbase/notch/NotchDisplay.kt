/*
 * Strategy for letting an activity's content draw into the display cutout area.
 */
package cn.melberix.android.kids.lite.componentbase.notch

import android.app.Activity

interface NotchDisplay {

    fun setDisplayInNotch(activity: Activity)
}
