/*
 * Defines a ConstraintLayout subclass with a protected context-only constructor and a setTime
 * method that writes text into an optional TextView.
 */
package cn.melberix.android.kids.lite.module.spirit.floatview

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class MyTestView : ConstraintLayout {

    /**
     * As a lateinit property, reading it before assignment throws.
     */
    lateinit var mContext: Context


    private var timeView: TextView? = null

    protected constructor(context: Context) : super(context)

    /**
     * Does nothing while timeView is null.
     */
    fun setTime(str: String) {
        timeView?.text = str
    }


}
