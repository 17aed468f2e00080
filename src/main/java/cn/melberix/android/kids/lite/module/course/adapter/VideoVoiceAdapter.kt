package cn.melberix.android.kids.lite.module.course.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.module.course.model.VideoVoice
import cn.melberix.android.kids.lite.module.course.view.VoiceTextView

/**
 * The teacher's voice comments on a checked sign video: one VoiceTextView (length bubble and play
 * icon) per clip.
 */
class VideoVoiceAdapter(private val context: Context) : RecyclerView.Adapter<VideoVoiceAdapter.VoiceHolder>() {

    var list: List<VideoVoice>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceHolder {
        // Only the one-argument constructor inflates the bubble layout.
        return VoiceHolder(VoiceTextView(context))
    }

    override fun onBindViewHolder(holder: VoiceHolder, position: Int) {
        holder.voiceView.setVoice(list!![position])
    }

    override fun getItemCount(): Int = list?.size ?: 0

    class VoiceHolder(val voiceView: VoiceTextView) : RecyclerView.ViewHolder(voiceView)
}
