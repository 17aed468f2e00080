package cn.melberix.android.kids.lite.module.math.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.ui.GeneralVideoActivity
import cn.melberix.android.kids.lite.common.util.PreferenceUtils
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.databinding.ActivityMathStepsBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.course.model.CommitBean
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideo
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.model.NormalLinkDetail
import cn.melberix.android.kids.lite.module.course.model.Step
import cn.melberix.android.kids.lite.module.math.adapter.NodeItemDecoration
import cn.melberix.android.kids.lite.module.math.adapter.NodeProgressAdapter
import cn.melberix.android.kids.lite.module.math.model.NodeStepsBean
import cn.melberix.android.kids.lite.module.math.model.VideoPlayerBean
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.module.math.viewmodel.MathStepsViewModel
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.views.TransitionLayout
import cn.melberix.mediaplayer.VideoMatchInfo
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight

/**
 * The steps of one multi-step link (video teaching, discovery game, game tool, recorded answer,
 * interactive videos, block coding, web). The steps are grouped into nodes shown as a progress
 * bar; the child goes through them in order, and may go back to any unlocked node. When the last
 * step is done the link record is saved and the next link's unlock state is asked for (3 seconds
 * at most); an unlocked next link is opened, otherwise the screen closes back to the link list.
 *
 * The layout (activity_math_steps) is an empty root; the step container, the progress bar, the
 * exit button and the loading cover are laid out here.
 */
open class MathStepsActivity : BaseActivity2<ActivityMathStepsBinding, MathStepsViewModel>() {

    protected val viewModel: MathStepsViewModel by viewModels()

    private lateinit var stepContainer: FrameLayout
    private lateinit var nodeList: RecyclerView
    private lateinit var exitButton: ImageView
    private lateinit var exitLoading: LoadView
    private lateinit var transitionLayout: TransitionLayout
    private var nodeAdapter: NodeProgressAdapter? = null
    private var currentFragment: MathStepFragment<*, *>? = null
    private var finishingLink = false
    private var pendingVideo: VideoPlayerBean? = null

    /** Tool time of the block tool fragments, in ms. */
    var toolUseTime: Long
        get() = viewModel.toolUseTime
        set(value) {
            viewModel.toolUseTime = value
        }

    override fun contentViewId() = R.layout.activity_math_steps

    override fun createViewModel(): MathStepsViewModel = viewModel

    override fun isLightStatusBarMode(): Boolean = false

    override fun initData() {
        val params = intent.getParcelableExtra<CourseDetailParams>(KEY_COURSE_PARAMS)
        val link = intent.getParcelableExtra<Link>(KEY_LINK)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val linkList = intent.getSerializableExtra(KEY_LINK_LIST) as? ArrayList<Link>
        val steps = link?.normalDetail?.stepList
        if (params == null || link == null || steps.isNullOrEmpty()) {
            ToastHelper.show(getString(R.string.course_path_link_itv_file_is_empty))
            finish()
            return
        }
        viewModel.courseDetailParams = params
        viewModel.link = link
        viewModel.linkId = link.id
        viewModel.linkList = linkList ?: arrayListOf(link)
        viewModel.courseName = intent.getStringExtra(KEY_COURSE_NAME) ?: ""
        // The game versions travel with the steps: discovery steps compare the mathland one.
        viewModel.recordedStepId = intent.getStringExtra(KEY_MATH_LAND_VERSION)
        viewModel.lastStepId = intent.getStringExtra(KEY_GAME_TOOL_VERSION)
        viewModel.stepList = steps
        // Works of the course's interactive video links, by their block file: a block step on
        // the same file opens the same work.
        val bcmWorkIds = LinkedHashMap<String, Long>()
        for (item in viewModel.linkList) {
            val video = item.normalDetail?.takeIf { it.type == NormalLinkDetail.TYPE.INTERACT_VIDEO.value }?.interactiveVideo
            val bcmUrl = video?.bcmUrl
            if (!bcmUrl.isNullOrEmpty() && video.workId != 0L && !bcmWorkIds.containsKey(bcmUrl)) {
                bcmWorkIds[bcmUrl] = video.workId
            }
        }
        viewModel.bcmWorkIdMap = bcmWorkIds
        // The interactive video steps put their .itv path and record on the lesson model's video, as on the lesson screen;
        // the model books their answers to this lesson's course and link, and loads the nodes already awarded.
        ViewModelProvider(this)[InteractiveCourseViewModel::class.java].apply {
            interactiveVideo = InteractiveVideo(bcmUrl = null, toolType = null)
            courseDetailParams = params
            currentLink = link
            commitBean = CommitBean(params.coursePackageId, params.termsId?.toLongOrNull(), params.courseId?.toLongOrNull(),
                link.id.toLongOrNull(), null, params.attribute, viewModel.courseName, wasDone = link.wasDone,
                isComplete = link.isComplete, linkName = link.name, reviewState = link.workDetail?.reviewState, lessonType = params.lessonType)
            setInteractIdList()
        }
        lifecycle.addObserver(viewModel)

        val fromComment = intent.getBooleanExtra(KEY_FROM_COMMENT, false)
        val firstStep = viewModel.resolveResumeStep(link, fromComment) ?: steps[0]
        viewModel.currentStep = firstStep
        viewModel.initTrackData()

        buildViews()
        nodeAdapter = NodeProgressAdapter(viewModel.loadNodeSteps()).also { adapter ->
            adapter.setListener(object : NodeProgressAdapter.NodeSelectListener {
                override fun onNodeSelected(nodeStepsBean: NodeStepsBean) {
                    onNodeClick(nodeStepsBean)
                }
            })
        }
        nodeList.adapter = nodeAdapter

        viewModel.videoPlayerData.observe(this) { showVideoPlay(it) }
        viewModel.messageData.observe(this) { if (!it.isNullOrEmpty()) ToastHelper.show(it) }

        showStep(firstStep)
    }

    private fun buildViews() {
        val root = mDataBinding.root as ConstraintLayout
        stepContainer = FrameLayout(this).apply { id = View.generateViewId() }
        root.addView(stepContainer, ConstraintLayout.LayoutParams(0, 0).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })

        val size = resources.getDimensionPixelSize(R.dimen.dp_36)
        val margin = resources.getDimensionPixelSize(R.dimen.dp_10)
        exitButton = ImageView(this).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.btn_back)
            contentDescription = getString(R.string.math_steps_exit)
            setOnClickListener { onBackPressed() }
        }
        root.addView(exitButton, ConstraintLayout.LayoutParams(size, size).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = margin
            topMargin = margin
        })

        nodeList = RecyclerView(this).apply {
            id = View.generateViewId()
            layoutManager = LinearLayoutManager(this@MathStepsActivity, RecyclerView.HORIZONTAL, false)
            addItemDecoration(NodeItemDecoration())
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        root.addView(nodeList, ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            startToEnd = exitButton.id
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = exitButton.id
            bottomToBottom = exitButton.id
            marginStart = margin
            marginEnd = margin
        })

        transitionLayout = TransitionLayout(this).apply { id = View.generateViewId() }
        transitionLayout.bindViewModel(viewModel)
        root.addView(transitionLayout, ConstraintLayout.LayoutParams(0, 0).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })

        exitLoading = LoadView(this).apply {
            id = View.generateViewId()
            visibility = View.GONE
        }
        root.addView(exitLoading, ConstraintLayout.LayoutParams(0, 0).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
    }

    // region steps

    private fun stepTag(step: Step) = "step_" + step.id

    private fun createStepFragment(step: Step): MathStepFragment<*, *> {
        val fragment: MathStepFragment<*, *> = when (step.type) {
            Step.TYPE.VIDEO.value -> VideoTechStepFragment()
            Step.TYPE.MATH_TOOL.value -> GameToolStepFragment()
            Step.TYPE.GAME.value -> DiscoveryStepFragment()
            Step.TYPE.KIDS.value -> KidsStepFragment()
            Step.TYPE.AUDIO.value -> RecordAnswerStepFragment()
            Step.TYPE.INTERACTIVE_VIDEO.value -> InteractVideoStepFragment()
            Step.TYPE.CONTROL_VIDEO.value -> RenvaTroStepFragment()
            Step.TYPE.H5.value -> WebStepFragment()
            else -> NotSupportStepFragment()
        }
        fragment.arguments = Bundle().apply { putString(MathStepFragment.KEY_STEP_ID, step.id) }
        return fragment
    }

    /** Shows [step]: the step shown before is hidden (it keeps its state), the new one is entered. */
    fun showStep(step: Step) {
        val previous = currentFragment
        val previousStep = previous?.currentStep
        val transaction = supportFragmentManager.beginTransaction()
        if (previous != null) {
            previous.onStepHide()
            // Only the step on screen is resumed; the others stay started behind it.
            transaction.hide(previous).setMaxLifecycle(previous, Lifecycle.State.STARTED)
        }
        var fragment = supportFragmentManager.findFragmentByTag(stepTag(step)) as? MathStepFragment<*, *>
        val shownAgain = fragment != null
        if (fragment == null) {
            fragment = createStepFragment(step)
            transaction.add(stepContainer.id, fragment, stepTag(step))
        } else {
            transaction.show(fragment)
        }
        transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        transaction.commitNow()
        currentFragment = fragment

        viewModel.reportStepExchange(previousStep, step)
        viewModel.onStepVisited(step)
        refreshNodes(step)
        val shown = fragment
        if (shownAgain) shown.onStepShow()
        // A new step follows the screen's lifecycle as the first one does (resumed in onResume).
        else if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) shown.onStepResume()
        val ready = { if (currentFragment === shown && !isFinishing) shown.dispatchReady() }
        // Ready once the screen's transition is over: a new step's cover opens when the step has loaded.
        if (shownAgain) stepContainer.post(ready) else {
            transitionLayout.animCompleteCallback = ready
            transitionLayout.requestStartNewUi()
        }
    }

    private fun refreshNodes(step: Step) {
        val node = viewModel.nodeMap[step.id] ?: return
        viewModel.nodeList.forEach { it.isSelected = false }
        node.isSelected = true
        node.isUnlock = true
        nodeAdapter?.notifyDataSetChanged()
        val index = viewModel.indexInNodeList(step)
        if (index >= 0) nodeList.scrollToPosition(index)
    }

    private fun onNodeClick(node: NodeStepsBean) {
        val current = currentFragment ?: return
        if (!node.isUnlock) {
            ToastHelper.show(getString(R.string.math_steps_node_locked))
            refreshNodes(viewModel.currentStep)
            return
        }
        if (viewModel.nodeMap[viewModel.currentStep.id] === node) {
            current.dispatchReplay()
            return
        }
        if (!current.canLeave()) {
            refreshNodes(viewModel.currentStep)
            return
        }
        current.controlNav(false) { showStep(node.firstStep) }
    }

    /** A step fragment reports that its step is done; [type] is the step's own result code. */
    fun onStepFinished(fragment: MathStepFragment<*, *>, type: Int) {
        if (fragment !== currentFragment || finishingLink) return
        fragment.onBeforeNextStep()
        val next = viewModel.advanceToNextStep { nodeAdapter?.notifyDataSetChanged() }
        // The step's praise plays before the next step comes in.
        transitionLayout.startTransition(true, viewModel.stepList.indexOf(next) + 1, if (type > 0) 2 else 1) {
            if (isFinishing) return@startTransition
            if (next != null) showStep(next) else finishLink()
        }
    }

    /** The loading of a step ended (with content or with its error view). */
    fun onStepLoaded(stepId: String) {
        viewModel.stepList.find { it.id == stepId }?.isPreloaded = true
        if (currentFragment?.currentStep?.id == stepId) transitionLayout.markComplete()
    }

    /** The step's content is ready to be seen: the cover between steps goes. */
    fun hideTransition() {
        transitionLayout.markComplete()
    }

    /** The step's data is missing or broken: it is told, and the child may go on to the next step. */
    fun onStepDataError(step: Step?) {
        ToastHelper.show(getString(R.string.math_steps_step_data_error))
    }

    /** Builds the step again from its data (the step's player failed). */
    fun reloadStep(stepId: String) {
        val step = viewModel.stepList.find { it.id == stepId } ?: return
        val old = supportFragmentManager.findFragmentByTag(stepTag(step))
        if (old != null) {
            supportFragmentManager.beginTransaction().remove(old).commitNow()
            if (currentFragment === old) currentFragment = null
        }
        showStep(step)
    }

    private fun finishLink() {
        finishingLink = true
        viewModel.allStepsFinished = true
        // The link's steps are all done: its record's completion entry says so (isComplete).
        viewModel.link.isComplete = true
        val nextLink = viewModel.findNextLink()
        if (nextLink == null) {
            viewModel.saveLinkProgress()
            viewModel.courseCompleted = true
            finish()
            return
        }
        showExitLoading(true)
        viewModel.checkNextLinkUnlock(nextLink.id) { unlocked ->
            showExitLoading(false)
            if (unlocked == true || viewModel.forceUnlocked) {
                goNextUi(nextLink, viewModel.linkList.lastOrNull()?.id == nextLink.id)
            }
            finish()
        }
        // After the unlock check's save took the steps' entries: a lone completion entry is not kept on the device.
        viewModel.saveLinkProgress()
    }

    /** Opens the next link of the course. */
    open fun goNextUi(link: Link, isLast: Boolean?) {
        val detail = link.normalDetail
        if (link.type == Link.TYPE.NORMAL.value && detail?.type == NormalLinkDetail.TYPE.MULTI_STEP.value &&
            !detail.stepList.isNullOrEmpty()
        ) {
            start(
                this, viewModel.courseDetailParams, viewModel.courseName, link, viewModel.linkList,
                viewModel.recordedStepId, viewModel.lastStepId, false, true
            )
        }
    }

    // endregion

    // region what the steps ask of the screen

    fun showExitLoading(show: Boolean) {
        if (show) {
            exitLoading.visibility = View.VISIBLE
            exitLoading.showLoadingExit()
        } else {
            exitLoading.hide()
            exitLoading.visibility = View.GONE
        }
        exitButton.isClickable = !show
    }

    /** Plays a task video over the steps; the step hears back when the child returns. */
    fun showVideoPlay(bean: VideoPlayerBean) {
        val url = bean.videoUrl
        if (url.isNullOrEmpty()) {
            bean.onError()
            return
        }
        pendingVideo = bean
        GeneralVideoActivity.start(this, url)
    }

    /** The block-coding tool reported a saved project: one more work submission for the class behaviour. */
    fun setBlockCount(count: Int) {
        viewModel.incrementBcmSubmitCount(count)
    }

    /** Shows or hides the exit button and the step progress. */
    fun showToolBar(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        exitButton.visibility = visibility
        nodeList.visibility = visibility
    }

    fun sendMathVideoStepEvent(info: VideoMatchInfo) {
        viewModel.reportVideoMatch(info)
    }

    /**
     * The first time a child meets the screen's tools (exit and progress), they are pointed out;
     * [action] runs once the guide is gone (at once when it was shown before).
     */
    fun showGlobalToolGuide(action: () -> Unit) {
        val key = "${MelbeRixAccountHelper.getUserId()}$GLOBAL_TOOL_GUIDE_STATE"
        if (PreferenceUtils.getBoolean2(key, false) || isFinishing) {
            action()
            return
        }
        currentFragment?.dispatchPopup(true)
        val page = GuidePage.newInstance().setEverywhereCancelable(true)
            .addHighLight(nodeList, HighLight.Shape.ROUND_RECTANGLE, 0, 0, null)
        NewbieGuide.with(this).setLabel("guide_math_steps").alwaysShow(true).addGuidePage(page)
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller?) {}

                override fun onRemoved(controller: Controller?) {
                    PreferenceUtils.putBoolean(key, true)
                    currentFragment?.dispatchPopup(false)
                    action()
                }
            }).show()
    }

    // endregion

    override fun onStart() {
        super.onStart()
        pendingVideo?.let {
            pendingVideo = null
            it.onClose()
            currentFragment?.onStartFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        setSensorLandscape(this)
        if (::stepContainer.isInitialized) {
            viewModel.recordResumeTime()
            currentFragment?.onStepResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::stepContainer.isInitialized) {
            currentFragment?.onStepPause()
            viewModel.accumulateStudyTime()
            viewModel.saveLinkProgress()
        }
    }

    override fun onStop() {
        super.onStop()
        currentFragment?.onStepStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::stepContainer.isInitialized && (isFinishing || viewModel.allStepsFinished)) {
            viewModel.markCourseUploaded()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val current = currentFragment
        if (current == null) {
            super.onBackPressed()
            return
        }
        current.dispatchPopup(true)
        current.dispatchExit()
        CommonPop(this)
            .withHintText(getString(R.string.math_steps_exit_confirm))
            .withLeftBtnTextId(R.string.math_steps_exit)
            .withRightBtnTextId(R.string.math_steps_stay)
            .setCallback { type ->
                if (type == 0) {
                    current.controlNav(true) {
                        viewModel.saveLinkProgress()
                        finish()
                    }
                } else {
                    current.dispatchPopup(false)
                    current.dispatchEnter()
                }
            }
            .showDialog()
    }

    companion object {
        private const val KEY_COURSE_PARAMS = "courseParams"
        private const val KEY_COURSE_NAME = "KEY_COURSE_NAME"
        private const val KEY_LINK = "KEY_LINK"
        private const val KEY_LINK_LIST = "KEY_LINK_LIST"
        private const val KEY_MATH_LAND_VERSION = "KEY_MATH_LAND_VERSION"
        private const val KEY_GAME_TOOL_VERSION = "KEY_GAME_TOOL_VERSION"
        private const val KEY_FROM_COMMENT = "KEY_FROM_COMMENT"
        private const val KEY_FROM_LINK = "KEY_FROM_LINK"
        private const val GLOBAL_TOOL_GUIDE_STATE = "global_tool_guide_state"

        /**
         * Opens the steps of [link]. [fromComment] opens the link on its comment step;
         * [fromLink] tells that the screen follows another link's screen.
         */
        @JvmStatic
        fun start(
            context: Context,
            courseDetailParams: CourseDetailParams,
            courseName: String,
            link: Link,
            linkList: ArrayList<Link>,
            mathLandVersion: String?,
            gameToolVersion: String?,
            fromComment: Boolean?,
            fromLink: Boolean
        ) {
            val intent = Intent(context, MathStepsActivity::class.java)
                .putExtra(KEY_COURSE_PARAMS, courseDetailParams)
                .putExtra(KEY_COURSE_NAME, courseName)
                .putExtra(KEY_LINK, link)
                .putExtra(KEY_LINK_LIST, linkList)
                .putExtra(KEY_MATH_LAND_VERSION, mathLandVersion)
                .putExtra(KEY_GAME_TOOL_VERSION, gameToolVersion)
                .putExtra(KEY_FROM_COMMENT, fromComment == true)
                .putExtra(KEY_FROM_LINK, fromLink)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launch(
            context: Context,
            courseDetailParams: CourseDetailParams,
            courseName: String,
            link: Link,
            linkList: ArrayList<Link>,
            mathLandVersion: String?,
            gameToolVersion: String?,
            fromComment: Boolean
        ) {
            start(
                context, courseDetailParams, courseName, link, linkList, mathLandVersion,
                gameToolVersion, fromComment, false
            )
        }
    }
}
