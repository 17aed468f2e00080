/*
 * Text view that can cut its text to a character limit set in layout attributes; the two-argument
 * constructor chains to the three-argument one, which reads the limit and the on/off switch, and
 * every later setText call passes through the cutting rule.
 */
package com.melberix.interact_video.record.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melberix.interact_video.R

open class FontTextView : AppCompatTextView {

    private var maxTextNum = 0
    private var needSubString = false

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView)
        maxTextNum = a.getInt(R.styleable.FontTextView_maxTextNum, 0)
        needSubString = a.getBoolean(R.styleable.FontTextView_needSubString, true)
        a.recycle()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (needSubString) {
            var tempText = text.toString()
            if (maxTextNum > 0 && tempText.length > maxTextNum) {
                // Keeps maxTextNum - 1 characters plus three dots, e.g. a limit of 5 turns
                // "abcdefg" into "abcd...", which is seven characters.
                tempText = tempText.substring(0, maxTextNum - 1) + "..."
            }
            super.setText(tempText, type)
        } else {
            super.setText(text, type)
        }
    }
}
