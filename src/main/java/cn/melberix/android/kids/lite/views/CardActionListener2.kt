package cn.melberix.android.kids.lite.views

/**
 * Clicks on a MathTaskCardView: its task icon (with whether it is unlocked) its big icon, and its text or action (onClick).
 */
interface CardActionListener2 {
    fun onTaskIconClick(unlocked: Boolean)
    fun onBigIconClick()
    fun onClick()
}
