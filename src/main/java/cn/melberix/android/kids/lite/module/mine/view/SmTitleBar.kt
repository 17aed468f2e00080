/*
 * Toolbar that inflates a custom title bar with a back icon and a title, styled from XML
 * attributes. Construction reads the attributes and then posts a step that moves the top guideline
 * below the notch or status bar and resizes the back icon on pads. A back tap calls onBackPressed
 * on the host Activity, and a title tap goes to the listener set through setOnTitleClickListener.
 * Both taps play a sound and report the click for analytics.
 */
package cn.melberix.android.kids.lite.module.mine.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.AppHelper
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.utils.getAppDimension
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class SmTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    Toolbar(context, attrs, defStyleAttr) {

    var ivBack: ImageView? = null
    var tvTitle: FontTextView? = null
    var stbLayout: ConstraintLayout? = null
    /**
     * Holds the text attribute and stays null when that attribute is absent.
     */
    private var title: String? = ""
    private var onTitleClickListener: OnTitleClickListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.sm_title_bar, this, true)

        // Attribute defaults are a white background, a shown back icon, regular weight, the
        // _333333 text colour and the statusbar_bg_navigation_back drawable.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmTitleBar)
        title = typedArray.getString(R.styleable.SmTitleBar_text)
        val bgColor =
            typedArray.getColor(R.styleable.SmTitleBar_bg, context.resources.getColor(R.color.white))
        val isInvisible = typedArray.getBoolean(R.styleable.SmTitleBar_invisible, false)
        val fontBold = typedArray.getBoolean(R.styleable.SmTitleBar_fontBold, false)
        val fontColor =
            typedArray.getColor(
                R.styleable.SmTitleBar_fontColor,
                context.resources.getColor(R.color._333333)
            )
        val identifier = typedArray.getResourceId(
            R.styleable.SmTitleBar_image,
            R.drawable.statusbar_bg_navigation_back
        )

        ivBack = view.findViewById(R.id.iv_title_back)
        stbLayout = view.findViewById(R.id.stb_layout)

        ivBack?.setImageResource(identifier)
        ivBack?.visibility = if (isInvisible) View.GONE else View.VISIBLE
        tvTitle = view.findViewById(R.id.tv_title_text)
        // Fake bold thickens the glyphs on the paint instead of switching to a bold typeface.
        tvTitle?.paint?.isFakeBoldText = fontBold
        setBackgroundColor(bgColor)
        tvTitle?.setTextColor(fontColor)
        // 回收
        typedArray.recycle()
        // post runs adjustForStatusBar later on the UI thread, once the view is attached, instead
        // of during construction.
        post {
            adjustForStatusBar(context)
        }
        // Without a text attribute the title keeps whatever text the layout defines.
        if (!title.isNullOrEmpty()) tvTitle?.text = title
        ivBack?.setOnClickListener { view ->
            onBackClick(context, view)
        }
        tvTitle?.setOnClickListener { view ->
            onTitleTextClick(view)
        }
    }

    private fun adjustForStatusBar(context: Any) {
        val guideline = findViewById<Guideline>(R.id.top_guideline)
        // A context that is neither an Activity nor a Fragment leaves the guideline alone when
        // there is no notch, and sets a begin of 0 when there is one.
        if (ImmersionBar.hasNotchScreen(this)) {
            if (context is Activity) {
                guideline.setGuidelineBegin(ImmersionBar.getNotchHeight(context))
            } else if (context is Fragment) {
                guideline.setGuidelineBegin(ImmersionBar.getNotchHeight(context))
            }
            // The begin value set above is overwritten below. For example, a notch of 0 px with a
            // 72 px status bar ends at 72, while a 90 px notch ends at 90.
            val notchHeight = if (context is Activity) {
                ImmersionBar.getNotchHeight(context)
            } else if (context is Fragment) {
                ImmersionBar.getNotchHeight(context)
            } else {
                0
            }
            val statusBarHeight = if (context is Activity) {
                ImmersionBar.getStatusBarHeight(context)
            } else if (context is Fragment) {
                ImmersionBar.getStatusBarHeight(context)
            } else {
                0
            }
            // Fall back to the status bar height when no notch height is reported
            guideline.setGuidelineBegin(if (notchHeight <= 0) statusBarHeight else notchHeight)
        } else if (context is Activity) {
            guideline.setGuidelineBegin(ImmersionBar.getStatusBarHeight(context))
        } else if (context is Fragment) {
            guideline.setGuidelineBegin(ImmersionBar.getStatusBarHeight(context))
        }
        if (AppHelper.isPad(this.context)) {
            // On pads the back icon is fixed to a dp_32 square, and cloning stbLayout first keeps
            // all its other constraints when the set is applied.
            val set = ConstraintSet()
            set.clone(stbLayout)
            set.constrainWidth(R.id.iv_title_back, getAppDimension(R.dimen.dp_32).toInt())
            set.constrainHeight(R.id.iv_title_back, getAppDimension(R.dimen.dp_32).toInt())
            set.applyTo(stbLayout)
        }
    }

    fun setBackVisible(isVisible: Boolean) {
        // Finds the same view as ivBack by id, and GONE also frees its space.
        val backIc = findViewById<ImageView>(R.id.iv_title_back)
        backIc.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun getBackImageDrawble(): Drawable? {
        return ivBack?.drawable
    }

    fun setTitleVisible(isVisible: Boolean) {
        // This local tvTitle shadows the field of the same name.
        val tvTitle = findViewById<FontTextView>(R.id.tv_title_text)
        tvTitle.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Changes only the shown text; the title field read at construction is not updated.
     */
    fun setBarTitle(title: String) {
        val tvTitle = findViewById<FontTextView>(R.id.tv_title_text)
        tvTitle.text = title
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnTitleClickListener(onTitleClickListener: OnTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener
    }

    interface OnTitleClickListener {
        fun onTitleClick()
    }

    /**
     * The sound and the analytics call run after the back press is dispatched, and they also run
     * when context is neither type.
     */
    @SensorsDataInstrumented
    private fun onBackClick(context: Any, view: View) {
        if (context is Activity) {
            context.onBackPressed()
        } else if (context is Fragment) {
            context.activity?.onBackPressed()
        }
        SoundPoolManager.getInstanceLazy().playFirstSound()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onTitleTextClick(view: View) {
        // With no listener set, the tap still plays the second sound and is tracked.
        onTitleClickListener?.onTitleClick()
        SoundPoolManager.getInstanceLazy().playSecondSound()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
