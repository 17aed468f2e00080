/*
 * A compound view that shows an image, a hint and a clickable action label, plus a border image
 * that can be shown or hidden. Each property setter writes straight into its child view, so the
 * layout must be inflated before any setter runs, and init does this before applying the XML
 * attributes. A tap on the label calls action if one is set.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView

class CourseStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    var icon: Drawable? = null
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iv_cartoon).setImageDrawable(value)
        }

    var hint: String? = null
        set(value) {
            field = value
            findViewById<FontTextView>(R.id.ftv_hint).text = value
        }

    var actionText : String? = null
        set(value) {
            field = value
            findViewById<FontTextView>(R.id.ftv_action).text = value
        }

    /**
     * The initial value does not run the setter, so the label keeps the layout's own visibility
     * until this property is assigned.
     */
    var showActionText = true
        set(value) {
            field = value
            findViewById<FontTextView>(R.id.ftv_action).visibility =
                if (value) View.VISIBLE else View.GONE
        }

    var showBg = false
    set(value) {
        field = value
        findViewById<ImageView>(R.id.iv_border).visibility =
            if (value) View.VISIBLE else View.GONE
    }

    var action: (() -> Unit)? = null

    init {
        // Must come first: every setter below looks up a child view that only exists after
        // inflation.
        inflate(context, R.layout.course_status_view, this)
        val attr = context.obtainStyledAttributes(attrs, R.styleable.CourseStatusView)
        icon = attr.getDrawable(R.styleable.CourseStatusView_icon)
        hint = attr.getString(R.styleable.CourseStatusView_hint)
        actionText = attr.getString(R.styleable.CourseStatusView_action)
        // Defaults to false, so the border is hidden when the attribute is absent.
        showBg = attr.getBoolean(R.styleable.CourseStatusView_show_bg,false)
        attr.recycle()
        findViewById<FontTextView>(R.id.ftv_action).setOnClickListener {
            // With no action assigned, a tap does nothing.
            action?.invoke()
        }
    }
}
