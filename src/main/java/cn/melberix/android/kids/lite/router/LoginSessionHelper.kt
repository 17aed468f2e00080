/*
 * Brings app-wide state in line with the current account after a login. It posts a LoginEvent and
 * clears the logging-out flag. It binds the user id in analytics and push, or logs analytics out,
 * and sets UpdateManager's user id. It then broadcasts the token and user id inside this app's
 * package and finally resubscribes account events.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.content.Intent
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.update.UpdateManager
import com.melberix.grow.push.PushHelper
import com.melberix.sensors.SensorsHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object LoginSessionHelper {

    /**刷新登录状态*/
    fun refreshLoginSession(context: Context?) {

        EventBus.getDefault().post(LoginEvent(true))

        MelbeRixAccountHelper.setLoggingOut(false)

        val userId = MelbeRixAccountHelper.getUserId().toString()
        // Sensors login and the push alias run only when logged in; otherwise analytics is logged
        // out, but UpdateManager still receives the user id.
        if (MelbeRixAccountHelper.isLoggedIn()) {
            SensorsHelper.instance.login(userId)
            PushHelper.setAlias(KidsApplicationLike.mContext, userId)
        } else {
            SensorsDataAPI.sharedInstance().logout();
        }
        UpdateManager.instance.userId = userId

        val intent = Intent("GeneralWebPage:Token")
        val json = JSONObject()
        json.put("token", MelbeRixAccount.getAccountToken())
        json.put("userid", MelbeRixAccountHelper.getUserId())
        intent.putExtra("json", json.toString())
        // setPackage limits the broadcast to this app; with a null context nothing is sent.
        intent.setPackage(context?.packageName)
        context?.sendBroadcast(intent)

        MelbeRixAccountHelper.subscribeEvents()
    }

}
