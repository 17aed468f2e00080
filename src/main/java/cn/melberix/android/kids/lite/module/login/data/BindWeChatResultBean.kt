/*
 * Tracking record for the WeChat binding page: user id and channel are read once at construction,
 * page is fixed, and element starts null; the companion's codes label bind results and skipping.
 */
package cn.melberix.android.kids.lite.module.login.data

import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

class BindWeChatResultBean {
    var userId: String = "${MelbeRixAccountHelper.getUserId()}"
    var channel: String = EventTracker.instance.getAppChannel()
    var page: String = BIND_PAGE
    var element: String? = null


    companion object {
        private const val BIND_PAGE: String = "connect_wechat"

        const val BIND_SUCCESS = "0"
        const val BIND_FAILED_SDK = "1"
        const val BIND_FAILED_WX_HAS_BIND = "2"
        const val BIND_FAILED_AC_HAS_BIND = "3"
        const val SKIP = "4"
    }
}
