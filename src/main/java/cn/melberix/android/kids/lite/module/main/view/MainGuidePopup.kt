/*
 * Shows a full-screen guide popup whose background image depends on courseType: 2 uses the
 * textbook image, 1 or 3 the unit image, and any other value keeps the layout's default. Tapping
 * the background runs mCallBack with the tapped view and then dismisses, while the close button
 * only dismisses; both then call onCloseCallback and report the click for tracking. The
 * constructor is protected, so only subclasses create it.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

open class MainGuidePopup protected constructor(context: Context) : CMFullScreenPopupView(context) {
    private var onCloseCallback: (() -> Unit)? = null
    var mCallBack: ((View) -> Unit)? = null
    var courseType: Int? = null

    override fun getImplLayoutId() = R.layout.main_guide_pop

    override fun onCreate() {
        super.onCreate()
        // courseType has to be set before onCreate runs, since the image is chosen only here.
        when(courseType){
            2 -> findViewById<ImageView>(R.id.iv_bg).setImageResource(
                R.drawable.textbook_main_guidance_pop)
            1,3 -> findViewById<ImageView>(R.id.iv_bg).setImageResource(
                R.drawable.unit_main_guidance_pop)
        }
        findViewById<ImageView>(R.id.iv_bg).setOnClickListener {
            mCallBack?.invoke(it)
            dismiss()
            onCloseCallback?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            onCloseCallback?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
