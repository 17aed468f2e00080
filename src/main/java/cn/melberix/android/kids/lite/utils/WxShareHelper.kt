package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The app's handle on the WeChat SDK: whether WeChat is installed on this device.
 */
class WxShareHelper(context: Context?) {
    val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

    val isWeChatInstalled: Boolean
        get() = api.isWXAppInstalled

    /** Shares [bitmap] as an image: [scene] 1 to a chat, 2 to the moments timeline. */
    fun shareImage(context: Context, bitmap: Bitmap?, scene: Int) {
        if (bitmap == null) return
        val message = WXMediaMessage(WXImageObject(bitmap))
        message.thumbData = thumbOf(bitmap)
        send("img", message, scene)
    }

    /** Shares a web page; the thumbnail is read from the local file [thumbPath] when there is one. */
    fun shareWebPage(context: Context, thumbPath: String?, title: String?, description: String?, url: String) {
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = description
        val thumb = thumbPath?.takeIf { File(it).isFile }?.let { BitmapFactory.decodeFile(it) }
        if (thumb != null) message.thumbData = thumbOf(thumb)
        send("webpage", message, 1)
    }

    private fun send(type: String, message: WXMediaMessage, scene: Int) {
        val req = SendMessageToWX.Req()
        req.transaction = type + System.currentTimeMillis()
        req.message = message
        req.scene = if (scene == 2) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        api.sendReq(req)
    }

    /** WeChat takes thumbnails of at most 32 KB: a 150 px wide JPEG. */
    private fun thumbOf(bitmap: Bitmap): ByteArray {
        val height = (bitmap.height * 150f / bitmap.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(bitmap, 150, height, true)
        val out = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return out.toByteArray()
    }
}
