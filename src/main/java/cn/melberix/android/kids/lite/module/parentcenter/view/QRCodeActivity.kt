/*
 * Scans a QR code and, when its JSON payload passes the checks, downloads an interactive-video
 * config and launches InteractiveActivity. onCreate finds the views, builds the RemoteView and
 * then requests camera permission. Only the granted action adds the RemoteView to its container,
 * and every activity lifecycle call is forwarded to it. The result callback pauses scanning,
 * checks the first result, and resumes scanning on each rejection; otherwise it passes the url to
 * JsonModel.fetchJson with an InteractCallback. InteractCallback finishes the activity on each of
 * its paths, and on the update path it does so from the update check's callback.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.MathPaths
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideo
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.math.view.InteractiveActivity
import cn.melberix.android.kids.lite.module.parentcenter.model.JsonModel
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.views.LoadView
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.bean.InteractConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.huawei.hms.hmsscankit.RemoteView
import org.json.JSONObject
import java.lang.ref.WeakReference

class QRCodeActivity : AppCompatActivity(){

    private var hintImage: ImageView? = null  // 提示图片
    private var coverImage: ImageView? = null  // 镜头遮罩
    private var loadView: LoadView? = null  // 加载视图
    private var scanContainer: FrameLayout? = null  // 扫码容器
    private var lightToggle: View? = null  // 灯光开关
    var remoteView: RemoteView? = null  // 扫码视图

    /**
     * 初始化界面
     */
    fun initUI() {
        hintImage = findViewById<ImageView>(R.id.hint_image)
        coverImage = findViewById<ImageView>(R.id.iv_cover)
        coverImage?.visibility = View.GONE
        hintImage?.visibility = View.GONE

        loadView = findViewById<LoadView>(R.id.loading_view)

        lightToggle = findViewById<View>(R.id.iv_scanner_light)
        // INVISIBLE keeps the toggle's layout space. It becomes visible only when RemoteView
        // reports that the light can be shown, and nothing in this class hides it again.
        lightToggle!!.visibility = View.INVISIBLE

        scanContainer = findViewById<FrameLayout>(R.id.scan_view)

        lightToggle?.setOnClickListener {
            // A click switches the scanner's light and flips the selected state.
            remoteView?.switchLight()
            it.isSelected = !it.isSelected
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code)
        // initUI must run before the permission request, because the granted action dereferences
        // scanContainer with !!. initRemoteView must also run first, or createScanView would find
        // no remoteView to add.
        initUI()
        initRemoteView(savedInstanceState)
        requestCameraPermission()
    }

    /**
     * 请求相机权限
     */
    private fun requestCameraPermission() {
        // If permission is not granted, the container stays in its layout state and no scan view
        // is added.
        CommonPermissionDialogV2(this)
            .withPermissions(
                arrayOf(Manifest.permission.CAMERA)
            )
            .withPermissionType(Type.CAMERA).withCloseVisible(true)
            .withGrantedAction {
                scanContainer!!.visibility = View.VISIBLE
                createScanView()
            }
            .requestIfNeeded()

    }

    /**
     * 初始化扫码视图
     */
    private fun initRemoteView(savedInstanceState: Bundle?) {
        // Both callbacks below are registered before remoteView.onCreate runs at the end of this
        // method.
        remoteView = RemoteView.Builder().setContext(this).setFormat(0).build()
        remoteView?.setOnLightVisibleCallback { visible ->
            if (visible) {
                lightToggle?.visibility = View.VISIBLE
            }
        }
        remoteView?.setOnResultCallback { result ->
            // 停止处理扫码结果
            remoteView?.onPause()
            // Only the first result is read, and only when it exists and has a non-empty
            // originalValue.
            if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(result[0].originalValue)) {
                try {
                    val originalValue = result[0].originalValue
                    // Text that is not JSON, or JSON missing a "data" or "mode" key, throws here.
                    // The catch below then shows scan_fails and resumes scanning.
                    val jsonObject = JSONObject(originalValue)
                    val url = jsonObject.getString("data")
                    val mode = jsonObject.getString("mode")
                    // The url must start with "http". For example, data "file.json" fails this
                    // check even when mode is valid.
                    val isQrResultAvailable =
                        (!TextUtils.isEmpty(originalValue) && !TextUtils.isEmpty(url) &&
                                !TextUtils.isEmpty(mode) && url.startsWith("http"))

                    if (!isQrResultAvailable) {
                        remoteView?.onResume()
                        ToastHelper.showResStyled(R.string.scan_fails)
                        return@setOnResultCallback
                    }

                    // The mode comparison is case-sensitive, so "video" is rejected while "VIDEO"
                    // passes.
                    if (mode != "KIDS" && mode != "VIDEO") {
                        ToastHelper.showResStyled(R.string.scan_fails)
                        remoteView?.onResume()
                        return@setOnResultCallback
                    }

                    // Scanning stays paused from here on, because every InteractCallback path
                    // finishes the activity.
                    getVideoInfo(url, loadView, this@QRCodeActivity)

                } catch (e: Exception) {
                    ToastHelper.showResStyled(R.string.scan_fails)
                    // 进行下一次扫码下一次扫码
                    remoteView?.onResume()
                }
            }
        }

        remoteView?.onCreate(savedInstanceState)
    }

    /**
     * 创建扫码视图
     */
    fun createScanView() {
        remoteView?.let {
            // The scan view fills the whole container. This runs only from the permission-granted
            // action.
            val layoutParam = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )

            scanContainer?.addView(it, layoutParam)
        }
    }

    /**
     * 获取视频信息
     */
    fun getVideoInfo(url: String, loadView: LoadView?, activity: Activity) {

        // The loader shown here is hidden at the start of both InteractCallback methods.
        loadView?.show()

        val jsonModel = JsonModel()
        jsonModel.fetchJson(url, InteractCallback(loadView, activity))
    }

    /**
     * Each lifecycle method calls super and then the matching RemoteView method. Because of this,
     * returning to the screen resumes scanning even after a result paused it.
     */
    override fun onResume() {
        super.onResume()
        remoteView?.onResume()

    }

    override fun onStart() {
        super.onStart()
        remoteView?.onStart()

    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()

    }

    override fun onDestroy() {
        super.onDestroy()
        remoteView?.onDestroy()

    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    /**
     * 交互视频信息回调
     */
    class InteractCallback(private val view: LoadView?, private val activity: Activity) :
        BaseRepository.Callback2<JsonObject> {

        override fun onSuccess(json: JsonObject?) {
            // 隐藏加载视图
            view?.hide()

            // When Gson can't map the JSON, this shows the parameter error toast and finishes the
            // activity.
            val config = try {
                Gson().fromJson(json, InteractConfig::class.java)
            } catch (e: Exception) {
                ToastHelper.showResStyled(R.string.parameter_error)
                activity.finish()
                return
            }

            // A null json also ends up here as a null config, since Gson returns null for a null
            // tree.
            if (config == null) {
                ToastHelper.showResStyled(R.string.parameter_error)
                activity.finish()
                return
            }

            // A config that maps but has isNormal false gets the check-in failure toast instead of
            // the parameter error.
            if (!config.isNormal) {
                ToastHelper.showResStyled(R.string.check_in_infomation_fail)
                activity.finish()
                return
            }

            // 检查配置是否可用, 如果不可用, 走升级流程
            val isCached = InteractManager.isValid(config)
            // When the config isn't valid, the update check runs instead, and the activity
            // finishes in its callback.
            if (!isCached) {
                // The activity is passed as a WeakReference, and finish() runs only when the
                // update check calls back.
                AppUpdateHelper.instance
                    .checkUpdateAndPrompt(WeakReference(activity)) { activity.finish() }
                return
            }

            // The Link is built from fixed values. The same object is passed both on its own and
            // as the only element of the link list.
            val link = Link(
                id = "704",
                name = "交互视频1",
                type = 1,
                previewUrl = "",
                cardUrl = "https://assets.example/444/16112101608351-奇梦岛生活记封面.png",
                grayIconUrl = "https://assets.example/444/16112101739972-圆周狸的练习场图标.png",
                normalIconUrl = "https://assets.example/444/16112101687381-奇梦岛生活记图标.png",
                isUnlock = true,
                isComplete = false,
                wasDone = false,
                version = "",
                showComment = false,
                showCommentStepId = null,
                normalDetail = null,
                workDetail = null,
                videoDetail = null,
                studyReportDetail = null,
                pictureDetail = null,
                previewDetail = null,
                reviewDetail = null,
                h5Detail = null
            )

            // The interactive file path sits under MathPaths' base directory. The video path and
            // seekTo 2 are fixed values that do not come from the scanned code.
            val goodsFile = "${MathPaths.getBaseDir()}/scan.itv"
            val videoPath: String? = "https://media.example/282a915f-afa3-4a2b-a8d8-34d10fa69502"
            val seekTo = 2

            val courseDetail = InteractiveVideo(goodsFile, videoPath, seekTo, "",null)
            val hashMap =CourseDetailParams()
            InteractiveActivity.start(activity,config, courseDetail, hashMap,
                "courseName",
                null, link, ArrayList<Link>().apply { add(link) },"","",true
            )
            // Finishing right after the start removes the scanner from the back stack, so going
            // back from the video skips it.
            activity.finish()

        }

        override fun onError(code: Int, msg: String?) {
            view?.hide()
            LogHelper.verbose("dot", "onFare: $code | $msg")
            // Code 600 shows scan_fails and any other code shows check_in_infomation_fail. The
            // activity finishes in both cases.
            if (code == 600) {
                ToastHelper.showResStyled(R.string.scan_fails)
            } else {
                ToastHelper.showResStyled(R.string.check_in_infomation_fail)
            }
            activity.finish()

        }
    }

    /**
     * 隐藏加载视图
     */
    fun hideLoading() {
        loadView?.hide()
    }

    /**
     * 显示加载视图
     */
    fun showLoading() {
        // This calls LoadView.showLoading, which is a different method from the show() used in
        // getVideoInfo.
        loadView?.showLoading()
    }
}
