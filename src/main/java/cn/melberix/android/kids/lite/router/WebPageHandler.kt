/*
 * Opens a link in GeneralWebPage, passing the current account token, the user id and a soft flag
 * chosen by process.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.common.ui.GeneralWebPage
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ProcessUtils

class WebPageHandler : UriHandler {

    override fun handle(context: Context?, uri: Uri?) {
        // In the main process, where the package name equals the process name, the soft flag comes
        // from the soft_light_switcher preference and defaults to false. In any other process
        // GeneralWebPage.isSoft() supplies it.
        val isSoft = if (KidsApplicationLike.getApplication()!!.packageName == ProcessUtils.getProcessName(
                KidsApplicationLike.getApplication()!!
            )
        ) {
            AppPrefs.instance.getBoolean("soft_light_switcher", false)
        } else {
            GeneralWebPage.isSoft()
        }
        try {
            GeneralWebPage.start(
                context,
                uri,
                MelbeRixAccount.getAccountToken(),
                MelbeRixAccountHelper.getUserId(),
                isSoft
            )
        } catch (ignored: Exception) {
            // Reached if reading the account or starting the page throws; the page is started
            // again with no token and user id 0.
            GeneralWebPage.start(context, uri, null, 0, isSoft)
        }
    }


}
