/*
 * Runs when the camera permission is refused: it shows a photo or video toast for those two types
 * only, then answers the pending callback with null and clears it.
 */
package cn.melberix.android.kids.lite.web

import cn.melberix.android.kids.lite.utils.ToastHelper

internal class CameraDeniedAction(
        private val fileType: String,
        private val helper: FileChooserHelper
) : Function0<Unit> {

    override fun invoke() {
        if (fileType == "image/*") {
            ToastHelper.showStyled("您拒绝访问相机的权限了，拍照失败")
        } else if (fileType == "video/*") {
            ToastHelper.showStyled("您拒绝访问相机的权限了，录制视频失败")
        }
        helper.fileCallback?.onReceiveValue(null)
        helper.fileCallback = null
    }
}
