package cn.melberix.android.kids.lite.module.course.model

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class ChapterItem(private val id: Long, val chapterName: String, val position: Int) : BaseExpandNode() {
    var wasUnlock: Boolean = false
    private val items: MutableList<BaseNode> = mutableListOf()
    override val childNode: MutableList<BaseNode> get() = items
    /**
     * Clears first, so the new list replaces the children instead of appending. childNode exposes this
     * live list.
     */
    fun replaceItems(list: List<BaseNode>) {
        items.clear()
        items.addAll(list)
    }
}
