/*
 * Shows a single feed-image slot. getItemCount is always 1, and the slot displays the first entry
 * of feedImages or stays blank when the list is empty. A tap plays a click sound and reports the
 * position. A long press on a filled slot plays the sound, shows a delete button and reports the
 * position and image. Tapping delete clears the whole list and redraws, which leaves the slot
 * empty.
 */
package cn.melberix.android.kids.lite.module.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class UserFeedAdapter(private val context: Context, val feedImages: MutableList<String>) : Adapter<UserFeedAdapter.UserFeedHolder>() {
    var onItemClickListener: ((Int) -> Unit)? = null
    var onItemLongClickListener: ((Int, String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): UserFeedHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.user_feed_item_view, parent, false)
        return UserFeedHolder(rootView)
    }

    override fun onBindViewHolder(feedHolder: UserFeedHolder, position: Int) {
        // The delete button is hidden on every bind, so it starts hidden again after a redraw or a
        // recycle.
        feedHolder.ivDelete.visibility = View.GONE
        if (feedImages.size > 0) {
            val feedImage = feedImages[0]
            Glide.with(context).load(feedImage).into(feedHolder.ivFeedImage)
        } else {
            // Setting the drawable to null clears any image left from an earlier bind when there
            // is nothing to show.
            feedHolder.ivFeedImage.setImageDrawable(null)
        }
        feedHolder.itemView.setOnClickListener { view ->
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.click_button)
            onItemClickListener?.invoke(position)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        feedHolder.itemView.setOnLongClickListener {
            // A long press on an empty slot does nothing, but it still returns true, so the press
            // is treated as handled.
            if (feedImages.size > 0) {
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.click_button)
                feedHolder.ivDelete.visibility = View.VISIBLE
                onItemLongClickListener?.invoke(position, feedImages[0])
            }
            true
        }
        feedHolder.ivDelete.setOnClickListener { view ->
            feedHolder.ivDelete.visibility = View.GONE
            // All entries are removed, not just the first one shown, and then the slot is rebound
            // empty.
            feedImages.clear()
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun getItemCount(): Int {
        // There is always exactly one slot, even when feedImages is empty, so the empty slot stays
        // visible and can be tapped.
        return 1
    }

    inner class UserFeedHolder(itemView: View) : ViewHolder(itemView) {
        val ivFeedImage: ImageView
        val ivDelete: ImageView

        init {
            ivFeedImage = itemView.findViewById(R.id.item_feed_image)
            ivDelete = itemView.findViewById(R.id.item_feed_delete_image)
        }
    }
}
