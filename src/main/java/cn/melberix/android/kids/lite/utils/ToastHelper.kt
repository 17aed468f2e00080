/*
 * Shows short toasts with a custom layout, keeping only the latest one on screen. Each show call
 * cancels the toast stored in lastToast, builds a new one from the application context, restyles
 * it through applyStyle and stores it. Calls made off the main thread and empty strings are
 * dropped without showing anything.
 */
package cn.melberix.android.kids.lite.utils

import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import cn.melberix.android.account.R
import cn.melberix.android.kids.lite.KidsApplicationLike

object ToastHelper {
    /**
     * Touched only on the main thread, because the show methods return early everywhere else.
     */
    private var lastToast: Toast? = null

    @JvmStatic
    fun showRes(@StringRes resId: Int) {
        showResStyled(resId, false)
    }

    @JvmStatic
    fun show(s: String?) {
        showStyled(s, false)
    }

    @JvmStatic
    fun showResStyled(@StringRes resId: Int, style: Boolean = false) {
        if (!isMainThread()) return

        lastToast?.cancel()
        val toast = Toast.makeText(KidsApplicationLike.getApplication(), resId, Toast.LENGTH_SHORT)
        // The text is set again on the custom text view, because applyStyle replaces the view that
        // makeText filled in.
        toast.applyStyle(style).setText(resId)
        toast.show()
        lastToast = toast
    }

    @JvmStatic
    fun showStyled(s: String?, style: Boolean = false) {
        if (!isMainThread()) return
        if (TextUtils.isEmpty(s)) return

        lastToast?.cancel()
        val toast = Toast.makeText(KidsApplicationLike.getApplication(), s, Toast.LENGTH_SHORT)
        toast.applyStyle(style).setText(s)
        toast.show()
        lastToast = toast
    }

    /**
     * Puts the custom layout into the toast, places it near the top and returns its text view.
     */
    fun Toast.applyStyle(style: Boolean): TextView {
        val inflater = LayoutInflater.from(KidsApplicationLike.getApplication())
        view = inflater.inflate(R.layout.custom_toast_layout, null)
        // A true style picks the success background and shows the icon, while false picks the
        // error background and hides it.
        view?.setBackgroundResource(if (style) R.drawable.ui_toast_success else R.drawable.ui_toast_error)

        val tvCenter: TextView? = view?.findViewById(R.id.tv_center)
        val ivSuccess: ImageView? = view?.findViewById(R.id.iv_success)
        if (ivSuccess != null) {
            ivSuccess.visibility = if (style) View.VISIBLE else View.GONE
        }

        // The offset from the top is 17% of the screen height, so a 2000 px tall screen places the
        // toast 340 px down.
        val toastY = (KidsApplicationLike.getApplication()!!.resources.displayMetrics.heightPixels * 0.17f).toInt()
        setGravity(Gravity.TOP, 0, toastY)

        return tvCenter!!
    }

    /** showResStyled and showStyled under the names the account screens call. */
    @JvmStatic
    fun showResToast(@StringRes resId: Int, style: Boolean = false) = showResStyled(resId, style)

    @JvmStatic
    fun showToast(s: String?, style: Boolean = false) = showStyled(s, style)

    /**
     * Compares the main looper with the current thread's looper, which is null on threads that
     * never prepared one, so those also count as not main.
     */
    fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }
}
