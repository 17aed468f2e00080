/*
 * Shows the CoopCodePop dialog through an XPopup builder when a context is given, and ignores the
 * URI. The popup closes on the back key but not on taps outside it, and it scales and fades in
 * from the centre.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.views.pop.CoopCodePop
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 弹出合作码弹窗
 */
class CoopCodeHandler : UriHandler {

    override fun handle(context: Context?, uri: Uri?) {
        context?.let {
            val coopCodePop = CoopCodePop(it)
            XPopup.Builder(it)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(coopCodePop)
                .E()
        }
    }
}
