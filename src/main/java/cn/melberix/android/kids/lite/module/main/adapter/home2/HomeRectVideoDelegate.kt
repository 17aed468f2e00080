/*
 * Turns a list of HomeVideoBean into rectangular video cards for one vlayout DelegateAdapter
 * section, arranged by the GridLayoutHelper the caller passes in. onCreateViewHolder inflates the
 * card, and HomeRectHolder looks up its views once. onBindViewHolder then fills the cover, tag
 * badge, watch count, title and author line. It also sets a click that plays a sound, routes to
 * the item's router, asks the ConfigViewModel to load config for the item id and sends tracking
 * events. Every bind resets per-item state such as badge visibility and tint, because holders are
 * recycled across items.
 */
package cn.melberix.android.kids.lite.module.main.adapter.home2

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.module.main.data.HomeVideoBean
import cn.melberix.android.kids.lite.module.main.data.Module
import cn.melberix.android.kids.lite.module.main.viewmodel.ConfigViewModel
import cn.melberix.android.kids.lite.utils.ImageLoader2
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper

class HomeRectVideoDelegate(
    private val mContext: Context,
    private val mViewModel: ConfigViewModel,
    private val mLayoutHelper: GridLayoutHelper,
    private val data: MutableList<HomeVideoBean>,
    private val module: Module
) :
    DelegateAdapter.Adapter<HomeRectVideoDelegate.HomeRectHolder>() {

    /**
     * Returns the helper given at construction, so column count and spacing are decided by whoever
     * builds this delegate.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mLayoutHelper
    }

    fun getViewModel(): ConfigViewModel {
        return mViewModel
    }

    fun getModule(): Module {
        return module
    }

    override fun onBindViewHolder(holder: HomeRectHolder, position: Int) {
        val videoBean = data[position]

        // 点击事件
        holder.rootLayout.setOnClickListener {
            SoundPoolManager.instanceLazy.playDefault(2131755011)

            // The entry report runs inside the lambda handed to routeUrl rather than directly, so
            // it fires only when routeUrl invokes it; loadConfig and the two events below run
            // regardless.
            routeUrl(it.context, videoBean.router){
                EventTracker.reportVideoEntry(mViewModel.tabId,it,videoBean.title)
            }

            mViewModel.loadConfig(videoBean.id)
            EventTracker
                .sendGoodWorksListEnter(module.sort, videoBean.router)
            EventTracker.sendElementModule(
                mViewModel.tabId,
                "2",
                module.title,
                videoBean.title,
                videoBean.router,
                "${position + 1}"
            )
        }

        ImageLoader2.loadImageWithResPlaceholder(
            holder.coverImage,
            videoBean.resourceUrl,
            2131231992
        )

        // TextUtils.isEmpty treats null and "" alike, so a missing tag hides both the badge and
        // its text; both are set in each branch because a recycled card may still show the
        // previous item's badge.
        if (!TextUtils.isEmpty(videoBean.tag)) {
            holder.teacherSuggestView.visibility = View.VISIBLE
            holder.sqrSuggestText.visibility = View.VISIBLE
            holder.sqrSuggestText.text = videoBean.tag
        } else {
            holder.teacherSuggestView.visibility = View.GONE
            holder.sqrSuggestText.visibility = View.GONE
        }

        val watchCount = videoBean.playCount
        // Counts above 9999 are shown in whole ten-thousands with "万+": with an integer count,
        // 12345 / 10000 = 1 reads "1万+", while 9999 stays "9999".
        val watchCountStr =
            if (watchCount > 9999) "${watchCount / 10000}万+" else watchCount.toString()
        holder.watchCountText.text = watchCountStr
        holder.titleText.text = videoBean.title
        val age = videoBean.authorAge
        // Default form is the name, a slash, then the age, e.g. age 7 gives "<name> / 7岁".
        var authorStr =  "${videoBean.authorName} / ${age}岁"
        // An age of 0 leaves the age out and shows the name alone.
        if (age == 0){
            authorStr = videoBean.authorName
            if (TextUtils.isEmpty(authorStr)){
                authorStr = ""
            }
        }else if (TextUtils.isEmpty(videoBean.authorName)){
            // A non-zero age with an empty name shows only the age, e.g. "7岁".
            authorStr = "${age}岁"
            if (age == 0){
                authorStr = ""
            }
        }
        holder.authorText.text = authorStr

        // Color.parseColor throws IllegalArgumentException on a malformed string. It is caught so
        // the rest of the bind is unaffected, and the badge keeps the layout's default tint, the
        // same as when colour is null.
        holder.teacherSuggestView.backgroundTintList = holder.defaultSuggestTint
        try {
            videoBean.colour?.let {
                holder.teacherSuggestView.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor(it))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeRectHolder {
        val itemView =
            LayoutInflater.from(mContext)
                .inflate(R.layout.home_rect_work_item_layout, parent, false)
        return HomeRectHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        // Every card of this delegate reports view type 7, a value distinct from the 8 used by the
        // square card delegate.
        return 7
    }

    inner class HomeRectHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.works_top_layout)
        val coverImage: ImageView = itemView.findViewById(R.id.iv_item_home_works_cover)
        val teacherSuggestView: View = itemView.findViewById(R.id.iv_teacher_suggest)
        /**
         * Read once at inflation, before any bind changes the tint, so each bind can restore the
         * layout's own tint before applying the item's colour; without that reset, a card whose
         * item has no colour would keep the previous item's tint.
         */
        val defaultSuggestTint: ColorStateList? = teacherSuggestView.backgroundTintList
        val sqrSuggestText: TextView = itemView.findViewById(R.id.tv_sqr_suggest)
        val watchCountText: TextView = itemView.findViewById(R.id.tv_item_home_works_watch)
        val titleText: TextView = itemView.findViewById(R.id.tv_item_home_works_title)
        val authorText: TextView = itemView.findViewById(R.id.tv_item_home_works_author)
    }

}
