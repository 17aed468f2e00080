/*
 * Shows one task as a title, a status button and a two-column grid of its rewards. bindTask fills
 * all three from a TaskDetail and can be called again on the same view, building a new grid
 * adapter each time. Taps on the status button go to clickCallBack with the bound task.
 */
package cn.melberix.android.kids.lite.module.mine.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.module.main.data.TaskDetail
import cn.melberix.android.kids.lite.module.mine.adapter.TaskCenterChildAdapter
import cn.melberix.android.kids.lite.utils.getAppDimension
import cn.melberix.android.kids.lite.views.itemDecoration.GridItemDivider
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class TaskTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The click listener reads this at tap time, so it can be set before or after bindTask.
     */
    var clickCallBack: ((TaskDetail) -> Unit)? = null
    var tvTaskTitle: FontTextView? = null
    var recyclerView: RecyclerView? = null
    var tvTaskStatus: FontTextView? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_task_type, this, true)
        tvTaskTitle = rootView.findViewById(R.id.font_tv_task_title)
        recyclerView = rootView.findViewById(R.id.rv_task_info)
        tvTaskStatus = rootView.findViewById(R.id.font_tv_task_status)
    }

    companion object

    fun bindTask(taskDetail: TaskDetail) {
        tvTaskTitle?.text = taskDetail.taskTitle
        // Statuses 1, 2 and 3 set the button's label, background and text colour, while any other
        // value keeps whatever the previous bind set.
        when (taskDetail.taskStatus) {
            1 -> {
                tvTaskStatus?.apply {
                    text = "去完成"
                    setBackgroundResource(R.drawable.icon_dialog_common_btn_left_bg)
                    setTextColor(ContextCompat.getColor(context, R.color._F58C01))
                }
            }
            2 -> {
                tvTaskStatus?.apply {
                    text = "领取奖励"
                    setBackgroundResource(R.drawable.icon_dialog_common_btn_right_bg)
                    setTextColor(Color.WHITE)
                }
            }
            3 -> {
                tvTaskStatus?.apply {
                    text = "已完成"
                    setBackgroundResource(R.drawable.icon_study_learn_complete_bg)
                    setTextColor(Color.WHITE)
                }
            }
        }
        // Only rewards with a positive num are shown; for example, nums 3, 0 and 5 give two cells
        // in one grid row.
        val list = taskDetail.awardDetails.filter { it.num > 0L }
        val taskCenterChildAdapter = TaskCenterChildAdapter(list)
        // Throws if the layout has no rv_task_info, because the non-null assertion fails on null.
        recyclerView!!.layoutManager = GridLayoutManager(context, 2)
        // The count check stops repeated binds from stacking dp_10 dividers on the same
        // RecyclerView.
        if (recyclerView!!.itemDecorationCount == 0) recyclerView!!.addItemDecoration(
            GridItemDivider.Builder().apply {
                setDividerSize(getAppDimension(R.dimen.dp_10))
            }.build()
        )
        recyclerView!!.adapter = taskCenterChildAdapter
        // Replaces the previous listener, so a tap reports the most recently bound task.
        tvTaskStatus?.setOnClickListener {
            clickCallBack?.invoke(taskDetail)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
