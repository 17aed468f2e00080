/*
 * Base activity that builds a data-binding layout, a view model and an optional LoadView in
 * onCreate, then shows the view model's loadState on that LoadView. Subclasses supply these
 * through hooks that onCreate calls once each, in this order: layout, load view, view model, then
 * initData. It also feeds every touch to FloatViewManager and sets up immersive bars. When
 * needListenHome is true, a home-key receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package cn.melberix.android.kids.lite.http.net

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.module.spirit.FloatViewManager
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.views.LoadView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.r.hasNavigationBar
import com.gyf.immersionbar.r.hideStatusBar
import com.gyf.immersionbar.r.showStatusBar
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.umeng.analytics.MobclickAgent
import java.lang.ref.WeakReference

abstract class BaseActivity2<DB : ViewDataBinding, T : BaseViewModel2> : AppCompatActivity() {
    lateinit var mViewModel: T
        protected set
    lateinit var mDataBinding: DB
        protected set

    /** mDataBinding under the name some subclasses use; a field, so Java subclasses read it too. */
    protected lateinit var binding: DB

    /**
     * Set only from createLoadView in onCreate; while null, every load state is ignored.
     */
    protected var loadView: LoadView? = null
        private set

    private var homeWatcherReceiver: HomeWatcherReceiver? = null


    /**
     * ERROR checks connectivity when the state arrives: offline it shows showNoNetwork, and online it
     * shows showLoadFailed. Any unlisted state hides the view, and a null loadView ignores every
     * state.
     */
    private fun showLoadState(loadState: LoadState) = when (loadState) {
        LoadState.LOADING -> {
            loadView?.showLoading()
        }
        LoadState.NO_NETWORK -> {
            loadView?.showNoNetwork()
        }
        LoadState.NO_DATA -> {
            loadView?.showNoData()
        }
        LoadState.ERROR -> {
            if(NetworkUtils.isNetworkAvailable(KidsApplicationLike.getApplication())){
                loadView?.showLoadFailed()
            }else {
                loadView?.showNoNetwork()
            }
        }
        else -> {
            loadView?.hide()
        }
    }

    /**
     * Each non-null event reaches FloatViewManager before normal dispatch, so it sees touches that
     * a child goes on to consume.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            FloatViewManager.onActivityTouch(it)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * @return 布局ID
     */
    @LayoutRes
    open fun contentViewId(): Int = 0


    /**
     * @return loadView
     */
    open fun createLoadView(): LoadView? {
        // Returning null leaves loading, empty and error states with no display.
        return null
    }

    /**
     * @return viewModel
     */
    abstract fun createViewModel(): T

    /**
     * 初始化数据
     */
    open fun initData() {
    }

    /**
     * 处理监听home键的点击
     */
    open fun onHomeExit() {
    }

    /**
     * 是否监听监听home键的点击，默认不监听
     */
    open fun needListenHome(): Boolean {
        return false
    }


    /**
     * 设置状态栏颜色和字体颜色
     */
    protected open fun isLightStatusBarMode(): Boolean {
        return true
    }

    /**
     * 设置状态栏颜色模式
     */
    protected open fun isStatusBarDarkFont(): Boolean {
        return true
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected open fun initImmersionBar() {
        // FLAG_LAYOUT_NO_LIMITS lets content draw under the system bars before ImmersionBar
        // configures them.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        val immersionBar = ImmersionBar.with(this)
        // In light mode the status bar is shown and its font colour comes from
        // isStatusBarDarkFont. Otherwise the status bar is hidden and that font setting is never
        // read.
        if (isLightStatusBarMode()) {
            showStatusBar()
            immersionBar.statusBarDarkFont(isStatusBarDarkFont())
        } else {
            hideStatusBar()
        }
        // When a navigation bar exists it is made transparent and hidden. init then applies the
        // collected settings.
        if (hasNavigationBar()
        ) {
            immersionBar.transparentNavigationBar()
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        immersionBar.init()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initImmersionBar()
        // contentViewId returns 0 by default, so every subclass must override it for this
        // inflation to get a real layout.
        mDataBinding = DataBindingUtil.setContentView(this, contentViewId())
        binding = mDataBinding
        // The load view is created before the observer is attached, so the first delivered state
        // already has a view. initData runs last, after binding and mViewModel are set.
        loadView = createLoadView()
        mViewModel = createViewModel()
        mViewModel.loadState.observe(this) { showLoadState(it) }
        initData()


        // The receiver field stays null unless this returns true, and onDestroy uses that null to
        // skip unregistering.
        if (needListenHome()) {
            // 注册home键监听
            homeWatcherReceiver = HomeWatcherReceiver(WeakReference(this))
            val homeFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            // API 26 and above use the overload that takes receiver flags; older versions use the
            // two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(homeWatcherReceiver, homeFilter, Context.RECEIVER_VISIBLE_TO_INSTANT_APPS)
            } else {
                registerReceiver(homeWatcherReceiver, homeFilter)
            }
        }
    }

    /**
     * home监听器
     */
    inner class HomeWatcherReceiver(private val activityRef: WeakReference<Activity>) : BroadcastReceiver() {
        private val reasonKey = "reason"
        private val homeKey = "homekey"
        /**
         * onHomeExit runs only for ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra equal to
         * homekey, and only while the weak reference still holds the activity. Any other reason is
         * ignored.
         */
        override fun onReceive(context: Context?, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (TextUtils.equals(intent.action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                val reason = intent.getStringExtra(reasonKey)
                if (TextUtils.equals(homeKey, reason)) {
                    activityRef.get() ?: return
                    onHomeExit()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when onCreate registered a receiver.
        homeWatcherReceiver?.let { unregisterReceiver(homeWatcherReceiver) }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            // Fullscreen setup is applied again each time the window regains focus.
            com.lxj.xpopup.c.d.NotchUtils.setupFullscreen(this)
        }
    }
}
