/*
 * Shows two child fragments in a tabbed ViewPager: free creations at position 0 and course works
 * at position 1. Both are fed from one ArtifactViewModel shared with the activity. The selected
 * tab is stored in viewModel.pageType, which picks the load type used by pull-to-refresh and
 * load-more: type 1 for free works and type 2 for course works. LiveData observers replace each
 * child's full list, while load-more results come back through a callback and are appended. The
 * first load waits until both children report ready. After a successful load on Wi-Fi, unsynced
 * local records go to BatchUploader, whose callbacks route each work to a child by
 * video_course_id.
 */
package cn.melberix.android.kids.lite.module.main.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.graphics.Color
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.databinding.FragmentArtifactVerticalScreenViewpagerBinding
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.ide.viewmodel.BatchUploader
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactViewModel
import cn.melberix.android.kids.lite.views.LoadView
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ArtifactVerticalScreenViewPagerFragment :
    BaseFragment2<FragmentArtifactVerticalScreenViewpagerBinding, ArtifactViewModel>() {

    /**
     * Each child is created once per host and returned by the adapter for its position; the
     * observers and uploader callbacks call these same instances, so they must be the ones shown
     * in the pager.
     */
    val freeFragment = FreeCreateVerticalScreenFragment.newInstance(0)
    val courseFragment = CourseArtifactVerticalScreenFragment.newInstance(1)
    /**
     * The first full load fires only when this reaches exactly 2, so a third call does not load
     * again.
     */
    private var readyCount = 0 // 记录子Fragment准备好数量

    override fun getLayoutId(): Int = R.layout.fragment_artifact_vertical_screen_viewpager

    /**
     * 免登视图点击处理: 重新检查网络并刷新
     */
    @SensorsDataInstrumented
    private fun onAddClick(view: View) {
        SoundPoolManager.instanceLazy.playDefault(2131755011)
        updateLoginView()
        // The refresh is requested only when a network is available; offline, the click just
        // re-applies the header and margin state.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
            viewModel.refresh()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 有网络时隐藏免登陆视图并允许下拉刷新，否则显示免登陆视图
     */
    private fun updateLoginView() {
        // 是否显示免登陆视图:
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
            binding.headerLayout.visibility = View.GONE
            // 设置刷新区域到最顶部
            binding.refreshLayout.setEnableRefresh(true)
            // Online, the margin is zero so the refresh area fills the space the hidden header
            // used; offline, the larger margin keeps the visible header above it.
            updateTopMargin(true)
        } else {
            binding.refreshLayout.setEnableRefresh(false)
            binding.headerLayout.visibility = View.VISIBLE
            updateTopMargin(false)
        }
    }

    /**
     * 批量上传逻辑: 数据加载成功后尝试执行，检查前置条件（wifi，有没有待批量上传数据）来决定是否批量上传
     * */
    private fun tryUploadUnsyncedWorks() {
        // Does nothing when the fragment has no activity, because the uploader is started with the
        // activity.
        activity?.let {
            // 检查wifi，是否有需要批量上传数据
            if (!NetworkUtils.isWifiAvailable(AppContextHolder.getAppContext())
                || viewModel.localRecords.isEmpty()
            ) {
                return
            }
            BatchUploader.uploadWorks(it, viewModel.localRecords)
        }
    }

    private fun updateTopMargin(isLogin: Boolean) {
        binding.refreshLayout.layoutParams.apply {
            val context = AppContextHolder.getAppContext()
            // dp_0 is used when online and dp_67 when offline; the cast assumes refreshLayout sits
            // directly in a ConstraintLayout and throws ClassCastException otherwise.
            val dim = if (isLogin) im.zego.videocapture.R.dimen.dp_0 else im.zego.videocapture.R.dimen.dp_67
            (this as ConstraintLayout.LayoutParams).topMargin = context.resources.getDimensionPixelOffset(dim)
        }
    }

    // 两个子Fragment都准备好后加载数据
    fun onChildReady() {
        // Called by each child once it is ready; with two children, the second call starts load(0,
        // true, true).
        readyCount++
        if (readyCount == 2) viewModel.load(0, true, true)
    }

    override fun createLoadView(): LoadView = binding.loadView

    @Suppress("DEPRECATION")
    override fun initData() {
        super.initData()

        // The child fragment manager nests the two pages under this fragment's lifecycle.
        val pagerAdapter = ArtifactPagerAdapter(childFragmentManager)
        binding.strongViewPager.adapter = pagerAdapter
        // onTabSelected writes the tab position into pageType, so later refresh and load-more
        // calls target the page being shown.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                pagerAdapter.updateTabTextColor(tab, false)
            }

            @SensorsDataInstrumented
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewModel.pageType = tab.position
                pagerAdapter.updateTabTextColor(tab, true)
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
            }
        })
        // setupWithViewPager builds the tabs from the adapter titles, so custom tab views can only
        // be attached after this call.
        binding.tabLayout.setupWithViewPager(binding.strongViewPager)

        for (index in 0 until binding.tabLayout.tabCount) {
            binding.tabLayout.getTabAt(index)?.let { tab ->
                tab.customView = pagerAdapter.createTabView(index) {
                    binding.tabLayout.selectTab(tab)
                }
            }
        }
        // Colours the first tab as selected so the initial tab state is visible.
        pagerAdapter.updateTabTextColor(binding.tabLayout.getTabAt(0), true)

        // 初始化登录/免登按钮视图
        updateLoginView()
        binding.headerLayout.setOnClickListener { onAddClick(it) }
        // 是否显示免登陆视图:
        viewModel.loadingLiveData.observe(this) {
            updateLoginView()
            binding.refreshLayout.finishLoadMore()
            binding.refreshLayout.finishRefresh()
        }

        // Before reloading, releases the uploader and updates the work it is currently uploading:
        // a positive video_course_id sends it to the course page, otherwise its animation on the
        // free page is stopped.
        binding.refreshLayout.setOnRefreshListener {
            // 刷新回调
            BatchUploader.release()
            BatchUploader.currentWork.also {
                LogHelper.verbose("BatchUploader", "onRefresh: 触发刷新------>正在上传的作品: $it")
                // 有正在上传的作品时更新其视图
                if (it != null)
                    if (it.video_course_id > 0) {
                        courseFragment.updateWorkViewHolder(it)
                    } else {
                        freeFragment.stopUploadAnim(it)
                    }
            }
            // pageType 0 maps to load type 1 and pageType 1 to load type 2; any other value starts
            // no load.
            when (viewModel.pageType) {
                0 -> viewModel.load(1, true)
                1 -> viewModel.load(2, true)
            }
        }

        // Load-more passes false as the second argument and a callback that receives only the new
        // page; an empty page just ends the indicator.
        binding.refreshLayout.setOnLoadMoreListener {
            Log.d("dot", "onLoadMore: 下啦加载更多了------>")
            when (viewModel.pageType) {
                0 -> viewModel.load(1, false) {
                    // 更新自由创作视图
                    Log.d("dot", "onLoadMore: 加载更多了------>${it.count()}")
                    if (it.isNotEmpty()) {
                        freeFragment.addWorks(it.toMutableList())
                    }
                    binding.refreshLayout.finishLoadMore()
                }

                1 -> viewModel.load(2, false) {
                    // 更新作品视图
                    Log.d("dot", "onLoadMore: 课程作品加载更多了------>${it.count()}")
                    if (it.isNotEmpty()) {
                        courseFragment.appendWorks(it.toList())
                    }
                    binding.refreshLayout.finishLoadMore()
                }
            }
        }

        // Both observers hand over a copy of the whole list, replacing what the child shows, and
        // end the refresh indicator.
        viewModel.freeWorksLive.observe(this) {
            Log.d("dot", "handleInit: 自由创作数据更新了------>${it.count()}")
            freeFragment.setWorks(it.toMutableList())
            binding.refreshLayout.finishRefresh()
        }

        viewModel.courseWorksLive.observe(this) {
            Log.d("dot", "handleInit: 云端作品数据更新了------>${it.count()}")
            courseFragment.setDataList(it.toMutableList())
            binding.refreshLayout.finishRefresh()
        }

        // Only SUCCESS leads to an upload attempt; every other state is only logged.
        viewModel.loadState.observe(this) {
            Log.d("dot", "监听加载状态: ${it.name}")
            if (it == LoadState.SUCCESS) {
                // 加载成功后尝试批量上传
                LogHelper.verbose(
                    "BatchUploader",
                    "handleInit try upload: 加载成功了,开始批量上传逻辑 待上传作品数:-----> ${viewModel.localRecords.size}"
                )
                tryUploadUnsyncedWorks()
            }
        }

        // Registered here and cleared in onDestroy, so upload callbacks stop reaching the children
        // once the host is destroyed. Each per-work callback routes by video_course_id: a positive
        // value means a course work, zero or less a free work.
        BatchUploader.setListener(object : BatchUploader.UploadListener {
            override fun onUploadEnd(work: WorksRB) {
                Log.d("BatchUploader", "onUploadStart: 结束上传------>${work.id}")
                if (work.video_course_id > 0)
                    courseFragment.updateWorkItem(work)
                else {
                    freeFragment.resetUploadAnim(work)
                }
            }

            override fun onUploadError(msg: String?, work: WorksRB) {
                Log.d("BatchUploader", "onUploadError: 上传失败------>$msg")
                if (work.video_course_id > 0)
                    courseFragment.updateWorkViewHolder(work)
                else {
                    freeFragment.stopUploadAnim(work)
                }
            }

            override fun onAllUploaded() {
                Log.d("BatchUploader", "onUploadFinish: 上传完成------>")
                // When every queued work has uploaded, the same full load used at start-up runs
                // again to pick up the synced state.
                viewModel.load(0, true, true)
            }

            override fun onUploadException(msg: String) {
                // No work is passed with an exception, so both lists are redrawn.
                courseFragment.notifyDataChanged()
                freeFragment.notifyDataChanged()
            }

            override fun onUploadStart(work: WorksRB) {
                Log.d("BatchUploader", "onUploadStart: 开始上传------>${work.id}")
                if (work.video_course_id > 0)
                    courseFragment.refreshWorkViewHolder(work)
                else {
                    freeFragment.startUploadAnim(work)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        BatchUploader.clearListener()
    }

    override fun onPause() {
        super.onPause()
        // Records when the page was left; onResume sets needRefresh and calls refreshIfStale on
        // the same view model.
        viewModel.lastRefreshTime = SystemClock.elapsedRealtime()
    }

    override fun onResume() {
        super.onResume()
        Log.d("dot", "onResume: 回到前台了------------------->")
        viewModel.needRefresh = true
        viewModel.refreshIfStale()
    }

    /**
     * Scoped to the activity, so the host and anything else using that activity's provider share
     * one instance. The cast requires the host to be ArtifactVerticalScreenActivity, and the
     * application must not be null, or this throws.
     */
    override fun createViewModel(): ArtifactViewModel = ViewModelProvider(
        requireActivity(),
        SavedStateViewModelFactory(
            KidsApplicationLike.getApplication()!!,
            activity as ArtifactVerticalScreenActivity
        )
    )[ArtifactViewModel::class.java]

    inner class ArtifactPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        /**
         * Titles are read when the adapter is built; without a context both are empty strings. The
         * list size, 2, is also the page count.
         */
        private val titles = arrayOf(
            context?.getString(R.string.artifact_free) ?: "",
            context?.getString(R.string.artifact_work) ?: ""
        ).toList()

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // Any position other than 1 falls back to the free page.
                0 -> freeFragment

                1 -> courseFragment

                else -> freeFragment
            }
        }

        override fun getPageTitle(position: Int): CharSequence? = titles[position]

        /**
         * The view is inflated with no parent. On click it calls block with the tab index, which
         * the caller uses to select that tab, then reports the index together with a mapped value
         * (0 gives 1, 1 gives 2).
         */
        fun createTabView(index: Int, block: (index: Int) -> Unit) =
            LayoutInflater.from(context)
                .inflate(R.layout.item_tab_home_page, null).apply {
                    val tvTitle: FontTextView = findViewById(R.id.tvTitle)
                    tvTitle.text = titles[index]
                    setOnClickListener {
                        val newIndex = when (index) {
                            0 -> 1
                            1 -> 2
                            else -> 1
                        }
                        block(index)
                        EventTracker.sendWorksEnter(index, newIndex)
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }

        fun updateTabTextColor(tab: TabLayout.Tab?, select: Boolean) {
            // A null tab or a tab without a custom view is ignored.
            val tvTitle = tab?.customView?.findViewById<FontTextView>(R.id.tvTitle)
            tvTitle?.setTextColor(Color.parseColor(if (select) "#3F3C3C" else "#999999"))
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager treat every page as changed after
            // notifyDataSetChanged, so pages are rebuilt.
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return titles.size
        }
    }

    companion object
}
