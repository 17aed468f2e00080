/*
 * Binds a chapter header row in a node-based list and toggles its child rows when tapped. convert
 * reads a ChapterItem's name, position and expanded flag. onClick asks the owning adapter to
 * expand or collapse the node at the tapped position.
 */
package cn.melberix.android.kids.lite.module.course.adapter

import android.view.View
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.getString2
import cn.melberix.android.kids.lite.module.course.model.ChapterItem
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CourseChapterProvider : BaseNodeProvider() {


    /**
     * View type 1000 separates this provider from the lesson provider (1001) and the status
     * provider (1002); each provider in one adapter needs its own value.
     */
    override val itemViewType: Int
        get() = 1000


    override val layoutId: Int
        get() = R.layout.module_course_chapter_item

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException if a node of any other type reaches this provider.
        val chapterItem = item as ChapterItem
        helper.setText(R.id.cousres_chapter_name, chapterItem.chapterName)
        // Only positive positions get the numbered tip. At 0 or below, the tip view is
        // cleared.
        if (chapterItem.position > 0) {
            // The position is placed into the find_module_chapter text through String.format, so
            // that text must contain a matching format specifier.
            val tipsText = String.format(getString2(R.string.find_module_chapter), chapterItem.position)
            helper.setText(R.id.cousres_chapter_tips, tipsText)
        } else {
            helper.setText(R.id.cousres_chapter_tips, "")
        }
        // Each state sets a matching pair: a background drawable on the text view and an arrow
        // image on the expand view.
        val expandRes: Int
        if (chapterItem.isExpanded) {
            helper.setBackgroundResource(R.id.course_chapter_text, R.drawable.ic_chapter_expand)
            expandRes = R.mipmap.ic_expand
        } else {
            helper.setBackgroundResource(R.id.course_chapter_text, R.drawable.ic_chapter_down)
            expandRes = R.mipmap.ic_down
        }
        helper.setImageResource(R.id.course_chapter_expand, expandRes)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // getAdapter() is null while the provider is not attached, and then the tap does nothing.
        val adapter = getAdapter()
        // Toggles the chapter without animation
        adapter?.expandOrCollapse(position, false)
    }
}
