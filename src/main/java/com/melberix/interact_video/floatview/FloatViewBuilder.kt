/*
 * Gathers an overlay's options, views and target areas through chained setters, each of which
 * returns the builder. build() packs them into a ConfigInfo on a new FloatViewController and hands
 * the controller the dismiss listener.
 */
package com.melberix.interact_video.floatview

import android.view.animation.Animation
import com.melberix.interact_video.floatview.bean.ConfigInfo
import com.melberix.interact_video.floatview.bean.TargetConfigInfo
import com.melberix.interact_video.floatview.component.FloatViewItem
import com.melberix.interact_video.floatview.listener.FloatViewListener

/**
 * Collects the views, target areas and options of an interaction overlay and builds its
 * FloatViewController.
 */
class FloatViewBuilder {
    private var outsideTouchable = false
    private var autoDismiss = true
    /**
     * Stays 0 until setOverlayColorId2 is called.
     */
    private var overlayColorId = 0
    /**
     * Views keep the order they were added in.
     */
    private val floatViews = ArrayList<FloatViewItem>()
    private val targetInfos = ArrayList<TargetConfigInfo>()
    private var enterAnimation: Animation? = null
    private var exitAnimation: Animation? = null
    private var dismissListener: FloatViewListener? = null

    fun setOutsideTouchable(outsideTouchable: Boolean) = apply { this.outsideTouchable = outsideTouchable }

    fun setAutoDismiss(autoDismiss: Boolean) = apply { this.autoDismiss = autoDismiss }

    /** The colour resource painted around the target areas. */
    fun setOverlayColorId2(colorId: Int) = apply { overlayColorId = colorId }

    fun setDismissListener(listener: FloatViewListener?) = apply { dismissListener = listener }

    fun addFloatView(view: FloatViewItem) = apply { floatViews.add(view) }

    fun addTargetInfo(info: TargetConfigInfo) = apply { targetInfos.add(info) }

    /**
     * Every build call makes a new controller with its own copies of both lists, so views or
     * targets added afterwards do not reach a controller already built.
     */
    fun build(): FloatViewController = FloatViewController().also {
        it.configInfo = ConfigInfo(
            outsideTouchable, autoDismiss, overlayColorId, ArrayList(floatViews),
            enterAnimation, exitAnimation, ArrayList(targetInfos)
        )
        it.listener = dismissListener
    }
}
