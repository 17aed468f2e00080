/*
 * Lists the rewards for a task, one row each, showing the amount as a signed count and an icon
 * chosen by the reward's awardType. The list is read-only here and is fixed when the adapter is
 * created.
 */
package cn.melberix.android.kids.lite.module.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.module.main.data.AwardDetail
import cn.melberix.android.kids.lite.utils.ImageLoader2

class TaskCenterChildAdapter(private val awardDetails: List<AwardDetail>) : Adapter<TaskCenterChildAdapter.TaskCenterChildHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): TaskCenterChildHolder {
        val rootView = LayoutInflater.from(viewGroup.context).inflate(R.layout.task_center_child_item, viewGroup, false)
        return TaskCenterChildHolder(rootView)
    }

    override fun onBindViewHolder(viewHolder: TaskCenterChildHolder, i: Int) {
        val awardDetail = awardDetails[i]
        // The amount always gets a leading plus sign, so a num of 5 shows as "+5".
        viewHolder.tvNum.text = "+" + awardDetail.num
        // awardType 1 to 4 map to fixed large drawables. Any other type loads nothing, so the
        // holder keeps whatever image it showed before.
        when (awardDetail.awardType) {
            1 -> ImageLoader2.loadResourceImage(viewHolder.ivLogo, R.drawable.svip_large)
            2 -> ImageLoader2.loadResourceImage(viewHolder.ivLogo, R.drawable.plant_experience_large)
            3 -> ImageLoader2.loadResourceImage(viewHolder.ivLogo, R.drawable.friend_coin_large)
            4 -> ImageLoader2.loadResourceImage(viewHolder.ivLogo, R.drawable.try_learn_card_large)
        }
    }

    override fun getItemCount(): Int {
        return awardDetails.size
    }

    /**
     * Caches the amount text and the icon view for reuse when binding.
     */
    inner class TaskCenterChildHolder(itemView: View) : ViewHolder(itemView) {
        val tvNum: FontTextView
        val ivLogo: ImageView

        init {
            tvNum = itemView.findViewById(R.id.tv_num)
            ivLogo = itemView.findViewById(R.id.iv_logo)
        }
    }

    companion object
}
