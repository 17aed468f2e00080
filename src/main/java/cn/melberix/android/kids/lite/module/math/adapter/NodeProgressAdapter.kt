/*
 * Binds a list of course steps to icons whose selected and enabled states come from each
 * NodeStepsBean. Selection is stored on the beans themselves: selecting an unlocked step clears
 * isSelected on every step, sets it on the chosen one and redraws the list. Each icon carries its
 * bean and unlock flag as view tags. The click handler reads the bean back, and NodeItemDecoration
 * reads the unlock flag.
 */
package cn.melberix.android.kids.lite.module.math.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.module.course.model.Step
import cn.melberix.android.kids.lite.module.math.model.NodeStepsBean

class NodeProgressAdapter(steps: List<NodeStepsBean>) :
    RecyclerView.Adapter<NodeProgressAdapter.NodeProgressVH>(), View.OnClickListener {

    private var steps = steps

    private var listener: NodeSelectListener? = null

    fun setListener(listener: NodeSelectListener?) {
        this.listener = listener
    }

    /**
     * Locked steps are ignored, so the previous selection stays.
     */
    fun selectStep(nodeStepsBean: NodeStepsBean) {
        if (nodeStepsBean.isUnlock) {
            steps.forEach { it.isSelected = false }
            nodeStepsBean.isSelected = true
            notifyDataSetChanged()
        }
    }

    /**
     * Returns null for an empty list instead of throwing.
     */
    fun getFirstStep(): NodeStepsBean? {
        if (steps.isEmpty()) return null
        return steps[0]
    }

    override fun onBindViewHolder(holder: NodeProgressVH, position: Int) {
        val nodeStepsBean = steps[position]
        // Destructuring is positional, so this depends on the order of NodeStepsBean's first three
        // components.
        val (unlock, selected, type, _) = nodeStepsBean
        holder.icon.isSelected = selected
        holder.icon.isEnabled = unlock
        holder.icon.setImageResource(getIconRes(type))
        holder.icon.setTag(R.id.nodeUnlock, unlock)
        // The bean tag lets the shared click handler find the step without a stored position.
        holder.icon.setTag(R.id.nodeBean, steps[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NodeProgressVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_node_progress, parent, false)
        return NodeProgressVH(view).apply {
            // One listener, the adapter itself, serves every holder.
            icon.setOnClickListener(this@NodeProgressAdapter)
        }
    }

    override fun getItemCount(): Int {
        return steps.size
    }

    inner class NodeProgressVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.node_iv)
    }

    @DrawableRes
    private fun getIconRes(type: Int): Int {
        // VIDEO and unknown types share the same icon, as do INTERACTIVE_VIDEO and CONTROL_VIDEO.
        return when (type) {
            Step.TYPE.MATH_TOOL.value -> {
                R.drawable.icon_node_progress_remote_teach_middle
            }
            Step.TYPE.GAME.value -> {
                R.drawable.icon_node_progress_game_middle
            }
            Step.TYPE.KIDS.value -> {
                R.drawable.icon_node_progress_replay_middle
            }
            Step.TYPE.AUDIO.value -> {
                R.drawable.icon_node_progress_audio_middle
            }
            Step.TYPE.VIDEO.value -> {
                R.drawable.icon_node_progress_other_middle
            }
            Step.TYPE.INTERACTIVE_VIDEO.value -> {
                R.drawable.icon_node_progress_interactive_video_middle
            }
            Step.TYPE.CONTROL_VIDEO.value -> {
                R.drawable.icon_node_progress_interactive_video_middle
            }
            else -> {
                R.drawable.icon_node_progress_other_middle
            }
        }
    }

    interface NodeSelectListener {
        fun onNodeSelected(nodeStepsBean: NodeStepsBean)
    }

    /**
     * Applies the same selection rule as selectStep, but the listener is told about the tapped
     * step even when it is locked and nothing changed.
     */
    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.node_iv) {
            val nodeStepsBean = v.getTag(R.id.nodeBean) as NodeStepsBean
            if (nodeStepsBean.isUnlock) {
                steps.forEach { it.isSelected = false }
                nodeStepsBean.isSelected = true
                notifyDataSetChanged()
            }
            listener?.onNodeSelected(nodeStepsBean)
        }
    }
}
