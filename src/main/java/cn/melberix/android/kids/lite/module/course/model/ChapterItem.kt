package cn.melberix.android.kids.lite.module.course.model

import com.chad.library.adapter.base.c.c.a
import com.chad.library.adapter.base.c.c.b_2

class ChapterItem(private val id: Long, val chapterName: String, val position: Int) : a() {
    private val items: MutableList<b_2> = mutableListOf()
    override fun a(): List<b_2> = items
    /**
     * Clears first, so the new list replaces the children instead of appending. a() exposes this
     * live list.
     */
    fun replaceItems(list: List<b_2>) {
        items.clear()
        items.addAll(list)
    }
}
