/*
 * Keeps one floating sprite view and moves it between activities by attaching it to each started
 * activity's content FrameLayout. init records the screen size, reads the on/off switch from
 * AppPrefs, registers FloatLifecycleCallbacks and registers FloatSpriteView with StrategyEngine.
 * When MainActivity starts, addMainSprite creates the view after a delay. Once mainSpriteShown is
 * set, later activities go through addSprite, which detaches the view, recomputes its margins and
 * re-adds it. The shared spriteLayoutParams, edgeMode and topRatio set by setLayoutConfig decide
 * where the view lands. pickStandbyAnimation does a weighted random pick among the configured
 * actions.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import cn.melberix.android.kids.lite.common.ui.GeneralVideoActivity
import cn.melberix.android.kids.lite.common.ui.GeneralWebPage
import cn.melberix.android.kids.lite.common.util.AppHelper
import cn.melberix.android.kids.lite.componentbase.permission.CheckPermissionActivity
import cn.melberix.android.kids.lite.module.achievement.ShareWXActivity
import cn.melberix.android.kids.lite.module.art.view.MathLandActivity
import cn.melberix.android.kids.lite.module.course.newest.CourseIslandActivity
import cn.melberix.android.kids.lite.module.course.view.CourseActivity
import cn.melberix.android.kids.lite.module.course.view.ScanQRActivity
import cn.melberix.android.kids.lite.module.ide.view.CoopIDEActivity
import cn.melberix.android.kids.lite.module.ide.view.CourseIDEActivity
import cn.melberix.android.kids.lite.module.ide.view.KidsActivity
import cn.melberix.android.kids.lite.module.ide.view.LocalIDEActivity
import cn.melberix.android.kids.lite.module.login.view.AccountLoginActivity
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.math.view.InteractiveActivity
import cn.melberix.android.kids.lite.module.math.view.MathCourseLinkActivity
import cn.melberix.android.kids.lite.module.math.view.MathStepsActivity
import cn.melberix.android.kids.lite.module.mengxin.ui.WebViewActivity
import cn.melberix.android.kids.lite.module.spirit.floatview.FloatSpriteView
import cn.melberix.android.kids.lite.module.splash.SplashActivity
import cn.melberix.android.kids.lite.utils.ActivityStack
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.web.SpiritWebActivity
import com.chuanglan.shanyan_sdk.view.CmccLoginActivity
import com.cmic.sso.sdk.activity.LoginAuthActivity
import com.melberix.liu.musicsketch.MusicBoadActivityV2
import com.gyf.immersionbar.ImmersionBar
import com.lzy.imagepicker.ui.ImageGridActivity
import im.zego.videocapture.R
import kotlin.random.Random
import org.json.JSONException
import org.json.JSONObject

/**
 * @Description: 精灵悬浮窗管理
 */
object FloatViewManager {

    private const val TAG = "FloatViewManager"

    /**
     * 组装当前页面对应的入口参数
     */
    fun reportEntrance() {
        val topActivity = ActivityStack.get().topActivity
        val activityName = topActivity.javaClass.simpleName
        var fromModule = "cocos"
        // Activities are matched by simple class name. The MainActivity tab index maps 0, 1 and 2
        // to their labels, and any other index yields an empty module.
        if (activityName == MainActivity::class.java.simpleName) {
            val index = (topActivity as MainActivity).currentIndex
            when (index) {
                0 -> {
                    fromModule = "首页"
                }
                1 -> {
                    fromModule = "拓展"
                }
                2 -> {
                    fromModule = "我的"
                }
                else -> {
                    fromModule = ""
                }
            }
        } else if (activityName == CourseIslandActivity::class.java.simpleName) {
            // "cocos" survives only for CourseIslandActivity on INDEX_ISLAND or INDEX_PATH. Other
            // pages outside the listed ones get "".
            val page = (topActivity as CourseIslandActivity).page
            if (page != CourseIslandActivity.INDEX_ISLAND && page != CourseIslandActivity.INDEX_PATH) {
                fromModule = ""
            }
        } else if (activityName == MathCourseLinkActivity::class.java.simpleName || activityName == CourseActivity::class.java.simpleName) {
            fromModule = "环节页"
        } else {
            fromModule = ""
        }

        try {
            val properties = JSONObject()
            // With org.json, putting a null value removes the key, so an empty module leaves
            // "entrance" out instead of storing "".
            if (TextUtils.isEmpty(fromModule)) {
                properties.put("entrance", null as String?)
            } else {
                properties.put("entrance", fromModule)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Set once MainActivity has started. Until then, onActivityStarted does not call addSprite for
     * other activities. addMainSprite also reads it to choose the 2000 ms first-show delay.
     */
    private var mainSpriteShown = false

    /**
     * One LayoutParams instance is reused for every root the sprite is attached to, so margins
     * carry over between activities. It is created in addMainSprite only if setLayoutConfig has
     * not supplied one.
     */
    private var spriteLayoutParams: LayoutParams? = null

    /**
     * In adjustTopMargin, values 2 and 4 pin the sprite to the right edge. Any other value pins it
     * to the left.
     */
    private var edgeMode: Int = 2

    private var topOffset: Int = 0
    private var bottomOffset: Int = 0

    /**
     * 精灵上下边界初始百分比
     *
     *  0 - 1
     */
    private var topRatio = 0.5
    /**
     * While topRatio still equals this value, adjustTopMargin ignores the ratio and snaps the
     * sprite to its bottom position.
     */
    private var defaultRatio = 0.5

    /**
     * Maps cumulative weight to action and is rebuilt on every pickStandbyAnimation call.
     * mutableMapOf keeps insertion order, so keys iterate in ascending order, which the lookup
     * loop depends on.
     */
    private val weightedActions = mutableMapOf<Int, ActionConfig>()

    /**
     * addSprite returns early for these names without detaching the view from its previous root.
     * Entries are compared by simple class name only.
     */
    private val excludedActivityNames: List<String> by lazy {
        arrayListOf(
            SplashActivity::class.java.simpleName,
            //mathland
            MathStepsActivity::class.java.simpleName,
            InteractiveActivity::class.java.simpleName,
            MathLandActivity::class.java.simpleName,
            SpiritWebActivity::class.java.simpleName,
            CourseIDEActivity::class.java.simpleName,
            WebViewActivity::class.java.simpleName,
            LocalIDEActivity::class.java.simpleName,
            GeneralVideoActivity::class.java.simpleName,
            CheckPermissionActivity::class.java.simpleName,
            ScanQRActivity::class.java.simpleName,
            KidsActivity::class.java.simpleName,
            ShareWXActivity::class.java.simpleName,
            ImageGridActivity::class.java.simpleName,
            //登录
            LoginMainActivity::class.java.simpleName,
            AccountLoginActivity::class.java.simpleName,
            LoginAuthActivity::class.java.simpleName,
            CmccLoginActivity::class.java.simpleName,
            MusicBoadActivityV2::class.java.simpleName,
            //编程
            CoopIDEActivity::class.java.simpleName
        )
    }

    /** 激活策略  */
    var activatedStrategy: ActivatedStrategy? = null
        private set

    /** 精灵交互配置  */
    var interactiveConfig: InteractiveConfig? = null
        private set

    /** 悬浮窗开关标识  */
    private var floatViewVisible = true

    /**
     * Captured once in init. adjustTopMargin treats them as portrait dimensions, so in landscape
     * screenWidth serves as the vertical extent.
     */
    var screenWidth = 0
        private set
    var screenHeight = 0
        private set

    /**
     * The single sprite instance, built with the Context passed to addMainSprite and reparented
     * from one activity root to the next.
     */
    @SuppressLint("StaticFieldLeak")
    private var floatSpriteView: FloatSpriteView? = null

    /** 状态栏高度  */
    var statusBarHeight = 0
    /**
     * Refreshed from ImmersionBar each time the addMainSprite runnable runs.
     */
    var navigationBarHeight = 0

    /**
     * The Rect's top and bottom carry the insets and left/right stay 0. MainActivity uses
     * dp_1/dp_72, other landscape screens dp_30/dp_26, and other portrait screens no insets.
     */
    private fun updateShowRect(activity: Activity) {
        when (activity) {
            is MainActivity -> {
                floatSpriteView?.setShowRect(
                    Rect(
                        0,
                        activity.resources.getDimensionPixelOffset(R.dimen.dp_1),
                        0,
                        activity.resources.getDimensionPixelOffset(R.dimen.dp_72)
                    )
                )
            }
            else -> {
                // 横屏
                if (!isPortrait()) {
                    floatSpriteView?.setShowRect(
                        Rect(0, activity.resources.getDimensionPixelOffset(R.dimen.dp_30), 0, activity.resources.getDimensionPixelOffset(R.dimen.dp_26))
                    )
                }
                // 竖屏
                else {
                    floatSpriteView?.setShowRect(Rect(0, 0, 0, 0))
                }
            }
        }
    }

    /**
     * 生命周期监听
     */
    class FloatLifecycleCallbacks(private val application: Application) : Application.ActivityLifecycleCallbacks {

        /**
         * Only onActivityStarted acts; the other callbacks do nothing apart from logging in
         * onActivityStopped.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
            Log.e(TAG, "onActivityStarted: ------>${activity.javaClass.simpleName} | switch: $floatViewVisible")
            if (!floatViewVisible) return
            // 生命周期 过滤名单中的activity
            if (activity is CourseIslandActivity || activity is GeneralWebPage) return
            if (activity is MainActivity) {
                addMainSprite(activity, application)
                mainSpriteShown = true
            } else if (mainSpriteShown) {
                addSprite(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            Log.d(TAG, "onActivityStopped停止:------> ${activity.javaClass.simpleName}")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * 与精灵交互相关的activity触摸监听
     */

    fun onActivityTouch(event: MotionEvent) {
        // Only ACTION_DOWN is checked, against the view's on-screen bounds with edges inclusive.
        // Example: view at (900, 1200) measuring 180x200 spans x 900–1080 and y 1200–1400. A tap
        // at (950, 1300) is inside; a tap at (950, 1450) calls cancelSlideObservers.
        if (event.action == MotionEvent.ACTION_DOWN) {
            floatSpriteView?.run {
                val x = event.rawX
                val y = event.rawY
                val array = IntArray(2)
                getLocationOnScreen(array)
                val l = array[0]
                val t = array[1]
                val r = l + measuredWidth
                val b = t + measuredHeight
                if (y >= t && y <= b && x >= l && x <= r) {
                    Log.d(TAG, "onActivityTouch: 没有超出界限------>")
                } else {
                    // 触摸屏幕其他位置
                    Log.d(TAG, "onActivityTouch: 设置侧吸状态------>")
                    cancelSlideObservers()
                }
            }
        }
    }

    /**
     *  设置策略配置
     */
    fun setStrategy(activatedStrategy: ActivatedStrategy, interactiveConfig: InteractiveConfig) {
        this.activatedStrategy = activatedStrategy
        this.interactiveConfig = interactiveConfig
    }

    /**
     * 添加精灵动画到界面上
     */
    fun addMainSprite(
        activity: Activity,
        application: Context,
        callback: (() -> Unit)? = null
    ) {
        Log.d(TAG, "addMainSprite onActivityStarted: ------>+| switch: $floatViewVisible")
        // 显示开关为false 则不创建也不添加
        if (!floatViewVisible) return
        val activityRootView = getContentLayout(activity)!!
        // 首次显示延迟2秒
        val time = if (!mainSpriteShown) 2000L else 0L
        // Bar heights are read when the runnable runs, not when it is posted.
        val action = Runnable {
            statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
            navigationBarHeight = ImmersionBar.getNavigationBarHeight(activity)
            // 第一次创建常驻精灵view
            if (floatSpriteView == null) {
                floatSpriteView = FloatSpriteView(application)
                // createLayoutParams puts the top margin at the full screen height. The
                // isFirst=true call to adjustTopMargin below overwrites it before the view is
                // added.
                if (spriteLayoutParams == null) {
                    spriteLayoutParams = createLayoutParams(activity)
                }
                updateShowRect(activity)
                floatSpriteView?.let {
                    // Margins are computed before addView so the first layout already uses them.
                    adjustTopMargin(it, activity, true)
                    activityRootView.addView(it, spriteLayoutParams)
                    it.showSprite()
                    callback?.invoke()
                }
            } else {
                // If the view already exists, it goes through addSprite and is subject to the
                // exclusion list.
                addSprite(activity)
                callback?.invoke()
            }
        }
        // The runnable is posted to the content view, so it runs on the UI thread after the delay.
        activityRootView.postDelayed(action, time)
    }

    /**
     * 刷新精灵显示
     */
    fun addSprite(activity: Activity) {
        Log.d(
            TAG,
            "addSprite:------> ${activity.javaClass.simpleName}| switch: $floatViewVisible"
        )
        // 显示开关为false 则不创建也不添加
        if (!floatViewVisible) return
        // 排除名单之内的activity 不显示
        if (excludedActivityNames.contains(activity.javaClass.simpleName)) {
            return
        }
        val activityRootView = getContentLayout(activity)!!
        // 为mainSprit添加到当前activity
        floatSpriteView?.also {
            //已有父布局 读取后添加到当前布局
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(it)
            }
            // Popups are dismissed before the view moves to the new root.
            it.dismissPopups()
            updateShowRect(activity)
            adjustTopMargin(it, activity, false)
            it.layoutParams = spriteLayoutParams
            activityRootView.addView(it, spriteLayoutParams)
            it.showSprite()
        }
    }

    /**
     *  设置精灵的上下边距
     */
    private fun adjustTopMargin(floatSpriteView: FloatSpriteView, context: Activity, isFirst: Boolean) {
        // In portrait, bottomDistance = screenHeight − spriteHeight + statusBarHeight −
        // rect.bottom + slideBottomMargin. Example: 2000 − 200 + 60 − 150 + 40 = 1750. With
        // mScreenHeight 2000 and topRatio 0.3, oriTopMargin is 600. That is below 1750, so if the
        // call isn't first and the ratio isn't default, the margin is 600, raised to rect.top if
        // smaller.
        val newTopMargin: Int
        // This local shadows the statusBarHeight field.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(context)
        if (isPortrait()) {
            val oriTopMargin = (floatSpriteView.mScreenHeight * topRatio).toInt()
            Log.d(TAG, "adjustTopMargin: 当前屏幕------>竖屏 原始顶部距离: ${oriTopMargin}百分比为: $topRatio")
            val rect = floatSpriteView.rect
            val bottomDistance =
                screenHeight - floatSpriteView.spriteHeight + statusBarHeight - rect.bottom + floatSpriteView.slideBottomMargin
            // The bottom position is used when the ratio would land too low, on first placement,
            // or while the ratio is still default. On MainActivity, slideBottomMargin is taken off
            // again.
            newTopMargin = if (oriTopMargin > bottomDistance || isFirst || topRatio == defaultRatio) {
                if (context is MainActivity) {
                    bottomDistance - floatSpriteView.slideBottomMargin
                } else {
                    bottomDistance
                }
            } else {
                if (oriTopMargin < rect.top) {
                    rect.top
                } else {
                    oriTopMargin
                }
            }

            spriteLayoutParams?.run {
                if (edgeMode == 2 || edgeMode == 4) {
                    leftMargin = screenWidth - floatSpriteView.spriteWidth
                } else {
                    leftMargin = 0
                }
                topMargin = newTopMargin
            }
        } else {
            // In landscape, the ratio applies to mScreenWidth and the bottom limit uses
            // screenWidth. The horizontal margin is measured from screenHeight and shifted by
            // statusBarHeight.
            val oriTopMargin = (floatSpriteView.mScreenWidth * topRatio).toInt()
            Log.d(TAG, "adjustTopMargin: 当前屏幕------>横屏 原始顶部距离: ${oriTopMargin}百分比为: $topRatio")
            val rect = floatSpriteView.rect
            val bottomDistance =
                screenWidth - floatSpriteView.spriteHeight + floatSpriteView.slideBottomMargin - rect.bottom
            newTopMargin = if (oriTopMargin > bottomDistance || isFirst || topRatio == defaultRatio) {
                bottomDistance
            } else {
                if (oriTopMargin < rect.top) {
                    rect.top
                } else {
                    oriTopMargin
                }
            }
            spriteLayoutParams?.run {
                if (edgeMode == 2 || edgeMode == 4) {
                    leftMargin = screenHeight - floatSpriteView.spriteWidth + statusBarHeight
                } else {
                    leftMargin = statusBarHeight
                }
                topMargin = newTopMargin
            }

        }
    }

    /**
     * 获取activity的内容布局
     */
    private fun getContentLayout(activity: Activity?): FrameLayout? {
        // A null activity, or a content view that is not a FrameLayout (the cast throws and is
        // caught), yields null.
        if (null == activity) {
            return null
        }
        return try {
            activity.window.decorView.findViewById<View>(android.R.id.content) as FrameLayout
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun createLayoutParams(context: Activity): LayoutParams {
        val dm = context.resources.displayMetrics
        val params = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = dm.heightPixels
        return params
    }

    /**
     * 从动画映射表中根据动画类型随机抽取一个
     */
    fun pickStandbyAnimation(ddHeShake: Int): ActionConfig? {
        // Actions whose actionType equals the argument are collected, and each nonzero weight is
        // stored under the running total. Example: weights 3, 0, 5 give keys 3 and 8. nextInt(8)
        // returns 0–7, where 0–2 picks the first action and 3–7 the third.
        weightedActions.clear()
        val actionConfigs: List<ActionConfig> = SpiritConfigHelper.getSpiritConfig().actionConfigs
        val targetAnimatorSet: MutableList<ActionConfig> = mutableListOf()
        actionConfigs.forEach {
            if (it.actionType == ddHeShake) {
                targetAnimatorSet.add(it)
            }
        }
        if (targetAnimatorSet.isEmpty()) return null

        Log.d(TAG, "startStandbyAnimation: 待机动画有: ${targetAnimatorSet.size}")
        var totalWeight: Int = 0

        //创建权重key>value映射
        targetAnimatorSet.forEach {
            totalWeight += it.permanentAttribute.weight
            if (it.permanentAttribute.weight != 0) weightedActions[totalWeight] = it
        }

        // Random.nextInt needs a positive bound and throws IllegalArgumentException otherwise, so
        // a total of 0 or less returns null first.
        if (totalWeight <= 0) {
            Log.e(TAG, "getAnimByActionType: 权重值有误------>$totalWeight")
            return null
        }
        val randomNumber = Random.nextInt(totalWeight)
        Log.d(
            TAG, "startStandbyAnimation: 总权重为: $totalWeight 随机数为: $randomNumber"
        )
        var standbyAnimation: ActionConfig? = null
        // The first key above the random number is chosen; this relies on keys being visited in
        // ascending order.
        for (entry in weightedActions.entries) {
            if (randomNumber < entry.key) {
                standbyAnimation = entry.value
                break
            }
        }

        val actionUrl = standbyAnimation?.permanentSvga?.svgaUrl ?: ""
        Log.d(TAG, "startStandbyAnimation: 播放的链接为: $actionUrl")
        return standbyAnimation
    }

    // 是否是跳跃互动
    fun isJumpInteractive(): Boolean {
        // Returns true only when interactiveConfig is non-null, interactionType is not NONE and
        // interactiveType equals JUMP. A null config fails the second check.
        if (interactiveConfig?.interactionType == InteractiveConfig.Type.NONE.value || interactiveConfig?.interactiveType?.equals(
                InteractiveConfig.SubType.JUMP.value
            ) != true
        ) {
            return false
        }
        return true
    }

    // 返回屏幕是否是竖向
    fun isPortrait(): Boolean {
        val isPortrait: Boolean
        // Any orientation other than PORTRAIT, including UNDEFINED, counts as landscape.
        val so = AppHelper.getContext().resources.configuration.orientation
        isPortrait = when (so) {
            Configuration.ORIENTATION_PORTRAIT -> true
            else -> false
        }
        return isPortrait
    }

    /**
     * Must run before activities start for the lifecycle callbacks to see them. The screen size
     * read here is not refreshed later.
     */
    fun init(application: Application) {
        //屏幕尺寸
        val metrics = application.resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        // If the preference was never written, the switch defaults to on.
        floatViewVisible = AppPrefs.instance.getBoolean("ai_sprite_switcher", true)
        //生命周期
        application.registerActivityLifecycleCallbacks(FloatLifecycleCallbacks(application))
        // The resident sprite shows the strategies the engine dispatches.
        StrategyEngine.addListener(FloatSpriteView)
    }

    fun getFloatViewVisible(): Boolean {
        return floatViewVisible
    }

    /**
     * Only the in-memory flag changes here. Hiding detaches the view but keeps the instance.
     */
    fun setFloatViewVisible(visible: Boolean) {
        floatViewVisible = visible
        Log.d(TAG, "setFloatViewVisible 设置精灵状态:  $visible")
        if (visible) {
            if (floatSpriteView == null) {
                // Set before addMainSprite, so the sprite appears with no 2000 ms delay and later
                // activities receive it through addSprite.
                mainSpriteShown = true
                val activity = ActivityStack.get().topActivity
                val application = AppHelper.getContext()
                addMainSprite(activity, application)
            } else {
                val addActivity = ActivityStack.get().topActivity
                addSprite(addActivity)
            }
        } else {
            floatSpriteView?.let {
                if (it.parent != null) {
                    (it.parent as ViewGroup).removeView(it)
                }
            }
        }
    }

    /**
     * Replaces the shared params and position settings. They take effect the next time
     * adjustTopMargin runs through addMainSprite or addSprite.
     */
    fun setLayoutConfig(layoutParams: LayoutParams, direction: Int, topRatio: Double, topOffset: Int, bottomOffset: Int) {
        spriteLayoutParams = layoutParams
        edgeMode = direction
        this.topRatio = topRatio
        this.topOffset = topOffset
        this.bottomOffset = bottomOffset
    }

}
