/*
 * Builds a horizontal tab from an icon and a label, inflated into itself, whose look switches
 * between a selected and an unselected style. The first label, the icon resource and the gravity
 * come from XML attributes. setItem then stores the two labels that showSelected and
 * showUnselected swap in. The selected style shows the icon and uses the dp_16 text size. The
 * unselected style hides the icon, turns the text white and uses dp_20.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import cn.melberix.android.kids.lite.R

class TabItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val tvSubject: TextView
    private val ivIcon: ImageView

    private var selectedText: String? = ""
    private var normalText: String? = ""

    init {
        this.orientation = HORIZONTAL
        val typedArray: TypedArray =
            getContext().obtainStyledAttributes(attrs, R.styleable.TabItemView)
        val subject = typedArray.getString(2)
        val icon = typedArray.getInt(0, 0)
        // Attribute value 0 aligns start, and 2 aligns end, both centered vertically. Value 1, a
        // missing attribute or any other value centers. The same gravity is applied to both the
        // layout and the label text.
        val gravity = when (typedArray.getInt(1, 1)) {
            0 -> Gravity.START.or(Gravity.CENTER_VERTICAL)
            1 -> Gravity.CENTER
            2 -> Gravity.END.or(Gravity.CENTER_VERTICAL)
            else -> Gravity.CENTER
        }
        typedArray.recycle()
        this.gravity = gravity
        val view = View.inflate(context, 2131559056, this)
        ivIcon = view.findViewById(R.id.iv_icon)
        tvSubject = view.findViewById(R.id.tv_subject)
        // A zero value, which is also the default when the attribute is missing, keeps whatever
        // image the inflated layout already has.
        if (0 != icon) {
            ivIcon.setImageResource(icon)
        }
        tvSubject.text = subject
        tvSubject.gravity = gravity
    }

    fun setText(text: String?) {
        tvSubject.text = text
    }

    fun setIcon(@DrawableRes icon: Int) {
        ivIcon.setImageResource(icon)
    }

    /**
     * Does not change the visible text. The stored labels appear only on the next showSelected,
     * showUnselected or resetUnselected call, and a null label shows as empty text.
     */
    fun setItem(selectedText: String?, normalText: String?, @DrawableRes icon: Int) {
        this.selectedText = selectedText
        this.normalText = normalText
        ivIcon.setImageResource(icon)
    }

    fun showSelected() {
        ivIcon.visibility = View.VISIBLE
        tvSubject.setTextColor(
            ContextCompat.getColor(context, 2131099684)
        )
        // getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX. Otherwise the
        // size would be scaled a second time.
        tvSubject.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.dp_16)
        )
        tvSubject.text = selectedText ?: ""
    }

    fun showUnselected() {
        ivIcon.visibility = View.GONE
        tvSubject.setTextColor(
            ContextCompat.getColor(context, android.R.color.white)
        )
        tvSubject.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.dp_20)
        )
        tvSubject.text = normalText ?: ""
    }

    fun resetUnselected() {
        ivIcon.visibility = View.GONE
        tvSubject.setTextColor(
            ContextCompat.getColor(context, android.R.color.white)
        )
        tvSubject.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.dp_20)
        )
        tvSubject.text = normalText ?: ""
    }

}
