/*
 * Shows one tab of a child's course list for a single CourseType: either a purchase prompt for
 * unpaid types, or a paged list of course cards and locked packages. NewCourseViewModel does the
 * loading, and three LiveData observers in initData apply its results to CourseAdapter and to the
 * refresh layout's header and footer states. lastTime and lastCourseId mark where the next page
 * starts, and lastTime == -1 tells a result to replace the list rather than append to it.
 * Lifecycle callbacks and setUserVisibleHint drive the page-visit and card-timing analytics
 * through needStatistics, hasInit and beginTime. EventBus events trigger a scroll to the top or a
 * reload of the last clicked card, and the fragment posts SpacerItem and FlagHolder events of its
 * own.
 */
package cn.melberix.android.kids.lite.module.course.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.databinding.FragmentNewCourseChildBinding
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.adapter.CourseAdapter
import cn.melberix.android.kids.lite.module.course.model.ChapterInfo
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.CourseItem
import cn.melberix.android.kids.lite.module.course.model.CourseType
import cn.melberix.android.kids.lite.module.course.model.FlagHolder
import cn.melberix.android.kids.lite.module.course.model.IntHolder
import cn.melberix.android.kids.lite.module.course.model.LockCoursePackage
import cn.melberix.android.kids.lite.module.course.model.PlaceholderItem
import cn.melberix.android.kids.lite.module.course.model.SpacerItem
import cn.melberix.android.kids.lite.module.course.viewmodel.NewCourseViewModel
import cn.melberix.android.kids.lite.module.main.data.ChoseCourseTrack
import cn.melberix.android.kids.lite.openBrowserPage
import cn.melberix.android.kids.lite.utils.CalendarReminderUtils
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.smoothScrollToPositionWithSnap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import kotlin.properties.Delegates

/**
 * Needs "type" in its arguments. Without it, initData stops after a toast and builds no list, so
 * create instances through newInstance.
 */
class ChildCourseFragment : BaseFragment2<FragmentNewCourseChildBinding, BaseViewModel2>() {

    companion object {
        /**
         * Stores the tab position and the course type in the argument bundle, where the lazy index
         * and courseType properties read them back.
         */
        fun newInstance(index: Int, type: CourseType):ChildCourseFragment {
            val args = Bundle()
            val fragment = ChildCourseFragment()
            args.putInt("index", index)
            args.putParcelable("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    private val courseViewModel: NewCourseViewModel by viewModels()

    // -1 means the first page has not been loaded yet
    private var lastTime: Long = -1
    /**
     * Course id of the last loaded item. It is sent with lastTime to obtainCourseList as the
     * cursor for the next page, and both are always updated together from the same item.
     */
    private var lastCourseId: Long? = null
    /**
     * Adapter position of the most recently clicked card, or -1 before any click.
     * courseRefreshEvent uses it to choose which item to reload, and the courseItemLiveData
     * observer uses it to choose where to put the result.
     */
    private var lastClicked = -1
    private var courseAdapter: CourseAdapter? = null
    /**
     * Set together with currentHolder when a package's notification button is tapped, so that
     * showCalendarReminder can run later from the permission callback, which passes no arguments.
     */
    private var currentLockCourse: LockCoursePackage? = null
    private var currentHolder: CourseAdapter.NotificationViewHolder? = null
    private var hasException: Boolean = false
    /**
     * Epoch seconds at which the tab became visible, or 0 when timing is off. The click handler
     * subtracts it to get the time the user spent before choosing a card.
     */
    private var beginTime = 0L
    /**
     * Set in onResume and cleared in onPause or by pageVisit, so at most one visit is reported for
     * each resume.
     */
    private var needStatistics = false
    private var hasNotBeginClass = false
    /**
     * True once a package or course-list load has finished. It lets onResume report a visit
     * straight away instead of waiting for data, and onStop clears it.
     */
    private var hasInit = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_course_child
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, so a missing index acts like the first tab
     * in lazyLoad.
     */
    private val index: Int? by lazy { arguments?.getInt("index") }

    private val courseType: CourseType? by lazy { arguments?.getParcelable("type") }

    /**
     * Posts FlagHolder only when the value actually changes, so scrolling past the threshold sends
     * one event per crossing rather than one per scroll callback.
     */
    private var overPage: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) EventBus.getDefault().post(FlagHolder(new))
    }

    override fun needLazyLoad(): Boolean {
        return true
    }

    /**
     * Scrolls the list back to position 0 smoothly. It is reached through bac2TopEvent.
     */
    private fun configureRecycler() {
        mDataBinding.recyclerView.smoothScrollToPositionWithSnap(0)
    }


    /**
     * 申请获取日历权限
     */
    private fun requestCalendarPermission() {
        // Asks for calendar read and write access only if it is still missing. Once access is
        // granted, the reminder is written for the package that was stored in currentLockCourse.
        CommonPermissionDialogV2(requireActivity())
            .withPermissions(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR))
            .withPermissionType(Type.CALENDAR)
            .withCloseVisible(true)
            .withGrantedAction {
                showCalendarReminder()
            }
            .requestIfNeeded()
    }

    private fun startCourse(item: CourseItem) {
        // Checks the network before anything else, so an offline tap produces no analytics report
        // and no loading indicator.
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            ToastHelper.showResStyled(R.string.network_invalid)
            return
        }
        // The copied fields are converted to the String form that CourseDetailParams expects.
        // jumpType matches the literal sent to getCourseDetailWizard below.
        val params = CourseDetailParams().apply {
            termsId = item.termId.toString()
            courseId = item.courseId.toString()
            coursePackageId = item.packageId
            coursePackageName = item.packageName
            startTime = item.unlockTime
            attribute = item.packageAttribute.toString()
            courseName = item.courseName
            jumpType = "NORMAL_JUMP"
        }

        // choseCourseTrack is a single reused object, so each click overwrites the previous values
        // before the report is sent.
        choseCourseTrack.term_id = item.termId
        choseCourseTrack.course_id = item.courseId
        choseCourseTrack.course_name = item.courseName
        choseCourseTrack.package_id = item.packageId.toString()
        choseCourseTrack.package_name = item.packageName
        choseCourseTrack.start_time = item.unlockTime
        choseCourseTrack.package_attribute = item.packageAttribute.toString()
        EventTracker.reportChoseCourse(choseCourseTrack)

        // Only shows and hides the loading overlay. DownloadHelper reports errors itself, or does
        // not report them at all, because onError shows nothing to the user.
        val loadCallback = object : DownloadHelper.CourseLoadCallback {
            override fun onStart() {
                mDataBinding.loadView.showLoading()
            }

            override fun onSuccess() {
                mDataBinding.loadView.hide()
            }

            override fun onError(e: Throwable) {
                mDataBinding.loadView.hide()
            }
        }

        // Interactive lessons are loaded by DownloadHelper. Every other lesson type fetches its
        // detail here and opens CourseActivity directly.
        if (item.courseLessonType == CourseItem.LessonType.INTERACTIVE.value){
            //An interactive lesson
            params.lessonType = ChapterInfo.TYPE_MATH
            // The cast requires the host activity to be an AppCompatActivity.
            DownloadHelper.loadCourseDetail(context as AppCompatActivity, params, loadCallback, true, null)
        }else{
            //Programming lessons
            params.lessonType = ChapterInfo.TYPE_CODE
            // The overlay is shown by hand here because this path has no DownloadHelper callback,
            // and both response handlers hide it again.
            mDataBinding.loadView.showLoading()
            HttpManager.getInstance().getService(MainApi::class.java)
                .getCourseDetailWizard(
                    item.termId.toString(),
                    item.courseId.toString(),
                    "NORMAL_JUMP"
                )
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : HttpResponseObserver<CourseDetail>() {
                    // msg is parsed as a JSON error body. If parsing fails, the exception is
                    // printed and control falls through to the generic "start failed" toast.
                    override fun onFailure(code: Int, msg: String) {
                        mDataBinding.loadView.hide()
                        try {
                            val errorBody = JSONObject(msg)
                            val errorCode = errorBody.get("error_code")
                            // A 422 response with this specific error_code sends the user to the
                            // app update check and returns early, so no failure toast appears in
                            // that case.
                            if (code == 422 &&
                                "Is-Force-Update@codecamp-app-api" == errorCode
                            ) {
                                DownloadHelper.checkAppUpdate(requireActivity())
                                return
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        ToastHelper.showResStyled(R.string.start_failed)
                    }

                    override fun onSuccess(t: CourseDetail?) {
                        mDataBinding.loadView.hide()
                        // Opens the course player with the parameters built above and the detail
                        // the server returned.
                        CourseActivity.startActivity(requireContext(), params, t!!)
                    }
                })
        }

    }

    /**
     * Reports a visit only while the tab is visible and a visit is still owed since the last
     * resume. The flag is cleared first, so a second call does nothing. Example: an unpaid type
     * whose contentType is null sends 0, hasNotBeginClass as 0 or 1, and -1.
     */
    private fun pageVisit(hasNotBeginClass: Boolean) {
        if (userVisibleHint && needStatistics) {
            needStatistics = false
            EventTracker.sendMyCoursePageVisit(
                if (courseType?.wasPay == true) 1 else 0,
                if (hasNotBeginClass) 1 else 0,
                courseType?.contentType ?: -1
            )
        }
    }

    private fun showCalendarReminder() {
        // Does nothing unless a locked package was stored by the notification click.
        currentLockCourse?.run {
            val title =
                "$packageName 将于 ${courseAdapter?.formatUnlockTime(unlockTime)} 开课，记得来上课哦～"
            // content is used only as the hint text of the success popup. The calendar event
            // receives the title as both its title and its description.
            val content = "将于${courseAdapter?.formatUnlockTime(unlockTime)}提醒您上课"
            var result = false
            try {
                // unlockTime is in seconds, so it is multiplied by 1000 to get milliseconds. The
                // event lasts 3 * 3600 * 1000 ms, which is 10,800,000 ms or three hours.
                result = CalendarReminderUtils.addCalendarEvent(
                    AppContextHolder.getContext(),
                    title,
                    title,
                    unlockTime * 1000,
                    3 * 3600 * 1000L,
                    0
                )
            } catch (e: Exception) {
            }
            // Any exception from the calendar write is swallowed and leaves result false, so the
            // user sees the "reminder set failed" toast.
            if (result) {
                CommonPop(requireActivity())
                    .withTitleText(AppContextHolder.getString(R.string.cm_add_calendar_ok))
                    .withHintText(content)
                    .withOneBtnText(AppContextHolder.getString(R.string.cm_ok))
                    .withShowCloseIcon(true)
                    .setDismissOnTouchOutside(true)
                    .setCallback { option: Int ->
                        if (option == 2) {
                            // When the popup reports option 2, the tapped card switches from the
                            // "notify" state to the "already notified" state, and the choice is
                            // saved in the notify_record preferences so that it survives a rebind.
                            currentHolder?.run {
                                itemView.findViewById<ImageView>(R.id.iv_notify).visibility = View.GONE
                                itemView.findViewById<FontTextView>(R.id.ftv_notify).visibility = View.GONE
                                itemView.findViewById<FontTextView>(R.id.ftv_notify_yet).visibility = View.VISIBLE
                                itemView.findViewById<ImageView>(R.id.iv_ring).visibility = View.GONE
                                currentLockCourse?.let {
                                    SpHelper.getInstance("notify_record")
                                        .put(getNotifyKey(it), true)
                                }
                            }
                        }
                    }.showDialog()
            } else ToastHelper.showStyled(AppContextHolder.getString(R.string.reminder_set_failed))
        }

    }

    /**
     * Fired by a PlaceholderItem event on EventBus. It reloads only the last clicked card, and the
     * result is merged in by the courseItemLiveData observer.
     */
    @Subscribe
    fun courseRefreshEvent(event: PlaceholderItem) {
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            ToastHelper.showResStyled(R.string.network_invalid)
            return
        }
        // Nothing is reloaded when no card has been clicked yet or the position no longer maps to
        // a course item.
        if (lastClicked != -1) {
            courseAdapter?.getCourseItem(lastClicked)?.run {
                courseViewModel.obtainCourse(this.courseId, this.packageId, this.termId)
            }
        }
    }

    /**
     * Every tab receives this event, and only the tab whose contentType equals the event value
     * scrolls to the top.
     */
    @Subscribe
    fun bac2TopEvent(event: IntHolder) {
        if (courseType?.contentType == event.value)
            configureRecycler()

    }

    /**
     * Uses half the screen height as its threshold. The scroll listener in initData compares
     * against the full height instead.
     */
    fun isOverPage(): Boolean {
        val screenHeight = ScreenUtils.getScreenHeight(requireContext())
        return screenHeight / 2 < getScrollYDistance()
    }

    /**
     * Estimates the scrolled distance by assuming every row above is as tall as the first visible
     * one. Example: position 3, height 200 and top -50 give 3*200 - (-50) = 650 px. Any failure,
     * such as no view at that position, returns 0.
     */
    fun getScrollYDistance(): Int {
        return try {
            val layoutManager =
                mDataBinding.recyclerView.layoutManager as LinearLayoutManager
            val position = layoutManager.findFirstVisibleItemPosition()
            val view = layoutManager.findViewByPosition(position)!!
            position * view.height - view.top
        } catch (e: Exception) {
            0
        }
    }

    private var choseCourseTrack = ChoseCourseTrack()

    /**
     * getDrawable(int) without a theme is used for the empty-state icons, which is the reason for
     * the lint suppression.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initData() {
        super.initData()
        // Without a course type nothing can be requested, so the fragment shows an error toast and
        // leaves the list empty.
        if (courseType == null) {
            ToastHelper.showResStyled(R.string.num_err_try_later)
            return
        }
        // Registration happens only after the null check, so event handlers run only in fragments
        // that have a course type.
        registerEventBus2()
        val statusFirst = mDataBinding.courseStatusFirst
        // For an unpaid type, the purchase prompt replaces the list. The hint, button text and
        // icon are chosen by content type, and unknown types fall back to the code-course strings.
        if (courseType!!.wasPay == false) {
            when (courseType?.contentType) {
                CourseType.TYPE.ART.value -> {
                    statusFirst.hint = statusFirst.context.getString(R.string.course_list_empty_art)
                    statusFirst.actionText = statusFirst.context.getString(R.string.buy_paint)
                    statusFirst.icon = statusFirst.resources.getDrawable(R.drawable.ic_course_list_empty_paint)
                }
                CourseType.TYPE.MATH.value -> {
                    statusFirst.hint = statusFirst.context.getString(R.string.course_list_empty_math)
                    statusFirst.actionText = statusFirst.context.getString(R.string.buy_game)
                    statusFirst.icon = statusFirst.resources.getDrawable(R.drawable.ic_course_list_empty_game)
                }
                CourseType.TYPE.CODE.value -> {
                    statusFirst.hint = statusFirst.context.getString(R.string.course_list_empty_code)
                    statusFirst.actionText = statusFirst.context.getString(R.string.buy_course)
                    statusFirst.icon = statusFirst.resources.getDrawable(R.drawable.ic_course_list_empty_course)
                }
                CourseType.TYPE.ENGINEERING.value -> {
                    statusFirst.hint = statusFirst.context.getString(R.string.course_list_empty_engineering)
                    statusFirst.actionText = statusFirst.context.getString(R.string.buy_car)
                    statusFirst.icon = statusFirst.resources.getDrawable(R.drawable.ic_course_list_empty_course)
                }
                else -> {
                    statusFirst.hint = statusFirst.context.getString(R.string.course_list_empty_code)
                    statusFirst.actionText = statusFirst.context.getString(R.string.buy_course)
                    statusFirst.icon = statusFirst.resources.getDrawable(R.drawable.ic_course_list_empty_course)
                }
            }
            // Hides the purchase button when there is no pay URL. The action is still assigned
            // below.
            if (courseType!!.payUrl.isNullOrEmpty()) {
                statusFirst.showActionText = false
            }
            statusFirst.action = {
                openBrowserPage(requireContext(), courseType?.payUrl)
            }
            // Shows the prompt and hides the list, then posts SpacerItem and returns. The adapter,
            // observers and refresh listeners are therefore never set up for unpaid types.
            statusFirst.visibility = View.VISIBLE
            mDataBinding.refreshLayout.visibility = View.GONE
            EventBus.getDefault().post(SpacerItem())
            return
        }
        // The card click stores the position for later reloads, opens the course and reports the
        // card. Timing example: beginTime 1000 and a click at 1045 give periodTime 45. beginTime
        // is then reset to 0, so a second click reports 0 until the tab becomes visible again.
        courseAdapter = CourseAdapter(this.requireContext()).apply {
            courseClickListener = { position, item, itemType ->
                lastClicked = position
                startCourse(item)
                courseViewModel.clickCourse(item)
                val wasUnLock = if (item.wasUnlock) "unlocked" else "locked"
                val periodTime = if (beginTime == 0L) 0L else System.currentTimeMillis() / 1000L - beginTime
                LogHelper.debug("report","report_time_count=${periodTime}")
                beginTime = 0
                EventTracker.sendCourseCard(
                    itemType,
                    wasUnLock,
                    item.packageId,
                    item.termId,
                    item.courseId,
                    periodTime
                )
            }
            // Remembers which package and card view were tapped, then asks for calendar
            // permission. The reminder itself is written in showCalendarReminder.
            notificationClickListener = { packageItem, holder ->
                currentLockCourse = packageItem
                currentHolder = holder
                requestCalendarPermission()
                EventTracker.sendCourseEntry(packageItem.packageId, packageItem.termId)
            }
        }
        mDataBinding.recyclerView.layoutManager = LinearLayoutManager(mDataBinding.recyclerView.context)
        mDataBinding.recyclerView.adapter = courseAdapter!!

        // courseStatusSecond is the error placeholder. Its refresh button repeats the first-page
        // load, showing the loading overlay while it runs.
        mDataBinding.courseStatusSecond.hint = mDataBinding.courseStatusSecond.context.getString(R.string.course_status_second_hint)
        mDataBinding.courseStatusSecond.actionText = mDataBinding.courseStatusSecond.context.getString(R.string.refresh)
        mDataBinding.courseStatusSecond.icon = mDataBinding.courseStatusSecond.resources.getDrawable(R.drawable.ic_empty_list)
        mDataBinding.courseStatusSecond.action = {
            mDataBinding.loadView.showLoading()
            courseViewModel.combineCourseAndPackages(courseType!!.contentType)
        }

        // Handles course pages. While lastTime is -1, the result is treated as the first page and
        // replaces the list. Otherwise it is a next page: an empty result turns off load-more, and
        // a non-empty one is appended after 300 ms.
        courseViewModel.courseListLiveData.observe(this, Observer {
            when (it) {
                is DataResult.Success -> {
                    mDataBinding.courseStatusSecond.visibility = View.GONE
                    mDataBinding.refreshLayout.visibility = View.VISIBLE
                    mDataBinding.refreshLayout.finishRefresh()
                    // A null value is treated as an empty page.
                    val data = (it.value ?: listOf<CourseItem>()) as ArrayList<CourseItem>
                    if (lastTime == -1L) {
                        if (data.isNotEmpty()) {
                            lastTime = data.last().unlockTime
                            lastCourseId = data.last().courseId
                        }
                        mDataBinding.refreshLayout.finishRefresh()
                        courseAdapter?.replaceCourses(data)
                    } else {
                        if (data.isNotEmpty()) {
                            lastTime = data.last().unlockTime
                            lastCourseId = data.last().courseId
                        }
                        if (data.size == 0) {
                            mDataBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            mDataBinding.refreshLayout.finishLoadMore()
                            mDataBinding.refreshLayout.postDelayed({
                                courseAdapter?.appendCourses(data)
                            }, 300)
                        }
                    }
                    mDataBinding.loadView.hide()
                }
                is DataResult.Error -> {
                    // A failed first page switches to the error placeholder. A failed later page
                    // only stops further loading and keeps the cards already shown.
                    if (-1L == lastTime) {
                        mDataBinding.refreshLayout.finishRefresh()
                        mDataBinding.courseStatusSecond.visibility = View.VISIBLE
                        mDataBinding.refreshLayout.visibility = View.GONE
                    } else {
                        mDataBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // hasException is set here and is not read anywhere else in this fragment.
                    hasInit = true
                    hasException = true
                }
                else -> {}
            }
        })

        // Handles the combined load, in which first holds the locked packages and second holds the
        // first page of courses. The courses replace the list only when no page has been loaded
        // since the last refresh.
        courseViewModel.lockPackageLiveData.observe(this, Observer {
            when (it) {
                is DataResult.Success -> {
                    mDataBinding.refreshLayout.finishRefresh()
                    mDataBinding.courseStatusSecond.visibility = View.GONE
                    mDataBinding.refreshLayout.visibility = View.VISIBLE
                    val data = it.value?.first
                    courseAdapter?.setLockPackages((data ?: listOf<LockCoursePackage>()) as ArrayList<LockCoursePackage>)
                    val location = (it.value?.second ?: listOf<CourseItem>()) as ArrayList<CourseItem>
                    if (lastTime == -1L) {
                        if (location.isNotEmpty()) {
                            lastTime = location.last().unlockTime
                            lastCourseId = location.last().courseId
                        }
                        mDataBinding.refreshLayout.finishRefresh()
                        courseAdapter?.replaceCourses(location)
                    }
                    mDataBinding.loadView.hide()
                    // Posts SpacerItem on both success and error, and the unpaid branch posts it
                    // too, so this event follows every first-page result.
                    EventBus.getDefault().post(SpacerItem())
                    hasInit = true
                    // A non-empty package list means some course has not started yet, and that
                    // fact is sent with the visit report.
                    hasNotBeginClass = data?.isNotEmpty() ?: false
                    pageVisit(hasNotBeginClass)
                }
                is DataResult.Error -> {
                    mDataBinding.refreshLayout.finishRefresh()
                    mDataBinding.courseStatusSecond.visibility = View.VISIBLE
                    mDataBinding.refreshLayout.visibility = View.GONE
                    mDataBinding.loadView.hide()
                    EventBus.getDefault().post(SpacerItem())
                    hasInit = true
                    hasNotBeginClass = false
                    pageVisit(hasNotBeginClass)
                }

                else -> {}
            }
        })

        // Merges a reloaded single course into the list. groupCount, groupIdx and drawable are
        // copied from the card currently at lastClicked before it is replaced, so the replacement
        // keeps those three values from the old card.
        courseViewModel.courseItemLiveData.observe(this, Observer {
            when (it) {
                is DataResult.Success -> {
                    courseAdapter?.getCourseItem(lastClicked)?.run {
                        it.value?.apply {
                            groupCount = this@run.groupCount
                            groupIdx = this@run.groupIdx
                            drawable = this@run.drawable
                        }?.let { courseItem -> courseAdapter?.updateCourseItem(lastClicked, courseItem) }
                    }
                }
                else -> {}
            }
        })

        // Pull-to-refresh resets lastTime to -1, so whichever result arrives next is applied as a
        // fresh first page.
        mDataBinding.refreshLayout.setOnRefreshListener {
            if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                ToastHelper.showResStyled(R.string.network_invalid)
                mDataBinding.refreshLayout.finishRefresh()
                return@setOnRefreshListener
            }
            lastTime = -1L
            courseViewModel.combineCourseAndPackages(courseType!!.contentType)
        }

        // Load-more continues from the cursor left by the last page. The offline check ends the
        // footer animation so that it does not keep spinning.
        mDataBinding.refreshLayout.setOnLoadMoreListener {
            if (!NetworkUtils.isNetworkAvailable(requireContext())) {
                ToastHelper.showResStyled(R.string.network_invalid)
                mDataBinding.refreshLayout.finishLoadMore()
                return@setOnLoadMoreListener
            }
            courseViewModel.obtainCourseList(courseType!!.contentType, lastTime, lastCourseId)
        }

        // Load-more starts only when the user drags the footer, and only when the content fills
        // the screen. Overscroll is disabled, and half of the header or footer height is enough to
        // trigger.
        mDataBinding.refreshLayout.setEnableAutoLoadMore(false)
        mDataBinding.refreshLayout.setEnableOverScrollDrag(false)
        mDataBinding.refreshLayout.setEnableOverScrollBounce(false)
        mDataBinding.refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mDataBinding.refreshLayout.setHeaderTriggerRate(0.5f)
        mDataBinding.refreshLayout.setFooterTriggerRate(0.5f)

        // Updates overPage on every scroll by comparing the estimated distance with the full
        // screen height.
        mDataBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val screenHeight = ScreenUtils.getScreenHeight(requireContext())
                overPage = (screenHeight < getScrollYDistance())
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPermissionDialog2()
    }

    /**
     * Paired with registerEventBus2 in initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus2()
    }

    /**
     * Stops timing and cancels any pending visit report while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        needStatistics = false
        beginTime = 0
    }

    /**
     * Timing and the visit report start only if this tab is the visible page. If data has not
     * loaded yet, the report is sent by the lockPackageLiveData observer instead.
     */
    override fun onResume() {
        super.onResume()
        needStatistics = true
        if (userVisibleHint) {
            beginTime = System.currentTimeMillis() / 1000L
            if (hasInit) {
                pageVisit(hasNotBeginClass)
            }
        }
    }

    /**
     * After a stop, the next onResume does not report a visit until a new load result sets hasInit
     * again.
     */
    override fun onStop() {
        super.onStop()
        hasInit = false
    }

    /**
     * Runs because needLazyLoad returns true. The first tab loads packages and courses directly
     * without the header animation, and the other tabs start the refresh layout's refresh, whose
     * listener performs the same load.
     */
    override fun lazyLoad() {
        if (index != 0) mDataBinding.refreshLayout.autoRefresh()
        else {
            lastTime = -1L
            courseViewModel.combineCourseAndPackages(courseType!!.contentType)
        }
    }

    /**
     * Called when the pager shows or hides this tab. Becoming visible starts card timing and tries
     * the visit report, which still depends on needStatistics. Becoming hidden stops timing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            beginTime = System.currentTimeMillis() / 1000L
            pageVisit(hasNotBeginClass)
        } else beginTime = 0L
    }

    private fun initPermissionDialog2() {
    }

}
