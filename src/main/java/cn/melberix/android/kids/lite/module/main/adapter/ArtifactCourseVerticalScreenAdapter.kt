/*
 * Shows the user's saved works in a vertical RecyclerView, or one placeholder row when the list is
 * empty. Each work row has a main card that opens the IDE, a long-press overlay with an edit
 * button, and an upload icon. The listeners are attached once per view holder, and
 * onBindViewHolder refreshes the view tags that tell them which work and holder were touched.
 * Listeners store the touched row in currentWork and currentViewHolder. The conflict popup,
 * resetItemViews, handleTouchOutside and the hosting activity's showInput all act on those two
 * fields. The upload methods let the activity switch a row between its progress, done and idle
 * states.
 */
package cn.melberix.android.kids.lite.module.main.adapter

import cn.melberix.android.kids.lite.utils.EventTracker
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.AudioPathPlayer
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.viewholder.BaseViewHolder
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.ClickThrottle
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.ide.view.LocalIDEActivity
import cn.melberix.android.kids.lite.module.main.view.ArtifactVerticalScreenActivity
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactCourseEmptyVerticalScreenViewHolder2
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactCourseVerticalScreenViewHolder
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.hasEnoughStorageSpace
import cn.melberix.android.kids.lite.utils.showSpaceNotEnoughPop
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 竖屏作品列表适配器
 * 提供长按显示操作按钮和触摸外部隐藏的效果
 */
class ArtifactCourseVerticalScreenAdapter(val activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnLongClickListener, View.OnClickListener {

    companion object

    /**
     * Outside code can read the list, but only replaceData and appendData can change which list
     * this field holds or add to it.
     */
    var dataList: MutableList<WorksRB> = ArrayList()
        private set
    /**
     * The work from the last row tap or edit or upload click. The popup callback reads it after
     * the dialog closes, so a tap on a card must set it before the popup is shown.
     */
    private var currentWork: WorksRB? = null
    /**
     * The row whose overlay is open or was last touched. resetItemViews and handleTouchOutside act
     * only on this holder.
     */
    private var currentViewHolder: ArtifactCourseVerticalScreenViewHolder? = null

    /**
     * Built the first time a work with openType ASK is tapped. Because it is lazy, one dialog
     * instance is reused, and its callback always reads the current value of currentWork.
     */
    private val popup: CommonPop by lazy {
        CommonPop(activity)
            .withCenterText(AppContextHolder.getString(R.string.cloud_find_new_version_text))
            .withDialogTitleIconType("type_exclamatory")
            .withLeftBtnText(AppContextHolder.getString(R.string.cloud_ignore_text_hint))
            .withRightBtnText(AppContextHolder.getString(R.string.cloud_open_immadately))
            .withShowCloseIcon(false)
            .setDismissOnTouchOutside(true)
            .setCallback {
                when (it) {
                    // For code 1, the cloud fields of the tapped work are copied onto anotherWork.
                    // That record is saved and opened without the ignore flag.
                    1 -> {
                        currentWork?.let { work ->
                            work.anotherWork.apply {
                                video_course_title = work.video_course_title
                                preview_url = work.preview_url
                                update_time = work.update_time
                                create_time = work.create_time
                                cloud_work_id = work.cloud_work_id
                                bcm_url = work.bcm_url
                                video_course_id = work.video_course_id
                                course_link_id = work.course_link_id
                                video_course_package_id = work.video_course_package_id
                                course_step_id = work.course_step_id
                            }
                            RealmDBHelper.getInstance().insertOrUpdate(work.anotherWork)
                            launchIde(work.anotherWork, activity)
                        }
                    }
                    // For code 0, anotherWork is opened as it stands, with isIgnoreCloud set to
                    // true.
                    0 -> {
                        currentWork?.let { work ->
                            launchIdeWithFlag(work.anotherWork, activity, true)
                        }
                    }
                }
            }
    }

    /**
     * 跳转到IDE编辑器
     */
    private fun launchIde(work: WorksRB, context: Context) {
        // This differs from launchIdeWithFlag only in that isIgnoreCloud is not passed, so WorkIDE
        // keeps its own default for it. The row id is widened to Long for course_work_id.
        val workIDE = WorkIDE(
            free_work_id = "",
            course_work_id = work.id.toLong(),
            course_id = work.video_course_id,
            default_bcm_url = work.bcm_url,
            cloud_work_id = work.cloud_work_id,
            workName = work.video_course_title,
            packageId = work.video_course_package_id
        )
        LocalIDEActivity.startActivity(context, workIDE, work)
        SoundPoolManager.getInstanceLazy().playDefault(R.raw.jump)
        // Any playing audio is paused after the IDE is started and the jump sound is triggered.
        AudioPathPlayer.pause()
    }

    /**
     * 带标识跳转到IDE编辑器
     */
    private fun launchIdeWithFlag(work: WorksRB, context: Context, flag: Boolean) {
        val workIDE = WorkIDE(
            free_work_id = "",
            course_work_id = work.id.toLong(),
            course_id = work.video_course_id,
            default_bcm_url = work.bcm_url,
            cloud_work_id = work.cloud_work_id,
            workName = work.video_course_title,
            isIgnoreCloud = flag,
            packageId = work.video_course_package_id
        )
        LocalIDEActivity.startActivity(context, workIDE, work)
        SoundPoolManager.getInstanceLazy().playDefault(R.raw.jump)
        AudioPathPlayer.pause()
    }

    /**
     * 重置当前Item视图状态
     */
    private fun resetItemViews() {
        // The overlay is hidden, and the delete and edit buttons are faded to alpha 0 rather than
        // removed from layout. If no row has been touched yet, nothing happens.
        currentViewHolder?.mDataBinding?.let { binding ->
            binding.llItemDelete.alpha = 0f
            binding.llItemEdite.alpha = 0f
            binding.loadingContainer.visibility = View.GONE
            binding.lottieArtifact.pauseAnimation()
        }
    }

    /**
     * 播放按钮出现动画
     */
    private fun playEntryAnimation(view: View) {
        // Both scales overshoot from 0 to 1.2, settle back to 0.98 and end at 1.0 over 700 ms. The
        // fade runs from 0 to 1 in the first 300 ms, so the button is fully visible while it is
        // still growing.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.2f, 0.98f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.2f, 0.98f, 1.0f)
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)

        scaleX.duration = 700
        scaleY.duration = 700
        alpha.duration = 300

        val animatorSet = AnimatorSet().apply {
            playTogether(scaleX, scaleY, alpha)
            addListener(AlphaResetListener(view))
        }
        animatorSet.start()
    }

    /**
     * append
     * @param dataList List<WorksRB>
     */
    fun appendData(dataList: List<WorksRB>) {
        // Rows are added at the end, and the whole list is redrawn rather than only the new range.
        this.dataList.addAll(dataList)

        notifyDataSetChanged()
    }

    /**
     * 显示上传成功状态
     */
    fun showUploadDone(mArtifactCourseViewHolder: ArtifactCourseVerticalScreenViewHolder, work: WorksRB) {
        // This clears the same parts as hideUploadProgress and also hides the upload icon, so the
        // row no longer offers an upload.
        mArtifactCourseViewHolder.mDataBinding?.let { viewBinding ->
            viewBinding.llItemDelete.alpha = 0f
            viewBinding.llItemEdite.alpha = 0f
            viewBinding.loadingContainer.visibility = View.GONE
            viewBinding.downloadIcon.visibility = View.GONE
            Log.d("dot", "endUpload: 隐藏上传的图标------>")
            viewBinding.lottieArtifact.pauseAnimation()
        }
    }

    /**
     * 显示上传进度状态
     */
    fun showUploadProgress(mArtifactCourseViewHolder: ArtifactCourseVerticalScreenViewHolder) {
        // This puts the row into the same state that a tap on the upload icon produces: the
        // overlay is shown, the Lottie animation plays, and both action buttons are invisible.
        mArtifactCourseViewHolder.mDataBinding?.let { viewBinding ->
            viewBinding.loadingContainer.visibility = View.VISIBLE
            viewBinding.llItemDelete.alpha = 0f
            viewBinding.llItemEdite.alpha = 0f
            viewBinding.lottieArtifact.visibility = View.VISIBLE
            viewBinding.lottieArtifact.playAnimation()
        }
    }

    /**
     * 隐藏上传进度状态
     */
    fun hideUploadProgress(mArtifactCourseViewHolder: ArtifactCourseVerticalScreenViewHolder, work: WorksRB) {
        mArtifactCourseViewHolder.mDataBinding?.let { viewBinding ->
            viewBinding.llItemDelete.alpha = 0f
            viewBinding.llItemEdite.alpha = 0f
            viewBinding.loadingContainer.visibility = View.GONE
            Log.d("dot", "endUpload: 隐藏上传的图标------>")
            viewBinding.lottieArtifact.pauseAnimation()
        }
    }

    /**
     * 处理触摸外部区域的事件
     * @return true表示事件已消费,false表示未处理
     */
    fun handleTouchOutside(event: MotionEvent?): Boolean {
        // A visible overlay is treated as meaning an overlay is open. This covers the long-press
        // menu and the upload progress alike.
        val contentVisible = currentViewHolder?.mDataBinding?.loadingContainer?.visibility == View.VISIBLE

        if (contentVisible) {
            event?.let {
                val touchX = it.rawX
                val touchY = it.rawY

                val location = IntArray(2)
                currentViewHolder?.mDataBinding?.let { binding ->
                    binding.llItemEdite.getLocationOnScreen(location)
                    // The bounds are in screen pixels, to match rawX and rawY, and the edges count
                    // as inside. For example, a button at (100, 400) measuring 80 by 40 covers
                    // 100..180 and 400..440. A touch at (150, 420) returns false, so the button
                    // still gets it. A touch at (300, 420) closes the overlay and returns true.
                    val viewLeft = location[0]
                    val viewTop = location[1]
                    val viewRight = viewLeft + binding.llItemEdite.measuredWidth
                    val viewBottom = viewTop + binding.llItemEdite.measuredHeight

                    val isInside = touchY >= viewTop && touchY <= viewBottom &&
                            touchX >= viewLeft && touchX <= viewRight

                    if (isInside) {
                        return false
                    }
                }
            }
            // This also runs when event is null, so a null event closes an open overlay and is
            // reported as consumed.
            resetItemViews()
            return true
        }
        return false
    }

    /**
     * 替换全部数据
     */
    fun replaceData(dataList: MutableList<WorksRB>) {
        // The caller's list object itself is kept, not a copy. Any later changes the caller makes
        // to it show up in the adapter after the next notify.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // An empty list still reports one item, so the placeholder row can be drawn. For example,
        // 0 works gives a count of 1 with view type 0, and 3 works gives a count of 3 with view
        // type 1.
        return if (dataList.isNullOrEmpty()) 1 else dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList.isNullOrEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ArtifactCourseVerticalScreenViewHolder -> {
                // Only work rows reach this branch, so position always indexes dataList. The
                // placeholder holder is left as it was created.
                val json = dataList[position]

                // 绑定数据到所有可点击控件
                holder.mDataBinding!!.mainCard.setTag(R.id.item_data, json)
                holder.mDataBinding!!.mainCard.setTag(R.id.item_holder, holder)

                holder.mDataBinding?.loadingContainer?.setTag(R.id.item_holder, holder)
                holder.mDataBinding?.llItemEdite?.setTag(R.id.item_holder, holder)
                holder.mDataBinding?.downloadIcon?.setTag(R.id.item_holder, holder)

                holder.mDataBinding?.loadingContainer?.setTag(R.id.item_data, json)
                holder.mDataBinding?.llItemEdite?.setTag(R.id.item_data, json)
                holder.mDataBinding?.downloadIcon?.setTag(R.id.item_data, json)

                // 未同步到云端且有更新时间的作品显示上传图标
                if (json.cloud_work_id == 0L && json.update_time != 0L) {
                    // For example, cloud_work_id 0 with update_time 5 shows the icon, while
                    // cloud_work_id 12 hides it whatever the update time is.
                    holder.mDataBinding?.downloadIcon?.visibility = View.VISIBLE
                } else {
                    holder.mDataBinding?.downloadIcon?.visibility = View.GONE
                }

                holder.bindData(position, json, dataList.size)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0, the empty-list case, gets the placeholder holder. Any other type gets a
        // work row.
        val holder: BaseViewHolder<*, *> = if (viewType != 0) {
            ArtifactCourseVerticalScreenViewHolder(parent).also { vh ->
                vh.mDataBinding!!.mainCard.setOnClickListener { view ->
                    currentViewHolder = vh

                    if (!hasEnoughStorageSpace()) {
                        showSpaceNotEnoughPop(vh.mDataBinding!!.mainCard.context)
                        return@setOnClickListener
                    }

                    // The work comes from the tag set in onBindViewHolder, not from the adapter
                    // position.
                    val json = view.getTag(R.id.item_data) as WorksRB
                    currentWork = json

                    when (json.openType) {
                        WorksRB.CLOUD -> {
                            // A cloud work is stamped with the current user's id and saved locally
                            // before the IDE opens on it.
                            json.author = MelbeRixAccountHelper.getUserId()
                            RealmDBHelper.getInstance().insertOrUpdate(json)

                            launchIde(json, activity)
                        }

                        WorksRB.LOCAL -> {
                            // A local work opens with isIgnoreCloud set to true.
                            launchIdeWithFlag(json, activity, true)
                        }

                        WorksRB.ASK -> {
                            // The popup decides later, through its callback codes, which of the
                            // two IDE launches runs.
                            popup.showDialog()
                        }
                        else -> {}
                    }
                }

                // All rows share this adapter as their long-click and click listener. onClick
                // tells the controls apart by view id.
                vh.mDataBinding!!.mainCard.setOnLongClickListener(this)
                vh.mDataBinding?.llItemEdite?.setOnClickListener(this)
                vh.mDataBinding?.loadingContainer?.setOnClickListener(this)
                vh.mDataBinding?.downloadIcon?.setOnClickListener(this)
            }
        } else {
            ArtifactCourseEmptyVerticalScreenViewHolder2(parent).also { vh ->
                vh.mDataBinding?.emptyText?.text = parent.context?.getString(R.string.empty_secondary_text)
                vh.mDataBinding?.checkBtn?.text = parent.context?.getString(R.string.go_make_something)
                vh.mDataBinding?.checkBtn?.setOnClickListener {
                    // Taps that come within 1500 ms of the previous one are ignored. A tap that
                    // passes opens MainActivity with tab index 3 and sends the works-enter event.
                    if (!ClickThrottle.isFastClickWithin(1500L)) {
                        val intent1 = Intent(activity, MainActivity::class.java).apply {
                            putExtra("MAIN_TAB_INDEX", 3)
                        }
                        activity.startActivity(intent1)

                        EventTracker.sendWorksEnter(0, 4)
                    }
                }
            }
        }
        return holder
    }

    override fun onLongClick(v: View?): Boolean {
        // The holder is taken from the tag, so the long-pressed row becomes the one that
        // handleTouchOutside and resetItemViews act on.
        currentViewHolder = v?.getTag(R.id.item_holder) as ArtifactCourseVerticalScreenViewHolder
        currentViewHolder?.mDataBinding?.let { binding ->
            binding.loadingContainer.visibility = View.VISIBLE
            binding.lottieArtifact.visibility = View.GONE
            binding.llItemDelete.visibility = View.GONE
            val view = binding.llItemEdite
            playEntryAnimation(view)
        }
        // Returning true consumes the long press, so the card's click listener does not also open
        // the IDE.
        return true
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        val itemId = view?.id
        when (itemId) {
            R.id.loading_container -> {
                // A tap on the overlay just closes it.
                currentViewHolder = view?.getTag(R.id.item_holder) as ArtifactCourseVerticalScreenViewHolder
                resetItemViews()
            }
            R.id.ll_item_edite -> {
                currentWork = view?.getTag(R.id.item_data) as WorksRB?
                currentViewHolder = view?.getTag(R.id.item_holder) as ArtifactCourseVerticalScreenViewHolder
                // The overlay is closed before the hosting activity is asked for input. The cast
                // means the adapter must be hosted by ArtifactVerticalScreenActivity for this
                // branch to work.
                resetItemViews()
                (activity as ArtifactVerticalScreenActivity).showInput(currentWork, currentViewHolder)
            }
            R.id.download_icon -> {
                // The upload icon records the row, shows a toast and puts the row into the
                // progress state. Nothing else in this method starts or finishes an upload.
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.jump)
                currentWork = view?.getTag(R.id.item_data) as WorksRB?
                currentViewHolder =
                    view?.getTag(R.id.item_holder) as ArtifactCourseVerticalScreenViewHolder
                ToastHelper.showStyled("开始上传作品")
                currentViewHolder?.mDataBinding?.let { binding ->
                    binding.loadingContainer.visibility = View.VISIBLE
                    binding.llItemDelete.alpha = 0f
                    binding.llItemEdite.alpha = 0f
                    binding.lottieArtifact.visibility = View.VISIBLE
                    binding.lottieArtifact.playAnimation()
                }
            }
        }
        // Every click handled here, whatever its id, is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 动画监听器:动画开始时将View透明度置0
     */
    class AlphaResetListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
            view.alpha = 0f
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
