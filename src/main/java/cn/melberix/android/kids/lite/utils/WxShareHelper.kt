package cn.melberix.android.kids.lite.utils

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The app's handle on the WeChat SDK: whether WeChat is installed on this device.
 */
class WxShareHelper(context: Context?) {
    val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

    val isWeChatInstalled: Boolean
        get() = api.isWXAppInstalled
}
