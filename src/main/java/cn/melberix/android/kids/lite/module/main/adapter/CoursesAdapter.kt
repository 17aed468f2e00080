/*
 * Lists CoursePackage rows through CoursesViewHolder, and the adapter itself is the click listener
 * for every row root. Each bind stores the row position in the root view's tag. onClick reads that
 * position back and hands it, together with the whole list, to the ItemClickListener. A
 * ViewHolderCreatedListener, when present, is told each time a holder is created.
 */
package cn.melberix.android.kids.lite.module.main.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.module.main.data.CoursePackage
import cn.melberix.android.kids.lite.module.main.viewholder.CoursesViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class CoursesAdapter(dataList: List<CoursePackage>) : RecyclerView.Adapter<CoursesViewHolder>(),
    View.OnClickListener {

    private var viewHolderCreatedListener: ViewHolderCreatedListener? = null
    private var itemClickListener: ItemClickListener<List<CoursePackage>>? = null

    val courses = dataList

    interface ViewHolderCreatedListener {
        fun onViewHolderCreated()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoursesViewHolder {
        val viewHolder = CoursesViewHolder(parent)
        // One listener, this adapter, is shared by all rows; if binding or root is null, the row
        // gets no click listener.
        viewHolder.binding?.root?.setOnClickListener(this)
        viewHolderCreatedListener?.onViewHolderCreated()
        return viewHolder
    }

    override fun onBindViewHolder(holder: CoursesViewHolder, position: Int) {
        // The holder also receives the list size along with its position and item.
        holder.bindData(position, courses[position], courses.size)
        // The tag is rewritten on every bind, so a recycled root carries its current position;
        // onClick casts it back to Int.
        holder.binding?.root?.tag = position
    }

    override fun getItemCount(): Int = courses.size

    override fun getItemViewType(position: Int): Int {
        val courseItem = courses[position]
        return super.getItemViewType(position)
    }

    fun setItemClickListener(itemClickListener: ItemClickListener<List<CoursePackage>>) {
        this.itemClickListener = itemClickListener
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Only a view whose id is tv_check_course_normal is forwarded, and the tag must already
        // have been set by onBindViewHolder for the Int cast to succeed.
        if (v != null && v.id == R.id.tv_check_course_normal) {
            val position: Int = v.tag as Int
            itemClickListener?.onItemClick(position, courses)
        }
        // Runs for every click, including clicks that were not forwarded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * The adapter uses this with the full course list as the item, not a single element.
     */
    interface ItemClickListener<T> {
        fun onItemClick(position: Int, item: T)
    }
}
