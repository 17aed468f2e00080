/*
 * Handles a route URI that opens MathLand. It reads path, configPath, a JSON course description
 * and a bridge version from the query string, then does one of three things: starts an app update
 * check, opens MathLandActivity right away, or shows a DownloadPromoteDialog that fetches missing
 * resources first. The dialog listener and MathLandDownloadCallback both carry the same path and
 * configPath, so the activity opened after a download gets the values taken from the URI.
 * Downloads start only from onShow or onRetry. On success, the download callback dismisses the
 * dialog and launches the activity.
 */
package cn.melberix.android.kids.lite.router

import android.app.Activity
import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.download.DownloadListener
import cn.melberix.android.kids.lite.download.DownloadManager
import cn.melberix.android.kids.lite.module.art.view.MathLandActivity
import cn.melberix.android.kids.lite.module.course.model.CourseOverall
import cn.melberix.android.kids.lite.module.course.view.DownloadPromoteDialog
import cn.melberix.android.kids.lite.module.course.view.DownloadPromoteDialog.PromoteType
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.AppUpdateHelper.UpdateResultListener
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.FileCacheUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.update.vo.UpdateResultVO
import com.google.gson.Gson
import java.lang.ref.WeakReference

/**
 * description   mathland进入
 */
class MathLandRouter : UriHandler {

    /**
     * Query parameter names read from the route URI, and the bridge version the caller's version
     * is compared against.
     */
    companion object {
        private const val TAG = "Router"
        private const val API_QUERY_PATH = "path"
        private const val API_QUERY_CONFIG_PATH = "configPath"
        private const val API_QUERY_NEED_DOWNLOAD = "needdownload"
        private const val API_QUERY_BRIDGE_VERSION = "mathlandBridgeVersion"
        private const val BRIDGE_VERSION = "1.1.5" /* v1.1.5 调用者进行版本校验*/
    }

    /**
     * A missing query parameter, or a null uri, becomes an empty string, so later steps never
     * handle null values.
     */
    override fun handle(context: Context?, uri: Uri?) {
        LogHelper.verbose(TAG, "invoke: into mathland------>")
        if (context == null) {
            return
        }
        //处理mathland拉起路由跳转
        val path =
            uri?.getQueryParameter(API_QUERY_PATH) ?: ""
        val configPath =
            uri?.getQueryParameter(API_QUERY_CONFIG_PATH) ?: ""

        val resourceStr =
                uri?.getQueryParameter(API_QUERY_NEED_DOWNLOAD) ?: ""

        val bridgeVersion =
            uri?.getQueryParameter(API_QUERY_BRIDGE_VERSION) ?: ""

        // This check runs before any JSON parsing, so a caller whose bridge version compares as
        // newer never reaches the download flow; the update result goes to UpdateCheckCallback.
        if (DownloadHelper.compareVersion(bridgeVersion, BRIDGE_VERSION) == 1) { /*如果游戏调用者的version > 1.1.5，直接跳转到检查更新页面*/
            AppUpdateHelper.instance
                .checkUpdateSilently(UpdateCheckCallback(context))
            return
        }

        // A malformed needdownload value is logged and leaves course null. An empty value, as when
        // the parameter is missing, also makes Gson return null.
        var course: CourseOverall? = null
        try {
            course = Gson().fromJson(resourceStr, CourseOverall::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.debug(TAG, "invoke: json 解析异常: ${e.message}")
        }

        // Covers both a null course and an empty resource list; either one ends here with the
        // server error toast, so course is known to be non-null below.
        if (course?.resourceList.isNullOrEmpty()) {
            ToastHelper.showResStyled(R.string.common_server_error)
            return
        }
        // Only the resources that filterNeedDownload keeps decide the branch: when none are left,
        // MathLandActivity opens with no dialog at all.
        val needList = DownloadHelper.filterNeedDownload(course!!.resourceList)
        if (needList.isEmpty()) {
            // 直接进入
            LogHelper.verbose(TAG, "没有要下载的资源，跳转mathLand------>")
            MathLandActivity.launch(context, path, configPath)
        } else {
            // calculateTotalSize returns -1 to signal a lack of space. Any other value is the size
            // total that is logged and passed to the dialog.
            val sizeTotal = DownloadHelper.calculateTotalSize(context, needList)
            LogHelper.verbose(
                TAG,
                "onSuccess: 需要下载文件大小：${FileCacheUtils.formatSize(sizeTotal.toDouble())}" +
                        " | 需要下载文件个数：${needList.size}"
            )

            // Not enough disk space: only a toast is shown, nothing is downloaded and MathLand is
            // not opened.
            if (sizeTotal == -1) {
                ToastHelper.showResStyled(R.string.lack_disk_space_dialog_title)
                LogHelper.debug(TAG, "t 内存不够用，返回------>")
            } else {

                val promoteDialog =
                    DownloadPromoteDialog(context)
                // The listener methods re-read the dialog's own type instead of using the
                // promoteType argument, so each decision follows the dialog state at call time.
                promoteDialog.setPromoteListener(object :
                    DownloadPromoteDialog.PromoteListener {
                    override fun onShow(
                        promoteDialog: DownloadPromoteDialog,
                        promoteType: PromoteType
                    ) {
                        // A download starts as soon as the dialog shows in the DOWNLOADING state;
                        // in any other state it waits for the user.
                        val nowType = promoteDialog.checkPromoteType()
                        if (nowType == PromoteType.DOWNLOADING) {
                            LogHelper.verbose(TAG, "onShowType: 正在下载的视图请求网络------>")
                            downloadResources(context, promoteDialog, path, configPath)
                        }
                    }

                    override fun onActionClick(
                        promoteDialog: DownloadPromoteDialog,
                        promoteType: PromoteType
                    ) {
                        // In the CHECK_FAIL state the action button leaves the dialog open; in
                        // every other state it closes it.
                        val nowType = promoteDialog.getPromoteType()
                        if (nowType != PromoteType.CHECK_FAIL) {
                            promoteDialog.dismiss()
                        }
                    }

                    // Only logs; nothing here stops a download that is running.
                    override fun onDismiss(
                        promoteDialog: DownloadPromoteDialog,
                        promoteType: PromoteType
                    ) {
                        LogHelper.verbose(TAG, "onCancel: ------>${promoteType.name}")
                        if (promoteDialog.getPromoteType() == PromoteType.DOWNLOAD_FAIL) {
                            LogHelper.verbose(TAG, "onCancel:PromoteType.MOBILE_NET-----> ")
                        }
                    }

                    // A retry downloads again unless the dialog now reports NO_NET, in which case
                    // nothing else happens.
                    override fun onRetry(
                        promoteDialog: DownloadPromoteDialog,
                        promoteType: PromoteType
                    ) {
                        LogHelper.verbose(TAG, "onConfirm: ----->${promoteType.name}")
                        val nowType = promoteDialog.checkPromoteType()
                        if (nowType != PromoteType.NO_NET) {
                            LogHelper.verbose(TAG, "onShowType: 正在下载的视图请求网络------>")
                            downloadResources(context, promoteDialog, path, configPath)
                        }
                    }

                })
                // Hands the filtered list and its size total to the dialog. downloadResources
                // later reads the resources back from the dialog, not from needList.
                promoteDialog.showPromote("math_land_quick", needList, sizeTotal)
            }

        }
    }


    /**
     * Starts one batch download of the resources the dialog holds, with a new
     * MathLandDownloadCallback that carries path and configPath for the launch after success.
     */
    private fun downloadResources(
        context: Context,
        promoteDialog: DownloadPromoteDialog,
        path: String,
        configPath: String
    ) {
        // Progress is cleared first, so a retry starts the bar from zero instead of the last
        // failed value.
        promoteDialog.resetProgress()
        DownloadManager.getInstance().downloadAll(
            promoteDialog.getResources(),
            promoteDialog.getResourceKey(),
            MathLandDownloadCallback(
                promoteDialog,
                context,
                path,
                configPath
            )
        )
    }

    /**
     * Receives the result of the silent update check. With a new version, it casts the context to
     * Activity, wraps it in a WeakReference and hands it with the result to AppUpdateHelper;
     * otherwise it only logs.
     */
    class UpdateCheckCallback(private val context: Context) : UpdateResultListener {

        override fun onResult(hasNewVersion: Boolean, result: UpdateResultVO?) {
            if (hasNewVersion) {
                LogHelper.verbose(TAG, "chekFinished: 服务器有新的版本，走更新流程------>")
                AppUpdateHelper.instance
                    .onUpdateResult(WeakReference(context as Activity), result)
            } else {
                LogHelper.verbose(TAG, "chekFinished: 需要更新，但服务器无最新的版本，弹出配置有误的弹窗------>")
            }
        }

    }

    /**
     * Maps download events onto the dialog: percentages go to its progress bar, errors pick a
     * failure view, and full success closes it and opens MathLand.
     */
    class MathLandDownloadCallback(
        private val promoteDialog: DownloadPromoteDialog,
        private val context: Context,
        private val path: String,
        private val configPath: String
    ) : DownloadListener {

        /**
         * Only logs each finished file; the dialog is updated through onProgress.
         */
        override fun onFileFinished(description: String) {
            LogHelper.verbose(TAG, "onDownloadStart:------> $description")
            //下载开始
        }

        override fun onAllFinished() {
            LogHelper.verbose(TAG, "onDownloadListSuccess: ------>")
            //下载成功
            promoteDialog.dismiss()
            MathLandActivity.launch(context, path, configPath)
        }

        override fun onProgress(percent: Int) {
            LogHelper.verbose(TAG, "onDownloadingList: 当前进度：${percent}")
            promoteDialog.updateProgress(percent)
        }

        /**
         * Picks the view by the exact error text. The MD5 check and zip extraction messages show
         * the check-fail view; the IO, empty-body and any other message show the download-fail
         * view.
         */
        override fun onError(msg: String) {
            LogHelper.debug(TAG, "onDownloadListError: $msg")
            //下载失败
            when (msg) {

                "Md5校验失败" -> {
                    //MD5校验失败，压缩包损坏
                    promoteDialog.showCheckFail()
                }

                "文件IO异常" -> {
                    //下载失败
                    promoteDialog.showDownloadFail()
                }

                "Zip包解压失败" -> {
                    //压缩包损坏
                    promoteDialog.showCheckFail()
                }

                "响应体为空" -> {
                    //下载失败
                    promoteDialog.showDownloadFail()
                }
                else -> {
                    //下载失败
                    promoteDialog.showDownloadFail()
                }
            }
        }

    }

}
