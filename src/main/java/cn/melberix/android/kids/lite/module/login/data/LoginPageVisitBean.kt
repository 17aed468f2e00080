/*
 * Login-visit tracking record built like BindWeChatResultBean, with the same page string; QR_PAGE
 * and BTN_PAGE are element values naming which login view is reported.
 */
package cn.melberix.android.kids.lite.module.login.data

import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

class LoginPageVisitBean {
    var userId: String = "${MelbeRixAccountHelper.getUserId()}"
    var channel: String = EventTracker.instance.getAppChannel()
    var page: String = LOGIN_PAGE
    var element: String? = null


    companion object {
        private const val LOGIN_PAGE: String = "connect_wechat"

        const val QR_PAGE = "qr_page"
        const val BTN_PAGE = "button_page"
    }
}
