/*
 * Inflates an item bar row holding an icon, a title and a marker view. It fills the icon and title
 * from an ItemBar and shows or hides the marker on request.
 */
package cn.melberix.android.kids.lite.module.mine.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.mine.data.ItemBar
import com.bumptech.glide.Glide

class ItemBarView(var mContext: Context) : ConstraintLayout(mContext) {

    var image: ImageView? = null
    var titleText: TextView? = null
    var readPoint: View? = null

    init {
        View.inflate(mContext, R.layout.item_bar_view, this)
        image = findViewById(R.id.iv_item_bar)
        titleText = findViewById(R.id.tv_item_bar_title)
        readPoint = findViewById<View>(R.id.tv_item_read_point)
    }

    fun bindItem(itemBar: ItemBar) {
        titleText?.text = itemBar.title
        image?.apply {
            // Glide loads iconUrl asynchronously, so the icon can appear after bindItem has
            // already returned.
            Glide.with(mContext).load(itemBar.iconUrl).into(this)
        }
    }

    fun setReadPointVisible(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so a hidden marker takes no space in the layout.
        readPoint?.visibility = if (visible) View.VISIBLE else View.GONE
    }


}
