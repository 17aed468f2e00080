/*
 * Opens SystemWebPage for the uri with the account token and user id, plus a soft flag whose
 * source depends on which process is running.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.common.ui.SystemWebPage
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ProcessUtils

class SystemWebRouter : UriHandler {
    override fun handle(context: Context?, uri: Uri?) {
        // 主进程直接读取开关配置，其他进程使用 SystemWebPage.isSoft()
        val packageName = KidsApplicationLike.getApplication()!!.packageName
        val procName = ProcessUtils.getProcessName(KidsApplicationLike.getApplication()!!)
        // The process counts as the main one when its name equals the package name.
        if (packageName == procName) {

            // The soft_light_switcher preference is read as false when it is unset.
            val soft =
                AppPrefs.getBoolean("soft_light_switcher", false)

            // If the call with account data throws, the page is still opened, with no token and
            // user id 0.
            try {
                SystemWebPage.startPage(
                    context,
                    uri,
                    MelbeRixAccount.getAccountToken(),
                    MelbeRixAccountHelper.getUserId(),
                    soft
                )
            } catch (e: Exception) {
                SystemWebPage.startPage(context, uri, null, 0, soft)
            }

        } else {
            // Same fallback as the main-process branch; only the source of the soft flag differs.
            try {
                SystemWebPage.startPage(
                    context,
                    uri,
                    MelbeRixAccount.getAccountToken(),
                    MelbeRixAccountHelper.getUserId(),
                    SystemWebPage.isSoft()
                )
            } catch (e: Exception) {
                SystemWebPage.startPage(context, uri, null, 0, SystemWebPage.isSoft())
            }
        }

    }

}
