package cn.melberix.android.kids.lite.module.achievement

import cn.melberix.android.kids.lite.module.main.data.CourseProgres

// layoutId is the layout resource used to display the item
sealed class ProgressItem(val layoutId: Int) {
    /**
     * Header and course rows each carry their own fixed layout resource id.
     */
    class PackageHeaderItem(val packageName: String, val iconUrl: String?) : ProgressItem(2131558788)
    class CourseProgressItem(val process: CourseProgres) : ProgressItem(2131558787)
}
