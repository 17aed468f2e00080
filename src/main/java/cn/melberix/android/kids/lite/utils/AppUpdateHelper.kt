/*
 * Runs the in-app update flow through one shared instance. It asks UpdateManager for the latest
 * release, and when the reported versionCode exceeds 405 it stores the activity and an UpdateInfo
 * and shows a ReusableDialog. The dialog's layout is swapped as the user moves from the reminder
 * to the size confirmation, download progress, install or retry screen. Download progress arrives
 * on a main-thread Handler as message codes that pick the next screen. The dialog, activity and
 * onFinished callback are shared fields that release() clears, and each path that invokes
 * onFinished nulls it right after, so one stored callback fires at most once.
 */
package cn.melberix.android.kids.lite.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.views.ReusableDialog
import cn.melberix.android.update.UpdateManager
import cn.melberix.android.update.callback.UpdateCallback
import cn.melberix.android.update.vo.UpdateResultVO
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.lang.ref.WeakReference
import java.math.BigDecimal
import kotlin.math.roundToLong

/**
 * The constructor is private, so callers reach the single instance through the companion's
 * instance property.
 */
class AppUpdateHelper private constructor() {

    /**
     * This is the activity the dialog is built on. It is set when a newer version is found,
     * otherwise filled from ActivityStack's top activity by getCurrentActivity, and it is cleared
     * by release().
     */
    private var activity: Activity? = null

    // 更新结果回调，必定回调的
    private var onFinished: (() -> Unit)? = null
    /**
     * A flow uses one dialog. Later screens replace its content view instead of opening new
     * dialogs, and every show method except the two builders does nothing once release() has
     * nulled it.
     */
    private var dialog: ReusableDialog? = null
    /**
     * This is assigned just before a dialog is built. Every show method reads forceUpdate from it,
     * so they rely on a newer version having been found first.
     */
    private lateinit var updateInfo: UpdateInfo
    private var resultListener: UpdateResultListener? = null
    /**
     * Holds the last percentage drawn on the bar. startDownload(true) sets it to -1 so that the
     * following updateProgress(0) passes the throttle check, because 0 - (-1) = 1.
     */
    private var progress = 0

    // 主线程Handler
    private val handler = Handler(Looper.getMainLooper()) { msg: Message ->
        val progress = msg.what
        when {
            progress < 100 -> updateProgress(progress)
            progress == 100 -> {
                updateProgress(progress)
                showRetryDialog()
            }
            else -> showInstallDialog()
        }
        // Returning true marks the message as handled, so Handler.handleMessage is not called for
        // it.
        true
    }

    /**
     * 启动下载任务
     */
    private fun startDownload(restartProgress: Boolean) {
        // The download layout is set first so that the progress views looked up by updateProgress
        // exist in the current content view.
        showDownloadingDialog()
        if (restartProgress) {
            this.progress = -1
            updateProgress(0)
        }
        // The handler is passed so that UpdateManager's progress messages reach the main-thread
        // callback above.
        UpdateManager.startDownload(handler)
    }

    /**
     * 暂停下载
     */
    private fun pauseDownload() {
        UpdateManager.pauseDownload()
    }

    private fun cancelUpdate() {
        // The transfer is cancelled before release(), which closes the dialog and fires
        // onFinished.
        UpdateManager.cancelDownload()
        release()
    }

    /**
     * 安装包下载中提示框
     */
    private fun showDownloadingDialog() {
        dialog?.let {
            it.setContentView(R.layout.dialog_new_version_download)
            // The cancel button is shown only for updates that are not forced.
            bindButton(
                    !updateInfo.forceUpdate,
                    it.getView<TextView>(R.id.update_cancel)
            ) { v ->
                cancelUpdate()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    private fun updateProgress(progress: Int) {
        // Only a rise of at least one point is drawn. With 40 stored, 40 or 39 is dropped and 41
        // is drawn.
        if (progress - this.progress < 1) {
            return // 避免太过频繁更新进度UI
        }
        dialog?.let {
            // The stored value advances only when a content view exists, so an undrawn value does
            // not raise the throttle floor.
            if (it.getContentView() != null) {
                it.getView<ProgressBar>(R.id.progress_download).progress = progress
                it.setViewText(R.id.tv_progress_number, "$progress%")
                this.progress = progress
            }
        }
    }

    /**
     * 配置按钮的可见性和点击事件
     * @param visible 是否可见
     * @param view 按钮视图
     * @param listener 点击事件
     */
    private fun bindButton(visible: Boolean, view: View, listener: View.OnClickListener?) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
        view.setOnClickListener(listener)
    }

    /**
     * 下载进度回调大于100时的提示框
     */
    private fun showInstallDialog() {
        dialog?.let {
            it.setContentView(R.layout.dialog_new_version_install)
            // Cancel here only releases the dialog; unlike the downloading screen, it makes no
            // cancelDownload call.
            bindButton(
                    !updateInfo.forceUpdate,
                    it.getView<TextView>(R.id.update_cancel)
            ) { v ->
                release()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            val installButton = it.getView<View>(R.id.download_install)
            installButton.setOnClickListener { v ->
                val context = KidsApplicationLike.application
                if (NetworkUtils.isNetworkConnected(context)) {
                    // false keeps the stored progress instead of resetting it to -1, then asks
                    // UpdateManager to start again.
                    startDownload(false)
                } else {
                    ToastHelper.showResStyled(R.string.install_file_network_msg)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    /**
     * 新版本初次提醒
     */
    private fun showNewVersionDialog() {
        // With no cached or top activity it returns without showing anything or calling
        // onFinished.
        val currentActivity = getCurrentActivity() ?: return
        dialog = ReusableDialog.ReusableDialogBuilder(currentActivity)
                .setTheme(R.style.CenterDialog)
                .setContentLayout(R.layout.dialog_new_version_remind)
                .build()
        dialog?.let {
            bindButton(
                    !updateInfo.forceUpdate,
                    it.getView<TextView>(R.id.update_cancel)
            ) { v ->
                release()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // This screen uses fixed resource strings rather than updateInfo's version name and
            // description.
            it.setViewText(
                    R.id.version_number,
                    AppContextHolder.getContext().getString(R.string.new_version_prefix)
            )
            (it.getView<TextView>(R.id.upgrade_content)).movementMethod = ScrollingMovementMethod.getInstance()
            it.setViewText(R.id.upgrade_content, AppContextHolder.getContext().getString(R.string.new_version_info))
            val updateButton = it.getView<View>(R.id.update_DirectUpgrade)
            updateButton.setOnClickListener { v: View? ->
                val context = KidsApplicationLike.application
                // On Wi-Fi the download starts at once. On another connection the size
                // confirmation screen is shown first. With no connection only the click is
                // tracked.
                when {
                    NetworkUtils.isWifiConnected(context) -> {
                        startDownload(true)
                    }
                    NetworkUtils.isNetworkConnected(context) -> {
                        showForceUpdateDialog()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            it.show()
        }
    }

    /**
     * 下载进度达到100时的提示框
     */
    private fun showRetryDialog() {
        dialog?.let {
            it.setContentView(R.layout.dialog_new_version_error)
            // For forced updates the cancel button keeps whatever visibility the error layout
            // gives it and gets no listener.
            if (!updateInfo.forceUpdate) {
                val cancelBtn = it.getView<TextView>(R.id.update_cancel)
                cancelBtn.visibility = View.VISIBLE
                cancelBtn.setOnClickListener { view ->
                    release()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            val btnRetry = it.getView<View>(R.id.update_retry)
            btnRetry.setOnClickListener {
                // The download starts again and the dialog switches back to the progress layout.
                startDownload(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        return
    }

    /**
     * 显示更新弹框
     */
    private fun showUpdateDialog() {
        val currentActivity = getCurrentActivity()
        // A missing or destroyed activity ends the flow at once by firing onFinished, so the
        // caller is not left waiting for a dialog.
        if (currentActivity == null || currentActivity.isDestroyed) {
            onFinished?.invoke()
            onFinished = null
            return
        }
        dialog = ReusableDialog.ReusableDialogBuilder(currentActivity)
                .setTheme(R.style.CenterDialog)
                .setContentLayout(R.layout.dialog_new_version_remind)
                .build()
        dialog?.let {
            bindButton(
                    !updateInfo.forceUpdate,
                    it.getView<TextView>(R.id.update_cancel)
            ) { v ->
                release()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The version label is the version_number string followed directly by the new version
            // name.
            it.setViewText(
                    R.id.version_number,
                    AppContextHolder.getContext().getString(R.string.version_number) + updateInfo.versionName
            )
            (it.getView<TextView>(R.id.upgrade_content)).movementMethod = ScrollingMovementMethod.getInstance()
            it.setViewText(R.id.upgrade_content, updateInfo.desc)
            val updateButton = it.getView<View>(R.id.update_DirectUpgrade)
            updateButton.setOnClickListener {
                val context = KidsApplicationLike.application
                when {
                    NetworkUtils.isWifiConnected(context) -> {
                        startDownload(true)
                    }
                    NetworkUtils.isNetworkConnected(context) -> {
                        showForceUpdateDialog()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            it.show()
        }
        return
    }

    /**
     * 强制更新提示
     */
    private fun showForceUpdateDialog() {
        dialog?.let {
            it.setContentView(R.layout.dialog_new_version_force_update)
            // The package size is shown through formatSize. For example 5,000,000 bytes appears as
            // 4.8M.
            it.setViewText(
                    R.id.file_size,
                    AppContextHolder.getContext().getString(
                            R.string.update_upgrade_desc,
                            formatSize(updateInfo.pkgSize)
                    )
            )
            // Cancel is always hidden on this screen, though it still gets a release listener.
            bindButton(false, it.getView<TextView>(R.id.update_cancel)) { v ->
                release()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The "later" and update buttons appear only for optional updates, while the confirm
            // button below appears only for forced ones, so exactly one way to start the download
            // is visible.
            bindButton(
                    !updateInfo.forceUpdate,
                    it.getView<TextView>(R.id.update_later)
            ) { v ->
                release()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            bindButton(
                    !updateInfo.forceUpdate,
                    it.getView<View>(R.id.update_force_update)
            ) { v ->
                startDownload(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            bindButton(
                    updateInfo.forceUpdate,
                    it.getView<View>(R.id.force_update_confirm)
            ) { v ->
                startDownload(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    private fun checkVersionAndShow(activity: Activity, result: UpdateResultVO) {
        // Only a versionCode above 405 counts as an update; otherwise the flow ends through
        // onFinished.
        if (result.versionCode > 405) {
            this@AppUpdateHelper.activity = activity
            // The package size is rounded to the nearest whole byte for UpdateInfo.
            updateInfo = UpdateInfo(
                    result.isForceUpdate,
                    result.pkgSize.roundToLong(),
                    result.newVersion,
                    result.updateDesc
            )
            showUpdateDialog()
        } else {
            onFinished?.invoke()
            onFinished = null
        }
    }

    /**
     * This matches checkVersionAndShow but opens the reminder with fixed texts through
     * showNewVersionDialog.
     */
    private fun processUpdateResult(activity: Activity, result: UpdateResultVO) {
        if (result.versionCode > 405) {
            this@AppUpdateHelper.activity = activity
            updateInfo = UpdateInfo(
                    result.isForceUpdate,
                    result.pkgSize.roundToLong(),
                    result.newVersion,
                    result.updateDesc
            )
            showNewVersionDialog()
        } else {
            onFinished?.invoke()
            onFinished = null
        }
    }


    /**
     * The cached activity wins; the stack's top activity is used only when none is cached, and it
     * is then cached too.
     */
    private fun getCurrentActivity(): Activity? {
        if (activity == null) {
            activity = ActivityStack.getInstance().topActivity
        }
        return activity
    }

    private fun formatSize(fileSize: Long): String {
        val per = 1024 * 1024
        // Dividing by 2^20 always gives a terminating decimal, so divide needs no scale. It is
        // then rounded up to one place, so 1,048,577 bytes gives 1.1M and 1,048,576 gives 1.0M.
        val amountM = BigDecimal(fileSize).divide(BigDecimal(per))
        return amountM.setScale(1, BigDecimal.ROUND_UP).toPlainString() + "M"
    }

    /**
     * 检测更新
     */
    fun checkUpdate(context: WeakReference<Activity>, onFinished: (() -> Unit)? = null) {
        // Each check replaces the stored callback, so only the latest caller's onFinished is kept.
        this.onFinished = onFinished
        UpdateManager.checkUpdate(object : UpdateCallback<UpdateResultVO> {
            override fun onSuccess(result: UpdateResultVO) {
                try {
                    // The result is handed to the main thread. Exceptions thrown while posting are
                    // swallowed, and a failed check ends the flow through onFinished.
                    postUpdateResult(result, context)
                } catch (e: Exception) {
                    // 忽略异常
                }
            }

            override fun onFailure(code: Int) {
                this@AppUpdateHelper.onFinished?.invoke()
                this@AppUpdateHelper.onFinished = null
            }
        })
    }

    /**
     * 检测更新, 如果失败再提示
     */
    fun checkUpdateAndPrompt(context: WeakReference<Activity>, onFinished: (() -> Unit)? = null) {
        this.onFinished = onFinished
        UpdateManager.checkUpdate(object : UpdateCallback<UpdateResultVO> {
            override fun onSuccess(result: UpdateResultVO) {
                // The dialog work is posted to the main thread. If the activity has been collected
                // by then, the posted block does nothing.
                handler.post {
                    val activity = context.get()
                    activity?.let {
                        processUpdateResult(activity, result)
                    }
                }
            }

            override fun onFailure(code: Int) {
                this@AppUpdateHelper.onFinished?.invoke()
                this@AppUpdateHelper.onFinished = null
                val activity = context.get()
                activity?.let {
                    // Unlike checkUpdate, a failed check also shows a toast when the activity is
                    // still alive.
                    ToastHelper.showStyled(activity.getString(R.string.text_check_update_failed))
                }
            }
        })
    }

    fun onUpdateResult(context: WeakReference<Activity>, result: UpdateResultVO?) {
        val activity = context.get()
        // This handles a result obtained elsewhere; it is processed directly without posting, and
        // it is ignored if the activity is gone or the result is null.
        if (activity == null || result == null) {
            return
        }
        processUpdateResult(activity, result)
    }

    /**
     * 静默检测更新
     */
    fun checkUpdateSilently(listener: UpdateResultListener?) {
        // A null listener means no check is made at all.
        if (listener == null) {
            return
        }
        // Only one listener is held. A later call replaces it, and the first answer to arrive goes
        // to the stored listener, which is then cleared.
        resultListener = listener
        UpdateManager.checkUpdate(object : UpdateCallback<UpdateResultVO> {
            override fun onSuccess(result: UpdateResultVO) {
                // The same versionCode rule as the dialog flow decides hasUpdate; no dialog is
                // shown.
                resultListener?.onResult(result.versionCode > 405, result)
                resultListener = null
            }

            override fun onFailure(code: Int) {
                resultListener?.onResult(false, null)
                resultListener = null
            }
        })
    }

    /**
     * 资源释放
     */
    fun release() {
        //关闭弹窗
        dialog?.dismiss()
        // Pending progress messages are dropped so that a late message cannot redraw or swap
        // screens after the dialog is gone.
        handler.removeCallbacksAndMessages(null)
        dialog = null
        activity = null
        onFinished?.invoke()
        onFinished = null
    }

    fun postUpdateResult(result: UpdateResultVO, context: WeakReference<Activity>) {
        // The result goes to checkVersionAndShow on the main thread, and only if the activity is
        // still reachable.
        handler.post {
            val activity = context.get()
            activity?.let {
                checkVersionAndShow(activity, result)
            }
        }
    }

    fun initUpdateSdk(appContext: Context) {
        // Configures UpdateManager with the channel, the current user id, product id 1 and the app
        // key, then starts it. This must run before any check or download call.
        UpdateManager.Builder(appContext)
                .setChannel(KidsApplicationLike.channel).setDebug(false)
                .setUserId(MelbeRixAccountHelper.getUserId().toString())
                .setProductId(1)
                .setAppKey("UPDATE_APP_KEY_PLACEHOLDER")
                .setChannel(KidsApplicationLike.channel)
                .start()
    }

    companion object {
        /**
         * The instance is created on first access under a lock, so concurrent first callers share
         * one object.
         */
        val instance: AppUpdateHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AppUpdateHelper() }
    }

    // 更新信息
    class UpdateInfo(
        val forceUpdate: Boolean, // 是否强制更新
        val pkgSize: Long,        // 安装包文件大小，单位bytes
        val versionName: String,  // 新版本号
        val desc: String          // 更新内容
    )

    /**
     * This receives the outcome of checkUpdateSilently exactly once per call that registered it.
     */
    interface UpdateResultListener {
        /**
         * @param hasUpdate 是否有新版本
         * @param updateResult 更新信息, 有新版本的时候不为null
         */
        fun onResult(hasUpdate: Boolean, updateResult: UpdateResultVO?)
    }
}
