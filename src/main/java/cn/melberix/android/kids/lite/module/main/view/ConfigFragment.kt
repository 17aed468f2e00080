/*
 * Shows one tab of configurable content. It reads a tab id from the arguments, waits for
 * ConfigViewModel to publish a module list, and rebuilds a vlayout DelegateAdapter with one or
 * more delegates for each non-empty module, between a top and a bottom title delegate. For the
 * homepage tab it also adds a quick-tool popup and inflates a Lottie background whose fill colors
 * cross-fade when viewModel.backgroundColor changes between 1 and 2. Loading starts in onResume:
 * the first resume forces a load, and later resumes reload only after a pause longer than ten
 * seconds. A scroll listener sums dy into scrollY to show or hide the title bar, and it pauses the
 * Lottie animation while the list moves. The activity field, captured in onAttach, gates layout
 * manager creation and every loadTab call.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.databinding.ConfigBinding
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.main.adapter.expand2.IrregularCardDelegate
import cn.melberix.android.kids.lite.module.main.adapter.expand2.NavigationTagDelegate
import cn.melberix.android.kids.lite.module.main.adapter.expand2.NormalKingKongDelegate
import cn.melberix.android.kids.lite.module.main.adapter.expand2.NormalVideoDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeBannerDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeBottomTitleDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeFastEnterDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeFormalClassDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeKingKongDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeMainExperienceDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeNormalExperienceDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeOperationDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeRectVideoDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeSqrVideoDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeTitleDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.HomeTopTitleDelegate
import cn.melberix.android.kids.lite.module.main.adapter.home2.ReflectUtils
import cn.melberix.android.kids.lite.module.main.data.Module
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.StatusBarUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.melberix.sensors.utils.EventHandleUtils

class ConfigFragment : BaseFragment2<ConfigBinding, ConfigViewModel>() {
    companion object {
        /**
         * The tab id is stored under "page", and initData reads it back with the same key into
         * viewModel.tabId.
         */
        fun newInstance(page: String): ConfigFragment {
            val bundle = Bundle()
            val fragment = ConfigFragment()
            bundle.putString("page", page)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Inflated from the view stub only for the homepage tab, so it stays null on other tabs and
     * every use below goes through ?.; outside code can read it, but only this class assigns it.
     */
    var lottieView: LottieAnimationView? = null
        private set
    /**
     * Seconds since the epoch at the last onPause; onResume compares it with the current second
     * count to decide on a quiet reload.
     */
    private var lastPauseTime: Long = 0
    /**
     * Created in initData only when activity is set; the scroll listener reads
     * findFirstVisibleItemPosition from it to decide title bar visibility.
     */
    var layoutManager: VirtualLayoutManager? = null
    /**
     * Running sum in pixels of the vertical scroll deltas since the last reset; it is reset to 0
     * whenever a new module list is rendered and on every resume, so it counts only the scrolling
     * since the latest reset.
     */
    private var scrollY = 0
    /**
     * Rebuilt in place on each module emission: cleared, refilled with delegates, then set again
     * as the RecyclerView's adapter.
     */
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Set by onAttach and null until then; the ?. guards skip layout setup, rendering and loads
     * while it is null.
     */
    private var activity: Activity? = null
    /**
     * Cleared at the start of each render together with the adapter.
     */
    private val modules = arrayListOf<Module>()
    /**
     * True until the first onResume has triggered a forced load.
     */
    private var firstResume = true
    /**
     * Module type of the previously rendered module, passed with the current type to
     * viewModel.getItemOffset to size the top margin; each render seeds it with 20 after adding
     * the top title delegate.
     */
    private var lastModuleType: Int = -1
    /**
     * Per-layer start and end fill colors, filled in initDecorations with the same pairs that the
     * animators below use literally: branch 2 runs each layer from its start color to its end
     * color, and branch 1 runs it back again.
     */
    private val startColors = HashMap<KeyPath, Int>()
    private val endColors = HashMap<KeyPath, Int>()

    /**
     * Sets up the homepage background. It inflates the Lottie view, stretches it to the device's
     * real screen width once the view is laid out, starts it, and subscribes to backgroundColor so
     * that each of seven fill layers fades between its two colors.
     */
    private fun initDecorations() {
        // A ViewStub can be inflated only once, and a second inflate throws IllegalStateException.
        // This method is called only from the homepage branch of initData.
        lottieView = binding.viewStub.viewStub?.inflate()?.findViewById(R.id.shadowAnimation)
        // Without an attached activity there is no display to measure, so the view keeps its
        // layout size.
        activity?.let { fragmentActivity ->
            //for beijingcaise
            val real = Point()
            // getRealSize reports the full display size, including system decoration areas, rather
            // than the app window size.
            fragmentActivity.windowManager?.defaultDisplay?.getRealSize(real)
            // Runs after a layout pass, when the view's width is known, and unregisters itself
            // after applying the scale so the scaling happens once.
            val listener =
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            try {
                                lottieView?.let {
                                    // Scales uniformly so the view's width matches the real screen
                                    // width; for example, a 1080 px screen and a 720 px wide view
                                    // give a scale of 1.5.
                                    val scale = real.x * 1f / it.width
                                    it.scaleX = scale
                                    it.scaleY = scale
                                    // The default pivot is the center, so scaling by s pushes the
                                    // top edge up by height*(s-1)/2; moving the view down by that
                                    // much keeps its top in place. With scale 1.5 and a height of
                                    // 400 px, the shift is 100 px.
                                    it.translationY = (it.height * (scale - 1)) / 2
                                    it.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                                }
                            } catch (ignore: Exception) {
                                ignore.printStackTrace()
                            }
                        }
                    }
            // Registered only when an activity is attached; the listener reads lottieView again
            // when it fires.
            lottieView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        }
        // Starts playing right after inflation; scroll state and lifecycle callbacks later pause
        // and resume it.
        lottieView?.playAnimation()
        // Each key path names one fill inside the animation, and a color callback on it overrides
        // that fill's color.
        var keyPath1 = KeyPath("wubianxing", "组 1", "填充 1")
        var keyPath2 = KeyPath("touying", "组 1", "填充 1")
        var keyPath3 = KeyPath("tuxing03", "组 1", "填充 1")
        var keyPath4 = KeyPath("tuxing04", "组 1", "填充 1")
        var keyPath5 = KeyPath("tuxing05", "组 1", "填充 1")
        var keyPath6 = KeyPath("tuxing06", "组 1", "填充 1")
        var keyPath7 = KeyPath("tuxing07", "组 1", "填充 1")
        startColors[keyPath1] = Color.parseColor("#E8F4FB")
        startColors[keyPath2] = Color.parseColor("#D2F1F3")
        startColors[keyPath3] = Color.parseColor("#E8F4FB")
        startColors[keyPath4] = Color.parseColor("#DFF5F5")
        startColors[keyPath5] = Color.parseColor("#E8F4FB")
        startColors[keyPath6] = Color.parseColor("#DFF5F5")
        startColors[keyPath7] = Color.parseColor("#DFF5F5")

        endColors[keyPath1] = Color.parseColor("#FDF2D6")
        endColors[keyPath2] = Color.parseColor("#FFE5D2")
        endColors[keyPath3] = Color.parseColor("#FDF2D6")
        endColors[keyPath4] = Color.parseColor("#FEEDE5")
        endColors[keyPath5] = Color.parseColor("#FDF2D6")
        endColors[keyPath6] = Color.parseColor("#FEEDE5")
        endColors[keyPath7] = Color.parseColor("#FEEDE5")
        // Observed with the fragment as owner; the values 1 and 2 start a 500 ms cross-fade on all
        // seven layers at once, and any other value changes nothing.
        viewModel.backgroundColor.observe(this) {
            when (it) {
                // Value 1 fades each layer from its end color back to its start color; for
                // example, keyPath1 goes from #FDF2D6 to #E8F4FB.
                1 -> {
                    // ofInt alone would interpolate the packed ARGB int as one number and pass
                    // through unrelated colors; the ArgbEvaluator set next blends alpha, red,
                    // green and blue separately.
                    val colorAnimator1 = ValueAnimator.ofInt(Color.parseColor("#FDF2D6"), Color.parseColor("#E8F4FB"))
                    colorAnimator1.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator1.setDuration(500)
                    // On every frame the current blended color is captured in a val, and a
                    // callback returning it is registered for this layer, so the fill shows the
                    // animator's current color.
                    colorAnimator1.addUpdateListener {
                        val re = colorAnimator1.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath1, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator1.start()

                    // The other layers repeat the same pattern with their own color pair; layers
                    // 1, 3 and 5 share one pair, 4, 6 and 7 share another, and layer 2 has its
                    // own.
                    val colorAnimator2 = ValueAnimator.ofInt(Color.parseColor("#FFE5D2"), Color.parseColor("#D2F1F3"))
                    colorAnimator2.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator2.setDuration(500)
                    colorAnimator2.addUpdateListener {
                        val re = colorAnimator2.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath2, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator2.start()

                    val colorAnimator3 = ValueAnimator.ofInt(Color.parseColor("#FDF2D6"), Color.parseColor("#E8F4FB"))
                    colorAnimator3.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator3.setDuration(500)
                    colorAnimator3.addUpdateListener {
                        val re = colorAnimator3.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath3, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator3.start()

                    val colorAnimator4 = ValueAnimator.ofInt(Color.parseColor("#FEEDE5"), Color.parseColor("#DFF5F5"))
                    colorAnimator4.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator4.setDuration(500)
                    colorAnimator4.addUpdateListener {
                        val re = colorAnimator4.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath4, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator4.start()

                    val colorAnimator5 = ValueAnimator.ofInt(Color.parseColor("#FDF2D6"), Color.parseColor("#E8F4FB"))
                    colorAnimator5.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator5.setDuration(500)
                    colorAnimator5.addUpdateListener {
                        val re = colorAnimator5.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath5, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator5.start()

                    val colorAnimator6 = ValueAnimator.ofInt(Color.parseColor("#FEEDE5"), Color.parseColor("#DFF5F5"))
                    colorAnimator6.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator6.setDuration(500)
                    colorAnimator6.addUpdateListener {
                        val re = colorAnimator6.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath6, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator6.start()

                    val colorAnimator7 = ValueAnimator.ofInt(Color.parseColor("#FEEDE5"), Color.parseColor("#DFF5F5"))
                    colorAnimator7.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator7.setDuration(500)
                    colorAnimator7.addUpdateListener {
                        val re = colorAnimator7.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath7, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator7.start()
                }
                // Value 2 is the reverse of branch 1: each layer fades from its start color to its
                // end color; for example, keyPath2 goes from #D2F1F3 to #FFE5D2.
                2 -> {
                    val colorAnimator1 = ValueAnimator.ofInt(Color.parseColor("#E8F4FB"), Color.parseColor("#FDF2D6"))
                    colorAnimator1.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator1.setDuration(500)
                    colorAnimator1.addUpdateListener {
                        val re = colorAnimator1.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath1, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator1.start()

                    val colorAnimator2 = ValueAnimator.ofInt(Color.parseColor("#D2F1F3"), Color.parseColor("#FFE5D2"))
                    colorAnimator2.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator2.setDuration(500)
                    colorAnimator2.addUpdateListener {
                        val re = colorAnimator2.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath2, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator2.start()

                    val colorAnimator3 = ValueAnimator.ofInt(Color.parseColor("#E8F4FB"), Color.parseColor("#FDF2D6"))
                    colorAnimator3.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator3.setDuration(500)
                    colorAnimator3.addUpdateListener {
                        val re = colorAnimator3.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath3, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator3.start()

                    val colorAnimator4 = ValueAnimator.ofInt(Color.parseColor("#DFF5F5"), Color.parseColor("#FEEDE5"))
                    colorAnimator4.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator4.setDuration(500)
                    colorAnimator4.addUpdateListener {
                        val re = colorAnimator4.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath4, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator4.start()

                    val colorAnimator5 = ValueAnimator.ofInt(Color.parseColor("#E8F4FB"), Color.parseColor("#FDF2D6"))
                    colorAnimator5.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator5.setDuration(500)
                    colorAnimator5.addUpdateListener {
                        val re = colorAnimator5.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath5, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator5.start()

                    val colorAnimator6 = ValueAnimator.ofInt(Color.parseColor("#DFF5F5"), Color.parseColor("#FEEDE5"))
                    colorAnimator6.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator6.setDuration(500)
                    colorAnimator6.addUpdateListener {
                        val re = colorAnimator6.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath6, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator6.start()

                    val colorAnimator7 = ValueAnimator.ofInt(Color.parseColor("#DFF5F5"), Color.parseColor("#FEEDE5"))
                    colorAnimator7.setEvaluator(ArgbEvaluator()) //设置颜色渐变规则
                    colorAnimator7.setDuration(500)
                    colorAnimator7.addUpdateListener {
                        val re = colorAnimator7.animatedValue
                        val intVal = re as Int
                        val finalIntVal = intVal
                        lottieView?.addValueCallback(keyPath7, LottieProperty.COLOR) { finalIntVal }
                    }
                    colorAnimator7.start()
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_home2

    override fun createViewModel() = ConfigViewModel()

    override fun createLoadView() = binding.loadView

    /**
     * Runs setup in a fixed order: read the tab id, add the homepage-only decorations, choose the
     * spacing, create the layout manager and shared view pool, then register observers and
     * listeners.
     */
    override fun initData() {
        super.initData()
        binding.setViewModel(viewModel)
        // Any failure reading the argument is printed and ignored, leaving viewModel.tabId at
        // whatever value the view model already holds.
        try {
            arguments?.getString("page")?.let {
                viewModel.tabId = it
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        // Only the exact id homepage gets the quick-tool popup and the animated background; other
        // tabs leave lottieView null.
        if (viewModel.tabId == "homepage") {
            val quickToolPopup = QuickToolPopup(binding.imageView)
            // The observer is registered before loadQuickList is called, and each emitted list
            // replaces the popup's items.
            viewModel.quickList.observe(this) {
                quickToolPopup.quickListItems = it
            }
            viewModel.loadQuickList()
            initDecorations()
        }
        // True on tablets according to DeviceUtils; several module branches below then pick the
        // smaller or more negative margins.
        viewModel.useSmallSpacing = DeviceUtils.isTablet(AppContextHolder.getContext())
        // One pool for the whole list, also handed to the delegates for module types 3, 9 and 10;
        // each setMaxRecycledViews call below caps how many views of one view type the pool keeps.
        val viewPool = RecyclerView.RecycledViewPool()
        // Skipped when no activity is attached, which leaves layoutManager and delegateAdapter
        // null and turns every later delegateAdapter?. call into a no-op.
        activity?.run {
            layoutManager = VirtualLayoutManager(this)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.setRecycledViewPool(viewPool)
            delegateAdapter = DelegateAdapter(layoutManager, true)
        }
        // Each emission rebuilds the list from scratch: sub-adapters are cleared, a single-column
        // top title delegate goes first, each non-empty module adds its delegates in list order,
        // and a bottom title delegate goes last.
        viewModel.modules.observe(this) { its ->
            activity?.run {
                // A rebuilt adapter starts at the top, so the scroll sum restarts too.
                scrollY = 0
                delegateAdapter?.clear()
                modules.clear()
                // 单列的布局
                GridLayoutHelper(1).apply {
                    val delegate = HomeTopTitleDelegate(this@run, viewModel, this)
                    viewPool.setMaxRecycledViews(20, 3)
                    delegateAdapter?.addAdapter(delegate)
                }
                // Seeds the previous type for the first module's margin; for example, a banner
                // first in the list gets viewModel.getItemOffset(20, 1).
                lastModuleType = 20
                // an empty module is skipped without becoming the previous module type
                loop@ for (item in its) {
                    // A type outside 1 to 12 matches no branch and adds nothing, yet it still
                    // falls through and updates lastModuleType.
                    when (item.moduleType) {
                        // A null list and an empty list both fail isEmpty() == false, so either
                        // skips the module.
                        1 -> if (item.bannerModule?.isEmpty() == false) {
                            var helper = GridLayoutHelper(1)
                            helper.setMarginTop(viewModel.getItemOffset(lastModuleType, item.moduleType))
                            viewPool.setMaxRecycledViews(1, 5)
                            delegateAdapter?.addAdapter(HomeBannerDelegate(this, lifecycle, viewModel, helper, item))
                        } else continue@loop
                        2 -> if (item.guideModule?.isEmpty() == false) {
                            var helper = GridLayoutHelper(1)
                            helper.setMarginTop(viewModel.getItemOffset(lastModuleType, item.moduleType))
                            helper.setVGap(resources.getDimensionPixelOffset(R.dimen.dp_20))
                            viewPool.setMaxRecycledViews(2, 5)
                            delegateAdapter?.addAdapter(
                                HomeFastEnterDelegate(
                                    this,
                                    viewModel,
                                    helper,
                                    item.guideModule
                                )
                            )
                        } else continue@loop
                        3 -> if (item.kingKongModule?.isEmpty() == false) {
                            var helper = GridLayoutHelper(1)
                            helper.setMarginTop(viewModel.getItemOffset(lastModuleType, item.moduleType))
                            viewPool.setMaxRecycledViews(3, 5)
                            delegateAdapter?.addAdapter(
                                HomeKingKongDelegate(
                                    this,
                                    viewModel,
                                    helper,
                                    viewPool,
                                    item.kingKongModule
                                )
                            )
                        } else continue@loop
                        // A type 4 sale module becomes up to three sections: a title, the first
                        // entry as the main experience card, and the remaining entries in their
                        // own list. For example, five entries give one main card and four normal
                        // ones.
                        4 -> if (item.saleModule?.isEmpty() == false) {
                            val helper = GridLayoutHelper(1)
                            helper.setMarginTop(viewModel.getItemOffset(lastModuleType, item.moduleType))
                            // The cap number matches the 13 passed as HomeTitleDelegate's last
                            // argument; each titled type uses its own such number: 13, 16, 17, 18,
                            // 19, 22 and 23.
                            viewPool.setMaxRecycledViews(13, 3)
                            delegateAdapter?.addAdapter(
                                HomeTitleDelegate(
                                    this,
                                    viewModel,
                                    helper,
                                    item,
                                    13
                                )
                            )
                            // A negative margin pulls the main card up under the title: dp_10 on
                            // tablets and dp_8 otherwise.
                            val helperMain = GridLayoutHelper(1)
                            if (viewModel.useSmallSpacing) {
                                helperMain.setMarginTop(
                                    -resources.getDimensionPixelOffset(R.dimen.dp_10)
                                )
                            } else {
                                helperMain.setMarginTop(
                                    -resources.getDimensionPixelOffset(R.dimen.dp_8)
                                )
                            }
                            helperMain.setVGap(-resources.getDimensionPixelOffset(R.dimen.dp_20))
                            // Writes mVGap directly through ReflectUtils, replacing whatever
                            // setVGap stored on the line above with -dp_10.
                            ReflectUtils.setFieldValue(
                                "mVGap",
                                helperMain,
                                -resources.getDimensionPixelOffset(R.dimen.dp_10)
                            )
                            viewPool.setMaxRecycledViews(14, 5)
                            delegateAdapter?.addAdapter(
                                HomeMainExperienceDelegate(
                                    this,
                                    viewModel,
                                    helperMain,
                                    item.saleModule[0]
                                )
                            )
                            // With a single entry, drop(1) is empty and no third section is added;
                            // the remainder is computed once here and once more for the delegate.
                            if (item.saleModule.drop(1).isNotEmpty()) {
                                val helper1 = GridLayoutHelper(1)
                                helper1.setVGap(resources.getDimensionPixelOffset(R.dimen.dp_20))
                                viewPool.setMaxRecycledViews(15, 5)
                                delegateAdapter?.addAdapter(
                                    HomeNormalExperienceDelegate(
                                        this,
                                        viewModel,
                                        helper1,
                                        item.saleModule.drop(1)
                                    )
                                )
                            }
                        } else continue@loop
                        // Type 5 hands the whole sale list to HomeFormalClassDelegate under its
                        // title, without splitting off a first entry as type 4 does.
                        5 -> if (item.saleModule?.isEmpty() == false) {
                            var helper = GridLayoutHelper(1)
                            helper.setMarginTop(viewModel.getItemOffset(lastModuleType, item.moduleType))
                            viewPool.setMaxRecycledViews(16, 3)
                            delegateAdapter?.addAdapter(
                                HomeTitleDelegate(
                                    this,
                                    viewModel,
                                    helper,
                                    item,
                                    16
                                )
                            )
                            // pad gets setVGap(dp_20); both spacing branches then overwrite mVGap
                            // with the same -dp_40 through reflection, and a -dp_24 top margin
                            // tucks the section under its title.
                            val pad = GridLayoutHelper(1)
                            pad.setVGap(resources.getDimensionPixelOffset(R.dimen.dp_20))
                            if (viewModel.useSmallSpacing) {
                                ReflectUtils.setFieldValue(
                                    "mVGap",
                                    pad,
                                    -resources.getDimensionPixelOffset(
                                        R.dimen.dp_40
                                    )
                                )
                            } else {
                                ReflectUtils.setFieldValue(
                                    "mVGap",
                                    pad,
                                    -resources.getDimensionPixelOffset(
                                        R.dimen.dp_40
                                    )
                                )
                            }
                            pad.setMarginTop(
                                -resources.getDimensionPixelOffset(
                                    R.dimen.dp_24
                                )
                            )
                            viewPool.setMaxRecycledViews(5, 5)
                            delegateAdapter?.addAdapter(
                                HomeFormalClassDelegate(
                                    this,
                                    viewModel,
                                    pad,
                                    item.saleModule
                                )
                            )
                        } else continue@loop
                        // Type 6 adds a title and an operation card section, placed dp_2 below the
                        // title on tablets and dp_4 otherwise.
                        6 -> if (item.cardModule?.isEmpty() == false) {
                            var helper = GridLayoutHelper(1)
                            helper.setMarginTop(viewModel.getItemOffset(lastModuleType, item.moduleType))
                            viewPool.setMaxRecycledViews(17, 3)
                            delegateAdapter?.addAdapter(
                                HomeTitleDelegate(
                                    this,
                                    viewModel,
                                    helper,
                                    item,
                                    17
                                )
                            )
                            var layoutHelper = GridLayoutHelper(1)
                            if (viewModel.useSmallSpacing) {
                                layoutHelper.setMarginTop(
                                    resources.getDimensionPixelOffset(
                                        R.dimen.dp_2
                                    )
                                )
                            } else {
                                layoutHelper.setMarginTop(
                                    resources.getDimensionPixelOffset(
                                        R.dimen.dp_4
                                    )
                                )
                            }
                            layoutHelper.setVGap(resources.getDimensionPixelOffset(R.dimen.dp_20))
                            viewPool.setMaxRecycledViews(6, 5)
                            delegateAdapter?.addAdapter(
                                HomeOperationDelegate(
                                    this,
                                    viewModel,
                                    layoutHelper,
                                    item
                                )
                            )
                        } else continue@loop
                        // Type 7 lays its videos in two equal columns with 50/50 weights, dp_4
                        // between columns, dp_3 between rows and dp_15 side margins; tablets drop
                        // the grid's top margin to 0.
                        7 -> if (item.rectVideoModule?.isEmpty() == false) {
                            val helper = GridLayoutHelper(1)
                            helper.setMarginTop(viewModel.getItemOffset(lastModuleType, item.moduleType))
                            viewPool.setMaxRecycledViews(18, 3)
                            delegateAdapter?.addAdapter(
                                HomeTitleDelegate(
                                    this,
                                    viewModel,
                                    helper,
                                    item,
                                    18
                                )
                            )
                            val layout = GridLayoutHelper(2)
                            layout.setWeights(floatArrayOf(50f, 50f))
                            layout.setHGap(resources.getDimensionPixelOffset(R.dimen.dp_4))
                            layout.setVGap(resources.getDimensionPixelOffset(R.dimen.dp_3))
                            if (viewModel.useSmallSpacing) {
                                layout.setMarginTop(0)
                            } else {
                                layout.setMarginTop(
                                    resources.getDimensionPixelOffset(
                                        R.dimen.dp_2
                                    )
                                )
                            }
                            layout.setMarginLeft(resources.getDimensionPixelOffset(R.dimen.dp_15))
                            layout.setMarginRight(resources.getDimensionPixelOffset(R.dimen.dp_15))
                            viewPool.setMaxRecycledViews(7, 5)
                            delegateAdapter?.addAdapter(
                                HomeRectVideoDelegate(
                                    this,
                                    viewModel,
                                    layout,
                                    item.rectVideoModule,
                                    item
                                )
                            )
                        } else continue@loop
                        // Type 8 uses the same two-column grid as type 7 but keeps a dp_2 top
                        // margin on every device.
                        8 -> if (item.sqrVideoModule?.isEmpty() == false) {
                            val helper = GridLayoutHelper(1)
                            helper.setMarginTop(viewModel.getItemOffset(lastModuleType, item.moduleType))
                            viewPool.setMaxRecycledViews(19, 3)
                            delegateAdapter?.addAdapter(
                                HomeTitleDelegate(
                                    this,
                                    viewModel,
                                    helper,
                                    item,
                                    19
                                )
                            )
                            val layout = GridLayoutHelper(2)
                            layout.setWeights(floatArrayOf(50f, 50f))
                            layout.setHGap(resources.getDimensionPixelOffset(R.dimen.dp_4))
                            layout.setVGap(resources.getDimensionPixelOffset(R.dimen.dp_3))
                            layout.setMarginTop(
                                resources.getDimensionPixelOffset(
                                    R.dimen.dp_2
                                )
                            )
                            layout.setMarginLeft(resources.getDimensionPixelOffset(R.dimen.dp_15))
                            layout.setMarginRight(resources.getDimensionPixelOffset(R.dimen.dp_15))
                            viewPool.setMaxRecycledViews(8, 5)
                            delegateAdapter?.addAdapter(
                                HomeSqrVideoDelegate(
                                    this,
                                    viewModel,
                                    layout,
                                    item.sqrVideoModule,
                                    item
                                )
                            )
                        } else continue@loop
                        // Type 9 has no separate title delegate; NavigationTagDelegate receives
                        // the whole module and the shared pool.
                        9 -> if (item.navigationTagModule?.isEmpty() == false) {
                            var helper = GridLayoutHelper(1)
                            helper.setMarginTop(viewModel.getItemOffset(lastModuleType, item.moduleType))
                            viewPool.setMaxRecycledViews(9, 5)
                            delegateAdapter?.addAdapter(
                                NavigationTagDelegate(
                                    this,
                                    viewModel,
                                    helper,
                                    viewPool,
                                    item
                                )
                            )
                        } else continue@loop
                        // Type 10 adds a title and then the NormalKingKongDelegate section dp_2
                        // below it, which also receives the shared pool.
                        10 -> if (item.normalKingKongModule?.isEmpty() == false) {
                            val linearLayoutHelper = GridLayoutHelper(1)
                            linearLayoutHelper.setMarginTop(
                                viewModel.getItemOffset(
                                    lastModuleType,
                                    item.moduleType
                                )
                            )
                            viewPool.setMaxRecycledViews(22, 3)
                            delegateAdapter?.addAdapter(
                                HomeTitleDelegate(
                                    this,
                                    viewModel,
                                    linearLayoutHelper,
                                    item,
                                    22
                                )
                            )
                            val knlay = GridLayoutHelper(1)
                            knlay.setMarginTop(
                                resources.getDimensionPixelOffset(
                                    R.dimen.dp_2
                                )
                            )
                            viewPool.setMaxRecycledViews(10, 5)
                            delegateAdapter?.addAdapter(
                                NormalKingKongDelegate(
                                    this,
                                    viewModel,
                                    knlay,
                                    viewPool,
                                    item
                                )
                            )
                        } else continue@loop
                        // Only this type has a size threshold: fewer than three irregular cards
                        // skips the module entirely.
                        11 -> if (item.irregularCardModule.size >= 3) {
                            val layoutHelper = GridLayoutHelper(1)
                            layoutHelper.setMarginTop(viewModel.getItemOffset(lastModuleType, item.moduleType))
                            viewPool.setMaxRecycledViews(11, 5)
                            delegateAdapter?.addAdapter(
                                IrregularCardDelegate(
                                    this,
                                    viewModel,
                                    layoutHelper,
                                    item
                                )
                            )
                        } else continue@loop
                        // Type 12 adds a title and then a two-column video grid with dp_15 between
                        // columns, dp_6 between rows and dp_20 side margins; its top margin is
                        // -dp_1 on tablets and dp_1 otherwise.
                        12 -> if (item.normalVideoModule?.isEmpty() == false) {
                            val layoutHelper = GridLayoutHelper(1)
                            layoutHelper.setMarginTop(viewModel.getItemOffset(lastModuleType, item.moduleType))
                            viewPool.setMaxRecycledViews(23, 3)
                            delegateAdapter?.addAdapter(
                                HomeTitleDelegate(
                                    this,
                                    viewModel,
                                    layoutHelper,
                                    item,
                                    23
                                )
                            )
                            val staggeredGridLayoutHelper = GridLayoutHelper(2)
                            staggeredGridLayoutHelper.setWeights(floatArrayOf(50f, 50f))
                            staggeredGridLayoutHelper.setHGap(
                                resources.getDimensionPixelOffset(R.dimen.dp_15)
                            )
                            staggeredGridLayoutHelper.setVGap(
                                resources.getDimensionPixelOffset(R.dimen.dp_6)
                            )
                            if (viewModel.useSmallSpacing) {
                                staggeredGridLayoutHelper.setMarginTop(
                                    -resources.getDimensionPixelOffset(
                                        R.dimen.dp_1
                                    )
                                )
                            } else {
                                staggeredGridLayoutHelper.setMarginTop(
                                    resources.getDimensionPixelOffset(
                                        R.dimen.dp_1
                                    )
                                )
                            }
                            staggeredGridLayoutHelper.setMarginLeft(resources.getDimensionPixelOffset(R.dimen.dp_20))
                            staggeredGridLayoutHelper.setMarginRight(resources.getDimensionPixelOffset(R.dimen.dp_20))
                            viewPool.setMaxRecycledViews(12, 5)
                            delegateAdapter?.addAdapter(NormalVideoDelegate(this, viewModel, staggeredGridLayoutHelper, item))
                        } else continue@loop
                    }
                    // Only rendered or unmatched modules reach this line, so the next module's
                    // margin is computed against them.
                    lastModuleType = item.moduleType
                }
                // The bottom title closes the list, with dp_33 above it and dp_30 below.
                GridLayoutHelper(1).apply {
                    setMarginTop(resources.getDimensionPixelOffset(R.dimen.dp_33))
                    setMarginBottom(resources.getDimensionPixelOffset(R.dimen.dp_30))
                    viewPool.setMaxRecycledViews(21, 3)
                    delegateAdapter?.addAdapter(HomeBottomTitleDelegate(this@run, viewModel, this))
                }

                // Reassigned on every emission so the RecyclerView picks up the rebuilt
                // sub-adapter list.
                binding.recyclerView.adapter = delegateAdapter
                // postValue delivers SUCCESS on a later main-thread pass rather than at once,
                // after the adapter has already been set.
                viewModel.loadState.postValue(LoadState.SUCCESS)
            }
        }
        // A null or empty title falls back to the app_new_name string.
        viewModel.title.observe(this) {
            if (!it.isNullOrEmpty()) {
                binding.titleBar.setBarTitle(it)
            } else {
                binding.titleBar.setBarTitle(getString(R.string.app_new_name))
            }
        }
        // A reload shows the loading state and forces a load with true, as the first resume does;
        // without an activity, only the loading state appears.
        binding.loadView.setReloadListener {
            binding.loadView.showLoading()
            activity?.let {
                viewModel.loadTab(it, true)
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling toward the end, so scrollY grows as content moves
                // up and shrinks on the way back.
                scrollY += dy
                // A null position, which happens when layoutManager was never created, also
                // differs from 0 and shows the bar.
                val index = layoutManager?.findFirstVisibleItemPosition()
                if (index != 0) {
                    binding.titleBar.visibility = View.VISIBLE
                    binding.titleBar.alpha = 1f
                } else {
                    // While item 0 is still the first visible item, the bar appears once the list
                    // is scrolled past dp_55 minus the status bar height. For example, if dp_55 is
                    // 165 px and the status bar is 72 px, the threshold is 93 px, so a scrollY of
                    // 100 shows the bar and 90 hides it.
                    val dimen = binding.recyclerView.context.resources.getDimension(R.dimen.dp_55)
                    val barHeight = StatusBarUtils.statusBarHeight(binding.recyclerView.context)
                    if (dimen - barHeight < scrollY) {
                        binding.titleBar.visibility = View.VISIBLE
                        binding.titleBar.alpha = 1f
                    } else {
                        // Only alpha drops to 0 here; visibility keeps its last value.
                        binding.titleBar.alpha = 0f
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Keeps the Lottie background still during scrolling and resumes it once the list
                // comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lottieView?.resumeAnimation()
                } else {
                    lottieView?.pauseAnimation()
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an Activity; the stored reference
        // gates all later setup and loads.
        activity = context as Activity
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the Lottie animation for good when the fragment is destroyed.
        lottieView?.cancelAnimation()
    }

    override fun onPause() {
        super.onPause()
        // Stored in whole seconds, matching the comparison in onResume.
        lastPauseTime = System.currentTimeMillis() / 1000
        // Paired with the resumeAnimation call at the end of onResume.
        lottieView?.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, before any load decision.
        EventHandleUtils.onPageStart(this)
        if (firstResume) {
            // The first resume always loads with true. Loading is not started in initData, so
            // nothing appears before this call.
            activity?.let {
                viewModel.loadTab(it, true)
            }
            firstResume = false
        } else if (System.currentTimeMillis() / 1000 - lastPauseTime > 10) {
            activity?.let {
                viewModel.loadTab(it, false)
            }
        }
        // The scroll sum restarts on each resume, whether or not a reload happened.
        scrollY = 0
        lottieView?.resumeAnimation()
    }
}
