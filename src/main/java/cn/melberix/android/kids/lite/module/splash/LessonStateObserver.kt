/*
 * Handles the purchase-status response requested by the splash screen. Success stores hasLesson as
 * the session flag. Failure is only logged.
 */
package cn.melberix.android.kids.lite.module.splash

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.main.data.LessonStateBean
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

class LessonStateObserver : HttpResponseObserver<LessonStateBean>() {
    override fun onFailure(code: Int, msg: String) {
        LogHelper.debug(
            "SplashActivity","getHomeAds failure code=$code, msg=@$msg")
    }

    override fun onSuccess(bean: LessonStateBean?) {
        // A null bean or null hasLesson stores false.
        MelbeRixAccountHelper.setSessionFlag(
            bean?.hasLesson ?: false
        )
    }

}
