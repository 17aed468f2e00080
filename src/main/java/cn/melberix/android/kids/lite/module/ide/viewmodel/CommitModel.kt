/*
 * Drives submitting a course project from the IDE and saving it. commitCourse checks the network
 * and a 30-second cooldown, then shows a confirm dialog. The dialog depends on whether the course
 * is a free course for a logged-out user, or on the review state the server returns. Confirming
 * runs an async chain of callbacks: verifyProject saves through ProjectBridge, then
 * checkLoginStatus checks a flag, then submitByType uploads either to a CDN (free) or as a course
 * work whose returned id is stored through workApi and Realm. The callbacks share courseIde,
 * uploading, loadingDialog and lastSubmitTime, so courseIde must be set by commitCourse,
 * setCourseIde or showExitDialog before any of them run. The saveProject variants and onStop save
 * the project outside the submit flow.
 */
package cn.melberix.android.kids.lite.module.ide.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.workApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.common.util.PreferenceUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper as Logger
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.FreeCourseDB
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.module.ide.data.AfterSubmitEV
import cn.melberix.android.kids.lite.module.ide.data.CommitBcmSuccessEvent
import cn.melberix.android.kids.lite.module.ide.data.CommitRecordBean
import cn.melberix.android.kids.lite.module.ide.data.CommitResultBean
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.ErrorMessages
import cn.melberix.android.kids.lite.module.ide.data.HomeworkBean
import cn.melberix.android.kids.lite.module.ide.data.MathNextStep
import cn.melberix.android.kids.lite.module.ide.data.NewCommitResultBean
import cn.melberix.android.kids.lite.module.ide.view.BaseIDEActivity
import cn.melberix.android.kids.lite.module.main.data.CourseWork
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.mengxin.ui.MengXinFragment
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.subscribeCompletableIoMain
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isNotEmptyString
import cn.melberix.android.kids.lite.views.ReusableDialog
import com.melberix.liu.block.bean.JsRebodyBean
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import wendu.dsbridge.OnReturnValue

/**
 * View model holding the submit state for one IDE screen; it is open, and isUploading can be
 * overridden.
 */
open class CommitModel : BaseViewModel() {

    /**
     * Receives the two outcomes of the error dialog built by showSubmitResultDialog. onRetry comes
     * from its single retry button and close from its close icon; both are called with a null
     * view.
     */
    interface SubmitResult {

        fun onRetry(view: View?)

        fun close(view: View?)
    }

    /**
     * Course being edited. Most private steps read it with !!, including isFreeCourse,
     * checkReviewStatus and the upload callbacks, so they throw if nothing has set it.
     */
    private var courseIde: CourseIDE? = null
    /**
     * True while an upload is in flight. It is set again on each submitFreeCourse or
     * submitNewCourse call and cleared on a result, a cancel or a closed retry dialog;
     * commitCourse refuses to start while it is true.
     */
    private var uploading = false
    /**
     * Only one tracked dialog exists at a time: showLoadingDialog replaces it, and dismissDialog
     * dismisses it and drops the reference.
     */
    private var loadingDialog: ReusableDialog? = null
    /**
     * Time in milliseconds of the last success dialog. It starts at 0, so the first commitCourse
     * always passes the cooldown check.
     */
    private var lastSubmitTime = 0L
    /**
     * Set through setCallback and kept apart from the callback argument of commitCourse. It runs
     * when the success dialog's button is tapped and when the review state is PASS.
     */
    private var interactiveCommitCallBack: (() -> Unit)? = null
    val callback: (() -> Unit)?
        get() = interactiveCommitCallBack
    /**
     * Bound to the main looper so the delayed task in showUploadingDialog can touch views;
     * dismissDialog drops every pending message on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One-shot flag that onStop reads and resets, so a true value skips exactly one stop-time
     * save.
     */
    private var skipStopSave: Boolean = false
    fun setSkipStopSave(value: Boolean) {
        skipStopSave = value
    }

    companion object {
        /**
         * Shared by every instance. It is set true after a successful upload or a NOT_SUBMIT
         * review state, and set false only from the success dialog's button.
         */
        var isGlobalUploading = false
    }

    fun setCallback(callback: (() -> Unit)?) {
        interactiveCommitCallBack = callback
    }

    open fun isUploading(): Boolean = uploading

    /**
     * Entry point for submitting. Example: with the last success at t=100000 and a call at
     * t=120000, the 20000 ms gap is under 30000, so only the warning toast shows. courseIde is
     * replaced only after both checks pass, so a rejected call keeps the previous course. The
     * callback argument goes to the dialogs, where it runs for interactive-video courses.
     */
    fun commitCourse(activity: Activity, ide: CourseIDE?, callback: (() -> Unit)? = null) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastHelper.showResStyled(R.string.error_network_error)
            return
        }
        // 30 秒内不允许重复提交
        if (System.currentTimeMillis() - lastSubmitTime < 30 * 1000L || uploading) {
            ToastHelper.showResStyled(R.string.submit_warning)
            return
        }
        courseIde = ide
        // isFreeCourse reads courseIde with !!, so passing a null ide throws here.
        if (isFreeCourse()) {
            showInteractiveCommitDialog(activity, callback)
        } else {
            checkReviewStatus(activity, callback)
        }
    }

    /**
     * Dismisses any previous dialog first, which also cancels the pending retry reveal, then
     * builds, shows and records the new one.
     */
    private fun showLoadingDialog(activity: Activity, @LayoutRes layoutId: Int): ReusableDialog {
        dismissDialog()
        loadingDialog = ReusableDialog.ReusableDialogBuilder(activity).setContentLayout(layoutId)
            .setTheme(R.style.CustomProgressTransDialog).build().also { it.show() }
        return loadingDialog!!
    }

    /**
     * Builds the Realm row for a free-course upload; the ids are stored as strings and the work
     * URL is the bcm_url the CDN upload returned.
     */
    private fun createFreeCourseDB(bcmUrl: String?, ide: CourseIDE): FreeCourseDB {
        return FreeCourseDB().apply {
            this.course_id = ide.course_id.toString()
            this.term_id = ide.course_term_id.toString()
            this.work_preview_url = ide.course_preview_url
            this.work_bcm_url = bcmUrl
        }
    }

    /**
     * Confirm dialog for UNREVIEW step courses. Button 0 (the left confirm) starts the
     * save-and-upload chain. Button 1 (the right cancel) posts MathNextStep so the lesson moves on
     * without submitting.
     */
    private fun showSubmitConfirm(activity: Activity) {
        dismissDialog()
        CommonPop(activity).withCenterTextId(R.string.dialog_submit_tip1)
            .withDialogTitleIconType("type_exclamatory").withLeftBtnTextId(R.string.confirm)
            .withRightBtnTextId(R.string.cancel).withShowCloseIcon(false)
            .setCallback { btnType ->
                when (btnType) {
                    0 -> {
                        showUploadingDialog(activity)
                        verifyProject(activity)
                    }
                    1 -> EventBus.getDefault().post(MathNextStep())
                }
            }.showDialog()
    }

    /**
     * Final step of the new-course path. It stores the uploaded work through workApi, then reports
     * success. The CourseWork carries the work id and preview URL that submitNewCourse copied into
     * ide. now1 is captured once, so the server record and the Realm updateWork call share one
     * timestamp.
     */
    private fun saveAndCommitWork(activity: Activity, ide: CourseIDE) {
        val record = CommitRecordBean().apply {
            work_id = ide.course_work_id
            term_id = ide.course_term_id
            course_id = ide.course_id
            link_id = ide.link_id ?: 0L
            step_id = ide.step_id
        }
        val now1 = System.currentTimeMillis()
        val work = CourseWork().apply {
            workId = ide.course_work_id
            termId = ide.course_term_id.toString()
            courseId = ide.course_id.toInt()
            linkId = ide.link_id
            stepId = ide.step_id
            packageId = ide.course_package_id.toInt()
            workName = ide.course_name
            workCover = ide.preview_url
            courseDefaultBcmUrl = ide.course_bcm_url
            localUpdateTime = now1
        }
        // Success runs in this order: post the success event with the current course's isUnReview,
        // clear uploading, show the success dialog (which starts the cooldown), then update the
        // local Realm work.
        workApi.saveCourseWorkCompletable(work).subscribeCompletableIoMain().subscribe({ 
            if (isDestroyed()) return@subscribe
            val currentIde = courseIde
            EventBus.getDefault().post(CommitBcmSuccessEvent(ide.course_id, currentIde?.isUnReview ?: false))
            uploading = false
            showSubmitSuccessDialog(activity, record)
            RealmDBHelper.getInstance()
                .updateWork(ide.work_id, ide.course_work_id, work.workCover, now1)
        }, { 
            // On failure the retry reads courseIde, which already holds the uploaded work id, so a
            // retry only repeats this workApi save and not the project upload.
            if (isDestroyed()) return@subscribe
            uploading = false
            showSubmitResultDialog(activity, object : SubmitResult {
                override fun onRetry(view: View?) {
                    showUploadingDialog(activity)
                    saveAndCommitWork(activity, courseIde!!)
                }

                override fun close(view: View?) {
                    uploading = false
                    dismissDialog()
                }
            })
        })
    }

    /**
     * Commit dialog for free courses and for review states other than PASS or UNREVIEW. Only
     * button 1 (confirm) has a branch here; the save-only button 0 does nothing in this callback.
     * For interactive-video courses the callback runs right after the chain starts, not after the
     * upload finishes. Other courses send a tracking event with the stage name stored under
     * "link_name".
     */
    private fun showInteractiveCommitDialog(activity: Activity, callback: (() -> Unit)? = null) {
        dismissDialog()
        CommonPop(activity).withCenterTextId(R.string.tip_save_submit2)
            .withDialogTitleIconType("type_sun").withLeftBtnTextId(R.string.save_only)
            .withRightBtnTextId(R.string.confirm).setCallback { 
                if (it == 1) {
                    showUploadingDialog(activity)
                    verifyProject(activity)
                    val ide = this@CommitModel.courseIde
                    if (ide?.isInteractiveVideo == true) {
                        callback?.invoke()
                    } else {
                        val stageName = PreferenceUtils.getString3("link_name", "")
                        EventTracker.sendBcmSubmit(
                            ide?.course_term_id, ide?.course_id, stageName
                        )
                    }
                }
            }.showDialog()
    }

    /**
     * Same confirm logic as showInteractiveCommitDialog but with the submit warning text and no
     * close icon. checkReviewStatus uses it for UNREVIEW courses that are not step courses or that
     * are interactive video.
     */
    private fun showInteractiveExitDialog(activity: Activity, callback: (() -> Unit)?) {
        dismissDialog()
        CommonPop(activity).withCenterTextId(R.string.dialog_submit_tip1)
            .withDialogTitleIconType("type_exclamatory").withLeftBtnTextId(R.string.save_only)
            .withRightBtnTextId(R.string.confirm).withShowCloseIcon(false).setCallback { 
                if (it == 1) {
                    showUploadingDialog(activity)
                    verifyProject(activity)
                    val ide = this@CommitModel.courseIde
                    if (ide?.isInteractiveVideo == true) {
                        callback?.invoke()
                    } else {
                        val stageName = PreferenceUtils.getString3("link_name", "")
                        EventTracker.sendBcmSubmit(
                            ide?.course_term_id, ide?.course_id, stageName
                        )
                    }
                }
            }.showDialog()
    }

    /**
     * First link of the submit chain. It saves the project as a non-auto save and parses the
     * bridge's JSON into JsRebodyBean. On is_success it goes on to checkLoginStatus. Otherwise it
     * toasts and offers a retry that reopens the uploading dialog and saves again. A null result
     * or a destroyed model stops the chain without any dialog change.
     */
    private fun verifyProject(activity: Activity) {
        ProjectBridge.saveProject(false, object : OnReturnValue<Any> {
            override fun onValue(obj: Any?) {
                if (isDestroyed() || obj == null) return
                val mRequestBean = Gson().fromJson(obj.toString(), JsRebodyBean::class.java)
                if (mRequestBean.is_success) {
                    checkLoginStatus(activity)
                } else {
                    ToastHelper.showResStyled(R.string.submit_save_error_tip)
                    showSubmitResultDialog(activity, object : SubmitResult {
                        override fun onRetry(view: View?) {
                            showUploadingDialog(activity)
                            verifyProject(activity)
                        }

                        override fun close(view: View?) {
                            dismissDialog()
                        }
                    })
                }
            }
        })
    }

    /**
     * Dismisses the current dialog, then shows the retry prompt. Button code 2 (the single retry
     * button) maps to onRetry and code 3 (the close icon) maps to close; a null submitResult makes
     * both no-ops.
     */
    private fun showSubmitResultDialog(activity: Activity, submitResult: SubmitResult?) {
        dismissDialog()
        CommonPop(activity).withCenterTextId(R.string.dialog_submit_error_tip)
            .withDialogTitleIconType("type_exclamatory").withOneBtnTextId(R.string.retry)
            .withShowCloseIcon(true).setCallback { btnType ->
                when (btnType) {
                    2 -> submitResult?.onRetry(null)
                    3 -> submitResult?.close(null)
                }
            }.showDialog()
    }

    /**
     * lastSubmitTime is stamped only here, so the 30-second cooldown counts from a success and
     * failed attempts can be retried at once. On button 2, MathNextStep is posted only when the
     * record has a non-empty step_id and a link_id other than 0. For example, a free course passes
     * bean = null, and null.isNullOrEmpty() is true, so nothing is posted. The callback property
     * then runs and the global flag is cleared.
     */
    private fun showSubmitSuccessDialog(activity: Activity, bean: CommitRecordBean?) {
        lastSubmitTime = System.currentTimeMillis()
        dismissDialog()
        CommonPop(activity).withCenterTextId(R.string.dialog_submit_sucess).withDialogTitleIconType(
                "type_sun"
            ).withOneBtnTextId(R.string.know).setCallback {
                if (it == 2) {
                    if (!bean?.step_id.isNullOrEmpty() && bean?.link_id != 0L) {
                        EventBus.getDefault().post(MathNextStep())
                    }
                    callback?.invoke()
                    isGlobalUploading = false
                }
            }.showDialog()
    }

    /**
     * Re-evaluates the free-course test at upload time, so the login state at this moment picks
     * the upload path.
     */
    private fun submitByType(activity: Activity) {
        if (isFreeCourse()) submitFreeCourse(activity) else submitNewCourse(activity)
    }


    /**
     * Free-course upload to the CDN through the bridge. uploading is cleared as soon as a non-null
     * result arrives, before success is checked. On success the success dialog shows with no
     * record, then the returned bcm_url is written to Realm, and CommitBcmSuccessEvent is posted
     * only if that write succeeds.
     */
    private fun submitFreeCourse(activity: Activity) {
        uploading = true
        ProjectBridge.uploadProjectToCdn(object : OnReturnValue<Any> {
            override fun onValue(obj: Any?) {
                if (isDestroyed() || obj == null) return
                uploading = false
                val resultBean = Gson().fromJson(obj.toString(), CommitResultBean::class.java)

                if (resultBean.is_success) {
                    isGlobalUploading = true
                    showSubmitSuccessDialog(activity, null)
                    val mRealmDBHelper = RealmDBHelper.getInstance()
                    mRealmDBHelper.updateFreeCourseBcmStatus(
                        createFreeCourseDB(resultBean.bcm_url, courseIde!!),
                        object : RealmResult<FreeCourseDB> {
                            override fun onSuccess(list: List<FreeCourseDB>?) {
                                EventBus.getDefault().post(CommitBcmSuccessEvent(courseIde!!.course_id))
                            }

                            // A failed Realm write posts no CommitBcmSuccessEvent, and the success
                            // dialog has already been shown.
                            override fun onError(error: Throwable) {}
                        }
                    )
                } else {
                    // An error_msg of cancel_upload ends here with no retry dialog.
                    if (resultBean.error_msg == "cancel_upload") return
                    showSubmitResultDialog(activity, object : SubmitResult {
                        override fun onRetry(view: View?) {
                            showUploadingDialog(activity)
                            submitFreeCourse(activity)
                        }

                        override fun close(view: View?) {
                            dismissDialog()
                        }
                    })
                }
            }
        })
    }

    /**
     * New-course upload. It reads the project file for courseIde's work_id and sends it with the
     * course work id, which falls back to 0 when there is none. On success the returned work_id
     * and preview_url are written into courseIde before saveAndCommitWork stores them.
     */
    private fun submitNewCourse(activity: Activity) {
        uploading = true
        val path = ProjectPathUtils.projectFilePath(courseIde?.work_id)
        val projectContent = FileUtils.readFileToString(path)
        val courseWorkId = courseIde?.course_work_id ?: 0L
        val courseName = courseIde?.course_name ?: ""
        val workId = courseIde?.work_id ?: ""

        ProjectBridge.uploadProject(courseWorkId, courseName, projectContent, workId,
            object : OnReturnValue<Any> {
                override fun onValue(obj: Any?) {
                    if (isDestroyed() || obj == null) return
                    val resultBean = Gson().fromJson(obj.toString(), NewCommitResultBean::class.java)
                    // A non-positive work_id counts as a failure even when is_success
                    // is true.
                    if (!resultBean.is_success || resultBean.work_id <= 0) {
                        // A cancel_upload result clears uploading silently. Any other error keeps
                        // uploading true until the retry dialog is closed or the retry finishes.
                        if (!TextUtils.equals(resultBean.error_msg, "cancel_upload")) {
                            showSubmitResultDialog(activity, object : SubmitResult {
                                override fun onRetry(view: View?) {
                                    showUploadingDialog(activity)
                                    submitNewCourse(activity)
                                }

                                override fun close(view: View?) {
                                    uploading = false
                                    dismissDialog()
                                }
                            })
                        } else {
                            uploading = false
                        }
                        return
                    }
                    isGlobalUploading = true
                    // Writing the server id into the shared courseIde is what lets a
                    // saveAndCommitWork retry and later saves reuse it.
                    courseIde!!.course_work_id = resultBean.work_id
                    courseIde!!.preview_url = resultBean.preview_url
                    saveAndCommitWork(activity, courseIde!!)
                }
            })
    }

    /**
     * Layout depends on whether the device is a tablet. Tapping the retry-upload view dismisses
     * the dialog and asks the bridge to cancel; the upload callbacks treat a cancel_upload
     * error_msg without showing a retry dialog.
     */
    private fun showUploadingDialog(activity: Activity) {
        val layoutId =
            if (DeviceUtils.isTablet(activity)) R.layout.dialog_progress_trans else R.layout.lr_upload_progress_trans
        val dialog = showLoadingDialog(activity, layoutId)
        dialog.getView<View>(R.id.tv_retry_upload).setOnClickListener {
            dismissDialog()
            cancelUpload()
        }
        // 上传超过 8 秒后显示重试入口
        handler.postDelayed({
            // This runs only if no dismissDialog call happened within the 8 seconds, since
            // dismissDialog clears every handler message, so a replaced dialog is never touched.
            dialog.getView<View>(R.id.tv_retry_upload).visibility = View.VISIBLE
            dialog.getView<TextView>(R.id.tv_title).setText(R.string.have_been_uploaded_for_a_long_time)
        }, 8000L)
    }

    /**
     * True only when course_attribute equals "FREE" and no account is logged in; a logged-in user
     * on a free course takes the new-course upload path.
     */
    private fun isFreeCourse(): Boolean {
        val ide = courseIde!!
        return TextUtils.equals(ide.course_attribute, "FREE") && !MelbeRixAccountHelper.isLoggedIn()
    }

    private fun cancelUpload() {
        ProjectBridge.cancelUpload()
    }

    /**
     * Looks up the review state for the listener. Failures, a null bean and an empty state all
     * report an empty string; once the model is destroyed, a successful response is dropped
     * without calling the listener.
     */
    fun fetchHomework(termId: Long, courseId: Long, listener: MengXinFragment.ReviewStateListener?) {
        val service = HttpManager.getInstance().getService(MainApi::class.java)
        service.getHomeworkState(termId, courseId).compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResponseObserver<HomeworkBean>() {
                override fun onFailure(code: Int, msg: String) {
                    ToastHelper.showResStyled(R.string.error_network_error)
                    listener?.onResult("")
                }

                override fun onSuccess(bean: HomeworkBean?) {
                    if (isDestroyed()) return
                    if (bean == null) {
                        ToastHelper.showResStyled(R.string.error_get_work_status)
                        listener?.onResult("")
                        return
                    }
                    listener?.onResult(if (!TextUtils.isEmpty(bean.review_state)) bean.review_state else "")
                }
            })
    }

    /**
     * Picks the dialog from the server's review state. PASS skips submitting: it toasts, posts the
     * success and next-step events, and runs the callback property (not the callback argument).
     * UNREVIEW marks the course and chooses between the two confirm dialogs. Any other state,
     * including NOT_SUBMIT and null, opens the commit dialog. A network failure only shows a
     * toast.
     */
    private fun checkReviewStatus(activity: Activity, callback: (() -> Unit)?) {
        HttpManager.getInstance().getService(MainApi::class.java)
            .getHomeworkState(courseIde!!.course_term_id, courseIde!!.course_id)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResponseObserver<HomeworkBean>() {
                override fun onFailure(code: Int, msg: String) {
                    ToastHelper.showResStyled(R.string.error_network_error)
                }

                override fun onSuccess(bean: HomeworkBean?) {
                    if (isDestroyed()) return
                    if (bean == null) {
                        ToastHelper.showResStyled(R.string.error_get_work_status)
                        return
                    }
                    when (bean.review_state) {
                        "PASS" -> {
                            ToastHelper.showResStyled(R.string.homework_review_passed)
                            EventBus.getDefault().post(
                                CommitBcmSuccessEvent(
                                    courseIde?.course_id ?: 0L,
                                    courseIde?.isUnReview ?: false
                                )
                            )
                            EventBus.getDefault().post(MathNextStep())
                            this@CommitModel.callback?.invoke()
                        }
                        "UNREVIEW" -> {
                            courseIde?.isUnReview = true
                            // Example: step_id "s1", link_id 5 and isInteractiveVideo false show
                            // showSubmitConfirm. An empty step_id, a link_id of 0 or an
                            // interactive video falls to the exit dialog.
                            if (!TextUtils.isEmpty(courseIde?.step_id) && courseIde?.link_id != 0L && courseIde?.isInteractiveVideo == false) {
                                showSubmitConfirm(activity)
                            } else {
                                showInteractiveExitDialog(activity, callback)
                            }
                        }
                        else -> {
                            showInteractiveCommitDialog(activity, callback)
                        }
                    }

                    // Runs after the dialog has been shown, so NOT_SUBMIT sets the global flag
                    // before any upload has started.
                    if ("NOT_SUBMIT" == bean.review_state) {
                        isGlobalUploading = true
                    }
                }
            })
    }


    /**
     * Asks the bridge whether the hat block is in use. The reply is parsed with String.toBoolean,
     * so only "true" (in any case) goes on to upload. Any other reply closes the loading dialog
     * and shows the login tip.
     */
    private fun checkLoginStatus(activity: Activity) {
        ProjectBridge.isUsingHatBlock(object : OnReturnValue<Any> {
            override fun onValue(obj: Any?) {
                if (isDestroyed() || obj == null) return
                val flag = obj.toString().toBoolean()
                if (flag) {
                    submitByType(activity)
                } else {
                    dismissDialog()
                    ToastHelper.showResStyled(R.string.dialog_login_tip)
                }
            }
        })
    }

    /**
     * Public so the screen can close the tracked dialog. It also removes every pending handler
     * task, including the 8-second retry reveal.
     */
    fun dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog?.let {
                it.dismiss()
                loadingDialog = null
            }
        }
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Saves the project and, when uploadToCloud is set, uploads a brief using local.cloud_work_id
     * and courseIde's name. callback.failure fires only when the model is destroyed, the save
     * result is null or the save fails. Every reply from the cloud upload ends in callback.success
     * with the upload JSON, including upload errors.
     */
    fun saveProject(
        context: Context,
        isAutoSave: Boolean,
        callback: IResultCallback<Any?>?,
        showErrorToast: Boolean,
        uploadToCloud: Boolean,
        local: WorksRB
    ) {
        ProjectBridge.saveProject(isAutoSave, object : OnReturnValue<Any> {
            override fun onValue(obj: Any?) {
                if (isDestroyed() || obj == null) {
                    callback?.failure()
                    return
                }
                val mRequestBean = Gson().fromJson(obj.toString(), JsRebodyBean::class.java)
                if (mRequestBean.is_success) {
                    if (uploadToCloud) {
                        Logger.debug(
                            "dot", "onValue: 课程本地的id:------> ${local.id}"
                        )
                        val cloudWorkId = local.cloud_work_id
                        val title = courseIde?.course_name ?: ""
                        ProjectBridge.uploadProjectBrief(cloudWorkId, title, object : OnReturnValue<Any> {
                            override fun onValue(obj: Any?) {
                                val mRequestBean =
                                    Gson().fromJson(
                                        obj.toString(),
                                        NewCommitResultBean::class.java
                                    )
                                // error_msg may be null, in which case no error toast is shown.
                                val errorCode = mRequestBean.error_msg

                                Logger.debug("dot", "onValue: 课程上传返回的信息:------> $obj")
                                if (mRequestBean.is_success && mRequestBean.work_id > 0) {
                                    val ide = courseIde!!
                                    val now = System.currentTimeMillis()
                                    val courseWorkId = mRequestBean.work_id
                                    val courseId = ide.course_id
                                    val termId = ide.course_term_id
                                    val linkId = ide.link_id
                                    val stepId = ide.step_id
                                    val packageId = ide.course_package_id
                                    val workName = local.video_course_title
                                    val previewUrl = mRequestBean.preview_url
                                    val courseDefaultBcmUrl = ide.course_bcm_url

                                    val mCourseWork = CourseWork().apply {
                                        workId = courseWorkId
                                        this.termId = "" + termId
                                        this.courseId = courseId.toInt()
                                        this.linkId = linkId
                                        this.stepId = stepId
                                        this.packageId = packageId.toInt()
                                        this.workName = workName
                                        workCover = previewUrl
                                        this.courseDefaultBcmUrl = courseDefaultBcmUrl
                                        localUpdateTime = now
                                    }
                                    workApi.saveCourseWorkCompletable(mCourseWork)
                                        .subscribeCompletableIoMain().subscribe({
                                            // The local WorksRB is updated only when the workApi
                                            // save succeeds; the error branch still reports
                                            // success but leaves the local row unchanged.
                                            callback?.success(obj)
                                            local.update_time = now
                                            local.cloud_work_id = courseWorkId
                                            local.preview_url = previewUrl
                                            // A term id of 0 and an empty bcm URL are skipped so
                                            // existing local values are kept.
                                            if (ide.course_term_id != 0L) {
                                                local.course_term_id =
                                                    ide.course_term_id.toString()
                                            }
                                            if (ide.course_bcm_url.isNotEmptyString()) {
                                                local.bcm_url =
                                                    ide.course_bcm_url
                                            }
                                            RealmDBHelper.getInstance()
                                                .insertOrUpdate(local)
                                        }, {
                                            callback?.success(obj)
                                        })
                                    // The report is sent right after subscribing, without waiting
                                    // for the workApi save to finish.
                                    EventTracker.reportWorkUploadMap(
                                        mapOf(
                                            "work_id" to courseWorkId.toString(),
                                            "work_type" to "1",
                                            "work_state" to "2"
                                        )
                                    )
                                } else {
                                    if (errorCode != null) {
                                        // The toast uses the mapped text for errorCode when it is
                                        // non-empty, otherwise the generic upload-failure string.
                                        val err = if (TextUtils.isEmpty(
                                                ErrorMessages.messages[errorCode]
                                            )
                                        ) {
                                            AppContextHolder.getContext()
                                                .getString(R.string.error_upload_fail)
                                        } else {
                                            ErrorMessages.messages[errorCode]
                                        }
                                        ToastHelper.showStyled(err)
                                    }

                                    // This error closes the current activity when the context is
                                    // one and opens MainActivity with 2; the callback still
                                    // receives success afterwards.
                                    if (errorCode == "preview_get_qiniu_data_error") {
                                        if (context is Activity) {
                                            context.finish()
                                        }
                                        MainActivity.start(context, 2)
                                    }
                                    callback?.success(obj)
                                }
                            }
                        })
                    } else {
                        callback?.success(obj)
                    }
                } else {
                    callback?.failure()
                    if (showErrorToast) {
                        ToastHelper.showResStyled(R.string.dialog_save_error_tip2)
                    }
                }
            }
        })
    }

    /**
     * Lets callers set the course before using saveProject, saveProjectForResult or onStop without
     * going through commitCourse.
     */
    fun setCourseIde(ide: CourseIDE) {
        this.courseIde = ide
    }

    /**
     * Exit prompt that also replaces courseIde. Button 0 posts AfterSubmitEV before asking a
     * BaseIDEActivity to save and exit; other activity types get neither. Button 1 opens the
     * commit dialog with no callback argument.
     */
    fun showExitDialog(activity: Activity, ide: CourseIDE?) {
        this.courseIde = ide
        dismissDialog()
        CommonPop(activity)
            .withCenterTextId(R.string.tip_save_submit2)
            .withDialogTitleIconType("type_sun")
            .withLeftBtnTextId(R.string.save_only).withRightBtnTextId(R.string.confirm)
            .withShowCloseIcon(false)
            .setCallback { btnType ->
                when (btnType) {
                    0 -> {
                        // 先发送AfterSubmitEV事件，然后再保存退出
                        if (activity is BaseIDEActivity) {
                            EventBus.getDefault().post(AfterSubmitEV())
                            activity.saveProjectBeforeExit(false)
                        }
                    }
                    1 -> showInteractiveCommitDialog(activity) // 点击提交按钮，弹出提示框
                }

            }.showDialog()
    }

    /**
     * Saves the project with no callback on each stop, except the first stop after
     * setSkipStopSave(true), which only resets the flag.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        if (skipStopSave) {
            skipStopSave = false
            return
        }
        ProjectBridge.saveProject(false, null)
    }

    /**
     * Same save flow as saveProject, but the cloud upload takes its work id and title from
     * courseIde, and a successful workApi save updates Realm through updateWork rather than a
     * WorksRB row. Upload errors still report success with the upload JSON, while save failures
     * call failure and toast unless showErrorToast is false.
     */
    fun saveProjectForResult(
        isAutoSave: Boolean,
        callback: IResultCallback<Any?>?,
        showErrorToast: Boolean = true,
        uploadToCloud: Boolean = false
    ) {
        ProjectBridge.saveProject(isAutoSave, object : OnReturnValue<Any> {
            override fun onValue(obj: Any?) {
                if (isDestroyed() || obj == null) {
                    callback?.failure()
                    return
                }
                val mRequestBean = Gson().fromJson(obj.toString(), JsRebodyBean::class.java)
                if (mRequestBean.is_success) {
                    if (uploadToCloud) {
                        val cloudWorkId = courseIde?.course_work_id ?: 0L
                        val title = courseIde?.course_name ?: ""
                        ProjectBridge.uploadProjectBrief(cloudWorkId, title, OnReturnValue<Any> { value ->
                            val mRequestBean =
                                Gson().fromJson(value.toString(), NewCommitResultBean::class.java)
                            if (mRequestBean.is_success &&
                                mRequestBean.work_id > 0
                            ) {
                                val ide = this@CommitModel.courseIde!!
                                val now = System.currentTimeMillis()
                                val courseWork = CourseWork().apply {
                                    workId = mRequestBean.work_id
                                    termId = "" + ide.course_term_id
                                    courseId = ide.course_id.toInt()
                                    linkId = ide.link_id
                                    stepId = ide.step_id
                                    packageId = ide.course_package_id.toInt()
                                    workName = ide.course_name
                                    workCover = mRequestBean.preview_url
                                    courseDefaultBcmUrl = ide.course_bcm_url
                                    localUpdateTime = now
                                }
                                workApi.saveCourseWorkCompletable(courseWork)
                                    .subscribeCompletableIoMain().subscribe({
                                        callback?.success(value)
                                        RealmDBHelper.getInstance()
                                            .updateWork(
                                                ide.work_id,
                                                mRequestBean.work_id,
                                                courseWork.workCover,
                                                now
                                            )
                                    }, { callback?.success(value) })
                            } else {
                                callback?.success(value)
                            }
                        })
                    } else {
                        callback?.success(obj)
                    }
                } else {
                    callback?.failure()
                    if (showErrorToast) {
                        ToastHelper.showResStyled(R.string.dialog_save_error_tip2)
                    }
                }
            }
        })
    }

}
