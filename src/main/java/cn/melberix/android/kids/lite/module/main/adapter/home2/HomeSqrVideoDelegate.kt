/*
 * Binds HomeVideoBean items as square cards in one vlayout DelegateAdapter section, inflating
 * home_sqr_work_item_layout, loading the cover through Glide directly and reporting view type 8.
 * HomeSqrHolder resolves its views once at creation. onBindViewHolder reads data[position] and
 * fills the cover, tag badge, watch count, title, author line and badge tint. It then wires a
 * click that plays a sound, routes to the item's router, loads config for the item id and sends
 * tracking events. The item count is read from the list's current size on each call.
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
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.bumptech.glide.Glide

class HomeSqrVideoDelegate constructor(
    private val mContext: Context,
    private val mViewModel:ConfigViewModel,
    private val mLayoutHelper: GridLayoutHelper,
    private val data: MutableList<HomeVideoBean>,
    private val module: Module) :
    DelegateAdapter.Adapter<HomeSqrVideoDelegate.HomeSqrHolder>() {

    /**
     * The grid arrangement comes entirely from the helper passed to the constructor.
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

    override fun onBindViewHolder(holder: HomeSqrHolder, position: Int) {
        val videoBean = data[position]

        // 点击事件
        holder.rootLayout.setOnClickListener {
            SoundPoolManager.instanceLazy.playDefault(2131755011)

            // reportVideoEntry sits in the lambda given to routeUrl, so it runs only if routeUrl
            // calls it; loadConfig and the two events below run either way.
            routeUrl(it.context,videoBean.router){
                EventTracker.reportVideoEntry(mViewModel.tabId,it
                    ,videoBean.title)
            }
            mViewModel.loadConfig(videoBean.id)
            EventTracker.sendGoodWorksListEnter(module.sort, videoBean.router)
            EventTracker.sendElementModule(mViewModel.tabId,
                "2",
                module.title,videoBean.title,videoBean.router,"${position+1}")

        }
        // Glide is tied to mContext's lifecycle; into() on a recycled ImageView replaces that
        // view's earlier request, and the placeholder shows until the new image arrives.
        Glide.with(mContext).load(videoBean.resourceUrl).placeholder(2131231992).into(holder.coverImage)

        // Badge and label are shown or hidden together in both branches, so recycling leaves no
        // stale tag; null and "" both count as empty.
        if (!TextUtils.isEmpty(videoBean.tag)) {
            holder.teacherSuggestView.visibility = View.VISIBLE
            holder.sqrSuggestText.visibility = View.VISIBLE
            holder.sqrSuggestText.text = videoBean.tag
        } else {
            holder.teacherSuggestView.visibility = View.GONE
            holder.sqrSuggestText.visibility = View.GONE
        }

        val watchCount  = videoBean.playCount
        // From 10000 up, and with an integer count, the value shows as whole ten-thousands plus
        // "万+": 25000 / 10000 = 2 gives "2万+".
        val watchCountStr = if (watchCount > 9999) "${watchCount/10000}万+" else watchCount.toString()
        holder.watchCountText.text = watchCountStr
        holder.titleText.text = videoBean.title
        val age  = videoBean.authorAge
        var authorStr =  "${videoBean.authorName} / ${age}岁"
        // An age of 0 drops the age and shows the name alone.
        if (age == 0){
            authorStr = videoBean.authorName
            if (TextUtils.isEmpty(authorStr)){
                authorStr = ""
            }
        }else if (TextUtils.isEmpty(videoBean.authorName)){
            // A non-zero age with an empty name shows only the age, e.g. "6岁"; when both are
            // present, the text is "<name> / 6岁".
            authorStr = "${age}岁"
            if (age == 0){
                authorStr = ""
            }
        }
        holder.authorText.text = authorStr

        // A colour string that parseColor cannot read throws. It is caught here so the card still
        // binds, leaving the layout's default tint.
        holder.teacherSuggestView.backgroundTintList = holder.defaultSuggestTint
        try {
            videoBean.colour?.let {
                holder.teacherSuggestView.backgroundTintList = ColorStateList.valueOf(Color.parseColor(it))
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeSqrHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.home_sqr_work_item_layout, parent, false)
        return HomeSqrHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        return 8
    }

    inner class HomeSqrHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: ConstraintLayout = itemView.findViewById(R.id.works_top_layout)
        val coverImage: ImageView = itemView.findViewById(R.id.iv_item_home_works_cover)
        val teacherSuggestView: View = itemView.findViewById(R.id.iv_teacher_suggest)
        /**
         * Snapshot of the layout's own badge tint, taken before any bind, so onBindViewHolder can
         * undo a previous item's colour.
         */
        val defaultSuggestTint: ColorStateList? = teacherSuggestView.backgroundTintList
        val sqrSuggestText: TextView = itemView.findViewById(R.id.tv_sqr_suggest)
        val watchCountText: TextView = itemView.findViewById(R.id.tv_item_home_works_watch)
        val titleText: TextView = itemView.findViewById(R.id.tv_item_home_works_title)
        val authorText: TextView = itemView.findViewById(R.id.tv_item_home_works_author)
    }

}
