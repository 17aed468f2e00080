/*
 * Hosts a pooled web view that runs the course island page and plays an intro animation over it
 * while it loads. startCourseIsland decides whether this screen, a login screen or a curriculum
 * list is opened. initData wires the web view, its JavaScript bridges and an IslandWebController.
 * Bridge state callbacks, page-load failures and reloads set isCocosLoadEndup, and the lifebuoy
 * animation sets isCanExecuteEndAnimator. playEndAnimation runs only once both flags are true.
 * Load failures show a reload panel, and onDestroy hands the web view back to WebViewPool.
 */
package cn.melberix.android.kids.lite.module.course.newest

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.ui.GeneralJS
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.databinding.ActivityCourseCocosPathBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.course.newest.island.CocosManager
import cn.melberix.android.kids.lite.module.course.newest.island.IslandWebController
import cn.melberix.android.kids.lite.module.course.newest.viewmodel.CourseIslandVM
import cn.melberix.android.kids.lite.module.course.view.CurriculumListActivity
import cn.melberix.android.kids.lite.module.ide.viewmodel.BatchUploader
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.module.main.data.HomeEvent
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.mine.data.SettingConfig
import cn.melberix.android.kids.lite.module.mine.data.StudentPageResource
import cn.melberix.android.kids.lite.module.newrocket.NewCourseActivity
import cn.melberix.android.kids.lite.module.spirit.FloatViewManager
import cn.melberix.android.kids.lite.module.spirit.StudentPageTrigger
import cn.melberix.android.kids.lite.openLoginWithParam
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.SettingConfigManager
import cn.melberix.android.kids.lite.utils.getAppDimension
import cn.melberix.android.kids.lite.utils.isContextDestroyed
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import cn.melberix.android.kids.lite.web.GeneralWebViewClient
import cn.melberix.android.kids.lite.web.PageFinishedListener
import cn.melberix.android.kids.lite.web.WebPageHost
import cn.melberix.android.kids.lite.web.WebViewPool

import com.melberix.sensors.SensorsData

import java.lang.ref.WeakReference
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import wendu.dsbridge.X5DWebView

/**
 * Besides the base activity, it acts as PageFinishedListener, so failed page loads reach
 * onPageFinished, and as WebPageHost, supplying act, userID and the overridden error and loading
 * handlers.
 */
open class CourseIslandActivity : BaseActivity2<ActivityCourseCocosPathBinding, CourseIslandVM>(), PageFinishedListener, WebPageHost {

    companion object {
        val introduceKey: String = "COURSE_INTRODUCE"
        /**
         * Intent extra keys: bgmKey carries the background-music switch, and paramsKey carries the
         * popup-click string whose presence skips the lifebuoy intro.
         */
        val bgmKey: String = "COURSE_ISLAND_BGM"
        val paramsKey: String = "COURSE_ISLAND_PARAMS"

        //是否需要返回 MainActivity
        const val KEY_IS_NEED_BACK_TO_MAIN: String = "is_need_back_to_main"
        var INDEX_ISLAND: Int = 0
        var INDEX_PATH: Int = 1

        fun getResourceListKey(): String = "COURSE_RESOURCE_LIST"

        /**
         * Routes the caller to the island, to login, or to a course list, based on saved
         * preferences and the account's buy status.
         */
        fun startCourseIsland(
            context: Context,
            trackCoursePopupClick: String? = null,
            isNeedBackToMain: Boolean = false,
        ) {
            //首先判断是否已经完成了最新的资源更新
            if (context is Activity && Looper.getMainLooper() == Looper.myLooper()) {
                // This check runs only for an Activity context on the main thread. When resources
                // are ready and an update result is pending, the result goes to AppUpdateHelper
                // and no screen is opened.
                if (CocosManager.resReady && CocosManager.updateResult != null) {
                    CocosManager.updateResult?.let {
                        AppUpdateHelper.instance.postUpdateResult(it, WeakReference(context))
                    }
                    return
                }
            }

            // The list branch is taken when buy status is 0 or the "load_curriculum_switcher"
            // preference is on. For example, a buyer with the switch off gets the island, and a
            // non-buyer always gets the list branch.
            val showNewCurriculumList =
                AppPrefs.instance.getBoolean("load_curriculum_switcher", false)
            val showCurriculumList = MelbeRixAccountHelper.getBuyStatus() == 0 || showNewCurriculumList
            val isBGM = AppPrefs.instance.getBoolean("bgm_switcher", true)
            if (!showCurriculumList) {
                val i = Intent(context, CourseIslandActivity::class.java)
                i.putExtra(bgmKey, isBGM)
                //需要返回mainActivity
                i.putExtra(KEY_IS_NEED_BACK_TO_MAIN, isNeedBackToMain)
                // A null or empty value leaves the extra off, so initData reads "" and hasParams
                // stays false.
                if (!TextUtils.isEmpty(trackCoursePopupClick)) {
                    i.putExtra(paramsKey, trackCoursePopupClick)
                }
                context.startActivity(i)
            } else {
                val isLogin = MelbeRixAccountHelper.isLoggedIn()
                // A logged-out user is only sent to login; no course screen is started.
                if (!isLogin) {
                    openLoginWithParam(context)
                } else {
                    val buyStatus = MelbeRixAccountHelper.getBuyStatus()
                    // Buy status 0 leads to NewCourseActivity. Any other status reaches here only
                    // when the preference switch forced the list branch.
                    if (buyStatus == 0) {
                        NewCourseActivity.Companion.start(context, isNeedBackToMain)
                    } else {
                        CurriculumListActivity.Companion.start(context, isNeedBackToMain)
                    }
                }
            }
        }
    }

    private val viewModel get() = mViewModel

    /**
     * Created in initData and registered as a lifecycle observer. It receives bridge states
     * through setState and is told to appear halfway through the pioneer animation.
     */
    var cocosEventLife: CocosEventLife? = null

    var isShowUi = false

    var isFirstInit = true
    /**
     * Taken from WebViewPool in addWebView and returned in onDestroy, after which it is null.
     * Several initData steps dereference it with !!, so addWebView must run first.
     */
    private var webView: X5DWebView? = null
    var url: String? = null
    /**
     * Guards startIslandAnimation so that the sky layout listener and onResume, whichever is ready
     * last, start it at most once.
     */
    var isLoadedStartAnimator = false
    /**
     * True when the launching intent carried a non-empty paramsKey string. The intro animation
     * then skips the lifebuoy steps.
     */
    private var hasParams = false
    /**
     * Read to choose between reloading the island and only showing the error panel on STATE_NONE.
     * onStart also checks it before adding the sprite.
     */
    var isFirstLoadComplete = false
    var cocosResLoader: IslandWebController? = null
    var isForeground = false
    var transXAnimator: ObjectAnimator? = null
    var frReload: FrameLayout? = null
    var csReload: ConstraintLayout? = null
    /**
     * Real display size in pixels, read once in onCreate. It sizes the back button and the reload
     * panel.
     */
    var widthSpace = 0
    var heightSpace = 0
    var isNeedBackToMain = false

    // 两个步骤 一个是救生圈动画结束，另一个是云岛加载完 才会调用结束动画
    var isCanExecuteEndAnimator = false
    /**
     * Set when the bridge reports STATE_ACTIVE or a reload finishes. Together with
     * isCanExecuteEndAnimator it gates playEndAnimation.
     */
    var isCocosLoadEndup = false
    var settingConfig: SettingConfig? = null
    /**
     * Measured from ivSky on its first layout. These values drive every animation distance below.
     */
    var skyWidth = 0
    var skyHeight = 0
    var index = 0
    /**
     * Alias that reads and writes index.
     */
    var page: Int
        get() = index
        set(value) {
            index = value
        }

    /**
     * Null until initData loads settingConfig.
     */
    val studentResource: ArrayList<StudentPageResource>? get() = settingConfig?.studentPageResource

    override fun contentViewId(): Int {
        return R.layout.activity_course_cocos_path
    }

    override fun createViewModel(): CourseIslandVM = CourseIslandVM()

    override fun isLightStatusBarMode(): Boolean {
        return false
    }

    /**
     * The EventBus registration here is paired with the unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        ImageLoader2.loadResourceImage(binding.ivBack, R.drawable.ic_course_island_back)
        isNeedBackToMain = intent.getBooleanExtra(KEY_IS_NEED_BACK_TO_MAIN, false)
        val point = Point()
        // getRealSize reports the full display, including areas covered by system bars.
        windowManager.defaultDisplay.getRealSize(point)
        widthSpace = point.x
        heightSpace = point.y
        // 按屏幕尺寸调整返回按钮的大小和边距
        binding.ivBack.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // Sizes follow screen width and height only. For example, on a phone 2000 px wide the
            // width is 2000 × 0.07881773 ≈ 157.6, truncated to 157, and the height is 157 ×
            // 0.640625 ≈ 100.6, truncated to 100.
            override fun onGlobalLayout() {
                val params = binding.ivBack.layoutParams as ViewGroup.MarginLayoutParams
                if (DeviceUtils.isTablet(this@CourseIslandActivity)) {
                    params.width = (widthSpace * 0.093704246f).toInt()
                    params.height = (params.width * 0.640625f).toInt()
                    params.topMargin = (heightSpace * 0.029296875f).toInt()
                    params.leftMargin = (widthSpace * 0.023426061f).toInt()
                } else {
                    params.width = (widthSpace * 0.07881773f).toInt()
                    params.height = (params.width * 0.640625f).toInt()
                    params.topMargin = (heightSpace * 0.026666667f).toInt()
                    params.leftMargin = (widthSpace * 0.019704433f).toInt()
                }
                binding.ivBack.layoutParams = params
                // Removing the listener after the first pass keeps later layouts from re-applying
                // the sizes.
                binding.ivBack.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        binding.ivClose.setOnClickListener {
            exitIsland()
        }
        // 拦截点击，避免穿透到下层
        binding.flWebContainer.setOnClickListener { }
        BatchUploader.release()
    }

    /**
     * Order matters: addWebView sets webView before initWebView registers bridges on it, and
     * before IslandWebController and CocosEventLife are built around it with !!.
     */
    override fun initData() {
        super.initData()
        SensorsData.trackPageView(this)
        // A missing extra becomes "", which also becomes the params string handed to
        // IslandWebController.
        val params = intent.getStringExtra(paramsKey) ?: ""
        if (!TextUtils.isEmpty(params)) {
            hasParams = true
        }
        binding.setViewModel(viewModel)
        // When the fullscreen flag is cleared and the bars come back, the immersion bar setup is
        // applied again.
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            onSystemUiChanged(visibility)
        }

        initLayoutListeners()
        addWebView()
        initWebView()
        cocosResLoader = IslandWebController(
            webView!!,
            intent.getBooleanExtra(bgmKey, true),
            params
        )
        // If loadCachedOrFetch invokes this callback, the island is reloaded. The reload's
        // completion marks loading as ended, tries the end animation and shows the reload panel.
        cocosResLoader!!.loadCachedOrFetch {
            cocosResLoader?.reloadIsland {
                isCocosLoadEndup = true
                playEndAnimation()
                showError()
            }
        }
        cocosEventLife = CocosEventLife(webView!!)
        lifecycle.addObserver(cocosEventLife!!)

        settingConfig = SettingConfigManager.getDefaultSettingConfig()
        // frReload is assigned only here. showError, hideError and the STATE_ACTIVE branch
        // dereference it with !!, so they must not run before initData.
        frReload = binding.reload.frameContainer
    }

    private fun initLayoutListeners() {
        // Captures the sky size on the first layout. It starts the intro only if onResume has
        // already set isShowUi; otherwise onResume starts it with the stored size.
        binding.ivSky.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                skyWidth = binding.ivSky.width
                skyHeight = binding.ivSky.height
                if (!isLoadedStartAnimator && skyWidth > 0 && skyHeight > 0 && isShowUi) {
                    startIslandAnimation(skyWidth, skyHeight)
                    isLoadedStartAnimator = true
                }
                binding.ivSky.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        binding.ivBack.setOnClickListener {
            exitIsland()
        }
    }

    /**
     * Shared by the back and close buttons: plays a click sound, optionally reopens MainActivity,
     * then finishes.
     */
    private fun exitIsland() {
        SoundPoolManager.instanceLazy.playFirstSound()
        if (isNeedBackToMain) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    private fun onSystemUiChanged(visibility: Int) {
        // A zero result means SYSTEM_UI_FLAG_FULLSCREEN is no longer set, so the system bars are
        // showing.
        if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
            initImmersionBar()
        }
    }

    private fun addWebView() {
        // Index 0 places the web view beneath the container's other children.
        webView = WebViewPool.getInstance().obtainWebView(this)
        binding.flWebContainer.addView(webView, 0)
    }

    private fun initWebView() {
        // Two JavaScript objects are exposed, under the names "app" and "course_island". GeneralJS
        // gets whatever url holds at this point.
        webView?.addJavascriptObject(GeneralJS(this, url), "app")
        // The bridge reports island states. STATE_NONE before the first full load cancels the
        // timeout and reloads; after it, STATE_NONE only shows the error panel. STATE_ACTIVE ends
        // loading, tries the end animation and, if the reload panel was up, tells the page it is
        // reappearing and hides the panel.
        webView?.addJavascriptObject(CourseIslandBridge(this, webView!!, viewModel) { state ->
            cocosEventLife?.setState(state)
            if (state == CocosEventLife.STATE_NONE) {
                if (!isFirstLoadComplete) {
                    cocosResLoader?.cancelTimeout()
                    cocosResLoader?.reloadIsland {
                        isCocosLoadEndup = true
                        playEndAnimation()
                        showError()
                    }
                } else {
                    showError()
                }
            }
            if (state == CocosEventLife.STATE_ACTIVE) {
                cocosResLoader?.cancelTimeout()
                isCocosLoadEndup = true
                playEndAnimation()
                if (frReload!!.visibility == View.VISIBLE) {
                    // 云岛重新可见
                    webView?.callHandler("notifyCocosViewWillAppear", arrayOf<Any>())
                    hideError()
                }
            }
        }, "course_island")
        webView?.setWebViewClient(GeneralWebViewClient(this))
    }

    /**
     * Landscape is applied on every resume. The intro starts here only when the sky was measured
     * before isShowUi became true.
     */
    override fun onResume() {
        super.onResume()
        setSensorLandscape(this)
        isForeground = true
        isShowUi = true
        if (isLoadedStartAnimator) {
            return
        }
        val sw: Int = skyWidth
        val sh: Int = skyHeight
        if (sw > 0 && sh > 0) {
            startIslandAnimation(sw, sh)
            isLoadedStartAnimator = true
        }
    }

    override fun onStart() {
        super.onStart()
        // Before the first full load, the sprite is added instead at the end of the pioneer
        // animation.
        if (isFirstLoadComplete) {
            FloatViewManager.addMainSprite(this, application)
        }
    }

    /**
     * These three overrides have empty bodies and do not call the base versions. Orientation is
     * set in onResume through setSensorLandscape.
     */
    override fun forcePortraitScreen() {

    }

    override fun forceLandscapeScreen() {

    }

    override fun fullScreen() {

    }

    /**
     * 漂浮移动，随后放大并上升
     *
     * @param viewWidth
     * @param viewHeight
     */
    private fun startIslandAnimation(viewWidth: Int, viewHeight: Int) {
        //飞行动画
        transXAnimator =
            ObjectAnimator.ofFloat(binding.ivSky, "translationX", 0F, viewWidth.toFloat())
                .apply {
                    // A repeatCount of -1 loops the sky slide forever, moving it from 0 to
                    // viewWidth every 3 s. It is cancelled in playEndAnimation and onDestroy.
                    duration = 3000
                    interpolator = LinearInterpolator()
                    repeatCount = -1
                    start()
                }

        // With launch params, the lifebuoy steps are skipped and their flag is set at once, so the
        // end animation waits only for the island to load.
        if (hasParams) {
            binding.lifebuoyView.visibility = View.GONE
            binding.ivTip.visibility = View.GONE
            binding.ivClose.visibility = View.GONE
            isCanExecuteEndAnimator = true
            playEndAnimation()
            return
        }
        //放大动画
        val p1 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.6f)
        val p2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.6f)
        val p3 = PropertyValuesHolder.ofFloat(
            "translationX",
            0F,
            -viewWidth / 2f + im.zego.videocapture.R.dimen.dp_50.getAppDimension()
        )
        // The close button appears only after the scale-up ends.
        ObjectAnimator.ofPropertyValuesHolder(binding.lifebuoyView, p1, p2, p3)
            .apply {
                duration = 520
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.ivClose.visibility = View.VISIBLE
                    }
                })
                start()
            }

        //垂直上升
        ObjectAnimator.ofFloat(
            binding.lifebuoyView, "translationY", 0F,
            (viewHeight / 2f - im.zego.videocapture.R.dimen.dp_50.getAppDimension() - binding.lifebuoyView.width / 2)
        )
            .apply {
                duration = 600
                startDelay = 510
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // 两个步骤 一个是救生圈动画结束，另一个是云岛加载完 才会调用结束动画
                        isCanExecuteEndAnimator = true
                        playEndAnimation()
                    }
                })
                start()
            }
        binding.lifebuoyView.playAnimation()
    }

    /**
     * Callable from both the lifebuoy and the loading side; it returns until both flags are true.
     * Resetting isCanExecuteEndAnimator when the lifebuoy exit ends makes later calls return
     * early.
     */
    private fun playEndAnimation() {
        // 两个步骤 一个是救生圈动画结束，另一个是云岛加载完 才会调用结束动画
        if (!isCanExecuteEndAnimator || !isCocosLoadEndup) {
            return
        }
        //开拓者
        binding.pioneerView.translationX = -skyWidth * 1.2f
        binding.pioneerView.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(
            binding.pioneerView,
            "translationX",
            binding.pioneerView.translationX,
            skyWidth * 0.1f
        ).apply {
            duration = 800
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.ivBackground.visibility = View.GONE
                    binding.ivSky.visibility = View.GONE
                    binding.ivTip.visibility = View.GONE
                    binding.ivClose.visibility = View.GONE
                    // Fires notifyWillAppear exactly once, when the pioneer's own animation passes
                    // its halfway point.
                    val tempAnimatorUpdateListener = object : ValueAnimator.AnimatorUpdateListener {
                        private var isInvoke = false
                        override fun onAnimationUpdate(animator: ValueAnimator) {
                            if (animator.animatedFraction > 0.5f && !isInvoke) {
                                isInvoke = true
                                cocosEventLife?.notifyWillAppear()
                            }
                        }
                    }
                    binding.pioneerView.addAnimatorUpdateListener(tempAnimatorUpdateListener)
                    // At the end of the pioneer's own animation, its animator listeners are
                    // removed and the main sprite is added. Student strategies are activated in
                    // the sprite callback.
                    binding.pioneerView.addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            binding.pioneerView.removeAllAnimatorListeners()
                            //添加精灵
                            FloatViewManager.addMainSprite(this@CourseIslandActivity, application) {
                                StudentPageTrigger.activateStudentStrategies()
                            }
                        }
                    })
                    binding.pioneerView.playAnimation()
                }
            })
            // The looping sky slide is stopped just before the pioneer slide starts.
            transXAnimator?.cancel()
            start()
        }

        //救生圈（渐出）
        ObjectAnimator.ofFloat(
            binding.lifebuoyView, "translationX",
            binding.lifebuoyView.translationX, binding.lifebuoyView.translationX - binding.ivSky.width
        ).apply {
            duration = 800
            startDelay = 400
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.lifebuoyView.cancelAnimation()
                    binding.lifebuoyView.visibility = View.GONE
                    isCanExecuteEndAnimator = false
                }
            })
            start()
        }
    }

    /**
     * A failed page load takes the same recovery as STATE_NONE before the first load. A successful
     * load does nothing here and relies on the bridge reporting STATE_ACTIVE.
     */
    override fun onPageFinished(isSuccess: Boolean) {
        if (!isSuccess) {
            cocosResLoader?.cancelTimeout()
            cocosResLoader?.reloadIsland {
                isCocosLoadEndup = true
                playEndAnimation()
                showError()
            }
        }
    }

    override val act: AppCompatActivity get() = this

    override fun onBackPressed() {
        super.onBackPressed()
        if (isNeedBackToMain) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    override val userID: Long get() = MelbeRixAccountHelper.getUserId()

    fun exitWebview() {
        MelbeRixAccount.getAccountToken()
    }

    fun showBackButton(isVisible: Boolean) {
        binding.ivBack.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun hiddenTopBar() {

    }

    /**
     * The panel is set up only on the first call, while csReload is null; later calls only make
     * frReload visible. Its size is the largest box of height-to-width ratio 0.5622189 that fits
     * the screen. For 2400×1080: 2400 × 0.5622189 ≈ 1349 exceeds 1080, so width = 1080 / 0.5622189
     * ≈ 1920.
     */
    override fun showError() {
        if (csReload == null) {
            csReload = binding.reload.csReload
            var width = widthSpace
            var height = heightSpace
            if (width * 0.5622189f <= height) {
                height = (width * 0.5622189f).toInt()
            } else {
                width = (height / 0.5622189f).toInt()
            }
            val layoutParams = csReload!!.layoutParams
            layoutParams.width = width
            layoutParams.height = height
            csReload!!.layoutParams = layoutParams
            // The error image is not loaded once the activity is destroyed.
            if (!isContextDestroyed(this)) {
                ImageLoader2.loadResourceImage(
                    binding.reload.ivReloadBg,
                    R.drawable.cocos_error_img
                )
            }
            val tvCourseSwitch =
                csReload!!.findViewById<FontTextView>(R.id.tv_course_switch)
            val tvNext = csReload!!.findViewById<FontTextView>(R.id.tv_next)
            // Uses the same buy-status routing as startCourseIsland, then closes the island.
            tvCourseSwitch.setOnClickListener {
                val buyStatus = MelbeRixAccountHelper.getBuyStatus()
                if (buyStatus == 0) {
                    NewCourseActivity.Companion.start(this)
                } else {
                    CurriculumListActivity.Companion.start(this)
                }
                finish()
            }
            tvNext.setOnClickListener {
                startActivity(Intent(this, CourseIslandNextActivity::class.java))
                finish()
            }
        }
        frReload!!.visibility = View.VISIBLE
    }

    fun hideError() {
        frReload!!.visibility = View.GONE
    }

    override fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.loadingView.visibility = View.GONE
    }

    /**
     * The timeout and the sky loop are stopped before the web view goes back to WebViewPool.
     * removeAllViews then detaches it from this container.
     */
    override fun onDestroy() {
        super.onDestroy()
        cocosResLoader?.cancelTimeout()
        transXAnimator?.cancel()
        EventBus.getDefault().unregister(this)
        WebViewPool.getInstance().recycleWebView(webView)
        webView = null
        binding.flWebContainer.removeAllViews()
    }

    /**
     * Delivered on the main thread. onResume also sets isForeground to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEvent(ev: HomeEvent) {
        isForeground = ev.isForeground
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread. Only logins push the new
     * account token to the page; logouts send nothing.
     */
    @Subscribe
    fun loginEvent(loginEvent: LoginEvent) {
        if (loginEvent.login) {
            webView?.callHandler(
                "notifyLoginStateDidChange",
                arrayOf(MelbeRixAccount.getAccountToken())
            )
        }
    }

}
