/*
 * Describes a titled group of child items with an optional "more" entry, whose icon and router
 * default to null.
 */
package cn.melberix.android.kids.lite.module.main.adapter.artifact

interface NestedItemData<T> {

    val withItems: List<T>?

    val withTitle: String?

    val withMoreTitle: String?

    val withMoreIcon: String?
        get() = null

    val withMoreRouter: String?
        get() = null
}
