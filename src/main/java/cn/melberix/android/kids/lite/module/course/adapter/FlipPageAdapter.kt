/*
 * Supplies one page view per image URL to an AdapterView. getView inflates the preview layout only
 * when no recycled view is offered. It caches the ImageView in a ViewHolder stored as the view's
 * tag. Glide then loads the URL at that position and shows a default drawable while loading and on
 * failure.
 */
package cn.melberix.android.kids.lite.module.course.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import cn.melberix.android.kids.lite.R
import com.bumptech.glide.Glide

class FlipPageAdapter(private var list: List<String>) : BaseAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    /**
     * Positions are the only handle into the list: getItem returns null and every item id is 0.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        lateinit var holder: ViewHolder
        val view: View
        if (convertView == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.module_course_chapter_preview_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            // A recycled view already carries its holder in its tag, so findViewById runs only
            // once per inflated view.
            holder = convertView.tag as ViewHolder
        }

        Glide.with(holder.imageView.context).load(list[position]).placeholder(R.drawable.ic_preview_default).error(R.drawable.ic_preview_default).into(holder.imageView)
        return view
    }

    class ViewHolder(view: View?) {
        val imageView: ImageView = view!!.findViewById(R.id.iv_page)
    }
}
