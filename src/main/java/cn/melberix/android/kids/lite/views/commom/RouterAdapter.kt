/*
 * Shows a list of text titles in a RecyclerView with one item_route row each, and reports taps to
 * itemClickListener with the row's position and title. updateTitles swaps in a new list and
 * redraws every row.
 */
package cn.melberix.android.kids.lite.views.commom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class RouterAdapter(private val context: Context) : RecyclerView.Adapter<RouterAdapter.RouterHolder>() {
    private var titles: List<String> = ArrayList()
    var itemClickListener: ((position: Int, title: String) -> Unit)? = null

    fun updateTitles(titles: List<String>) {
        // The list is kept by reference, so a caller that changes it later must call updateTitles
        // again for the rows to refresh.
        this.titles = titles
        notifyDataSetChanged()
    }

    inner class RouterHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_route_text)
    }

    override fun onBindViewHolder(holder: RouterHolder, position: Int) {
        val title = titles[position]
        holder.titleView.text=title
        // The handler captures position and title at bind time, and each tap is also reported to
        // the analytics tracker.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(position,title)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouterHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_route, parent, false)
        return RouterHolder(view)
    }

    override fun getItemCount(): Int {
        return titles.size
    }
}
