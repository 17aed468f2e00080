/*
 * Inflates a bottom bar layout into this ConstraintLayout and shows remark text supplied by the
 * caller in its label.
 */
package cn.melberix.android.kids.lite.module.mine.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R

class BottomBarView(var mContext: Context) : ConstraintLayout(mContext) {


    private var remarkView: TextView? = null

    init {
        View.inflate(mContext, R.layout.bottom_bar_view, this)
        // Null when the layout lacks this id, and showRemark then does nothing.
        remarkView = findViewById(R.id.tv_bottom_bar_remark)
    }

    fun showRemark(remark: String) {
        remarkView?.text = remark
    }

}
