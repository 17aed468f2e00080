/*
 * Shows up to four entered code characters in four text slots and can return them as one integer.
 * Callers add characters with addCode, which reports when the fourth one arrives, and remove them
 * with deleteLast or clearCode. Every change to the codes list is redrawn into the slots.
 */
package cn.melberix.android.kids.lite.views.pop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import im.zego.videocapture.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView

open class CoopCodeInputLayout : ConstraintLayout {
    private var tvCode1: FontTextView
    private var tvCode2: FontTextView
    private var tvCode3: FontTextView
    private var tvCode4: FontTextView
    /**
     * Entered characters in typing order; addCode never lets the list grow past four.
     */
    private val codes: MutableList<String> = mutableListOf()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_coop_code_input, this, true)
        tvCode1 = findViewById(R.id.tv_coop_code1)
        tvCode2 = findViewById(R.id.tv_coop_code2)
        tvCode3 = findViewById(R.id.tv_coop_code3)
        tvCode4 = findViewById(R.id.tv_coop_code4)
    }

    /**
     * Slots past the end of the list are set to empty text, so after a delete the freed slot is
     * blanked.
     */
    private fun updateDigits() {
        val c1 = if (codes.size >= 1) codes[0] else ""
        val c2 = if (codes.size >= 2) codes[1] else ""
        val c3 = if (codes.size >= 3) codes[2] else ""
        val c4 = if (codes.size >= 4) codes[3] else ""

        tvCode1.text = c1
        tvCode2.text = c2
        tvCode3.text = c3
        tvCode4.text = c4
    }

    fun deleteLast() {
        if (codes.size > 0) {
            codes.removeAt(codes.size - 1)
            updateDigits()
        }
    }

    /**
     * Returns true only on the call that adds the fourth entry. Once four are held, further calls
     * add nothing and return false.
     */
    fun addCode(code: String): Boolean {
        if (codes.size < 4) {
            codes.add(code)
            updateDigits()
            if (codes.size == 4) {
                return true
            }
        }
        return false
    }

    /**
     * Joins the entries and parses them as one number, so leading zeros are lost: "0", "4", "2",
     * "7" gives 427. String.toInt throws NumberFormatException when the list is empty or holds
     * non-digits.
     */
    fun getCode(): Int {
        val codesStr = StringBuilder().apply {
            codes.forEach { append(it) }
        }.toString()
        return codesStr.toInt()
    }

    /**
     * Empties the list and blanks all four slots directly instead of going through updateDigits.
     */
    fun clearCode() {
        codes.clear()
        tvCode1.text = ""
        tvCode2.text = ""
        tvCode3.text = ""
        tvCode4.text = ""
    }

}
