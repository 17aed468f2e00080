package cn.melberix.android.kids.lite.utils

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.views.LoadView

/**
 * Saves a share picture to the album while the load view shows its loading state, then tells the
 * user the result and calls done on the main thread.
 */
object ShareImageUtil {
    fun showInLoadView(activity: Activity, bitmap: Bitmap?, loadView: LoadView, done: () -> Unit) {
        loadView.showLoading()
        val main = Handler(Looper.getMainLooper())
        Thread {
            val saved = bitmap != null && try {
                MediaStore.Images.Media.insertImage(
                    activity.contentResolver, bitmap, "share_${System.currentTimeMillis()}", null
                ) != null
            } catch (e: Exception) {
                false
            }
            main.post {
                ToastHelper.showResStyled(if (saved) R.string.saved_to_album else R.string.save_failed)
                done()
            }
        }.start()
    }
}
