package cn.melberix.android.kids.lite.web

import cn.melberix.android.kids.lite.utils.ToastHelper

internal class AlbumDeniedAction(
        private val fileType: String,
        private val helper: FileChooserHelper
) : Function0<Unit> {

    override fun invoke() {
        if (fileType == "*/*") {
            ToastHelper.showStyled("您拒绝访问文件的权限了，获取文件失败")
        } else {
            ToastHelper.showStyled("您拒绝访问相册的权限了，打开相册失败")
        }
        helper.fileCallback?.onReceiveValue(null)
        helper.fileCallback = null
    }
}
