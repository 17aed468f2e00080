/*
 * Full-size overlay, inflated from a layout, with two buttons: back starts another study pass and
 * next does the work or quits. Either button hides the overlay, sets both buttons to fully
 * transparent, calls its optional callback and reports the click to the analytics helper. Clicks
 * anywhere else on the overlay are taken by the view itself. setTypeText chooses the label of the
 * next button.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class InteractLinkCompleteView : FrameLayout {

    companion object {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.team_link_complete_interact, this)
        findViewById<FontTextView>(R.id.interact_iv_back)
            .setOnClickListener {
                // The view becomes GONE before the callback runs, so a callback that shows the
                // overlay again is not undone. The buttons stay transparent until something
                // restores their alpha.
                visibility = View.GONE

                findViewById<FontTextView>(R.id.interact_iv_back).alpha = 0f
                findViewById<FontTextView>(R.id.interact_iv_next).alpha = 0f
                onStudyAgain?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        findViewById<FontTextView>(R.id.interact_iv_next)
            .setOnClickListener {
                visibility = View.GONE

                findViewById<FontTextView>(R.id.interact_iv_back).alpha = 0f
                findViewById<FontTextView>(R.id.interact_iv_next).alpha = 0f
                onDoWorkOrQuit?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        // Consume clicks so they don't reach the views underneath
        this.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
    }

    var onStudyAgain: (() -> Unit)? = null
    var onDoWorkOrQuit: (() -> Unit)? = null

    /**
     * Only the keys has_create and no_create change the label; any other string leaves the current
     * text as it is.
     */
    fun setTypeText(type: String) {
        when (type) {
            "has_create" -> findViewById<FontTextView>(R.id.interact_iv_next).text = context.getString(R.string.complete_work)
            "no_create" -> findViewById<FontTextView>(R.id.interact_iv_next).text = context.getString(R.string.no_work)
        }
    }
}
