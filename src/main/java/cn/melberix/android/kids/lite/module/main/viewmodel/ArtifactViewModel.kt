/*
 * Builds the two work lists shown to the user, free creations and course works, by merging works
 * stored in the local Realm database with pages fetched from the server. load reads local works
 * through findLocalWorks, which sorts them into shared collections such as localFreeMap,
 * courseWorks and the unlinked lists. On the first load it may first link authorless course works
 * through queryUserProductInfo; queryCloudWorks then fires one or both paged requests. Each page
 * is merged into the local collections, sorted by update_time and published to freeWorksLive or
 * courseWorksLive, while loadedPages counts finished requests against totalCount to end loading.
 * Offline, publishResults rebuilds both lists from the last cached server pages.
 */
package cn.melberix.android.kids.lite.module.main.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.home.model.ArtifactApi
import cn.melberix.android.kids.lite.http.net.BaseCourseViewModel2
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.model.CourseWorkInfo
import cn.melberix.android.kids.lite.module.course.model.CourseWorkItem
import cn.melberix.android.kids.lite.module.course.model.FreeCreateInfo
import cn.melberix.android.kids.lite.module.course.model.FreeCreateItem
import cn.melberix.android.kids.lite.module.course.model.ShareLinkResultBean
import cn.melberix.android.kids.lite.module.course.model.WorkIdBean
import cn.melberix.android.kids.lite.module.main.data.BcmFinishedEvent
import cn.melberix.android.kids.lite.module.main.data.CoursePackagesBeanEV
import cn.melberix.android.kids.lite.module.main.data.CoursePathExtra
import cn.melberix.android.kids.lite.module.main.data.EditFinishEv
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Network results are observed on the Android main thread and the EventBus handlers use
 * ThreadMode.MAIN, so those paths touch the shared collections from the main thread.
 */
class ArtifactViewModel : BaseCourseViewModel2() {

    // 加载源，有值时确定只从指定来源加载数据
    private var loadMode: Int = 0

    // 是否等待初次加载
    private var isFirstLoad = true

    // 当前展示的列表，0 为自由创作，1 为课程作品
    var pageType = 0

    // 是否需要上报作品列表页访问
    var needRefresh = false

    /**
     * 本地无作者且关联了课程的作品
     * **/
    val noLinkCourseWorks = mutableListOf<WorksRB>()

    /**
     * 关联到当前用户、需要写回数据库的作品
     * **/
    val matchWorks = mutableListOf<WorksRB>()

    /**
     * 未上传到云端且有修改时间的本地作品
     * **/
    val localRecords = mutableListOf<WorksRB>()

    private val showLoading = ObservableBoolean(true)
    private val showContent = ObservableBoolean(true)
    private val showEmpty = ObservableBoolean(true)
    private val showError = ObservableBoolean(true)

    /**
     * 最近一次刷新时间，时间间隔大于指定时间才重新拉取网络数据
     */
    var lastRefreshTime = SystemClock.elapsedRealtime()
    /**
     * Gets the sorted free-creation list, with a blank WorksRB put at index 0 whenever the list is
     * non-empty; courseWorksLive gets the sorted courseWorks without such an entry.
     */
    val freeWorksLive = MutableLiveData<List<WorksRB>>()
    val courseWorksLive = MutableLiveData<List<WorksRB>>()
    /**
     * 自由创作作品，key 为云端作品id或本地作品id
     * **/
    private val localFreeMap: MutableMap<String, WorksRB> = HashMap()
    /**
     * 当前加载的页码
     * **/
    var freeCreatePage: Long = 1
    /**
     * Course-work counterpart of freeCreatePage: reset to 1 when a first page is requested and
     * incremented after each successful page.
     */
    var currentCoursePage: Long = 1
    /**
     * Rebuilt by replaceFreeWorkData from one server page, with every item marked CLOUD, and
     * handed to the caller's callback instead of being merged into localFreeMap.
     */
    val freeCreateList = mutableListOf<WorksRB>()
    /**
     * True while server requests are in flight; set false once every expected request has
     * finished, on any failure, or by publishResults.
     */
    var loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
        private set
    // 本地无作者的自由创作作品，作者已改为当前用户
    val noLinkFreeWorks = mutableListOf<WorksRB>()
    // 单独存储课程作品
    val courseWorks = mutableListOf<WorksRB>()

    /**
     * Set only by getNormalPackages from a CoursePackagesBeanEV event.
     */
    var coursePathExtra: CoursePathExtra? = null
    /**
     * Shared by two paths: replaceCourseWorkData fills it with a whole page, while
     * dealCourseWorkData fills it only with server works that match no local course work.
     */
    val courseCreateList = mutableListOf<WorksRB>()
    /**
     * Last first-page free-creation response, reused by publishResults when there is no network.
     */
    var freeCrateInfo: FreeCreateInfo? = null
    /**
     * Last first-page course-work response, reused by publishResults when there is no network.
     */
    var courseWorkInfo: CourseWorkInfo? = null

    /**
     * Read once when the view model is created; every author filter and author stamp in this class
     * uses this value.
     */
    private var userId: Long = MelbeRixAccountHelper.getUserId()

    /**
     * Fetches one page of 100 free creations. With showTipsDialog the page is merged into
     * localFreeMap and published; without it the page replaces freeCreateList and goes to
     * showConflictDialog. isOnlyOne only affects the failure path.
     */
    private fun queryFreeCrateWorksByPage(
        showTipsDialog: Boolean,
        isOnlyOne: Boolean,
        showConflictDialog: ((List<WorksRB>) -> Unit)?
    ) {
        // A first-page request always restarts from page 1, so the merged list starts from the
        // newest server page again.
        if (showTipsDialog) {
            freeCreatePage = 1
        }
        HttpManager.getInstance().getService(MainApi::class.java).getFreeCreateWorks(freeCreatePage, 100)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpResponseObserver<FreeCreateInfo>() {
                override fun onSuccess(bean: FreeCreateInfo?) {
                    Log.d(
                        "dot",
                        "queryFreeCrateWorksByPage: 自由创作第 $freeCreatePage 页 有 ${localFreeMap.size} 条本地 | ${bean?.items?.size} 条远端"
                    )
                    // A null body returns here without touching loadedPages or the loading flags.
                    if (bean == null) return
                    if (showTipsDialog) {
                        freeCrateInfo = bean
                        handleFreeWorkData(bean.items)
                        // getLocalData returns a new list, so sorting and inserting the blank
                        // entry leave localFreeMap unchanged.
                        val createList = sortWorks(getLocalData(localFreeMap))
                        if (createList.isNotEmpty()) {
                            createList.add(0, WorksRB())
                        }
                        freeCreatePage++
                        loadedPages++
                        freeWorksLive.value = createList
                        // Worked case for loadMode 0: totalCount is 2, so this page moves
                        // loadedPages from 0 to 1 and only logs; the course page then brings it to
                        // 2 and ends loading.
                        if (totalCount == loadedPages) {
                            loadState.value = LoadState.SUCCESS
                            loadingLiveData.value = false
                        } else {
                            Log.d("dot", "云端自由创作更新成功: $totalCount")
                        }
                    } else {
                        // This branch leaves loadedPages, loadState and loadingLiveData as they
                        // are.
                        replaceFreeWorkData(bean.items)
                        freeCreatePage++
                        showConflictDialog?.invoke(freeCreateList)
                    }
                }

                // Any failure ends the loading state at once, even if the other list's request is
                // still pending, and still counts as a finished page.
                override fun onFailure(code: Int, msg: String) {
                    Log.e("dot", "onFailure: 拉取自由作品失败,取本地未关联用户id的作品------>$msg" + "本地的数量: ${localFreeMap.size}")
                    loadState.value = LoadState.SUCCESS
                    loadingLiveData.value = false
                    loadedPages++
                    if (isOnlyOne) {
                        // Only with isOnlyOne does the failure publish the local free works, with
                        // the same blank head entry as the success path.
                        val list = sortWorks(getLocalData(localFreeMap))
                        if (localFreeMap.isNotEmpty()) {
                            list.add(0, WorksRB())
                        }
                        freeWorksLive.value = list
                    }
                }

            })
    }

    /**
     * Converts each server item into a WorksRB owned by userId and merges it into localFreeMap by
     * cloud id. A local work with the same key and an older update_time is replaced by the server
     * work marked ASK, which keeps the local one in anotherWork; a local work that is as new or
     * newer stays as it is. Example: local update_time 100 against server 200 gives ASK; 200
     * against 200 keeps the local work. Local works without a cloud id are keyed by their local id
     * and so only collide if that id equals the cloud id string.
     */
    private fun handleFreeWorkData(dataList: List<FreeCreateItem>) {
        dataList.forEach { info ->
            val work = WorksRB().apply {
                id = info.workId.toString()
                cloud_work_id = info.workId
                video_course_title = info.workName
                preview_url = info.workCover
                update_time = info.localUpdateTime
                create_time = info.localCreateTime
                author = userId
            }
            // 拿到云端时间去找相同作品id的本地作品
            if (localFreeMap.containsKey(work.cloud_work_id.toString())) {
                Log.d("dot", "handleFreeWorkData: 本地包含 ${work.video_course_title} 作品")
                val workItem = localFreeMap[work.cloud_work_id.toString()]
                if (workItem != null) {
                    // 本地作品时间小于云端才进行更新
                    if (workItem.update_time < work.update_time) {
                        work.openType = WorksRB.ASK
                        work.anotherWork = workItem
                        localFreeMap[work.cloud_work_id.toString()] = work
                    }
                }
            } else {
                // 本地无云端作品
                work.openType = WorksRB.CLOUD
                // Server works with no local copy are added as CLOUD, so the map holds local-only,
                // cloud-only and conflicting works together.
                localFreeMap[work.cloud_work_id.toString()] = work
            }
        }
    }

    // 空List，无需判空
    private fun replaceFreeWorkData(dataList: List<FreeCreateItem>) {
        // Each call keeps only the current page; earlier pages are dropped.
        freeCreateList.clear()
        dataList.forEach { info ->
            val work = WorksRB().apply {
                id = info.workId.toString()
                cloud_work_id = info.workId
                video_course_title = info.workName
                preview_url = info.workCover
                update_time = info.localUpdateTime
                create_time = info.localCreateTime
                author = userId
                openType = WorksRB.CLOUD
            }
            freeCreateList.add(work)
        }
    }

    /**
     * Number of requests queryCloudWorks started for the current load; -1 until the first call.
     */
    private var totalCount = -1
    /**
     * Finished requests of the current load, counting both successes and failures; compared with
     * totalCount to decide when loading ends.
     */
    private var loadedPages = -1

    /**
     * Copies the map's values into a new list in the map's iteration order; sortWorks sets the
     * final order.
     */
    private fun getLocalData(map: Map<String, WorksRB>): MutableList<WorksRB> {
        val list = ArrayList<WorksRB>()
        map.forEach {
            list.add(it.value)
        }
        return list
    }

    /**
     * Loads all Realm works and sorts them into the shared collections, then calls resolve; on a
     * database error it calls reject instead. The collections are cleared first, so each call
     * rebuilds them from the database.
     */
    private fun findLocalWorks(resolve: () -> Unit, reject: () -> Unit) {
        RealmDBHelper.getInstance().findAllWorks(object : RealmResult<WorksRB> {
            override fun onSuccess(results: List<WorksRB>) {
                // 只保留当前用户、无作者或模板作品
                val works = results.filter { it.author == userId || it.author == 0L || it.id.startsWith("template") }
                // Clearing here keeps earlier loads from leaving duplicates in the lists the later
                // steps append to.
                localFreeMap.clear()
                matchWorks.clear()
                noLinkFreeWorks.clear()
                noLinkCourseWorks.clear()
                localRecords.clear()
                courseWorks.clear()


                works.forEach {
                    Log.d("dot", "onSuccess: 展示的本地作品id: $it")
                    // localRecords is filled apart from the other groups, so a work can be in it
                    // and also in localFreeMap or courseWorks.
                    if (it.cloud_work_id == 0L && it.update_time != 0L) {
                        localRecords.add(it)
                    }

                    // Template works go into localFreeMap only when owned by userId; templates
                    // with no author are skipped entirely and never linked.
                    if (!TextUtils.isEmpty(it.id) && it.id.startsWith("template")) {
                        if (it.author == userId) {
                            //自己作品
                            if (it.cloud_work_id != 0L) {
                                localFreeMap[it.cloud_work_id.toString()] = it
                            } else {
                                localFreeMap[it.id] = it
                            }
                        }
                        // Returning from the lambda moves on to the next work, so templates never
                        // reach the course or unlinked branches.
                        return@forEach
                    }
                    // Free works are keyed by cloud id when they have one, otherwise by local id,
                    // which lets handleFreeWorkData find them by the server's work id.
                    if (it.author == userId) {
                        //自己作品
                        if (it.video_course_id == 0L) {
                            //没有课程作品（自由创作）
                            if (it.cloud_work_id != 0L) {
                                localFreeMap[it.cloud_work_id.toString()] = it
                            } else {
                                localFreeMap[it.id] = it
                            }
                        } else {
                            //有课程作品
                            courseWorks.add(it)
                        }
                    } else if (it.author == 0L) {
                        // An authorless work with no course is claimed at once: its author is
                        // changed in memory and it is listed for writing back to the database.
                        if (it.video_course_id == 0L) {
                            //没有账号信息和课程id
                            //更新作者
                            it.author = userId
                            if (it.cloud_work_id != 0L) {
                                localFreeMap[it.cloud_work_id.toString()] = it
                            } else {
                                localFreeMap[it.id] = it
                            }
                            // These works are saved with the new author either by
                            // queryUserProductInfo through matchWorks or directly by load.
                            noLinkFreeWorks.add(it)
                        } else {
                            //有课程id但是没账号信息
                            noLinkCourseWorks.add(it)
                        }
                    }
                }
                Log.d("dot", "getLocalData: 本地自由作品数: ${localFreeMap.size} | 本地课程作品数: ${courseWorks.size}")
                resolve()

            }

            override fun onError(error: Throwable) {
                error.printStackTrace()
                Log.e("dot", "onError: " + error.message)
                reject()
            }
        })
    }

    // 取第一个 NORMAL 类型的课程包作为课程路径
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getNormalPackages(event: CoursePackagesBeanEV) {
        // If the list is non-empty but holds no NORMAL package, coursePathExtra keeps its previous
        // value.
        val coursePackagesBeans = event.list
        if (coursePackagesBeans.size > 0) {
            for (coursePackagesBean in coursePackagesBeans) {
                // Entries with a null packageList are skipped.
                val coursePackages = coursePackagesBean.packageList ?: continue
                for (coursePackage in coursePackages) {
                    if ("NORMAL" == coursePackage.attribute) {
                        coursePathExtra = CoursePathExtra(coursePackage.termId, coursePackage.id, coursePackage.attribute)
                        // Returning here keeps the first NORMAL package found, going through outer
                        // entries in order.
                        return
                    }
                }
            }
        } else {
            // An empty event list sets a default CoursePathExtra.
            coursePathExtra = CoursePathExtra()
        }
    }

    /**
     * 查询用户已购课程，关联本地无作者的课程作品
     */
    private fun queryUserProductInfo(
        showTipsDialog: Boolean,
        isOnlyOne: Boolean,
        showConflictDialog: ((List<WorksRB>) -> Unit)?
    ) {
        // Fetches the ids of the user's courses; authorless course works whose video_course_id is
        // among them get userId as author and join matchWorks and courseWorks, while the rest stay
        // unlinked and are not shown.
        HttpManager.getInstance().getService(MainApi::class.java).getCourseIds()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpResponseObserver<WorkIdBean>() {
                override fun onFailure(code: Int, msg: String) {
                    Log.e("dot", "onFailure:获取用户购买的课程id失败------> $msg")
                    // A failed lookup skips the linking step and goes straight to the server
                    // lists.
                    queryCloudWorks(showTipsDialog, isOnlyOne, showConflictDialog)
                }

                override fun onSuccess(bean: WorkIdBean?) {
                    if (bean == null) return
                    Log.d("dot", "用户所有id onSuccess: ${bean.courseIds}")
                    for (work in noLinkCourseWorks) {
                        val courseId = work.video_course_id
                        Log.d("dot", "onSuccess: 本地课程id $courseId")
                        // Membership is tested on video_course_id; example: a local work with
                        // course id 12 is linked only if 12 is in bean.courseIds.
                        if (bean.courseIds.contains(courseId)) {
                            Log.d("dot", "onSuccess: 不包含此课程id,不展示此作品: $courseId")
                            // 1.关联账户id -> 本地表, 2.本地映射表映射
                            work.author = userId
                            matchWorks.add(work)
                            courseWorks.add(work)
                        }
                    }

                    // The already claimed free works are saved in the same write as the linked
                    // course works.
                    matchWorks.addAll(noLinkFreeWorks)
                    if (matchWorks.isNotEmpty()) {
                        RealmDBHelper.getInstance().insertOrUpdate(matchWorks)
                    }
                    // The server lists are requested only after linking, so the linked course
                    // works take part in the merge in dealCourseWorkData.
                    queryCloudWorks(showTipsDialog, isOnlyOne, showConflictDialog)
                }
            })
    }

    // 按加载源重置计数并请求对应的云端列表
    private fun queryCloudWorks(
        showTipsDialog: Boolean,
        isOnlyOne: Boolean,
        showConflictDialog: ((List<WorksRB>) -> Unit)?
    ) {
        // Each branch resets loadedPages to 0 and sets totalCount to the number of requests it
        // starts, 2 for both lists or 1 for a single list.
        when (loadMode) {
            0 -> {
                loadedPages = 0
                totalCount = 2
                queryFreeCrateWorksByPage(showTipsDialog, isOnlyOne, showConflictDialog)
                queryCourseWorksByPage(showTipsDialog, isOnlyOne, showConflictDialog)
            }
            1 -> {
                loadedPages = 0
                totalCount = 1
                queryFreeCrateWorksByPage(showTipsDialog, isOnlyOne, showConflictDialog)
            }
            2 -> {
                loadedPages = 0
                totalCount = 1
                queryCourseWorksByPage(showTipsDialog, isOnlyOne, showConflictDialog)
            }
        }
    }

    /**
     * Like replaceFreeWorkData for course works: builds a fresh CLOUD list from one page with the
     * course, package, step and link fields, with no merging against local works.
     */
    private fun replaceCourseWorkData(dataList: List<CourseWorkItem>) {
        courseCreateList.clear()
        dataList.forEach { item ->
            val work = WorksRB().apply {
                id = item.workId.toString()
                cloud_work_id = item.workId
                video_course_title = item.workName
                preview_url = item.workCover
                update_time = item.localUpdateTime
                create_time = item.localCreateTime
                author = userId
                bcm_url = item.courseDefaultBcmUrl
                video_course_id = item.courseId
                course_link_id = item.linkId.toString()
                video_course_package_id = item.packageId
                course_step_id = item.stepId
                openType = WorksRB.CLOUD
            }
            courseCreateList.add(work)
        }
    }

    /**
     * Merges one page of server course works into courseWorks by cloud_work_id. A matching local
     * work with an older update_time is replaced in place by the server work marked ASK, holding
     * the local one in anotherWork; a match that is as new or newer stays. Server works with no
     * match are marked CLOUD, collected in courseCreateList and appended to courseWorks at the
     * end.
     */
    private fun dealCourseWorkData(dataList: List<CourseWorkItem>) {
        courseCreateList.clear()
        dataList.forEach { item ->
            val work = WorksRB().apply {
                id = item.workId.toString()
                cloud_work_id = item.workId
                video_course_title = item.workName
                preview_url = item.workCover
                update_time = item.localUpdateTime
                create_time = item.localCreateTime
                author = userId
                bcm_url = item.courseDefaultBcmUrl
                video_course_id = item.courseId
                course_link_id = item.linkId.toString()
                video_course_package_id = item.packageId
                course_step_id = item.stepId
            }

            // 检查是否存在相同的 cloud_work_id
            var exists = false
            // Only works already in courseWorks before this call are searched, so duplicate ids
            // within one page are all added.
            for (i in courseWorks.indices) {
                val currentWork = courseWorks[i]
                // 匹配到相同的 cloud_work_id
                if (currentWork.cloud_work_id == work.cloud_work_id) {
                    if (currentWork.update_time < work.update_time) {
                        Log.d("dot", "云端id一致: ${work.video_course_title} 打开方式为询问")
                        work.openType = WorksRB.ASK
                        work.anotherWork = currentWork
                        courseWorks[i] = work // 替换循环内的实体类作品
                    }
                    // A matched server work is never appended, whether or not it replaced the
                    // local one, so each cloud id appears once.
                    exists = true
                    break // 找到后跳出内层循环
                }

            }

            // 若未找到重复的 cloud_work_id，则添加到 courseCreateList
            if (!exists) {
                work.openType = WorksRB.CLOUD
                courseCreateList.add(work)
            }
        }
        // New server works go after the existing ones; sortWorks sets the final order.
        courseWorks.addAll(courseCreateList)
        Log.d("dot", "dealCourseWorkData: 最后课程作品数：${courseWorks.size}")
    }


    /**
     * 查询当前页数的课程作品
     */
    private fun queryCourseWorksByPage(
        showTipsDialog: Boolean,
        isOnlyOne: Boolean,
        showConflictDialog: ((List<WorksRB>) -> Unit)?
    ) {
        // A first-page request restarts course paging at 1.
        if (showTipsDialog) {
            currentCoursePage = 1
        }
        // Page size is 100, the same as for free creations.
        HttpManager.getInstance().getService(MainApi::class.java)
            .getCourseWorks(currentCoursePage, 100)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpResponseObserver<CourseWorkInfo>() {
                override fun onSuccess(bean: CourseWorkInfo?) {
                    Log.d(
                        "dot",
                        "queryFreeCrateWorksByPage: 课程作品结果，第 $currentCoursePage 页 本地课程作品 ${courseWorks.size} 条 " +
                                "｜远端${bean?.items?.size} 条 ，total: ${bean?.total}"
                    )
                    if (bean != null) {
                        if (showTipsDialog) {
                            courseWorkInfo = bean
                            dealCourseWorkData(bean.items)
                            // sortWorks sorts courseWorks in place and returns that same list, so
                            // courseWorksLive holds the shared courseWorks object.
                            val createList = sortWorks(courseWorks)
                            currentCoursePage++
                            loadedPages++
                            courseWorksLive.value = createList
                            if (totalCount == loadedPages) {
                                loadState.value = LoadState.SUCCESS
                                loadingLiveData.value = false
                            } else {
                                Log.d("dot", "云端课程作品更新成功: $totalCount")
                            }
                        } else {
                            // This branch leaves the load counters and loading flags as they are
                            // and hands the replaced page to showConflictDialog.
                            replaceCourseWorkData(bean.items)
                            currentCoursePage++
                            showConflictDialog?.invoke(courseCreateList)
                        }
                    }
                }

                // As for free creations, any failure ends loading and counts as a finished
                // request.
                override fun onFailure(code: Int, msg: String) {
                    Log.e("dot", "onFailure: 拉取云端课程作品失败,取本地未关联用户id的作品------>$msg")
                    loadState.value = LoadState.SUCCESS
                    loadingLiveData.value = false
                    loadedPages++
                    if (isOnlyOne) {
                        // With isOnlyOne the local course works are published unsorted on failure.
                        courseWorksLive.value = courseWorks
                    }
                }
            })
    }

    /**
     * Bubble sort by update_time, newest first, done in place on the given list, which is also
     * returned. Equal times keep their order because only a strictly smaller time is swapped.
     * Example: times [1, 3, 2] become [3, 2, 1]. Lists of size 0 or 1 are returned unchanged.
     */
    private fun sortWorks(dataList: MutableList<WorksRB>): MutableList<WorksRB> {
        for (i in 0 until dataList.size - 1) {
            for (j in 0 until dataList.size - i - 1) {
                val current = dataList[j]
                val next = dataList[j + 1]
                if (current.update_time < next.update_time) {
                    dataList[j] = next
                    dataList[j + 1] = current
                }
            }
        }
        return dataList
    }


    private val repository = ArtifactApi()


    /**
     * 请求作品列表对应的作品id的分享url
     */
    fun getShareLink(isCloud: Int, workId: Long, callBack: ((ShareLinkResultBean?) -> Unit)?) {
        // Loading is shown while the link is fetched and cleared on either outcome.
        loadState.value = LoadState.LOADING
        HttpManager.getInstance().getService(MainApi::class.java).getShareLink(workId, isCloud)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpResponseObserver<ShareLinkResultBean>() {
                // On failure the callback receives null, so callers tell failure apart from
                // success by the null value.
                override fun onFailure(code: Int, msg: String) {
                    Log.e("getShareLink", "onFailure: 获取分享作品链接失败----->$msg")
                    loadState.value = LoadState.SUCCESS
                    callBack?.invoke(null)
                }

                override fun onSuccess(bean: ShareLinkResultBean?) {
                    Log.e("getShareLink", "onSuccess: 获取分享作品链接成功----->")
                    loadState.value = LoadState.SUCCESS
                    callBack?.invoke(bean)
                }
            })
    }


    /**
     * 拉取本地作品数据加载到页面
     * @param loadType 0 加载全部列表，1、2 分别只加载自由创作和课程作品列表
     */
    fun load(
        loadType: Int = 0,
        isFirstPage: Boolean,
        isFirstInit: Boolean = false,
        callBack: ((List<WorksRB>) -> Unit)? = null
    ) {
        // Kept for queryCloudWorks, which runs after the asynchronous local query.
        loadMode = loadType
        // Only a full load shows the loading state; single-list reloads from updateData do not.
        if (loadType == 0) {
            loadState.value = LoadState.LOADING
        }
        // isFirstPage is passed on as showTipsDialog, isFirstInit as isOnlyOne and callBack as
        // showConflictDialog.
        findLocalWorks({
            // Without a network, the lists are rebuilt from local works and the last cached server
            // pages, and no request is made.
            if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
                publishResults()
                return@findLocalWorks
            }

            loadingLiveData.value = true

            if (isFirstLoad) {
                isFirstLoad = false
                Log.d("dot", "onNext: 未关联用户id的作品数 ${noLinkCourseWorks.size}")
                // 用户id未关联作品先去请求用户id再加载其他列表
                if (noLinkCourseWorks.isNotEmpty()) {
                    // Authorless course works need the user's course ids first;
                    // queryUserProductInfo then calls queryCloudWorks itself.
                    queryUserProductInfo(isFirstPage, isFirstInit, callBack)
                } else {
                    // With no course works to link, the claimed free works are saved here, as
                    // queryUserProductInfo would otherwise do.
                    if (!noLinkFreeWorks.isEmpty()) {
                        RealmDBHelper.getInstance().insertOrUpdate(noLinkFreeWorks)
                    }
                    queryCloudWorks(isFirstPage, isFirstInit, callBack)
                }
            } else {
                queryCloudWorks(isFirstPage, isFirstInit, callBack)
            }
            // The page visit is reported once per needRefresh, with the counts as they stand when
            // the requests are sent.
            if (needRefresh) {
                needRefresh = false
                // The reported type is pageType + 1; example: pageType 0 reports 1 with the size
                // of localFreeMap.
                EventTracker.sendWorkListPageVisit(pageType + 1, when (pageType) {
                    0 -> localFreeMap.size
                    1 -> courseWorks.size
                    else -> 0
                })
            }
        }, {
            // A database error ends loading; only a first load still asks the server for its
            // lists.
            loadState.value = LoadState.SUCCESS
            if (isFirstLoad) {
                isFirstLoad = false
                queryCloudWorks(isFirstPage, isFirstInit, callBack)
            }
        })
    }

    // 无网络时用已缓存的云端数据和本地作品刷新列表
    private fun publishResults() {
        // Cached server pages are merged again, since findLocalWorks has just rebuilt localFreeMap
        // and courseWorks from the database.
        freeCrateInfo?.items?.let {
            handleFreeWorkData(it)
        }
        // Same shape as the online first-page result: sorted newest first with a blank entry at
        // the head when non-empty.
        val freeList = sortWorks(getLocalData(localFreeMap))
        if (freeList.isNotEmpty()) {
            freeList.add(0, WorksRB())
        }
        freeWorksLive.value = freeList
        courseWorkInfo?.items?.let {
            dealCourseWorkData(it)
        }
        // Sorts courseWorks in place; the course list gets no blank head entry.
        val courseList = sortWorks(courseWorks)
        courseWorksLive.value = courseList
        loadState.value = LoadState.SUCCESS
        loadingLiveData.value = false
    }



    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * 编辑作品后刷新对应列表，type = 1 表示自由创作，type = 2 表示课程创作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(event: EditFinishEv) {
        Log.d("dot", "updateData: 刷新列表------>${event.type}")
        // Type 1 reloads only free creations and type 2 only course works; other types are
        // ignored.
        when (event.type) {
            1 -> load(1, true, false)
            2 -> load(2, true, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateData(event: BcmFinishedEvent) {
        Log.d("dot", "updateData: 收到bcm更新的消息------>${event.workId}")
        // The work id is only logged; both lists are reloaded from page 1.
        load(0, true, false)
    }

    /**
     * 距上次刷新超过 10 秒时重新加载
     */
    fun refreshIfStale() {
        // Times come from elapsedRealtime in milliseconds; example: lastRefreshTime 5000 and now
        // 16000 give 11000, which is at least 10000, so the lists are refreshed.
        if (SystemClock.elapsedRealtime() - lastRefreshTime >= 10 * 1000) {
            refresh()
        }
    }

    fun refresh() {
        // A full reload of both lists from page 1, with the loading state shown.
        load(0, true, false)
    }
}
