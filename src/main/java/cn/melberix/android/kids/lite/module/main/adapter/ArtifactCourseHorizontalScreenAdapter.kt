/*
 * Feeds a RecyclerView of saved works, shown as cards, and shows a single empty-state card with a
 * button to the main screen when the list is empty. Each bound card view carries its holder and
 * its WorksRB as view tags, so shared click and long-click handlers can tell which card was
 * touched. A tap on a card opens the work in LocalIDEActivity, choosing the path by the work's
 * open type, and may first ask through a dialog. A long press reveals an overlay with animated
 * edit and share buttons. The adapter remembers the last touched holder and work in currentHolder
 * and currentWork, which the overlay reset, the dialog callbacks and isTouchOutside all read.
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

import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.AudioPathPlayer
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.ClickThrottle
import cn.melberix.android.kids.lite.common.util.DimenUtils
import cn.melberix.android.kids.lite.common.util.AppContextHolder.getString
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.ide.view.LocalIDEActivity
import cn.melberix.android.kids.lite.module.main.view.ArtifactHorizontalScreenActivity
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactCourseEmptyHorizontalScreenViewHolder2
import cn.melberix.android.kids.lite.module.main.viewholder.ArtifactCourseHorizontalScreenViewHolder
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.hasEnoughStorageSpace
import cn.melberix.android.kids.lite.utils.showSpaceNotEnoughPop

/**
 * The adapter itself is the long-click and click listener for every work card, so one onLongClick
 * and one onClick serve all rows and tell them apart by view id and view tags.
 */
class ArtifactCourseHorizontalScreenAdapter(private val activity: Activity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnLongClickListener,
    View.OnClickListener {
    /**
     * setDataList stores the caller's list itself rather than a copy, so appendData and edits made
     * through getDataList all change this same list.
     */
    private var works: MutableList<WorksRB> = mutableListOf()
    /**
     * Holds the work of the card last tapped, edited, uploaded or shared; the sync dialog
     * callbacks act on whatever it holds when the user answers.
     */
    private var currentWork: WorksRB? = null
    private var shareCallback: ((WorksRB) -> Unit)? = null
    /**
     * Sets how many cards fit across the parent. It is read only when item holders are created, so
     * it must be positive before the first work card is made.
     */
    private var scale: Int = 0

    fun getActivity(): Activity = activity
    /**
     * Returns the live backing list, not a copy.
     */
    fun getDataList(): MutableList<WorksRB> = works
    fun setDataList(list: MutableList<WorksRB>) {
        works = list
        // A full refresh is needed because an empty list shows one placeholder card instead of
        // rows, which changes both the count and the view types.
        notifyDataSetChanged()
    }

    fun appendData(newList: List<WorksRB>) {
        works.addAll(newList)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 is the empty-state card and type 1 a work card; every row gets the same type,
        // decided only by whether the list holds any work.
        return if (works.isNullOrEmpty()) 0 else 1
    }

    /**
     * Shows the overlay with the playing Lottie animation and fades the delete, edit and share
     * buttons to alpha 0, the same state that a tap on the download icon sets.
     */
    fun showUploading(mArtifactCourseViewHolder: ArtifactCourseHorizontalScreenViewHolder) {
        mArtifactCourseViewHolder.mDataBinding?.apply {
            loadingContainer.visibility = View.VISIBLE
            llItemDelete.alpha = 0f
            llItemEdite.alpha = 0f
            llItemShare.alpha = 0f
            lottieArtifact.visibility = View.VISIBLE
            lottieArtifact.playAnimation()
        }
    }

    /**
     * Unlike onUploadFinished, this also hides the upload icon downloadIcon.
     */
    fun endUpload(mArtifactCourseViewHolder: ArtifactCourseHorizontalScreenViewHolder, work: WorksRB) {
        mArtifactCourseViewHolder.mDataBinding?.apply {
            llItemDelete.alpha = 0f
            llItemEdite.alpha = 0f
            llItemShare.alpha = 0f
            loadingContainer.visibility = View.GONE
            downloadIcon.visibility = View.GONE
            Log.d("dot", "endUpload: 隐藏上传的图标------>")
            lottieArtifact.cancelAnimation()
        }
    }

    /**
     * Only holders created afterwards use the new value; cards that already exist keep their size.
     */
    fun setScale(scale: Int) {
        this.scale = scale
    }

    /**
     * The callback receives the tapped work, and only after the share button's network check
     * passes.
     */
    fun setShareCallback(shareCallback: (WorksRB) -> Unit) {
        this.shareCallback = shareCallback
    }

    override fun getItemCount(): Int {
        // An empty list still reports one item, so the empty-state card has a row to occupy.
        return if (works.isNullOrEmpty()) {
            1
        } else {
            works.size
        }
    }

    private val popup: CommonPop by lazy {
        CommonPop(getActivity())
            .withCenterText(getString(R.string.cloud_find_new_version_text))
            .withDialogTitleIconType("type_exclamatory")
            .withLeftBtnText(getString(R.string.cloud_ignore_text_hint))
            .withRightBtnText(getString(R.string.cloud_open_immadately))
            .withShowCloseIcon(false)
            .setDismissOnTouchOutside(true)
            .setCallback { option ->
                when (option) {
                    1 -> {
                        currentWork?.apply {
                            anotherWork.run {
                                video_course_title = this@apply.video_course_title
                                preview_url = this@apply.preview_url
                                update_time = this@apply.update_time
                                create_time = this@apply.create_time
                                cloud_work_id = this@apply.cloud_work_id
                                bcm_url = this@apply.bcm_url
                                video_course_id = this@apply.video_course_id
                                course_link_id = this@apply.course_link_id
                                video_course_package_id = this@apply.video_course_package_id
                                course_step_id = this@apply.course_step_id

                                RealmDBHelper.getInstance().insertOrUpdate(this)
                                launchLocalIde(this, getActivity())
                            }
                        }
                    }

                    0 -> {
                        currentWork?.apply {
                            anotherWork.run {
                                launchIde(this, getActivity(), true)
                            }
                        }
                    }
                }
            }
    }

    private fun onOpenMainTabClick(view: View) {
        // Taps that come within 1500 ms of an earlier one are dropped, so repeated presses don't
        // start the main screen more than once.
        if (ClickThrottle.isFastClickWithin(1500)) {
            return
        }
        val mainIntent = Intent(getActivity(), MainActivity::class.java)
        // Asks MainActivity to open on tab index 3.
        mainIntent.putExtra("MAIN_TAB_INDEX", 3)
        getActivity().startActivity(mainIntent)
        // The tracking event is sent only after the activity has been started, never for throttled
        // taps.
        EventTracker.sendWorksEnter(0, 4)
    }

    /**
     * Called when the RecyclerView requests a new view holder.
     * View type 0 gives the empty-state holder, any other type an item holder sized to the parent width.
     *
     * @param parent   The parent ViewGroup into which the view holder will be inserted.
     * @param viewType The type of view being requested.
     * @return           the new view holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            ArtifactCourseEmptyHorizontalScreenViewHolder2(parent).apply {
                // Both texts come from the parent's context, and the button's click leads to the
                // main screen.
                mDataBinding?.emptyText?.text = parent.context?.getString(R.string.empty_tips)
                mDataBinding?.checkBtn?.text = parent.context?.getString(R.string.empty_other_tips)
                mDataBinding?.checkBtn?.setOnClickListener {
                    onOpenMainTabClick(it)
                }
            }
        } else {
            ArtifactCourseHorizontalScreenViewHolder(parent).apply {
                // Worked example: with scale 2, a 1080 px parent, and a density where dp2px(318)
                // gives 954 px, widthRate is about 1.13. The card then becomes about 180 by 196
                // dp, which is half the parent's width. The parent must already be laid out,
                // because a width of 0 gives a rate of 0.
                val widthRate = parent.width.toFloat() / DimenUtils.dp2px(KidsApplicationLike.mContext, scale * 159.0f)
                resizeItemView(itemView, widthRate)
                mDataBinding!!.mainCard.setOnClickListener {
                    // The holder is remembered even when the storage check fails, so a later
                    // resetItemViews acts on this card.
                    currentHolder = this
                    if (!hasEnoughStorageSpace()) {
                        showSpaceNotEnoughPop(mDataBinding!!.mainCard.context)
                        return@setOnClickListener
                    }
                    // The work is read from the tag set in onBindViewHolder, so a recycled holder
                    // always opens the work it currently shows.
                    currentWork = it.getTag(R.id.id_content) as WorksRB

                    currentWork?.apply {
                        // An open type other than LOCAL, CLOUD or ASK does nothing.
                        when (openType) {
                            WorksRB.LOCAL -> {
                                launchIde(this, getActivity(), true)
                            }

                            WorksRB.CLOUD -> {
                                // A cloud work is claimed for the current user and saved before it
                                // opens, so the local database holds it by the time the IDE
                                // starts.
                                author = MelbeRixAccountHelper.getUserId()
                                RealmDBHelper.getInstance().insertOrUpdate(this)
                                launchLocalIde(this, getActivity())
                            }

                            WorksRB.ASK -> {
                                // Opening waits for the user's answer in the dialog.
                                showSyncDialog()
                            }
                        }
                    }
                }
                // The long press and all the overlay buttons go to this adapter's shared handlers.
                mDataBinding!!.mainCard.setOnLongClickListener(this@ArtifactCourseHorizontalScreenAdapter)
                mDataBinding?.llItemEdite?.setOnClickListener(this@ArtifactCourseHorizontalScreenAdapter)
                mDataBinding?.llItemShare?.setOnClickListener(this@ArtifactCourseHorizontalScreenAdapter)
                mDataBinding?.loadingContainer?.setOnClickListener(this@ArtifactCourseHorizontalScreenAdapter)
                mDataBinding?.downloadIcon?.setOnClickListener(this@ArtifactCourseHorizontalScreenAdapter)
            }
        }
    }

    // Scales the item's 159x173 dp base size by the given rate.
    private fun resizeItemView(view: View, widthRate: Float) {
        // The cast assumes the item's parent gives it margin layout params.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = DimenUtils.dp2px(KidsApplicationLike.mContext, 159 * widthRate)
        layoutParams.height = DimenUtils.dp2px(KidsApplicationLike.mContext, widthRate * 173)
        // Assigning layoutParams again makes the view request a new layout with the changed size.
        view.layoutParams = layoutParams
    }

    /**
     * Builds a WorkIDE from the work's ids, course data, title and package, and leaves
     * isIgnoreCloud at WorkIDE's default, unlike launchIde. It then starts LocalIDEActivity with
     * that WorkIDE, plays the open sound and pauses the path audio player.
     */
    private fun launchLocalIde(
        worksRB: WorksRB,
        context: Context
    ) {
        WorkIDE(
            free_work_id = "",
            course_work_id = worksRB.id.toLong(),
            course_id = worksRB.video_course_id,
            default_bcm_url = worksRB.bcm_url,
            cloud_work_id = worksRB.cloud_work_id,
            workName = worksRB.video_course_title,
            packageId = worksRB.video_course_package_id
        ).run {
            LocalIDEActivity.startActivity(context, this, worksRB)
            SoundPoolManager.instance.playDefault(R.raw.open_world)
            AudioPathPlayer.pause()
        }
    }

    /**
     * Matches launchLocalIde except that isCurrentLib is passed on as isIgnoreCloud; every call in
     * this adapter passes true.
     */
    private fun launchIde(
        worksRB: WorksRB,
        context: Context,
        isCurrentLib: Boolean,
    ) {
        WorkIDE(
            free_work_id = "",
            course_work_id = worksRB.id.toLong(),
            course_id = worksRB.video_course_id,
            default_bcm_url = worksRB.bcm_url,
            cloud_work_id = worksRB.cloud_work_id,
            workName = worksRB.video_course_title,
            isIgnoreCloud = isCurrentLib,
            packageId = worksRB.video_course_package_id
        ).run {
            LocalIDEActivity.startActivity(context, this, worksRB)
            SoundPoolManager.instance.playDefault(R.raw.open_world)
            AudioPathPlayer.pause()
        }
    }

    /**
     * Acts only on currentHolder, so callers must set it to the card they mean first. The buttons
     * are faded to alpha 0 rather than hidden, and the overlay and its animation are stopped.
     */
    private fun resetItemViews() {
        currentHolder?.let { holder ->
            holder.mDataBinding?.let { res ->
                res.llItemDelete.alpha = 0f
                res.llItemEdite.alpha = 0f
                res.llItemShare.alpha = 0f
                res.loadingContainer.visibility = View.GONE
                res.lottieArtifact.cancelAnimation()
            }
        }
    }

    /**
     * Holders are recycled for other rows, so this names a view slot rather than a particular
     * work.
     */
    private var currentHolder: ArtifactCourseHorizontalScreenViewHolder? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty-state card needs no binding.
        if (holder !is ArtifactCourseHorizontalScreenViewHolder) return
        val work = works[position]
        holder.apply {
                // Tags are rewritten at every bind because holders are reused. The click handlers
                // read R.id.drawing for the holder and R.id.id_content for the work.
                mDataBinding?.shadowFrame?.setTag(R.id.drawing, holder)
                mDataBinding?.mainCard?.setTag(R.id.drawing, holder)
                mDataBinding?.loadingContainer?.setTag(R.id.drawing, holder)
                mDataBinding?.llItemEdite?.setTag(R.id.drawing, holder)
                mDataBinding?.llItemShare?.setTag(R.id.drawing, holder)
                mDataBinding?.downloadIcon?.setTag(R.id.drawing, holder)

                mDataBinding?.mainCard?.setTag(R.id.id_content, work)
                mDataBinding?.shadowFrame?.setTag(R.id.id_content, work)
                mDataBinding?.loadingContainer?.setTag(R.id.id_content, work)
                mDataBinding?.llItemEdite?.setTag(R.id.id_content, work)
                mDataBinding?.llItemShare?.setTag(R.id.id_content, work)
                mDataBinding?.downloadIcon?.setTag(R.id.id_content, work)
                // Example: a work with cloud_work_id 0 and update_time 1 shows the upload icon and
                // hides share. A work with any nonzero cloud id, or with update_time 0, shows
                // share instead.
                if (work.cloud_work_id == 0L && work.update_time != 0L) {
                    mDataBinding?.downloadIcon?.visibility = View.VISIBLE
                    mDataBinding?.llItemShare?.visibility = View.GONE
                } else {
                    mDataBinding?.llItemShare?.visibility = View.VISIBLE
                    mDataBinding?.downloadIcon?.visibility = View.GONE
                }
                // bindData also receives the list size along with the position and the work.
                holder.bindData(position, work, works.size)
        }
    }


    /**
     * Leaves downloadIcon as it is, so the icon stays visible after the progress overlay closes.
     */
    fun onUploadFinished(mArtifactCourseViewHolder: ArtifactCourseHorizontalScreenViewHolder, work: WorksRB) {
        mArtifactCourseViewHolder.mDataBinding?.apply {
            llItemDelete.alpha = 0f
            llItemEdite.alpha = 0f
            llItemShare.alpha = 0f
            loadingContainer.visibility = View.GONE
            Log.d("dot", "endUpload: 隐藏上传的图标------>")

            lottieArtifact.cancelAnimation()
        }
    }

    override fun onLongClick(view: View?): Boolean {
        // The tag is set at bind time on mainCard, which is the only view given this listener.
        currentHolder = view?.getTag(R.id.drawing) as ArtifactCourseHorizontalScreenViewHolder
        currentHolder?.mDataBinding?.apply {
            loadingContainer.visibility = View.VISIBLE
            // The overlay serves here as a backdrop: the Lottie animation and the delete button
            // stay hidden, and only edit and share animate in.
            lottieArtifact.visibility = View.GONE
            llItemDelete.visibility = View.GONE
            playEntranceAnimation(llItemEdite)
            playEntranceAnimation(llItemShare)
        }
        // Returning true consumes the long press, so the card's click does not also fire.
        return true
    }

    override fun onClick(view: View?) {
        if (view == null) return
        when (view.id) {
            R.id.ll_item_edite -> {
                currentWork = view.getTag(R.id.id_content) as WorksRB?
                currentHolder = view.getTag(R.id.drawing) as ArtifactCourseHorizontalScreenViewHolder
                // The overlay closes before the input is shown, and the adapter's activity is cast
                // to ArtifactHorizontalScreenActivity, so it must be one.
                resetItemViews()
                (activity as ArtifactHorizontalScreenActivity).showInput(currentWork, currentHolder)
            }

            // Tapping the overlay backdrop, outside its buttons, closes it.
            R.id.loading_container -> {
                currentHolder = view.getTag(R.id.drawing) as ArtifactCourseHorizontalScreenViewHolder
                resetItemViews()
            }

            // Only shows the upload progress state on this card; hiding it again is left to
            // endUpload or onUploadFinished.
            R.id.download_icon -> {
                SoundPoolManager.instance.playDefault(R.raw.open_world)
                currentWork = view.getTag(R.id.id_content) as WorksRB?
                currentHolder = view.getTag(R.id.drawing) as ArtifactCourseHorizontalScreenViewHolder
                ToastHelper.showStyled("开始上传作品")
                currentHolder?.mDataBinding?.apply {
                    loadingContainer.visibility = View.VISIBLE
                    llItemDelete.alpha = 0f
                    llItemEdite.alpha = 0f
                    llItemShare.alpha = 0f
                    lottieArtifact.visibility = View.VISIBLE
                    lottieArtifact.playAnimation()
                }
            }

            // Without a network, only a toast is shown and the overlay stays open.
            R.id.ll_item_share -> {
                SoundPoolManager.instance.playFirstSound()
                if (!NetworkUtils.isNetworkAvailable(KidsApplicationLike.mContext)) {
                    ToastHelper.showRes(R.string.bad_internet_toast_string)

                } else {
                    currentWork = view.getTag(R.id.id_content) as WorksRB?
                    resetItemViews()
                    // Nothing happens if no share callback was set.
                    currentWork?.let { shareCallback?.invoke(it) }
                }
            }
        }
    }

    /**
     * A new dialog is built on each call. Both answers open anotherWork rather than the tapped
     * work itself.
     */
    private fun showSyncDialog() {
        CommonPop(activity)
            .withCenterText(getString(R.string.cloud_find_new_version_text))
            .withDialogTitleIconType("type_exclamatory")
            .withLeftBtnText(getString(R.string.cloud_ignore_text_hint))
            .withRightBtnText(getString(R.string.cloud_open_immadately))
            .withShowCloseIcon(false)
            .setDismissOnTouchOutside(true)
            .setCallback { option ->
                when (option) {
                    // Option 1 first copies the tapped work's course, cloud and time fields onto
                    // anotherWork and saves it, then opens it through launchLocalIde.
                    1 -> {
                        currentWork?.apply {
                            anotherWork.run {
                                video_course_title = this@apply.video_course_title
                                preview_url = this@apply.preview_url
                                update_time = this@apply.update_time
                                create_time = this@apply.create_time
                                cloud_work_id = this@apply.cloud_work_id
                                bcm_url = this@apply.bcm_url
                                video_course_id = this@apply.video_course_id
                                course_link_id = this@apply.course_link_id
                                video_course_package_id = this@apply.video_course_package_id
                                course_step_id = this@apply.course_step_id
                                RealmDBHelper.getInstance().insertOrUpdate(this)
                            }
                            launchLocalIde(anotherWork, getActivity())
                        }
                    }
                    // Option 0 opens anotherWork unchanged, with isCurrentLib true; any other
                    // option does nothing here.
                    0 -> {
                        currentWork?.apply {
                            launchIde(anotherWork, getActivity(), true)
                        }
                    }
                }
            }.showDialog()
    }

    /**
     * fun <T : View> playEntranceAnimation(target: T) 是一个泛型函数，
     * T 是一个类型参数，表示可以接受任何继承自 View 的类型的参数。
     * 这使得这个函数可以应用于任何继承自 View 的视图对象。
     */
    private fun <T : View> playEntranceAnimation(target: T) {
        // Scale runs 0 → 1.2 → 0.98 → 1.0 over 700 ms, overshooting and then settling. Alpha takes
        // only 300 ms, so the button is fully opaque well before it stops bouncing.
        val scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 1.2f, 0.98f, 1.0f)
        scaleX.duration = 700
        val scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.2f, 0.98f, 1.0f)
        scaleY.duration = 700
        val alpha = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f)
        //点击前是透明的，点击后还原透明度
        alpha.duration = 300
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY, alpha)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Forces the starting alpha to 0 even if the view was already visible when the
                // animation began.
                target.alpha = 0f
            }

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.start()
    }


    /**
     * Returns false while the overlay is hidden or when the touch falls on the edit or share
     * button. Otherwise it closes the overlay and returns true.
     */
    fun isTouchOutside(event: MotionEvent?): Boolean {
        if (currentHolder?.mDataBinding?.loadingContainer?.visibility != View.VISIBLE) {
            return false
        }
        // A null event skips the bounds checks and is treated as a touch outside.
        event?.let {
            val x = it.rawX
            val y = it.rawY
            val location = IntArray(2)
            currentHolder?.mDataBinding?.let { binding ->
                binding.llItemEdite.getLocationOnScreen(location)
                val editLeft = location[0]
                val editTop = location[1]
                val editRight = binding.llItemEdite.measuredWidth + editLeft
                val editBottom = binding.llItemEdite.measuredHeight + editTop
                if (y >= editTop && y <= editBottom && x >= editLeft && x <= editRight) {
                    return false
                }
                // The same location array is reused, so the share bounds overwrite the edit values
                // read above.
                binding.llItemShare.getLocationOnScreen(location)
                val shareLeft = location[0]
                val shareTop = location[1]
                val shareRight = binding.llItemShare.measuredWidth + shareLeft
                val shareBottom = binding.llItemShare.measuredHeight + shareTop
                if (y >= shareTop && y <= shareBottom && x >= shareLeft && x <= shareRight) {
                    return false
                }
            }
        }
        // Reached for any touch that misses both buttons, including one on the card's own
        // backdrop.
        resetItemViews()
        return true
    }

    companion object {
    }
}
