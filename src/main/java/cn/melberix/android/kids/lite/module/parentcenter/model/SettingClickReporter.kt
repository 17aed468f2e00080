/*
 * Sends setting-page click events by reusing one SettingClickBean per reporter, so its user id and
 * channel come from when the reporter was created.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.module.parentcenter.data.SettingClickBean

/**
 * @Description : 设置界面点击埋点上报
 */
open class SettingClickReporter {

    private var clickBean: SettingClickBean? = SettingClickBean()

    fun reportElement(element: String) {
        clickBean?.element = element
        clickBean?.let { EventTracker.sendSettingClick(it) }
    }
}
