/*
 * Full-screen hint popup with an OK button that closes it, laid out for portrait or landscape from
 * the app-wide orientation. Its onCreate wires the button and installs a popup callback that
 * forwards show and dismiss events to showCallback.
 */
package cn.melberix.android.kids.lite.module.mine.view

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.AppHelper
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class UseTimeHintPopup(context: Context) : CMFullScreenPopupView(context) {
    /**
     * Read when each event fires, so it can be assigned any time before the popup shows or closes.
     */
    var showCallback: ((Boolean) -> Unit)? = null
    override fun getImplLayoutId(): Int {
        // The orientation is read from the application context's configuration at the moment the
        // layout id is requested.
        return if (isPortrait()) {
            R.layout.popup_use_time_hint_port
        } else {
            R.layout.popup_use_time_hint_land
        }
    }

    /**
     * Both layouts need a tv_ok view; if findViewById returned null, the setOnClickListener call
     * would throw.
     */
    override fun onCreate() {
        super.onCreate()
        // Plays the click sound, calls dismiss() and then tracks the click, in that order.
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            onConfirmClick(it)
        }
        // This replaces any xPopupCallback already set on popupInfo. showCallback gets true from onShow
        // and false from onDismiss. The other hooks do nothing, and onBackPressed returns false.
        popupInfo.xPopupCallback = object : XPopupCallback {
            override fun onCreated(popupView: BasePopupView?) {
            }

            override fun onBackPressed(popupView: BasePopupView?): Boolean {
                return false
            }

            override fun onShow(popupView: BasePopupView?) {
                showCallback?.invoke(true)
            }

            override fun onDrag(popupView: BasePopupView?, position: Int, positionOffset: Float,
                    positionOffsetPixels: Boolean) {
            }

            override fun beforeShow(popupView: BasePopupView?) {
            }

            override fun onKeyBoardStateChanged(popupView: BasePopupView?, position: Int) {
            }

            override fun onDismiss(popupView: BasePopupView?) {
                showCallback?.invoke(false)
            }

            override fun beforeDismiss(popupView: BasePopupView?) {
            }
        }
    }

    fun isPortrait() = AppHelper.getAppContext().resources.configuration.orientation ==
        Configuration.ORIENTATION_PORTRAIT

    @SensorsDataInstrumented
    private fun onConfirmClick(view: View) {
        SoundPoolManager.getInstanceLazy().playSecondSound()
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
