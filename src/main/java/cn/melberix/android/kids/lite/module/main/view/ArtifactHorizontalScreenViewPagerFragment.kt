/*
 * Hosts a two-page ViewPager of works, with free-creation works at index 0 and course works at
 * index 1, and connects it to a shared ArtifactViewModel, a pull-to-refresh layout and the
 * BatchUploader. Both child fragments are created once as fields, so the adapter, the refresh and
 * load-more callbacks and the upload listener all push data into the same two instances. Data
 * flows from the viewModel's LiveData (freeWorksLive, courseWorksLive, loadState) into the
 * children, and a SUCCESS load state starts a batch upload of local records when on Wi-Fi. Upload
 * callbacks send each work to one child by its video_course_id, and the first combined load waits
 * until notifyChildLoaded has been called twice.
 */
package cn.melberix.android.kids.lite.module.main.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.os.SystemClock
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.DimenUtils
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.databinding.FragmentArtifactHorizontalScreenViewpagerBinding
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.ide.viewmodel.BatchUploader
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactViewModel
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.views.LoadView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import im.zego.videocapture.R

class ArtifactHorizontalScreenViewPagerFragment : BaseFragment2<FragmentArtifactHorizontalScreenViewpagerBinding, ArtifactViewModel>() {

    /**
     * Created along with this fragment and returned by the adapter for position 0 and for any
     * out-of-range position. Keeping the instance here lets the refresh, load-more and upload
     * callbacks call it directly.
     */
    val freeCreateFragment = FreeCreateHorizontalScreenFragment.newInstance(0)
    /**
     * The page at position 1, which receives course works and the upload updates for works whose
     * video_course_id is positive.
     */
    val courseFragment = CourseArtifactHorizontalScreenFragment.newInstance(1)

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_artifact_horizontal_screen_viewpager
    }

    override fun createLoadView(): LoadView? {
        return mDataBinding.loadView
    }

    /**
     * The model is scoped to requireActivity(), so it outlives this fragment's view and is shared
     * with anything that asks the same activity's provider. The cast requires the host to be
     * ArtifactHorizontalScreenActivity, which is passed as the saved-state owner; any other host
     * throws ClassCastException.
     */
    override fun createViewModel(): ArtifactViewModel? {
        return ViewModelProvider(
            requireActivity(), SavedStateViewModelFactory(
                KidsApplicationLike.getApplication()!!,
                (activity as ArtifactHorizontalScreenActivity)
            )
        )[ArtifactViewModel::class.java]
    }

    /**
     * Counts calls to notifyChildLoaded. It is never reset, so the combined load can fire only
     * once in this fragment's life.
     */
    private var loadedCount = 0

    /**
     * Loads the works once both child pages have reported in.
     */
    fun notifyChildLoaded() {
        // The pre-increment compares the new value. Calls 1, 2 and 3 give counts of 1 (no load), 2
        // (load) and 3 (no load).
        if (++loadedCount == 2) {
            viewModel.load(0, true, true)
        }
    }

    override fun initData() {
        super.initData()
        // Uses childFragmentManager because the pages are nested inside this fragment.
        val fragmentAdapter = ArtifactPagerAdapter(childFragmentManager)
        mDataBinding.viewPager.adapter = fragmentAdapter

        // Tablets get their own background images, guideline fractions and larger tab sizes.
        // Phones only load the default images and keep the sizes set in the layout XML.
        if (DeviceUtils.isTablet(requireContext())) {
            ImageLoader2.loadResourceImage(mDataBinding.ivMaskBg, R.drawable.icon_artifact_mask_tablet)
            ImageLoader2.loadResourceImage(mDataBinding.ivArtifactViewBg, R.drawable.bg_artifact_tablet)

            // Guideline percents are fractions of the parent ConstraintLayout's width or height,
            // so 0.1029f places the guideline about 10% in from the start edge.
            mDataBinding.guidelineBgStart.setGuidelinePercent(0.1029f)
            mDataBinding.guidelineBgEnd.setGuidelinePercent(0.9154f)

            mDataBinding.guidelineContentStart.setGuidelinePercent(0.1497f)
            mDataBinding.guidelineContentTop.setGuidelinePercent(0.09f)
            mDataBinding.guidelineContentEnd.setGuidelinePercent(0.9467f)

            mDataBinding.guidelineListTop.setGuidelinePercent(0.0833f)
            mDataBinding.guidelineListStart.setGuidelinePercent(0.1276f)
            mDataBinding.guidelineListEnd.setGuidelinePercent(0.93f)

            mDataBinding.guidelineTabTop.setGuidelinePercent(0.0586f)
            mDataBinding.guidelineTabBottom.setGuidelinePercent(0.1602f)

            // Each size is converted from dp to pixels, and the params object is assigned back so
            // the view requests a new layout.
            val tabLayout1 = mDataBinding.ivTabBg
            val params1 = tabLayout1.layoutParams
            params1.width = DimenUtils.dpToPx(context, 463f)
            params1.height = DimenUtils.dpToPx(context, 30f)
            tabLayout1.layoutParams = params1

            val tabLayout2 = mDataBinding.tvFreeWork
            val params2 = tabLayout2.layoutParams
            params2.height = DimenUtils.dpToPx(context, 60f)
            tabLayout2.layoutParams = params2

            val tabLayout3 = mDataBinding.tvCourseWork
            val params3 = tabLayout3.layoutParams
            params3.height = DimenUtils.dpToPx(context, 60f)
            tabLayout3.layoutParams = params3

            val tabLayout4 = mDataBinding.ivTabCourse
            val params4 = tabLayout4.layoutParams
            params4.width = DimenUtils.dpToPx(context, 400f)
            params4.height = DimenUtils.dpToPx(context, 65f)
            tabLayout4.layoutParams = params4

            // The single-float setTextSize uses scaled-pixel units, so 25f is 25sp.
            mDataBinding.tvCourseWork.setTextSize(25f)
            mDataBinding.tvFreeWork.setTextSize(25f)
        } else {
            ImageLoader2.loadResourceImage(mDataBinding.ivMaskBg, R.drawable.icon_artifact_mask)
            ImageLoader2.loadResourceImage(mDataBinding.ivArtifactViewBg, R.drawable.bg_artifact)
        }

        // With only two pages, a limit of 2 keeps the page that is not shown attached instead of
        // destroying it. The callbacks below can then update either child at any time.
        mDataBinding.viewPager.offscreenPageLimit = 2
        mDataBinding.viewPager.currentItem = 0
        mDataBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                // pageType mirrors the selected index and decides which list a pull-to-refresh or
                // load-more requests.
                viewModel.pageType = position
                when (position) {
                    0 -> {
                        mDataBinding.tvFreeWork.isSelected = true
                        mDataBinding.tvCourseWork.isSelected = false
                        mDataBinding.ivFreeWork.isSelected = true
                        mDataBinding.ivCourseWork.isSelected = false
                    }
                    1 -> {
                        mDataBinding.tvFreeWork.isSelected = false
                        mDataBinding.tvCourseWork.isSelected = true
                        mDataBinding.ivFreeWork.isSelected = false
                        mDataBinding.ivCourseWork.isSelected = true
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) { }
        })
        // The listener is added after currentItem is set to 0, so it does not fire for the first
        // page. The free tab's selected state is therefore set by hand here.
        mDataBinding.tvFreeWork.isSelected = true
        mDataBinding.ivFreeWork.isSelected = true
        // Both tabs play the click sound and send a tracking event with their own arguments. The
        // free tab switches page before the sound, and the course tab switches after it.
        mDataBinding.ivFreeWork.setOnClickListener {
            mDataBinding.viewPager.currentItem = 0
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.click_sound)
            EventTracker.sendWorksEnter(0, 1)

        }
        mDataBinding.ivCourseWork.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.click_sound)
            mDataBinding.viewPager.currentItem = 1
            EventTracker.sendWorksEnter(1, 2)
        }

        // Applies the current network state once, before any load result arrives.
        updateEmptyState()

        // Retry plays its own sound and checks connectivity again. It asks the viewModel to
        // refresh only when a network is now connected.
        mDataBinding.layoutNetError.setOnClickListener { view ->
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.sn_work_net_retry)
            updateEmptyState()
            if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                viewModel.refresh()
            }
        }

        // The loading flag's value is ignored; each change only checks connectivity again.
        viewModel.loadingLiveData.observe(this) { isLoading ->
            updateEmptyState()

        }

        mDataBinding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                /**
                 * 刷新一下,停止所有的作品上传的任务
                 */
                BatchUploader.release()

                // currentWork is read after release(), and whatever work it still reports is
                // handed to its page so that page can reset its upload UI.
                val rb = BatchUploader.currentWork
                LogHelper.verbose("dot", "onRefresh: 触发刷新------>正在上传的作品: $rb")
                //不管当前work本身是否在显示,都拿它询问fragment,更新不更新自己的UI
                rb?.let {
                    // A positive video_course_id marks a course work; zero or a negative value
                    // goes to the free-creation page. Every upload callback below uses the same
                    // rule.
                    if (it.video_course_id > 0) {
                        courseFragment.updateWorkViewHolder(it)
                    } else {
                        freeCreateFragment.stopUploadAnim(it)
                    }
                }

                //开始下拉刷新
                when (viewModel.pageType) {
                    // Page 0 reloads with argument 1 and page 1 with argument 2. Any other
                    // pageType starts no load.
                    0 -> {
                        viewModel.load(1, true)
                    }
                    1 -> {
                        viewModel.load(2, true)
                    }
                }
            }
        })

        mDataBinding.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                LogHelper.verbose("dot", "onLoadMore: 下啦加载更多了------>")
                // When offline, the footer content is shown and load-more is finished after a 1000
                // ms delay.
                if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
                    mDataBinding.refreshFooter.setContentVisible(true)
                    mDataBinding.refreshLayout.finishLoadMore(1000)
                }
                when (viewModel.pageType) {
                    0 -> {
                        // The callback receives only the newly fetched batch. A non-empty batch is
                        // appended to the free list and hides the footer, an empty batch shows the
                        // footer content, and load-more is finished in both cases.
                        viewModel.load(1, false) {
                            LogHelper.verbose("dot", "onLoadMore: 加载更多了------>${it.size}")
                            if (it.isNotEmpty()) {
                                mDataBinding.refreshFooter.setContentVisible(false)
                                freeCreateFragment.addWorks(it.toMutableList())
                            } else {
                                mDataBinding.refreshFooter.setContentVisible(true)
                            }
                            mDataBinding.refreshLayout.finishLoadMore(1000)
                        }
                    }
                    1 -> {
                        // Same flow for course works, which are appended through appendWorks.
                        viewModel.load(2, false) {
                            LogHelper.verbose("dot", "onLoadMore: 课程作品加载更多了------>${it.size}")
                            if (it.isNotEmpty()) {
                                courseFragment.appendWorks(it.toMutableList())
                                mDataBinding.refreshFooter.setContentVisible(false)
                            } else {
                                mDataBinding.refreshFooter.setContentVisible(true)
                            }
                            mDataBinding.refreshLayout.finishLoadMore(1000)
                        }
                    }
                }
            }
        })

        // Each emission replaces the whole free-creation list with a mutable copy, hides the
        // footer content and closes the refresh header.
        viewModel.freeWorksLive.observe(
            this
        ) {
            // 本地的数据响应
            LogHelper.verbose("dot", "handleInit: 自由创作数据更新了------>${it.size}")
            freeCreateFragment.setWorks(it.toMutableList())
            mDataBinding.refreshFooter.setContentVisible(false)
            mDataBinding.refreshLayout.finishRefresh()
        }

        // Same handling for the course list, passed through setDataList.
        viewModel.courseWorksLive.observe(
            this
        ) {
            // 云端的数据响应
            LogHelper.verbose("dot", "handleInit: 云端作品数据更新了------>${it.size}")
            courseFragment.setDataList(it.toMutableList())
            mDataBinding.refreshFooter.setContentVisible(false)
            mDataBinding.refreshLayout.finishRefresh()
        }

        viewModel.loadState.observe(this) {
            // 加载状态
            LogHelper.verbose("dot", "监听加载状态: ${it.name}")
            // Every state, success or not, closes both the refresh and the load-more indicators.
            mDataBinding.refreshLayout.finishRefresh()
            mDataBinding.refreshLayout.finishLoadMore()
            // Only SUCCESS leads to the pending-upload check; the other states just close the
            // indicators.
            if (it == LoadState.SUCCESS) {
                LogHelper.verbose(
                    "BatchUploader",
                    "handleInit try upload: 加载成功了,开始批量上传逻辑 待上传作品数:-----> ${viewModel.localRecords.size}"
                )
                tryUploadPending()
            }
        }

        //上传结果监听
        BatchUploader.setListener(object : BatchUploader.UploadListener {
            // At the start of an upload, the work is marked on its own page: a course work's view
            // holder is refreshed, and a free work starts its upload animation.
            override fun onUploadStart(work: WorksRB) {
                // 刷新状态
                LogHelper.verbose("BatchUploader", "onUploadStart: 开始上传------>${work.id}")
                if (work.video_course_id > 0) {
                    courseFragment.refreshWorkViewHolder(work)
                } else {
                    freeCreateFragment.startUploadAnim(work)
                }
            }

            override fun onAllUploaded() {
                LogHelper.verbose("BatchUploader", "onUploadFinish: 上传完成------>")
                // Once the whole batch is done, this makes the same full load call that
                // notifyChildLoaded makes.
                viewModel.load(0,true,true)
            }

            // A failed work is reset on its page the same way a pull-to-refresh resets the current
            // work.
            override fun onUploadError(msg: String?, work: WorksRB) {
                LogHelper.verbose("BatchUploader", "onUploadError: 上传失败------>$msg")
                if (work.video_course_id > 0) {
                    courseFragment.updateWorkViewHolder(work)
                } else {
                    freeCreateFragment.stopUploadAnim(work)
                }
            }

            // No work is passed in, so both pages redraw their whole lists.
            override fun onUploadException(msg: String) {
                courseFragment.notifyDataChanged()
                freeCreateFragment.refreshAdapter()
            }

            // When one work's upload ends, the course page updates that item and the free page
            // hides its upload animation.
            override fun onUploadEnd(work: WorksRB) {
                LogHelper.verbose("BatchUploader", "onUploadStart: 结束上传------>${work.id}")
                if (work.video_course_id > 0) {
                    courseFragment.updateWorkItem(work)
                } else {
                    freeCreateFragment.hideUploadAnim(work)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener set in initData calls into this fragment's children. Clearing it in
        // onDestroy stops BatchUploader callbacks from reaching a destroyed fragment.
        BatchUploader.clearListener()
    }

    override fun onPause() {
        super.onPause()

        // elapsedRealtime is monotonic and keeps counting during deep sleep, so the stored pause
        // time is not affected by wall-clock changes.
        viewModel.lastRefreshTime = SystemClock.elapsedRealtime()
    }

    override fun onResume() {
        super.onResume()
        LogHelper.verbose("dot", "onResume: 回到前台了------------------->")
        // needRefresh is set before refreshIfStale is called, so the flag is already set when the
        // check runs.
        viewModel.needRefresh = true
        viewModel.refreshIfStale()
    }

    /**
     * When offline, pull-to-refresh is disabled and the retry layout is shown; when online, the
     * reverse. Both branches also call applyTopMargin with the network state.
     */
    private fun updateEmptyState() {
        if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            mDataBinding.layoutNetError.visibility = View.GONE
            mDataBinding.refreshLayout.setEnableRefresh(true)
            applyTopMargin(true)
        } else {
            mDataBinding.refreshLayout.setEnableRefresh(false)
            mDataBinding.layoutNetError.visibility = View.VISIBLE
            applyTopMargin(false)
        }
    }

    /**
     * Uploads only when the fragment has an activity, Wi-Fi is connected and localRecords is
     * non-empty. The return inside let exits this whole function, so any failed check skips the
     * upload.
     */
    private fun tryUploadPending() {
        activity?.let {
            if (!NetworkUtils.isWifiConnected(AppContextHolder.getContext())) {
                return
            }
            if (viewModel.localRecords.isEmpty()) {
                return
            }
            BatchUploader.uploadWorks(it, viewModel.localRecords)
        }
    }

    private fun applyTopMargin(hasNetwork: Boolean) {
        val layoutParams = mDataBinding.refreshLayout.layoutParams as ConstraintLayout.LayoutParams
        if (hasNetwork) {
            layoutParams.topMargin = AppContextHolder.getContext().resources.getDimensionPixelOffset(R.dimen.dp_0)
        } else {
            layoutParams.topMargin = AppContextHolder.getContext().resources.getDimensionPixelOffset(R.dimen.dp_0)
        }
    }

    /**
     * An adapter over the two fixed child instances held by the outer fragment.
     */
    inner class ArtifactPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        private val titles = listOf(context?.getString(R.string.artifact_title) ?: "", context?.getString(R.string.course_works) ?: "")

        /**
         * Positions other than 0 and 1 fall back to the free-creation page. getCount limits the
         * pager to two pages.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> freeCreateFragment
                1 -> courseFragment
                else -> freeCreateFragment
            }
        }

        override fun getCount(): Int {
            return 2
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the pager
         * rebuilds each page.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}
