/*
 * Groups the settings for one overlay into a single mutable data class.
 */
package com.melberix.interact_video.floatview.bean

import android.view.animation.Animation
import androidx.annotation.ColorRes
import com.melberix.interact_video.floatview.component.FloatViewItem

/**
 * Only the two flags and the two animations have defaults, so the colour id, float views and
 * target list must always be supplied.
 */
data class ConfigInfo(
    var mOutsideTouchable: Boolean = false, var mAutoDismiss: Boolean = true,
    @ColorRes var overlayColorId: Int, var mIFloatViews: ArrayList<FloatViewItem>,
    var mEnterAnimation: Animation? = null, var mExitAnimation: Animation? = null,
    var targetInfos: ArrayList<TargetConfigInfo>
)
