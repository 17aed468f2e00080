/*
 * Shows one math course as a vertical column of link cards, opens the matching screen when a card
 * is tapped, and pushes progress records saved on the device to the server before it reloads the
 * course. onCreate reads the course overall and detail params from the intent, builds the cards in
 * bindLinkCards and fades them in. A tap on an unlocked card runs through
 * openInteractiveWithPermission and enterLinkAt to onLinkClick, which sends the link to its screen
 * by type. Records live in per-user SpHelper stores keyed by pendingLinkId; onResume and
 * onLinkClick upload them, and each successful upload calls loadCourseOverall. The reload result
 * refreshes the cards and clears the stored records, and isUploading blocks taps while this runs.
 */
package cn.melberix.android.kids.lite.module.math.view

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.MainApiProvider
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.audio.SingleEffectPlayer
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.common.util.MathPaths
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.databinding.ActivityMathCourseLinkOldBinding
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.http.net.BaseCourseViewModel2
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.art.view.PicPreviewActivity
import cn.melberix.android.kids.lite.module.art.view.WorkDecorateActivity
import cn.melberix.android.kids.lite.module.course.model.CommitBean
import cn.melberix.android.kids.lite.module.course.model.Course
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.CourseOverall
import cn.melberix.android.kids.lite.module.course.model.CourseRecordReq
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideoRecord
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.model.PlaceholderItem
import cn.melberix.android.kids.lite.module.course.model.StudyReportReq
import cn.melberix.android.kids.lite.module.course.model.Work
import cn.melberix.android.kids.lite.module.course.model.WorkInfoEvent
import cn.melberix.android.kids.lite.module.course.view.CourseVideoSignActivity
import cn.melberix.android.kids.lite.module.course.view.StudyReportActivity2
import cn.melberix.android.kids.lite.module.course.view.WorkCommentActivity
import cn.melberix.android.kids.lite.module.ide.data.UploadStatusBean
import cn.melberix.android.kids.lite.module.main.data.StartCourseTrack
import cn.melberix.android.kids.lite.module.math.model.CourseDetailClickBean
import cn.melberix.android.kids.lite.module.math.viewmodel.CourseLinkKeys
import cn.melberix.android.kids.lite.openBrowserPage
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.FileMd5Utils
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.views.TaskCardViewV3

import com.melberix.interact_video.floatview.PreviewHelper
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.bean.InteractConfig
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import retrofit2.HttpException

class MathCourseLinkActivityOld : BaseActivity2<ActivityMathCourseLinkOldBinding, BaseViewModel2>() {

    /**
     * Course snapshot behind the cards. It starts as the intent extra, and refreshLinks replaces
     * it after each reload. enterLinkAt reads links from here instead of the Link captured when
     * the card was built.
     */
    private var overall: CourseOverall? = null
    /**
     * Set to true before records are uploaded. It is cleared on an upload error and when the
     * overall reload finishes, whether it succeeds or fails, so a successful upload keeps taps
     * blocked until the reload returns.
     */
    private var isUploading = false
    /**
     * Assigned in initClickBean. onLinkClick fills in its link fields and sends it on each tap.
     */
    private lateinit var courseDetailClickBean: CourseDetailClickBean

    /**
     * Set only when a NORMAL link is opened. getWorkInfo uses it to start that link's class again.
     */
    private var currentLink: Link? = null
    /**
     * When true, onResume throws away the stored records for the pending link instead of uploading
     * them.
     */
    private var isPreview = false
    /**
     * Read lazily from the same extra key that start writes. Many call sites use !! on it and rely
     * on onCreate having finished the activity when the extra is missing.
     */
    private val courseDetailParams: CourseDetailParams? by lazy {
        intent.getParcelableExtra<CourseDetailParams>("courseDetailParams")
    }
    /**
     * Card i belongs to overall.linkList[i]. refreshLinks and the pulse logic pair them by this
     * index, so the order must match the link list.
     */
    val views: MutableList<TaskCardViewV3> = arrayListOf()
    /**
     * Keyed by link id. Only non-null configs are stored, so a config file that is missing or does
     * not parse is read again on the next tap.
     */
    val configCache = mutableMapOf<String, InteractConfig?>()
    //待提交
    private var pendingLinkId: String = ""
    /**
     * Type of the pending link. onResume uploads records only when this is NORMAL; for any other
     * type it just reloads the course overall.
     */
    private var linkType = Link.TYPE.NORMAL.value
    private var soundPlayer = SingleEffectPlayer.instance

    /**
     * Holds the upload and reload subscriptions. They are cleared in onDestroy so their callbacks
     * stop once the activity is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Reads the interactive-video record for pendingLinkId from the per-user
     * "interactive_link_record" store. The key is built from the link id plus the course params,
     * and an empty stored string yields null.
     */
    private fun loadInteractiveRecord(): InteractiveVideoRecord? {
        if (pendingLinkId.isEmpty()) return null
        val json = SpHelper.getInstance(recordKey("interactive_link_record")).getString(
            CourseLinkKeys.buildLinkKey(
                pendingLinkId,
                courseDetailParams!!
            )
        )
        return if (json.isNotEmpty()) {
            LogHelper.verbose("MathCourseLinkActivity", json)
            Gson().fromJson(json, InteractiveVideoRecord::class.java)
        } else null
    }

    /**
     * Same lookup as loadInteractiveRecord, but it reads the step record from the per-user
     * "math_link_record" store.
     */
    private fun loadCourseRecord(): CourseRecordReq? {
        if (pendingLinkId.isEmpty()) return null
        val json = SpHelper.getInstance(recordKey("math_link_record")).getString(
            CourseLinkKeys.buildLinkKey(
                pendingLinkId,
                courseDetailParams!!
            )
        )
        return if (json.isNotEmpty()) {
            LogHelper.verbose("MathCourseLinkActivity", json)
            Gson().fromJson(json, CourseRecordReq::class.java)
        } else null
    }

    /**
     * Observes only the view model created in onBackPressed. SUCCESS finishes this screen because
     * the target page has already been opened; ERROR hides the loader and shows a toast but keeps
     * the screen open.
     */
    private fun onLoadStateChanged(loadState: LoadState?) {
        when (loadState) {
            LoadState.LOADING -> {
                findViewById<LoadView>(R.id.load_view).showLoading()
            }
            LoadState.ERROR -> {
                findViewById<LoadView>(R.id.load_view).hide()
                ToastHelper.showResStyled(R.string.toast_get_course_failed)
            }
            LoadState.SUCCESS -> {
                findViewById<LoadView>(R.id.load_view).hide()
                finish()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Starts this screen with the three extras that onCreate and the lazy courseDetailParams
         * read back, using the same key strings.
         */
        @JvmStatic
        fun start(
            ctx: Context,
            courseDetailParams: CourseDetailParams,
            courseOverall: CourseOverall,
            preview: Boolean,
        ) {
            val intent = Intent(ctx, MathCourseLinkActivityOld::class.java)

            intent.putExtra("courseDetailParams", courseDetailParams)
            intent.putExtra("overall", courseOverall)
            intent.putExtra("is_preview", preview)
            ctx.startActivity(intent)
        }
    }

    /**
     * The path is appended directly to the base directory, so it must carry its own leading
     * separator. A null path, a missing file or a parse failure all yield null, and the parse
     * exception is swallowed.
     */
    private fun loadInteractConfig(path: String?): InteractConfig? {
        var config: InteractConfig? = null
        if (path != null) {
            val baseDir = MathPaths.getBaseDir()
            val file = File(baseDir + path)
            if (file.exists()) {
                val text = FileUtils.readTextFile(file.absolutePath)
                try {
                    config = Gson().fromJson(text, InteractConfig::class.java)
                } catch (ex: Exception) {
                    // ignore
                }
            }
        }
        return config
    }

    /**
     * Builds one card per link, adds it to the column, and sets its icon, lock state, work badge
     * and tap handler.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindLinkCards(course: CourseOverall) {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.tv_title).text = course.courseName
        // A non-zero notch height means the title is moved down and centred inside a fixed-height
        // title band below the notch.
        val statusBarHeight = com.lxj.xpopup.c.NotchScreenManager.getInstance().getNotchHeight(this)
        if (statusBarHeight != 0) {
            val layoutParams = findViewById<FontTextView>(R.id.tv_title).layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            //偏移居中
            val titleBarHeight = resources.getDimension(im.zego.videocapture.R.dimen.dp_80)
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                resources.getDimension(im.zego.videocapture.R.dimen.dp_185).toInt(),
                View.MeasureSpec.EXACTLY
            )
            // (1 shl 30) - 1 is the largest size a MeasureSpec can carry, so with AT_MOST the
            // height is effectively unbounded and the view reports its natural height.
            val heightSpec = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
            findViewById<FontTextView>(R.id.tv_title).measure(widthSpec, heightSpec)
            layoutParams.topMargin += (statusBarHeight + (titleBarHeight - statusBarHeight - findViewById<FontTextView>(R.id.tv_title).measuredHeight) / 2).toInt()
            findViewById<TextView>(R.id.tv_title).layoutParams = layoutParams
        }
        // One LayoutParams instance with a bottom gap is passed to every addView call below.
        val marginLayoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = resources.getDimension(im.zego.videocapture.R.dimen.dp_14).toInt()
        }
        course.linkList.forEachIndexed { index, link ->
            val taskView = TaskCardViewV3(this).apply card@{
                tag = link.id
                starVisible = false
                // Cards start fully transparent; playEntranceAnimation fades them in.
                alpha = 0f
                mathSpecial = true
                updateWorkState(link, this@card)
                // NORMAL links, and H5 links that have a previewUrl, show a remote image. Every
                // other listed type uses local drawables, and an unlisted type leaves the card's
                // default icons.
                when (link.type) {
                    Link.TYPE.NORMAL.value -> {
                        grayUrl = link.previewUrl
                        lightUrl = link.previewUrl
                        remoteLogo = true
                    }
                    Link.TYPE.WORK.value -> {
                        light = getDrawable(R.drawable.ic_link_work_card_normal_v3)
                        gray = getDrawable(R.drawable.ic_link_work_card_gray_v3)
                    }
                    Link.TYPE.VIDEO.value -> {
                        light = getDrawable(R.drawable.ic_link_classin_v3)
                        gray = getDrawable(R.drawable.ic_link_classin_v3)
                    }
                    Link.TYPE.STUDY_REPORT.value -> {
                        light = getDrawable(R.drawable.ic_link_report_v3)
                        gray = getDrawable(R.drawable.ic_link_report_v3)
                    }
                    Link.TYPE.PERIODIC_REPORT.value -> {
                        light = getDrawable(R.drawable.ic_link_period_report_light_v3)
                        gray = getDrawable(R.drawable.ic_link_period_report_gray_v3)
                    }
                    Link.TYPE.PICTURE.value -> {
                        light = getDrawable(R.drawable.ic_link_intro_v3)
                        gray = getDrawable(R.drawable.ic_link_intro_v3)
                    }
                    Link.TYPE.H5.value -> {
                        if (link.previewUrl.isNullOrEmpty()) {
                            light = getDrawable(R.drawable.ic_link_h5_v3)
                            gray = getDrawable(R.drawable.ic_link_h5_gray_v3)
                        } else {
                            grayUrl = link.previewUrl
                            lightUrl = link.previewUrl
                            remoteLogo = true
                        }
                    }
                    Link.TYPE.PREVIEW.value -> {
                        light = getDrawable(R.drawable.ic_link_preview_v3)
                        gray = getDrawable(R.drawable.ic_link_preview_v3)
                    }
                    Link.TYPE.REVIEW.value -> {
                        light = getDrawable(R.drawable.ic_link_review_v3)
                        gray = getDrawable(R.drawable.ic_link_review_v3)
                    }
                }

                setUnlock(link.isUnlock)
                // An unlocked tap looks up the interactive config, first in the cache and then on
                // disk, before checking camera permission. A locked tap only shows a toast and
                // plays the invalid sound.
                listener = { isUnlocked ->
                    if (isUnlocked) {
                        var config = configCache[link.id]
                        if (config == null) {
                            config = loadInteractConfig(link.normalDetail?.interactiveVideo?.path)
                            if (config != null) {
                                configCache[link.id] = config
                            }
                        }
                        openInteractiveWithPermission(config, index, link)
                    } else {
                        ToastHelper.showStyled(getString(R.string.toast_pre_lock))
                        soundPlayer.play(R.raw.invalid)
                    }
                }

                // The current link is the first one that is unlocked and not done. For example,
                // [done, unlocked and not done, locked] gives index 1, and that card pulses unless
                // it is a study report.
                val currentIndex = course.linkList.indexOfFirst { it.isUnlock && !it.wasDone }
                if (index == currentIndex && link.type != Link.TYPE.STUDY_REPORT.value) startScaleAnim()
            }
            views.add(taskView)
            findViewById<LinearLayout>(R.id.ll_link).addView(taskView, marginLayoutParams)
        }
    }

    override fun contentViewId(): Int = R.layout.activity_math_course_link_old

    /**
     * Plays the click sound, then goes through onBackPressed so that the return-to-path-page
     * handling still applies.
     */
    private fun onBackClick(view: View) {
        SoundPoolManager.getInstance().playFirstSound()
        onBackPressed()
    }

    override fun createViewModel(): BaseViewModel2 = BaseViewModel2()

    /**
     * Stores the new overall even when it is null, then returns early in that case. Each card gets
     * the unlock state and work badge of the link at the same index.
     */
    private fun refreshLinks(overall: CourseOverall?) {
        this@MathCourseLinkActivityOld.overall = overall
        overall ?: return
        views.forEachIndexed { index, taskCardViewV3 ->
            val link = overall.linkList[index]
            val unlock = overall.linkList[index].isUnlock
            taskCardViewV3.mathSpecial = true
            taskCardViewV3.setUnlock(unlock)
            updateWorkState(link, taskCardViewV3)
            // No current link (-1) stops every pulse. A current study-report link also stops its
            // own pulse. Any other current link pulses while every other card is stopped.
            val currentIndex = overall.linkList.indexOfFirst { it.isUnlock && !it.wasDone }
            if (currentIndex == -1) {
                views.forEach { it.stopScaleAnim() }
            } else {
                if (overall.linkList[currentIndex].type != Link.TYPE.STUDY_REPORT.value) {
                    views[currentIndex].startScaleAnim()
                    hideOtherCards(currentIndex, views)
                } else {
                    views[currentIndex].stopScaleAnim()
                }
            }
        }
    }

    /**
     * The camera permission is requested only when the config needs a camera preview. Granted,
     * rationale and denied all continue into previewThenEnter, so the answer only decides which
     * toast appears.
     */
    @SuppressLint("CheckResult")
    private fun openInteractiveWithPermission(config: InteractConfig?, index: Int, link: Link) {
        if (InteractManager.hasCameraPreview(config)) {
            Log.e("TAG", "hasCamera")
            CommonPermissionDialogV2(this)
                .withPermissions(Manifest.permission.CAMERA)
                .withPermissionType(Type.CAMERA)
                .withCloseVisible(true)
                .withGrantedAction { previewThenEnter(index, link) }
                .withRationaleAction {
                    ToastHelper.showResStyled(R.string.toast_camera_permission_denied)
                    previewThenEnter(index, link)
                }
                .withDeniedAction {
                    ToastHelper.showResStyled(R.string.toast_camera_permission_denied)
                    previewThenEnter(index, link)
                }
                .requestIfNeeded()
        } else {
            enterLinkAt(index, link)
        }
    }

    /**
     * Appends the user id so that records from different accounts never share a key, e.g.
     * "math_link_record_42".
     */
    private fun recordKey(base: String) = "${base}_${MelbeRixAccountHelper.getUserId()}"

    /**
     * Returns silently when offline. On success the overall is reloaded, and that reload removes
     * the stored record.
     */
    private fun uploadInteractiveRecord(record: InteractiveVideoRecord) {
        if (!NetworkUtils.isNetworkAvailable(this)) return

        val disposable = HttpManager.getInstance().getService(MainApi::class.java).saveInteractiveVideoRecord(record)
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                {
                    onInteractiveUploaded()
                }
            ) { onInteractiveUploadError(it) }
        disposables.add(disposable)
    }

    /**
     * Reloads the course, which clears isUploading and the stored records once it returns.
     */
    private fun onInteractiveUploaded() {
        loadCourseOverall()
    }

    /**
     * Unblocks taps but keeps the stored record, so the next onResume or tap tries the upload
     * again.
     */
    private fun onInteractiveUploadError(throwable: Throwable) {
        LogHelper.error("MathCourseLinkActivity", "uploadInteractiveVideoRecord", throwable)
        isUploading = false
    }

    /**
     * Uploads the stored step record and reloads the course on success; it returns early when
     * offline.
     */
    private fun uploadCourseRecord2(record: CourseRecordReq) {
        if (!NetworkUtils.isNetworkAvailable(this)) return

        LogHelper.verbose("MathCourseLinkActivity", record.toString())
        val disposable = HttpManager.getInstance().getService(MainApi::class.java).saveLinkStepRecord(record)
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                {
                    onCourseRecordUploaded()
                }
            ) { onCourseRecordUploadError(it) }
        disposables.add(disposable)
    }

    private fun onCourseRecordUploaded() {
        loadCourseOverall()
    }

    /**
     * As for interactive uploads, a failure clears the flag and leaves the record in storage to be
     * retried.
     */
    private fun onCourseRecordUploadError(throwable: Throwable) {
        LogHelper.error("MathCourseLinkActivity", "uploadRecord", throwable)
        isUploading = false
    }

    /**
     * The front-camera check only decides whether a toast appears. enterLinkAt runs at once,
     * without waiting for the callback.
     */
    private fun previewThenEnter(index: Int, link: Link) {
        PreviewHelper.checkFrontCamera(
            this
        ) {
            if (!it) {
                ToastHelper.showResStyled(R.string.toast_camera_disable)
            }
        }
        enterLinkAt(index, link)
    }

    /**
     * Stops the pulse on every card except the one at currentIndex.
     */
    private fun hideOtherCards(currentIndex: Int, list: MutableList<TaskCardViewV3>) {
        val ts = list.filterIndexed { index, _ -> index != currentIndex }
        ts.forEach { it.stopScaleAnim() }
    }

    /**
     * A missing courseId or termsId is sent as "0". The result goes to onCourseOverallLoaded or
     * onCourseOverallError on the main thread.
     */
    private fun loadCourseOverall() {
        val d = HttpManager.getInstance().getService(MainApi::class.java)
            .getCourseOverall(
                courseDetailParams?.courseId ?: "0",
                courseDetailParams?.termsId ?: "0",
                courseDetailParams?.coursePackageId.toString()
            )
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                {
                    onCourseOverallLoaded(it)
                }
            ) { onCourseOverallError(it) }
        disposables.add(d)
    }

    /**
     * Clears the flag and refreshes the cards, then removes three entries for the link that was
     * just uploaded: its step record, the course-level pending-link entry and its interactive
     * record.
     */
    private fun onCourseOverallLoaded(newCourseOverall: CourseOverall) {
        isUploading = false
        refreshLinks(newCourseOverall)
        SpHelper.getInstance(recordKey("math_link_record")).remove(
            CourseLinkKeys.buildLinkKey(
                pendingLinkId,
                courseDetailParams!!
            )
        )
        SpHelper.getInstance(recordKey("math_link_record")).remove(
            CourseLinkKeys.buildCourseKey(
                courseDetailParams!!
            )
        )
        SpHelper.getInstance(recordKey("interactive_link_record")).remove(
            CourseLinkKeys.buildLinkKey(
                pendingLinkId,
                courseDetailParams!!
            )
        )
    }

    /**
     * Any error clears the upload flag. An HTTP 422 whose error_code matches the force-update
     * marker starts the app update check; an empty or non-JSON error body is caught and printed.
     */
    private fun onCourseOverallError(throwable: Throwable) {
        LogHelper.error("MathCourseLinkActivity", "courseOverall", throwable)
        isUploading = false
        if (throwable is HttpException) {
            try {
                //获取错误信息
                val errorResponse = throwable.response()!!.errorBody()!!.string()
                val errorJson = JSONObject(errorResponse).get("error_code")
                if (throwable.code() == 422 && "Is-Force-Update@codecamp-app-api" == errorJson) {
                    DownloadHelper.checkAppUpdate(this@MathCourseLinkActivityOld)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Prefers the link at the same index in the latest overall, because the Link captured when the
     * card was built may be older than a later refresh.
     */
    private fun enterLinkAt(index: Int, link: Link) {
        val selectLink = overall?.linkList?.get(index)
        if (selectLink != null) {
            onLinkClick(selectLink)
        } else {
            onLinkClick(link)
        }
    }

    /**
     * Each card fades from 0 to 1 and scales 0 → 1.2 → 1 over 600 ms, with starts 150 ms apart.
     * For example, the fourth card (i = 3) starts at 450 ms and ends at 1050 ms.
     */
    private fun playEntranceAnimation(cards: List<TaskCardViewV3>) {
        val pAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val pScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.2f, 1f)
        val pScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.2f, 1f)

        for (i in cards.indices) {
            val anim = ObjectAnimator.ofPropertyValuesHolder(cards[i], pAlpha, pScaleX, pScaleY).apply {
                duration = 600L
                startDelay = (i * 150L)
            }
            anim.start()
        }
    }

    /**
     * Does nothing when the link has no normalDetail. Type 1 opens the step screen, which needs a
     * non-empty step list; type 2 opens the interactive video. Both receive a copy of the current
     * link list.
     */
    private fun goClassByLink(link: Link, isFirstComment: Boolean, isFromKids: Boolean) {
        val normalDetail = link.normalDetail ?: return
        val linkList: ArrayList<Link> = arrayListOf()
        overall?.linkList?.forEach {
            linkList.add(it)
        }
        EventTracker.reportStartCourse(trackData)
        when (normalDetail.type) {
            1 -> {
                val interactStepList = normalDetail.stepList
                if (interactStepList.isNullOrEmpty()) {
                    ToastHelper.showStyled(getString(2131820755))
                    return
                }
                MathStepsActivity.launch(
                    this@MathCourseLinkActivityOld,
                    courseDetailParams!!,
                    overall?.courseName ?: "",
                    link,
                    linkList,
                    overall?.mathlandVersion,
                    overall?.mathGameVersion,
                    isFirstComment
                )
            }
            2 -> {
                normalDetail.interactiveVideo
                    ?: run {
                        ToastHelper.showStyled(getString(2131820755))
                        return
                    }
                // Type 2 reuses the cached config or reads it from disk. A null config shows an
                // error dialog that finishes this screen when dismissed.
                lifecycleScope.launch(Dispatchers.Main) {
                    var config: InteractConfig?
                    val interactConfig = configCache[link.id]
                    if (interactConfig == null) {
                        config = loadInteractConfig(normalDetail.interactiveVideo.path)
                        if (config != null) {
                            configCache[link.id] = config
                        }
                    } else {
                        config = interactConfig
                    }
                    if (config == null) {
                        MathDataErrorDialog(this@MathCourseLinkActivityOld, getString(R.string.error_math_data)).apply {
                            setOnDismissListener {
                                finish()
                            }
                        }.show()
                        return@launch
                    }
                    // When isValid returns false, an app update prompt is shown instead of the
                    // video.
                    val isNeedUpdate = InteractManager.isValid(config)
                    Log.d("MathCourseLinkActivity", "init: isNeedUpdate:  $isNeedUpdate")
                    if (isNeedUpdate.not()) {
                        AppUpdateHelper.instance.checkUpdateAndPrompt(WeakReference(this@MathCourseLinkActivityOld))
                    } else {
                        // The MD5 of the video config file is sent with the commit data; if
                        // hashing throws, an empty string is sent instead.
                        val md5 = try {
                            val baseDir = MathPaths.getBaseDir()
                            val path = baseDir + normalDetail.interactiveVideo.path
                            FileMd5Utils.getFileMd5(File(path))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        val interactConfig = config
                        InteractiveActivity.start(
                            ctx = this@MathCourseLinkActivityOld,
                            config = interactConfig,
                            video = normalDetail.interactiveVideo,
                            courseDetailParams = courseDetailParams!!,
                            courseName = overall?.courseName ?: "",
                            stepBean = CommitBean(
                                courseDetailParams?.coursePackageId,
                                courseDetailParams?.termsId?.toLong(),
                                courseDetailParams?.courseId?.toLong(),
                                link.id.toLong(),
                                link.workDetail?.workId,
                                courseDetailParams?.attribute,
                                overall?.courseName ?: "",
                                null,
                                link.wasDone,
                                link.isComplete,
                                link.name,
                                link.workDetail?.reviewState,
                                courseDetailParams?.lessonType,
                                md5
                            ),
                            link = link,
                            linkList = linkList,
                            mathLandVersion = overall?.mathlandVersion,
                            gameToolVersion = overall?.mathGameVersion,
                            isFromKids = isFromKids
                        )
                    }
                }
            }
        }
    }

    /**
     * WORK links take their badge from reviewState, with NOT_PASS_AGAIN_REVIEW shown as UNREVIEW.
     * VIDEO links use checkStatus. Other links show a review badge only when showComment and
     * wasDone are both true; for example, a NORMAL link with PASS but wasDone false still shows
     * NOT_COMMIT.
     */
    private fun updateWorkState(link: Link, card: TaskCardViewV3) {
        if (link.type == Link.TYPE.WORK.value) {
            when (link.workDetail?.reviewState) {
                "UNREVIEW" -> {
                    card.workState = TaskCardViewV3.State.UNREVIEW
                }
                "PASS" -> {
                    card.workState = TaskCardViewV3.State.PASS
                }
                "NOT_PASS" -> {
                    card.workState = TaskCardViewV3.State.NOT_PASS
                }
                "NOT_PASS_AGAIN_REVIEW" -> {
                    card.workState = TaskCardViewV3.State.UNREVIEW
                }
                else -> {
                    card.workState = TaskCardViewV3.State.NOT_COMMIT
                }
            }
            return
        }
        if (link.type == Link.TYPE.VIDEO.value) {
            when (link.videoDetail?.checkStatus) {
                "UNCHECK" -> {
                    card.workState = TaskCardViewV3.State.UNREVIEW
                }
                "CHECKED" -> {
                    card.workState = TaskCardViewV3.State.PASS
                }
                else -> {
                    card.workState = TaskCardViewV3.State.NOT_COMMIT
                }
            }
            return
        }
        if (link.showComment && link.wasDone) {
            when (link.workDetail?.reviewState) {
                "UNREVIEW" -> {
                    card.workState = TaskCardViewV3.State.UNREVIEW
                }
                "PASS" -> {
                    card.workState = TaskCardViewV3.State.PASS
                }
                "NOT_PASS" -> {
                    card.workState = TaskCardViewV3.State.NOT_PASS
                }
                "NOT_PASS_AGAIN_REVIEW" -> {
                    card.workState = TaskCardViewV3.State.UNREVIEW
                }
                else -> {
                    card.workState = TaskCardViewV3.State.NOT_COMMIT
                }
            }
        } else {
            card.workState = TaskCardViewV3.State.NOT_COMMIT
        }
    }

    override fun isLightStatusBarMode(): Boolean = false

    /**
     * Filled once in initClickBean and reported each time goClassByLink starts a class.
     */
    private var trackData = StartCourseTrack()

    /**
     * The click is tracked before anything else, even when the tap is then refused for being
     * offline or uploading. Records still stored for the previous pendingLinkId are uploaded
     * first, and that tap ends there, so the user has to tap again after the reload.
     */
    private fun onLinkClick(link: Link) {
        courseDetailClickBean.apply {
            linkId = link.id
            linkName = link.name
            element = "enter"
        }
        EventTracker.sendMathCourseDetailClick(courseDetailClickBean)

        if (NetworkUtils.isNetworkAvailable(this).not()) {
            ToastHelper.showResStyled(R.string.toast_net_disable)
            return
        }
        if (isUploading) {
            ToastHelper.showStyled(getString(R.string.toast_waiting))
            return
        }

        val key = loadCourseRecord()
        val interactiveKey = loadInteractiveRecord()

        if (key != null || interactiveKey != null) {
            ToastHelper.showStyled(getString(R.string.toast_waiting))
            isUploading = true
            key?.let { uploadCourseRecord2(it) }

            interactiveKey?.let { uploadInteractiveRecord(it) }
            return
        }

        // Set before the next screen opens, so that onResume reads the records for this link when
        // the user comes back.
        pendingLinkId = link.id
        linkType = link.type

        when (link.type) {
            Link.TYPE.NORMAL.value -> {
                currentLink = link

                // A finished NORMAL link that shows comments reopens the class with the comment
                // step first if its work is NOT_SUBMIT. Otherwise it shows the comment page.
                if (link.showComment && link.wasDone) {
                    if (link.workDetail?.reviewState == "NOT_SUBMIT") {
                        goClassByLink(link, true, true)
                    } else {
                        link.workDetail?.let {
                            WorkCommentActivity.start(
                                this@MathCourseLinkActivityOld,
                                Work().apply {
                                    comment = it.comment
                                    reviewState = it.reviewState
                                    teacherAvatar = it.teacherAvatar
                                    teacherName = it.teacherName
                                },
                                Course().apply {
                                    attribute = courseDetailParams?.attribute
                                    id = courseDetailParams?.courseId?.toLong() ?: 0
                                    name = overall?.courseName ?: ""
                                    previewUrl = courseDetailParams?.previewUrl
                                    questions = arrayListOf()
                                    termId = courseDetailParams?.termsId?.toLong() ?: 0
                                    bcmUrl = ""
                                    userCourseStatus = "FINISH_CLASS"
                                },
                                courseDetailParams?.coursePackageId ?: 0,
                                courseDetailParams?.coursePackageType,
                                true
                            )
                        }
                    }
                } else {
                    goClassByLink(link, false, false)
                }
            }
            Link.TYPE.WORK.value -> {
                link.workDetail?.let {
                    WorkCommentActivity.start(
                        this@MathCourseLinkActivityOld,
                        Work().apply {
                            comment = it.comment
                            reviewState = it.reviewState
                            teacherAvatar = it.teacherAvatar
                            teacherName = it.teacherName
                        },
                        Course().apply {
                            attribute = courseDetailParams?.attribute
                            id = courseDetailParams?.courseId?.toLong() ?: 0
                            name = overall?.courseName ?: ""
                            previewUrl = courseDetailParams?.previewUrl
                            questions = arrayListOf()
                            termId = courseDetailParams?.termsId?.toLong() ?: 0
                            bcmUrl = ""
                            userCourseStatus = "FINISH_CLASS"
                        },
                        courseDetailParams?.coursePackageId ?: 0,
                        courseDetailParams?.coursePackageType,
                        true
                    )
                }
            }
            Link.TYPE.VIDEO.value -> {
                // Opens the sign page only when the video has a periodId; without one the tap does
                // nothing.
                link.videoDetail?.periodId?.let {
                    CourseVideoSignActivity.start(
                        this@MathCourseLinkActivityOld,
                        courseDetailParams?.termsId?.toLong() ?: 0,
                        courseDetailParams?.courseId?.toLong() ?: 0,
                        it.toLong()
                    )
                }
            }
            Link.TYPE.STUDY_REPORT.value -> {
                link.studyReportDetail?.apply {
                    if (url.isNotEmpty()) {
                        StudyReportActivity2.start(
                            this@MathCourseLinkActivityOld,
                            url,
                            false,
                            MelbeRixAccount.getAccountToken()
                        )

                        // pendingLinkId equals link.id here because it was just assigned. The
                        // click report is fire-and-forget, and its failures are ignored.
                        val req =
                            StudyReportReq(
                                courseDetailParams?.termsId ?: "0",
                                courseDetailParams?.courseId ?: "0",
                                pendingLinkId
                            )
                        lifecycleScope.launch {
                            try {
                                MainApiProvider.getService().reportStudyClick(req)
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        ToastHelper.showStyled(getString(R.string.toast_get_course_failed))
                    }
                }
            }
            Link.TYPE.PERIODIC_REPORT.value -> {
                link.chapterStudyReportDetail?.apply {
                    if (url.isNotEmpty()) {
                        StudyReportActivity2.start(
                            this@MathCourseLinkActivityOld,
                            url,
                            false,
                            MelbeRixAccount.getAccountToken()
                        )
                    } else {
                        ToastHelper.showStyled(getString(R.string.toast_get_course_failed))
                    }
                }
            }
            Link.TYPE.PICTURE.value -> {
                // A picture link with no URLs opens the decorate screen; one with URLs opens the
                // preview.
                if (link.pictureDetail?.pictures == null || link.pictureDetail?.pictures?.urls.isNullOrEmpty()) {
                    WorkDecorateActivity.start(
                        this@MathCourseLinkActivityOld,
                        link,
                        courseDetailParams,
                        null,
                        overall?.courseName ?: ""
                    )
                } else {
                    PicPreviewActivity.start(
                        this@MathCourseLinkActivityOld,
                        link,
                        courseDetailParams,
                        null,
                        overall?.courseName ?: ""
                    )
                }
            }
            Link.TYPE.H5.value -> {
                openBrowserPage(this, link.h5Detail?.url, false, false, link.name)
            }
            Link.TYPE.PREVIEW.value -> {
                // Preview and review links share the same screen; the last argument is true for
                // preview and false for review. An empty picture list only shows a toast.
                if (link.previewDetail?.contentPictureList.isNullOrEmpty()) {
                    ToastHelper.showResStyled(R.string.toast_link_no_content)
                } else {
                    link.previewDetail?.let {
                        it.contentPictureList?.let { list -> MathPreviewActivity.launch(this@MathCourseLinkActivityOld, courseDetailParams!!, list, true) }
                    }
                }
            }
            Link.TYPE.REVIEW.value -> {
                if (link.reviewDetail?.contentPictureList.isNullOrEmpty()) {
                    ToastHelper.showResStyled(R.string.toast_link_no_content)
                } else {
                    link.reviewDetail?.let {
                        it.contentPictureList?.let { list -> MathPreviewActivity.launch(this@MathCourseLinkActivityOld, courseDetailParams!!, list, false) }
                    }
                }
            }
        }
    }

    /**
     * Returns without initializing courseDetailClickBean when the params are missing, in which
     * case onCreate finishes the screen. It runs after overall is read from the intent, so classId
     * is available.
     */
    private fun initClickBean() {
        val detailParams: CourseDetailParams = courseDetailParams ?: return
        courseDetailClickBean = CourseDetailClickBean().apply {
            page = "sagment"
            courseId = detailParams.courseId
            userId = "" + MelbeRixAccountHelper.getUserId()
            termId = detailParams.termsId
            classId = overall?.classId
            packageId = "" + detailParams.coursePackageId
        }
        trackData.setBaseTrackData(detailParams)
    }

    /**
     * EventBus registration comes first so that getWorkInfo can receive events. A missing overall
     * or params extra shows a toast and finishes before any card is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        overall = intent.getParcelableExtra("overall")
        isPreview = intent.getBooleanExtra("is_preview", false)
        initClickBean()
        if (overall == null || courseDetailParams == null) {
            ToastHelper.showStyled(
                getString(R.string.toast_get_course_failed)
            )
            finish()
            return
        }
        overall?.let { bindLinkCards(it) }
        views.apply { playEntranceAnimation(this) }
        EventTracker.sendSegmentPageVisit(courseDetailParams?.courseId)
        // The attendance upload result only goes to the logging callback. This subscription is not
        // added to disposables.
        HttpManager.getInstance().getService(MainApi::class.java).uploadAttendance(
            UploadStatusBean(
                courseDetailParams?.coursePackageId ?: 0,
                courseDetailParams?.termsId?.toLong() ?: 0,
                courseDetailParams?.courseId?.toLong() ?: 0
            )
        ).compose(
            RxSchedulers.ioToMain()
        ).subscribe(
            UploadStudyStatusCallback()
        )
    }

    /**
     * Disposing the subscriptions and unregistering from EventBus stop callbacks and events from
     * reaching the destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reads the pending link id from the course-level key; an empty string means nothing is
     * pending. A non-empty id also refreshes linkType from the matching link. For example, id
     * "105" on a WORK link skips uploads and just reloads the overall.
     */
    override fun onResume() {
        super.onResume()
        pendingLinkId = SpHelper.getInstance(recordKey("math_link_record"))
            .getString(CourseLinkKeys.buildCourseKey(courseDetailParams!!))
        if (pendingLinkId.isNotEmpty()) {
            linkType = overall!!.linkList.firstOrNull { it?.id == pendingLinkId }?.type ?: linkType
        }
        // In preview mode the three stored entries are removed and nothing is uploaded or
        // reloaded.
        if (isPreview) {
            SpHelper.getInstance(recordKey("math_link_record")).remove(
                CourseLinkKeys.buildLinkKey(
                    pendingLinkId,
                    courseDetailParams!!
                )
            )
            SpHelper.getInstance(recordKey("math_link_record")).remove(
                CourseLinkKeys.buildCourseKey(
                    courseDetailParams!!
                )
            )
            SpHelper.getInstance(recordKey("interactive_link_record")).remove(
                CourseLinkKeys.buildLinkKey(
                    pendingLinkId,
                    courseDetailParams!!
                )
            )
            return
        }

        //当前作品条目必须是实操，提交课程和类型需要相同，否则重新加载课程
        if (linkType == Link.TYPE.NORMAL.value) {
            val key = loadCourseRecord()
            val interactiveKey = loadInteractiveRecord()
            // Nothing stored means nothing to upload, and the cards are not reloaded.
            if (key == null && interactiveKey == null) {
                return
            }
            //提交当前实操条目
            isUploading = true
            key?.let { uploadCourseRecord2(it) }
            interactiveKey?.let { uploadInteractiveRecord(it) }
        } else {
            loadCourseOverall()
        }
    }

    /**
     * Posts a PlaceholderItem event and releases the sound player each time the screen stops.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().post(PlaceholderItem())
        soundPlayer.release()
    }

    /**
     * When the params ask to go back to the path page, a view model loads the course data and
     * opens that page, and onLoadStateChanged finishes this screen on success. An exception from
     * that call finishes at once.
     */
    override fun onBackPressed() {
        if (courseDetailParams?.needGoBackPathPage == true) {
            val model = BaseCourseViewModel2()
            model.loadState.observe(
                this
            ) { state -> onLoadStateChanged(state) }
            try {
                model.getCourseDataAndGoActivity(
                    this@MathCourseLinkActivityOld,
                    courseDetailParams?.coursePackageId ?: 0,
                    courseDetailParams?.termsId?.toLong() ?: 0L,
                    courseDetailParams?.attribute,
                    courseDetailParams?.coursePackageName,
                    courseDetailParams!!
                )
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * EventBus subscriber. It starts the class again for currentLink using the flags in the event,
     * and does nothing if no NORMAL link has been opened on this screen.
     */
    @Subscribe
    fun getWorkInfo(workInfoEv: WorkInfoEvent) {
        currentLink?.let {
            goClassByLink(
                it,
                workInfoEv.isCommentStepFirst,
                workInfoEv.isFromKids
            )
        }
    }
}
