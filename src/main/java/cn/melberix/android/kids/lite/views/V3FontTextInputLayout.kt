/*
 * A LinearLayout that inflates a title, an EditText and a delete button, then sets them up from
 * FontTextInputLayout XML attributes: title text, color and visibility, hint, maximum length,
 * input type and text color. While the field has focus, the whole layout is selected and the
 * delete button is shown. Tapping the delete button empties the field. Each edit is passed to
 * textChangeListener after the change, if a listener is set.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.melberix.android.kids.lite.R.styleable
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import im.zego.videocapture.R

class V3FontTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var etContent: EditText
    lateinit var tvName: TextView
    lateinit var ivDelete: ImageView
    var textChangeListener: TextChangeListener? = null

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, styleable.FontTextInputLayout)
        val hintStr = typedArray.getString(styleable.FontTextInputLayout_fti_hint)
        val title = typedArray.getString(styleable.FontTextInputLayout_fti_title)
        // When an attribute is unset, the field allows 100 characters, uses input type 0 (plain
        // text) and shows the title.
        val maxLength = typedArray.getInt(styleable.FontTextInputLayout_fti_maxLength, 100)
        val inputType = typedArray.getInt(styleable.FontTextInputLayout_fti_inputType, 0)
        val visibilityGone =
            typedArray.getInt(styleable.FontTextInputLayout_fti_titleVisibilityGone, 0)
        val titleColor =
            typedArray.getResourceId(styleable.FontTextInputLayout_fti_titleColor, R.color._593921)
        val contentColor =
            typedArray.getResourceId(
                styleable.FontTextInputLayout_fti_contentColor,
                R.color.color_txt_light_mode
            )
        // All values are read out before recycling, because the array must not be used after this
        // call.
        typedArray.recycle()
        // With this view as root, the inflated children attach directly to it, so the findViewById
        // calls below search it.
        val view = LayoutInflater.from(context).inflate(R.layout.view_font_text_input_layout, this)
        tvName = view.findViewById(R.id.tv_name)
        etContent = view.findViewById(R.id.et_content)
        ivDelete = view.findViewById(R.id.iv_delete)

        tvName.text = title
        tvName.setTextColor(context.resources.getColor(titleColor))
        // Any non-zero value hides the title.
        tvName.visibility = if (visibilityGone == 0) VISIBLE else GONE
        if (!TextUtils.isEmpty(hintStr)) {
            etContent.hint = hintStr
        }
        etContent.run {
            // Replaces any filters set in the layout with a single length limit.
            filters = arrayOf<InputFilter>(object : InputFilter.LengthFilter(maxLength) {})
            setTextColor(context.resources.getColor(contentColor))
            // 1 is phone, 2 is number and any other value except 3 is plain text; 3 only masks the
            // characters and leaves the layout's input type unchanged.
            when (inputType) {
                1 -> {
                    setInputType(InputType.TYPE_CLASS_PHONE)
                }
                2 -> {
                    setInputType(InputType.TYPE_CLASS_NUMBER)
                }
                3 -> {
                    transformationMethod = PasswordTransformationMethod()
                }
                else -> {
                    setInputType(InputType.TYPE_CLASS_TEXT)
                }
            }
            setOnFocusChangeListener { _, hasFocus ->
                this@V3FontTextInputLayout.isSelected = hasFocus
                ivDelete.visibility = if (hasFocus) VISIBLE else GONE
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Also fires for text set by setText and for the clear done by the delete
                    // button.
                    textChangeListener?.onChanged(s)
                }
            })
        }
        ivDelete.setOnClickListener {
            // Triggers afterTextChanged, so the listener receives the empty text.
            etContent.setText("")
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }

    fun getText(): String {
        return etContent.text.toString()
    }

    fun setText(string: String?) {
        // Passing null leaves the field empty and still notifies textChangeListener.
        etContent.setText(string)
    }

    interface TextChangeListener {
        fun onChanged(s: Editable?)
    }
}
