/*
 * Shows the entries of a module's normalKingKongModule list as a row of tiles, one tile per entry,
 * each loading its resourceUrl image through Glide. Binding first sets each tile's outer margins
 * by its place in the row. It then attaches a click listener that plays a tap sound, routes to the
 * entry's router, and reports the click and any video entry under the page string given at
 * construction. The tile's position is stored in the item view's tag at bind time, so the listener
 * reads the index from its latest bind.
 */
package cn.melberix.android.kids.lite.module.main.adapter.expand2

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.module.main.data.Module
import cn.melberix.android.kids.lite.routeUrl
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import im.zego.videocapture.R

class NormalKingKongAdapter(var mContext: Context, private val normalKingKongModule: Module, val page: String) :
    RecyclerView.Adapter<NormalKingKongAdapter.NormalKingKongHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalKingKongHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_normal_kingkong_modules, parent,
            false)
        return NormalKingKongHolder(itemView)
    }

    override fun getItemCount(): Int {
        return normalKingKongModule.normalKingKongModule.size
    }

    /**
     * Returns one fixed value for every position, so all tiles share a single view type and holder
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 25
    }

    override fun onBindViewHolder(holder: NormalKingKongHolder, position: Int) {
        // Each branch sets both margins because holders are recycled and would otherwise keep the
        // previous tile's values. For example, the first tile gets dp_14 at the start and dp_3 at
        // the end, the last tile gets the reverse, and the others get dp_3 on both sides. With a
        // single item only this first branch runs, so its end margin stays dp_3.
        if (position == 0) {
            val lp = holder.rootLayout.layoutParams as RecyclerView.LayoutParams
            lp.marginStart = mContext.resources.getDimensionPixelOffset(R.dimen.dp_14)
            lp.marginEnd = mContext.resources.getDimensionPixelOffset(R.dimen.dp_3)
        } else if (position == itemCount - 1) {
            val lp = holder.rootLayout.layoutParams as RecyclerView.LayoutParams
            lp.marginEnd = mContext.resources.getDimensionPixelOffset(R.dimen.dp_14)
            lp.marginStart = mContext.resources.getDimensionPixelOffset(R.dimen.dp_3)
        } else {
            val lp = holder.rootLayout.layoutParams as RecyclerView.LayoutParams
            lp.marginEnd = mContext.resources.getDimensionPixelOffset(R.dimen.dp_3)
            lp.marginStart = mContext.resources.getDimensionPixelOffset(R.dimen.dp_3)
        }

        val navigationTagBean = normalKingKongModule.normalKingKongModule[position]

        Glide.with(mContext).load(navigationTagBean.resourceUrl)
            .placeholder(R.drawable.icon_module_kingkong_normal_bg).into(holder.bgImage)

        holder.itemView.tag = position
        holder.itemView.setOnClickListener {
            val currentIndex = holder.itemView.tag as Int
            SoundPoolManager.instance.playDefault(R.raw.tap_voice)
            routeUrl(it.context, navigationTagBean.router) { url ->
                EventTracker.reportVideoEntry(page, url)
            }
            // Reports a one-based position, so the tile at index 0 is sent as "1".
            EventTracker.reportModuleClick(
                "normal_jinggangwei", page, router = navigationTagBean.router, position = (currentIndex + 1).toString()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    inner class NormalKingKongHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bgImage: ImageView = itemView.findViewById(R.id.iv_normal_king_kong_bg)
        var rootLayout: ConstraintLayout = itemView.findViewById(R.id.king_kong_root)
    }


}
