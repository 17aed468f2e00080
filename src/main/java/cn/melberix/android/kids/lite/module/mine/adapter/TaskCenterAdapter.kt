/*
 * Shows one card per task group, with a title and a tinted icon chosen from the group's taskType
 * and a vertical stack of TaskTypeView rows, one for each task detail. Tapping a row either opens
 * the task's router or asks taskCenterVM to claim its award, depending on the task's status.
 * updateTaskStatus bumps one task's status and redraws, while replaceTasks swaps in a whole new
 * list. The list handed to the constructor is changed in place by replaceTasks, so anyone else
 * holding that same list sees the new contents.
 */
package cn.melberix.android.kids.lite.module.mine.adapter

import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.module.main.data.TaskListBeanItem
import cn.melberix.android.kids.lite.module.mine.view.TaskTypeView
import cn.melberix.android.kids.lite.module.mine.viewmodel.TaskCenterVM
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.melberix.orimagi_robot.util.getDimensionPixels
import im.zego.videocapture.R

/** @class : TaskCenterAdapter
 *  @description : 任务中心的适配器
 */
class TaskCenterAdapter(val taskCenterVM: TaskCenterVM, private val taskItems: MutableList<TaskListBeanItem>) : Adapter<TaskCenterAdapter.TaskCenterHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): TaskCenterHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.task_center_item, parent, false)
        return TaskCenterHolder(rootView)
    }

    override fun onBindViewHolder(viewHolder: TaskCenterHolder, position: Int) {
        val item = taskItems[position]
        // The drawable is mutated before tinting so that the tint set for this card does not
        // spread to other icons that share the same drawable state from the resource.
        viewHolder.ivType.drawable?.mutate()
        // taskType picks the title string and the icon tint: 1 newbie, 2 weekly, 3 daily and 4
        // monthly.
        when (item.taskType) {
            1 -> {
                viewHolder.tvTitle.setText(R.string.newbie_task)
                DrawableCompat.setTint(DrawableCompat.wrap(viewHolder.ivType.drawable), ContextCompat.getColor(KidsApplicationLike.getApplication()!!, R.color.color_63E5B2))
            }
            2 -> {
                viewHolder.tvTitle.setText(R.string.week_task)
                DrawableCompat.setTint(DrawableCompat.wrap(viewHolder.ivType.drawable), ContextCompat.getColor(KidsApplicationLike.getApplication()!!, R.color.color_6190F2))
            }
            3 -> {
                viewHolder.tvTitle.setText(R.string.day_task)
                DrawableCompat.setTint(DrawableCompat.wrap(viewHolder.ivType.drawable), ContextCompat.getColor(KidsApplicationLike.getApplication()!!, R.color.color_FFA948))
            }
            4 -> {
                viewHolder.tvTitle.setText(R.string.month_task)
                DrawableCompat.setTint(DrawableCompat.wrap(viewHolder.ivType.drawable), ContextCompat.getColor(KidsApplicationLike.getApplication()!!, R.color.color_EA726B))
            }
        }
        // Holders are recycled, so the rows built for a previous item are cleared first; without
        // this, rows from several groups would pile up in one card.
        viewHolder.llLayout.removeAllViews()
        if (item.taskDetails.isNotEmpty()) {
            for (index in item.taskDetails.indices) {
                val taskTypeView = TaskTypeView(viewHolder.llLayout.context)
                taskTypeView.bindTask(item.taskDetails[index])
                // Only rows before the last one get a bottom margin of dp_34, so the gap falls
                // between rows. For example, with three details, indices 0 and 1 get the margin
                // and index 2 keeps its default layout params.
                if (index < item.taskDetails.size - 1) {
                    val layoutParams: ViewGroup.MarginLayoutParams
                    // On API 22 and below a LinearLayout.LayoutParams is used, and on newer APIs a
                    // plain MarginLayoutParams. In both cases -1 is MATCH_PARENT width and -2 is
                    // WRAP_CONTENT height.
                    layoutParams = if (Build.VERSION.SDK_INT <= 22) {
                        LinearLayout.LayoutParams(-1, -2)
                    } else {
                        ViewGroup.MarginLayoutParams(-1, -2)
                    }
                    layoutParams.bottomMargin = viewHolder.llLayout.context.getDimensionPixels(R.dimen.dp_34)
                    taskTypeView.layoutParams = layoutParams
                }
                // Each row's tap is handled by its task's current taskStatus. Any status other
                // than 1 or 2 makes the tap do nothing.
                taskTypeView.clickCallBack = { task ->
                    when (task.taskStatus) {
                        1 -> { // 未完成
                            // A task with no router shows a toast instead of navigating.
                            if (TextUtils.isEmpty(task.router)) {
                                ToastHelper.showRes(R.string.task_router_empty)
                            } else {
                                routeUrl(taskTypeView.context, task.router)
                            }
                        }
                        2 -> { // 已完成
                            // A finished task claims its reward through the view model, keyed by
                            // taskRecordId.
                            taskCenterVM.receiveTaskAward(task.taskRecordId)
                        }
                    }
                }
                viewHolder.llLayout.addView(taskTypeView)
            }
        }
    }

    override fun getItemCount(): Int {
        return taskItems.size
    }

    /**
     * 更新指定任务的状态
     */
    fun updateTaskStatus(taskRecordId: String) {
        // Every task in every group is compared by taskRecordId. A match has its status raised by
        // one, for example from 2 to 3, and then all cards are rebound so the row's click
        // behaviour follows the new status. The break only leaves the current group's loop, so
        // later groups are still scanned.
        for (item in taskItems) {
            for (task in item.taskDetails) {
                if (task.taskRecordId == taskRecordId) {
                    task.taskStatus = task.taskStatus + 1
                    task.taskStatus
                    notifyDataSetChanged()
                    break
                }
            }
        }
    }

    /**
     * 更新完全任务列表
     */
    fun replaceTasks(list: List<TaskListBeanItem>) {
        // The backing list is emptied and refilled in place rather than replaced, and then every
        // card is redrawn.
        taskItems.clear()
        taskItems.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Looks up the title, the icon and the row container once per holder so that binding does not
     * search the view tree again.
     */
    inner class TaskCenterHolder(itemView: View) : ViewHolder(itemView) {
        val tvTitle: FontTextView
        val ivType: ImageView
        val llLayout: LinearLayout

        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
            ivType = itemView.findViewById(R.id.iv_type_bg)
            llLayout = itemView.findViewById(R.id.ll_layout)
        }
    }

    companion object
}
