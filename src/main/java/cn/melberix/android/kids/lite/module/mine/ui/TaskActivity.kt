/*
 * Shows a task list under a title bar that starts transparent and fades in as the list scrolls.
 * initData does the whole setup: it pads the views for tall screens, attaches the adapter and
 * reads the title bar height once after layout. A scroll listener turns that height and the total
 * scroll into a fraction that sets the bar background, the back icon's tint and alpha, the title
 * colour and the status bar mode. Task-list and award results from the view model go to the
 * adapter, and the first query runs at the end of initData.
 */
package cn.melberix.android.kids.lite.module.mine.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.databinding.ActivityTaskCenterBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.mine.adapter.TaskCenterAdapter
import cn.melberix.android.kids.lite.module.mine.viewmodel.TaskCenterVM
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.getAppDimension
import cn.melberix.android.kids.lite.utils.setLightStatusBar
import cn.melberix.android.kids.lite.utils.tintDrawable
import cn.melberix.android.kids.lite.utils.withAlpha
import cn.melberix.android.kids.lite.views.LoadView

/**
 * 任务中心
 */
class TaskActivity : BaseActivity2<ActivityTaskCenterBinding, TaskCenterVM>() {
    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TaskActivity::class.java))
        }
    }

    override fun contentViewId(): Int = R.layout.activity_task_center

    override fun createViewModel(): TaskCenterVM = TaskCenterVM()

    override fun createLoadView(): LoadView {
        return mDataBinding.loadView
    }

    /**
     * Set once by the global layout listener in initData; the scroll listener divides the scroll
     * distance by it, so it must be measured before scrolling starts.
     */
    var titleBarHeight: Int = 0
    var taskAdapter: TaskCenterAdapter? = null
    /**
     * The title bar's own back-icon drawable, which each scroll event retints and fades in place.
     */
    var mLeftDrawable: Drawable? = null

    override fun initData() {
        super.initData()
        // Posted so it runs later on the main thread, putting the status bar in light mode to
        // match the transparent bar at the top.
        mDataBinding.backButton.post { setLightStatusBar(this@TaskActivity, true) }
        val point = Point()
        windowManager.defaultDisplay.getRealSize(point)
        val screenWidth = point.x
        val screenHeight = point.y
        // Example: 2400x1080 gives about 2.22, which is above 1.78, so extra top padding is added;
        // 1920x1080 equals 16:9 exactly and is not padded.
        val ration = screenHeight * 1f / screenWidth
        if (ration > 16f / 9f) { //全面屏幕需要增加高度
            mDataBinding.backButton.setPadding(0, getAppDimension(im.zego.videocapture.R.dimen.dp_20).toInt(), 0, 0)
            mDataBinding.taskList.setPadding(0, getAppDimension(im.zego.videocapture.R.dimen.dp_177).toInt(), 0, 0)
        }
        // Fully transparent at first; the scroll listener raises this alpha.
        mDataBinding.titleBar.background.alpha = 0
        ImageLoader2.loadResourceImage(mDataBinding.backButton, R.drawable.icon_back_mianshu)
        mDataBinding.taskList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        taskAdapter = TaskCenterAdapter(mViewModel, arrayListOf())
        mDataBinding.taskList.adapter = taskAdapter
        // The height is only known after layout, so the listener reads it once and removes itself
        // so it does not run on every layout pass.
        mDataBinding.titleBar.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                titleBarHeight = mDataBinding.titleBar.measuredHeight
                mDataBinding.titleBar.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        mLeftDrawable = mDataBinding.titleBar.getBackImageDrawble()
        mDataBinding.taskList.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running sum of dy, which is the list's vertical offset since the listener was
            // attached.
            private var scrolled: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy == 0) return
                scrolled += dy
                mDataBinding.backButton.translationY = -scrolled.toFloat()
                // Example: with titleBarHeight 100, 75 px of scroll gives 0.5, the colour switch
                // point, and 150 px gives 1.0; only alphaPercent is capped at 1.
                val percent = scrolled.toFloat() * 1f / (titleBarHeight * 1.5f)
                var alphaPercent = percent
                if (percent > 1f) {
                    alphaPercent = 1f
                }
                mDataBinding.titleBar.background.alpha = (255 * alphaPercent).toInt()
                // Past halfway the icon turns black and fades in: percent 0.75 gives alpha 127,
                // and percent is uncapped, so the result is clamped to 255.
                if (percent > 0.5f) {
                    val alpha = ((percent - 0.5) * 2 * 255).toInt()
                    mLeftDrawable?.run {
                        tintDrawable(
                            this,
                            ContextCompat.getColor(
                                this@TaskActivity,
                                R.color.app_color_black
                            )
                        )
                        this.alpha = alpha.coerceAtMost(255)
                    }
                    setLightStatusBar(this@TaskActivity, false)
                    mDataBinding.titleBar.tvTitle?.setTextColor(
                        Color.BLACK.withAlpha(
                            (alphaPercent * 2 - 1).coerceAtMost(1f)
                        )
                    )
                } else {
                    // Before halfway the icon is white and fades out: percent 0 gives 255 and 0.25
                    // gives 127, with the title text fading in step.
                    val alpha = ((1 - percent * 2) * 255).toInt()
                    mLeftDrawable?.run {
                        tintDrawable(this, Color.WHITE)
                        this.alpha = alpha
                    }
                    setLightStatusBar(this@TaskActivity, true)
                    mDataBinding.titleBar.tvTitle?.setTextColor(
                        Color.WHITE.withAlpha(
                            (1 - alphaPercent * 2).coerceAtMost(1f)
                        )
                    )
                }
            }
        })
        // Only a Success with a non-null value replaces the list; other results are ignored here.
        mViewModel.taskListLiveData.observe(this) {
            if (it is DataResult.Success) {
                it.value?.run {
                    taskAdapter?.replaceTasks(this)
                }
            }
        }
        // Success shows a toast and updates that task's status in the adapter; Error shows an
        // error toast; other states do nothing.
        mViewModel.awardLiveData.observe(this) {
            if (it is DataResult.Success) {
                ToastHelper.showResStyled(R.string.rcv_update_complete, true)
                it.value?.run {
                    taskAdapter?.updateTaskStatus(this)
                }
            } else if (it is DataResult.Error) {
                ToastHelper.showResStyled(R.string.rcv_error_toast, false)
            }
        }
        mViewModel.queryTaskList()
        // Reload shows the loading state first, then repeats the same query.
        mDataBinding.loadView.setReloadListener {
            mDataBinding.loadView.showLoading()
            mViewModel.queryTaskList()
        }
    }
}
