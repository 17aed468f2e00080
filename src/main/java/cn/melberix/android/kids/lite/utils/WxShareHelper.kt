package cn.melberix.android.kids.lite.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import share.sdk.core.api.listener.ShareListener

/**
 * The app's handle on the WeChat SDK: whether WeChat is installed on this device, and sharing a
 * text or a picture (drawn from a view) to a chat or to Moments.
 */
class WxShareHelper(context: Context?) {
    val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

    val isWeChatInstalled: Boolean
        get() = api.isWXAppInstalled

    /** Draws the view, laid out at width x height pixels, into a new bitmap. */
    fun createBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun captureView(view: View, height: Int, width: Int): Bitmap = createBitmap(view, width, height)

    /**
     * Shares the picture: shareType 2 to Moments, any other value to a chat. The listener hears
     * onFailure when WeChat is missing, there is no picture or the SDK refuses the request, else
     * onSuccess once the request is handed to WeChat.
     */
    fun shareToWx(activity: Activity, bitmap: Bitmap?, shareType: Int, listener: ShareListener?) {
        val scene = if (shareType == 2) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        if (!isWeChatInstalled || bitmap == null) {
            listener?.onFailure(scene.toString())
            return
        }
        val msg = WXMediaMessage(WXImageObject(bitmap))
        val sent = send(msg, "img", scene)
        if (sent) listener?.onSuccess(scene.toString()) else listener?.onFailure(scene.toString())
    }

    /** Shares a text to a chat; description is the line WeChat shows with it. */
    fun share(text: String, description: String?): Boolean {
        val msg = WXMediaMessage(WXTextObject(text))
        msg.description = description
        return send(msg, "text", SendMessageToWX.Req.WXSceneSession)
    }

    private fun send(msg: WXMediaMessage, type: String, scene: Int): Boolean {
        val req = SendMessageToWX.Req()
        req.transaction = type + System.currentTimeMillis()
        req.message = msg
        req.scene = scene
        return api.sendReq(req)
    }
}
