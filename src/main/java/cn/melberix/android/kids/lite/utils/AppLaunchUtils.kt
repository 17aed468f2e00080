package cn.melberix.android.kids.lite.utils

import android.content.Intent
import android.net.Uri
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.ToastUtils2

/**
 * Whether the app with this package name is installed (it has a launch entry).
 */
fun isAppInstalled(pkg: String): Boolean =
    AppContextHolder.getAppContext().packageManager?.getLaunchIntentForPackage(pkg) != null

/**
 * 通过 Uri 启动APP
 */
fun launchAppWithUri(url: String?, pkg: String) {
    val intent = AppContextHolder.getAppContext().packageManager?.getLaunchIntentForPackage(pkg) ?: return
    // A null or empty url starts the app without intent data.
    if (url.isNullOrEmpty().not()) {
        val uri = Uri.parse(url)
        intent?.data = uri
    }
    // Starting from the application context rather than an Activity needs a new task.
    intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    AppContextHolder.getAppContext()?.startActivity(intent)
}

/**
 * 打开应用市场中的应用详情页
 *
 * @param pkg 应用的包名
 */
fun openMarket(pkg: String) {
    // 获取 Package Manager 实例
    val packageManager = AppContextHolder.getAppContext().packageManager
    // 构建应用市场链接
    val uri = Uri.parse("market://details?id=$pkg")
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)

    goToMarket.flags = Intent.FLAG_ACTIVITY_NEW_TASK

    if (packageManager != null) {
        // 验证是否存在可以处理此 Intent 的应用市场
        if (goToMarket.resolveActivity(packageManager) != null) {
            AppContextHolder.getAppContext()?.startActivity(goToMarket)
        } else {
            // 没有可处理此 Intent 的应用市场
            ToastUtils2.showShortToast(AppContextHolder.getAppContext(), "未找到可用的应用市场")
        }
    }
}
