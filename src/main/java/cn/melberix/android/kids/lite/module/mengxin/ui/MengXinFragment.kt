package cn.melberix.android.kids.lite.module.mengxin.ui

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import cn.melberix.android.kids.lite.databinding.FragmentMengxinWebBinding
import cn.melberix.android.kids.lite.module.math.view.InteractiveCourseFragment
import androidx.lifecycle.ViewModelProvider
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.ide.data.MengXinIDEShowEV
import cn.melberix.android.kids.lite.module.ide.viewmodel.CommitModel
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.module.mengxin.model.BaseDsBridgeResultBean
import cn.melberix.android.kids.lite.module.mengxin.model.MengXinWorksBean
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.X5DWebView

/**
 * MengXin hardware programming: the H5 programming page (the mengxin_url setting) in a DSBridge
 * web view, with the native side the page calls through [MengXinInterface]: Bluetooth and location
 * checks before it talks to the board, the work record submit, the review state and full screen.
 *
 * Opened stand-alone by WebViewActivity (/mengxin, [FROM_STANDALONE], no work) or as the tool page
 * of an interactive course by InteractiveActivity ([FROM_COURSE], with the course's work), where it is
 * one of the screen's tool tabs (an InteractiveCourseFragment).
 */
class MengXinFragment : InteractiveCourseFragment<FragmentMengxinWebBinding, InteractiveCourseViewModel>() {

    companion object {
        const val FROM_STANDALONE = 1
        const val FROM_COURSE = 2

        /** onActivityResult code of the system "turn Bluetooth on" request (BluetoothEnableClickListener). */
        const val REQUEST_ENABLE_BLUETOOTH = 1001

        /** onActivityResult code of the system location settings (BluetoothLocationRequest). */
        const val REQUEST_LOCATION_SETTINGS = 1002

        private const val ARG_WORKS = "mengxin_works"
        private const val ARG_FROM = "mengxin_from"
        private const val ARG_PARAMS = "COURSE_DETAIL_PARAMS"

        @JvmStatic
        @JvmOverloads
        fun newInstance(works: MengXinWorksBean?, from: Int, params: CourseDetailParams? = null): MengXinFragment {
            return MengXinFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_WORKS, works)
                    putInt(ARG_FROM, from)
                    putParcelable(ARG_PARAMS, params)
                }
            }
        }
    }

    /** Answers the page's Bluetooth questions; the dialog buttons and permission request call back here. */
    class BluetoothHandler(@JvmField val fragment: MengXinFragment) {
        private var pending: CompletionHandler<Boolean>? = null

        fun request(handler: CompletionHandler<Boolean>?) {
            pending = handler
            BluetoothPermissionRequest(this).run()
        }

        fun onBluetoothEnabled() {
            answer(true)
        }

        fun onBluetoothDisabled() {
            val activity = fragment.activity ?: return
            AlertDialog.Builder(activity)
                .setTitle(R.string.mengxin_bluetooth_title)
                .setMessage(R.string.mengxin_bluetooth_message)
                .setPositiveButton(R.string.mengxin_bluetooth_open) { dialog, which ->
                    fragment.enableRequested = true
                    BluetoothEnableClickListener(this).onClick(dialog, which)
                }
                .setNegativeButton(R.string.mengxin_bluetooth_cancel, DialogDismissClickListener(this))
                .setOnDismissListener { if (!fragment.enableRequested) answer(false) }
                .show()
        }

        /** Re-reads the adapter after the system enable request and answers the waiting page. */
        fun refresh() {
            fragment.enableRequested = false
            val activity = fragment.activity ?: return
            answer(fragment.isBluetoothEnabled(activity))
        }

        private fun answer(enabled: Boolean) {
            val handler = pending ?: return
            pending = null
            handler.complete(enabled)
        }
    }

    /** The result of a work submit (InteractiveCourseViewModel.submitMengXinWorks). */
    interface SubmitCallback {
        fun onResult(success: Boolean)
    }

    /** The review state of the course's homework (CommitModel.fetchHomework), "" when unknown. */
    interface ReviewStateListener {
        fun onResult(state: String)
    }

    /** The native methods the page calls (DSBridge, no namespace). */
    class MengXinInterface(@JvmField val fragment: MengXinFragment) {

        /** Checks the Bluetooth permission and state; answers true once Bluetooth is usable. */
        @JavascriptInterface
        fun checkBluetooth(args: Any?, handler: CompletionHandler<Boolean>) {
            fragment.post { fragment.bluetoothHandler.request(handler) }
        }

        /** Asks for the location permission (needed for BLE scanning); answers true when granted. */
        @JavascriptInterface
        fun requestLocationPermission(args: Any?, handler: CompletionHandler<Boolean>) {
            fragment.post(LocationPermissionRequest(this, handler)::run)
        }

        /** Checks that the location service is on, offering its settings; answers true when on. */
        @JavascriptInterface
        fun checkLocationService(args: Any?, handler: CompletionHandler<Boolean>) {
            val request = BluetoothLocationRequest(fragment, handler)
            fragment.locationRequest = request
            fragment.post(LocationCheckAction(request)::invoke)
        }

        /** The work of this course page as JSON, or "" when opened stand-alone. */
        @JavascriptInterface
        fun getWorksInfo(args: Any?): String {
            return fragment.works?.let { Gson().toJson(it) } ?: ""
        }

        /** Saves the work record; answers a BaseDsBridgeResultBean as JSON. */
        @JavascriptInterface
        fun submitWorks(args: Any?, handler: CompletionHandler<String>) {
            fragment.post { fragment.submitWorks(handler) }
        }

        /** Answers the review state of the course's homework ("" when unknown). */
        @JavascriptInterface
        fun getReviewState(args: Any?, handler: CompletionHandler<String>) {
            fragment.post { fragment.fetchReviewState(handler) }
        }

        /** args true: the page goes full screen (the course side bar hides). */
        @JavascriptInterface
        fun showFullScreen(args: Any?) {
            EventBus.getDefault().post(MengXinIDEShowEV(args == true || args?.toString() == "true"))
        }

        /** The page is done: the back action that was waiting (handleBack) runs. */
        @JavascriptInterface
        fun exit(args: Any?) {
            fragment.post { fragment.onPageExit() }
        }
    }

    private var webView: X5DWebView? = null
    private var scriptTask: ScriptTask? = null
    internal val bluetoothHandler = BluetoothHandler(this)
    internal var locationRequest: BluetoothLocationRequest? = null
    internal var enableRequested = false
    private var backAction: (() -> Unit)? = null
    override fun getLayoutId(): Int = R.layout.fragment_mengxin_web

    override fun getContainerId(): Int = R.id.web_mengxin

    override fun createViewModel(): InteractiveCourseViewModel =
        ViewModelProvider(requireActivity())[InteractiveCourseViewModel::class.java]

    val works: MengXinWorksBean?
        get() = arguments?.getParcelable(ARG_WORKS)

    val from: Int
        get() = arguments?.getInt(ARG_FROM, FROM_STANDALONE) ?: FROM_STANDALONE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_mengxin_web, container, false)
        val web = root.findViewById<X5DWebView>(R.id.web_mengxin)
        web.addJavascriptObject(MengXinInterface(this), null)
        webView = web
        scriptTask = ScriptTask(web).also { post(LoadUrlAction(it, getString(R.string.mengxin_url))::invoke) }
        return root
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView?.destroy()
        webView = null
        scriptTask = null
    }

    /** WebViewActivity's Back key: the page decides, then the activity closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyEvent(event: String) {
        if (event == "onKeyDown") handleBack { activity?.finish() }
    }

    /**
     * Back: a page that has an onBack handler is asked first and calls exit when it is done;
     * otherwise [callback] runs at once.
     */
    fun handleBack(callback: () -> Unit) {
        val web = webView
        if (web == null) {
            callback()
            return
        }
        backAction = callback
        web.hasJavascriptMethod("onBack") { exists ->
            if (exists == true) scriptTask?.let { ExecuteScriptAction(it, "onBack").invoke() } else onPageExit()
        }
    }

    internal fun onPageExit() {
        val action = backAction ?: { activity?.finish(); Unit }
        backAction = null
        action()
    }

    fun isBluetoothEnabled(activity: Activity): Boolean {
        val manager = activity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return manager?.adapter?.isEnabled == true
    }

    /** Tells the page the Bluetooth state changed (after the system enable request). */
    internal fun notifyBluetoothState(enabled: Boolean) {
        scriptTask?.let { EvaluateAction(it, "window.onBluetoothStateChanged && window.onBluetoothStateChanged($enabled)").invoke() }
    }

    internal fun submitWorks(handler: CompletionHandler<String>) {
        val bean = works
        if (bean == null) {
            handler.complete(Gson().toJson(BaseDsBridgeResultBean(false, "no course work")))
            return
        }
        viewModel.submitMengXinWorks(bean, object : SubmitCallback {
            override fun onResult(success: Boolean) {
                handler.complete(Gson().toJson(BaseDsBridgeResultBean(success, if (success) "" else "submit failed")))
            }
        })
    }

    internal fun fetchReviewState(handler: CompletionHandler<String>) {
        val bean = works
        val termId = bean?.term_id?.toLongOrNull()
        val courseId = bean?.course_id?.toLongOrNull()
        if (termId == null || courseId == null) {
            handler.complete("")
            return
        }
        CommitModel().fetchHomework(termId, courseId, object : ReviewStateListener {
            override fun onResult(state: String) {
                handler.complete(state)
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_ENABLE_BLUETOOTH -> {
                post(FragmentRefreshAction(bluetoothHandler)::invoke)
                activity?.let { notifyBluetoothState(isBluetoothEnabled(it)) }
            }
            REQUEST_LOCATION_SETTINGS -> locationRequest?.let { post(LocationResumeAction(it)::invoke) }
        }
    }

    /** Runs on the main thread while the fragment has a view (bridge calls come on a JS thread). */
    internal fun post(action: () -> Unit) {
        val web = webView ?: view ?: return
        web.post { if (isAdded) action() }
    }
}
