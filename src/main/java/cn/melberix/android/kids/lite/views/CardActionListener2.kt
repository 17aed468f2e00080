package cn.melberix.android.kids.lite.views

/**
 * Clicks on a MathTaskCardView: its task icon (with whether it is unlocked) and its big icon.
 */
interface CardActionListener2 {
    fun onTaskIconClick(unlocked: Boolean)
    fun onBigIconClick()
}
