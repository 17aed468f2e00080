/*
 * Course video fragment that ties the media player to the host IDE activity captured on attach.
 * The started flag decides how exitCourse leaves: before class starts it just finishes the
 * activity, and after that it saves the project first. EventBus events link playback to the IDE:
 * running a project or recording pauses the video, while resuming the video stops the project.
 */
package cn.melberix.android.kids.lite.module.ide.view

import cn.melberix.mediaplayer.CMVideoView
import android.app.Activity
import android.content.Context
import android.view.View
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.module.ide.data.CommitEV
import cn.melberix.android.kids.lite.module.ide.data.IDEStatusEV
import cn.melberix.android.kids.lite.module.ide.data.MediaBean
import cn.melberix.android.kids.lite.module.ide.data.RecordEV
import cn.melberix.android.kids.lite.module.ide.viewmodel.CommitModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class CourseMediaFragment : QuestionMediaFragment() {

    private var started = false
    /**
     * Makes sure the commit reminder is posted at most once per fragment.
     */
    private var hasRemindedCommit = false
    lateinit var shadowView: View
    private var ideActivity: CourseIDEActivity? = null

    abstract fun prepareCourse()

    fun exitCourse() {
        SoundPoolManager.getInstanceLazy().playSecondSound()
        if (started) {
            // On the first exit from a marked free course during an upload, this clears the global
            // upload flag, posts a reminder and returns. The next call goes on to save and exit.
            if (isFreeCourseMarked && CommitModel.isGlobalUploading && !hasRemindedCommit) {
                CommitModel.isGlobalUploading = false
                hasRemindedCommit = true
                EventBus.getDefault().post(CommitEV(CommitEV.Kind.REMIND))
                return
            }
            ideActivity?.apply {
                showSaveLoading(true)
                // Saving is left to the activity; with no attached CourseIDEActivity, neither
                // branch does anything.
                saveProjectBeforeExit(false)
            }
        } else {
            ideActivity?.finish()
        }
    }

    /**
     * 是否开始上课
     */
    fun isStarted(): Boolean {
        return started
    }

    private fun initMedia(bean: MediaBean) {}

    fun setStarted(startFlag: Boolean) {
        started = startFlag
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        super.onVideoSizeChanged(width, height)
        // Only a reported width of 3 while the player is fullscreen stops the running project;
        // other sizes leave it running.
        if (width == 3) {
            cmStdVideoView.apply {
                if (screenType == CMVideoView.SCREEN_FULLSCREEN) {
                    ProjectBridge.stopProject()
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        currentMedia?.let {
            initMedia(it)
        }
    }

    override fun initView2(view: View) {
        super.initView2(view)
        val shadowView = view.findViewById<View>(R.id.shadow)
        this.shadowView = shadowView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both onAttach overloads keep the host only if it is a CourseIDEActivity; otherwise
        // ideActivity stays null.
        if (context is CourseIDEActivity) {
            ideActivity = context
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIDEStatusEV(statusEV: IDEStatusEV) {
        if (statusEV.isRun) {
            pausePlayback()
        }
        // The block count is converted to Int and passed to incrementBcmSubmit on every event,
        // whether or not the project is running.
        statusEV.block_num.toInt().let { incrementBcmSubmit(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordEV(ev: RecordEV) {
        if (ev.record) {
            pausePlayback()
            // shadowView is lateinit, so initView2 must have run before a record event arrives.
            shadowView.visibility = View.VISIBLE
        } else {
            shadowView.visibility = View.GONE
        }
    }

    override fun resumePlayback() {
        super.resumePlayback()
        // Resuming the video always stops the project, the reverse of onIDEStatusEV, which pauses
        // the video when a project runs.
        ProjectBridge.stopProject()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is CourseIDEActivity) {
            ideActivity = activity
        }
    }
}
