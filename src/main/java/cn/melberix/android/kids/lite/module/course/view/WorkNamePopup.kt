/*
 * Shows a bottom-anchored popup for renaming a saved work and saves the new name. show() records
 * the work and its view holder, places the popup, dims the host window and prefills the input.
 * Confirm sends the text to checkWorkName; only a body result of "1" reaches saveTitle, which
 * updates the WorksRB and, by holder type and openType, calls saveFreeWork or saveCourseWork
 * and/or writes to Realm, then posts EditFinishEv. Dismissal restores the window alpha, drops
 * input focus and asks the host activity to close input. show() must run before confirm, because
 * saveTitle reads the work and holder it stores.
 */
package cn.melberix.android.kids.lite.module.course.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.DateFormatUtil
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.course.model.CheckWorkNameBean
import cn.melberix.android.kids.lite.module.course.model.CheckWorkNameResultBean
import cn.melberix.android.kids.lite.module.course.model.CourseUploadBean
import cn.melberix.android.kids.lite.module.course.model.FreeUploadBean
import cn.melberix.android.kids.lite.module.main.data.EditFinishEv
import cn.melberix.android.kids.lite.module.main.view.ArtifactHorizontalScreenActivity
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactCourseHorizontalScreenViewHolder
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactsHorizontalScreenViewHolder
import cn.melberix.android.kids.lite.utils.ToastHelper

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import im.zego.videocapture.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

/**
 * Serves as the click listener for the root, clear and confirm views, and routes them all through
 * onClick by view id.
 */
class WorkNamePopup(val activity: Activity) : View.OnClickListener {

    private var rootLayout: ConstraintLayout? = null
    private var clearButton: View? = null
    private var confirmButton: TextView? = null
    var nameInput: EditText? = null
        private set
    private var popupWindow: PopupWindow? = null

    /**
     * Set by show(); its runtime type picks both the prefill rule and the save branch, so any
     * other holder type leaves the work unsaved.
     */
    private var viewHolder: RecyclerView.ViewHolder? = null
    private var work: WorksRB? = null

    /**
     * Becomes true in onPopupDismiss; nothing in this class sets it back to false.
     */
    var isDismissing = false

    init {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_works_name, null)
        // The popup is focusable so the EditText can take keyboard input, and the transparent
        // background together with isOutsideTouchable lets a touch outside the panel dismiss it.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isTouchable = true
            // Replaces the WRAP_CONTENT height passed to the constructor with a fixed dimension.
            height = activity.resources.getDimensionPixelOffset(R.dimen.dp_56)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            setOnDismissListener { onPopupDismiss() }
        }
        val window: Window = activity.window
        // These two calls change the host activity's window, not the popup's.
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        bindViews(view)
        setupListeners()
    }

    /**
     * Reports false when no PopupWindow exists, rather than null.
     */
    val isPopupShowing: Boolean
        get() = popupWindow?.let {
            it.isShowing
        } ?: false

    /**
     * A missing body makes body?.result null, so it takes the error branch the same way as any
     * result other than "1". On error the popup stays open, so the user can edit the name and
     * confirm again.
     */
    private fun handleCheckResult(title: String, result: Response<CheckWorkNameResultBean>) {
        val body = result.body()
        if (body?.result == "1") {
            saveTitle(title)
        } else {
            CommonPop(activity)
                .withTitleTextId(R.string.course_work_name_check_error)
                .withDialogTitleIconType("type_exclamatory")
                .withShowCloseIcon(false)
                .withHintTextId(R.string.action_503)
                .withOneBtnTextId(R.string.app_hi)
                .showDialog()
        }
    }

    /**
     * Network or parse failures show the same dialog as a rejected name, and the popup is left
     * open.
     */
    private fun handleCheckError(th: Throwable) {
        CommonPop(activity)
            .withTitleTextId(R.string.course_work_name_check_error)
            .withDialogTitleIconType("type_exclamatory")
            .withHintTextId(R.string.action_503)
            .withOneBtnTextId(R.string.app_hi)
            .withShowCloseIcon(false)
            .showDialog()
    }

    /**
     * Applies to the host window: show() passes 0.7 and dismissal passes 1.0. Clearing
     * FLAG_DIM_BEHIND means the alpha change is the only dimming.
     */
    private fun setWindowAlpha(alpha: Float) = activity.window.run {
        val params: WindowManager.LayoutParams = attributes
        params.alpha = alpha
        clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        attributes = params
    }

    /**
     * Runs on every dismissal, whether from dismissPopup, an outside touch or back.
     */
    private fun onPopupDismiss() {
        setWindowAlpha(1.0f)
        isDismissing = true
        nameInput?.run {
            isFocusable = false
            isFocusableInTouchMode = false
        }
        (activity as ArtifactHorizontalScreenActivity).closeInput()
    }

    /**
     * Example: a free-works holder with openType CLOUD calls only saveFreeWork and posts
     * EditFinishEv(1) on success. A course holder with LOCAL and cloud_work_id 0 writes to Realm
     * at once and posts EditFinishEv(2).
     */
    private fun saveTitle(title: String) {
        when (viewHolder) {
            is ArtifactsHorizontalScreenViewHolder -> {
                work?.run {
                    // One timestamp is used for update_time, for create_time when it is unset, and
                    // for the request body, so all three match.
                    val currentTimeMillis: Long = System.currentTimeMillis()
                    video_course_title = title
                    update_time = currentTimeMillis
                    // A create_time of 0 counts as never set. It is filled only once, so later
                    // renames keep the first value.
                    if (create_time == 0L) {
                        create_time = currentTimeMillis
                    }
                    when (openType) {
                        WorksRB.LOCAL -> {
                            // Local work that already has a cloud copy: update the cloud first
                            if (cloud_work_id != 0L) {
                                HttpManager.getInstance().getService(MainApi::class.java).saveFreeWork(
                                    FreeUploadBean(
                                        cloud_work_id,
                                        title,
                                        currentTimeMillis
                                    )
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        { saveLocalWork(this) },
                                        { th -> showLocalSaveError(th) }
                                    )
                            } else {
                                // With no cloud id, the save is local only and runs synchronously,
                                // so the event is posted straight away.
                                RealmDBHelper.getInstance().insertOrUpdate(this)
                                EventBus.getDefault().post(EditFinishEv(1))
                            }
                        }
                        WorksRB.CLOUD -> {
                            // Cloud only, nothing to store locally
                            HttpManager.getInstance().getService(MainApi::class.java).saveFreeWork(
                                FreeUploadBean(
                                    cloud_work_id,
                                    title,
                                    currentTimeMillis
                                )
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { postFinishEventOne() },
                                    { th -> showCloudSaveError(th) }
                                )
                        }
                        // On success only the linked anotherWork record gets the new title and
                        // time written to Realm; this object is not passed to insertOrUpdate on
                        // this path.
                        WorksRB.ASK -> {
                            // Present both in the cloud and locally
                            HttpManager.getInstance().getService(MainApi::class.java).saveFreeWork(
                                FreeUploadBean(
                                    cloud_work_id,
                                    title,
                                    currentTimeMillis
                                )
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { updateAnotherWork(this, currentTimeMillis, title) },
                                    { th -> showAskSaveError(th) }
                                )
                        }
                    }
                }
            }
            is ArtifactCourseHorizontalScreenViewHolder -> {
                // Same flow as the free-works branch, but it uses saveCourseWork, sends the course
                // id as an Int and posts EditFinishEv(2).
                work?.run {
                    val currentTimeMillis2: Long = System.currentTimeMillis()
                    video_course_title = title
                    update_time = currentTimeMillis2
                    if (create_time == 0L) {
                        create_time = currentTimeMillis2
                    }
                    when (openType) {
                        WorksRB.LOCAL -> {
                            if (cloud_work_id != 0L) {
                                HttpManager.getInstance().getService(MainApi::class.java).saveCourseWork(
                                    CourseUploadBean(
                                        cloud_work_id,
                                        title,
                                        video_course_id.toInt(),
                                        currentTimeMillis2
                                    )
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        { saveLocalCourseWork(this) },
                                        { th -> showCourseLocalSaveError(th) }
                                    )
                            } else {
                                RealmDBHelper.getInstance().insertOrUpdate(this)
                                EventBus.getDefault().post(EditFinishEv(2))
                            }
                        }
                        WorksRB.CLOUD -> {
                            HttpManager.getInstance().getService(MainApi::class.java).saveCourseWork(
                                CourseUploadBean(
                                    cloud_work_id,
                                    title,
                                    video_course_id.toInt(),
                                    currentTimeMillis2
                                )
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { postFinishEventTwo() },
                                    { th -> showCourseCloudSaveError(th) }
                                )
                        }
                        WorksRB.ASK -> {
                            HttpManager.getInstance().getService(MainApi::class.java).saveCourseWork(
                                CourseUploadBean(
                                    cloud_work_id,
                                    title,
                                    video_course_id.toInt(),
                                    currentTimeMillis2
                                )
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { updateAnotherCourseWork(this, currentTimeMillis2, title) },
                                    { th -> showCourseAskSaveError(th) }
                                )
                        }
                    }
                }
            }
        }
        // Runs as soon as the requests are subscribed, so the popup closes before any server
        // reply. The success and error callbacks still run later on the main thread. It also runs
        // when the holder matches neither type.
        dismissPopup()
    }

    /**
     * Success path for a CLOUD free work; the event tells listeners the edit finished with code 1.
     */
    private fun postFinishEventOne() {
        EventBus.getDefault().post(EditFinishEv(1))
    }

    private fun showCloudSaveError(th: Throwable) {
        ToastHelper.showResStyled(R.string.app_ti_save_fail)
    }

    /**
     * Copies the same timestamp and title onto the counterpart record so both copies agree.
     */
    private fun updateAnotherWork(worksRB: WorksRB, currentTimeMillis: Long, title: String) {
        worksRB.anotherWork.update_time = currentTimeMillis
        worksRB.anotherWork.video_course_title = title
        RealmDBHelper.getInstance().insertOrUpdate(worksRB.anotherWork)
        EventBus.getDefault().post(EditFinishEv(1))
    }

    private fun showAskSaveError(th: Throwable) {
        ToastHelper.showResStyled(R.string.app_ti_save_fail)
    }

    /**
     * Success path for a LOCAL free work with a cloud id: the local write happens only after the
     * server accepted the name.
     */
    private fun saveLocalWork(worksRB: WorksRB) {
        RealmDBHelper.getInstance().insertOrUpdate(worksRB)
        EventBus.getDefault().post(EditFinishEv(1))
    }

    private fun showLocalSaveError(th: Throwable) {
        ToastHelper.showResStyled(R.string.app_ti_save_fail)
    }

    /**
     * Course counterpart of saveLocalWork, which posts code 2 instead of 1.
     */
    private fun saveLocalCourseWork(worksRB: WorksRB) {
        RealmDBHelper.getInstance().insertOrUpdate(worksRB)
        EventBus.getDefault().post(EditFinishEv(2))
    }

    private fun showCourseLocalSaveError(th: Throwable) {
        ToastHelper.showResStyled(R.string.app_ti_save_fail)
    }

    private fun postFinishEventTwo() {
        EventBus.getDefault().post(EditFinishEv(2))
    }

    private fun showCourseCloudSaveError(th: Throwable) {
        ToastHelper.showResStyled(R.string.app_ti_save_fail)
    }

    /**
     * Course counterpart of updateAnotherWork: it writes only anotherWork and posts code 2.
     */
    private fun updateAnotherCourseWork(
        worksRB: WorksRB,
        currentTimeMillis: Long,
        title: String
    ) {
        worksRB.anotherWork.update_time = currentTimeMillis
        worksRB.anotherWork.video_course_title = title
        RealmDBHelper.getInstance().insertOrUpdate(worksRB.anotherWork)
        EventBus.getDefault().post(EditFinishEv(2))
    }

    private fun showCourseAskSaveError(th: Throwable) {
        ToastHelper.showResStyled(R.string.app_ti_save_fail)
    }

    private fun bindViews(view: View) {
        // These casts throw if the layout lacks an id, so the layout and these ids must stay in
        // step.
        rootLayout = view.findViewById(R.id.dialog_edit_works_name_root_cl) as ConstraintLayout
        clearButton = view.findViewById(R.id.dialog_edit_works_name_popup_clear_btn)
        confirmButton = view.findViewById(R.id.dialog_edit_works_name_popup_confirm_btn) as TextView
        nameInput = view.findViewById(R.id.dialog_edit_works_name_popup_input) as EditText
    }

    private fun setupListeners() {
        rootLayout?.setOnClickListener(this)
        clearButton?.setOnClickListener(this)
        confirmButton?.run {
            // The qualified this is needed because inside run the receiver is the TextView, not
            // the listener.
            setOnClickListener(this@WorkNamePopup)
        }
        nameInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Confirm is disabled whenever the text is empty, including after the clear button
                // runs setText("").
                confirmButton?.isEnabled = s?.length != 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * work and viewHolder may be null. In that case the input is prefilled with an empty string,
     * and a later confirm saves nothing, only dismissing the popup.
     */
    fun show(anchor: View, keyboardHeight: Int, work: WorksRB?, viewHolder: RecyclerView.ViewHolder?) {
        this.work = work
        this.viewHolder = viewHolder
        // The y offset is the negated keyboard height, measured relative to the bottom edge.
        popupWindow?.showAtLocation(anchor, Gravity.BOTTOM, 0, -keyboardHeight)
        setWindowAlpha(0.7f)
        // Focus is enabled here and disabled again in onPopupDismiss, so the input only takes
        // focus while the popup is open.
        nameInput?.run {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }

        // Only the horizontal view holders get a prefilled name; every other holder starts empty.
        // The order is: the stored title if it is non-empty, then a fallback.
        val defaultText: String = when (viewHolder) {
            is ArtifactsHorizontalScreenViewHolder -> {
                work?.let {
                    when {
                        !TextUtils.isEmpty(it.video_course_title) -> it.video_course_title
                        // For a free work with no title, an update_time below 10,000 gets the
                        // string resource. Any larger value is shown as a formatted date instead.
                        // Course works have no such check and always fall back to the date.
                        it.update_time < 10_000L -> activity.getString(R.string.course_work_free_name)
                        else -> DateFormatUtil.formatDateTime(it.update_time)
                    }
                } ?: ""
            }
            is ArtifactCourseHorizontalScreenViewHolder -> {
                work?.let {
                    when {
                        !TextUtils.isEmpty(it.video_course_title) -> it.video_course_title
                        else -> DateFormatUtil.formatDateTime(it.update_time)
                    }
                } ?: ""
            }
            else -> ""
        }
        // Putting the cursor at the end lets typing continue after the prefilled name. setText
        // also fires the TextWatcher, so confirm is enabled when the prefill is non-empty.
        nameInput?.run {
            setText(defaultText)
            setSelection(defaultText.length)
        }
    }

    /**
     * Dismissing triggers onPopupDismiss through the listener set in init.
     */
    fun dismissPopup() {
        popupWindow?.dismiss()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Ids that match no branch fall through with no action, but they still reach the tracking
        // call at the end.
        when (v?.id) {
            // Clicks on the panel itself are swallowed
            R.id.dialog_edit_works_name_root_cl -> {
            }
            R.id.dialog_edit_works_name_popup_clear_btn -> {
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.sound_button_click)
                nameInput?.setText("")
            }
            R.id.dialog_edit_works_name_popup_confirm_btn -> {
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.sound_button_click)
                // The text is sent exactly as typed, without trimming, so leading or trailing
                // spaces are checked and saved as part of the name.
                val title: String = nameInput?.text.toString()
                EventTracker.reportTapMap(mapOf("element" to "edit_work_name"))
                // The popup stays open while the check runs. Only a result of "1" leads on to
                // saveTitle and dismissal.
                HttpManager.getInstance().getService(MainApi::class.java).checkWorkName(CheckWorkNameBean(title))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result -> handleCheckResult(title, result) },
                        { th -> handleCheckError(th) }
                    )
            }
        }
        // Runs after every branch, so each click on these views is reported once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
