/*
 * Animates the connecting label by showing one more character of it every quarter of an animator
 * cycle. The animator's integer value picks a stage, and each stage builds a copy of the string in
 * which the trailing characters up to index 8 are drawn transparent, so their width stays
 * reserved. Each stage's text is built once and cached, so a stage writes to the view on its first
 * frame only. The last quarter restores the plain string and clears the cache, so the next cycle
 * rebuilds every stage.
 */
package com.melberix.orimagi_robot.ui

import android.animation.ValueAnimator
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.melberix.orimagi_robot.OrimagiBleController
import com.melberix.orimagi_robot.R

/**
 * The animator passed in is the one this listener is added to, so reading its value here equals
 * reading `animation`.
 */
class ConnectingTextUpdater(private val animator: ValueAnimator, private val layout: OriConnectLayout) : ValueAnimator.AnimatorUpdateListener {
    private var stage1Text: SpannableString? = null
    private var stage2Text:SpannableString?=null
    private var stage3Text:SpannableString?=null

    override fun onAnimationUpdate(animation: ValueAnimator) {
            // The safe cast returns null for any non-Int value, and the first branch then returns
            // without touching the view.
            val value = animator.animatedValue as? Int
            when {
                value == null -> return
                // With the 1..100 animator, a value of 30 skips this branch and lands in the stage
                // below, hiding indices 6 and 7. Values 75 to 100 fall to the final branch.
                value < 25 -> {
                    if (null == stage1Text) {
                        val connectingText = OrimagiBleController.application!!.getString(R.string.ori_connecting)
                        stage1Text = SpannableString(connectingText)
                        // The span end is exclusive, so indices 5, 6 and 7 are hidden here.
                        stage1Text?.setSpan(ForegroundColorSpan(Color.TRANSPARENT), 5, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        layout?.tvConnect?.setText(stage1Text)
                    }
                }
                value < 50 -> {
                    if (null == stage2Text) {
                        val connectingText = OrimagiBleController.application!!.getString(R.string.ori_connecting)
                        stage2Text = SpannableString(connectingText)
                        stage2Text?.setSpan(ForegroundColorSpan(Color.TRANSPARENT), 6, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        layout?.tvConnect?.setText(stage2Text)
                    }
                }

                value < 75 -> {
                    if (null == stage3Text) {
                        val connectingText = OrimagiBleController.application!!.getString(R.string.ori_connecting)
                        stage3Text = SpannableString(connectingText)
                        stage3Text?.setSpan(ForegroundColorSpan(Color.TRANSPARENT), 7, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        layout?.tvConnect?.setText(stage3Text)
                    }
                }

                else -> {
                    // This runs on every frame of the last quarter. Nulling the cache here lets
                    // the next cycle set each stage's text again.
                    layout?.tvConnect?.setText(R.string.ori_connecting)
                    stage1Text = null
                    stage2Text= null
                    stage3Text= null
                }

            }



    }
}
