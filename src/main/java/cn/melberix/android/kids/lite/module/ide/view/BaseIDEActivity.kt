/*
 * Hosts a block-coding IDE page inside a pooled X5 web view and bridges it to native screens. A
 * loading overlay covers the page until project events arrive. The isLoadComplete, isLoadSuccess
 * and isSaving flags decide whether exiting and saving are allowed. Main-thread EventBus
 * subscribers react to load results, resizing, orientation requests, photo picks, music data and
 * app backgrounding. Saving runs a chain of callbacks: the JS save, a local Realm update, an
 * optional cloud upload and the onSaveProject hook. The chain ends by posting ExitIDEEV, which
 * routes back into onExitIDE and finishes the activity.
 */
package cn.melberix.android.kids.lite.module.ide.view

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.AssetManager
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.dbbridge.IdeJsBridge
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.FileUtil
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.ide.data.ErrorMessages
import cn.melberix.android.kids.lite.module.ide.data.ExitIDEEV
import cn.melberix.android.kids.lite.module.ide.data.GlideImageEngine
import cn.melberix.android.kids.lite.module.ide.data.IDERecordBean
import cn.melberix.android.kids.lite.module.ide.data.IDEStatusEV
import cn.melberix.android.kids.lite.module.ide.data.LoadBcmEV
import cn.melberix.android.kids.lite.module.ide.data.MobSizeEV
import cn.melberix.android.kids.lite.module.ide.data.OrientationEV
import cn.melberix.android.kids.lite.module.ide.data.SizeEV
import cn.melberix.android.kids.lite.module.ide.data.UpdatePhotoEV
import cn.melberix.android.kids.lite.module.ide.data.UploadResp
import cn.melberix.android.kids.lite.module.main.data.BcmFinishedEvent
import cn.melberix.android.kids.lite.module.main.data.ExistFlag
import cn.melberix.android.kids.lite.module.main.data.HomeEvent
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.AchievementReporter
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.web.LegacyWebViewClient
import cn.melberix.android.kids.lite.web.PageFinishedListener
import cn.melberix.android.kids.lite.web.WebViewPool
import cn.melberix.android.sketch.album.ChooseFileListener
import cn.melberix.android.sketch.album.KidsFragment

import com.melberix.liu.block.NewIDEActivity
import com.melberix.liu.block.bridge.JsApi
import com.melberix.liu.block.util.FileUtils
import com.melberix.liu.block.util.RecordUtils
import com.melberix.liu.block.bean.JsRebodyBean
import com.melberix.liu.musicsketch.SetResourceBean
import com.melberix.liu.musicsketch.SyncMusicStateBean
import com.google.gson.Gson

import io.reactivex.Observable

import java.io.File

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import wendu.dsbridge.X5DWebView

/**
 * Subclasses supply the work id and the way the project is opened (openBcm). The
 * PageFinishedListener callback only forwards to the onLoadPageFinished hook, and the success flag
 * is ignored.
 */
abstract class BaseIDEActivity : NewIDEActivity(), PageFinishedListener {
    /**
     * Read from the WORKS_RB intent extra in init. It stays null if the extra is absent or reading
     * it throws.
     */
    var mWorksRB: WorksRB? = null
    /**
     * Set to true only by showError and showNormal. Exiting and saving are both ignored while it
     * is false. It is saved under the key "load", and a restore with that key missing treats it as
     * true.
     */
    var isLoadComplete = false
    /**
     * Prevents overlapping saves. It is set just before the JS save call and cleared on every
     * branch of its callbacks.
     */
    protected var isSaving = false
    /**
     * Set only when a successful LoadBcmEV arrives and never cleared here. A save is skipped until
     * it is true.
     */
    protected var isLoadSuccess = false
    protected lateinit var ideView: ConstraintLayout
    /**
     * Looked up in init. The tablet-portrait photo picker places its fragment into the same
     * container id.
     */
    private var alum_content: FrameLayout? = null

    /**
     * Main-looper handler created at the end of init. The save-failure dialog uses it for delayed
     * exit posts, so init must have run first.
     */
    var handler: Handler? = null

    private var webViewClient: LegacyWebViewClient? = null
    private var mIDEModel: IdeJsBridge? = null

    var kidsFragment: KidsFragment? = null

    private lateinit var loadView: LoadView
    abstract fun getWorkId(): String

    /**
     * Dialog kinds for createDialog. Only the DAMAGE kind closes the activity when its button is
     * pressed.
     */
    val DIALOG_TYPE_DAMAGE = 0
    private val DIALOG_TYPE_RESET = 1
    private val DIALOG_TYPE_REPLACE = 2

    /**
     * Frame animation for the loading overlay, loaded lazily once and reused. showLoading starts
     * it; showError, showBcmError and showNormal stop it.
     */
    private var mAnimation: AnimationDrawable? = null

    /**
     * 打开项目方式
     */
    protected var curOpenMethods = 0

    /**
     * 第一次打开项目方式
     */
    protected var firstOpenMethods = 0

    /**
     * Binds the overlay before showing it. Its reload action shows loading and calls openBcm
     * again. Its finish button goes through onExitIDE, which ignores the tap unless isLoadComplete
     * is already true.
     */
    override fun init() {
        // Any exception while reading the parcelable is swallowed, leaving mWorksRB null.
        try {
            mWorksRB = intent.getParcelableExtra(WORKS_RB)
        } catch (e: Exception) {
        }

        // The bridge must exist before addJavascriptObject wraps it in JsApi.
        mIDEModel = IdeJsBridge(this)
        ideView = findViewById(R.id.layout_ide)
        loadView = findViewById(R.id.loadView)
        alum_content = findViewById(R.id.alum_content)
        loadView.setReloadListener {
            showLoading()
            openBcm()
        }
        loadView.findView<View>(R.id.btn_finish).setOnClickListener {
            SoundPoolManager.getInstanceLazy().playFirstSound()
            onExitIDE()
        }
        showLoading()
        // The handler is null until this line runs, so anything that uses it must run after init.
        handler = Handler(Looper.getMainLooper())
    }

    abstract fun openBcm()

    /**
     * Marks loading complete so the finish button works, then shows the failure view. The message
     * text comes from ErrorMessages by code. For example, a code with no entry or an empty entry
     * falls back to loading_fail_msg.
     */
    protected fun showError(code: String) {
        isLoadComplete = true
        if (mAnimation != null) {
            mAnimation!!.stop()
        }
        loadView.showLoadFailed()
        val tvContent = loadView.findView<View>(R.id.tv_content) as TextView
        tvContent.text =
            if (TextUtils.isEmpty(ErrorMessages.messages[code])) getString(R.string.loading_fail_msg) else ErrorMessages.messages[code]
    }

    /**
     * Shows the no-network view but leaves isLoadComplete unchanged, unlike showError.
     */
    protected fun showBcmError() {
        if (mAnimation != null) {
            mAnimation!!.stop()
        }
        loadView.showNoNetwork()
    }

    /**
     * 显示加载动画
     */
    protected fun showLoading() {
        loadView.showLoading()
        // The drawable is created only on the first call. Each later call reattaches the same
        // instance to iv_loading and restarts it.
        if (mAnimation == null) {
            mAnimation = resources.getDrawable(R.drawable.loading) as AnimationDrawable
        }
        val imageView = loadView.findView<View>(R.id.iv_loading) as ImageView
        imageView.background = mAnimation
        if (mAnimation != null) {
            mAnimation!!.start()
        }
    }

    /**
     * 恢复主页面
     */
    protected fun showNormal() {
        // Hides the overlay and marks loading complete, which enables both exiting and saving.
        isLoadComplete = true
        if (mAnimation != null) {
            mAnimation!!.stop()
        }
        loadView.hide()
    }

    /**
     * Each dialog helper first hides the overlay so the dialog appears over the loaded IDE.
     */
    protected fun showDamageDialog() {
        showNormal()
        createDialog(DIALOG_TYPE_DAMAGE)
    }

    protected fun showFixedDialog() {
        showNormal()
        createDialog(DIALOG_TYPE_REPLACE)
    }

    protected fun showResetDialog() {
        showNormal()
        createDialog(DIALOG_TYPE_RESET)
    }

    /**
     * Builds a one-button dialog. The callback calls finish only when btn_type is 2 and the kind
     * is DAMAGE; for RESET and REPLACE the callback does nothing. Only the centre text differs
     * between kinds.
     */
    private fun createDialog(type: Int) {
        val centerTextId: Int
        val dialog = CommonPop(this).withOneBtnTextId(R.string.alter_confirm)
            .setCallback { btn_type -> if (btn_type == 2 && type == DIALOG_TYPE_DAMAGE) finish() }
        when (type) {
            DIALOG_TYPE_DAMAGE -> {
                centerTextId = R.string.bcm_fix_damage
                dialog.withCenterTextId(centerTextId)
            }
            DIALOG_TYPE_RESET -> {
                centerTextId = R.string.bcm_fix_reset
                dialog.withCenterTextId(centerTextId)
            }
            DIALOG_TYPE_REPLACE -> {
                centerTextId = R.string.bcm_fix_replace
                dialog.withCenterTextId(centerTextId)
            }
        }
        dialog.showDialog()
    }

    /**
     * Takes a web view from WebViewPool and inserts it at child index 0 of ideView, so it is drawn
     * beneath the other children. onDestroy hands it back to the pool.
     */
    override fun createWebview(): X5DWebView {
        val webView = WebViewPool.getInstance().obtainWebView(this)
        ideView.addView(webView, 0)
        return webView
    }

    /**
     * Relies on mIDEModel from init. The client is attached only when a web view exists, but the
     * auth cookie for url() is set either way.
     */
    override fun addJavascriptObject() {
        X5DWebView.setWebContentsDebuggingEnabled(false)
        mDsbridge = JsApi(mIDEModel)
        val webView = webview
        if (webView != null) {
            webView.addJavascriptObject(mDsbridge, null)
            webViewClient = LegacyWebViewClient(this)
            webView.webViewClient = webViewClient
        }
        LegacyWebViewClient.Companion.setAuthCookie(url())
    }

    override fun getAssets(): AssetManager {
        return resources.assets
    }

    /**
     * The page is loaded from bundled assets with an environment query parameter.
     */
    override fun url(): String {
        return "file:///android_asset/webpage/index.html?api_env=production"
    }

    override fun onPageFinished(success: Boolean) {
        onLoadPageFinished()
    }

    protected open fun onLoadPageFinished() {}

    /**
     * 项目状态的变化
     * @param statusEV IDEStatusEV
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIDEStatusEV(statusEV: IDEStatusEV) {
        // Only run events record an achievement, tagged "CODE" with the block count and the work
        // id.
        if (statusEV.isRun) {
            AchievementReporter
                .recordAchievement(IDERecordBean("CODE", statusEV.block_num, getWorkId()))
        }
    }

    protected open fun checkAudioPermission() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadPhoto(ev: UpdatePhotoEV) {
        showAlum(ev)
    }

    var updatePhotoEV: UpdatePhotoEV? = null

    @SuppressLint("CheckResult")
    private fun showAlum(ev: UpdatePhotoEV) {
        updatePhotoEV = ev
        CommonPermissionDialogV2(this)
            .withPermissions(PermissionGroups.mediaPermissions())
            .withPermissionType(Type.ALBUM)
            .withCloseVisible(true)
            .withGrantedAction {
                if (DeviceUtils.isTablet(this)
                    && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
                ) {
                    val fragmentManager = supportFragmentManager
                    val transaction =
                        fragmentManager.beginTransaction()
                    // The actor flag comes from the intent extra "isActor" and falls back to the
                    // event's own value.
                    kidsFragment = KidsFragment.create(
                        false,
                        intent.getBooleanExtra("isActor", ev.isActor),
                        GlideImageEngine.getInstance(),
                        object : ChooseFileListener {
                            // A chosen file is sent to the page first, then the picker is removed
                            // through onChancel.
                            override fun onChooseFile(filePath: String) {
                                setPhoto2Web(filePath)
                                onChancel()
                            }

                            // Removes the fragment with commitAllowingStateLoss, so a removal
                            // after the state is saved does not throw.
                            override fun onChancel() {
                                if (kidsFragment != null) {
                                    val transaction = supportFragmentManager.beginTransaction()
                                    transaction.remove(kidsFragment!!)
                                    transaction.commitAllowingStateLoss()
                                }
                            }

                            override fun onVideoShow(isShow: Boolean) {
                                onSketchVideoShow(isShow)
                            }
                        }
                    )
                    // The picker is anchored to the current IDE size and bottom margin. The margin
                    // is 0 when the layout params are not MarginLayoutParams.
                    kidsFragment?.setAnchorParams(
                        DeviceUtils.isTablet(this),
                        ideView.width,
                        ideView.height,
                        (ideView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                            ?: 0
                    )
                    // The help dialog's visibility is rebroadcast as an ExistFlag event.
                    kidsFragment?.setHelpDialogStateChangeListener { show ->
                        EventBus.getDefault().post(ExistFlag(show))
                    }
                    transaction.replace(R.id.alum_content, kidsFragment!!)
                    transaction.commitAllowingStateLoss()
                } else {
                    // Request code 1123 must match the check in onActivityResult.
                    KidsActivity.startKids(
                        this,
                        1123,
                        ideView.width,
                        ideView.height,
                        (ideView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                            ?: 0,
                        ev.isActor
                    )
                }
            }.requestIfNeeded()
    }

    open fun onSketchVideoShow(isShow: Boolean) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code is accepted. If data or its "filePath" extra is missing, the path is
        // null and setPhoto2Web returns without doing anything.
        if (requestCode == 1123) {
            val filePath = data?.getStringExtra("filePath")
            setPhoto2Web(filePath)
        }
    }

    //音乐键盘保存音乐资源
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSaveMusicResource(setResourceBean: SetResourceBean) {
        // Music resources are forwarded to ProjectBridge only while a web view exists.
        if (webview == null) {
            return
        } else {
            ProjectBridge.setResources(setResourceBean)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun sycMusicState(syncMusicStateBean: SyncMusicStateBean) {
        if (webview == null) {
            return
        } else {
            ProjectBridge.sendNativeMessageCallback(
                syncMusicStateBean.audio_tag,
                syncMusicStateBean.msg,
                syncMusicStateBean.eventType
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEvent(ev: HomeEvent) {
        // Moving to the background stops the running project before the subclass hook runs.
        if (!ev.isForeground) {
            stopIDE()
            onHomeExit()
        }
    }

    open fun onHomeExit() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMobSizeEv(sizeEV: MobSizeEV) {
        // New layout params replace the current ones only when provided. Visibility is applied in
        // every case.
        if (sizeEV.mParams != null) {
            ideView.layoutParams = sizeEV.mParams
        }
        ideView.visibility = if (sizeEV.show) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSizeEV(sizeEV: SizeEV) {
        // Rebuilds the constraints of layout_ide inside h5 rather than replacing its params. For
        // example, params of 800x600 with bottomMargin 40 give an 800x600 IDE pinned 40px above
        // the parent's bottom.
        if (sizeEV.mParams != null) {
            val set = ConstraintSet()
            set.clone(findViewById<ConstraintLayout>(R.id.h5))
            set.constrainWidth(R.id.layout_ide, sizeEV.mParams!!.width)
            set.constrainHeight(R.id.layout_ide, sizeEV.mParams!!.height)
            set.connect(
                R.id.layout_ide,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                sizeEV.mParams!!.bottomMargin
            )
            set.applyTo(findViewById<ConstraintLayout>(R.id.h5))
        }
        ideView.visibility = if (sizeEV.show) View.VISIBLE else View.GONE
    }

    /**
     * Turns a picked image into a data URI and hands it to the pending JS handler. The file is
     * read as base64 on the io scheduler and always gets a png prefix. The handler is completed on
     * the main thread with JSON holding is_success, result and error_msg.
     */
    fun setPhoto2Web(imgPath: String?) {
        // Returns early for an empty path or a missing file, so neither the handler nor
        // updatePhotoEV is touched.
        if (TextUtils.isEmpty(imgPath) || !File(imgPath!!).exists()) {
            return
        }

        Observable.just(imgPath)
            .filter { !TextUtils.isEmpty(it) && File(it).exists() }
            .map { "data:image/png;base64," + FileUtils.readFileBase64(File(it)) }
            .compose(RxSchedulers.io_main())
            .subscribe({ result ->
                if (updatePhotoEV != null) {
                    val handler = updatePhotoEV!!.handler
                    handler?.complete(
                        RecordUtils.buildJson(
                            "is_success",
                            true,
                            "result",
                            result,
                            "error_msg",
                            ""
                        ).toString()
                    )
                }
                // Both branches delete the picked file and clear updatePhotoEV, even when there
                // was no pending event.
                File(imgPath).delete()
                updatePhotoEV = null
            }, {
                if (updatePhotoEV != null) {
                    val handler = updatePhotoEV!!.handler
                    // On failure, the throwable itself is placed in result and its message in
                    // error_msg.
                    handler?.complete(
                        RecordUtils.buildJson(
                            "is_success",
                            false,
                            "result",
                            it,
                            "error_msg",
                            it.localizedMessage
                        ).toString()
                    )
                }
                if (File(imgPath).exists()) {
                    File(imgPath).delete()
                }
                updatePhotoEV = null
            })
    }

    open fun onLoadBcmSuccessed(ideEV: LoadBcmEV) {
        // Only the "normal" source is handled. The code bcm_was_fixed_up shows the replace dialog,
        // and any other code simply reveals the IDE. Other sources leave the overlay showing.
        if ("normal" == ideEV.source) {
            if (ideEV.code == "bcm_was_fixed_up") {
                showFixedDialog()
            } else {
                showNormal()
            }
        }
    }

    protected open fun onLoadBcmFailured(ideEV: LoadBcmEV) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoadBcmEV(ideEV: LoadBcmEV) {
        if (ideEV.is_success) {
            // The flag is set before the hook runs, so overriding hooks already see that a save is
            // allowed.
            isLoadSuccess = true
            onLoadBcmSuccessed(ideEV)
        } else {
            onLoadBcmFailured(ideEV)
        }
        LogHelper.infoObject(TAG, ideEV)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrientationEV(orientationEV: OrientationEV) {
        // Only toggles between sensor landscape and sensor portrait. Any other requested
        // orientation is left alone. After the first branch switches to portrait, the second
        // cannot fire for the same event, because it needs a landscape request.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            && orientationEV.orientation == OrientationEV.Orientation.portrait
        ) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            && orientationEV.orientation == OrientationEV.Orientation.landscape
        ) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    /**
     * Shows or hides the finish button inside the overlay.
     */
    fun showLoadErrorBack(isShow: Boolean) {
        loadView.findView<View>(R.id.btn_finish).visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Releases both bridge objects and the client listener first. The web view is then returned to
     * the pool and the reference cleared before the superclass teardown.
     */
    override fun onDestroy() {
        if (mIDEModel != null) {
            mIDEModel!!.recycle()
        }
        if (mDsbridge != null) {
            mDsbridge!!.release()
        }
        webViewClient?.clearListener()
        WebViewPool.getInstance().recycleWebView(webview)
        webview = null
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("load", isLoadComplete)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // A restore without the key counts as loaded, so exiting is not blocked.
        isLoadComplete = savedInstanceState.getBoolean("load", true)
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * 退出IDE
     */
    open fun onExitIDE() {
        // Until loading completes, the exit request is ignored.
        if (!isLoadComplete) {
            return
        }
        // finish runs inside the JS callback, so the activity closes only after the page replies.
        // A "WORK" record with count 0 is uploaded when a hat block is in use and the user is
        // logged in.
        ProjectBridge.isUsingHatBlockValue { isUsingHatBlockValue ->
            if (isUsingHatBlockValue && MelbeRixAccountHelper.isLoggedIn()) {
                postIDERecord(IDERecordBean("WORK", 0, getWorkId()))
            }
            finish()
        }
    }

    /**
     * 关闭IDE
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onExitIDEEV(ev: ExitIDEEV) {
        // BcmFinishedEvent is posted right after onExitIDE returns. That happens even when the
        // exit was ignored, and before the asynchronous finish takes place.
        onExitIDE()
        EventBus.getDefault().post(BcmFinishedEvent(getWorkId()))
    }

    /*===============================保存IDE记录=============================*/
    protected fun postIDERecord(body: IDERecordBean) {
        // Fire-and-forget upload: both the success and failure callbacks are empty.
        HttpManager.getInstance().getService(MainApi::class.java).uploadAchievement(body)
            .compose(RxSchedulers.io_main())
            .subscribe(object : HttpResponseObserver<ResponseBody>() {
                override fun onSuccess(responseBody: ResponseBody?) {}

                override fun onFailure(code: Int, msg: String) {}
            })
    }

    /**
     * 停止项目
     */
    protected open fun stopIDE() {
        ProjectBridge.stopProject()
    }

    /**
     * Does nothing unless loading has completed, no save is running and the project loaded
     * successfully. A null JS reply or a reply that cannot be parsed opens the failure dialog. On
     * success it updates the project's Realm record and then either saves it locally (when
     * offline) or uploads it first.
     */
    open fun saveProjectBeforeExit(showLoading: Boolean = true) {
        if (!isLoadComplete) {
            return
        }
        if (isSaving) {
            return
        }
        if (!isLoadSuccess) {
            return
        }
        isSaving = true
        ProjectBridge.saveProjectWithCallback(false) {
            if (null == it) {
                isSaving = false
                showSaveProjectFailureDialog(null)
            } else {
                try {
                    val rebodyBean = Gson().fromJson(it.toString(), JsRebodyBean::class.java)
                    if (rebodyBean.is_success) {
                        if (showLoading) {
                            showLoading()
                        }
                        val workId = getWorkId()
                        // Refreshes the project folder on disk, then stamps the record with the
                        // local preview path and the current time before any upload.
                        FileUtil.refresh(ProjectPathUtils.projectPath(workId))
                        val realmObject =
                            RealmDBHelper.getInstance().findProjectById(workId)

                        realmObject.preview_url = ProjectPathUtils.previewImagePath(realmObject.id)
                        val time = System.currentTimeMillis()
                        realmObject.update_time = time

                        // When offline, the record is stored locally and ExitIDEEV is posted. That
                        // event runs onExitIDE and then BcmFinishedEvent.
                        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getInstance())) {
                            //无网，本地缓存
                            isSaving = false
                            RealmDBHelper.getInstance().insertOrUpdate(realmObject)
                            EventBus.getDefault().post(ExitIDEEV())
                            showNormal()
                            return@saveProjectWithCallback
                        }
                        //保存项目
                        ProjectBridge.uploadProjectBrief(
                            realmObject.cloud_work_id,
                            realmObject.video_course_title ?: ""
                        ) { uploadProjectBrief ->
                            isSaving = false
                            val uploadReboBean = Gson().fromJson(
                                uploadProjectBrief.toString(),
                                UploadResp::class.java
                            )
                            // The destructuring follows UploadResp's component order: success
                            // flag, error message, cloud id, preview url.
                            val (isSaveDrjectSuccess, error_msg, cloud_work_id, preview_url) = uploadReboBean
                            val update_time = System.currentTimeMillis()
                            // Only a success with a positive cloud id goes to onSaveProject. The
                            // action receives true to copy the cloud fields into the record.
                            // Either way, the action saves the record and exits. With the empty
                            // base onSaveProject the action never runs.
                            if (isSaveDrjectSuccess && cloud_work_id > 0) {
                                onSaveProject(
                                    cloud_work_id,
                                    preview_url ?: "",
                                    update_time,
                                    action = {
                                        if (it) {
                                            realmObject.cloud_work_id = cloud_work_id
                                            realmObject.preview_url = preview_url
                                            realmObject.update_time = update_time
                                        }
                                        RealmDBHelper.getInstance().insertOrUpdate(realmObject)
                                        EventBus.getDefault().post(ExitIDEEV())
                                        showNormal()
                                    })
                            } else {
                                // The error code is mapped to a toast, using the generic message
                                // when no entry exists. One specific code also finishes this
                                // screen and opens MainActivity with 2. Every failure still stores
                                // the record and posts ExitIDEEV.
                                if (error_msg != null) {
                                    val errorMsg =
                                        if (TextUtils.isEmpty(ErrorMessages.messages[error_msg])) getString(
                                            R.string.loading_fail_msg
                                        ) else ErrorMessages.messages[error_msg]
                                    ToastHelper.show(errorMsg)
                                }
                                if (error_msg == "preview_get_qiniu_data_error") {
                                    finish()
                                    MainActivity.start(this@BaseIDEActivity, 2)
                                }
                                RealmDBHelper.getInstance().insertOrUpdate(realmObject)
                                EventBus.getDefault().post(ExitIDEEV())
                                showNormal()
                            }
                        }
                    } else {
                        // A JS reply that reports failure passes its own error code to the dialog.
                        isSaving = false
                        showSaveProjectFailureDialog(rebodyBean.error_msg)
                    }
                } catch (e: Exception) {
                    LogHelper.debug(TAG, e.localizedMessage)
                    isSaving = false
                    showSaveProjectFailureDialog(null)
                }
            }
        }
    }

    /**
     * Skipped once the activity is finishing or destroyed. It is posted through ideView so the
     * dialog is built on the UI thread. The text is the entry for errorCode, or the
     * "load_bcm_error" entry when that is empty.
     */
    private fun showSaveProjectFailureDialog(errorCode: String?) {
        if (!isFinishing && !isDestroyed) {
            ideView.post {
                val message = ErrorMessages.messages[errorCode]
                val content =
                    (if (TextUtils.isEmpty(message)) ErrorMessages.messages["load_bcm_error"] else message).toString()
                CommonPop(this)
                    .withTitleText(getString(R.string.save_fail_prompt))
                    .withCenterText(content)
                    .withLeftBtnText(getString(R.string.not_save_exit))
                    .withRightBtnText(getString(R.string.retry))
                    .setDismissOnTouchOutside(true)
                    .setCallback { btnType ->
                        // 0 和 3 延迟退出，1 重新保存
                        when (btnType) {
                            // Buttons 0 and 3 post ExitIDEEV after 100 ms through handler; button
                            // 1 retries the whole save.
                            0 -> handler!!.postDelayed({ EventBus.getDefault().post(ExitIDEEV()) }, 100L)
                            1 -> saveProjectBeforeExit()
                            3 -> handler!!.postDelayed({ EventBus.getDefault().post(ExitIDEEV()) }, 100L)
                        }
                    }
                    .showDialog()
            }
        }
    }

    /**
     * Subclass hook for the upload result. It must call action so that the record is written and
     * ExitIDEEV is posted.
     */
    open fun onSaveProject(cloudWorkId: Long, previewUrl: String, updateTime: Long, action: (Boolean) -> Unit) {

    }

    /**
     * Intent extra keys and open-mode codes for subclasses; TAG labels this class's log output.
     */
    companion object {
        const val EXTRA_TAB = "tab"
        const val WORKS_RB = "works_rb"
        const val EXTRA_DATA = "data"
        const val TAG = "BaseIDEActivity"
        const val OPEN_EXSIT_PROJECT = 1
        const val OPEN_DEFAULT_PROJECT = 2
        const val OPEN_ONLINE_PROJECT = 3
        const val OPEN_ONLINE_BCM = 4

        const val EXTRA_MEDIA = "media"

        const val COOP_CODE_INFO = "coop_code_info"
    }
}
