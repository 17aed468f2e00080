/*
 * Binds achievement records to medal cells in a RecyclerView, choosing for each status which icon
 * to load and whether the glow animation shows and at what scale. setAchievements replaces the
 * whole list and redraws every row. onBindViewHolder reads the status and wires a tap handler on
 * the medal. The handler ignores rapid repeat taps, plays a default sound when the record has no
 * title audio, and then passes the position and record to the listener.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.sketch.utils.UiUtil
import com.airbnb.lottie.LottieAnimationView
import com.melberix.orimagi_robot.util.isLargeScreen

class AchievementAdapter : RecyclerView.Adapter<AchievementAdapter.AchievementViewHolder>() {
    /**
     * The adapter's own copy, replaced rather than shared on each setAchievements call, so later
     * changes to the caller's list do not reach the adapter.
     */
    private var items: MutableList<AchievementInfo> = mutableListOf()

    /**
     * Called with the bound position and record after a tap passes the fast-click check; when
     * null, a tap can only play the default sound.
     */
    var listener: ((position: Int, item: AchievementInfo) -> Unit)? = null

    fun setAchievements(achievementList: List<AchievementInfo>) {
        items.clear()
        items = achievementList.toMutableList()
        // Redraws every row with no diffing, so each visible cell is bound again with the new
        // list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Throws for any position outside 0 until itemCount.
     */
    fun getItem(position: Int): AchievementInfo = items[position]

    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): AchievementViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.achievement_item, parent, false)
        return AchievementViewHolder(itemView).apply{
            // Holders are never returned to the pool, so a cell's glow scale and visibility are
            // not reused for another position.
            setIsRecyclable(false)
        }
    }

    override fun onBindViewHolder(holder: AchievementViewHolder, position: Int) {
        val item = items[position]

        val status = item.status
        // A status that matches none of the three codes runs no branch, leaving the medal and glow
        // as the inflated layout set them.
        when (status) {
            // An undone medal resets the glow scale to 1 and hides it, then shows the gray icon.
            AchievementInfo.Status.UNDONE.value -> {
                holder.lightView.scaleX = 1.0f
                holder.lightView.scaleY = 1.0f
                holder.lightView.visibility = View.GONE
                ImageLoader2.loadImageWithResPlaceholder(
                    holder.medalView, item.grayIconUrl, R.drawable.achievement_unlock_holder
                )
            }
            AchievementInfo.Status.RECEIVING.value -> {
                ImageLoader2.loadImageWithResPlaceholder(
                    holder.medalView, item.iconUrl, R.drawable.achievement_unlock_holder
                )
                //正确的放大倍数
                var largePicUnlockScale = 1.5277778f
                var smallPicUnlockScale = 1.45f
                val unlockScale: Float
                // The enlarged glow uses 1.5277778 on large screens and 1.45 otherwise.
                unlockScale = if (isLargeScreen(holder.itemView.context)) {
                    largePicUnlockScale
                } else {
                    smallPicUnlockScale
                }
                holder.lightView.run {
                    visibility = View.VISIBLE
                    scaleX = unlockScale
                    scaleY = unlockScale
                }
            }
            // A received medal shows the colored icon with the glow hidden and reset to scale 1.
            AchievementInfo.Status.RECEIVED.value -> {
                ImageLoader2.loadImageWithResPlaceholder(
                    holder.medalView, item.iconUrl, R.drawable.achievement_unlock_holder
                )
                holder.lightView.run {
                    visibility = View.GONE
                    scaleX = 1.0f
                    scaleY = 1.0f
                }
            }
        }

        // The position and item captured here belong to this bind; because setAchievements redraws
        // all rows, the next list gets fresh captures.
        holder.medalView.setOnClickListener {
            if (UiUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The default sound plays only when titleAudioUrl is null or empty, but the listener
            // is called in both cases.
            if (item.titleAudioUrl.isNullOrEmpty()) {
                SoundPoolManager.getInstanceLazy().playFirstSound()
            }

            listener?.invoke(position, item)
        }
    }

    inner class AchievementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val medalView: ImageView = itemView.findViewById(R.id.iv_medal)
        val lightView: LottieAnimationView = itemView.findViewById(R.id.iv_light)
    }
}
