/*
 * Shows a teacher's review of one course work and lets the child return to the IDE to keep
 * creating. initData reads the work, course, package and math-course flag from the launching
 * intent. If work or course is missing it finishes with an error toast before initUI runs, which
 * is what the later `!!` accesses rely on. initUI fills the avatar, name and review text from
 * reviewState. The action button either posts a WorkInfoEvent or goes through startIDE, which
 * finds or creates a local works record and launches CourseIDEActivity with a CourseIDE and a
 * MediaBean built from the same work id.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.databinding.ActivityCourseWorkDetailBinding
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.course.model.Course
import cn.melberix.android.kids.lite.module.course.model.Work
import cn.melberix.android.kids.lite.module.course.model.WorkInfoEvent
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.MediaBean
import cn.melberix.android.kids.lite.module.ide.view.CourseIDEActivity
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import org.greenrobot.eventbus.EventBus

class WorkCommentActivity : BaseActivity2<ActivityCourseWorkDetailBinding, BaseViewModel2>() {
    private var work: Work? = null
    private var course: Course? = null
    private var packageId: Long = 0
    private var packageType: String? = null
    /**
     * When true, the action button only posts a WorkInfoEvent and never opens the IDE, whatever
     * the review state.
     */
    private var fromMathCourse: Boolean = false

    override fun createViewModel(): BaseViewModel2 {
       return BaseViewModel2()
    }

    companion object {
        /**
         * Packs the arguments under the same extra keys that initData reads back; a key changed
         * here must be changed there too, or the value silently falls back to its default.
         */
        fun start(
            context: Context,
            work: Work?,
            course: Course?,
            packageId: Long,
            packageType: String?,
            fromMathCourse: Boolean
        ) {
            val intent =
                Intent(context, WorkCommentActivity::class.java)
            intent.putExtra("work", work)
            intent.putExtra("course", course)
            intent.putExtra("packageId", packageId)
            intent.putExtra("packageType", packageType)
            // The key is spelled "isFormMathCourse" in both places, so keep it exactly as is.
            intent.putExtra("isFormMathCourse", fromMathCourse)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initUI() {
        ImageLoader2.loadRoundedCornerImage(
            findViewById<ImageView>(R.id.iv_avatar), work!!.teacherAvatar,
            14f, null, null
        )
        findViewById<FontTextView>(R.id.ftv_teacher).text = "${work!!.teacherName}点评"
        // For "NOT_SUBMIT", or any state not matched below, the description and action texts keep
        // whatever the layout provides.
        when (work?.reviewState) {
            "NOT_SUBMIT" -> {}
            else -> {
                // Both pending states show the waiting message instead of the teacher's comment,
                // since no comment has been given yet.
                if ("UNREVIEW" == work?.reviewState || "NOT_PASS_AGAIN_REVIEW" == work?.reviewState) {
                    findViewById<FontTextView>(R.id.ftv_desc).setText(R.string.review_toast)
                    findViewById<FontTextView>(R.id.ftv_action).setText(R.string.happy_to_create)
                } else if ("NOT_PASS" == work?.reviewState) {
                    findViewById<FontTextView>(R.id.ftv_desc).text = work?.comment
                    findViewById<FontTextView>(R.id.ftv_action).setText(R.string.back_to_create)
                } else if ("PASS" == work?.reviewState) {
                    findViewById<FontTextView>(R.id.ftv_desc).text = work?.comment
                    findViewById<FontTextView>(R.id.ftv_action).setText(R.string.happy_to_create)
                }
            }
        }
        findViewById<FontTextView>(R.id.ftv_action).setOnClickListener {
            if (fromMathCourse) {
                EventBus.getDefault().post(WorkInfoEvent(true, true))
            } else {
                // Only these four states open the IDE; "NOT_SUBMIT", null or unknown states make
                // the button do nothing.
                when (work?.reviewState) {
                    "UNREVIEW",
                    "PASS",
                    "NOT_PASS",
                    "NOT_PASS_AGAIN_REVIEW" -> openWorkIde("work")
                    else -> {}
                }
            }
        }
    }

    private fun openWorkIde(entry: String) {
        startIDE(this, entry)
    }

    /**
     * Builds the local record for a newly created work; creation and update time share one
     * timestamp, and course must be non-null.
     */
    fun createWorksRB(id: String): WorksRB{
        val currentTimeMillis = System.currentTimeMillis()
        return WorksRB().apply {
            this.id = id
            this.create_time = currentTimeMillis
            this.update_time = currentTimeMillis
            this.video_course_id = course!!.id
            this.video_course_title = course!!.name
            this.video_course_package_id = packageId
            this.video_course_package_type = packageType
            this.author = MelbeRixAccountHelper.getUserId()
        }
    }

    /**
     * is_new tells the IDE whether workId was just generated (true) or came from an existing local
     * record (false).
     */
    fun createCourseIDE(workId: String, isNew: Boolean): CourseIDE{
        return CourseIDE().apply {
            this.work_id = workId
            this.is_new = isNew
            this.course_work_id = work!!.id
            this.course_bcm_url = course!!.bcmUrl
            this.course_term_id = course!!.termId
            this.course_id = course!!.id
            this.course_name = course!!.name
            this.course_attribute = course!!.attribute
            this.course_preview_url = course!!.previewUrl
            this.course_package_type = packageType
            this.course_package_id = packageId
        }
    }

    fun createMediaBean(workId: String): MediaBean {
        return MediaBean().apply {
            this.video_url = course!!.videoUrl
            this.video_name = course!!.name
            this.course_id = course!!.id
            this.term_id = course!!.termId
            // Upload is offered unless the work has passed; TextUtils.equals treats a null
            // reviewState as unequal, so null also yields true.
            this.show_upload = !TextUtils.equals(work!!.reviewState, "PASS")
            this.work_id = workId
            this.questions = course!!.questions
        }
    }

    private fun startIDE(context: Context, entry: String) {
        // Looks up existing works by course id, course name and the current user id, so each user
        // gets a separate local work per course.
        RealmDBHelper.getInstance()
            .findAndUpdateWorkById(course!!.id, course!!.name, MelbeRixAccountHelper.getUserId(),
                object : RealmResult<WorksRB?> {
                    override fun onSuccess(works: MutableList<WorksRB?>?) {
                        var isNew = false
                        var workId = ""
                        // A null or empty result means no local work yet, so a random id is
                        // generated and the work is marked new.
                        if (works == null || works.size == 0) {
                            workId = ProjectPathUtils.randomId()
                            isNew = true
                        } else {
                            // Reuses the first match; a null entry gives an empty id instead of a
                            // crash.
                            workId = works[0]?.id ?: ""
                        }
                        if (isNew) {
                            // Only new works are written, so an existing record keeps its original
                            // create_time.
                            RealmDBHelper.getInstance().insertOrUpdate(createWorksRB(workId), null)
                        }
                        val ide = createCourseIDE(workId, isNew)
                        val bean = createMediaBean(workId)
                        CourseIDEActivity.startActivity(context, ide, bean, entry)
                    }

                    // If the lookup fails, no IDE is opened and an error message is shown.
                    override fun onError(error: Throwable) {
                        // Posted through runOnUiThread so the toast is shown on the main thread
                        // whichever thread reports the error.
                        runOnUiThread { ToastHelper.showResToast(R.string.param_error) }
                    }
                })
    }

    override fun contentViewId(): Int = R.layout.activity_course_work_detail
    override fun initData() {
        super.initData()
        // Each system UI visibility change is routed to onUiVisibilityChanged, which may reapply
        // the immersive bar.
        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            onUiVisibilityChanged(
                visibility
            )
        }
        if (intent != null) {
            work = intent.getParcelableExtra("work")
            packageId = intent.getLongExtra("packageId", 0)
            packageType = intent.getStringExtra("packageType")
            course = intent.getParcelableExtra("course")
            fromMathCourse = intent.getBooleanExtra("isFormMathCourse", false)
        }
        // Stops here if either parcelable is missing, because initUI and the builder methods
        // dereference both with `!!`.
        if (work == null || course == null) {
            ToastHelper.showResToast(R.string.param_error)
            this.finish()
            return
        }
        initUI()
    }

    // Re-apply the immersive bar once the system bars become visible again
    private fun onUiVisibilityChanged(visibility: Int) {
        // Masks out the fullscreen bit; for example, if visibility has SYSTEM_UI_FLAG_FULLSCREEN
        // cleared the result is 0, so the bars are showing and the immersive style is applied
        // again.
        val fullscreen = visibility and View.SYSTEM_UI_FLAG_FULLSCREEN
        if (fullscreen == 0) {
            initImmersionBar()
        }
    }

}
