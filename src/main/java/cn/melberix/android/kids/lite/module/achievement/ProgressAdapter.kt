/*
 * Shows a flat list that mixes package header rows and course progress rows. Each item's layoutId
 * serves both as the view type and as the layout to inflate, so each kind of row gets its own
 * layout without a mapping table. submitItems replaces the whole list and redraws every row, and
 * the inner view holder reads the adapter's list to decide header spacing.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.getAppDimension
import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar

/**
 * 学习进度适配器
 */
class ProgressAdapter : RecyclerView.Adapter<ProgressAdapter.ProgressViewHolder>() {

    /**
     * This list is replaced as a whole by submitItems and never changed in place.
     */
    private var items: List<ProgressItem> = emptyList()

    // viewType is the item's layout resource id
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressViewHolder {
        // Inflates without attaching to the parent; RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return ProgressViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int =  items.size

    override fun getItemViewType(position: Int): Int = items[position].layoutId

    fun submitItems(items: List<ProgressItem>) {
        // There is no diffing, so every visible row is rebound after each submit.
        this.items = items
        notifyDataSetChanged()
    }

    inner class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n","UseCompatLoadingForDrawables")
        fun bind(viewItem: ProgressItem) {
            when(viewItem){
                is ProgressItem.PackageHeaderItem ->{
                    val textView = itemView.findViewById<FontTextView>(R.id.ftv_title)
                    textView.text = viewItem.packageName
                    val drawable = itemView.context.getDrawable(im.zego.videocapture.R.mipmap.ic_achieve_course_packages_placeholder)
                    val imageView = itemView.findViewById<ImageView>(R.id.iv_title)
                    ImageLoader2.loadImageWithDrawables(imageView,viewItem.iconUrl,drawable,drawable)
                    val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
                    // The inner holder searches the adapter's current list, which costs one linear
                    // scan per header bind. Only the header at position 0 gets no top margin; for
                    // example, a header at position 4 gets dp_16.
                    val index = items.indexOf(viewItem)
                    if(index == 0){
                        layoutParams.topMargin = 0
                    }else{
                        layoutParams.topMargin = getAppDimension(im.zego.videocapture.R.dimen.dp_16).toInt()
                    }
                    itemView.layoutParams = layoutParams
                }
                is ProgressItem.CourseProgressItem ->{
                    val itemData = viewItem.process
                    itemView.findViewById<FontTextView>(R.id.ftv_name).text = viewItem.process.packageName
                    // For example, finishedCount 3 and totalCount 10 show "3/10" and set the bar's
                    // progress to 3 of a maximum of 10.
                    itemView.findViewById<FontTextView>(R.id.ftv_progress).text = "${itemData.finishedCount}/${itemData.totalCount}"
                    val progressBar = itemView.findViewById<ZzHorizontalProgressBar>(R.id.hpb_progress)
                    progressBar.setBgColor(Color.parseColor("#FFF4D6"))
                    progressBar.setProgressColor(Color.parseColor("#FFC633"))
                    // Both counts go through toInt() before they reach the bar, so the maximum is
                    // set before the progress.
                    progressBar.setMax(itemData.totalCount.toInt())
                    progressBar.setProgress(itemData.finishedCount.toInt())
                }
            }
        }
    }
}
