/*
 * An open EditText subclass whose two constructors both end in the three-argument one, which
 * obtains the FontTextView attribute set and recycles it without reading any value.
 */
package cn.melberix.android.kids.lite.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import cn.melberix.android.kids.lite.R

@SuppressLint("AppCompatCustomView")
open class FontEditText : EditText {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FontTextView)
        ta.recycle()
    }

    companion object
}
