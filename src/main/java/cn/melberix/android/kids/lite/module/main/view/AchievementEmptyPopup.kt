/*
 * Shows a full-screen popup whose binding is attached in onCreate. The close image only dismisses
 * it. The other button dismisses it and then runs the optional action. Both buttons report the
 * click to the analytics helper.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.content.Context
import androidx.databinding.DataBindingUtil
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import cn.melberix.android.kids.lite.databinding.ViewArchievementEmptyBinding
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class AchievementEmptyPopup(context: Context, var action: (() -> Unit)?) : CMFullScreenPopupView(context) {

    var mDatabinding: ViewArchievementEmptyBinding? = null


    override fun getImplLayoutId(): Int {
        return R.layout.view_archievement_empty
    }

    override fun onCreate() {
        super.onCreate()
        // Binds the view from the already-inflated layout instead of inflating a new one, and if
        // bind gives null, neither click listener is set.
        mDatabinding = DataBindingUtil.bind(findViewById(R.id.v_empty))
        mDatabinding?.let {
            it.imgClose.setOnClickListener { view ->
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            it.imgBtn.setOnClickListener { view ->
                dismiss()
                // action is optional, so with null this button only runs dismiss().
                action?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
