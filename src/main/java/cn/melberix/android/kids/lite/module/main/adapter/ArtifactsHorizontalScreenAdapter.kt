/*
 * Drives a horizontal RecyclerView of saved works (WorksRB rows) with three item kinds: position 0
 * is an add card, later positions are work cards, and an empty-state card appears when the list is
 * empty after data was set. The add and work cards send their clicks and long clicks to the
 * adapter itself. onBindViewHolder tags each work card's child views with the bound work
 * (R.id.artifact) and its holder (R.id.holder). The handlers copy these tags into mLongClickWorks
 * and holder, which the delete and update dialogs and resetHolderState read later, so a
 * tag-reading click must come before them. Opening a work launches LocalIDEActivity with a WorkIDE
 * built from the row. Deletion asks MainApi.deleteFreeWork first when a cloud id is involved, then
 * removes the row from the list, from Realm and from the project folder.
 */
package cn.melberix.android.kids.lite.module.main.adapter

import cn.melberix.android.kids.lite.utils.EventTracker
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.openLoginWithParam
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.audio.AudioPathPlayer
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.ClickThrottle
import cn.melberix.android.kids.lite.common.util.DimenUtils
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.ide.view.LocalIDEActivity
import cn.melberix.android.kids.lite.module.main.data.EditFinishEv
import cn.melberix.android.kids.lite.module.main.view.ArtifactHorizontalScreenActivity
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactCourseEmptyHorizontalScreenViewHolder2
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactsAddHorizontalScreenViewHolder
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactsHorizontalScreenViewHolder
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactViewModel
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.hasEnoughStorageSpace
import cn.melberix.android.kids.lite.utils.showSpaceNotEnoughPop

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import io.realm.RealmObject

import org.greenrobot.eventbus.EventBus

/**
 * Serves as the single click and long-click listener for every add and work card it creates, and
 * onClick tells the source views apart by view id.
 */
class ArtifactsHorizontalScreenAdapter(
    val activity: Activity,
    private val artifactViewModel: ArtifactViewModel
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnLongClickListener,
    View.OnClickListener {

    companion object

    /**
     * Backing list. setDataList stores the caller's list reference rather than a copy, so
     * appendData, removals and the dataList getter all act on that same list.
     */
    private var mData: MutableList<WorksRB> = mutableListOf()
    /**
     * Work chosen by the most recent tag-reading click. The dialog callbacks run later and act on
     * whatever this holds when the button is pressed.
     */
    private var mLongClickWorks: WorksRB? = null
    /**
     * Holder whose action buttons are currently revealed. resetHolderState and isTouchOutsideItems
     * act only on this holder, and a null value makes them do nothing to views.
     */
    private var holder: ArtifactsHorizontalScreenViewHolder? = null
    /**
     * Set through setShareCallback and invoked with the tapped work from the share button; while
     * it is null, sharing does nothing.
     */
    private var shareCallback: ((WorksRB) -> Unit)? = null
    /**
     * While true, getItemCount reports the raw list size. setDataList and appendData set it to
     * false, so an empty list then still yields one item, the empty-state card.
     */
    private var hasLoaded = true

    /**
     * How many 159dp card widths onCreateViewHolder fits across the parent width. It is set
     * through setWidthScale and read only when holders are created.
     */
    private var widthScale: Int = 0

    /**
     * Scales both sides by the same factor, so the 159:173 width-to-height proportion is kept. The
     * cast requires the item's layout params to be MarginLayoutParams, otherwise it throws
     * ClassCastException.
     */
    private fun applyItemSize(view: View, scale: Float) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = DimenUtils.dpToPx(KidsApplicationLike.context, 159 * scale)
        layoutParams.height = DimenUtils.dpToPx(KidsApplicationLike.context, scale * 173)
        view.layoutParams = layoutParams
    }

    /**
     * Returns false after opening the login screen when the user is not logged in, or after
     * showing the low-space popup when hasEnoughStorageSpace fails. Login is tested first, so a
     * logged-out user never sees the space popup.
     */
    private fun checkLoginAndNetwork(context: Context): Boolean {
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            openLoginWithParam(context)
            return false
        }
        if (!hasEnoughStorageSpace()) {
            showSpaceNotEnoughPop(context)
            return false
        }
        return true
    }

    /**
     * Creates a Realm row with a random id, the current user as author and the same create and
     * update time, then opens the IDE on it as a new project.
     */
    private fun createNewWork(view: View) {
        val projectId = ProjectPathUtils.randomId()
        // One timestamp feeds both fields, so a freshly created work has create_time equal to
        // update_time.
        val createNow = System.currentTimeMillis()
        val realmWork = WorksRB()
        realmWork.id = projectId
        Log.d("dot","preInsertWorks: 新创建的作品id: ${realmWork.id}")
        realmWork.author = MelbeRixAccountHelper.getUserId()
        realmWork.create_time = createNow
        realmWork.update_time = createNow
        // The IDE opens only after the Realm row is written. On error, nothing opens and a failure
        // message is shown.
        RealmDBHelper.getInstance().insertOrUpdate(
            realmWork,
            object : RealmResult<WorksRB> {
                override fun onSuccess(result: List<WorksRB>?) {
                    // is_new = true marks the session as a brand-new project, and projectId ties
                    // it to the row that was just written.
                    val ideWork = WorkIDE(
                        projectId,
                        is_new = true
                    )
                    LocalIDEActivity.startActivity(view.context, ideWork, realmWork)
                    // The audio player is paused after the IDE is launched; each of the three IDE
                    // launch sites in this adapter ends with this step.
                    AudioPathPlayer.pause()
                }

                override fun onError(throwable: Throwable?) {
                    Log.e("dot", "onError:创建作品失败，原因:  ${throwable?.message}")
                    ToastHelper.showStyled("创建作品失败")
                }
            }
        )
    }

    /**
     * The index is read before the list changes, so notifyItemRemoved receives the old position.
     * The Realm and file deletion runs after the card has already left the list, so a later
     * database failure does not bring the card back.
     */
    private fun removeFromList(work: WorksRB) {
        val position = mData.indexOf(work)
        mData.remove(work)
        notifyItemRemoved(position)
        deleteWorkInRealm(work)
    }

    /**
     * Deletes the Realm row. Only on success does it post EditFinishEv(1) on EventBus, show the
     * success toast and remove the project folder; on failure it shows the failure toast and
     * leaves the files on disk.
     */
    private fun deleteWorkInRealm(work: WorksRB) {
        Log.d("dot","deleteWorksInRealm: 删除数据库------>${work.id}")

        RealmDBHelper.getInstance().delete(
            work,
            object :
                RealmResult<WorksRB> {
                override fun onError(throwable: Throwable?) {
                    Log.e("dot", "onError:删除失败，原因:  ${throwable?.message}")
                    ToastHelper.showResStyled(R.string.cloud_delete_fail_hint)
                }

                override fun onSuccess(p: List<WorksRB>?) {
                    Log.d("dot", "onSuccess: 删除成功 id ${work.id}")
                    EventBus.getDefault().post(EditFinishEv(1))
                    ToastHelper.showResStyled(R.string.cloud_delete_success_hint)
                    // The per-work folder sits under the app's internal files directory; for
                    // example, id abc gives <filesDir>/project/abc.
                    val projectFilesPath =
                        KidsApplicationLike.application!!.filesDir.absolutePath + "/project/" + work.id
                    FileUtils.deleteFileByPath(projectFilesPath)
                }
            }
        )
    }

    /**
     * Pops a view in: its scale goes 0 to 1.2 to 0.98 to 1 over 700 ms, overshooting and then
     * settling, while alpha fades from 0 to 1 during the first 300 ms.
     */
    private fun startEntranceAnimation(view: View) {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f, 0.98f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.2f, 0.98f, 1f)
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        scaleX.duration = 700
        scaleY.duration = 700
        alpha.duration = 300
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY, alpha)
        animatorSet.addListener(object : Animator.AnimatorListener {
            // Forces alpha to 0 at start, so the view does not flash at its old opacity before the
            // first animated frame.
            override fun onAnimationStart(animation: Animator) {
                view.alpha = 0f
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }

    /**
     * Passes the row's bcm_url as the default download URL and its cloud id. It gives no
     * isIgnoreCloud argument, so WorkIDE's own default applies, unlike openLocalWork.
     */
    private fun openCloudWork(work: WorksRB, context: Context) {
        val ideWork = WorkIDE(
            work.id,
            is_new = false,
            default_bcm_url = work.bcm_url,
            cloud_work_id = work.cloud_work_id,
            workName = work.video_course_title
        )
        LocalIDEActivity.startActivity(context, ideWork, work)
        AudioPathPlayer.pause()
    }

    /**
     * Same WorkIDE fields as openCloudWork, plus isIgnoreCloud set from isOpenLocal; every caller
     * in this adapter passes true.
     */
    private fun openLocalWork(work: WorksRB, context: Context, isOpenLocal: Boolean) {
        val ideWork = WorkIDE(
            work.id,
            is_new = false,
            default_bcm_url = work.bcm_url,
            cloud_work_id = work.cloud_work_id,
            workName = work.video_course_title,
            isIgnoreCloud = isOpenLocal
        )
        LocalIDEActivity.startActivity(context, ideWork, work)
        AudioPathPlayer.pause()
    }

    private var mAnim: ObjectAnimator? = null
    private val deletePopup: CommonPop by lazy {
        //删除作品确认框
        CommonPop(this.activity).withCenterText(AppContextHolder.getString(R.string.cloud_delete_work_hint))
            .withLeftBtnText(AppContextHolder.getString(R.string.cloud_delete_work_left_text))
            .withRightBtnText(AppContextHolder.getString(R.string.cloud_delete_work_right_text))
            .setDismissOnTouchOutside(true)
            .setCallback { dialog ->
                when (dialog) {
                    1 -> {
                        mLongClickWorks?.let { cw ->
                            Log.d("dot", "onRightClick:自由作品数据: $mLongClickWorks | 打开方式: ${cw.openType}")
                            when (cw.openType) {
                                WorksRB.LOCAL -> {
                                    if (cw.cloud_work_id > 0) {
                                        HttpManager.getInstance().getService(
                                            MainApi::class.java
                                        ).deleteFreeWork(
                                            cw.cloud_work_id
                                        )
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                {
                                                    Log.d("dot", "onSuccess: 云端删除成功------>${cw.cloud_work_id}")
                                                    removeFromList(cw)
                                                    EventTracker.reportElementClickMap(
                                                        mapOf(
                                                            "element" to "delete_work"
                                                        )
                                                    )
                                                },
                                                { e ->
                                                    Log.e("dot", "onSuccess: 删除失败------>${e.message}")
                                                    ToastHelper.showResStyled(
                                                        R.string.cloud_delete_fail_hint
                                                    )
                                                }
                                            )
                                    } else {
                                        removeFromList(cw)
                                    }
                                }

                                WorksRB.CLOUD -> {
                                    HttpManager.getInstance().getService(MainApi::class.java)
                                        .deleteFreeWork(
                                            cw.cloud_work_id
                                        )
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            {
                                                Log.d("dot", "onSuccess: 云端删除成功------>${cw.cloud_work_id}")
                                                ToastHelper.showResStyled(
                                                    R.string.cloud_delete_success_hint
                                                )
                                                EventBus.getDefault().post(EditFinishEv(1))
                                                EventTracker.reportElementClickMap(
                                                    mapOf(
                                                        "element" to "delete_work"
                                                    )
                                                )
                                            },
                                            { e ->
                                                Log.e("dot", "onSuccess: 删除失败------>${e.message}")
                                                ToastHelper.showResStyled(
                                                    R.string.cloud_delete_fail_hint
                                                )
                                            }
                                        )
                                }

                                WorksRB.ASK -> {
                                    HttpManager.getInstance().getService(MainApi::class.java)
                                        .deleteFreeWork(
                                            cw.cloud_work_id
                                        )
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            {
                                                Log.d("dot", "onSuccess: 云端删除成功------>${cw.cloud_work_id}")
                                                removeFromList(cw.anotherWork)
                                                EventTracker.reportElementClickMap(
                                                    mapOf(
                                                        "element" to "delete_work"
                                                    )
                                                )
                                            },
                                            { e ->
                                                Log.e("dot", "onSuccess: 删除失败------>${e.message}")
                                                ToastHelper.showResStyled(
                                                    R.string.cloud_delete_fail_hint
                                                )
                                            }
                                        )
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Builds a fresh confirmation dialog on each call and reacts only to callback value 1 (logged
     * as the right click); any other value just closes it. The target is read from mLongClickWorks
     * when the button is pressed, not when the dialog opens.
     */
    private fun showDeleteDialog() {
        CommonPop(activity).withCenterText(AppContextHolder.getString(R.string.cloud_delete_work_hint))
            .withLeftBtnText(AppContextHolder.getString(R.string.cloud_delete_work_left_text))
            .withRightBtnText(AppContextHolder.getString(R.string.cloud_delete_work_right_text))
            .setDismissOnTouchOutside(true)
            .setCallback { dialog ->
                when (dialog) {
                    1 -> {
                        mLongClickWorks?.let { cw ->
                            Log.d("dot", "onRightClick:自由作品数据: $mLongClickWorks | 打开方式: ${cw.openType}")
                            // The deletion path depends on openType. LOCAL hits the server only
                            // when the row has a cloud id, CLOUD deletes only on the server, and
                            // ASK deletes on the server and then removes the row held in
                            // anotherWork. Any other openType does nothing.
                            when (cw.openType) {
                                WorksRB.LOCAL -> {
                                    // A cloud_work_id above 0 means the work has a server copy.
                                    // For example, 0 removes the row locally at once, while 42
                                    // first asks the server to delete 42 and removes it locally
                                    // only if that call succeeds.
                                    if (cw.cloud_work_id > 0) {
                                        // The request runs on the IO scheduler and its result is
                                        // delivered on the main thread, where the adapter can be
                                        // notified and toasts shown.
                                        HttpManager.getInstance().getService(
                                            MainApi::class.java
                                        ).deleteFreeWork(
                                            cw.cloud_work_id
                                        )
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                {
                                                    // Local removal waits for the server's confirmation,
                                                    // so a failed request leaves the card, the Realm row
                                                    // and the project files untouched.
                                                    Log.d("dot", "onSuccess: 云端删除成功------>${cw.cloud_work_id}")
                                                    removeFromList(cw)
                                                    EventTracker.reportElementClickMap(
                                                        mapOf(
                                                            "element" to "delete_work"
                                                        )
                                                    )
                                                },
                                                { e ->
                                                    Log.e("dot", "onSuccess: 删除失败------>${e.message}")
                                                    // On failure only a toast is shown; mLongClickWorks
                                                    // and the list stay as they were.
                                                    ToastHelper.showResStyled(
                                                        R.string.cloud_delete_fail_hint
                                                    )
                                                }
                                            )
                                    } else {
                                        removeFromList(cw)
                                    }
                                }

                                // For CLOUD rows this code does not edit mData and does not touch
                                // Realm or files. It only shows the success toast and posts
                                // EditFinishEv(1) on EventBus.
                                WorksRB.CLOUD -> {
                                    HttpManager.getInstance().getService(MainApi::class.java)
                                        .deleteFreeWork(
                                            cw.cloud_work_id
                                        )
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            {
                                                // The success toast is shown here directly because
                                                // deleteWorkInRealm, which shows it in the other
                                                // branches, is not called for this type.
                                                Log.d("dot", "onSuccess: 云端删除成功------>${cw.cloud_work_id}")
                                                ToastHelper.showResStyled(
                                                    R.string.cloud_delete_success_hint
                                                )
                                                EventBus.getDefault().post(EditFinishEv(1))
                                                EventTracker.reportElementClickMap(
                                                    mapOf(
                                                        "element" to "delete_work"
                                                    )
                                                )
                                            },
                                            { e ->
                                                Log.e("dot", "onSuccess: 删除失败------>${e.message}")
                                                ToastHelper.showResStyled(
                                                    R.string.cloud_delete_fail_hint
                                                )
                                            }
                                        )
                                }

                                // The server delete uses cw's cloud id, but the row passed to
                                // removeFromList is cw.anotherWork, which the update prompt opens
                                // as the local copy. So the list, Realm and disk changes apply to
                                // that partner row.
                                WorksRB.ASK -> {
                                    HttpManager.getInstance().getService(MainApi::class.java)
                                        .deleteFreeWork(
                                            cw.cloud_work_id
                                        )
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            {
                                                Log.d("dot", "onSuccess: 云端删除成功------>${cw.cloud_work_id}")
                                                removeFromList(cw.anotherWork)
                                                // In every branch the analytics event is sent only
                                                // after a successful server response.
                                                EventTracker.reportElementClickMap(
                                                    mapOf(
                                                        "element" to "delete_work"
                                                    )
                                                )
                                            },
                                            { e ->
                                                Log.e("dot", "onSuccess: 删除失败------>${e.message}")
                                                ToastHelper.showResStyled(
                                                    R.string.cloud_delete_fail_hint
                                                )
                                            }
                                        )
                                }
                            }
                        }
                    }
                }
            }.showDialog()
    }

    private val updatePopup: CommonPop by lazy {
        //作品更新提醒框
        CommonPop(activity)
            .withCenterText(AppContextHolder.getString(R.string.cloud_find_new_version_text))
            .withDialogTitleIconType("type_exclamatory")
            .withLeftBtnText(AppContextHolder.getString(R.string.cloud_ignore_text_hint))
            .withRightBtnText(AppContextHolder.getString(R.string.cloud_open_immadately))
            .setDismissOnTouchOutside(true)
            .setCallback { state ->
                when (state) {
                    0 -> {
                        /*本地打开*/
                        mLongClickWorks?.let { cw ->
                            openLocalWork(cw.anotherWork, activity, true)
                        }

                    }

                    1 -> {
                        /*云端打开*/
                        mLongClickWorks?.let { cw ->
                            cw.anotherWork.cloud_work_id = cw.cloud_work_id
                            cw.anotherWork.video_course_title = cw.video_course_title
                            cw.anotherWork.preview_url = cw.preview_url
                            cw.anotherWork.update_time = cw.update_time
                            cw.anotherWork.create_time = cw.create_time
                            cw.anotherWork.author = cw.author

                            RealmDBHelper.getInstance().insertOrUpdate(cw.anotherWork)
                            openCloudWork(cw.anotherWork, activity)
                        }
                    }
                }
            }
    }

    /**
     * Shown for ASK works. Value 0 opens anotherWork locally with the cloud ignored. Value 1 first
     * copies the cloud row's id, title, preview, times and author onto anotherWork, writes it to
     * Realm, then opens it as a cloud work. A null anotherWork makes either choice do nothing.
     */
    private fun showUpdatePrompt() {
        CommonPop(activity)
            .withCenterText(AppContextHolder.getString(R.string.cloud_find_new_version_text))
            .withDialogTitleIconType("type_exclamatory")
            .withLeftBtnText(AppContextHolder.getString(R.string.cloud_ignore_text_hint))
            .withRightBtnText(AppContextHolder.getString(R.string.cloud_open_immadately))
            .setDismissOnTouchOutside(true)
            .setCallback { state ->
                when (state) {
                    0 -> {
                        /*本地打开*/
                        mLongClickWorks?.let { cw ->
                            cw.anotherWork?.let { aw: WorksRB ->
                                openLocalWork(aw, activity, true)
                            }
                        }

                    }

                    1 -> {
                        /*云端打开*/
                        mLongClickWorks?.let { cw ->
                            cw.anotherWork?.let { aw: WorksRB ->
                                aw.cloud_work_id = cw.cloud_work_id
                                aw.video_course_title = cw.video_course_title
                                aw.preview_url = cw.preview_url
                                aw.update_time = cw.update_time
                                aw.create_time = cw.create_time
                                aw.author = cw.author

                                // The merged partner row is written back to Realm before the IDE
                                // is opened on it.
                                RealmDBHelper.getInstance().insertOrUpdate(aw)
                                openCloudWork(aw, activity)
                            }
                        }
                    }
                }
            }.showDialog()
    }

    /**
     * Hides the stored holder's action buttons by setting their alpha to 0 (they stay laid out),
     * hides the overlay and cancels the Lottie animation.
     */
    private fun resetHolderState() {
        holder?.binding?.apply {
            llItemDelete.alpha = 0f
            llItemEdite.alpha = 0f
            llItemShare.alpha = 0f
            loadingContainer.visibility = View.GONE
            lottieArtifact.cancelAnimation()
        }
    }

    /**
     * Shows the overlay with the Lottie animation playing and the action buttons faded out, on the
     * given holder rather than the stored one.
     */
    fun showItemLoading(artifactsViewHolder: ArtifactsHorizontalScreenViewHolder) {
        artifactsViewHolder.binding?.apply {
            loadingContainer.visibility = View.VISIBLE
            llItemDelete.alpha = 0f
            llItemEdite.alpha = 0f
            llItemShare.alpha = 0f
            lottieArtifact.visibility = View.VISIBLE
            lottieArtifact.playAnimation()
        }
    }

    /**
     * Performs the same reset as resetHolderState, but on the holder passed in.
     */
    fun hideItemLoading(artifactsViewHolder: ArtifactsHorizontalScreenViewHolder, work: WorksRB) {
        artifactsViewHolder.binding?.apply {
            llItemDelete.alpha = 0f
            llItemEdite.alpha = 0f
            llItemShare.alpha = 0f
            loadingContainer.visibility = View.GONE
            lottieArtifact.cancelAnimation()
        }
    }

    /**
     * Same as hideItemLoading, and also hides downloadIcon, which onBindViewHolder may have made
     * visible.
     */
    fun resetItemViews(artifactsViewHolder: ArtifactsHorizontalScreenViewHolder, work: WorksRB) {
        artifactsViewHolder.binding?.apply {
            llItemDelete.alpha = 0f
            llItemEdite.alpha = 0f
            llItemShare.alpha = 0f
            loadingContainer.visibility = View.GONE
            downloadIcon.visibility = View.GONE
            lottieArtifact.cancelAnimation()
        }
    }

    /**
     * Appends in place to the current list, which after setDataList is the caller's own list, then
     * redraws every item.
     */
    fun appendData(dataList: MutableList<WorksRB>) {
        hasLoaded = false
        mData.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * View types come from getItemViewType: 0 builds the add card, 1 a work card, and any other
     * value the empty-state card, which gets no size or listeners here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Worked example: if the parent is 1272 px wide and dpToPx(widthScale * 159) returns 636,
        // itemScale is 2.0. Each card then requests dpToPx(318) for width and dpToPx(346) for
        // height.
        val itemScale = parent.width.toFloat() / DimenUtils.dpToPx(KidsApplicationLike.context, widthScale * 159f)
        return when (viewType) {
            0 -> {
                // The add card keeps the work-card layout but hides the cover, download icon and
                // main card. INVISIBLE keeps the main card's space, so the card stays the same
                // size and only the add icon shows.
                ArtifactsAddHorizontalScreenViewHolder(parent).apply {
                    applyItemSize(this.itemView, itemScale)
                    binding?.coverImage?.visibility = View.GONE
                    binding!!.shadowFrame.setBackgroundResource(R.drawable.artifact_bg)
                    // addBox gets no R.id.artifact tag at bind time, so onClick reads a null work
                    // for it and creates a new one.
                    binding!!.addBox.setOnClickListener(this@ArtifactsHorizontalScreenAdapter)

                    binding?.downloadIcon?.visibility = View.GONE
                    binding?.mainCard?.visibility = View.INVISIBLE
                    binding?.addIcon?.visibility = View.VISIBLE
                }
            }

            1 -> {
                // Each interactive child shares this adapter as its listener. onClick separates
                // them by id and reads the work and holder from the tags set in onBindViewHolder.
                ArtifactsHorizontalScreenViewHolder(parent).apply {
                    applyItemSize(this.itemView, itemScale)
                    binding!!.mainCard.setOnLongClickListener(this@ArtifactsHorizontalScreenAdapter)
                    binding!!.mainCard.setOnClickListener(this@ArtifactsHorizontalScreenAdapter)
                    binding?.llItemDelete?.setOnClickListener(this@ArtifactsHorizontalScreenAdapter)
                    binding?.llItemShare?.setOnClickListener(this@ArtifactsHorizontalScreenAdapter)
                    binding?.llItemEdite?.setOnClickListener(this@ArtifactsHorizontalScreenAdapter)
                    binding?.loadingContainer?.setOnClickListener(this@ArtifactsHorizontalScreenAdapter)
                    binding?.downloadIcon?.setOnClickListener(this@ArtifactsHorizontalScreenAdapter)

                    // Work cards clear the shadow background that the add card sets to
                    // artifact_bg.
                    binding!!.shadowFrame.background = null

                    binding?.coverImage?.visibility = View.VISIBLE
                }
            }

            else -> {
                ArtifactCourseEmptyHorizontalScreenViewHolder2(parent)
            }
        }
    }

    @SensorsDataInstrumented
    private fun onAddClicked(view: View) {
        if (!ClickThrottle.isFastClickWithin(1500L)) {
            if (checkLoginAndNetwork(view.context)) {
                EventTracker.sendAddWorkClick()
                createNewWork(view)
                EventTracker.sendWorksEnter(entrance = 0, works_source = 3)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 长按编辑
     */
    override fun onLongClick(view: View?): Boolean {
        // A view without the holder tag keeps the previously stored holder. The overlay is shown
        // without the Lottie animation, delete and share pop in together, and edit follows 100 ms
        // later. Returning true consumes the long press.
        if (view?.getTag(R.id.holder) != null) {
            holder = view.getTag(R.id.holder) as ArtifactsHorizontalScreenViewHolder
        }
        holder?.binding?.apply {
            loadingContainer.visibility = View.VISIBLE
            lottieArtifact.visibility = View.GONE
            startEntranceAnimation(llItemDelete)
            startEntranceAnimation(llItemShare)
            llItemEdite.postDelayed({
                startEntranceAnimation(llItemEdite)
            }, 100)
        }

        return true
    }

    /**
     * 点击作品
     */
    @SuppressLint("NonConstantResourceId")
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Branches that return early report the click to Sensors themselves, because the final
        // tracking call would otherwise be skipped.
        when (v!!.id) {
            R.id.add_box,
            R.id.main_card -> {
                // 检查登录状态和网络状态
                if (!checkLoginAndNetwork(v.context)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                // For add_box the tag is null, so a new work is created. For main_card it is the
                // work bound to that card, which is also stored for the update prompt.
                val artifact = v.getTag(R.id.artifact) as WorksRB?
                mLongClickWorks = artifact

                if (artifact == null) {
                    EventTracker.reportClickMap(
                        mapOf(
                            "element" to "add_work",
                        )
                    )
                    EventTracker.sendAddWorkClick()
                    createNewWork(v)
                    EventTracker.sendWorksEnter(entrance = 0, works_source = 3)
                } else {
                    Log.d("dot", "onClick: 当前自由作品: $artifact 打开方式: ${artifact.openType}")

                    // LOCAL opens the local project with the cloud ignored. CLOUD stamps the
                    // current user as author and saves the row before opening it from the cloud.
                    // ASK defers to the update prompt, which reads the mLongClickWorks value set
                    // above.
                    when (artifact.openType) {
                        WorksRB.LOCAL -> openLocalWork(artifact, v.context, true)

                        WorksRB.CLOUD -> {
                            artifact.author = MelbeRixAccountHelper.getUserId()
                            RealmDBHelper.getInstance().insertOrUpdate(artifact)
                            openCloudWork(artifact, v.context)
                        }

                        WorksRB.ASK -> {
                            showUpdatePrompt()
                        }
                    }
                }
                // The sound plays whether or not a work was opened, including an openType with no
                // matching branch.
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.game)
            }

            // Removes the work immediately, with no confirmation and no server call. It reads the
            // plain view tag rather than the R.id.artifact tag. notifyItemRangeChanged rebinds the
            // following items so that the positions passed to their bindData are current.
            R.id.delete_btn -> {
                SoundPoolManager.getInstanceLazy().stopSound()
                mAnim?.cancel()
                val artifact = v.tag as WorksRB

                val index: Int = mData.indexOf(artifact)
                mData.remove(artifact)
                notifyItemRemoved(index)
                notifyItemRangeChanged(index, mData.size - index)

                deleteWorkInRealm(artifact)
            }

            // Stores the tapped work and holder, shows a toast, then shows that holder's loading
            // overlay with its animation playing and the delete and share buttons faded out.
            R.id.edit_btn, R.id.download_icon -> {
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.game)

                mLongClickWorks = v.getTag(R.id.artifact) as WorksRB?
                holder = v.getTag(R.id.holder) as ArtifactsHorizontalScreenViewHolder

                ToastHelper.showStyled("开始上传作品")

                holder?.binding?.apply {
                    loadingContainer.visibility = View.VISIBLE
                    llItemDelete.alpha = 0f
                    llItemShare.alpha = 0f
                    llItemDelete.alpha = 0f
                    lottieArtifact.visibility = View.VISIBLE
                    lottieArtifact.playAnimation()
                }
            }

            // Hides the revealed buttons first, then opens the confirmation dialog, whose callback
            // acts on the mLongClickWorks stored here.
            R.id.ll_item_delete -> {
                SoundPoolManager.getInstanceLazy().stopSound()
                mLongClickWorks = v.getTag(R.id.artifact) as WorksRB?
                holder = v.getTag(R.id.holder) as ArtifactsHorizontalScreenViewHolder
                resetHolderState()
                showDeleteDialog()
            }

            // The host activity must be an ArtifactHorizontalScreenActivity, or the cast throws.
            // The input screen receives the stored work and holder.
            R.id.ll_item_edite -> {
                mLongClickWorks = v.getTag(R.id.artifact) as WorksRB?
                holder = v.getTag(R.id.holder) as ArtifactsHorizontalScreenViewHolder
                resetHolderState()
                (activity as ArtifactHorizontalScreenActivity).showInput(mLongClickWorks, holder)
            }

            // Without a network connection it only shows a toast and returns, leaving the stored
            // work and holder unchanged.
            R.id.ll_item_share -> {
                SoundPoolManager.getInstanceLazy().stopSound()

                if (!NetworkUtils.isNetworkAvailable(KidsApplicationLike.context)) {
                    ToastHelper.showResStyled(R.string.artifact_tips_no_network)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                mLongClickWorks = v.getTag(R.id.artifact) as WorksRB?
                resetHolderState()
                // Here resetHolderState acts on the holder stored by an earlier long press or
                // click, because this branch does not read the holder tag.
                mLongClickWorks?.let {
                    shareCallback?.invoke(it)
                }
            }

            // Stores the tapped holder and hides its revealed buttons and overlay.
            R.id.work_card -> {
                holder = v.getTag(R.id.holder) as ArtifactsHorizontalScreenViewHolder
                resetHolderState()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Example: after setDataList with an empty list, hasLoaded is false and the count is 1, so the
     * empty card shows. Before any data call hasLoaded is true and the count is 0, so nothing
     * shows.
     */
    override fun getItemCount(): Int {
        return if (hasLoaded) {
            mData.size
        } else {
            mData.size.coerceAtLeast(1)
        }
    }

    /**
     * Whenever mData has items, position 0 is the add card. The add holder still receives
     * mData[0], and work cards index mData directly by their adapter position.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mData.isEmpty() -> 2
            position == 0 -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, _position: Int) {
        when {
            // The work card's adapter position is used unchanged as the index into mData and is
            // passed to bindData together with the list size.
            getItemViewType(_position) == 1 -> {
                val position = _position
                val artifact = mData[position]
                (holder as ArtifactsHorizontalScreenViewHolder).let {
                    it.binding?.mainCard?.setTag(R.id.holder, it)
                    it.binding?.shadowFrame?.setTag(R.id.holder, it)
                    it.binding?.llItemDelete?.setTag(R.id.holder, it)
                    it.binding?.llItemShare?.setTag(R.id.holder, it)
                    it.binding?.llItemEdite?.setTag(R.id.holder, it)
                    it.binding?.downloadIcon?.setTag(R.id.holder, it)
                    it.binding?.loadingContainer?.setTag(R.id.holder, it)

                    it.binding?.shadowFrame?.setTag(R.id.artifact, artifact)
                    it.binding?.mainCard?.setTag(R.id.artifact, artifact)
                    it.binding?.llItemDelete?.setTag(R.id.artifact, artifact)
                    it.binding?.llItemShare?.setTag(R.id.artifact, artifact)
                    it.binding?.llItemEdite?.setTag(R.id.artifact, artifact)
                    it.binding?.loadingContainer?.setTag(R.id.artifact, artifact)
                    it.binding?.downloadIcon?.setTag(R.id.artifact, artifact)

                    // A row with no cloud id but a non-zero update_time shows the download icon in
                    // place of share. For example, cloud_work_id 0 with update_time 5 shows the
                    // icon and hides share, while a non-zero cloud id always shows share.
                    if (artifact.cloud_work_id == 0L && artifact.update_time != 0L) {
                        it.binding?.downloadIcon?.visibility = View.VISIBLE
                        it.binding?.llItemShare?.visibility = View.GONE
                    } else {
                        it.binding?.downloadIcon?.visibility = View.GONE
                        it.binding?.llItemShare?.visibility = View.VISIBLE
                    }

                    // Rotation is reset on every bind because a recycled holder keeps whatever
                    // rotation its views last had.
                    it.binding?.shadowFrame?.rotation = 0f

                    it.bindData(position, artifact, mData.size)
                }
            }

            getItemViewType(_position) == 0 -> {
                val position = _position
                val artifact = mData[position]
                (holder as ArtifactsAddHorizontalScreenViewHolder).let {
                    it.bindData(position, artifact, mData.size)
                }
            }

            else -> {
                // The cast smart-casts holder for the following lines. The texts and the button
                // listener are set again on every bind.
                holder as ArtifactCourseEmptyHorizontalScreenViewHolder2
                val binding = holder.binding
                binding?.emptyText?.text = holder.itemView.context?.getString(R.string.artifact_tips_course_empty)
                binding?.checkBtn?.text = holder.itemView.context?.getString(R.string.artifact_tips_course_empty_check)
                binding?.checkBtn?.setOnClickListener {
                    onAddClicked(it)
                }
            }
        }
    }

    /**
     * Stores the caller's list reference instead of copying it, so later edits on either side are
     * shared.
     */
    fun setDataList(dataList: MutableList<WorksRB>) {
        hasLoaded = false
        mData = dataList
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a snapshot.
     */
    val dataList: MutableList<WorksRB>
        get() = mData

    fun setShareCallback(shareCallback: (WorksRB) -> Unit) {
        this.shareCallback = shareCallback
    }

    /**
     * Affects only holders created after this call, because widthScale is read in
     * onCreateViewHolder.
     */
    fun setWidthScale(widthScale: Int) {
        this.widthScale = widthScale
    }

    /**
     * Returns false when no buttons are revealed (the overlay is not visible) or when the touch
     * lands inside the delete, share or edit bounds. Otherwise it hides the buttons and returns
     * true. A null event skips the hit tests and counts as outside.
     */
    fun isTouchOutsideItems(event: MotionEvent?): Boolean {
        if (holder?.binding?.loadingContainer?.visibility != View.VISIBLE) return false

        event?.let {
            // Raw coordinates are in screen space, the same space as getLocationOnScreen. For
            // example, a delete button at left 100, top 200 and measured 80 by 80 matches x from
            // 100 to 180 and y from 200 to 280, edges included.
            val x = it.rawX
            val y = it.rawY
            val location = IntArray(2)
            holder?.binding?.apply {
                llItemDelete.getLocationOnScreen(location)
                val deleteBtnLeft = location[0]
                val deleteBtnTop = location[1]
                val deleteBtnRight = deleteBtnLeft + llItemDelete.measuredWidth
                val deleteBtnBottom = deleteBtnTop + llItemDelete.measuredHeight
                if (deleteBtnTop <= y && y <= deleteBtnBottom && x >= deleteBtnLeft && x <= deleteBtnRight) {
                    return false // 点击在删除按钮上
                }

                llItemShare.getLocationOnScreen(location)
                val shareBtnLeft = location[0]
                val shareBtnTop = location[1]
                val shareBtnRight = shareBtnLeft + llItemShare.measuredWidth
                val shareBtnBottom = shareBtnTop + llItemShare.measuredHeight
                if (shareBtnTop <= y && y <= shareBtnBottom && x >= shareBtnLeft && x <= shareBtnRight) {
                    return false // 点击在分享按钮上
                }

                llItemEdite.getLocationOnScreen(location)
                val editBtnLeft = location[0]
                val editBtnTop = location[1]
                val editBtnRight = editBtnLeft + llItemEdite.measuredWidth
                val editBtnBottom = editBtnTop + llItemEdite.measuredHeight
                if (editBtnTop <= y && y <= editBtnBottom && x >= editBtnLeft && x <= editBtnRight) {
                    return false // 点击在编辑按钮上
                }
            }
        }

        // Reached for a touch outside all three buttons, so the revealed buttons and the overlay
        // are dismissed.
        resetHolderState()
        return true
    }
}
