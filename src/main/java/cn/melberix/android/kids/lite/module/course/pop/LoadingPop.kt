/*
 * Full-screen loading popup with the pop_loading_loader layout; showLoading shows it through
 * XPopup and hideLoading dismisses it.
 */
package cn.melberix.android.kids.lite.module.course.pop

import android.content.Context

import im.zego.videocapture.R
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

class LoadingPop(context: Context) : CMFullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_loading_loader
    }

    fun showLoading() {
        // Shown with no animation; hideLoading calls dismiss().
        XPopup.Builder(context)
            .popupAnimation(PopupAnimation.NoAnimation)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(true)
            .asCustom(this).E()
    }

    fun hideLoading() {
        dismiss()
    }

}
