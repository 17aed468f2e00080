/*
 * An image button that plays the click sound on touch down and grows to 1.14 times its size while
 * pressed. When the scaleWhenSelected attribute is set, being selected also keeps it at that size.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager

class ClickImageView : AppCompatImageView {
    private val scaleWhenSelected: Boolean

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ClickImageView)
        // Defaults to false, and then selection never changes the scale.
        scaleWhenSelected = ta.getBoolean(R.styleable.ClickImageView_scaleWhenSelected, false)
        ta.recycle()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // When the view is disabled there is no sound and no scaling, but the event still reaches
        // the superclass, so its normal handling and return value apply.
        if (isEnabled) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    SoundPoolManager.getInstanceLazy().playDefault(R.raw.click)
                    scaleX = 1.14f
                    scaleY = 1.14f
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // On release, a view that scales with selection and is selected stays enlarged
                    // instead of going back to 1.
                    if (scaleWhenSelected && isSelected) {
                        scaleX = 1.14f
                        scaleY = 1.14f
                    } else {
                        scaleX = 1f
                        scaleY = 1f
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (scaleWhenSelected) {
            if (selected) {
                scaleX = 1.14f
                scaleY = 1.14f
            } else {
                scaleX = 1f
                scaleY = 1f
            }
        }
    }
}
