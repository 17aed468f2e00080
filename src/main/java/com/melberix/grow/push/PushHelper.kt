/*
 * Sets up JPush, registers the alias and a local broadcast receiver, and turns launch intents into
 * one callback carrying either an outside Uri or a router string. handlePushIntent first
 * normalizes the intent. A data Uri from another scheme is stored under uriExtraKey, while a push
 * payload taken from the data, from JMessageExtra or from an existing "extra" is marked with
 * action "push". It then dispatches, and a stored Uri takes priority over push JSON.
 */
package com.melberix.grow.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.jpush.android.api.JPushInterface
import com.melberix.grow.push.jpush.common.PushLocalReceiver
import java.util.Random
import org.json.JSONObject

object PushHelper {
    /**
     * Debug mode is set before init, and the alias is applied right after init.
     */
    private fun initJPush(context: Context, alias: String, jPushDebug: Boolean) {
        JPushInterface.setDebugMode(jPushDebug)
        JPushInterface.init(context)

        setAlias(context, alias)
    }

    /**
     * 处理推送的Intent
     */
    fun handlePushIntent(intent: Intent?, callBack: (uri: Uri?, router: String?) -> Unit) {
        val url = intent?.data
        url?.let {
            // A null scheme fails this check, so it takes the JSON branch below.
            if (it.scheme != null && !it.toString().contains("n_extras")) { //从其他protocol跳转进来的，concat一个uri extra
                intent?.putExtra(uriExtraKey, it)
            } else {
                // This branch parses the whole Uri string as JSON, so a string that is not valid
                // JSON makes JSONObject throw JSONException.
                val obj = JSONObject(it.toString())
                intent?.action = "push"
                intent?.putExtra("extra", obj.optString("n_extras"))
            }
        }

        // Extras are checked only when the intent carried no data Uri.
        if (url == null) {
            val json = intent?.extras?.getString("JMessageExtra")
            json?.let {
                val obj = JSONObject(it)
                intent?.action = "push"
                intent?.putExtra("extra", obj.optString("n_extras"))
            }
            // Falls back to an "extra" string that was already set and marks it as a push again.
            if (json == null) {
                val localJson = intent?.getStringExtra("extra")
                localJson?.let {
                    intent?.action = "push"
                    intent?.putExtra("extra", it)
                }
            }
        }
        if (intent != null) {

            // A Uri under this key, whether stored above or set by the caller, wins over any push
            // payload.
            val uri = intent.getParcelableExtra<Uri>(uriExtraKey)
            if (uri != null) {
                //启动ANYROUTE的外部流程进来的 ,非推送消息
                callBack(uri,null)

            } else if (TextUtils.equals(intent.action, "push")) { //通用推送
                val json = intent.getStringExtra("extra")
                json?.let {
                    val obj = JSONObject(it)
                    val content = obj.optString("content")
                    val router = obj.optString("router")
                    val msgType = obj.optString("msgType")

                    // ROUTER messages route by content and ignore the router field; other types
                    // route only when router is non-empty.
                    if (msgType == "ROUTER") { //路由跳转
                        callBack(null,content)

                    } else if (!TextUtils.isEmpty(router)) { //跳转到指定位置
                        callBack(null,router)
                    }
                }
            }
        }
    }

    fun getRegistrationId (context: Context?):String? {
        return JPushInterface.getRegistrationID(context)
    }

    /**
     * Key shared by the store step and the read step in handlePushIntent.
     */
    val uriExtraKey = "MAIN_OUT_SOURCE"
    fun init(context: Context, alias: String, jPushDebug: Boolean) {
        initJPush(context, alias, jPushDebug)
    }

    fun registerLocalReceiver(context: Application, receiver: PushLocalReceiver){
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.melberix.grow.LOCAL_BROADCAST")
        intentFilter.addAction("com.melberix.grow.LOCAL_REGISTER")
        intentFilter.addAction("com.melberix.grow.LOCAL_RECEIVED")
        // Delivery stays inside the process, and the receiver gets only these three actions.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
    }

    fun setAlias(context: Context?, alias: String) {
        context?.let {
            // A null context skips the call silently; the second argument is a random int in the
            // range 0 to 99999.
            JPushInterface.setAlias(it,Random().nextInt(100000),alias)
        }
    }
}
