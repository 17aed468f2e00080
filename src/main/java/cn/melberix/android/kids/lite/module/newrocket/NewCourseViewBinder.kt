/*
 * Binds one NewCourseBean to a course-package row. It loads the picture with Glide and sets the
 * title, a purchase-state button label, a course-count tag and up to two text tags. The title and
 * button are coloured from colour strings in the bean. The button background is built fresh on
 * every bind as a rounded GradientDrawable by createButtonBackground. Tapping the row first routes
 * to the bean's router, then reports an AdClick event to SensorsTracker through trackAdClick, with
 * every missing bean field sent as an empty string.
 */
package cn.melberix.android.kids.lite.module.newrocket

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.ui.adapter.LayoutContainerViewHolder
import cn.melberix.android.kids.lite.common.ui.adapter.LayoutItemDelegate
import cn.melberix.android.kids.lite.module.course.model.NewCourseBean
import cn.melberix.android.kids.lite.routeUrl
import com.bumptech.glide.Glide
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import com.melberix.sensors.SensorsTracker
import org.json.JSONObject

class NewCourseViewBinder : LayoutItemDelegate<NewCourseBean>() {

    override fun getLayoutId(): Int = R.layout.cr_new_list_item

   /**
    * Builds the AdClick property object from two fixed values plus the seven caller-supplied ones.
    * The caller passes empty strings for absent fields, so every key is always present.
    * masterplate_type is always sent empty.
    */
   fun trackAdClick(
       contentUrl: String,
       commoditySku: String,
       packageId: String,
       courseFormCurrent: String,
       packageName: String,
       packagePrice: String,
       presentPrice: String
   ) {
        val jsonObject=JSONObject()
       jsonObject.put("page_name", "课程页")
        jsonObject.put("masterplate_type", "")
        jsonObject.put("content_url", contentUrl)
        jsonObject.put("click_type", "点击进入详情页")
        jsonObject.put("commodity_sku", commoditySku)
        jsonObject.put("package_id", packageId)
        jsonObject.put("course_form_current", courseFormCurrent)
        jsonObject.put("package_name", packageName)
        jsonObject.put("package_price", packagePrice)
        jsonObject.put("present_price", presentPrice)
        SensorsTracker.track("AdClick", jsonObject)

    }


    @SuppressLint("WrongConstant")
    fun createButtonBackground(context: Context, colorHex: String?): Drawable {
        // A null or malformed colour falls back to #FF8767.
        val color = runCatching { Color.parseColor(colorHex) }.getOrElse { Color.parseColor("#FF8767") }
        // All four corners use the same dp_14 radius. Each corner takes an x and a y radius, which
        // is why the array holds eight values.
        val radius = context.resources.getDimension(R.dimen.dp_14)
        val cornerRadii = floatArrayOf(
            radius, radius,  // 左上角
            radius, radius,  // 右上角
            radius, radius,  // 右下角
            radius, radius   // 左下角
        )
        // A new drawable is returned on each call, so no two rows share the same background
        // object.
        return GradientDrawable().apply {
            gradientType = GradientDrawable.RECTANGLE
            setColor(color)
            setCornerRadii(cornerRadii)
        }
    }

    override fun bindItem(holder: LayoutContainerViewHolder, data: NewCourseBean, position: Int): Unit = with(holder) {
        // The load targets the same ivTabBg view it is started on, so a new bind replaces the
        // image request left by the row's previous item.
        Glide.with(itemView.findViewById<View>(R.id.ivTabBg))
            .load(data.pictureUrl)
            .into(itemView.findViewById<ImageView>(R.id.ivTabBg))
        itemView.findViewById<FontTextView>(R.id.tvTitle).text = data.title
        // Only purchased == true picks the first label. Both false and null show the second.
        itemView.findViewById<FontTextView>(R.id.tvButton).text =
            if (data.purchased==true) {
                "已购课"
            } else {
                "未购课"
            }
        // Unlike the button colour, a null or unparsable scriptColour has no fallback: the title's
        // text colour is simply not set.
        runCatching { Color.parseColor(data.scriptColour) }.getOrNull()?.let {
            itemView.findViewById<FontTextView>(R.id.tvTitle).setTextColor(it)
        }
        itemView.findViewById<FontTextView>(R.id.tvButton).apply {
            setBackgroundDrawable(createButtonBackground(this.context, data.buttonColour))
        }
        // A null courseNum shows as 0. For example, courseNum = 12 gives "12节".
        itemView.findViewById<FontTextView>(R.id.tvTag1).text = "${data.courseNum ?: 0}节"

        // Handle tags
        val tagsList: List<String> = data.tags ?: emptyList()
        // tagsList can't be null here, so this only checks for emptiness. With no tags, both tag
        // views are hidden.
        if (tagsList.isNullOrEmpty()) {
            itemView.findViewById<View>(R.id.tvTag2).visibility = View.GONE
            itemView.findViewById<View>(R.id.tvTag3).visibility = View.GONE
        } else {
            // Show at most the first two tags
            if (tagsList.size < 2) {
                // With exactly one tag, the second tag view is hidden while the loop below fills
                // the first. For example, tags = [a] shows tvTag2 = a and hides tvTag3, and tags =
                // [a, b, c] shows a and b and ignores c.
                itemView.findViewById<View>(R.id.tvTag3).visibility = View.GONE
            }
            // Visibility is set back to VISIBLE each time because a row that earlier bound fewer
            // tags may have left these views GONE.
            tagsList.forEachIndexed { index, tag ->
                if (index == 0) {
                    itemView.findViewById<View>(R.id.tvTag2).visibility = View.VISIBLE
                    itemView.findViewById<FontTextView>(R.id.tvTag2).text = tag
                }
                if (index == 1) {
                    itemView.findViewById<View>(R.id.tvTag3).visibility = View.VISIBLE
                    itemView.findViewById<FontTextView>(R.id.tvTag3).text = tag
                }
            }


        }
        // The click listener is replaced on every bind, so it always uses the current row's data.
        // Routing happens before the click is tracked.
        itemView.findViewById<ConstraintLayout>(R.id.crListItemWrap).setOnClickListener {
            routeUrl(it.context, data.router)
            trackAdClick(data.router ?: "",data.skuNumber?:"",data.packageId?:"", data.categoryTag ?: "",data.packageName?:"",data.price?:"",data.presentPrice?:"")

        }
    }
}
