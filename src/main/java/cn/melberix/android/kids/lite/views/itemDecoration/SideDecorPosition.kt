/*
 * Names the four item sides that a SideDecor can be attached to.
 */
package cn.melberix.android.kids.lite.views.itemDecoration

enum class SideDecorPosition{
    SIDE_LEFT,
    SIDE_TOP,
    SIDE_RIGHT,
    SIDE_BOTTOM
}
