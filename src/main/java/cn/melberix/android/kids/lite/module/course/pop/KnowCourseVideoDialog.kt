/*
 * Shows a full-screen dialog that plays course videos, with a selectable title row for each of the
 * first five resources. newInstance stores the resource list in the arguments, and onCreateView
 * reads it back. onCreateView then sizes the video container, builds the rows and starts the first
 * video. A row click moves the selection and calls playResource with that row's index. The close
 * button releases the player, dismisses the dialog and calls DismissListener.onClose. onStart
 * sizes the window, onPause pauses playback and onDestroy releases the player.
 */
package cn.melberix.android.kids.lite.module.course.pop

import android.graphics.Outline
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.decodeUrl
import cn.melberix.android.kids.lite.module.course.newest.CourseIslandActivity
import cn.melberix.android.kids.lite.module.mine.data.StudentPageResource
import cn.melberix.mediaplayer.CMMediaExo
import cn.melberix.mediaplayer.CMStdVideoView
import cn.melberix.mediaplayer.VideoDataSource

import com.melberix.orimagi_robot.util.getDimensionPixels

class KnowCourseVideoDialog : DialogFragment(), View.OnClickListener {
    /**
     * Fragment tag that showInActivity uses to find an instance already added; every instance uses
     * the same class-name tag.
     */
    private val tag: String = KnowCourseVideoDialog::class.java.name

    private var videoView: CMStdVideoView? = null
    private var listContainer: LinearLayout? = null
    private var closeButton: ImageView? = null
    private var listener: DismissListener? = null
    private var contentLayout: ConstraintLayout? = null
    /**
     * Filled from the arguments in onCreateView; playResource indexes into it by row position.
     */
    private var resourceList: ArrayList<StudentPageResource>? = null

    companion object {
        /**
         * A null list is stored as is, and onCreateView then adds no rows and plays nothing.
         */
        fun newInstance(list: ArrayList<StudentPageResource>?): KnowCourseVideoDialog {
            return KnowCourseVideoDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(CourseIslandActivity.getResourceListKey(), list)
                }
            }
        }
    }


    fun getListContainer(): LinearLayout? = listContainer

    fun setListener(listener: DismissListener?) {
        this.listener = listener
    }

    interface DismissListener {
        fun onClose()
    }

    /**
     * Only the close button is handled: the player is released before the dialog is dismissed, and
     * the listener is told last.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_close) {
            videoView?.release()
            dismiss()
            listener?.onClose()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_know_course_video_layout, container, false)
        // Uses dialog!!, so it relies on DialogFragment having created the dialog before
        // onCreateView runs; setupSystemUi relies on the same.
        dialog!!.setCanceledOnTouchOutside(false)
        videoView = view.findViewById(R.id.videoview)
        listContainer = view.findViewById(R.id.fl_container_out)
        closeButton = view.findViewById(R.id.iv_close)
        contentLayout = view.findViewById(R.id.cl_edu_course_video)
        closeButton?.setOnClickListener(this)
        setupSystemUi()

        val point = Point()
        activity?.windowManager?.defaultDisplay?.getRealSize(point)
        // The available area is the real display size minus the dp_136 dimension in width and the
        // dp_23 dimension in height.
        val width = (point.x - resources.getDimension(R.dimen.dp_136)).toInt()
        val height = (point.y - resources.getDimension(R.dimen.dp_23)).toInt()
        // Keeps the ratio height = width × 1.9431819 inside the area: width 1000, height 2100
        // gives tempWidth 1943.18, so the height becomes 1943; with height 1500, the width becomes
        // 1500 / 1.9431819 = 771.
        val tempWidth: Float = width * 1.9431819f
        var newWidth = width
        var newHeight = height
        if (tempWidth <= height) {
            //设置高度
            newHeight = tempWidth.toInt()
        } else {
            //设置宽度
            newWidth = (height / 1.9431819f).toInt()
        }
        // Cloning the current constraints and then applying them changes only the size of
        // video_container and leaves its other constraints in place.
        val constraintSet = ConstraintSet()
        constraintSet.clone(contentLayout)
        constraintSet.constrainWidth(R.id.video_container, newWidth)
        constraintSet.constrainHeight(R.id.video_container, newHeight)
        constraintSet.applyTo(contentLayout)

        // Rounds the video view's corners with a rect the size of the view, measured from its own
        // origin.
        val outlineProvider: ViewOutlineProvider =
            object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val rect = Rect()
                    rect.set(0, 0, view.width, view.height)
                    val leftMargin = 0
                    val topMargin = 0
                    val selfRect =
                        Rect(
                            leftMargin,
                            topMargin,
                            rect.right - rect.left - leftMargin,
                            rect.bottom - rect.top - topMargin
                        )
                    outline.setRoundRect(selfRect, resources.getDimension(R.dimen.dp_20));
                }
            }
        // The rounded outline clips the drawn video only because clipToOutline is set as well.
        videoView!!.outlineProvider = outlineProvider
        videoView!!.clipToOutline = true

        resourceList = arguments?.getParcelableArrayList(CourseIslandActivity.getResourceListKey())

        videoView?.backButton?.visibility = View.GONE
        // Only the first five resources get a row, so later entries can't be played from this
        // dialog.
        resourceList?.forEachIndexed { index, studentPageResource ->
            if (index < 5) {
                val courseVideoItemView: ConstraintLayout?
                lateinit var courseVideoTitle: FontTextView
                courseVideoItemView =
                    View.inflate(activity, R.layout.view_adapter_course_video_item, null) as ConstraintLayout
                courseVideoTitle = courseVideoItemView.findViewById(R.id.tv_course_video_title)
                courseVideoTitle.text = studentPageResource.title

                // The row is added before its layout params are read, so the container has already
                // given it MarginLayoutParams for the cast below.
                listContainer?.addView(courseVideoItemView)
                // Rows after the first get the dp_m_5 top margin; the first row starts selected to
                // match the playResource(0) call further down.
                if (index != 0) {
                    val layoutParams = courseVideoItemView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin =
                        listContainer!!.context.getDimensionPixels(R.dimen.dp_m_5)
                    courseVideoItemView.layoutParams = layoutParams
                } else {
                    courseVideoItemView.isSelected = true
                }
                // Clears the selection on every child of the container, then selects this row and
                // plays the resource at the same index.
                courseVideoItemView.setOnClickListener {
                    getListContainer()!!.children.forEach { view ->
                        view.isSelected = false
                    }
                    courseVideoItemView?.isSelected = true
                    playResource(index)
                }
            }
        }

        // The guard keeps playResource(0) from indexing into an empty or missing list.
        if (!resourceList.isNullOrEmpty()) {
            playResource(0)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player on destroy, which also covers dismissals that don't go through the
        // close button.
        videoView?.release()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onStart() {
        super.onStart()
        val width = ScreenUtils.getScreenWidth(activity)
        val height = ScreenUtils.getScreenHeight(activity)
        // Sizes the window to 90% of the screen width and 95% of its height: a 2000 × 1000 screen
        // gives 1800 × 950.
        dialog!!.window!!.setLayout(
            width.times(0.9).toInt(),
            height.times(0.95).toInt(),
        )
    }

    /**
     * 设置系统UI
     */
    fun setupSystemUi() {
        //隐藏StatusBar,NavgationBar
        dialog!!.window!!.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Each later system UI visibility change puts back the full immersive flag set, so bars
        // brought up by the user hide again.
        dialog!!.window!!.decorView.setOnSystemUiVisibilityChangeListener {
            dialog!!.window!!.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    fun showInActivity(activity: FragmentActivity?) {
        if (activity == null) {
            return
        }
        val fragmentManager = activity.supportFragmentManager
        val fragment = fragmentManager.findFragmentByTag(tag)
        // With no fragment under the tag, this instance is added through a transaction; otherwise
        // this instance's dialog is shown again and made non-cancelable.
        if (fragment == null) {
            val beginTransaction = fragmentManager.beginTransaction()
            beginTransaction.add(this, tag)
            beginTransaction.commitAllowingStateLoss()
        } else {
            showDialog()
            isCancelable = false
        }
    }

    private fun showDialog() {
        val dialog = dialog
        // Calls show only when a dialog exists and isn't already showing.
        if (dialog != null && !dialog.isShowing) {
            dialog.show()
        }
    }

    private fun playResource(index: Int) {
        // Index must be valid for resourceList; the video URL passes through decodeUrl, and
        // looping is turned off.
        val player = VideoDataSource(decodeUrl(resourceList?.get(index)?.videoUrl), "")
        player.looping = false
        videoView?.let {
            it.backButton.setOnClickListener {
            }
            // Plays the source from position 0 with CMMediaExo, then calls togglePlayback.
            it.onPlaySource(player, 0, CMMediaExo::class.java)
            it.togglePlayback()
        }

    }

}
