package cn.melberix.android.kids.lite.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.view.View
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import share.sdk.core.api.listener.ShareListener

/**
 * The app's handle on the WeChat SDK: whether WeChat is installed on this device, and sharing
 * pictures and links to a chat (session) or to Moments (timeline). A share's result comes back from
 * WeChat through WXEntryActivity's "listenerVX" broadcast.
 */
class WxShareHelper(context: Context?) {
    private val appContext: Context? = context?.applicationContext ?: context

    val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")

    val isWeChatInstalled: Boolean
        get() = api.isWXAppInstalled

    fun isWechatInstalled(): Boolean = api.isWXAppInstalled

    /**
     * Opens WeChat, where the official account id the page copied to the clipboard is looked up;
     * false when WeChat is missing or does not open.
     */
    fun openOfficialAccount(): Boolean = api.isWXAppInstalled && api.openWXApp()

    /** Shares a base64-encoded picture to a WeChat chat. */
    fun shareWechatSession(context: Context?, base64: String?, listener: ShareListener?) =
        sharePicture(BitmapUtils.base64ToBitmap(base64), SendMessageToWX.Req.WXSceneSession, listener)

    /** Shares a base64-encoded picture to WeChat Moments. */
    fun shareWechatTimeline(context: Context?, base64: String?, listener: ShareListener?) =
        sharePicture(BitmapUtils.base64ToBitmap(base64), SendMessageToWX.Req.WXSceneTimeline, listener)

    /** Shares a picture; type 1 is Moments (timeline), any other value a chat (session). */
    fun shareBitmap(context: Context?, bitmap: Bitmap?, type: Int) =
        sharePicture(bitmap, scene(type), null)

    /** Shares a link with its title, description and a base64-encoded thumbnail; type as in [shareBitmap]. */
    fun shareWeChatLink(
        context: Context?,
        type: Int,
        url: String?,
        base64Thumb: String?,
        title: String?,
        description: String?
    ) {
        if (url.isNullOrEmpty() || !api.isWXAppInstalled) return
        val message = WXMediaMessage(WXWebpageObject(url)).apply {
            this.title = title
            this.description = description
            BitmapUtils.base64ToBitmap(base64Thumb)?.let { thumbData = thumbnail(it) }
        }
        send(message, scene(type), "webpage", null)
    }

    private fun scene(type: Int) =
        if (type == TYPE_TIMELINE) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession

    private fun sharePicture(bitmap: Bitmap?, scene: Int, listener: ShareListener?) {
        if (!api.isWXAppInstalled) {
            listener?.onFailure("WeChat is not installed")
            return
        }
        if (bitmap == null) {
            listener?.onFailure("no picture to share")
            return
        }
        val message = WXMediaMessage(WXImageObject(bitmap)).apply { thumbData = thumbnail(bitmap) }
        send(message, scene, "img", listener)
    }

    private fun send(message: WXMediaMessage, scene: Int, kind: String, listener: ShareListener?) {
        val req = SendMessageToWX.Req().apply {
            transaction = kind + System.currentTimeMillis()
            this.message = message
            this.scene = scene
        }
        stopListening()
        if (listener != null) listenForResult(listener)
        if (!api.sendReq(req)) {
            stopListening()
            listener?.onFailure("WeChat refused the share")
        }
    }

    private fun stopListening() {
        val receiver = resultReceiver ?: return
        resultReceiver = null
        appContext?.unregisterReceiver(receiver)
    }

    /** One answer from WeChat (through WXEntryActivity) reaches the listener. */
    private fun listenForResult(listener: ShareListener) {
        val context = appContext ?: return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                if (resultReceiver === this) stopListening()
                val resp = SendMessageToWX.Resp(intent.extras ?: return)
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> listener.onSuccess(resp.transaction ?: "")
                    BaseResp.ErrCode.ERR_USER_CANCEL -> listener.onCancel(resp.transaction ?: "")
                    else -> listener.onFailure(resp.errStr ?: resp.errCode.toString())
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, IntentFilter(WX_RESULT_ACTION), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, IntentFilter(WX_RESULT_ACTION))
        }
        resultReceiver = receiver
    }

    /** WeChat takes a thumbnail of at most 32 KB: the picture scaled to 150 px wide as JPEG. */
    private fun thumbnail(bitmap: Bitmap): ByteArray {
        val height = (THUMB_SIZE.toFloat() * bitmap.height / bitmap.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true)
        return ByteArrayOutputStream().use { out ->
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out)
            out.toByteArray()
        }
    }

    companion object {
        /** The share type that goes to Moments; the others go to a chat. */
        const val TYPE_TIMELINE = 1
        private const val THUMB_SIZE = 150
        private const val WX_RESULT_ACTION = "listenerVX"
        /** The one receiver waiting for WeChat's answer, shared by all helpers (callers make one per share). */
        private var resultReceiver: BroadcastReceiver? = null
    }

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

    /** Shares a medal picture: shareType 2 to Moments, any other value (1) to a chat. */
    fun shareToWx(context: Context?, bitmap: Bitmap?, shareType: Int, listener: ShareListener?) =
        sharePicture(
            bitmap,
            if (shareType == 2) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession,
            listener
        )

    /** Shares a text to a chat; description is the line WeChat shows with it. */
    fun share(text: String, description: String?) {
        if (!api.isWXAppInstalled) return
        val message = WXMediaMessage(WXTextObject(text)).apply { this.description = description }
        send(message, SendMessageToWX.Req.WXSceneSession, "text", null)
    }
}
