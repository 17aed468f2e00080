/*
 * Event payload for setting-page clicks; user id and channel are read once, at construction.
 */
package cn.melberix.android.kids.lite.module.parentcenter.data

import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

class SettingClickBean {
    var userId = "" + MelbeRixAccountHelper.getUserId()
    var channel = EventTracker.getAppChannel()
    var page = "setting"
    /**
     * Null until set, for example to one of the companion constants.
     */
    var element: String? = null

    companion object {
        // 清理缓存
        const val CLEAR_CACHE = "clean_cache"

        // 背景音乐开启
        const val BGM_OPEN = "bgm_open"

        // 背景音乐关闭
        const val BGM_CLOSE = "bgm_close"

        const val CHECK_SYSTEM = "check_system"
    }
}
