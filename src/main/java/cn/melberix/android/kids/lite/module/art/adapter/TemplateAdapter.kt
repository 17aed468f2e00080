/*
 * Shows a list of templates and marks one of them, held as selectedIndex, as checked. Each item's
 * width and start margin come from the screen size, with separate formulas for tablets and phones.
 * A template with id 0 is drawn as an empty, forbidden slot; any other id loads its image from a
 * path under MathPaths.getBaseDir(). Tapping an unselected item only calls onItemSelected. The
 * adapter does not change its own selection, so the caller must follow with setSelectedIndex or
 * selectTemplate to move the check mark.
 */
package cn.melberix.android.kids.lite.module.art.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.MathPaths
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.module.course.model.Template
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ImageLoader2
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class TemplateAdapter :
    RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {
    /**
     * Starts at 0, so the first item shows as checked until another index is set. Any int is
     * accepted; a value outside the list leaves no item checked.
     */
    private var selectedIndex: Int = 0
    private val templates = arrayListOf<Template>()
    /**
     * Called with the tapped position and template, only when that item is not already selected.
     */
    var onItemSelected: ((position: Int, template: Template) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_template_item, parent, false)
            .apply {
                val dp4 = parent.context.resources.getDimension(R.dimen.dp_4).toInt()
                (layoutParams as ViewGroup.MarginLayoutParams).run {
                    if (DeviceUtils.isTablet(parent.context)) {
                        // On a tablet 1900 px tall and 1200 px wide, with dp4 resolving to 8 px,
                        // the width is ((198 + 8) × 0.75 → 154) + 8 = 162 px and the start margin
                        // is 34 − 8 = 26 px.
                        width = ((ScreenUtils.getScreenHeight(parent.context) * 198f / 1900 + dp4) * 0.75).toInt() + dp4
                        setMarginStart((ScreenUtils.getScreenWidth(parent.context) * 34f / 1200).toInt() - dp4)
                    } else {
                        // On a phone 2000 px tall and 1080 px wide, with dp4 resolving to 8 px,
                        // the width is ((2000 × 0.28 × 105/188 + 8) × 0.75 = 240.57 → 240) + 8 =
                        // 248 px. The start margin is (1080 × 20/375 = 57.6 → 57) − 8 = 49 px.
                        width = ((ScreenUtils.getScreenHeight(parent.context) * 0.28f * 105f / 188 + dp4) * 0.75).toInt() + dp4
                        setMarginStart((ScreenUtils.getScreenWidth(parent.context) * 20f / 375).toInt() - dp4)
                    }
                }

            }.let {
                TemplateViewHolder(it).apply {
                    // Keeps this holder out of RecyclerView's pool of reusable holders.
                    setIsRecyclable(false)
                }
            }
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        // Positions outside the list are skipped, and the holder keeps its inflated state.
        if (position in 0..(templates.size - 1)) {
            holder.bind(position, templates[position])
        }
    }

    override fun getItemCount(): Int = templates.size


    @SuppressLint("NotifyDataSetChanged")
    fun setTemplates(data: ArrayList<Template>) {
        templates.clear()
        templates.addAll(data)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedIndex(index: Int) {
        // Redraws every item so both the previously checked item and the newly checked one update.
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun selectTemplate(template: Template) {
        // Matches by equality, and the first equal template wins. A template that is not in the
        // list leaves the selection unchanged.
        if (templates.contains(template)) {
            selectedIndex = templates.indexOf(template)
            notifyDataSetChanged()
        }
    }

    inner class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SensorsDataInstrumented
        fun bind(position: Int, template: Template) {
            // An id of 0 marks the empty slot, which shows the empty and forbid icons instead of a
            // loaded image.
            if (template.id != 0) {
                itemView.findViewById<ImageView>(R.id.iv_forbid).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_template).visibility = View.VISIBLE
                val path = MathPaths.getBaseDir() + "${template.path}"
                ImageLoader2.loadImageWithCacheFlag(
                    itemView.findViewById<ImageView>(R.id.iv_template),
                    path,
                    R.drawable.bg_shape_eeeeee_corners_8,
                    R.drawable.bg_shape_eeeeee_corners_8,
                    false
                )
            } else {
                itemView.findViewById<ImageView>(R.id.iv_template).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_forbid).visibility = View.VISIBLE
            }
            itemView.findViewById<Group>(R.id.group_checked).visibility =
                if (selectedIndex == position) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            itemView.findViewById<View>(R.id.view).visibility =
                if (selectedIndex == position && template.id != 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            itemView.setOnClickListener {
                // Tapping the item that is already selected does nothing except the analytics call
                // below.
                if (selectedIndex != position) {
                    onItemSelected?.invoke(position, template)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
