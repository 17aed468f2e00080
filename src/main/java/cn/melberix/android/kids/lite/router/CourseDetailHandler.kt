/*
 * Opens a course from a link, but only when the caller is CourseIslandActivity or ScanQRActivity;
 * any other context, or a null one, just shows a missing-parameters toast. Query parameters are
 * copied into CourseDetailParams and a choose-course event is reported. Then lesson_type picks the
 * path: interactive lessons go to DownloadHelper, which loads by content type when a sign is
 * present. Every other type fetches the course detail through MainApi and opens CourseActivity.
 * showLoading2 and hideLoading2 wrap each request, so the calling activity's loading state is
 * shown at the start and cleared on both success and failure.
 */
package cn.melberix.android.kids.lite.router

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.model.ChapterInfo
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.CourseItem
import cn.melberix.android.kids.lite.module.course.newest.CourseIslandActivity
import cn.melberix.android.kids.lite.module.course.view.CourseActivity
import cn.melberix.android.kids.lite.module.course.view.ScanQRActivity
import cn.melberix.android.kids.lite.module.main.data.ChoseCourseTrack
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ToastHelper
import org.json.JSONObject

/**
 * 课程详情处理类，入口为课程岛或者扫码页面
 */
class CourseDetailHandler : UriHandler {
    override fun handle(context: Context?, uri: Uri?) {
        // The context must be one of the two entry activities because the loading helpers only act
        // on those types. A null uri skips the let block silently and shows no toast.
        if (context != null && (context is CourseIslandActivity || context is ScanQRActivity)) {
            uri?.let {
                val params = CourseDetailParams().apply {
                    // Absent term_id and course_id become the string "0", so the tracking block
                    // below always has text to convert with toLong. package_id and unlock_time are
                    // parsed to Long with the same "0" default.
                    termsId = it.getQueryParameter("term_id") ?: "0"
                    courseId = it.getQueryParameter("course_id") ?: "0"
                    coursePackageId = (it.getQueryParameter("package_id") ?: "0").toLong()
                    coursePackageName = it.getQueryParameter("package_name")
                    startTime = (it.getQueryParameter("unlock_time") ?: "0").toLong()
                    attribute = it.getQueryParameter("package_attribute")
                    courseName = it.getQueryParameter("course_name")
                }

                // sign stays null when the parameter is absent; below, it decides which
                // DownloadHelper loader runs.
                val sign = it.getQueryParameter("sign")

                // The same "NORMAL_JUMP" value is also passed literally to getCourseDetailWizard
                // in the programming-course branch.
                params.jumpType = "NORMAL_JUMP"
                // A missing lesson_type becomes 0. It takes the interactive branch only if it
                // equals CourseItem.LessonType.INTERACTIVE.value.
                val lessonType = (it.getQueryParameter("lesson_type") ?: "0").toInt()

                val track = ChoseCourseTrack().apply {
                    term_id = params.termsId.toLong()
                    course_id = params.courseId.toLong()
                    course_name = params.courseName
                    package_id = params.coursePackageId.toString()
                    package_name = params.coursePackageName
                    start_time = params.startTime
                    package_attribute = params.attribute
                }
                // The selection event is reported before any loading starts, so it is sent even
                // when the later request fails.
                EventTracker.instance.reportChoseCourse(track)

                // 互动课交给 DownloadHelper 加载，有 sign 时按签名加载；其余按编程课请求课程详情
                if (lessonType == CourseItem.LessonType.INTERACTIVE.value) {
                    params.lessonType = ChapterInfo.TYPE_MATH
                    // TextUtils.isEmpty counts both a null and an empty sign as absent, which
                    // selects loadCourseDetail.
                    if (TextUtils.isEmpty(sign)) {
                        // Both loaders get the same callback shape: loading is shown in onStart
                        // and hidden on success or error. false and the original uri are passed
                        // through unchanged.
                        DownloadHelper.loadCourseDetail(context, params, object : DownloadHelper.CourseLoadCallback {
                            override fun onStart() {
                                showLoading2(context)
                            }

                            override fun onSuccess() {
                                hideLoading2(context)
                            }

                            override fun onError(e: Throwable) {
                                hideLoading2(context)
                            }
                        }, false, uri)
                    } else {
                        DownloadHelper.loadCourseByContentType(context, params, sign, object : DownloadHelper.CourseLoadCallback {
                            override fun onStart() {
                                showLoading2(context)
                            }

                            override fun onSuccess() {
                                hideLoading2(context)
                            }

                            override fun onError(e: Throwable) {
                                hideLoading2(context)
                            }
                        }, false, uri)
                    }
                } else {
                    // lessonType 映射过不了，默认是编程课吧
                    params.lessonType = ChapterInfo.TYPE_CODE
                    // Loading is shown by hand here because this request path has no onStart
                    // callback.
                    showLoading2(context)
                    val mainApi = HttpManager.getInstance().getService(MainApi::class.java)
                    // The call runs on the schedulers set by RxSchedulers.applySchedulers, so the
                    // observer callbacks can touch the activity directly.
                    mainApi.getCourseDetailWizard(params.termsId, params.courseId, "NORMAL_JUMP")
                        .compose(RxSchedulers.applySchedulers())
                        .subscribeWith(object : HttpResponseObserver<CourseDetail>() {
                            override fun onFailure(code: Int, msg: String) {
                                hideLoading2(context)
                                try {
                                    // The failure message is parsed as JSON. A 422 whose
                                    // error_code equals the force-update marker starts the app
                                    // update check instead of the error toast. A message that
                                    // cannot be parsed is caught and falls through to the generic
                                    // toast.
                                    val `object` = JSONObject(msg).get("error_code")
                                    if (code == 422 && "Is-Force-Update@codecamp-app-api" == `object`) {
                                        // 强制更新
                                        DownloadHelper.checkAppUpdate(context as Activity)
                                        // Returning here keeps the generic open-course error toast
                                        // from also appearing.
                                        return
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                ToastHelper.showResStyled(R.string.p_content_openCourseInfoError)
                            }

                            override fun onSuccess(detail: CourseDetail?) {
                                hideLoading2(context)
                                // CourseActivity receives the same params used for tracking. A
                                // ScanQRActivity caller is then finished so it is not left under
                                // the course, while CourseIslandActivity stays open.
                                CourseActivity.startActivity(context, params, detail!!)
                                if (context is ScanQRActivity) {
                                    context.finish()
                                }
                            }
                        })
                }
            }
        } else {
            // Reached only when the context is null or is neither entry activity.
            ToastHelper.showResStyled(R.string.p_content_paramsLack)
        }
    }

    /**
     * Hides loading on whichever entry activity the context is; any other context is ignored.
     */
    fun hideLoading2(context: Context) {
        if (context is CourseIslandActivity) {
            context.hideLoading()
        }
        if (context is ScanQRActivity) {
            context.hideLoading()
        }
    }

    /**
     * Shows loading on a CourseIslandActivity or ScanQRActivity context and does nothing for other
     * contexts.
     */
    fun showLoading2(context: Context) {
        if (context is CourseIslandActivity) {
            context.showLoading()
        }
        if (context is ScanQRActivity) {
            context.showLoading()
        }
    }
}
