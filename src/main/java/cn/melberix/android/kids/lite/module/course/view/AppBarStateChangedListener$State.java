/*
 * The three positions an app bar's collapse can report during scrolling.
 */
package cn.melberix.android.kids.lite.module.course.view;

public enum AppBarStateChangedListener$State {
    EXPANDED,   // 完全展开
    COLLAPSED,  // 完全折叠
    IDLE        // 中间状态
}
