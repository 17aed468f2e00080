/*
 * Wraps three MainApi requests for the IDE screen. Each request is built through HttpManager, runs
 * on an IO thread, and delivers its result on the main thread via RxSchedulers.ioToMain. Results
 * arrive through HttpResponseObserver's onSuccess and onFailure. queryStudyStatus also sets the
 * shared CommitModel.isGlobalUploading flag.
 */
package cn.melberix.android.kids.lite.module.ide.viewmodel

import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.model.BcmUrlBean
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.HomeworkBean
import cn.melberix.android.kids.lite.module.ide.data.UploadStatusBean

/**
 * IDE模块 viewModel
 */
class IDEViewModel : BaseViewModel() {

    val tag = "IDEViewModel"

    /**
     * 获取BCM文件url
     */
    fun getBcmUrl(workId: Long, callback: IResultCallback<in String>) {
        val service = HttpManager.getInstance().getService(MainApi::class.java)
        val observable = service.getBcmUrl(workId).compose(RxSchedulers.ioToMain())
        observable.subscribe(object : HttpResponseObserver<BcmUrlBean>() {
            override fun onFailure(code: Int, message: String) {
                if (isDestroyed()) return
                callback.failure()
            }

            override fun onSuccess(data: BcmUrlBean?) {
                if (isDestroyed()) return
                data?.run {
                    callback.success(this.bcm_url)
                } ?: callback.failure()
            }
        })
    }

    /**
     * 查询学习状态
     * @param courseIDE 课程信息
     */
    fun queryStudyStatus(courseIDE: CourseIDE) {
        // The flag is cleared first and set only when review_state is "NOT_SUBMIT", so a failed
        // request or a destroyed view model leaves it false.
        CommitModel.isGlobalUploading = false
        HttpManager.getInstance().getService(MainApi::class.java)
            .getHomeworkState(courseIDE.course_term_id, courseIDE.course_id)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResponseObserver<HomeworkBean>() {

                override fun onFailure(code: Int, message: String) {
                    LogHelper.debug(tag, "queryStudyStatus onFailure: $message")
                }

                override fun onSuccess(it: HomeworkBean?) {
                    if (isDestroyed()) return
                    if (it != null && "NOT_SUBMIT" == it.review_state) {
                        CommitModel.isGlobalUploading = true
                    }
                }
            })
    }

    /**
     * 学习状态上报
     */
    fun uploadStudyStatus(termId: Long, courseId: Long, linkId: Long) {
        // The request runs without a caller callback and without a destroy check; both outcomes
        // are only logged.
        HttpManager.getInstance().getService(MainApi::class.java)
            .uploadAttendance(UploadStatusBean(termId, courseId, linkId))
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResponseObserver<String>() {
                override fun onFailure(code: Int, message: String) {
                    LogHelper.debug(tag, "uploadStudyStatus onFailure: $message")
                }

                override fun onSuccess(t: String?) {
                    LogHelper.debug(tag, "uploadStudyStatus onSuccess: $t")
                }
            })
    }
}
