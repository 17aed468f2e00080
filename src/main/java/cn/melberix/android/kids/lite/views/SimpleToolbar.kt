/*
 * Builds a toolbar that inflates its own back and title text views into itself and shows a title
 * read from XML attributes. A tap on the back text runs the clickLeftCallback lambda first, then
 * the BackListener, and then records the click with the Sensors Data tracker. A title tap runs
 * only the TitleListener before tracking. The lambda can be set directly, through
 * setClickLeftCallBack, or from a data-binding layout through the click_back adapter.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.databinding.BindingAdapter
import cn.melberix.android.kids.lite.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class SimpleToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Toolbar(context, attrs, defStyleAttr) {


    lateinit var tvBack: TextView
    lateinit var tvTitle: TextView
    /**
     * Only read once in init to fill tvTitle, so assigning it later does not change the shown
     * text; use setText for that.
     */
    var title: String? = null
    var clickLeftCallback: ((View) -> Unit)? = null

    var backListener: BackListener? = null

    var titleListener: TitleListener? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SimpleToolbar).run {
            title = getString(0)
            recycle()
        }
        // Inflated with no parent and then added with width MATCH_PARENT (-1) and height
        // WRAP_CONTENT (-2). The lateinit views must be bound here before any setter touches them.
        View.inflate(context, R.layout.view_simple_toolbar, null).run {
            tvBack = findViewById(R.id.tv_back)
            tvTitle = findViewById(R.id.tv_title)
            addView(this, LayoutParams(-1, -2))
        }
        title?.let {
            tvTitle.text = it
        }
        tvBack.setOnClickListener {
            onLeftClick(it)
        }
        tvTitle.setOnClickListener {
            onTitleClick(it)
        }
        // Replaces any callback with a no-op, so by default a back tap only reaches backListener
        // and the tracker. Passing null to setClickLeftCallBack clears it entirely.
        clickLeftCallback = { _ -> }
    }

    fun setTitleVisible(visible: Boolean){
        tvTitle.visibility = ( if (visible) View.VISIBLE else View.GONE )
    }

    fun setClickLeftCallBack(l: ((View) -> Unit)?) {
        clickLeftCallback = l
    }

    fun setTitleBackListener(backListener: BackListener) {
        this.backListener = backListener
    }

    fun setTitleClickListener(titleListener: TitleListener) {
        this.titleListener = titleListener
    }

    fun setText(@StringRes resId: Int) {
        tvTitle.setText(resId)
    }

    fun setText(string: String) {
        tvTitle.text = string
    }

    interface BackListener {
        fun onBack()
    }

    interface TitleListener {
        fun onTitleClick()
    }

    @SensorsDataInstrumented
    private fun onLeftClick(v: View) {
        // The lambda runs before the listener, so both fire on the same tap if both are set.
        clickLeftCallback?.invoke(v)
        backListener?.onBack()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onTitleClick(v: View) {
        titleListener?.onTitleClick()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    companion object {
        /**
         * JvmStatic makes the companion function a static method, which data binding needs in
         * order to call a BindingAdapter.
         */
        @JvmStatic
        @BindingAdapter("click_back")
        fun setClickBack(simpleToolbar: SimpleToolbar, clickBack: (View) -> Unit) {
            simpleToolbar.setClickLeftCallBack(clickBack)
        }
    }
}
