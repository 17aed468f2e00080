/*
 * Drives a RecyclerView of saved works with three row kinds: an add-box row at position 0, a work
 * card at every later position, and a single placeholder row once data has been supplied but the
 * list is empty. The adapter is the one click and long-click listener for the card views, and
 * onBindViewHolder stores each card's holder and WorksRB as keyed view tags so onClick and
 * onLongClick can get them back. A click either opens the work in LocalIDEActivity or creates a
 * new one. It may instead record the chosen work and holder in selectedWork and selectedViewHolder
 * before showing the delete or conflict dialog, whose callbacks read those two fields when tapped.
 * Deleting can call the server API, the Realm table and the project folder on disk, in that order.
 */
package cn.melberix.android.kids.lite.module.main.adapter

import cn.melberix.android.kids.lite.utils.EventTracker
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.audio.AudioPathPlayer
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.ClickThrottle
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.openLoginWithParam
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.ide.view.LocalIDEActivity
import cn.melberix.android.kids.lite.module.main.data.EditFinishEv
import cn.melberix.android.kids.lite.module.main.view.ArtifactVerticalScreenActivity
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactCourseEmptyVerticalScreenViewHolder2
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactsAddVerticalScreenViewHolder
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactsVerticalScreenViewHolder
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactViewModel
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.hasEnoughStorageSpace
import cn.melberix.android.kids.lite.utils.showSpaceNotEnoughPop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The activity is used to build both dialogs and is cast to ArtifactVerticalScreenActivity for
 * renaming, so the rename button works only when it is that type.
 */
class ArtifactsVerticalScreenAdapter(
    activity: Activity,
    private var artifactViewModel: ArtifactViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnLongClickListener,
    View.OnClickListener {
    /**
     * Readable from outside but only reassignable here; each lazy dialog takes the activity value
     * current at its first use.
     */
    var activity: Activity = activity
        private set

    /**
     * Index 0 feeds the add-box row and each later index a card. selectedWork and
     * selectedViewHolder, declared below, are the shared state the click handlers write and the
     * dialog callbacks read.
     */
    private var works: MutableList<WorksRB> = mutableListOf()

    //为 true 时尚未设置过数据，不显示空布局
    private var dataLoaded = true

    //选中的作品
    private var selectedWork: WorksRB? = null

    //保存正在编辑的位置，用于外部控制关闭菜单
    private var selectedViewHolder: ArtifactsVerticalScreenViewHolder? = null

    //删除确认弹窗
    private val deleteDialog by lazy {
        // Built on the first delete tap and reused afterwards. The callback reads selectedWork
        // when the button is tapped, so callers must set it before showDialog. Only value 1
        // deletes; any other value does nothing here.
        CommonPop(activity)
            .withCenterText(AppContextHolder.getString(R.string.cloud_delete_work_hint))
            .withLeftBtnText(AppContextHolder.getString(R.string.cloud_delete_work_left_text))
            .withRightBtnText(AppContextHolder.getString(R.string.cloud_delete_work_right_text))
            .withShowCloseIcon(true)
            .setDismissOnTouchOutside(true)
            .setCallback { which ->
                when (which) {
                    1 -> {
                        selectedWork?.let { work ->
                            Log.d("dot", "onRightClick:自由作品数据: ${selectedWork} | 打开方式: ${work.openType}")
                            // The branch picks what gets deleted: LOCAL may touch both server and
                            // device, CLOUD only the server, ASK the server plus the separate
                            // local copy.
                            when (work.openType) {
                                WorksRB.LOCAL -> {
                                    //本地作品,需要先删除云端作品再删除本地数据库
                                    if (work.cloud_work_id > 0L) {
                                        // A local work with a cloud id above 0 is deleted on the
                                        // server first. The list, Realm row and files go only
                                        // after that call succeeds; on failure the work stays and
                                        // a failure toast shows.
                                        HttpManager.getInstance()
                                            .getService(MainApi::class.java)
                                            .deleteFreeWork(work.cloud_work_id)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({
                                                Log.d("dot", "onSuccess: 云端删除成功------>${work.cloud_work_id}")
                                                //干掉本地作品
                                                removeFromList(work)
                                                // Reported only on this success path; the
                                                // never-synced branch below removes the work without
                                                // a report.
                                                EventTracker.instance.reportElementClickMap(
                                                    mapOf(
                                                        "element" to "delete_work"
                                                    )
                                                )
                                            }, {
                                                Log.e("dot", "onSuccess: 删除失败------>${it.message}")
                                                ToastHelper.showResStyled(R.string.cloud_delete_fail_hint)
                                            })
                                    } else {
                                        // Cloud id 0 or below means no server copy, so the work
                                        // goes straight to list removal and Realm deletion.
                                        removeFromList(work)
                                    }
                                }
                                WorksRB.CLOUD -> {
                                    //云端作品,只删除云端作品
                                    HttpManager.getInstance()
                                        .getService(MainApi::class.java)
                                        .deleteFreeWork(work.cloud_work_id)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            // Nothing local is removed for a cloud work, so works
                                            // is left unchanged; success is shown by this toast
                                            // and by posting EditFinishEv(1).
                                            Log.d("dot", "onSuccess: 云端删除成功------>${work.cloud_work_id}")
                                            ToastHelper.showResStyled(R.string.cloud_delete_success_hint)
                                            EventBus.getDefault().post(EditFinishEv(1))
                                            EventTracker.instance.reportElementClickMap(
                                                mapOf(
                                                    "element" to "delete_work"
                                                )
                                            )
                                        }, {
                                            Log.e("dot", "onSuccess: 删除失败------>${it.message}")
                                            ToastHelper.showResStyled(R.string.cloud_delete_fail_hint)
                                        })
                                }
                                WorksRB.ASK -> {
                                    //被其他设备编辑的作品，先删除云端作品,再删除本地的另一份作品
                                    HttpManager.getInstance()
                                        .getService(MainApi::class.java)
                                        .deleteFreeWork(work.cloud_work_id)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            Log.d("dot", "onSuccess: 云端删除成功------>${work.cloud_work_id}")
                                            // The local row removed is work.anotherWork, not the
                                            // tapped work itself.
                                            removeFromList(work.anotherWork)
                                            EventTracker.instance.reportElementClickMap(
                                                mapOf(
                                                    "element" to "delete_work"
                                                )
                                            )
                                        }, {
                                            Log.e("dot", "onSuccess: 删除失败------>${it.message}")
                                            ToastHelper.showResStyled(R.string.cloud_delete_fail_hint)
                                        })
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
    }

    //编辑提示弹窗
    private val otherEditedDialog by lazy {
        // Shown for ASK works, using the selectedWork that onClick sets just before showDialog.
        // Values 0 and 3 open the local anotherWork with isIgnoreCloud set to true. Value 1 first
        // moves the cloud record's fields onto anotherWork and then opens it normally.
        CommonPop(activity)
            .withCenterText(AppContextHolder.getString(R.string.cloud_edited_by_other))
            .withLeftBtnText(AppContextHolder.getString(R.string.cloud_ignore_text_hint))
            .withRightBtnText(AppContextHolder.getString(R.string.cloud_open_immadately))
            .withShowCloseIcon(true)
            .setDismissOnTouchOutside(true)
            .setCallback { which ->
                when (which) {
                    //进入原先编辑的作品
                    0, 3 -> {
                        selectedWork?.run {
                            openWorkIdeWithFlag(
                                anotherWork,
                                activity, true
                            )
                        }
                    }
                    //重新编辑
                    1 -> {
                        selectedWork?.run {
                            //云端id赋值到新建的作品上
                            anotherWork.cloud_work_id = cloud_work_id
                            // These copies must happen before openWorkIde, which reads
                            // cloud_work_id and video_course_title from anotherWork to build its
                            // WorkIDE.
                            anotherWork.video_course_title = video_course_title
                            anotherWork.preview_url = preview_url
                            anotherWork.update_time = update_time
                            anotherWork.create_time = create_time
                            anotherWork.author = author
                            // Saved without a callback, so the IDE opens without waiting for this
                            // write to finish.
                            RealmDBHelper.getInstance().insertOrUpdate(anotherWork)
                            openWorkIde(
                                anotherWork,
                                activity
                            )
                        }
                    }
                    else -> {}
                }
            }
    }

    fun addWorks(dataList: List<WorksRB>) {
        // Clearing dataLoaded means that an empty list from now on shows the placeholder row
        // instead of zero rows.
        dataLoaded = false
        works.addAll(dataList)
        // Appends rather than replaces, then rebinds every row.
        notifyDataSetChanged()
    }

    /**
     * dataLoaded starts true, so before any data call an empty list gives 0 rows. After
     * setWorks(empty) it gives 1 placeholder row. With 5 works it gives 5 rows in both states.
     */
    override fun getItemCount(): Int = if (dataLoaded) works.size else if (works.isNotEmpty()) works.size else 1

    override fun getItemViewType(position: Int): Int {
        // An empty list makes every position type 2, which is the placeholder row.
        if (works.isEmpty()) {
            return 2
        }
        // Otherwise position 0 is the add-box row (type 0) and every other position is a card
        // (type 1).
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    /**
     * Returns the live list, not a copy; edits made through it change what is shown but trigger no
     * notify call.
     */
    fun getWorks(): MutableList<WorksRB> = works

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (this.getItemViewType(position)) {
            1 -> {
                //新建后，填充内容
                val bean = works[position]
                val artifactsViewHolder = (holder as ArtifactsVerticalScreenViewHolder)
                // bindData receives the position and the current list size, so rows must be
                // rebound when either of them shifts.
                artifactsViewHolder.bindData(position, bean, works.size)
                // The shared onClick and onLongClick recover the holder and work through these
                // keyed tags; each clickable child gets R.id.holder_data and R.id.item_data.
                artifactsViewHolder.binding!!.mainCard.setTag(R.id.holder_data, holder)
                artifactsViewHolder.binding!!.mainCard.setTag(R.id.item_data, bean)
                artifactsViewHolder.binding?.llItemDelete?.setTag(R.id.holder_data, holder)
                artifactsViewHolder.binding?.llItemEdite?.setTag(R.id.holder_data, holder)
                artifactsViewHolder.binding?.downloadIcon?.setTag(R.id.holder_data, holder)
                artifactsViewHolder.binding?.loadingContainer?.setTag(R.id.holder_data, holder)
                artifactsViewHolder.binding?.llItemDelete?.setTag(R.id.item_data, bean)
                artifactsViewHolder.binding?.llItemEdite?.setTag(R.id.item_data, bean)
                artifactsViewHolder.binding?.loadingContainer?.setTag(R.id.item_data, bean)
                artifactsViewHolder.binding?.downloadIcon?.setTag(R.id.item_data, bean)
                // The upload icon shows only for a work with no cloud id and a nonzero
                // update_time. For example, cloud_work_id 0 with update_time 5 shows it, while
                // cloud_work_id 42 hides it.
                if (bean.cloud_work_id == 0L && bean.update_time != 0L) {
                    artifactsViewHolder.binding?.downloadIcon?.visibility = View.VISIBLE
                } else {
                    artifactsViewHolder.binding?.downloadIcon?.visibility = View.GONE
                }
                // Reset on every bind so a recycled holder starts unrotated.
                artifactsViewHolder.binding?.shadowFrame?.rotation = 0F
            }
            0 -> {
                //新建后，填充内容
                val bean = works[position]
                val artifactViewHolder = holder as ArtifactsAddVerticalScreenViewHolder
                // The add-box row consumes works[0], so the first list entry is bound to this row
                // and never appears as a card.
                artifactViewHolder.bindData(position, bean, works.size)
            }
            else -> {
                // The placeholder button gets its listener on every bind, replacing the earlier
                // one, rather than in onCreateViewHolder.
                val viewHolder = holder as ArtifactCourseEmptyVerticalScreenViewHolder2
                viewHolder.binding?.emptyText?.setText(holder.itemView.context?.getString(R.string.empty_place_work2))
                viewHolder.binding?.checkBtn?.setText(holder.itemView.context?.getString(R.string.new_artifact))
                viewHolder.binding?.checkBtn?.setOnClickListener {
                    // Clicks within 1500 ms of the previous one are ignored. Otherwise login and
                    // storage are checked before creating a work, as for the add box in onClick.
                    if (ClickThrottle.isFastClickWithin(1500).not()) {
                        if (checkLoginAndNetwork(it.context).not()) return@setOnClickListener
                        EventTracker.instance.sendAddWorkClick()
                        createNewWork(it)
                        EventTracker.instance.sendWorksEnter(
                            0,
                            3
                        )
                    }
                }
            }
        }
    }

    /**
     * Gate for creating or opening works: a logged-out user is sent to login, and low free storage
     * shows the space popup. Either case returns false so callers stop; only these two checks are
     * made.
     */
    private fun checkLoginAndNetwork(context: Context): Boolean {
        //未登录去到登录页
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

    override fun onClick(v: View?) {
        // v is asserted non-null. Dispatch goes by view id and works only because
        // onCreateViewHolder registers this adapter on those views.
        when (v!!.id) {
            R.id.add_box, R.id.main_card -> {
                if (checkLoginAndNetwork(v.context).not()) {
                    return
                }
                // A view with no R.id.item_data tag yields null and leads to a new work. Cards
                // always receive this tag in onBindViewHolder.
                val work = v.getTag(R.id.item_data) as WorksRB?
                selectedWork = work
                if (work == null) {
                    EventTracker.instance.reportClickMap(mapOf("element" to "add_work"))
                    EventTracker.instance.sendAddWorkClick()
                    createNewWork(v)
                    EventTracker.instance.sendWorksEnter(0, 3)
                } else {
                    Log.d(
                        "dot",
                        "onClick: 当前自由作品: $work 打开方式: ${work.openType}"
                    )
                    when (work.openType) {
                        WorksRB.LOCAL -> {
                            //本地项目,可编辑
                            openWorkIdeWithFlag(work, v.context, true)
                        }
                        // The work is saved to Realm with the current user as author before the
                        // IDE opens, so a local row exists for it.
                        WorksRB.CLOUD -> {
                            //云端项目,先保存进数据库,记录编辑者
                            work.author = MelbeRixAccountHelper.getUserId()
                            RealmDBHelper.getInstance().insertOrUpdate(work)
                            openWorkIde(work, v.context)
                        }
                        // The dialog callback reads the selectedWork assigned above.
                        WorksRB.ASK -> {
                            //正在被其他设备编辑,弹窗提示用户
                            otherEditedDialog.showDialog()
                        }
                    }
                }
                // Plays on every path here except the early return when the login or storage check
                // fails.
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.click_sound)
            }
            //上传作品
            R.id.download_icon -> {
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.click_sound)
                // Both casts depend on the tags set in onBindViewHolder; a missing holder tag
                // makes the cast throw.
                selectedWork = v.getTag(R.id.item_data) as WorksRB?
                selectedViewHolder = v.getTag(R.id.holder_data) as ArtifactsVerticalScreenViewHolder
                //开始上传作品
                ToastHelper.showToast("开始上传作品")
                // Puts the card in the loading state that showEditItem also sets, with the menu
                // buttons hidden. Tapping loadingContainer or touching outside the menu resets it.
                selectedViewHolder?.binding?.apply {
                    loadingContainer.visibility = View.VISIBLE
                    llItemDelete.alpha = 0f
                    llItemEdite.alpha = 0f
                    lottieArtifact.visibility = View.VISIBLE
                    lottieArtifact.playAnimation()
                }
            }
            //删除作品
            R.id.ll_item_delete -> {
                selectedWork = v.getTag(R.id.item_data) as WorksRB?
                selectedViewHolder = v.getTag(R.id.holder_data) as ArtifactsVerticalScreenViewHolder
                // The menu is closed before the dialog opens; the dialog later acts on the
                // selectedWork captured above.
                resetEditingItem()
                deleteDialog.showDialog()
            }
            //重命名作品
            R.id.ll_item_edite -> {
                selectedWork = v.getTag(R.id.item_data) as WorksRB?
                selectedViewHolder = v.getTag(R.id.holder_data) as ArtifactsVerticalScreenViewHolder
                // Closes the menu first, then passes the work and holder to the activity's input
                // prompt.
                resetEditingItem()
                (activity as ArtifactVerticalScreenActivity).showInput(selectedWork, selectedViewHolder)
            }
            //重置菜单状态
            R.id.loading_container -> {
                // The overlay covers the card while the menu is shown, so tapping it closes the
                // menu.
                selectedViewHolder = v.getTag(R.id.holder_data) as ArtifactsVerticalScreenViewHolder
                resetEditingItem()
            }
            R.id.iv_cancel -> {
                //取消并删除作品
                activeAnimator?.cancel()
                // Reads the plain view tag, not the keyed R.id.item_data tag used by the other
                // branches.
                val work = v.tag as WorksRB
                val index = works.indexOf(work)
                works.remove(work)
                notifyItemRemoved(index)
                // Rebinds the rows after the removed one because their positions and the list size
                // have shifted. For example, removing index 2 of 6 leaves 5 and rebinds indices 2
                // to 4.
                notifyItemRangeChanged(index, works.size - index)
                // Only the Realm row and the project folder are deleted on this path; no server
                // call is made.
                deleteWorkInRealm(work)
            }
        }
    }

    private var activeAnimator: ObjectAnimator? = null

    /**
     * Takes the work out of the list with a single-item notification, then deletes its Realm row
     * and files. The delete dialog uses it after the server step, or directly for never-synced
     * local works.
     */
    private fun removeFromList(work: WorksRB) {
        val index = works.indexOf(work)
        works.remove(work)
        notifyItemRemoved(index)
        deleteWorkInRealm(work)
    }

    private fun deleteWorkInRealm(work: WorksRB) {
        Log.d("dot", "deleteWorksInRealm: 删除数据库------>${work.id}")
        // Runs asynchronously: the toast, EditFinishEv(1) and file removal all wait for onSuccess.
        // On error the Realm row and files stay and only a failure toast shows, although the
        // caller has already removed the item from works.
        RealmDBHelper.getInstance().delete(work, object : RealmResult<WorksRB> {
            override fun onError(e: Throwable?) {
                Log.e("dot", "onError:删除失败，原因:  ${e?.message}")
                ToastHelper.showResStyled(R.string.cloud_delete_fail_hint)
            }

            override fun onSuccess(data: List<WorksRB>?) {
                Log.d("dot", "onSuccess: 删除成功 id ${work.id}")
                EventBus.getDefault().post(EditFinishEv(1))
                ToastHelper.showResStyled(R.string.cloud_delete_success_hint)
                //删除本地作品文件
                val localPath =
                    KidsApplicationLike.getApplication()!!.filesDir.absolutePath + "/project/${work.id}"
                FileUtils.deleteFileByPath(localPath)
            }
        })
    }

    /**
     * Create and update time share one timestamp. The IDE is launched only from the insert's
     * success callback, so if the insert fails nothing opens and a failure message is shown.
     */
    private fun createNewWork(view: View) {
        val id = ProjectPathUtils.randomId()
        val duration = System.currentTimeMillis()
        val realmBean = WorksRB()
        realmBean.id = id
        Log.d("dot", "preInsertWorks: 新创建的作品id: ${realmBean.id}")
        // The new row belongs to the logged-in user. It is not added to works here, so the list
        // changes only when data is set again.
        realmBean.author = MelbeRixAccountHelper.getUserId()
        realmBean.create_time = duration
        realmBean.update_time = duration
        RealmDBHelper.getInstance().insertOrUpdate(
            realmBean,
            object : RealmResult<WorksRB> {
                override fun onError(e: Throwable?) {
                    Log.e("dot", "onError:创建作品失败，原因:  ${e?.message}")
                    ToastHelper.showToast("创建作品失败")
                }

                override fun onSuccess(data: List<WorksRB>?) {
                    // is_new true marks a fresh work and only the id is passed, unlike
                    // openWorkIde, which also sends the cloud id, bcm url and title.
                    val workIDE = WorkIDE(
                        free_work_id = id,
                        is_new = true
                    )
                    LocalIDEActivity.startActivity(view.context, workIDE, realmBean)
                    // Background audio is paused after each IDE launch, here and in both open
                    // helpers.
                    AudioPathPlayer.pause()
                }
            },
        )
    }

    //恢复作品的初始状态
    private fun resetEditingItem() {
        // Acts only on selectedViewHolder and does nothing when none is recorded. It leaves the
        // download icon alone, unlike hideItemControls.
        selectedViewHolder?.binding?.apply {
            llItemDelete.alpha = 0f
            llItemEdite.alpha = 0f
            loadingContainer.visibility = View.GONE
            lottieArtifact.cancelAnimation()
        }
    }

    /**
     * 隐藏作品编辑菜单
     */
    fun hideItemControls(artifactsViewHolder: ArtifactsVerticalScreenViewHolder, work: WorksRB) {
        // Same reset as resetEditingItem but for the given holder, and it also hides the download
        // icon.
        artifactsViewHolder.binding?.let {
            it.llItemDelete.alpha = 0f
            it.llItemEdite.alpha = 0f
            it.loadingContainer.visibility = View.GONE
            it.downloadIcon.visibility = View.GONE
            it.lottieArtifact.cancelAnimation()
        }
    }

    /**
     * 显示上传中的状态
     */
    fun showEditItem(artifactsViewHolder: ArtifactsVerticalScreenViewHolder) {
        // Applies to the given holder the same loading state that a tap on the download icon sets.
        artifactsViewHolder.binding?.apply {
            loadingContainer.visibility = View.VISIBLE
            llItemDelete.alpha = 0f
            llItemEdite.alpha = 0f
            lottieArtifact.visibility = View.VISIBLE
            lottieArtifact.playAnimation()
        }
    }

    /**
     * 重置作品项的初始状态
     */
    fun resetItemViewState(artifactsViewHolder: ArtifactsVerticalScreenViewHolder, work: WorksRB) {
        // Same steps as resetEditingItem, applied to the given holder instead of
        // selectedViewHolder.
        artifactsViewHolder.binding?.apply {
            llItemDelete.alpha = 0f
            llItemEdite.alpha = 0f
            loadingContainer.visibility = View.GONE
            lottieArtifact.cancelAnimation()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                ArtifactsAddVerticalScreenViewHolder(parent).apply {
                    // The add row listens only on addBox; onClick sends it to the add_box branch.
                    binding!!.addBox.setOnClickListener(this@ArtifactsVerticalScreenAdapter)
                    // The add row's upload icon is hidden once at creation and is not touched on
                    // bind.
                    binding?.downloadIcon?.visibility = View.GONE
                }
            }
            1 -> {
                ArtifactsVerticalScreenViewHolder(parent).apply {
                    // Cards send long press, tap and all menu buttons to this adapter. The
                    // placeholder row gets its listener in onBindViewHolder instead.
                    binding!!.mainCard.setOnLongClickListener(this@ArtifactsVerticalScreenAdapter)
                    binding!!.mainCard.setOnClickListener(this@ArtifactsVerticalScreenAdapter)
                    binding?.llItemDelete?.setOnClickListener(this@ArtifactsVerticalScreenAdapter)
                    binding?.llItemEdite?.setOnClickListener(this@ArtifactsVerticalScreenAdapter)
                    binding?.loadingContainer?.setOnClickListener(this@ArtifactsVerticalScreenAdapter)
                    binding?.downloadIcon?.setOnClickListener(this@ArtifactsVerticalScreenAdapter)
                }
            }
            else -> {
                ArtifactCourseEmptyVerticalScreenViewHolder2(parent)
            }
        }
    }

    override fun onLongClick(v: View?): Boolean {
        //长按显示删除和重命名菜单
        selectedViewHolder = v!!.getTag(R.id.holder_data) as ArtifactsVerticalScreenViewHolder
        selectedViewHolder?.binding?.run {
            // The overlay is shown with the loading animation hidden, so only the two menu buttons
            // appear.
            loadingContainer.visibility = View.VISIBLE
            lottieArtifact.visibility = View.GONE
            playScaleAnimation(llItemDelete)
            // The edit button starts 100 ms after the delete button for a staggered pop-in.
            llItemEdite.postDelayed({ playScaleAnimation(llItemEdite) }, 100)
        }
        // Returning true consumes the long press, so the card's click does not also fire.
        return true
    }

    /**
     * Scale goes 0, then 1.2, then 0.98, then 1.0 over 700 ms, overshooting and settling, while
     * alpha fades from 0 to 1 in the first 300 ms.
     */
    private fun playScaleAnimation(view: View) {
        // 设置缩放动画
        val animatorX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f, 0.98f, 1.0f)
        val animatorY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.2f, 0.98f, 1.0f)
        // 设置透明度动画
        val animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        // 设置动画时长
        animatorX.duration = 700
        animatorY.duration = 700
        animatorAlpha.duration = 300
        // 组合动画
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatorX, animatorY, animatorAlpha)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Alpha is forced to 0 at the start so the fade always begins from invisible.
                view.alpha = 0f
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // 开始动画
        animatorSet.start()
    }

    //点击编辑菜单以外的区域时关闭菜单
    fun dismissEditOnOutsideTouch(ev: MotionEvent?): Boolean {
        // With no menu open, because the overlay is hidden or no holder is recorded, the touch is
        // ignored and false is returned.
        if (selectedViewHolder?.binding?.loadingContainer?.visibility != View.VISIBLE) return false
        if (ev != null) {
            // Raw screen coordinates are in the same space as getLocationOnScreen, so both button
            // rectangles compare directly.
            val touchX = ev.rawX
            val touchY = ev.rawY
            // 获取位置信息
            val locations = IntArray(2)

            selectedViewHolder?.binding?.run {
                // 获取删除按钮的位置坐标
                llItemDelete.getLocationOnScreen(locations)
                val x = locations[0]
                val y = locations[1]
                val width = llItemDelete.measuredWidth
                // The variable named height holds the button's bottom edge on screen (top y plus
                // measured height).
                val height = llItemDelete.measuredHeight + y
                // For example, a button at (100, 400) sized 80 by 60 contains the touch (130,
                // 430), so false is returned and the button handles it. A touch at (300, 430)
                // falls through to the next check.
                if (y <= touchY && touchY <= height && touchX >= x && touchX <= x + width) {
                    return false
                }
                llItemEdite.getLocationOnScreen(locations)
                val x2 = locations[0]
                val y2 = locations[1]
                val width2 = llItemEdite.measuredWidth
                val height2 = llItemEdite.measuredHeight + y2
                if (y2 <= touchY && touchY <= height2 && touchX >= x2 && touchX <= x2 + width2) {
                    return false
                }
            }
        }
        //不满足条件以上条件时,去掉菜单
        resetEditingItem()
        return true
    }

    fun setWorks(dataList: MutableList<WorksRB>) {
        dataLoaded = false
        // Keeps the caller's list object itself, not a copy, so later edits on either side show up
        // on the next bind.
        works = dataList
        notifyDataSetChanged()
    }

    /**
     * Opens an existing work with its cloud id, bcm url and title; used for cloud works and for
     * conflict copies chosen to be re-edited.
     */
    private fun openWorkIde(work: WorksRB, context: Context) {
        val workIDE = WorkIDE(
            free_work_id = work.id,
            is_new = false,
            default_bcm_url = work.bcm_url,
            cloud_work_id = work.cloud_work_id,
            workName = work.video_course_title
        )
        LocalIDEActivity.startActivity(context, workIDE, work)
        AudioPathPlayer.pause()
    }

    /**
     * Same as openWorkIde but passes reEdit as isIgnoreCloud; every call here passes true.
     */
    private fun openWorkIdeWithFlag(work: WorksRB, context: Context, reEdit: Boolean) {
        val workIDE = WorkIDE(
            free_work_id = work.id,
            is_new = false,
            default_bcm_url = work.bcm_url,
            cloud_work_id = work.cloud_work_id,
            workName = work.video_course_title,
            isIgnoreCloud = reEdit
        )
        LocalIDEActivity.startActivity(context, workIDE, work)
        AudioPathPlayer.pause()
    }
}
