package cn.melberix.android.kids.lite.views

/**
 * Has the same members as CardActionListener, but an implementation of one does not satisfy the
 * other.
 */
interface CardActionListener2 {
    fun onSelectedChanged(selected: Boolean)
    fun onCancel()
    fun onClick()
}
