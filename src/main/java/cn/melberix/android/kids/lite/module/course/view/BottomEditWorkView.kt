/*
 * Lays out a bottom editing bar with a text field, a clear icon and a save button. initView wires
 * all three clickable views to a single handler that branches on view id. Clearing empties the
 * field, and saving only confirms with a styled toast; neither branch reads the typed text.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.utils.ToastHelper

class BottomEditWorkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var container: ConstraintLayout? = null
    private var clearView: View? = null
    private var saveButton: TextView? = null
    private var editText: EditText? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_edit_view, this, true)
        initView()
    }

    private fun initView() {
        container = findViewById(R.id.container_layout)
        clearView = findViewById(R.id.iv_close)
        saveButton = findViewById(R.id.tv_save)
        editText = findViewById(R.id.et_input)
        // Registering a listener makes the container clickable, so taps on it are consumed here
        // and do not reach views behind the bar, even though its branch does nothing.
        container?.setOnClickListener(this)
        clearView?.setOnClickListener(this)
        saveButton?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.container_layout -> {
            }

            R.id.iv_close -> {
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.sound_btn)
                editText?.setText("")
            }

            R.id.tv_save -> {
                SoundPoolManager.getInstanceLazy().playDefault(R.raw.sound_btn)
                ToastHelper.showStyled("保存成功哦")
            }
        }
    }
}
