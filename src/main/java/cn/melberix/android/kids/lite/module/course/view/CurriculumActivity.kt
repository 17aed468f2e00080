/*
 * Shows the lessons of one course package and term. It reads the package id, term id and detail
 * parameters from the launching intent, asks CurriculumVM for the course table, and renders it in
 * a RecyclerView with a progress header and a spacer footer. Three LiveData streams from the view
 * model drive the screen: the table fills the list or switches to the empty state, the
 * source-wizard result shows a toast or a log line, and single-row updates patch one lesson in
 * place. Tapping a lesson opens it by its type, through DownloadHelper for math lessons or a
 * direct course-detail request for code lessons.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.common.util.addStatusBarPadding
import cn.melberix.android.kids.lite.common.util.getDrawable
import cn.melberix.android.kids.lite.common.util.getString2
import cn.melberix.android.kids.lite.common.util.removeStatusBarPadding
import cn.melberix.android.kids.lite.common.util.setThrottledClickListener
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.databinding.CrActivityBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.adapter.CourseLessonProvider
import cn.melberix.android.kids.lite.module.course.adapter.CourseStatusProvider
import cn.melberix.android.kids.lite.module.course.adapter.CrSectionAdapter
import cn.melberix.android.kids.lite.module.course.model.ChapterInfo
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.CourseItem2
import cn.melberix.android.kids.lite.module.course.model.CoursePage
import cn.melberix.android.kids.lite.module.course.model.ImageItem2
import cn.melberix.android.kids.lite.module.course.viewmodel.CurriculumVM
import cn.melberix.android.kids.lite.module.main.data.ChoseCourseTrack
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper

import com.gyf.immersionbar.ImmersionBar

import org.json.JSONObject

class CurriculumActivity : BaseActivity2<CrActivityBinding, CurriculumVM>() {

    /**
     * This is the instance createViewModel returns, so the base class and this activity share one
     * CurriculumVM.
     */
    private val viewModel6 by viewModels<CurriculumVM>()
    /**
     * Both ids default to 0 when the intent lacks the extra. They are sent with every table and
     * source-wizard request and with lesson-click tracking.
     */
    private var mPackageId = 0L
    private var mTermId = 0L
    /**
     * This is read from the intent and may be null. In that case openCourse skips tracking and
     * neither lesson branch loads anything.
     */
    private var courseDetailParams: CourseDetailParams? = null
    /**
     * One tracking object is reused across clicks, and setBaseTrackData refills it from the
     * current params before each report.
     */
    private var choseCourseTrack = ChoseCourseTrack()

    /**
     * Builds the list once. The header and footer are attached to the adapter, and the header's
     * progress bar and text view are captured here and passed into updateCourseTable on every
     * table emission. The observers use the activity as lifecycle owner.
     */
    private fun initUI() {
        val rootLayout = mDataBinding.rootLayout
        addStatusBarPadding(rootLayout)
        val headerView = LayoutInflater.from(this).inflate(2131558561, null)
        val headProgressBar = headerView.findViewById<ProgressBar>(R.id.crHeaderProgress)
        val headTextView = headerView.findViewById<TextView>(R.id.crHeaderText)
        val footView = View(this)
        footView.background = getDrawable(2131099761)
        // Width -1 is MATCH_PARENT, and the same dp_8 dimension sets both the footer's height and
        // its top margin.
        val publicData = ViewGroup.MarginLayoutParams(-1, footView.context.resources.getDimension(im.zego.videocapture.R.dimen.dp_8).toInt())
        publicData.topMargin = footView.context.resources.getDimension(im.zego.videocapture.R.dimen.dp_8).toInt()
        footView.layoutParams = publicData
        val mAdapter =
            CrSectionAdapter(object : CourseLessonProvider.OnLessonClickListener {
                override fun onLessonClick(content: CourseItem2) {
                    openCourse(content)
                    EventTracker.sendCourseListCourse(mPackageId, mTermId, content.id)
                }
            }, object :CourseStatusProvider.OnCourseClickListener{
                override fun onCourseClick(sw: ImageItem2) {
                    obtainSourceWizard2(sw)
                }
            })
        mAdapter.addHeaderView(headerView)
        mAdapter.addFooterView(footView)
        val recyclerView = findViewById<RecyclerView>(R.id.crContent)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        viewModel6.courseTableLiveData.observe(this) {
            this.updateCourseTable(headerView, headProgressBar, headTextView, mAdapter, it)
        }
        viewModel6.sourceWizardLiveData.observe(this) {
            this.onSourceWizardState(it)
        }

        viewModel6.courseRowLiveData.observe(this) {
            this.updateCourseStarCount(mAdapter, it)
        }


    }

    /**
     * Writes the clicked lesson into the shared courseDetailParams object, so each click
     * overwrites the previous lesson's values. It reports a choose-course event and then branches
     * on the lesson type. Types other than math and code only get the tracking.
     */
    private fun openCourse(item: CourseItem2) {
        val params = courseDetailParams;
        if (params != null) {
            params.courseId = item.id.toString()
            params.courseName = item.courseName
            params.startTime = item.updateTime
            params.termsId = mTermId.toString()
            params.coursePackageId = mPackageId
            // The package name is whatever the title view shows at click time.
            params.coursePackageName = findViewById<FontTextView>(R.id.crTitle).text.toString()
            choseCourseTrack.setBaseTrackData(params)
            EventTracker.reportChoseCourse(choseCourseTrack)
        }


        // The math path has no network check here. DownloadHelper does the loading, and the
        // callbacks only show or hide the load view.
        if (item.type == ChapterInfo.TYPE_MATH) {


            // apply mutates courseDetailParams itself, so lessonType stays set on the shared
            // object until the next click changes it.
            val mathParams = params?.apply {
                lessonType = ChapterInfo.TYPE_MATH
            }
            mathParams?.let { params ->
                DownloadHelper.loadCourseDetail(this,
                    params,
                    object : DownloadHelper.CourseLoadCallback {
                        override fun onError(e: Throwable) {
                            mDataBinding.loadView.hide()
                        }

                        override fun onStart() {
                            mDataBinding.loadView.showLoading()
                        }

                        override fun onSuccess() {
                            mDataBinding.loadView.hide()
                        }

                    }, true, null)
            }

        } else if (item.type == ChapterInfo.TYPE_CODE) {
            // The code path needs a network. Without one, only a toast is shown.
            if (NetworkUtils.isNetworkAvailable(this)) {
                val params = courseDetailParams?.apply {
                    lessonType = ChapterInfo.TYPE_CODE
                }


                params?.let { params ->
                    mDataBinding.loadView.showLoading()
                    val mainApi = HttpManager.getInstance().getService(MainApi::class.java)
                    // termsId and courseId were just written from the clicked lesson and mTermId,
                    // so the request targets that lesson.
                    mainApi.getCourseDetailWizard(
                        params.termsId,
                        params.courseId,
                        "NORMAL_JUMP"
                    ).compose(RxSchedulers.compose()).subscribeWith(object :
                        HttpResponseObserver<CourseDetail>() {
                        override fun onFailure(httpCode: Int, message: String) {
                            mDataBinding.loadView.hide()
                            try {
                                // The failure message is parsed as JSON. If it is not JSON or
                                // lacks error_code, the exception is printed and the generic toast
                                // below still shows.
                                val code = JSONObject(message).get("error_code")
                                // Only HTTP 422 together with this exact error code triggers the
                                // app-update check, and the return skips the toast.
                                if (httpCode == 422 && "Is-Force-Update@codecamp-app-api" == code) {
                                    DownloadHelper.checkAppUpdate(this@CurriculumActivity)
                                    return
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            ToastHelper.showResStyled(2131821394)
                        }

                        override fun onSuccess(response: CourseDetail?) {
                            mDataBinding.loadView.hide()
                            // A null body hides the loader but opens no course screen.
                            if (response != null) {
                                CourseActivityOld.startActivity(
                                    this@CurriculumActivity,
                                    params,
                                    response
                                )
                            }
                        }
                    })
                }


            } else {
                ToastHelper.showResStyled(2131820769)
            }

        }


    }

    /**
     * Maps the table result to the UI: Empty keeps the loading view, Error and a null page show
     * the no-data state, and Success fills the title, header and list.
     */
    private fun updateCourseTable(
        headerView: View,
        headProgressBar: ProgressBar,
        headTextView: TextView,
        mAdapter: CrSectionAdapter,
        result: DataResult<*>
    ) {
        if (result is DataResult.Empty<*>) {
            mDataBinding.loadView.showLoading()
        } else if (result is DataResult.Success<*>) {
            val data = result.value as CoursePage?
            if (data == null) {
                showEmptyUI2()
                return
            }
            mDataBinding.titleText.text = data.pageTitle
            headerView.visibility = View.VISIBLE
            // Both values are scaled by 100, so the bar keeps the ratio pageNumber/pageSize. For
            // example, pageSize 5 and pageNumber 3 give max 500, progress 300, which is 60%.
            headProgressBar.max = data.pageSize * 100
            headProgressBar.progress = data.pageNumber * 100
            // The first number is clamped to the range 0 to pageSize and the second is floored at
            // 0. For example, pageNumber 7 with pageSize 5 shows 5 and 5, and pageNumber -1 shows
            // 0.
            val s = String.format(
                getString2(2131820910),
                if (data.pageNumber > 0) (if (data.pageNumber > data.pageSize) data.pageSize else data.pageNumber) else 0,
                if (data.pageSize > 0) data.pageSize else 0
            )
            headTextView.text = s
            // Null items count as empty, so the page title and header are still updated before the
            // no-data state shows.
            val items = data.items ?: emptyList()
            if (items.isEmpty()) {
                showEmptyUI2()
            } else {
                mDataBinding.loadView.hide()
                mAdapter.setList(data.items)
            }
        } else if (result is DataResult.Error<*>) {
            showEmptyUI2()
        }
    }

    /**
     * An Empty result is ignored. An error is only logged, so the user gets no feedback when
     * claiming fails.
     */
    private fun onSourceWizardState(result: DataResult<*>) {
        if (result is DataResult.Empty<*>) {
        } else if (result is DataResult.Success<*>) {
            ToastHelper.showResStyled(2131820912)
        } else if (result is DataResult.Error<*>) {
            LogHelper.verbose(TAG, "领取源码蛋失败")
        }
    }

    /**
     * Copies index from the update onto the first CourseItem2 with the same id and redraws the
     * whole adapter. Other node types are skipped, and nothing happens if no id matches.
     */
    private fun updateCourseStarCount(mAdapter: CrSectionAdapter, item: CourseItem2) {
        for (node in mAdapter.data) {
            if (node is CourseItem2) {
                val t = node
                if (t.id == item.id) {
                    t.index = item.index
                    mAdapter.notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * The loading view is shown right after the request. The table observer later hides it or
     * switches to no-data.
     */
    private fun obtainData2() {
        viewModel6.obtainCourseTable(mPackageId, mTermId)
        mDataBinding.loadView.showLoading()
    }

    private fun obtainSourceWizard2(sourceWizard: ImageItem2) {
        viewModel6.obtainSourceWizard(mPackageId, mTermId, sourceWizard.id, sourceWizard.timestamp)
    }

    /**
     * Removes the status-bar padding and switches the status bar to light font for the no-data
     * screen. showNormalUI2 reverses both, so the reload path calls it before fetching again.
     */
    private fun showEmptyUI2() {
        val crWrap = findViewById<ConstraintLayout>(R.id.crWrap)
        removeStatusBarPadding(crWrap)
        val with = ImmersionBar.with(this)
        with.statusBarDarkFont(false)
        with.init()
        mDataBinding.loadView.showNoData()
    }

    private fun showNormalUI2() {
        val crWrap = findViewById<ConstraintLayout>(R.id.crWrap)
        addStatusBarPadding(crWrap)
        val with = ImmersionBar.with(this)
        with.statusBarDarkFont(true)
        with.init()
    }

    private fun initListeners() {
        val crBack = findViewById<ImageView>(R.id.crBack)
        crBack.setThrottledClickListener {
            finish()
        }
        // On reload, the normal status-bar look is restored first, then the table is requested
        // again with the same ids.
        mDataBinding.loadView.setReloadListener {
            showNormalUI2()
            obtainData2()
        }
    }

    /**
     * The ids and params are read before initUI and initListeners, because click handling and
     * requests use them. The first request is made only after the observers are registered.
     */
    override fun initData() {
        mPackageId = intent.getLongExtra("packageId", 0L)
        mTermId = intent.getLongExtra("termId", 0L)
        courseDetailParams = intent.getParcelableExtra("detailParams")
        initUI()
        initListeners()
        obtainData2()
    }

    override fun createViewModel(): CurriculumVM {
        return viewModel6
    }

    override fun contentViewId(): Int {
        return 2131558560
    }

    companion object {
        private const val TAG = "CurriculumActivity"

        @JvmStatic
        fun start(context: Context, packageId: Long, termId: Long, courseDetailParams: CourseDetailParams) {
            val intent = Intent(context, CurriculumActivity::class.java)
            intent.putExtra("packageId", packageId)
            intent.putExtra("termId", termId)
            intent.putExtra("detailParams", courseDetailParams)
            context.startActivity(intent)
        }
    }
}
