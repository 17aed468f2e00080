/*
 * Shows a bottom popup with a text field for renaming a saved work, then sends the new name to the
 * server for a check before saving it. The flow is showAt, which stores the work and its list
 * holder and fills in the current name, then a confirm click in onClick, then applyWorkName, which
 * picks the upload request and the save route from the holder type and the work's openType. The
 * work and viewHolder fields carry state from showAt to the confirm step, so showAt must run
 * before confirm can save anything. Dismissing the popup restores the window alpha, turns off
 * input focus and closes the keyboard through the hosting activity.
 */
package cn.melberix.android.kids.lite.module.course.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import cn.melberix.android.kids.lite.module.course.model.CourseUploadBean
import cn.melberix.android.kids.lite.module.course.model.FreeUploadBean
import cn.melberix.android.kids.lite.module.main.data.EditFinishEv
import cn.melberix.android.kids.lite.module.main.view.ArtifactHorizontalScreenActivity
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactCourseHorizontalScreenViewHolder
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactsHorizontalScreenViewHolder
import cn.melberix.android.kids.lite.utils.ToastHelper

import im.zego.videocapture.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * Builds the popup once at construction and reuses it; each showAt call replaces the target work
 * and holder.
 */
class WorkNameEditPopup constructor(private val activity: Activity) : View.OnClickListener{


    /**
     * Created in init and never reassigned, so the null checks on it only matter if construction
     * failed before assignment.
     */
    private var popupWindow: PopupWindow? = null
    private var nameInput: EditText? = null
    private var containerLayout: ConstraintLayout? = null

    private var clearButton: View? = null
    private var confirmView: TextView? = null

    /**
     * The work being renamed, set by showAt; applyWorkName changes its fields in place before any
     * request runs.
     */
    private var work: WorksRB? = null
    /**
     * Only its runtime type is used, to choose between the free-work and course-work paths in
     * showAt and applyWorkName.
     */
    private var viewHolder: RecyclerView.ViewHolder? = null

    /**
     * Set to true each time the popup is dismissed; nothing in this class reads it except
     * getEditable.
     */
    private var editable: Boolean = false

    init {

        val view = LayoutInflater.from(activity).inflate(R.layout.artifact_layout_edit_work_name_pop, null)
        // The last argument makes the popup focusable, so the EditText inside can take input and
        // receive the keyboard.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.apply {
            isTouchable = true
            // Overrides the WRAP_CONTENT height given above with a fixed dimension resource.
            height = activity.resources.getDimensionPixelOffset(R.dimen.dp_56)
            // A transparent background drawable lets isOutsideTouchable dismiss the popup on taps
            // outside it.
            setBackgroundDrawable(ColorDrawable(0))
            isOutsideTouchable = true
            // Runs on every dismissal, whether from outside taps, dismiss() or applyWorkName, and
            // undoes what showAt set up: alpha back to 1 and focus removed from the input.
            setOnDismissListener {
                setWindowAlpha(1f)
                setEditable(true)
                nameInput?.apply {

                    isFocusable = false
                    isFocusableInTouchMode = false

                }
                (activity as ArtifactHorizontalScreenActivity).closeInput()
            }

        }

        // Applies to the activity's own window, not the popup, and is set once here at
        // construction.
        activity.window.apply {
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
        }

        bindViews(view)

        bindListeners()

    }

    /**
     * Changes the activity window's alpha (0.7 while shown, 1 after dismissal) and clears
     * FLAG_DIM_BEHIND, so the fade comes from alpha alone and not from a dim layer.
     */
    private fun setWindowAlpha(value: Float) {
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.alpha = value
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }

    /**
     * Changes the work's title and timestamps first, then saves based on openType. A LOCAL work
     * with no cloud id is written straight to Realm. A LOCAL work with a cloud id is written only
     * after the server call succeeds. CLOUD only calls the server. ASK updates and stores
     * anotherWork after success. A failed call shows a toast.
     */
    private fun applyWorkName(name: String){
        when (viewHolder) {
            is ArtifactsHorizontalScreenViewHolder -> {
                work?.apply {
                    val currentTime = System.currentTimeMillis()
                    video_course_title = name
                    update_time = currentTime
                    // A create_time of 0 counts as unset, so the first rename also stamps it with
                    // the same time as update_time.
                    if (create_time == 0L) {
                        create_time = update_time
                    }
                    // Built from cloud_work_id, the new name and the same currentTime set on the
                    // work above.
                    val request = FreeUploadBean(
                        cloud_work_id, name, currentTime
                    )
                    // An openType matching none of the three constants sends no request and saves
                    // nothing, but the in-memory fields above are already changed.
                    when (openType) {
                        WorksRB.LOCAL -> {
                            // A cloud_work_id of 0 means the work has no server copy, so the
                            // rename stays local and skips the network call.
                            if (cloud_work_id != 0L) {
                                HttpManager.getInstance()
                                    .getService(MainApi::class.java)
                                    .saveFreeWork(request)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        // this refers to the work from the enclosing apply,
                                        // captured by the lambda; it is saved only once the server
                                        // accepts the update.
                                        RealmDBHelper.getInstance().insertOrUpdate(this)
                                        EventBus.getDefault().post(
                                            EditFinishEv(
                                                1
                                            )
                                        )
                                    }, {
                                        ToastHelper.showResStyled(R.string.cloud_edit_failed_hint)
                                    })
                            } else {
                                // Posts EditFinishEv(1) right away after the local write; the
                                // course path below uses 2 instead.
                                RealmDBHelper.getInstance().insertOrUpdate(this)
                                EventBus.getDefault().post(EditFinishEv(1))
                            }
                        }
                        // CLOUD works are not written to Realm on this path; success only posts
                        // the event.
                        WorksRB.CLOUD -> {
                            HttpManager.getInstance()
                                .getService(MainApi::class.java)
                                .saveFreeWork(request)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    EventBus.getDefault().post(EditFinishEv(1))
                                }, {
                                    ToastHelper.showResStyled(R.string.cloud_edit_failed_hint)
                                })
                        }
                        // Saves anotherWork, not work; it gets the same title and currentTime
                        // before being stored.
                        WorksRB.ASK -> {
                            HttpManager.getInstance()
                                .getService(MainApi::class.java)
                                .saveFreeWork(request)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    // run rebinds this to anotherWork, so the insertOrUpdate
                                    // inside stores that object.
                                    anotherWork.run {
                                        update_time = currentTime
                                        video_course_title = name
                                        RealmDBHelper.getInstance()
                                            .insertOrUpdate(this)
                                        EventBus.getDefault().post(
                                            EditFinishEv(
                                                1
                                            )
                                        )
                                    }
                                }, {
                                    ToastHelper.showResStyled(R.string.cloud_edit_failed_hint)
                                })
                        }
                    }
                }

            }
            is ArtifactCourseHorizontalScreenViewHolder -> {
                // Mirrors the free-work branch but uses saveCourseWork, CourseUploadBean and event
                // code 2.
                work?.apply {
                    val currentTime = System.currentTimeMillis()
                    video_course_title = name
                    update_time = currentTime
                    if (create_time == 0L) {
                        create_time = update_time
                    }

                    // Adds video_course_id, converted to Int, to what the free-work request sends.
                    val request =
                        CourseUploadBean(
                            cloud_work_id,
                            name,
                            video_course_id.toInt(),
                            currentTime
                        )

                    // The cases match the free-work branch: local-only save when cloud_work_id is
                    // 0, server-first save otherwise, and no Realm write for CLOUD.
                    when (openType) {
                        WorksRB.LOCAL -> {
                            if (cloud_work_id != 0L) {
                                HttpManager.getInstance()
                                    .getService(MainApi::class.java)
                                    .saveCourseWork(request)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        RealmDBHelper.getInstance()
                                            .insertOrUpdate(this)
                                        EventBus.getDefault().post(
                                            EditFinishEv(
                                                2
                                            )
                                        )
                                    }, {
                                        ToastHelper.showResStyled(R.string.cloud_edit_failed_hint)
                                    })
                            } else {
                                RealmDBHelper.getInstance().insertOrUpdate(this)
                                EventBus.getDefault().post(EditFinishEv(2))
                            }

                        }
                        WorksRB.CLOUD -> {
                            HttpManager.getInstance()
                                .getService(MainApi::class.java)
                                .saveCourseWork(request)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    EventBus.getDefault().post(EditFinishEv(2))
                                }, {
                                    ToastHelper.showResStyled(R.string.cloud_edit_failed_hint)
                                })
                        }
                        // As in the free-work ASK case, anotherWork gets the new title and time
                        // and is stored only after the server call succeeds.
                        WorksRB.ASK -> {
                            HttpManager.getInstance()
                                .getService(MainApi::class.java)
                                .saveCourseWork(request)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    anotherWork.run {
                                        update_time = currentTime
                                        video_course_title = name
                                        RealmDBHelper.getInstance()
                                            .insertOrUpdate(this)
                                        EventBus.getDefault().post(
                                            EditFinishEv(
                                                2
                                            )
                                        )
                                    }
                                }, {
                                    ToastHelper.showResStyled(R.string.cloud_edit_failed_hint)
                                })
                        }
                    }

                }

            }
            else -> {
                //Do Nothing
            }
        }
        // Runs as soon as the requests are subscribed, so the popup closes without waiting for the
        // server's answer; results arrive later as events or toasts.
        dismiss()
    }

    private fun bindViews(view: View) {
        containerLayout = view.findViewById(R.id.itemRoot)
        clearButton = view.findViewById(R.id.clear_text_iv)
        confirmView = view.findViewById(R.id.tv_confirm)
        nameInput = view.findViewById(R.id.nameInputEt)
    }

    /**
     * Sends all three clicks to onClick and keeps the confirm button's enabled state in step with
     * the text.
     */
    private fun bindListeners() {
        containerLayout?.setOnClickListener(this)
        clearButton?.setOnClickListener(this)
        confirmView?.setOnClickListener(this)
        nameInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Confirm is only disabled for an empty name
                confirmView?.isEnabled = s?.length != 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    /**
     * Stores the flag for getEditable; the dismiss listener calls this with true.
     */
    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    /**
     * openWork and worksHolder are stored for applyWorkName, so a later confirm acts on the work
     * passed to the most recent call.
     */
    fun showAt(anchorView: View, bottomY: Int, openWork: WorksRB?, worksHolder: RecyclerView.ViewHolder?) {
        this.work = openWork
        this.viewHolder = worksHolder
        // The y offset is bottomY negated, measured against the BOTTOM gravity.
        popupWindow?.showAtLocation(anchorView, Gravity.BOTTOM, 0, -bottomY)
        setWindowAlpha(0.7f)
        // Focus is turned back on here because the dismiss listener turns it off each time.
        nameInput?.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        // Stays empty when the holder is neither known type or openWork is null, so the field is
        // cleared.
        var name: String = ""
        when (worksHolder) {
            is ArtifactsHorizontalScreenViewHolder -> {
                name = openWork?.let {
                    if (TextUtils.isEmpty(it.video_course_title)) {
                        // With no title, a free work whose update_time is below 10000 shows the
                        // template string, e.g. 0 gives the template text; any larger value is
                        // shown as a formatted date.
                        if (it.update_time < 10000L) {
                            activity.getString(R.string.template_artifact)
                        } else {
                            DateFormatUtil.formatDateTime(it.update_time)
                        }
                    } else {
                        it.video_course_title
                    }
                } ?: ""
            }
            is ArtifactCourseHorizontalScreenViewHolder -> {
                // Course works have no template fallback; an empty title always becomes the
                // formatted update_time.
                name = openWork?.let {
                    if (TextUtils.isEmpty(it.video_course_title)) {
                        DateFormatUtil.formatDateTime(it.update_time)
                    } else {
                        it.video_course_title
                    }
                } ?: ""
            }
            else -> {
                //Do Nothing
            }
        }
        // Placing the cursor at name.length puts it after the last character, so typing adds to
        // the end.
        nameInput?.apply {
            setText(name)
            setSelection(name.length)
        }

    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    /**
     * The root layout also sends its clicks here but has no case below, so tapping it has no
     * effect.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            // Clearing the text causes afterTextChanged to run, which disables confirm.
            R.id.clear_text_iv -> {
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.normal_button)
                nameInput?.setText("")
            }
            R.id.tv_confirm -> {
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.normal_button)
                // The popup stays open during the name check; only an accepted name reaches
                // applyWorkName, which closes it.
                val name = nameInput?.text.toString()
                EventTracker.reportTapMap(
                        mapOf("element" to "edit_work_name")
                )
                // The name is saved only after the server accepts it
                HttpManager.getInstance()
                        .getService(MainApi::class.java).checkWorkName(
                                CheckWorkNameBean(name)
                        ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Only a body whose result equals the string "1" counts as accepted;
                            // any other value, or a null body, shows the exception dialog.
                            if (it.body()?.result == "1") {
                               applyWorkName(name)
                            } else {
                                // Returns early so a dialog is never built on an activity that is
                                // finishing or destroyed.
                                if (activity.isFinishing || activity.isDestroyed) return@subscribe
                                CommonPop(getActivity())
                                        .withTitleTextId(R.string.text_exception_title)
                                        .withDialogTitleIconType("type_exclamatory")
                                        .withShowCloseIcon(false)
                                        .withHintTextId(R.string.text_exception_hint)
                                        .withOneBtnTextId(R.string.txt_made_sure)
                                        .showDialog()
                            }
                        },{
                            // A network or parse error shows the same dialog as a rejected name,
                            // with the same activity state check.
                            if (activity.isFinishing || activity.isDestroyed) return@subscribe
                            CommonPop(getActivity())
                                    .withTitleTextId(R.string.text_exception_title)
                                    .withDialogTitleIconType("type_exclamatory")
                                    .withShowCloseIcon(false)
                                    .withHintTextId(R.string.text_exception_hint)
                                    .withOneBtnTextId(R.string.txt_made_sure)
                                    .showDialog()
                        })
            }
        }
    }

    /**
     * Gives CommonPop the same activity that was passed in at construction.
     */
    fun getActivity(): Activity {
        return activity
    }

    /**
     * Returns the field set by bindViews, or null if the layout had no view with that id.
     */
    fun getNameInput(): EditText? {
        return nameInput
    }

    /**
     * Reports the flag set through setEditable, which is true after any dismissal.
     */
    fun getEditable(): Boolean{
        return editable
    }

    /**
     * Falls back to false when no PopupWindow exists.
     */
    fun isShowing(): Boolean {
        return popupWindow?.isShowing ?: false
    }
}
