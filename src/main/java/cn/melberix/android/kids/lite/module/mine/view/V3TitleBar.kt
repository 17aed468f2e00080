/*
 * Provides a toolbar that inflates a layout with a title and a back button, taking its initial
 * title from the V3TitleBar title attribute. Taps on the back icon and on the title text are
 * forwarded to optional listeners. Listeners can be set at any time after construction because the
 * click handlers read the fields only when tapped. Taps with no listener set are only tracked.
 */
package cn.melberix.android.kids.lite.module.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 统一标题栏
 */
class V3TitleBar @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : Toolbar(context, attrs, defStyle) {

	//标题
	private var title: String? = null
	//返回按钮
	private var backListener: BackListener? = null
	//标题点击
	private var titleClickListener: TitleClickListener? = null

	init {
		// Inflated without a parent, then added below with explicit match-parent width and
		// wrap-content height.
		val layout = LayoutInflater.from(context).inflate(R.layout.view_title_bar, null)
		val attr = context.obtainStyledAttributes(attrs, R.styleable.V3TitleBar)
		title = attr.getString(R.styleable.V3TitleBar_title)
		// Recycled once the title is read. If the attribute is absent, the title is null and the
		// title text stays empty.
		attr.recycle()
		addView(layout, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
		val tvTitle = layout.findViewById<TextView>(R.id.tv_title_text)
		val ivBack = layout.findViewById<ImageView>(R.id.iv_title_back)
		tvTitle.text = title
		ivBack.setOnClickListener {
			backListener?.onBack()
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}
		tvTitle.setOnClickListener {
			titleClickListener?.onTitleClick()
			SensorsDataAutoTrackHelper.trackViewOnClick(it)
		}
	}

	/**
	 * 设置标题
	 */
	fun setBarTitle(title: String) {
		// Changes only the text view; the title field keeps the value read from XML.
		findViewById<FontTextView>(R.id.tv_title_text).text = title
	}

	fun setOnBackListener(onBackListener: BackListener) {
		backListener = onBackListener
	}

	fun setOnTitleClickListener(onTitleClickListener: TitleClickListener) {
		titleClickListener = onTitleClickListener
	}

	interface BackListener {
		fun onBack()
	}

	interface TitleClickListener {
		fun onTitleClick()
	}
}
