package cn.melberix.android.kids.lite.views

/**
 * Clicks on a TaskCardView: the card itself (with whether it is unlocked) and its expand button, and its action (onClick).
 */
interface CardActionListener {
    fun onTaskClick(unlocked: Boolean)
    fun onExpandClick()
    fun onClick()
}
