package cn.melberix.android.kids.lite.utils

import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager

/**
 * Qiniu upload managers that send to the upload host of the app's settings (R.string.qiniu_upload_host)
 * instead of looking a zone up on Qiniu's own servers, over https where the settings say so (R.bool.qiniu_upload_https).
 */
object QiniuUploads {
    @JvmStatic
    fun newUploadManager(): UploadManager {
        val context = AppContextHolder.getAppContext()
        val host = context.getString(R.string.qiniu_upload_host)
        val configuration = Configuration.Builder()
            .zone(FixedZone(arrayOf(host)))
            .useHttps(context.resources.getBoolean(R.bool.qiniu_upload_https))
            .build()
        return UploadManager(configuration)
    }
}
