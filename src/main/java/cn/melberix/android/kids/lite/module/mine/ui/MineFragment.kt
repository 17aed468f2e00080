/*
 * Runs the personal-center tab: an avatar header, up to two configurable top-bar counters and a
 * list of item rows built from the shared settings config. initData wires the binding and
 * registers LiveData observers. The config observer picks which top bars show and which balances
 * to load. The coin and integral observers then write each value into whichever slot holds that
 * type. Rows are cached by title so a repeated config only rebinds them. EventBus, registered in
 * onCreate and unregistered in onDestroy, delivers login and task-status events, while onResume
 * refreshes profile, badges and login-dependent visibility.
 */
package cn.melberix.android.kids.lite.module.mine.ui

import cn.melberix.android.kids.lite.utils.EventTracker
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.common.util.AppHelper
import cn.melberix.android.kids.lite.databinding.MineFragmentBiding
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.mine.data.CocosData
import cn.melberix.android.kids.lite.module.mine.data.ItemBar
import cn.melberix.android.kids.lite.module.mine.data.SettingConfig
import cn.melberix.android.kids.lite.module.mine.data.TaskStatusEV
import cn.melberix.android.kids.lite.module.mine.data.TopBar
import cn.melberix.android.kids.lite.module.mine.view.BottomBarView
import cn.melberix.android.kids.lite.module.mine.view.ItemBarView
import cn.melberix.android.kids.lite.module.mine.viewmodel.MineViewModel
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.SettingConfigManager
import cn.melberix.android.kids.lite.views.commom.RouterDialog
import com.bumptech.glide.Glide
import com.melberix.sensors.track.PageTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment2<MineFragmentBiding, MineViewModel>(), View.OnClickListener,
    MainActivity.TabSelectListener {
    /**
     * Assigned by the config observer and read later by the coin/integral observers and onClick to
     * decide which slot a value or click belongs to.
     */
    private var firstTopBar: TopBar? = null
    private var secondTopBar: TopBar? = null
    /**
     * Set by a logout event so the next onResume skips posting "showAdsDialog" once, then is
     * cleared there.
     */
    private var skipAdsDialog = false
    private val routerDialog: RouterDialog by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RouterDialog(requireActivity())
    }
    /**
     * The row titled mineTitle_1; stays null until the config creates it, so taskStateUpdate
     * ignores events that arrive earlier.
     */
    private var taskItemView: ItemBarView? = null

    private var cocosData: CocosData? = null
    private var deviceFlag = false
    /**
     * Red-dot view inside the settings row, toggled by redPointLive; null until that row exists.
     */
    private var readPointView: View? = null
    /**
     * Keyed by item title, plus the fixed key "remark" for the bottom bar, so a repeated config
     * can rebind rows instead of recreating them.
     */
    private val itemViews: MutableMap<String, View> = HashMap()
    /**
     * Row click listeners read this field at click time, so they always see the latest config
     * list.
     */
    private var items: List<ItemBar> = ArrayList()

    override fun initData() {
        super.initData()
        // Bound before the observers are registered so layout expressions already see the view
        // model when the first values arrive.
        binding.viewModel = viewModel
        initDeviceFlag()
        bindViewModel()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindViewModel() {
        viewModel.updateAgeText()
        binding.ivFirstTopBar.setOnClickListener(this)
        binding.ivSecondTopBar.setOnClickListener(this)
        binding.settingsBtn.setOnClickListener(this)
        // An empty or null URL shows the bundled default avatar; otherwise the URL is loaded with
        // a second default drawable as placeholder and error image. Both use a white border of
        // width 0 and the dp_36 dimension.
        viewModel.avatarUrl.observe(
            this
        ) { s ->
            if (TextUtils.isEmpty(s)) {
                val defaultAvatar: Drawable? = context?.getDrawable(R.drawable.ic_avatar_default)
                ImageLoader2.loadResourceWithBorder(
                    binding.userMineImage,
                    R.drawable.ic_avatar_default,
                    defaultAvatar,
                    defaultAvatar,
                    Color.parseColor("#ffffff"),
                    0F,
                    resources.getDimension(im.zego.videocapture.R.dimen.dp_36)
                )
            } else {
                val defaultAvatar: Drawable? = context?.getDrawable(R.drawable.ic_avatar_default2)
                ImageLoader2.loadUrlWithBorder(
                    binding.userMineImage,
                    s,
                    defaultAvatar,
                    defaultAvatar,
                    Color.parseColor("#ffffff"),
                    0F,
                    resources.getDimension(im.zego.videocapture.R.dimen.dp_36)
                )
            }
        }
        // The first slot is checked first, so if both slots are COIN only the first is updated.
        // Only the second slot also gets its name and tag icon set here.
        viewModel.coinBalance.observe(this) { v ->
            if (firstTopBar?.type == TopBar.Type.COIN.value) {
                binding.tvFirstTopBarValue.animateNumber(v.toInt(),1000)
            } else if (secondTopBar?.type == TopBar.Type.COIN.value) {
                binding.tvSecondTopBarValue.animateNumber(v.toInt(),1000)
                binding.tvSecondTopBarName.text = getString(R.string.mine_coin)
                binding.ivSecondTopBarTag.setImageResource(R.drawable.img_mine_cion)
            }
        }
        // Mirror of the coin observer: name and tag icon are set only when the first slot is
        // ROCKET.
        viewModel.integral.observe(this) { v ->
            if (firstTopBar?.type == TopBar.Type.ROCKET.value) {
                binding.tvFirstTopBarValue.animateNumber(v.toInt(),1000)
                binding.tvFirstTopBarName.text = getString(R.string.shop_task)
                binding.ivFirstTopBarTag.setImageResource(R.drawable.icon_shop_ranket)
            } else if (secondTopBar?.type == TopBar.Type.ROCKET.value) {
                binding.tvSecondTopBarValue.animateNumber(v.toInt(),1000)
            }
        }

        viewModel.uncollectedFlag.observe(this) { display -> binding.arcPoint.visibility = if (display == true) View.VISIBLE else View.GONE }

        viewModel.checkAlias()
        viewModel.loadUncollectedFlag()

        // Null configs are ignored. Each non-null emission re-runs the whole top-bar and row
        // layout.
        SettingConfigManager.configLiveData.observe(this) { currentData: SettingConfig? ->
            LogHelper.verbose(TAG, "initDataAndEvent: currentData is------>$currentData")
            if (currentData != null) {
                // With three or more entries only the first two are shown, but the any() checks
                // scan the whole list. For example, [NONE, NONE, COIN] still calls loadCoinBalance
                // even though neither visible slot is COIN, so the coin observer updates nothing.
                when (currentData.mine.topBar.size) {
                    0 -> {
                        binding.ivFirstTopBar.visibility = View.GONE
                        binding.ivSecondTopBar.visibility = View.GONE
                    }

                    1 -> {
                        binding.ivFirstTopBar.visibility = View.VISIBLE
                        binding.ivSecondTopBar.visibility = View.GONE
                        firstTopBar = currentData.mine.topBar[0]
                        firstTopBar?.let {
                            Glide.with(requireActivity()).load(it.iconUrl).into(binding.ivFirstTopBar)
                        }

                        // Type values other than COIN, ROCKET and NONE trigger no load.
                        when (currentData.mine.topBar[0].type) {
                            TopBar.Type.COIN.value -> viewModel.loadCoinBalance()
                            TopBar.Type.ROCKET.value -> viewModel.loadShopIntegral()
                            TopBar.Type.NONE.value -> {}
                        }
                    }

                    else -> {
                        binding.ivFirstTopBar.visibility = View.VISIBLE
                        binding.ivSecondTopBar.visibility = View.VISIBLE
                        firstTopBar = currentData.mine.topBar[0]
                        secondTopBar = currentData.mine.topBar[1]
                        firstTopBar?.let {
                            Glide.with(requireActivity()).load(it.iconUrl).into(binding.ivFirstTopBar)
                        }
                        secondTopBar?.let {
                            Glide.with(requireActivity()).load(it.iconUrl).into(binding.ivSecondTopBar)
                        }
                        if (currentData.mine.topBar.any { it.type == TopBar.Type.COIN.value }) {
                            viewModel.loadCoinBalance()
                        }

                        if (currentData.mine.topBar.any { it.type == TopBar.Type.ROCKET.value }) {
                            viewModel.loadShopIntegral()
                        }
                    }
                }

                // If any incoming title is not cached, every view is dropped, including the remark
                // bar, so the rows are rebuilt in config order. Titles that only disappear from
                // the config do not trigger this.
                for (item in currentData.mine.items) {
                    if (!itemViews.containsKey(item.title)) {
                        binding.llItemContainer.removeAllViews()
                        itemViews.clear()
                        break
                    }
                }
                cocosData = currentData.cocosData
                items = currentData.mine.items
                // Uncached titles get a new ItemBarView; cached ones are rebound to the new item
                // data in place.
                for (i in items.indices) {
                    if (!itemViews.containsKey(items[i].title)) {
                        val itemBarView = ItemBarView(requireContext())
                        // The settings row is matched by its localized title. Its red dot starts
                        // from the pending flag stored in the view model.
                        if (items[i].title == getString(R.string.mine_settings)) {
                            readPointView = itemBarView.readPoint
                            itemBarView.setReadPointVisible(viewModel.isRedPointPending())
                        }

                        itemBarView.bindItem(items[i])
                        // A throttled fast click plays no sound and does not navigate, but is
                        // still reported to analytics.
                        itemBarView.setOnClickListener { view ->
                            if (!ClickThrottle.isFastClick()) {
                                SoundPoolManager.instanceLazy.playDefault(R.raw.button_click)
                                // Opening settings clears the red dot both on screen and in the
                                // view model's pending flag.
                                if (items[i].title == getString(R.string.mine_settings)) {
                                    itemBarView.setReadPointVisible(false)
                                    viewModel.setRedPointPending(false)
                                }

                                routeUrl(requireContext(), items[i].router)
                                // Reports the row's position in the config list along with its
                                // title.
                                EventTracker.instance.sendPersonalCenterItem(i, items[i].title)
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                        binding.llItemContainer.addView(itemBarView)
                        itemViews[items[i].title] = itemBarView
                        // The task row is also matched by title and kept so task-status events can
                        // toggle its red dot.
                        if (items[i].title == getString(R.string.mineTitle_1)) {
                            bindTaskItemView(itemBarView)
                        }
                    } else {
                        (itemViews[items[i].title] as ItemBarView).bindItem(items[i])
                    }
                }
                // Hidden once the first non-null config has been laid out.
                binding.loadingView.visibility = View.GONE

                // The bottom bar is always added after the item rows. A rebuild removes it too, so
                // it is recreated at the end.
                if (!itemViews.containsKey("remark")) {
                    val bottomBarView = BottomBarView(requireContext())
                    bottomBarView.showRemark(currentData.mine.remark)
                    binding.llItemContainer.addView(bottomBarView)
                    itemViews["remark"] = bottomBarView
                } else {
                    (itemViews["remark"] as BottomBarView).showRemark(currentData.mine.remark)
                }
            }
        }

        // Does nothing while readPointView is null, that is, before the settings row has been
        // built.
        viewModel.redPointLive.observe(this) { show: Boolean ->
            if (show && readPointView != null) {
                readPointView!!.visibility = View.VISIBLE
            } else if (readPointView != null) {
                readPointView!!.visibility = View.GONE
            }
        }

        viewModel.loadRedPoint()
    }

    private fun initDeviceFlag() {
        // Uses the application-level context, so the result does not depend on this fragment being
        // attached.
        val context: Context = AppHelper.getContext()
        deviceFlag = DeviceUtils.isTablet(context)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_layout
    }

    override fun createViewModel(): MineViewModel {
        return MineViewModel()
    }

    fun bindTaskItemView(itemBarView: ItemBarView) {
        this.taskItemView = itemBarView
    }

    /**
     * Reloads both balances whenever this tab is selected, whatever top-bar types are configured.
     */
    override fun onTabSelected(position: Int) {
        viewModel.loadCoinBalance()
        viewModel.loadShopIntegral()
    }

    /**
     * Uses the default thread mode, so it runs on the thread that posts the event. Both login and
     * logout refresh the balances; only login reloads the profile.
     */
    @Subscribe
    fun loginEvent(event: LoginEvent) {
        if (!event.login) {
            skipAdsDialog = true
        }
        viewModel.loadCoinBalance()
        viewModel.loadShopIntegral()
        if (event.login) {
            viewModel.loadPersonInfo()
        }
    }

    /**
     * Each path reports the click to analytics exactly once, including the throttled early return.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        if (ClickThrottle.isFastClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v?.id) {
            binding.ivFirstTopBar.id -> {
                // Copied to a local so the mutable property can be smart-cast and stays the same
                // through both calls.
                val firstTopBar = firstTopBar
                if (firstTopBar != null) {
                    viewModel.onTopBarLeftClick(v.context, firstTopBar)
                    EventTracker.instance.sendPersonalCenterJingangwei(1, firstTopBar.router, "")
                }
            }
            binding.ivSecondTopBar.id -> {
                val secondTopBar = secondTopBar
                if (secondTopBar != null) {
                    viewModel.onTopBarRightClick(v.context, secondTopBar)
                    EventTracker.instance.sendPersonalCenterJingangwei(2, secondTopBar.router, "")
                }
            }
            // When logged in the button opens the baby detail screen; otherwise the view model's
            // settings handler receives the view.
            binding.settingsBtn.id -> {
                if (viewModel.loginState.get() == true) {
                    viewModel.onBabyDetailClick(v.context)
                } else {
                    viewModel.onSettingsClick(v)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and released in onDestroy, so events are still received while the
        // fragment is stopped but not yet destroyed.
        registerEventBus2()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus2()
    }

    override fun onResume() {
        super.onResume()
        PageTracker.onPageResume(this)
        // The view model decides whether the profile is stale enough to reload on each resume.
        if (viewModel.shouldRefresh()) {
            viewModel.loadPersonInfo()
        }
        // Posts the plain string event on every resume except the one right after a logout.
        if (!skipAdsDialog) {
            EventBus.getDefault().post("showAdsDialog")
        }else{
            skipAdsDialog = false
        }
        EventTracker.instance.reportPageVisit { properties ->
            properties.put("page", "personal_center")
            properties.put("state", EventTracker.instance.getLoginState())
        }


        // bindViewModel already loaded the uncollected flag, so only later resumes reload it.
        if (!firstResume) {
            viewModel.loadUncollectedFlag()
        } else {
            firstResume = false
        }

        // The login prompt and user-info groups are always shown as opposites, based on the
        // current login state.
        binding.groupLogin.visibility = if (!MelbeRixAccountHelper.isLoggedIn()) View.VISIBLE else View.GONE
    binding.groupUserInfo.visibility = if (!MelbeRixAccountHelper.isLoggedIn()) View.GONE else View.VISIBLE
    }

    /**
     * Delivered on the main thread because it changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun taskStateUpdate(taskStatusEV: TaskStatusEV) {
        if (taskItemView == null) {
            return
        }
        taskItemView!!.setReadPointVisible(taskStatusEV.isShow)
    }

    private var firstResume = true // 首次onResume()不用调消息状态的接口

    companion object {
        /**
         * Used as the log tag by the config observer.
         */
        private val TAG = MineFragment::class.java.simpleName

        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }
}
