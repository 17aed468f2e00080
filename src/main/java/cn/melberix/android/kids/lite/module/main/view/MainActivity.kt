/*
 * Runs the app's main screen, a pager of three fragments (two ConfigFragment pages and
 * MineFragment) driven by a bottom bar, where tab 3 opens CourseIslandActivity instead of a page.
 * initView registers with EventBus and builds everything in init, and onDestroy unregisters.
 * Incoming intents go through PushHelper to routeUri or routeUrl, and onNewIntent can also switch
 * tab from MAIN_TAB_INDEX. MainViewModel's task status and TaskStatusEV events both toggle the
 * bottom bar's shadow, while MainPopupController handles the protocol and home ad popups, the
 * latter also triggered by a "showAdsDialog" string event.
 */
package cn.melberix.android.kids.lite.module.main.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.Fragment
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.AudioPathPlayer
import cn.melberix.android.kids.lite.base.adapter.BaseFragmentAdapter
import cn.melberix.android.kids.lite.common.ui.BaseActivity
import cn.melberix.android.kids.lite.module.course.newest.CourseIslandActivity
import cn.melberix.android.kids.lite.module.main.viewmodel.MainViewModel
import cn.melberix.android.kids.lite.module.mine.data.TaskStatusEV
import cn.melberix.android.kids.lite.module.mine.ui.MineFragment
import cn.melberix.android.kids.lite.routeUri
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.SettingConfigManager
import cn.melberix.android.kids.lite.utils.harmonyos.HarmonyAutoRotateDialogImpl
import cn.melberix.android.kids.lite.utils.harmonyos.HarmonyRotationUtil
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.views.ScrollViewPager
import com.melberix.grow.push.PushHelper
import com.melberix.liu.musicsketch.SoundManager
import com.umeng.commonsdk.statistics.common.MLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    companion object {
        const val MAIN_OUT_SOURCE = "MAIN_OUT_SOURCE"
        const val MAIN_TAB_INDEX = "MAIN_TAB_INDEX"
        const val IS_HOME_INDEX = "IS_HOME_INDEX"

        const val SHOW_ADS_DIALOG = "showAdsDialog"

        /**
         * Puts the tab in MAIN_TAB_INDEX, which this class reads only in onNewIntent, so a fresh
         * launch still opens on tab 0 through init.
         */
        @JvmStatic
        fun start(context: Context, tabIndex: Int) {
            val intent = Intent(context, MainActivity::class.java)
                .putExtra(MAIN_TAB_INDEX, tabIndex)
            context.startActivity(intent)
        }
    }

    /**
     * Fragments that implement this are told when switchTab moves to their index, and only when
     * the index actually changes.
     */
    interface TabSelectListener {
        fun onTabSelected(index: Int)
    }

    lateinit var loadView: LoadView
    lateinit var vpCenter: ScrollViewPager
    lateinit var bottomBar: BottomBar2
    var mainViewModel: MainViewModel? = null
    /**
     * Keys 0 to 2 match both pager positions and bottom bar indices; index 3 has no fragment.
     */
    var mFragmentArray: SparseArray<Fragment> = SparseArray()

    val TAG = "MainActivity"
    private var isHomeIndex = false
    private var presenter: MainPopupController? = null

    override fun getLayoutId(): Int = R.layout.activity_main

    private var firstLaunch: Boolean = true
    /**
     * Starts at -1 so the first switchTab(0) counts as a change and notifies the listener.
     */
    var currentIndex = -1
        private set

    /**
     * Index 3 only launches CourseIslandActivity and leaves currentIndex and the pager as they
     * were. Other indices notify only on change, but the pager is set every time, without
     * animation; for example, with currentIndex 1, switchTab(1) sends no callback and sets page 1
     * again.
     */
    private fun switchTab(index: Int) {
        if (index == 3) {
            CourseIslandActivity.startCourseIsland(this)
        } else {
            if (currentIndex != index) {
                currentIndex = index
                val fragment = mFragmentArray[index]
                if (fragment is TabSelectListener) {
                    fragment.onTabSelected(index)
                }
            }
            vpCenter.setCurrentItem(index, false)
        }
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        if (intent != null) {
            // A missing extra resets the flag to false.
            isHomeIndex = intent.getBooleanExtra(IS_HOME_INDEX, false)
        }
        // Handles push payloads delivered at creation; onNewIntent repeats this for later intents.
        PushHelper.handlePushIntent(intent) { uri, url ->
            uri?.let { routeUri(this, it, null, null) }
            url?.let { routeUrl(this, it) }
        }
    }

    override fun isFitsSystemWindows() = true

    override fun initView() {
        EventBus.getDefault().register(this)
        super.initView()
        init()
    }

    fun init() {
        loadView = findViewById(R.id.mainLoading)
        vpCenter = findViewById(R.id.vp_center)
        bottomBar = findViewById(R.id.bottom_bar)

        loadView.visibility = View.GONE
        mFragmentArray.put(
            0, ConfigFragment.newInstance("homepage")
        )
        mFragmentArray.put(
            1,
            ConfigFragment.newInstance("explore")
        )

        mFragmentArray.put(
            2,
            MineFragment.newInstance()
        )
        // A limit of 4 exceeds the three pages, so every fragment is kept alive once created.
        vpCenter.adapter = BaseFragmentAdapter(supportFragmentManager, mFragmentArray)
        vpCenter.offscreenPageLimit = 4

        mainViewModel = MainViewModel()
        // The controller takes the view model, so it must be created after it.
        presenter = MainPopupController(this, mainViewModel!!)
        // 判断用户协议弹窗显示
        presenter?.checkProtocols()
        // Each tap first switches, then sends the tracking event for that index.
        bottomBar.setOnTabSelectedListener { index ->
            switchTab(index)
            if (index == 0) {
                EventTracker.sendTabHomepage()
            } else if (index == 1) {
                EventTracker.sendTabExplore()
            } else if (index == 2) {
                EventTracker.reportAllClick {
                    it["element"] = "tab_personal"
                }
            } else if (index == 3) {
                EventTracker.reportAllClick {
                    it["element"] = "tab_my_course"
                }
            }
        }
        // currentIndex goes from -1 to 0 here, so the homepage fragment is notified if it
        // implements TabSelectListener.
        switchTab(0)
        bottomBar.selectTab(0)
        SettingConfigManager.forceUpdateLiveData.observe(this) {
            if (it) DownloadHelper.checkAppUpdate(this)
        }
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            // 系统状态栏重新显示时，重新设置沉浸式状态栏
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                setupImmersionBar()
            }
        }

        // Both this and taskStateUpdate set the shadow, so whichever arrives last decides it.
        mainViewModel!!.getTaskStatus().observe(this) {
            bottomBar?.setShadowVisible(it.isExist)
        }
        mainViewModel?.fetchTaskStatus()

        presenter?.refreshHomeAds()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null to super discards saved fragment state, and the ad refresh and rotation
        // check run only on a fresh start.
        if (savedInstanceState != null)
            super.onCreate(null)
        else {
            super.onCreate(savedInstanceState)
            presenter?.refreshHomeAds()
            HarmonyRotationUtil.checkAndShow(HarmonyAutoRotateDialogImpl(this))
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared sound and audio players and stops event delivery before the activity
        // goes away.
        SoundManager.getInstance(this).release()
        EventTracker.sendAppEvent("4")
        AudioPathPlayer.release()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        PushHelper.handlePushIntent(intent) { uri, url ->
            uri?.let { routeUri(this, it, null, null) }
            url?.let { routeUrl(this, it) }
        }
        intent?.run {
            // A missing extra defaults to 0, so any new intent without it returns to tab 0; values
            // outside 0 to 3, such as 5, are ignored, and 3 opens the course island.
            val tabIndex = getIntExtra(MAIN_TAB_INDEX, 0)
            if (tabIndex in 0..3) {
                bottomBar.selectTab(tabIndex)
                switchTab(tabIndex)
            }

        }

    }


    override fun onResume() {
        super.onResume()

        val settingConfigManager = SettingConfigManager
        // Settings are refetched only when expired, while task status is refetched on every
        // resume.
        if (settingConfigManager.isFetchExpired()) {
            settingConfigManager.fetchSettingConfig()
        }
        mainViewModel?.fetchTaskStatus()

        // The push alias is bound to the user id only for logged-in users.
        if (MelbeRixAccountHelper.isLoggedIn()) {
            PushHelper.setAlias(
                KidsApplicationLike.getAppContext(),
                MelbeRixAccountHelper.getUserId().toString()
            )
        }
    }

    /**
     * Receives every String posted on the bus; only SHOW_ADS_DIALOG acts. Logged-in users always
     * refresh ads, guests only while isShowAdsDialog is false.
     */
    @Subscribe
    fun showAdDialog(tags: String) {
        MLog.d("showAdDialog", "isShowAdsDialog=${KidsApplicationLike.isShowAdsDialog}")
        if (tags != SHOW_ADS_DIALOG) {
            return
        }
        presenter?.let { p ->
            if (MelbeRixAccountHelper.isLoggedIn()) {
                p.refreshHomeAds()
            } else if (!KidsApplicationLike.isShowAdsDialog) {
                p.refreshHomeAds()
            }
        }
    }

    fun showLoading() {
        // Posting to the UI thread lets callers use this from background threads.
        runOnUiThread { loadView.showLoading() }
    }

    fun hideLoading() {
        runOnUiThread { loadView.hide() }//加载完成
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun taskStateUpdate(taskStatusEV: TaskStatusEV) {
        bottomBar?.setShadowVisible(taskStatusEV.isShow)
    }

}
