package cn.melberix.android.kids.lite.module.course.view

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.AppContextHolder.getContext
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.module.parentcenter.view.GlideImageLoader
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isContextDestroyed
import cn.melberix.android.kids.lite.views.LoadView
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

class ScanQRActivity : AppCompatActivity() {

    private var backButton: ImageView? = null
    private var previewImage: ImageView? = null
    private var loadView: LoadView? = null
    private var maskView: View? = null
    private var scanContainer: FrameLayout? = null

    /**
     * Built in onCreate before permission is asked, so lifecycle forwarding runs even while it is
     * not attached to any container.
     */
    var remoteView: RemoteView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr2)
        initUI()
        // Must run before requestCameraPermission, because the granted action adds remoteView to
        // the container and createScanView does nothing while it is still null.
        initRemoteView(savedInstanceState)
        requestCameraPermission()
    }

    fun initUI() {
        backButton = findViewById(R.id.iv_qr_back)
        previewImage = findViewById(R.id.iv_preview)
        loadView = findViewById(R.id.load_view)
        maskView = findViewById(R.id.v_target_mask)
        // The mask stays hidden until the scanner's light callback reports visible; nothing in
        // this class hides it again afterwards.
        maskView!!.visibility = View.INVISIBLE
        scanContainer = findViewById(R.id.rl_scan_view_container)
        backButton!!.setOnClickListener {
            onAlbumButtonClick(it)
        }
        // The picker is a shared singleton, so these settings (one image, no camera tile, no crop)
        // apply to every later use of ImagePicker in the app.
        configureImagePicker()
        maskView?.setOnClickListener {
            onToggleSelected(it)
        }
    }

    private fun configureImagePicker() {
        ImagePicker.getInstance().apply {
            setImageLoader(GlideImageLoader())
            setShowCamera(false)
            setCrop(false)
            setSelectLimit(1)
        }
    }

    private fun initRemoteView(savedInstanceState: Bundle?) {
        remoteView = RemoteView.Builder()
            .setContext(this)
            .setFormat(HmsScan.ALL_SCAN_TYPE)
            .build()

        remoteView?.apply {
            setOnLightVisibleCallback { visible ->
                onLightVisibleChanged(visible)
            }

            setOnResultCallback {
                onScanResult(it)
            }

            // The RemoteView needs its own onCreate with the saved state before onStart and
            // onResume are forwarded to it.
            onCreate(savedInstanceState)
        }
    }

    private fun onLightVisibleChanged(visible: Boolean) {
        if (visible) {
            maskView?.visibility = View.VISIBLE
        }
    }

    private fun onScanResult(it: Array<HmsScan?>?) {
        // Guards against a null array, an empty array, a null first entry or a blank value; only
        // the first detected code is used.
        if (it != null && it.isNotEmpty() && it[0] != null && !TextUtils.isEmpty(it[0]!!.getOriginalValue())) {
            handleScanResult(it[0]!!.getOriginalValue())
        }
    }

    private fun requestCameraPermission() {
        CommonPermissionDialogV2(this)
            .withPermissions(arrayOf(Manifest.permission.CAMERA))
            .withPermissionType(Type.CAMERA)
            .withCloseVisible(true)
            .withGrantedAction {
                scanContainer!!.visibility = View.VISIBLE
                createScanView()
            }
            .requestIfNeeded()
    }

    fun createScanView() {
        if (remoteView != null) {
            scanContainer?.addView(
                remoteView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    @SensorsDataInstrumented
    private fun onAlbumButtonClick(view: View) {
        requestAlbumPermission()
        // The click is reported to analytics after the permission flow has been started.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun requestAlbumPermission() {
        CommonPermissionDialogV2(this)
            .withPermissions(PermissionGroups.mediaPermissions())
            .withPermissionType(Type.ALBUM)
            .withCloseVisible(true)
            .withGrantedAction {
                val intent = Intent(this, ImageGridActivity::class.java)
                // REQUEST_CODE_CHOOSE lets onActivityResult tell this result apart from others.
                startActivityForResult(intent, REQUEST_CODE_CHOOSE)
            }
            .requestIfNeeded()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code ImagePicker.RESULT_CODE_ITEMS is handled. Any other result, including a cancel, is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Missing data or another request code shows the "select image failed" toast instead
            // of decoding.
            if (data != null && requestCode == REQUEST_CODE_CHOOSE) {
                // An empty list returns before the preview is shown or any decoding starts.
                val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem?>
                if (images.isEmpty()) {
                    return
                } else {
                    previewImage?.visibility = View.VISIBLE
                    ImageLoader2.loadImageWithCache(previewImage!!, images[0]!!.path, true)
                }
                // Decoding runs on Schedulers.io() and the observer callbacks run on the main
                // thread.
                Observable.create<String> {
                    decodeImageResult(images, it)
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<String> {
                        // Runs before decoding starts: the camera is paused and its container
                        // hidden so the picked image in previewImage is what the user sees.
                        override fun onSubscribe(d: Disposable) {
                            loadView?.showLoading()
                            remoteView?.onPause()
                            scanContainer?.visibility = View.INVISIBLE
                        }

                        override fun onNext(t: String) {
                            loadView?.hide()
                            // Skips all UI work if the activity was destroyed while decoding.
                            if (isContextDestroyed(this@ScanQRActivity)) {
                                return
                            }
                            handleScanResult(t)
                            // handleScanResult may already have called finish; resuming the camera
                            // and showing the container still run in that case.
                            remoteView?.onResume()
                            scanContainer?.visibility = View.VISIBLE
                        }

                        override fun onError(e: Throwable) {
                            loadView?.hide()
                            if (isContextDestroyed(this@ScanQRActivity)) {
                                return
                            }
                            // The camera stays paused and the container hidden here; the dialog's
                            // callback is what shows the container again.
                            showUnrecognizedDialog()
                        }

                        override fun onComplete() {}
                    })
            } else {
                ToastHelper.showResStyled(R.string.select_img_failed)
            }
        }
    }

    /**
     * Decodes the file into a bitmap and scans it in photo mode; a non-blank first result is
     * emitted and completed, anything else becomes an error that the observer turns into the
     * unrecognized dialog.
     */
    private fun decodeImageResult(images: ArrayList<ImageItem?>, it: ObservableEmitter<String>) {
        val result = ScanUtil.decodeWithBitmap(
            KidsApplicationLike.getApplication(),
            BitmapFactory.decodeFile(images[0]!!.path),
            HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
        )
        if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
            it.onNext(result[0].getOriginalValue())
            it.onComplete()
        } else {
            it.onError(Error("result is null"))
        }
    }

    @SensorsDataInstrumented
    private fun onToggleSelected(view: View) {
        // Each click flips the mask's selected flag.
        view.isSelected = !view.isSelected
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The remaining overrides forward start, stop, resume and pause, so the camera follows the
        // activity's lifecycle.
        remoteView?.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        remoteView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        remoteView?.onStop()
    }

    override fun onResume() {
        super.onResume()
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        remoteView?.onPause()
    }

    private fun handleScanResult(result: String?) {
        if (TextUtils.isEmpty(result)) {
            showUnrecognizedDialog()
            return
        }
        // A result starting with "http" is URL-encoded (":" becomes %3A, "/" becomes %2F) and
        // passed as the url parameter of the in-app browser route, then the activity closes.
        if (result!!.startsWith("http") or result.startsWith("https")) {
            routeUrl(this, "melberix://rocket/browser?url=" + URLEncoder.encode(result, "UTF-8"))
            finish()
            return
        }
        val uri = Uri.parse(result)
        if (isRocketScheme(uri)) {
            routeUrl(this, result)
            if (uri.path != "/course_preview") {
                finish()
            } else {
                remoteView?.onPause()
            }
        } else {
            ToastHelper.showStyled(getString(R.string.qr_code_not_supported))
        }
    }

    private fun isRocketScheme(uri: Uri): Boolean {
        // Plain text without a scheme parses to a null scheme, fails this check and gets the "not
        // supported" toast.
        return uri.scheme == "melberix" && uri.host == "rocket"
    }

    private fun showUnrecognizedDialog() {
        CommonPop(this)
            .withHintText(getString(R.string.not_can_recognize_qr_code))
            .withShowCloseIcon(false)
            .withOneBtnText(getContext().getString(R.string.yes_i_kown))
            .withDialogTitleIconType("type_exclamatory")
            .setCallback {
                // Only a callback value of 2 restores the scanner container and hides the
                // picked-image preview.
                if (it == 2) {
                    scanContainer?.visibility = View.VISIBLE
                    previewImage?.visibility = View.GONE
                }
            }
            .showDialog()
    }

    /**
     * Public wrappers for loadView, which are no-ops before initUI has run.
     */
    fun showLoading() {
        loadView?.showLoading()
    }

    fun hideLoading() {
        loadView?.hide()
    }

    companion object {
        /**
         * 0x100 is 256.
         */
        const val REQUEST_CODE_CHOOSE = 0x100
        const val KEY_RESULT = "SCAN_RESULT"
    }
}
