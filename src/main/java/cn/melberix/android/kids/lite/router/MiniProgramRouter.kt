/*
 * Launches a WeChat mini program from the id, path and type query parameters when WeChat is
 * installed; otherwise it opens the weburl parameter in a browser. A null context or uri does
 * nothing.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.openBrowser
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * description 跳转微信小程序
 */
class MiniProgramRouter : UriHandler {
    companion object {
        private const val API_QUERY_ID = "id"
        private const val API_QUERY_PATH = "path"
        private const val API_QUERY_TYPE = "type"
        private const val API_QUERY_WEB_URL = "weburl"
    }

    override fun handle(context: Context?, uri: Uri?) {
        if (context == null || uri == null) {
            return
        }
        val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        // Without WeChat and without a weburl parameter, nothing happens.
        if (iwxapi.isWXAppInstalled) {
            val req = WXLaunchMiniProgram.Req().apply {
                userName = uri.getQueryParameter(API_QUERY_ID)
                path = uri.getQueryParameter(API_QUERY_PATH)
                // A missing type parameter becomes 0; a value that is not an integer makes toInt
                // throw.
                miniprogramType = uri.getQueryParameter(API_QUERY_TYPE)?.toInt() ?: 0
            }
            iwxapi.sendReq(req)
        } else {
            uri.getQueryParameter(API_QUERY_WEB_URL)?.let {
                openBrowser(context, it)
            }
        }
    }
}
