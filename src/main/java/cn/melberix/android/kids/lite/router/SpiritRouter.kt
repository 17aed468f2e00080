/*
 * Opens one of two web activities chosen by the mode query parameter, passing the account token
 * and the user id as a string.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.web.SpiritPortraitWebActivity
import cn.melberix.android.kids.lite.web.SpiritWebActivity

class SpiritRouter : UriHandler {

    companion object {
        private const val MODE_2D = "2d"
        private const val MODE_3D = "3d"
    }

    override fun handle(context: Context?, uri: Uri?) {
        if (context == null) {
            return
        }

        // Mode defaults to 2d when absent, which opens the portrait page; 3d opens
        // SpiritWebActivity, and any other value opens nothing.
        val mode = uri?.getQueryParameter("mode") ?: MODE_2D

        if (mode == MODE_2D) {
            SpiritPortraitWebActivity.start(
                context,
                MelbeRixAccount.getAccountToken(),
                MelbeRixAccountHelper.getUserId().toString()
            )
        } else if (mode == MODE_3D) {
            SpiritWebActivity.start(
                context,
                MelbeRixAccount.getAccountToken(),
                MelbeRixAccountHelper.getUserId().toString()
            )
        }
    }
}
