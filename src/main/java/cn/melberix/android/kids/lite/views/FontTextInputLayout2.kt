/*
 * The same labelled field as FontTextInputLayout, but hosted in a ConstraintLayout and built from
 * layout_font_text_input2 with its own FontTextInputLayout2 attributes. The constructor reads
 * those attributes, fills the inflated label and EditText, and installs the length filter and
 * input type. setupListeners then links focus to the selected state and the delete icon, and
 * passes each edit to textChangeListener.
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
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R

/**
 * 输入模式对应要点：inputType、transformationMethod
 */
class FontTextInputLayout2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var tvName: TextView
    var etContent: EditText
    var ivDelete: ImageView

    var textChangeListener: TextChangeListener? = null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FontTextInputLayout2)
        val hint = ta.getString(R.styleable.FontTextInputLayout2_android_hint)
        val name = ta.getString(R.styleable.FontTextInputLayout2_name)
        // A missing maxLength attribute means a limit of 100.
        val maxLength = ta.getInt(R.styleable.FontTextInputLayout2_maxLength, 100)
        val type = ta.getInt(R.styleable.FontTextInputLayout2_inputType, 0)
        val tvNameVisibility = ta.getInt(R.styleable.FontTextInputLayout2_nameVisibility, 0)
        ta.recycle()

        // With this as the parent, the inflated views become children of this layout, and the
        // returned view is this layout itself.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_font_text_input2, this)
        tvName = view.findViewById(R.id.tv_name)
        etContent = view.findViewById(R.id.et_content)
        ivDelete = view.findViewById(R.id.iv_delete)

        tvName.text = name
        // 默认可见
        tvName.visibility = if (tvNameVisibility == 0) VISIBLE else GONE
        etContent.apply {
            // 设置提示文本
            if (!TextUtils.isEmpty(hint)) {
                this.hint = hint
            }

            /**
             * 设置字符长度限制
             */
            filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                val keep = maxLength - (dest.length - (dend - dstart))
                when {
                    keep <= 0 -> ""
                    keep >= end - start -> null
                    else -> source.subSequence(start, start + keep)
                }
            })

            /**
             * 设置输入方式
             */
            if (type == 3) {
                transformationMethod = PasswordTransformationMethod()
            } else {
                inputType = when (type) {
                    1 -> InputType.TYPE_CLASS_PHONE

                    2 -> InputType.TYPE_CLASS_NUMBER

                    else -> InputType.TYPE_CLASS_TEXT
                }
            }
        }
        setupListeners()
    }

    private fun setupListeners() {
        etContent.setOnFocusChangeListener { _, hasFocus ->
            isSelected = hasFocus
            ivDelete.visibility = if (hasFocus) VISIBLE else GONE
        }

        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // 将编辑后的文本回调给调用方
                textChangeListener?.onTextChange(s)
            }
        })

        // The clear button empties the field through setText, which runs the TextWatcher, so
        // textChangeListener receives the empty content.
        ivDelete.setOnClickListener { etContent.setText("") }
    }

    val text: String
        get() = etContent.text.toString()

    fun setText(s: String?) {
        etContent.setText(s)
    }

    interface TextChangeListener {
        fun onTextChange(s: Editable?)
    }
}
