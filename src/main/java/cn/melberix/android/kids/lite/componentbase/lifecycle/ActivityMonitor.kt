package cn.melberix.android.kids.lite.componentbase.lifecycle

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import cn.melberix.android.kids.lite.componentbase.R
import java.util.WeakHashMap

/**
 * Keeps the eye-care "soft light" layer of the activities that show one: a translucent warm layer
 * over the window's content. Pages register on resume and unregister when destroyed; popups that
 * bring their own layer fade the activity's one with [setWindowAlpha].
 */
class ActivityMonitor private constructor() {

    private val softLayers = WeakHashMap<Activity, View>()

    /** Tracks the activity and shows or hides its soft layer. */
    fun register(activity: Activity, isSoft: Boolean) {
        setSoftLight(activity, isSoft)
    }

    fun unregister(activity: Activity) {
        setSoftLight(activity, false)
    }

    fun setSoftLight(activity: Activity, enable: Boolean) {
        val decor = activity.window?.decorView as? ViewGroup ?: return
        val layer = softLayers[activity]
        if (enable) {
            if (layer == null) {
                val view = View(activity).apply {
                    setBackgroundColor(ContextCompat.getColor(activity, R.color._1AFFAE00))
                    isClickable = false
                    isFocusable = false
                }
                decor.addView(view, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                softLayers[activity] = view
            }
        } else if (layer != null) {
            (layer.parent as? ViewGroup)?.removeView(layer)
            softLayers.remove(activity)
        }
    }

    /** Sets the alpha of the activity's soft layer, if it shows one. */
    fun setWindowAlpha(activity: Activity, alpha: Float) {
        softLayers[activity]?.alpha = alpha
    }

    fun isSoftLightOn(activity: Activity): Boolean = softLayers.containsKey(activity)

    companion object {
        private val INSTANCE = ActivityMonitor()

        @JvmStatic
        fun getInstance(): ActivityMonitor = INSTANCE
    }
}
