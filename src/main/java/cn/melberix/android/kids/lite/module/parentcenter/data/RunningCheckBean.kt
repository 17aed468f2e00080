/*
 * Event payload for the share_wechat element on the check_system page; user id and channel are
 * read once, at construction.
 */
package cn.melberix.android.kids.lite.module.parentcenter.data

import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

class RunningCheckBean {
    var userId = "" + MelbeRixAccountHelper.getUserId()
    var channel = EventTracker.getAppChannel()
    var page = "check_system"
    var element = "share_wechat"
}
