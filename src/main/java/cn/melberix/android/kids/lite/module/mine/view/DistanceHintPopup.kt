/*
 * Full-screen popup that picks a portrait or landscape layout from the current orientation. It
 * plays a warning sound through the shared MusicPlayer when shown and releases that player when
 * dismissed.
 */
package cn.melberix.android.kids.lite.module.mine.view

import android.content.Context
import android.content.res.Configuration
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.MusicPlayer
import cn.melberix.android.kids.lite.common.util.AppHelper
import com.lxj.xpopup.impl.FullScreenPopupView

class DistanceHintPopup(context: Context) : FullScreenPopupView(context) {
    override fun getImplLayoutId(): Int {
        return if (isPortrait()) {
            R.layout.popup_distance_hint_port
        } else {
            R.layout.popup_distance_hint_land
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        MusicPlayer.instance.release()
    }

    /**
     * Reads the application context's configuration, not the popup's own context, so the layout
     * choice follows the app-wide orientation.
     */
    fun isPortrait() = AppHelper.getAppContext().resources.configuration.orientation ==
            Configuration.ORIENTATION_PORTRAIT

    override fun onShow() {
        super.onShow()
        MusicPlayer.instance.play(R.raw.distance_warning_1)
    }
}
