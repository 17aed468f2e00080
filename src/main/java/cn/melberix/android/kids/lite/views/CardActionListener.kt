package cn.melberix.android.kids.lite.views

/**
 * Has the same members as CardActionListener2, but the two types are not interchangeable.
 */
interface CardActionListener {
    fun onSelectedChanged(selected: Boolean)
    fun onCancel()
    fun onClick()
}
