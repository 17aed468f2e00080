/*
 * Shows the course screen: course packages in a tabbed ViewPager, a login or coin button, and two
 * animated quick-entry views that open a course when tapped. CourseViewModel's LiveData drives
 * everything. courseItems feeds the pager adapter, the tab setup and the rotating track animation.
 * packageLiveData decides whether to show the login prompt and which quick entry, backgroundImage
 * or tabContainer, to animate in. currentPackage and tabPosition carry state between observer runs
 * and tab callbacks, and each entry view's isClickable flag is both its click state and the stop
 * signal its animator polls. initData must run before the lazy animators, which read binding, are
 * first used.
 */
package cn.melberix.android.kids.lite.module.main.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.databinding.FragmentCourseBinding
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.course.model.EggAndStudyStatusBean
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.module.main.adapter.CourseViewPagerAdapter
import cn.melberix.android.kids.lite.module.main.data.CoursePackage
import cn.melberix.android.kids.lite.module.main.viewmodel.CourseViewModel
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.views.TabItemView
import cn.melberix.android.kids.lite.views.anim.RotateTrackAnimator
import cn.melberix.android.kids.lite.web.SpiritWebActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class CourseFragment : BaseFragment2<FragmentCourseBinding, CourseViewModel>(),
    TabLayout.OnTabSelectedListener {

    /**
     * Stays null until the first updateTrackAnimation call creates it, after which that method
     * only starts or pauses it.
     */
    private var trackAnimator: RotateTrackAnimator? = null
    /**
     * Holds the last package for which wasDisplayQuickEntrance was true, or null when the package
     * LiveData emits null. The observer compares it by identity, so a re-emitted instance shows
     * the entry without replaying its animation.
     */
    var currentPackage: CoursePackage? = null

    val logTag: String = "CourseFragment"
    private var isFirstResume = true
    /**
     * Holds the value ScreenUtils.getScreenWidth returns, read once when the fragment is
     * constructed. Both animators derive their travel distances from it.
     */
    val screenHeight = ScreenUtils.getScreenWidth(KidsApplicationLike.getApplication())
    /**
     * Center-crops and then rounds the corners with a 20 dp radius and no margin. It is lazy so
     * the fragment's context is read at first use, when the header image loads, not at
     * construction.
     */
    val roundedOptions: RequestOptions by lazy {
        RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(ScreenUtils.dp2px(context, 20f), 0)))
    }

    /**
     * Built on first start or cancel, so binding.backgroundImage must already exist by then. Every
     * later call reuses the same AnimatorSet.
     */
    private val guideAnimator: AnimatorSet by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Integer division happens before the float multiply. A width of 1080 gives 540 * 0.8 =
        // 432 px, and 1081 also gives 432.
        val translateY = screenHeight / 2 * 0.8f

        AnimatorSet().apply {
            val enterTranslateAnimator =
                ObjectAnimator.ofFloat(binding.backgroundImage, "translationY", 0f, -translateY).setDuration(500)
            val enterAlphaAnimator =
                ObjectAnimator.ofFloat(binding.backgroundImage, "alpha", 0.5f, 1f).setDuration(500).apply {
                    addUpdateListener {
                        // This listener is how a running guide animation stops once something else
                        // clears backgroundImage.isClickable, for example setDianpingVisible(false),
                        // which does not cancel the animator itself. The view is then set to GONE.
                        if (!binding.backgroundImage.isClickable) {
                            it.cancel()
                            binding.backgroundImage.visibility = View.GONE
                        }
                    }
                }

            val scaleXAnimator = ObjectAnimator.ofFloat(binding.backgroundImage, "scaleX", 0f, 1f).setDuration(500)
            val scaleYAnimator = ObjectAnimator.ofFloat(binding.backgroundImage, "scaleY", 0f, 1f).setDuration(500)
            val effectAnimator =
                ObjectAnimator.ofFloat(binding.backgroundImage, "translationY", -translateY, -translateY + 5, -translateY).setDuration(800).apply {
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.RESTART
                    addUpdateListener {
                        val view = target as View
                        // Without this check the infinite repeat would keep running after the view
                        // leaves the window.
                        if (!view.isAttachedToWindow) it.cancel()
                    }
                }
            // The move, fade and two scale animators run together for 500 ms. After them, a
            // 5-pixel bob repeats until hideDianping cancels the set, or the view is detached.
            play(enterTranslateAnimator).with(enterAlphaAnimator).with(scaleXAnimator).with(scaleYAnimator).before(effectAnimator)
        }
    }

    /**
     * Built lazily on first use like guideAnimator, but it animates binding.tabContainer.
     */
    private val statusAnimator: AnimatorSet by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val translateY = screenHeight / 2 * 0.8f

        AnimatorSet().apply {
            val enterTranslateXAnimator =
                ObjectAnimator.ofFloat(binding.tabContainer, "translationX", 0f, translateY / 2).setDuration(500)
            val enterTranslateYAnimator =
                ObjectAnimator.ofFloat(binding.tabContainer, "translationY", 0f, -translateY).setDuration(500)
            val enterAlphaAnimator =
                ObjectAnimator.ofFloat(binding.tabContainer, "alpha", 0.5f, 1f).setDuration(500).apply {
                    addUpdateListener {
                        // This listener stops the status animation once tabContainer.isClickable
                        // is cleared elsewhere, for example by setStatusVisible(false), and then
                        // sets the view to GONE.
                        if (!binding.tabContainer.isClickable) {
                            it.cancel()
                            binding.tabContainer.visibility = View.GONE
                        }
                    }
                }

            val scaleXAnimator = ObjectAnimator.ofFloat(binding.tabContainer, "scaleX", 0f, 1f).setDuration(500)
            val scaleYAnimator = ObjectAnimator.ofFloat(binding.tabContainer, "scaleY", 0f, 1f).setDuration(500)
            val effectAnimator =
                ObjectAnimator.ofFloat(binding.tabContainer, "translationY", -translateY, -translateY + 5, -translateY).setDuration(800).apply {
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.RESTART
                    addUpdateListener {
                        val view = target as View
                        if (!view.isAttachedToWindow) it.cancel()
                    }
                }
            // Runs the same two phases as guideAnimator, with the horizontal move joining the 500
            // ms entry phase.
            play(enterTranslateYAnimator).with(enterTranslateXAnimator).with(enterAlphaAnimator).with(scaleXAnimator).with(scaleYAnimator).before(
                effectAnimator
            )
        }
    }
    /**
     * Holds the index of the last selected tab. The tab setup callback reads it to decide which
     * tab shows as selected whenever the tabs are rebuilt.
     */
    var tabPosition = 0

    override fun getLayoutId(): Int = R.layout.fragment_course

    override fun createViewModel(): CourseViewModel {
        // Requires a non-null application, and the ViewModel is scoped to this fragment.
        val handler = SavedStateViewModelFactory(KidsApplicationLike.getApplication()!!, this)
        return ViewModelProvider(this, handler).get(CourseViewModel::class.java)
    }

    override fun createLoadView(): LoadView? = binding.loadView

    override fun initData() {
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        // Ties the sound pool to this fragment's lifecycle events.
        this.lifecycle.addObserver(SoundPoolManager.getInstanceLazy())
        binding.loadView.setReloadListener {
            viewModel.reloadCourses(true)
        }

        // The notch height is added to the tab layout's existing top margin, so the tabs sit below
        // the cutout.
        val statusBarHeight = com.lxj.xpopup.c.NotchScreenManager.getInstance().getNotchHeight(requireActivity())

        val tabLayoutParams = binding.tabLayout.layoutParams as ConstraintLayout.LayoutParams
        tabLayoutParams.topMargin += statusBarHeight

        // Turns off swiping, so pages change only through tab selection.
        binding.viewPager.isUserInputEnabled = false
        // courseItems must already hold a list here, because the !! throws on null.
        val viewPagerAdapter = CourseViewPagerAdapter(this, viewModel.courseItems.value!!)
        binding.viewPager.adapter = viewPagerAdapter

        // Passing true for autoRefresh rebuilds the tabs whenever the adapter reports a change.
        // The configuration lambda below therefore runs again after each notifyDataSetChanged in
        // the courseItems observer. Passing false for smoothScroll makes tab clicks jump pages
        // without animation.
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager, true, false
        ) { tab: TabLayout.Tab, position: Int ->

            val al = viewPagerAdapter.packageItems
            // With no packages, tabs are left unconfigured.
            if (al.isNullOrEmpty()) {
                return@TabLayoutMediator
            }

            // A single package hides the tab strip and shows its full content type name as a plain
            // title instead.
            if (al.size == 1) {
                binding.tabLayout.visibility = View.GONE
                binding.artifactText.visibility = View.VISIBLE
                binding.artifactText.text = viewModel.courseItems.value?.get(position)?.contentTypeName ?: ""
            } else {
                // Exactly two tabs are centered. Three or more start-aligned tabs can scroll.
                binding.tabLayout.tabGravity = if (viewPagerAdapter.packageItems.size == 2) TabLayout.GRAVITY_CENTER else TabLayout.GRAVITY_START
                binding.tabLayout.visibility = View.VISIBLE
                binding.artifactText.visibility = View.GONE

                val tabItemView = TabItemView(context).apply {
                    layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
                        gravity = Gravity.CENTER
                    }
                }
                tab.apply {
                    customView = tabItemView
                }

                (tab.customView as TabItemView).setItem(
                    viewModel.courseItems.value?.get(position)?.shortContentTypeName,
                    viewModel.courseItems.value?.get(position)?.contentTypeName,
                    viewModel.getTabIconRes(viewModel.courseItems.value?.get(position)?.contentType)
                )

                // If the saved index no longer fits the new list, tab 0 takes the selection. For
                // example, tabPosition 3 with 2 packages selects tab 0 and moves the pager to page
                // 0.
                if (tabPosition >= al.size && position == 0) {
                    tabItemView.showSelected()
                    binding.viewPager.setCurrentItem(0, false)
                } else if (tabPosition == position) {
                    tabItemView.showSelected()
                    binding.viewPager.setCurrentItem(tabPosition, false)
                } else {
                    tabItemView.showUnselected()
                }
            }
        }.attach()
        // Registered after the mediator is attached, so selection changes reach onTabSelected and
        // onTabUnselected below.
        binding.tabLayout.addOnTabSelectedListener(this)

        // Each emission swaps in the new list, triggers a tab rebuild through the mediator, and
        // plays the track animation only when the list is non-empty. A null emission does nothing.
        viewModel.courseItems.observe(this) {
            it?.apply {
                viewPagerAdapter.packageItems = viewModel.courseItems.value!!
                viewPagerAdapter.notifyDataSetChanged()
                if (isEmpty()) {
                    updateTrackAnimation(false)
                } else {
                    updateTrackAnimation(true)
                }
            }
        }

        // Logged-out users get the go-home text on coinText and both quick entries hidden.
        // Logged-in users get coinText hidden and, at most, one animated entry chosen by jumpType.
        viewModel.packageLiveData.observe(this) {
            LogHelper.verbose(logTag, "it = $it")
            if (!MelbeRixAccountHelper.isLoggedIn()) {
                // 未登录显示 `去登录` 字样, 且该快捷入口不能展示
                setDianpingVisible(false)
                setStatusVisible(false)

                binding.coinText.apply {
                    visibility = View.VISIBLE
                    setText(R.string.course_go_home)
                    compoundDrawablePadding = 0
                    // Padding and text size are set in pixels from dimension resources, and the
                    // drawable is cleared, so the button shows text alone.
                    setPadding(
                        resources.getDimension(R.dimen.dp_26).toInt(),
                        resources.getDimension(R.dimen.dp_8).toInt(),
                        resources.getDimension(R.dimen.dp_26).toInt(),
                        resources.getDimension(R.dimen.dp_8).toInt()
                    )
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_14))
                    setCompoundDrawables(null, null, null, null)
                }
            } else {
                // 已登录之后 递进展示班级狀態或点评
                binding.coinText.visibility = View.GONE
                if (it != null) { // 有数据时, 刷新两个操作提示 view 状态
                    // A package that should not show a quick entry hides both entries at once.
                    if (!it.wasDisplayQuickEntrance) {
                        setDianpingVisible(false)
                        setStatusVisible(false)
                    }
                }
                if (it == null) { // 无数据, 两个登录后操作提示 view 均取消展示
                    hideDianping(); hideStatusPop()
                    // Clearing currentPackage makes the next non-null package count as new and
                    // replay its entry animation.
                    currentPackage = it
                } else { // 有数据, 取数据判断展示哪个
                    if (it.wasDisplayQuickEntrance) {
                        when (it.jumpType) {
                            "HOME_PAGE_COURSE_TO_STUDY_JUMP" -> {
                                // Identity, not equality, is checked, so an equal but newly built
                                // package still reloads the preview and replays the animation.
                                if (currentPackage === it) { // 数据刷新前后是同一对象, 直接展示状态入口
                                    setStatusVisible(true)
                                } else { // 数据有更新, 加载预览图并播放状态入口动画
                                    // A null preview URL is passed as an empty string.
                                    Glide.with(binding.headerImage.context).load(it.coursePreviewUrl ?: "").apply(roundedOptions).into(binding.headerImage)
                                    hideDianping()
                                    showStatusPop()
                                }
                            }
                            "HOME_PAGE_COURSE_UPDATE_JUMP" -> {
                                if (currentPackage === it) {
                                    setDianpingVisible(true)
                                } else {
                                    hideStatusPop()
                                    startGuideAnimation()
                                }
                            }
                        }
                        // currentPackage changes only for packages that display a quick entry,
                        // including ones whose jumpType matches neither branch.
                        currentPackage = it
                    }
                }
            }
        }

        // The click is tracked and reported before the login check, so logged-out taps are counted
        // too.
        binding.coinImage.setOnClickListener {
            EventTracker.instance.sendCodemonEnter()
            viewModel.reportCourseClick("codemon_enter")

            if (!MelbeRixAccountHelper.isLoggedIn()) {
                showLoginDialog()
            } else {
                // With no study status yet, the robot web page opens directly. Otherwise
                // handleEggStatus chooses between that page and the class dialog.
                if (viewModel.studyStatus == null) { // 未获取到班级状态, 进入机器人页面
                    openSpiritWeb()
                } else { // 处理班级跳转
                    handleEggStatus(viewModel.studyStatus!!)
                }
            }
        }

        // 状态入口
        binding.tabContainer.setOnClickListener {
            // This entry and the one below both pass the tapped view to openCourse.
            viewModel.openCourse(it)
        }

        // 点评入口
        binding.backgroundImage.setOnClickListener {
            viewModel.openCourse(it)
        }
    }

    override fun onResume() {
        super.onResume()

        // Loads happen only when the ViewModel reports a refresh is due. The first such load
        // passes true and every later one passes false.
        if (viewModel.isRefreshDue()) {
            viewModel.loadCourses(isFirstResume)
            if (isFirstResume) isFirstResume = false
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
            // The tab setup callback has already marked the tab at tabPosition as selected, so
            // only a change of tab redraws it. The new index is still stored and reported on every
            // selection.
            if (tabPosition != it.position) {
                (it.customView as? TabItemView)?.showSelected()
            }
            tabPosition = it.position
            viewModel.reportTabClick(it.position)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.let {
            (it.customView as? TabItemView)?.showUnselected()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    private fun openSpiritWeb() {
        // Returns early when the fragment is detached from its context.
        val context = context ?: return
        val authToken = MelbeRixAccount.getAccountToken()
        SpiritWebActivity.start(context, authToken, MelbeRixAccountHelper.getUserId().toString())
        LogHelper.info(logTag, "enter spirit web")
    }

    /**
     * 根据学习状态进入机器人页面或弹出进班弹窗
     */
    private fun handleEggStatus(bean: EggAndStudyStatusBean) {
        // A true studyStatus opens the robot page. False shows the join-class dialog.
        if (bean.studyStatus) {
            openSpiritWeb()
        } else {
            showClassGuideDialog()
        }
    }

    /**
     * 点评入口引导动画
     */
    private fun startGuideAnimation() {
        hideDianping()
        binding.backgroundImage.isClickable = true
        binding.backgroundImage.visibility = View.VISIBLE
        guideAnimator.start()
    }

    /**
     * 进班弹窗
     */
    private fun showClassGuideDialog() {
        showCommonPop(R.string.course_hint_dialog_content, R.string.course_hint_dialog_ok) {
            // True when any course item has any unlocked package, where a null package list counts
            // as none. The toast shows only when none is unlocked.
            val hasUnlockClazz = viewModel.courseItems.value?.any { item -> item.packageList?.any { it.wasUnlock } ?: false } ?: false

            if (!hasUnlockClazz) {
                ToastHelper.showResStyled(R.string.course_not_in_class)
            }
        }

        LogHelper.info(logTag, "show guide class dialog")
    }

    /**
     * 登录引导弹窗
     */
    private fun showLoginDialog() {
        showCommonPop(R.string.course_hint_to_login_dialog_content, R.string.course_hint_to_login_dialog_ok) {
            // The login screen opens only while the fragment still has a context.
            context?.apply { startActivity(Intent(this@CourseFragment.context, LoginMainActivity::class.java)) }
        }
    }

    /**
     * 通用弹窗
     */
    private fun showCommonPop(@StringRes title: Int, @StringRes btnText: Int, callback: () -> Unit) {
        CommonPop(requireContext()).withCenterTextId(title)
            .withShowCloseIcon(true)
            .withOneBtnTextId(btnText)
            .setCallback {
                // The callback runs only when CommonPop reports 2. Any other value closes the
                // dialog with no action.
                if (it == 2) {
                    callback()
                }
            }
            .showDialog()

        LogHelper.info(logTag, "showGuideDialog")
    }

    /**
     * 显示状态弹窗
     */
    private fun showStatusPop() {
        // Cancels any running status animation and resets the view before starting again.
        // tabContainer is made clickable first, because the alpha listener sets the view GONE as
        // soon as isClickable is false.
        hideStatusPop()
        binding.tabContainer.isClickable = true
        binding.tabContainer.visibility = View.VISIBLE
        statusAnimator.start()
    }

    /**
     * 隐藏点评入口
     */
    private fun hideDianping() {
        // The reset values match the guide animator's start values, so the view is scaled to zero
        // and unclickable without a change to its visibility.
        guideAnimator.cancel()
        binding.backgroundImage.apply {
            translationY = 0f
            alpha = 0.5f
            scaleX = 0f
            scaleY = 0f
            isClickable = false
        }
    }

    /**
     * 隐藏状态弹窗
     */
    private fun hideStatusPop() {
        // Resets tabContainer to the status animator's start values: no offset, alpha 0.5 and
        // scale 0.
        statusAnimator.cancel()
        binding.tabContainer.apply {
            translationX = 0f
            translationY = 0f
            alpha = 0.5f
            scaleX = 0f
            scaleY = 0f
            isClickable = false
        }
    }

    /**
     * 设置点评入口显隐
     */
    private fun setDianpingVisible(visible: Boolean) {
        // Hiding clears clickability and sets alpha to 0 but keeps the current visibility. Only
        // showing sets VISIBLE, at full alpha and with whatever scale and translation the view
        // already has.
        binding.backgroundImage.isClickable = visible
        binding.backgroundImage.alpha = if (visible) 1f else 0f
        if (visible) binding.backgroundImage.visibility = View.VISIBLE
    }

    /**
     * 设置状态入口显隐
     */
    private fun setStatusVisible(visible: Boolean) {
        // Follows the same rule for tabContainer: false leaves visibility alone, and true makes it
        // VISIBLE, opaque and clickable.
        binding.tabContainer.isClickable = visible
        binding.tabContainer.alpha = if (visible) 1f else 0f
        if (visible) binding.tabContainer.visibility = View.VISIBLE
    }

    /**
     * 更新课程轨道动画
     *
     * @param isPlay 是否播放动画
     */
    fun updateTrackAnimation(isPlay: Boolean) {
        binding.lottieView.visibility = if (isPlay) View.VISIBLE else View.GONE
        // On the first call the animator is created with a distance derived from dp_334 (668 px
        // gives 668 * 0.78 / 2 = 260.52), added as a lifecycle observer and started. Later calls
        // skip this block.
        if (trackAnimator == null) {
            trackAnimator = RotateTrackAnimator.create(binding.lottieView, resources.getDimension(R.dimen.dp_334) * 0.78f / 2)
                .also {
                    lifecycle.addObserver(it)
                    it.start()
                }

        }

        // A pause from an empty list is undone by the next non-empty list, which calls start
        // again.
        if (isPlay) {
            trackAnimator!!.start()
        } else {
            trackAnimator!!.pause()
        }
    }
}
