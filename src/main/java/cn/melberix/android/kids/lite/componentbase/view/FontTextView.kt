/*
 * A text view that reads two values from its XML attributes once, at construction: a maximum text
 * count and a needSubString flag.
 */
package cn.melberix.android.kids.lite.componentbase.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.melberix.android.kids.lite.componentbase.R

open class FontTextView : AppCompatTextView {

    /**
     * 文本最大字数
     */
    private var maxTextNum: Int = 0
    private var needSubString: Boolean = false

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    /**
     * The one- and two-argument constructors reach this one with null attrs and style 0. When an
     * attribute is absent, maxTextNum stays 0 and needSubString becomes true, and the typed array
     * is recycled right after reading.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView)
        maxTextNum = a.getInt(R.styleable.FontTextView_maxTextNum, 0)
        needSubString = a.getBoolean(R.styleable.FontTextView_needSubString, true)
        a.recycle()
    }
}
