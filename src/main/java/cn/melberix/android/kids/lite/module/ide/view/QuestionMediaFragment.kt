/*
 * Shows timed web quiz questions over video playback. initData collects the current media's
 * questions once and sorts them by point time. The playback callbacks then arm a java.util.Timer
 * for the next question point, and pause, error, completion or buffering cancel it. When the timer
 * fires, playback pauses on the main thread and a question page is inflated into questionLayout,
 * with a load timeout that QuestionLoadEV cancels. A QuestionGradeEV plays a Lottie result, and
 * when it ends the page closes, playback resumes and triggering is re-enabled after one second;
 * questionId ties these steps to one question.
 */
package cn.melberix.android.kids.lite.module.ide.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.QuestionUrls
import cn.melberix.android.kids.lite.module.course.model.Question
import cn.melberix.android.kids.lite.module.ide.data.QuestionGradeEV
import cn.melberix.android.kids.lite.module.ide.data.QuestionLoadEV
import cn.melberix.android.kids.lite.module.ide.data.QuestionRedrawEV
import cn.melberix.android.kids.lite.module.ide.data.QuestionUpdateEvent
import cn.melberix.android.kids.lite.module.main.data.ChooseAnswerTrack
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.views.QuestionProgressBar
import cn.melberix.android.kids.lite.web.AudioBridge
import cn.melberix.android.kids.lite.web.LegacyWebViewClient
import cn.melberix.android.kids.lite.web.PageFinishedListener
import cn.melberix.android.kids.lite.web.ProgressWebChromeClient
import cn.melberix.android.kids.lite.web.DsbridgeV2
import com.airbnb.lottie.LottieAnimationView
import com.tencent.smtt.sdk.WebSettings
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wendu.dsbridge.X5DWebView

/**
 * The fragment itself is passed to LegacyWebViewClient as the PageFinishedListener in initWebView.
 */
abstract class QuestionMediaFragment : DataMediaFragment(), PageFinishedListener {
    lateinit var questionLayout: ViewGroup
    private var webLayout: View? = null
    var webView: X5DWebView? = null
    var exitButton: View? = null
    var loadView: LoadView? = null
    var resultView: View? = null
    var lottieView: LottieAnimationView? = null

    private lateinit var seekBar: SeekBar
    private lateinit var questionBar: QuestionProgressBar
    /**
     * Set once the seek bar markers have been added, so showQuestionBarIfReady adds them at most
     * once per fragment instance.
     */
    private var barShown = false

    /**
     * Id of the question most recently chosen by checkAndScheduleQuestion; the trigger task,
     * tracking calls, QuestionUpdateEvent and markAnswered all read it, so rescheduling changes
     * which question they refer to.
     */
    private var questionId = 0L
    private var hideRunnable: ResetQuestionViewTask? = null
    var questions: List<Question>? = null
        private set
    var questionTimer: Timer? = null
        private set
    lateinit var rootView: ViewGroup

    /**
     * Cleared by closeWebQuestion and set again by enableQuestionTrigger one second later; while
     * false, checkAndScheduleQuestion schedules nothing.
     */
    private var questionActive = true
    /**
     * Milliseconds the question page has to report through QuestionLoadEV before
     * ResetQuestionViewTask runs.
     */
    private val timeoutMillis = 30000L

    /**
     * Main-thread handler that carries the trigger task's UI work off the Timer thread and runs
     * the load timeout and the delayed re-enable.
     */
    private val handler2: Handler = Handler(Looper.getMainLooper())

    private fun findQuestionAt(at: Long): Question? {
        if (questions.isNullOrEmpty()) return null

        // Returns the first question whose point is at or after the position, relying on the
        // ascending order from collectQuestions; with points 10000 and 20000, position 15000 gives
        // the 20000 question and 25000 gives null.
        for (i in 0..questions!!.lastIndex) {
            if (at <= questions!![i].pointTimeMill) {
                return questions!![i]
            }
        }
        return null
    }

    private fun hideQuestionBar() {
        questionBar.refreshMarkers()
    }

    private fun onExitClick(v: View) {
        cancelTimeout()
        closeWebQuestion()
        EventTracker.instance.sendQuestionExit(questionId)
    }

    private fun collectQuestions(): List<Question> {
        val questions = arrayListOf<Question>()
        currentMedia?.questions.orEmpty().forEach {
            // Entries with a zero id or zero point time are dropped, so they are never scheduled.
            if (it != null && it.id != 0L && it.pointTimeMill != 0L) {
                questions.add(it)
            }
        }
        if (questions.size > 1) {
            questions.sortWith(PointTimeComparator())
        }
        return questions
    }

    /**
     * 启用问题触发
     * 重置标志位并重新检查下一题
     */
    private fun enableQuestionTrigger() {
        questionActive = true
        checkAndScheduleQuestion() // 重新触发一次
    }

    fun showResultAnimation(grade: Int) {
        // Only one result view at a time; a grade arriving while an animation is shown does not
        // start another.
        if (resultView != null) return
        if (context == null) return
        // With attachToRoot true, inflate returns questionLayout itself, so resultView refers to
        // the container holding the inflated layout.
        resultView =
            LayoutInflater.from(context).inflate(R.layout.view_question_result, questionLayout, true)
        resultView?.let {
            lottieView = it.findViewById(R.id.lottie)
            playResultAnimation(grade, lottieView!!, it)
        }
    }

    //显示问题答题网页
    fun showWebQuestion(questionId: Long, courseId: Long) {
        // Allows one question page at a time; webLayout is reset only in closeWebQuestion.
        if (webLayout != null) return
        if (context == null) return
        webLayout =
            LayoutInflater.from(context).inflate(R.layout.view_question_web, questionLayout, true)
        webLayout?.let {
            webView = it.findViewById(R.id.question_web_view)
            exitButton = it.findViewById(R.id.web_exit)
            loadView = it.findViewById(R.id.loadView)
            exitButton?.setOnClickListener { v -> onExitClick(v) }
            // A retry rebuilds the URL and restarts the timeout through loadQuestionUrl.
            loadView?.setReloadListener {
                loadQuestionUrl(questionId, courseId)
            }
            // Bridge, settings and clients are set up before the first load.
            initWebView()
            loadQuestionUrl(questionId, courseId)
        }
    }

    fun closeWebQuestion(): Unit {
        webView?.let {
            (it.parent as ViewGroup).removeView(it)
            it.destroy()
        }
        // Clearing webLayout before resumePlayback makes it take the super branch and resume the
        // video rather than the page audio.
        webView = null
        webLayout = null
        questionLayout.removeAllViews()
        questionActive = false
        resumePlayback()
        // During this second questionActive stays false, so onPlayResumed and other callbacks
        // schedule nothing until enableQuestionTrigger runs.
        handler2.postDelayed({
            enableQuestionTrigger()
        }, 1000)
    }

    override fun onVideoSizeChanged(what: Int, extra: Int) {
        super.onVideoSizeChanged(what, extra)
        // Markers need a positive duration, so they are added on the first size change after the
        // duration is known.
        showQuestionBarIfReady(cmStdVideoView.duration)
        // 开始渲染画面时重新安排题目
        if (what == 3 || what == 10008 || what == 702) {
            checkAndScheduleQuestion()
        }
        // 开始缓冲时取消计时
        if (what == 701) {
            cancelQuestionTimer()
        }
    }

    fun checkAndScheduleQuestion() {
        // 5 为正在播放状态
        if (!questionActive || cmStdVideoView.currentState != 5) return
        val current = cmStdVideoView.getCurrentPositionWhenPlaying()
        if (current == 0L) return // ignore first 0
        val next = findQuestionAt(current) ?: return
        // A cancelled java.util.Timer cannot take new tasks, so each scheduling cancels the old
        // one and creates a fresh Timer.
        cancelQuestionTimer()
        questionTimer = Timer()
        questionTimer?.let {
            questionId = next.id
            // Delay is the distance to the question point: position 12000 and point 20000 give
            // 8000 ms.
            it.schedule(QuestionTriggerTask(), next.pointTimeMill - current)
        }
    }

    fun startTimeout() {
        // Cancelling first keeps only one timeout pending.
        cancelTimeout()
        hideRunnable = ResetQuestionViewTask()
        hideRunnable?.let {
            handler2.postDelayed(it, timeoutMillis)
        }
    }

    fun cancelQuestionTimer() {
        // The Timer stays in questionTimer after cancel; checkAndScheduleQuestion replaces it on
        // the next scheduling.
        questionTimer?.cancel()
    }

    fun cancelTimeout() {
        hideRunnable?.let { handler2.removeCallbacks(it) }
        hideRunnable = null
    }

    override fun onPlayStart() {
        super.onPlayStart()
        // Start, prepare and resume reschedule from the current position, while pause, error,
        // completion and buffering cancel, so a question fires only during uninterrupted play.
        checkAndScheduleQuestion()
    }

    override fun onPlayError(msg: String?) {
        super.onPlayError(msg)
        cancelQuestionTimer()
    }

    override fun onPrepared() {
        super.onPrepared()
        checkAndScheduleQuestion()
    }

    override fun onPlayPaused() {
        super.onPlayPaused()
        cancelQuestionTimer()
    }

    override fun onPlayResumed() {
        super.onPlayResumed()
        checkAndScheduleQuestion()
    }

    override fun initData() {
        super.initData()
        seekBar = cmStdVideoView.seekBar
        questionBar = QuestionProgressBar()
        // Questions are collected once here; findQuestionAt and the trigger task read this list.
        questions = collectQuestions();
    }

    override fun initView2(view: View) {
        super.initView2(view)
        rootView = view.findViewById(R.id.root)
        questionLayout = view.findViewById(R.id.question_layout)
    }

    fun initWebView(): Unit {
        webView?.apply {
            // Registers the JS bridge object with no namespace.
            addJavascriptObject(DsbridgeV2(), null)
            settings.apply {
                allowFileAccess = true
                setAllowFileAccessFromFileURLs(true)
                allowContentAccess = true
                setSupportMultipleWindows(true)
                useWideViewPort = true
                builtInZoomControls = false

                setAppCacheEnabled(true)
                domStorageEnabled = true
                javaScriptEnabled = true
                databaseEnabled = true
                setGeolocationEnabled(false)
                setAppCacheMaxSize(Long.MAX_VALUE)
                setPluginState(WebSettings.PluginState.ON_DEMAND)
                setSupportZoom(true)
                setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
                setJavaScriptCanOpenWindowsAutomatically(true)
                setTextZoom(100)
                mediaPlaybackRequiresUserGesture = false

                // Appends to the existing user agent rather than replacing it.
                userAgentString = userAgentString + " Mobile_KidsIDE"
            }
            webViewClient = LegacyWebViewClient(this@QuestionMediaFragment)
            webChromeClient = ProgressWebChromeClient()
            x5WebViewExtension?.setScrollBarFadingEnabled(false)
        }
    }

    /**
     * 显示结果动画
     *
     */
    fun playResultAnimation(
        score: Int,
        lottie: LottieAnimationView,
        parent: View
    ) {
        lottie.apply {
            // A running animation is cancelled before the asset is switched.
            if (isAnimating) {
                cancelAnimation()
            }
            val url =
                when (score) {
                    1 -> "lottie/ans_perfect.json"
                    2 -> "lottie/ans_good.json"
                    else -> "lottie/ans_continue.json"
                }
            setAnimation(url)
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Posts QuestionUpdateEvent with the current questionId, then clears
                    // resultView so showResultAnimation can run again, then closes the page, which
                    // also resumes playback.
                    EventBus.getDefault().post(QuestionUpdateEvent(questionId))
                    questionLayout.removeView(resultView)
                    resultView = null // 允许下次再显示结果
                    closeWebQuestion()
                }
            })
            playAnimation()
        }
    }

    fun loadQuestionUrl(questionId: Long, courseId: Long) {
        val questionUrl = QuestionUrls.buildQuestionUrl(questionId, courseId)
        // Cookie is set before loadUrl so the page request carries it.
        LegacyWebViewClient.setAuthCookie(questionUrl)
        loadView?.showLoading()
        webView?.apply {
            loadUrl(questionUrl)
        }
        // The timeout restarts on every load, including retries from the reload listener.
        startTimeout()
    }

    override fun onComplete() {
        super.onComplete()
        cancelQuestionTimer()
    }

    override fun onDestroy() {
        webView?.apply {
            (this.parent as ViewGroup).removeView(this)
            destroy()
        }
        webView = null
        cancelQuestionTimer()
        // The null token removes every pending runnable on handler2, including the timeout and the
        // delayed enableQuestionTrigger.
        handler2.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPageFinished(success: Boolean) {

    }

    inner class QuestionTriggerTask : TimerTask() {
        override fun run() {
            // Runs on the Timer thread; the play state is checked again because playback may have
            // changed since scheduling.
            if (!questions.isNullOrEmpty() && cmStdVideoView.currentState == 5) {
                handler2.post {
                    // pausePlayback runs before showWebQuestion while webLayout is still null, so
                    // it pauses the video and not page audio; the course_id assertion throws if
                    // the current media has none.
                    pausePlayback()
                    cancelQuestionTimer()
                    showWebQuestion(questionId, currentMedia?.course_id!!)
                }
            }
        }
    }

    inner class ResetQuestionViewTask : Runnable {
        override fun run() {
            // Runs only if no QuestionLoadEV arrived within timeoutMillis; the failed state offers
            // the reload listener for a retry.
            loadView?.showLoadFailed()
            webView?.apply {
                loadUrl("")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuestionRedrawEV(ev: QuestionRedrawEV) {
        if (!questions.isNullOrEmpty()) {
            // Posted to the seek bar's queue with a 100 ms delay before the markers are refreshed.
            seekBar.postDelayed({ hideQuestionBar() }, 100)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuestionLoadEV(ev: QuestionLoadEV) {
        // Any load result, success or failure, stops the pending timeout.
        cancelTimeout()
        if (ev.finished) {
            loadView?.hide()
            EventTracker.instance.sendAnswerPageVisit(questionId)
        } else {
            loadView?.showLoadFailed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuestionGradeEV(ev: QuestionGradeEV) {
        val chooseAnswerTrack: ChooseAnswerTrack =
            (activity as CourseIDEActivity).chooseAnswerTrack
        chooseAnswerTrack.answer_time = ev.grade
        EventTracker.instance.reportChooseAnswer(
            chooseAnswerTrack
        )
        showResultAnimation(ev.grade)
        // Marks the answered question on the bar using questionId, which still holds the triggered
        // question.
        questionBar.markAnswered(questionId)
    }

    override fun pausePlayback() {
        // While a question page is shown, pause and resume act on the page audio through
        // AudioBridge instead of the video.
        if (webLayout == null) {
            super.pausePlayback()
        } else {
            AudioBridge.stopAudio(webView)
        }
    }

    override fun resumePlayback() {
        if (webLayout == null) {
            super.resumePlayback()
        } else {
            AudioBridge.playAudio(webView)
        }
    }

    fun showQuestionBarIfReady(duration: Long) {
        if (!questions.isNullOrEmpty() && !barShown && duration > 0) {
            barShown = true
            context?.let {
                // Markers are built from the media's raw question list, not the filtered and
                // sorted questions.
                questionBar.addMarkers(it, seekBar, currentMedia?.questions, duration)
            }
        }
    }
}
