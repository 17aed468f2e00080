/*
 * Shows a row of top-bar icons that all have the same width. Each icon is loaded from its URL with
 * Glide, and a tap passes the position and its TopBar to the optional listener before reporting
 * the click to Sensors analytics.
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
import cn.melberix.android.kids.lite.module.mine.data.TopBar
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class TopBarAdapter(
  private val context: Context,
  val itemWidth: Int,
  private val topBars: List<TopBar>,
  val onItemClickListener: ((Int, TopBar) -> Unit)?
) : Adapter<TopBarAdapter.TopBarHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, i: Int): TopBarHolder {
    val rootView = LayoutInflater.from(context).inflate(R.layout.top_bar_item_view, parent, false)
    // The inflated item's width is overwritten with itemWidth, so every cell has the width set by
    // the caller whatever the layout file says.
    rootView.layoutParams.width = itemWidth
    return TopBarHolder(rootView)
  }

  override fun onBindViewHolder(topBarHolder: TopBarHolder, i: Int) {
    val topBar = topBars[i]
    // The listener is set again on each bind, so it captures the index and TopBar of the item
    // currently shown.
    topBarHolder.itemView.setOnClickListener { view: View? ->
      onItemClickListener?.invoke(i, topBar)
      SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    Glide.with(context).load(topBar.iconUrl).into(topBarHolder.ivImage)
  }

  override fun getItemCount(): Int {
    return topBars.size
  }

  inner class TopBarHolder(itemView: View) : ViewHolder(itemView) {
    val ivImage: ImageView = itemView.findViewById(R.id.top_bar_image)
  }
}
