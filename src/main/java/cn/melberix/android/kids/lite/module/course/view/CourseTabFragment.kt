/*
 * Shows course categories as tabs over a pager of ChildCourseFragment pages for a logged-in user,
 * and a login prompt otherwise. initData wires the pager adapter and observes the view model's
 * course-type LiveData: Empty shows loading, Success builds the tabs, and Error shows a retry
 * panel. TabSelectedListener restyles tabs and keeps selectedTabIndex current, which the "my
 * courses" and back-to-top click handlers then read. EventBus subscribers handle login changes,
 * hiding the loader, scroll-driven button visibility and a needRefresh flag that, together with
 * the pause time, decides whether onResume refetches.
 */
package cn.melberix.android.kids.lite.module.course.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.databinding.FragmentNewCourseBinding
import cn.melberix.android.kids.lite.openLoginWithParam
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.course.model.CourseType
import cn.melberix.android.kids.lite.module.course.model.FlagHolder
import cn.melberix.android.kids.lite.module.course.model.IntHolder
import cn.melberix.android.kids.lite.module.course.model.PlaceholderItem
import cn.melberix.android.kids.lite.module.course.model.SpacerItem
import cn.melberix.android.kids.lite.module.course.viewmodel.NewCourseViewModel
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.newrocket.NewCourseActivity
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.views.LoadView
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 课程标签页
 */
class CourseTabFragment : BaseFragment2<FragmentNewCourseBinding, NewCourseViewModel>(),
    MainActivity.TabSelectListener {

    /**
     * Handed to the base class through createViewModel.
     */
    private val courseViewModel: NewCourseViewModel by viewModels()
    /**
     * Epoch seconds of the last onPause; starting at 0 makes the first logged-in resume always
     * exceed the 10-second threshold.
     */
    private var lastPauseTime: Long = 0
    /**
     * Set by a PlaceholderItem event and cleared when MainActivity reports a tab selection; while
     * true, onResume skips the refetch.
     */
    private var needRefresh = false
    private var isOnResume = false

    // Shows the back-to-top button according to the newly selected child page
    private var selectedTabObservable by Delegates.observable(0) { _, oldValue: Int, newValue: Int ->
        if (oldValue != newValue) {
            // Last valid index of the child fragment list; an empty list gives -1, so the range
            // check below fails.
            val fragmentCount = childFragmentManager.fragments.size - 1
            // Reads selectedTabIndex rather than newValue, so it relies on TabSelectedListener
            // assigning the index before this property.
            if (selectedTabIndex in 0..fragmentCount) {
                mDataBinding.imageFirst.visibility =
                    if ((childFragmentManager.fragments[selectedTabIndex]as ChildCourseFragment).isOverPage()){
                        View.VISIBLE
                    }else{
                        View.GONE
                    }
            }
        }
    }

    private var selectedTabIndex = 0

    /**
     * Only the layout id is supplied here; the base class gets the view model through
     * createViewModel.
     */
    override fun getLayoutId() = R.layout.fragment_new_course

    override fun createViewModel(): NewCourseViewModel = courseViewModel

    /**
     * Runs once for the view; the observer, click handlers and status panel actions set up here
     * stay in place for later fetches.
     */
    override fun initData() {
        super.initData()
        updateLayout()
        val coursePagerAdapter = CoursePagerAdapter(childFragmentManager)
        mDataBinding.viewPager.adapter = coursePagerAdapter
        // One listener for every fetch: TabLayout skips a listener it already holds.
        val tabSelectedListener = TabSelectedListener(coursePagerAdapter, this)
        // Observed with the fragment as lifecycle owner, so each later obtainCourseTypes result
        // comes through this same block.
        mViewModel.courseTypeLiveData.observe(this, Observer {
            when (it) {
                is DataResult.Empty -> {
                    mDataBinding.loadView.showLoading()
                }
                is DataResult.Success -> {
                    // Success hides the error panel even when the list is empty.
                    mDataBinding.courseStatusFirst.visibility = View.GONE
                    if (it.value.orEmpty().isEmpty()) {
                        mDataBinding.loadView.hide()
                        ToastHelper.showStyled(getString(2131820768))
                    } else {
                        // The setter calls notifyDataSetChanged, and POSITION_NONE makes the pager
                        // rebuild every page from the new list.
                        coursePagerAdapter.courseTypes = it.value.orEmpty()
                        mDataBinding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
                        mDataBinding.tabLayout.setupWithViewPager(mDataBinding.viewPager)
                        // Custom views are set after setupWithViewPager has created the tabs,
                        // replacing the default tab content with icon-and-text views.
                        if (mDataBinding.tabLayout.tabCount > 0) {
                            val tabCount = mDataBinding.tabLayout.tabCount
                            for (i in 0 until tabCount) {
                                mDataBinding.tabLayout.getTabAt(i)
                                    ?.setCustomView(coursePagerAdapter.createTabView(i))
                            }

                        }
                        // Styling is forced on tab 0 because any selection callback before this
                        // point ran while the tabs had no custom view to restyle.
                        coursePagerAdapter.updateTabStyle(mDataBinding.tabLayout.getTabAt(0), true)
                        mDataBinding.tabLayout.selectTab(mDataBinding.tabLayout.getTabAt(0))
                        // Keeps every page alive off screen; with 5 tabs the limit is 4.
                        mDataBinding.viewPager.offscreenPageLimit = mDataBinding.tabLayout.tabCount - 1
                    }
                }
                is DataResult.Error -> {
                    mDataBinding.loadView.hide()
                    // With tabs already shown, a failed refresh keeps them and only hides the
                    // loader.
                    if (mDataBinding.tabLayout.tabCount == 0) {
                        mDataBinding.courseStatusFirst.visibility = View.VISIBLE
                    }
                }
            }
        })
        mDataBinding.fontTextThird.setOnClickListener {
            if (!NetworkUtils.isNetworkConnected(requireContext())) {
                ToastHelper.showResStyled(R.string.the_network_is_abnormal)
                return@setOnClickListener
            }
            // Stops at a hint when the selected course type is not paid; with no course types the
            // range 0..-1 is empty and the check is skipped.
            if (selectedTabIndex in 0..coursePagerAdapter.courseTypes.size - 1 && !coursePagerAdapter.courseTypes[selectedTabIndex].wasPay) {
                ToastHelper.showResStyled(R.string.course_mask_hint)
                return@setOnClickListener
            }
            context?.let {
                // Buy status 0 opens NewCourseActivity; any other value opens the curriculum list
                // and sends a tracking event.
                when (MelbeRixAccountHelper.getBuyStatus()) {
                    0 -> NewCourseActivity.start(it)
                    else -> {
                        CurriculumListActivity.start(it)
                        //埋点 主界面 查看我的课程
                        EventTracker.sendCourseListEnter()
                    }
                }
            }
        }
        // Hint and icon are chosen once from connectivity at setup time and are not updated when
        // the network changes.
        mDataBinding.courseStatusFirst.apply {
            if (NetworkUtils.isNetworkConnected(KidsApplicationLike.getApplication())) {
                hint = context.getString(R.string.an_unknown_error_occurred)
                icon = resources.getDrawable(R.drawable.ic_page_none_one)
            } else {
                hint = context.getString(R.string.the_network_is_not_connected)
                icon = resources.getDrawable(R.drawable.ic_page_no_wifi)
            }
            actionText = context.getString(R.string.reload)
            // Retry shows the loader and refetches; the result comes back through the observer
            // above.
            action = {
                mDataBinding.loadView.showLoading()
                mViewModel.obtainCourseTypes()
            }
        }

        // The login prompt panel shown by updateLayout when no user is logged in.
        mDataBinding.courseStatusSecond.action = {
            openLoginWithParam(context)
        }

        mDataBinding.imageFirst.setOnClickListener {
            // Posts an IntHolder with the selected tab's contentType, and only when the index is
            // inside the current course-type list.
            if (selectedTabIndex in 0..(coursePagerAdapter.courseTypes.size - 1)) {
                EventBus.getDefault()
                    .post(IntHolder(coursePagerAdapter.courseTypes[selectedTabIndex].contentType))
            }
        }
    }

    /**
     * Logged in shows the tab bar and pager; otherwise these are hidden and the login prompt views
     * are shown. It is called again on each LoginEvent.
     */
    private fun updateLayout() {
        if (MelbeRixAccountHelper.isLoggedIn()) {
            mDataBinding.appBarLayout.visibility = View.VISIBLE
            mDataBinding.viewPager.visibility = View.VISIBLE
            mDataBinding.fontTextSecond.visibility = View.GONE
            mDataBinding.courseStatusSecond.visibility = View.GONE
        } else {
            mDataBinding.appBarLayout.visibility = View.GONE
            mDataBinding.viewPager.visibility = View.GONE
            mDataBinding.fontTextSecond.visibility = View.VISIBLE
            mDataBinding.courseStatusSecond.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregisterEventBus2 in onDestroy, so the subscriber methods cover the whole
        // fragment lifetime, not only the visible view.
        registerEventBus2()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus2()
    }

    override fun onPause() {
        super.onPause()
        // Stored in seconds to match the comparison in onResume.
        lastPauseTime = System.currentTimeMillis() / 1000
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, before the login check.
        EventBus.getDefault().post("showAdsDialog");
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            return
        }
        // Refetches after a pause longer than 10 seconds, for example paused at 1000 and resumed
        // at 1011, unless needRefresh is set; resuming at 1010 skips the fetch.
        if (System.currentTimeMillis() / 1000 - lastPauseTime > 10 && !needRefresh) {
            mViewModel.obtainCourseTypes()
        }
        isOnResume = true
    }

    override fun createLoadView(): LoadView = mDataBinding.loadView

    /**
     * Called through MainActivity.TabSelectListener; it clears needRefresh so the next long pause
     * refetches again.
     */
    override fun onTabSelected(position: Int) {
        needRefresh = false
    }

    @Subscribe
    fun courseRefreshEvent(event: PlaceholderItem) {
        needRefresh = true
    }

    @Subscribe
    fun loadEvent(event: SpacerItem) {
        mDataBinding.loadView.hide()
    }

    @Subscribe
    fun loginEvent(event: LoginEvent) {
        // Updates visibility first, then fetches course types only if the event left the user
        // logged in.
        updateLayout()
        if (MelbeRixAccountHelper.isLoggedIn()) {
            mViewModel.obtainCourseTypes()
        }
    }

    @Subscribe
    fun scrollEvent(event: FlagHolder) {
        // The event flag drives the back-to-top button directly, outside the tab-switch check in
        // selectedTabObservable.
        mDataBinding.imageFirst.visibility = if (event.flag) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Holds the adapter for restyling and the fragment for writing the selected index; a single
     * instance is reused across fetches.
     */
    class TabSelectedListener(
        private val adapter: CoursePagerAdapter,
        private val fragment: CourseTabFragment
    ) :
        TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            adapter.updateTabStyle(tab, true)
            // Must run before the next assignment, whose observable callback reads
            // selectedTabIndex.
            fragment.selectedTabIndex = tab.position
            fragment.selectedTabObservable = tab.position
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // A null tab or a tab without a custom view leaves nothing changed, because
            // updateTabStyle uses safe calls.
            adapter.updateTabStyle(tab, false)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

    }

    /**
     * Inner so it can use the fragment's context for inflating. Only the current page's fragment
     * is resumed, while the others stay started.
     */
    inner class CoursePagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Setting a new list redraws the pager at once through notifyDataSetChanged.
         */
        var courseTypes: List<CourseType> = emptyList()
                set(value) {
                    field = value
                    notifyDataSetChanged()
                }

        override fun getCount() = courseTypes.size

        override fun getItem(position: Int) =
            ChildCourseFragment.newInstance(position, courseTypes[position])

        override fun getPageTitle(position: Int) = courseTypes[position].contentName

        /**
         * POSITION_NONE makes every existing page count as removed on each data change, so pages
         * are recreated instead of reused.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE

        fun createTabView(position: Int): View {
            // Inflated with no parent because the TabLayout adopts it through setCustomView.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_course_type, null)
            val textView = view.findViewById<FontTextView>(R.id.fontTextView)
            val imageView = view.findViewById<ImageView>(R.id.imageView)
            textView.text = courseTypes[position].contentName
            // Only position 0 starts white, matching the tab that initData selects first; the
            // others use the unselected light blue.
            textView.setTextColor(if (position == 0) Color.WHITE else Color.parseColor("#BAE5FF"))
            when (courseTypes[position].contentType) {
                CourseType.TYPE.ALL.value -> {
                    imageView.setImageResource(R.drawable.ic_tab_icon_0)
                }
                CourseType.TYPE.CODE.value -> {
                    imageView.setImageResource(R.drawable.ic_tab_icon_2)
                }
                CourseType.TYPE.MATH.value -> {
                    imageView.setImageResource(R.drawable.ic_tab_icon_4)
                }
                CourseType.TYPE.ART.value -> {
                    imageView.setImageResource(R.drawable.ic_tab_icon_1)
                }
                CourseType.TYPE.ENGINEERING.value -> {
                    imageView.setImageResource(R.drawable.ic_tab_icon_3)
                }
                else -> imageView.setImageResource(R.drawable.ic_tab_icon_2)
            }
            return view
        }

        /**
         * Selected tabs get white text and a visible icon; unselected tabs get light blue text and
         * a hidden icon.
         */
        fun updateTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
            val customView = tab?.customView
            val textView = customView?.findViewById<FontTextView>(R.id.fontTextView)
            val imageView = customView?.findViewById<ImageView>(R.id.imageView)
            textView?.setTextColor(if (selected) Color.WHITE else Color.parseColor("#BAE5FF"))
            imageView?.visibility = if (selected) View.VISIBLE else View.GONE
        }

    }

}
