/*
 * Keeps an ImageView in a CoordinatorLayout shifted left by its own width, plus the horizontal
 * translation of a sibling ImageView.
 */
package cn.melberix.android.kids.lite.module.course.newest.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout

class TransXBehavior(context: Context?, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<ImageView>(context, attrs) {

    /**
     * 设置偏移屏幕
     */
    private fun View.applyTranslationX(translationX: Float) {
        // For example, a width of 100 and a dependency translation of 30 give -70.
        this.translationX = -this.width + translationX
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: ImageView, dependency: View): Boolean {
        // Any ImageView sibling counts as a dependency.
        return dependency is ImageView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, btn: ImageView, dependency: View): Boolean {
        btn.applyTranslationX(dependency.translationX)
        return true
    }
}
