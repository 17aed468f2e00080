/*
 * Backs the course tab. It loads the course list, tracks load state and a study-status flag, opens
 * a chosen course and sends click tracking. Loading depends on login state. Logged-out users get
 * the plain package list. Logged-in users get the study status plus a composed course payload.
 * Both routes put the list into courseItems and broadcast it on EventBus as a
 * CoursePackagesBeanEV. openCourse reads the package last posted to packageLiveData and then
 * either downloads the course or fetches its detail and starts CourseActivityOld. EventBus
 * subscribers reload the list on reload, sync and logout events, and refresh the study status when
 * study finishes.
 */
package cn.melberix.android.kids.lite.module.main.viewmodel

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseCourseViewModel2
import cn.melberix.android.kids.lite.http.net.ViewModelPullDataListener
import cn.melberix.android.kids.lite.http.response.BaseEntity
import cn.melberix.android.kids.lite.home.model.CourseApi
import cn.melberix.android.kids.lite.module.course.model.ClickMarkEvBean
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.EggAndStudyStatusBean
import cn.melberix.android.kids.lite.module.course.view.CourseActivityOld
import cn.melberix.android.kids.lite.module.ide.data.StudyFinishedEvent
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.module.main.data.ChoseCourseTrack
import cn.melberix.android.kids.lite.module.main.data.CourseCompose
import cn.melberix.android.kids.lite.module.main.data.CoursePackage
import cn.melberix.android.kids.lite.module.main.data.CoursePackageItem
import cn.melberix.android.kids.lite.module.main.data.CoursePackagesBeanEV
import cn.melberix.android.kids.lite.module.main.data.CourseReloadEvent
import cn.melberix.android.kids.lite.module.main.data.SyncWorkFreeEvent
import cn.melberix.android.kids.lite.openLoginWithParam
import cn.melberix.android.kids.lite.utils.ActivityStack
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import kotlin.math.abs

/**
 * 课程Tab主ViewModel
 */
class CourseViewModel : BaseCourseViewModel2() {
    /**
     * Starts as an empty list, so observers see a non-null list before the first load. It is only
     * replaced through updateCourseItems.
     */
    val courseItems: MutableLiveData<List<CoursePackageItem>> =
        MutableLiveData(ArrayList())
    /**
     * Holds the package the user chose, which openCourse reads through value. A package sent with
     * postCoursePackage only becomes visible there after the main thread applies it.
     */
    val packageLiveData = MutableLiveData<CoursePackage>()
    /**
     * Bound visibility of the egg entry. loadStudyStatus raises it only on a successful response
     * while logged in. It is lowered on a failed request, on null data and on logout.
     */
    val eggVisible = ObservableField(false)

    /**
     * Holds the last non-null study status from loadStudyStatus. A failed or empty response keeps
     * the previous value.
     */
    var studyStatus: EggAndStudyStatusBean? = null
    /**
     * Set once the logged-in compose request returns a non-empty list. After that, failures no
     * longer post ERROR, so earlier data stays on screen instead of an error page.
     */
    private var hasLoadedCourses2 = false
    /**
     * The same guard for the logged-out package-list request. It is kept separate, so success on
     * one route does not hide errors on the other.
     */
    private var hasLoadedList = false

    // 按内容类型选择的图标资源 id
    private val tabIconIds = listOf(
        2131231638,
        2131231819,
        2131231967
    )

    /**
     * A null list leaves courseItems unchanged but still stamps lastUpdateTime, so isRefreshDue
     * counts a null response as a refresh. postValue lets repository callbacks call this from any
     * thread.
     */
    fun updateCourseItems(list: List<CoursePackageItem>?) {
        if (list != null) {
            courseItems.postValue(list)
        }
        lastUpdateTime = System.currentTimeMillis()
    }

    fun postCoursePackage(cp: CoursePackage?) {
        packageLiveData.postValue(cp)
    }

    /**
     * 加载课程数据
     */
    fun loadCourses(showLoading: Boolean) {
        // Logged-out users get the plain package list and skip the study-status request. The early
        // return keeps them off the compose request below.
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            courseRepository.fetchCoursePackages(
                object : ViewModelPullDataListener<List<CoursePackageItem>>(this) {

                    override fun onFailure(code: Int, msg: String?) {
                        if (!this@CourseViewModel.hasLoadedList) {
                            this@CourseViewModel.loadState
                                .postValue(
                                    LoadState.ERROR
                                )
                        }
                    }

                    override fun onSuccess(data: List<CoursePackageItem>?) {
                        if (data != null) {
                            // An empty list posts NO_DATA but still flows into courseItems and the
                            // event, so observers clear old rows. Only a non-empty list marks the
                            // list as loaded.
                            if (data.isEmpty()) {
                                this@CourseViewModel.loadState
                                    .postValue(
                                        LoadState.NO_DATA
                                    )
                            } else {
                                this@CourseViewModel.hasLoadedList = true
                            }
                            this@CourseViewModel.updateCourseItems(
                                data
                            )
                            EventBus.getDefault().post(
                                CoursePackagesBeanEV(
                                    data
                                )
                            )
                        } else {
                            // Null data is first broadcast as an empty list. It is then handled as
                            // a failure with code 0, which posts ERROR only if nothing has loaded
                            // yet.
                            EventBus.getDefault().post(
                                CoursePackagesBeanEV(
                                    emptyList()
                                )
                            )
                            onFailure(0, "")
                        }
                    }

                    // The caller's flag decides whether the listener shows its loading state.
                    // Reloads triggered by events pass false.
                    override fun isLoadingEnabled(): Boolean = showLoading
                }
            )
            return
        }
        // Study status is requested, with the network check on, on every logged-in load before the
        // compose request.
        loadStudyStatus()

        courseRepository.fetchCourseCompose(object : ViewModelPullDataListener<CourseCompose>(this) {

            override fun onFailure(code: Int, msg: String?) {
                if (!this@CourseViewModel.hasLoadedCourses2) {
                    this@CourseViewModel.loadState.postValue(
                        LoadState.ERROR
                    )
                }
            }

            override fun onSuccess(data: CourseCompose?) {
                if (data != null) {
                    this@CourseViewModel.handleCompose(
                        data
                    )
                    // Two examples. A compose whose list is [] posts NO_DATA, empties courseItems
                    // and broadcasts an empty list. A compose whose list is null also posts
                    // NO_DATA, but it leaves courseItems as they were, because updateCourseItems
                    // ignores null, and still broadcasts an empty list.
                    val list = data.list
                    if (list == null || list.isEmpty()) {
                        this@CourseViewModel.loadState
                            .postValue(
                                LoadState.NO_DATA
                            )
                    } else {
                        this@CourseViewModel.hasLoadedCourses2 =
                            true
                    }

                    if (data.list == null) {
                        EventBus.getDefault().post(
                            CoursePackagesBeanEV(
                                emptyList()
                            )
                        )
                    } else {
                        val eventList =
                            data.list!!
                        EventBus.getDefault()
                            .post(CoursePackagesBeanEV(eventList))
                    }
                } else {
                    EventBus.getDefault().post(
                        CoursePackagesBeanEV(
                            emptyList()
                        )
                    )
                    // A null compose is treated like a failure with code 0, after an empty
                    // broadcast so listeners still hear a result.
                    onFailure(0, "")
                }
            }

            override fun isLoadingEnabled(): Boolean = showLoading
        })
    }

    /**
     * 处理课程数据
     */
    private fun handleCompose(compose: CourseCompose) {
        this.updateCourseItems(compose.list)
    }

    /**
     * Content types 1, 2 and 4 map to fixed icons. Any other value picks an icon by absolute value
     * modulo the list size, with null treated as 0. Examples: 5 gives 5 % 3 = 2, the third id; -7
     * gives 7 % 3 = 1, the second id; null gives index 0.
     */
    fun getTabIconRes(contentType: Int?): Int = when (contentType) {
        4 -> this.tabIconIds[1]
        1 -> this.tabIconIds[0]
        2 -> this.tabIconIds[2]
        else -> this.tabIconIds[abs(contentType ?: 0) % this.tabIconIds.size]
    }

    /**
     * needGoBackPathPage lets a logged-out caller through instead of opening the login screen. It
     * is also carried into the course parameters.
     */
    fun openCourse(view: View, needGoBackPathPage: Boolean = false) {
        if (!MelbeRixAccountHelper.isLoggedIn() && !needGoBackPathPage) {
            openLoginWithParam(view.context)
            return
        }

        // If no package has been posted, the click report still goes out with course id "null",
        // since Kotlin's toString of null gives that text. Nothing else happens afterwards.
        val pkg = packageLiveData.value
        this@CourseViewModel.reportCourseClick(
            "course_message",
            "0",
            "0",
            "0",
            pkg?.courseId.toString()
        )
        // chosenTrack is one shared instance, so each of its fields is overwritten here before
        // every report.
        pkg?.also { coursePackage ->
            chosenTrack.term_id =
                coursePackage.termId
            chosenTrack.package_id =
                coursePackage.id.toString()
            chosenTrack.package_name =
                coursePackage.name
            chosenTrack.course_id =
                coursePackage.courseId
            chosenTrack.course_name =
                coursePackage.courseName
            chosenTrack.package_attribute =
                coursePackage.attribute
            EventTracker.reportChoseCourse(
                chosenTrack
            )
            // Lesson type "2" downloads the course through DownloadHelper. Type "1" fetches the
            // detail and opens the old course screen. Any other type stops after tracking.
            val type = coursePackage.courseLessonType
            if (type == "2") {
                val params = CourseDetailParams().apply {
                    termsId =
                        coursePackage.termId.toString()
                    courseId =
                        coursePackage.courseId.toString()
                    jumpType =
                        "HOME_PAGE_COURSE_UPDATE_JUMP"
                    attribute =
                        coursePackage.attribute
                    reviewState = "NOT_SUBMIT"
                    previewUrl = ""
                    coursePackageId =
                        coursePackage.id
                    coursePackageType =
                        coursePackage.attribute
                    coursePackageName =
                        coursePackage.name
                    this.needGoBackPathPage =
                        needGoBackPathPage
                }
                (view.context as? AppCompatActivity)?.let { activity ->
                    DownloadHelper.loadCourseDetail(
                        activity,
                        params,
                        object : DownloadHelper.CourseLoadCallback {
                            // The download callbacks move the tab's loadState to LOADING when it
                            // starts and back to SUCCESS when it finishes.
                            override fun onStart() {
                                loadState.postValue(
                                    LoadState.LOADING
                                )
                            }

                            override fun onSuccess() {
                                loadState.postValue(
                                    LoadState.SUCCESS
                                )
                            }

                            override fun onError(e: Throwable) {
                                loadState.postValue(
                                    LoadState.SUCCESS
                                )
                            }
                        },
                        true, null
                    )
                }
                // Runs even when the view's context is not an AppCompatActivity and no download
                // was started. The list is reloaded without a loading state whichever way this
                // request ends.
                courseRepository.fetchCourseProgress(
                    coursePackage.courseId,
                    coursePackage.termId,
                    3,
                    object : ViewModelPullDataListener<BaseEntity>(this) {
                        override fun onFailure(code: Int, msg: String?) {
                            reloadCourses(false)
                        }

                        override fun onSuccess(data: BaseEntity?) {
                            reloadCourses(false)
                        }
                    }
                )
            } else if (type == "1") {
                val params = CourseDetailParams().apply {
                    termsId =
                        coursePackage.termId.toString()
                    courseId =
                        coursePackage.courseId.toString()
                    jumpType =
                        "HOME_PAGE_COURSE_UPDATE_JUMP"
                    coursePackageId =
                        coursePackage.id
                    coursePackageType =
                        coursePackage.attribute
                    this.needGoBackPathPage =
                        needGoBackPathPage
                }
                // The non-null assertions hold because these three fields were just assigned
                // non-null strings above. CourseDetailCallback opens the course on success.
                courseRepository.fetchCourseDetail(
                    params.termsId!!,
                    params.courseId!!,
                    params.jumpType!!,
                    CourseDetailCallback(view, params, this)
                )
            }
        }
    }

    /**
     * Keeps the view and parameters so the course screen can be started from the view's context
     * once the detail arrives.
     */
    class CourseDetailCallback(
        private val view: View,
        private val params: CourseDetailParams,
        model: CourseViewModel
    ) : ViewModelPullDataListener<CourseDetail>(model) {
        override fun onFailure(code: Int, msg: String?) {
            try {
                // msg is parsed as a JSON error body. If it is unparseable or lacks error_code, an
                // exception is thrown, printed, and control falls through to the toast.
                val obj = JSONObject(msg)
                // Only a 422 with this error code counts as a forced update. It checks for an app
                // update on the current activity and skips the toast.
                if (code == 422 && "Is-Force-Update@codecamp-app-api" == obj["error_code"]) {
                    DownloadHelper.checkAppUpdate(ActivityStack.getInstance().currentActivity)
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            ToastHelper.showRes(R.string.course_download_detail_error)
        }

        override fun onSuccess(data: CourseDetail?) {
            // A null detail opens nothing and shows no message.
            if (data != null) {
                CourseActivityOld.startActivity(
                    view.context,
                    params,
                    data
                )
            }
        }
    }

    /**
     * True once 30000 ms have passed since the last updateCourseItems call. Before the first call
     * lastUpdateTime is 0, so a refresh is always due. Example: if updated at t, then at t + 29999
     * it is not due, and at t + 30000 it is.
     */
    fun isRefreshDue(): Boolean =
        System.currentTimeMillis() - lastUpdateTime >= REFRESH_INTERVAL_MS

    /**
     * With checkNetwork on, being offline shows a toast and sends no request. The study-finished
     * handler passes false to skip both the check and the toast.
     */
    fun loadStudyStatus(checkNetwork: Boolean = true) {
        if (checkNetwork && !NetworkUtils.isConnected(
                KidsApplicationLike.application
            )
        ) {
            ToastHelper.showRes(R.string.network_not_connected)
            return
        }
        courseRepository.fetchEggStatus(
            object : ViewModelPullDataListener<EggAndStudyStatusBean>(this) {
                override fun onFailure(code: Int, msg: String?) {
                    eggVisible.set(false)
                }

                override fun onSuccess(data: EggAndStudyStatusBean?) {
                    if (data != null) {
                        // The egg shows only when the server flag is set and the user is still
                        // logged in. Otherwise eggVisible keeps its current value.
                        if (data.eggStatus &&
                            MelbeRixAccountHelper.isLoggedIn()
                        ) {
                            eggVisible.set(true)
                        }
                        studyStatus = data
                    } else {
                        eggVisible.set(false)
                    }
                }

                // Study-status checks never show the loading state.
                override fun isLoadingEnabled(): Boolean = false
            }
        )
    }

    fun reloadCourses(showLoading: Boolean) {
        loadCourses(showLoading)
    }

    override fun isEventBusEnabled() = true

    /**
     * No thread mode is given, so EventBus delivers this event on the posting thread. loadCourses
     * only posts LiveData values, so that thread need not be the main one.
     */
    @Subscribe
    fun onCourseReloadEvent(event: CourseReloadEvent) {
        reloadCourses(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        // Only logout is handled. For each loaded item with a positive content type, the saved
        // selected package id is reset to 0. The stored authorization and VIP flags are then
        // cleared, the egg is hidden and the list is reloaded.
        if (!event.login) {
            courseItems.value?.let { items ->
                for (item in items) {
                    val contentType = item.contentType
                    contentType?.let {
                        if (it > 0) {
                            AppPrefs.putSelectedCoursePackageId(
                                it,
                                0L
                            )
                        }
                    }
                }
            }
            AppPrefs.setBeMaterialsAuthorized(false)
            AppPrefs.setBeVip(false)
            eggVisible.set(false)
            loadCourses(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStarChange(studyFinishedEvent: StudyFinishedEvent) {
        // Skips the network check so that a finished study session never raises the offline toast.
        loadStudyStatus(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncFreeWorkEvent(event: SyncWorkFreeEvent) {
        reloadCourses(false)
    }

    private var lastUpdateTime: Long = 0

    companion object {
        private const val REFRESH_INTERVAL_MS: Long = 30000
    }
    /**
     * Uses the same content-type codes as getTabIconRes: 4 reports math_tab, 1 reports code_tab
     * and 2 reports art_tab. Other or missing types send nothing. position indexes directly into
     * courseItems.
     */
    fun reportTabClick(position : Int){
        var tab_Type: Int? = null
        courseItems.value?.let {
            tab_Type = it[position].contentType
        }

        when(tab_Type){
            4->{
                reportCourseClick("math_tab")
            }
            1->{
                reportCourseClick("code_tab")

            }
            2->{
                reportCourseClick("art_tab")

            }
        }
    }
    /**
     * Reused for every click report. reportCourseClick overwrites all five fields before sending,
     * so no value carries over between reports.
     */
    private val clickMarkEvent =
        ClickMarkEvBean()
    private val chosenTrack =
        ChoseCourseTrack()

    /**
     * Any id that is not given defaults to "0". openCourse passes the element and course id, with
     * "0" for the other three.
     */
    fun reportCourseClick(
        element: String,
        termId: String? = "0",
        packageId: String? = "0",
        packageName: String? = "0",
        courseId: String? = "0"
    ) {
        clickMarkEvent.element = element
        clickMarkEvent.termId = termId
        clickMarkEvent.packageId = packageId
        clickMarkEvent.packageName = packageName
        clickMarkEvent.courseId = courseId
        EventTracker.sendClickMark(
            clickMarkEvent
        )
    }

    val currentPackage = CoursePackage()

    private val courseRepository = CourseApi()

}
