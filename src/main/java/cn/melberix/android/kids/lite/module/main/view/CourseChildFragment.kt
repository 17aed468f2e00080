/*
 * Shows one tab's course packages in a RecyclerView laid out by StarCircleLayoutManager, keeping
 * the centered item visible and animated while the others are hidden during scrolls. The parent
 * CourseFragment comes in through newInstance, and its CourseViewModel receives the quick-entry
 * package for whichever item settles in the center. The scroll listener drives the hide/show cycle
 * and toggles the parent's track animation when a scroll starts and when it settles. The centered
 * package id is saved per cacheKey when the app goes to the background and is restored after the
 * first layout. recyclerView and layoutManger are lateinit and set in onCreateView, so every
 * method that touches them must run after it.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.module.main.adapter.CoursesAdapter
import cn.melberix.android.kids.lite.module.main.data.CoursePackage
import cn.melberix.android.kids.lite.module.main.data.HomeEvent
import cn.melberix.android.kids.lite.module.main.viewholder.CoursesViewHolder
import cn.melberix.android.kids.lite.module.main.viewmodel.CourseViewModel
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.views.layoutManager.StarCircleLayoutManager
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseChildFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var layoutManger: StarCircleLayoutManager

    /**
     * Set only by newInstance; while null, viewModel is never created and every viewModel call in
     * this fragment does nothing.
     */
    var courseFragment: CourseFragment? = null
    /**
     * Also backs the adapter; when null the adapter gets an empty list and the lookup methods
     * below return early.
     */
    var packages: List<CoursePackage>? = null
    private var viewModel: CourseViewModel? = null
    /**
     * Tab index from newInstance, used as the key for the saved package id so each tab restores
     * its own selection.
     */
    var cacheKey = 0
    var currentPosition = 0

    /**
     * Re-posts the package the view model already holds, so the quick entry stays unchanged while
     * items move during a scroll.
     */
    fun reloadQuickEntry() {
        viewModel?.postCoursePackage(viewModel?.currentPackage)
    }

    // Position of the package saved for this tab, or 0 when none is saved or found
    private fun findSelectedPosition(): Int {
        if (packages.isNullOrEmpty()) return 0
        val id = AppPrefs.instance.getSelectedCoursePackageId(cacheKey)
        // 0L means nothing saved, and onHomeEvent writes 0L for an out-of-range position. Example:
        // ids [11, 42, 7] with 42 saved gives 1, while a saved id no longer in the list gives 0.
        if (id == 0L) return 0
        packages!!.forEachIndexed { index, coursePackage ->
            if (coursePackage.id == id) return index
        }
        return 0
    }


    /**
     * Both flags are written on every call. Null or empty packages set both to false. Example: a
     * bought "MONTHLY" package plus an unbought "ANNUAL" one gives VIP true and materials false.
     */
    private fun updateBuyState() {
        var wasBuy = false
        var wasMaterialsAuthorized = false
        packages?.forEach {
            if(it.wasBuy){
                wasBuy = true
            }
            if (it.wasBuy && it.attribute == "ANNUAL") {
                wasMaterialsAuthorized = true
            }
        }
        AppPrefs.instance.setBeVip(wasBuy)
        AppPrefs.instance.setBeMaterialsAuthorized(wasMaterialsAuthorized)
    }

    private fun findQuickEntryPackage(position:Int):CoursePackage?{
        if (packages.isNullOrEmpty()) return null
        // Any position outside the list yields null rather than an exception.
        if(position >packages!!.size-1 || position<0)return null
        val coursePackage = packages!![position]
        // A package qualifies only if it shows a quick entrance and has one of the two jump types.
        // Otherwise null is returned and then posted to the view model.
        return if(coursePackage.wasDisplayQuickEntrance){
            if(coursePackage.jumpType == "HOME_PAGE_COURSE_TO_STUDY_JUMP" || coursePackage.jumpType == "HOME_PAGE_COURSE_UPDATE_JUMP"){
                coursePackage
            }else {
                null
            }
        }else{
            null
        }
    }


    fun refreshQuickEntry() {
        viewModel?.postCoursePackage(findQuickEntryPackage(layoutManger.getCurrentPosition()))
    }

    /**
     * Hides the image and text of every bound holder and pauses its Lottie animation, though the
     * Lottie view itself stays visible. When the scroll has ended (isScroll false), the centered
     * holder is shown again and resumed.
     */
    fun resetItemVisibility(isScroll: Boolean) {
        if (recyclerView.adapter == null) return
        val count = recyclerView.adapter!!.itemCount - 1
        // An empty adapter gives 0..-1, an empty range. Unbound positions return null from the
        // lookup and are skipped.
        for (i in 0..count) {
            (recyclerView.findViewHolderForLayoutPosition(i) as? CoursesViewHolder)?.run {
                // Lottie calls run only on API 26 and above, here and in the methods below.
                if (Build.VERSION.SDK_INT > 25) {
                    binding?.lottieView?.pauseAnimation()
                }
                binding?.run {
                    imageView.visibility = View.INVISIBLE
                    textView.visibility = View.INVISIBLE

                }
            }
        }
        if (!isScroll) {
            (recyclerView.findViewHolderForLayoutPosition(layoutManger.getCurrentPosition()) as? CoursesViewHolder)?.run {
                binding?.run {
                    lottieView.visibility = View.VISIBLE
                    imageView.visibility = View.VISIBLE
                    textView.visibility = View.VISIBLE
                }
                if (Build.VERSION.SDK_INT > 25){
                    binding?.lottieView?.resumeAnimation()
                }
            }
        }
    }

    /**
     * Uses the adapter position and playAnimation, which starts from the beginning, unlike
     * playItemAt's resume. It is called once, after the restore scroll.
     */
    fun showSelectedItem(currentPosition: Int) {
        (recyclerView.findViewHolderForAdapterPosition(currentPosition) as? CoursesViewHolder)?.run {
            if (Build.VERSION.SDK_INT > 25) {
                binding?.lottieView?.playAnimation()
            }
            binding?.textView?.visibility = View.VISIBLE
            binding?.imageView?.visibility = View.VISIBLE
        }
    }

    fun playItemAt(currentPosition: Int) {
        (recyclerView.findViewHolderForLayoutPosition(currentPosition) as? CoursesViewHolder)?.run {
            if (Build.VERSION.SDK_INT > 25){binding?.lottieView?.resumeAnimation()}
            binding?.run {
                imageView.visibility = View.VISIBLE
                textView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Differs from playItemAt only in pausing, so image and text stay visible while the fragment
     * is paused.
     */
    fun pauseItemAt(currentPosition: Int) {
        (recyclerView.findViewHolderForLayoutPosition(currentPosition) as? CoursesViewHolder)?.run {
            if (Build.VERSION.SDK_INT > 25) {
                binding?.lottieView?.pauseAnimation()
            }
            binding?.run {
                imageView.visibility = View.VISIBLE
                textView.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_course_child, container, false).apply {
            // The check avoids a second registration when the view is recreated for the same
            // instance, since unregistering happens only in onDestroy.
            if (!EventBus.getDefault().isRegistered(this@CourseChildFragment)) {
                EventBus.getDefault().register(this@CourseChildFragment)
            }


            courseFragment?.run {
                // Scoped to the parent fragment, so all child tabs share one CourseViewModel and
                // post their quick entries to the same place.
                this@CourseChildFragment.viewModel = ViewModelProvider(
                    this,
                    SavedStateViewModelFactory(KidsApplicationLike.getApplication(),
                        this)).get(
                    CourseViewModel::class.java
                )
            }

           recyclerView = findViewById(R.id.recycler)
            val coursesAdapter = CoursesAdapter(packages ?: ArrayList())
            layoutManger = StarCircleLayoutManager(0.8f, 0.5f, -200)
            coursesAdapter.setItemClickListener(object :
                CoursesAdapter.ItemClickListener<List<CoursePackage>> {
                override fun onItemClick(position: Int, data: List<CoursePackage>) {
                    //播放按钮声音
                    SoundPoolManager.getInstanceLazy().playDefault(R.raw.button_click)
                    if (position < 0 || position >= data.size) return
                    // A tap on the centered item reports the click and warns if the package is
                    // locked. A tap on any other item scrolls it to the center, which later fires
                    // onPositionSettled.
                    if (position == layoutManger.getCurrentPosition()) {
                        val coursePackage = data[position]
                        viewModel?.reportCourseClick(
                            "package",
                            coursePackage.termId.toString(),
                            coursePackage.id.toString(),
                            coursePackage.name,
                            coursePackage.courseId.toString()
                        )
                        if (!coursePackage.wasUnlock) {
                            ToastHelper.showResStyled(R.string.la_package_not_permission, false)
                        }
                    } else {
                        recyclerView.smoothScrollToPosition(position)
                    }
                }
            })
            layoutManger.setScrollListener(object : StarCircleLayoutManager.ScrollListener {
                // Makes onScrollStarted's work run once per scroll; onPositionSettled sets it back
                // to true for the next scroll.
                var isFirstScroll = true
                override fun onLayoutFinished() {
                    playItemAt(layoutManger.getCurrentPosition())
                }
                override fun onScrollStarted() {
                    if (isFirstScroll) {
                        resetItemVisibility(true)
                        isFirstScroll = false
                        reloadQuickEntry()
                        courseFragment?.updateTrackAnimation(false)
                    }
                }
                override fun onPositionSettled(currentPosition: Int) {
                    resetItemVisibility(false)
                    isFirstScroll = true
                    refreshQuickEntry()
                    courseFragment?.updateTrackAnimation(true)
                }
            })
            recyclerView.adapter = coursesAdapter
            recyclerView.layoutManager = layoutManger
            // Deferred to the view's message queue so the restore scroll runs after the adapter
            // and layout manager have been attached.
            recyclerView.post {
                recyclerView.run {
                    scrollToPosition(findSelectedPosition())
                    currentPosition = findSelectedPosition()
                    showSelectedItem(currentPosition)
                    courseFragment?.updateTrackAnimation(true)
                    refreshQuickEntry()
                }
            }
            // Runs on every view creation using the packages held at that moment.
            updateBuyState()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration lasts until onDestroy, so HomeEvents can still arrive while no view exists.
        EventBus.getDefault().unregister(this)
    }

    // Saves the selected package of this tab when the app goes to the background
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEvent(homeEvent: HomeEvent) {
        if (packages.isNullOrEmpty()) return
        if (!homeEvent.isForeground) {
            if (MelbeRixAccountHelper.isLoggedIn()) {
                // Only logged-in users save a selection. An out-of-range position stores 0L, which
                // findSelectedPosition reads as nothing saved.
                val id = if (layoutManger.getCurrentPosition() >= 0 && layoutManger.getCurrentPosition() < packages!!.size) packages!![layoutManger.getCurrentPosition()].id else 0L
                AppPrefs.instance.putSelectedCoursePackageId(cacheKey, id)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The centered item's animation is paused here and resumed in onResume, which also
        // re-posts its quick entry.
        pauseItemAt(layoutManger.getCurrentPosition())
    }

    override fun onResume() {
        super.onResume()
        playItemAt(layoutManger.getCurrentPosition())
        refreshQuickEntry()
    }


    companion object {

        fun newInstance(
            packageList: List<CoursePackage>?,
            courseFragment: Fragment?,
            childFragmentIndex: Int
        ): CourseChildFragment {
            val bean = CourseChildFragment()
            bean.packages = packageList
            // courseFragment must be null or a CourseFragment, otherwise this cast throws a
            // ClassCastException.
            bean.courseFragment = courseFragment as CourseFragment?
            bean.cacheKey = childFragmentIndex
            return bean
        }
    }
}
