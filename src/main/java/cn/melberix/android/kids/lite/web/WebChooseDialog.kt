/*
 * A full-screen popup for one MIME type that offers cancel, choose from album or take a photo, and
 * reports the choice through callBack together with that type.
 */
package cn.melberix.android.kids.lite.web

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView

@SuppressLint("ViewConstructor")
class WebChooseDialog(
    context: Context,
    var fileType: String
) : CMFullScreenPopupView(context) {

    companion object

    /**
     * Receives 0 for cancel, 1 for album and 2 for take photo, plus fileType. When it is null, the
     * options only dismiss the popup.
     */
    var callBack: ((Int, String) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_web_choose_dialog
    }

    override fun onCreate() {
        super.onCreate()
        val albumTv = findViewById<TextView>(R.id.tv_choose_from_album)
        val takePhotoTv = findViewById<TextView>(R.id.tv_take_photo)
        if (fileType == "video/*") {
            albumTv.text = context.getString(R.string.f7_from_album)
        } else if (fileType == "image/*") {
            albumTv.text = context.getString(R.string.f7_image_from_album)
        }
        findViewById<TextView>(im.zego.videocapture.R.id.tv_cancel).setOnClickListener {
            // Each option dismisses the popup first and then reports its code.
            dismiss()
            callBack?.invoke(0, fileType)
        }
        takePhotoTv.setOnClickListener {
            dismiss()
            callBack?.invoke(2, fileType)
        }
        albumTv.setOnClickListener {
            dismiss()
            callBack?.invoke(1, fileType)
        }
    }
}
