/*
 * Shows a full-screen prompt dialog with a transparent background and two text buttons plus an
 * optional close icon. The body shows either a title and content or a single centered text.
 * Display texts and flags live in private fields that onCreate copies into the views after
 * setContentView, so they must hold their values before the dialog is first shown. Each of the
 * three buttons calls its matching listener method, dismisses the dialog and then reports the
 * click to analytics. Cancelling with back or an outside touch dismisses the dialog without any
 * listener call.
 */
package cn.melberix.android.kids.lite.module.mine.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.utils.setupTransparentDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class V3PromoteDialog protected constructor(context: Context) : Dialog(context),
    View.OnClickListener {

    interface PromoteListener {
        fun onRightClick()
        fun onLeftClick()
        fun onExitClick()
    }

    private var title: String? = null
    private var content: String? = null
    private var activity: Activity? = null
    private var listener: PromoteListener? = null
    private var leftText: String? = null
    private var rightText: String? = null
    private var showExitButton = false
    private var centerText: String? = null
    private var showCenterText = false

    /**
     * When showCenterText is true, title and content are hidden and the center text is shown; when
     * it is false, the reverse happens. All five texts are assigned in either case, so a null
     * field leaves the matching view with empty text.
     */
    private fun updateViews() {
        if (showCenterText) {
            findViewById<FontTextView>(R.id.promote_title_text).visibility = View.GONE
            findViewById<FontTextView>(R.id.promote_content_text).visibility = View.GONE
            findViewById<FontTextView>(R.id.promote_center_text).visibility = View.VISIBLE
        } else {
            findViewById<FontTextView>(R.id.promote_title_text).visibility = View.VISIBLE
            findViewById<FontTextView>(R.id.promote_content_text).visibility = View.VISIBLE
            findViewById<FontTextView>(R.id.promote_center_text).visibility = View.GONE
        }
        if (showExitButton) {
            findViewById<ImageView>(R.id.promote_exit_btn).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.promote_exit_btn).visibility = View.GONE
        }
        findViewById<FontTextView>(R.id.promote_center_text).text = centerText
        findViewById<FontTextView>(R.id.promote_title_text).text = title
        findViewById<FontTextView>(R.id.promote_content_text).text = content
        findViewById<FontTextView>(R.id.promote_left_btn).text = leftText
        findViewById<FontTextView>(R.id.promote_right_btn).text = rightText
    }

    private fun bindClickListeners() {
        findViewById<FontTextView>(R.id.promote_left_btn).setOnClickListener(this)
        findViewById<FontTextView>(R.id.promote_right_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.promote_exit_btn).setOnClickListener(this)
    }

    /**
     * Sizes the window to the full display reported by the activity. If activity is null, the
     * metrics keep their default zero values.
     */
    private fun setupWindowSize() {
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        window?.run {
            attributes = attributes.apply {
                width = metrics.widthPixels
                height = metrics.heightPixels
                gravity = Gravity.CENTER
            }
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // A click on any other view falls through with no listener call and no dismiss, but it is
        // still tracked below.
        when (v?.id) {
            R.id.promote_left_btn -> {
                listener?.onLeftClick()
                dismiss()
            }

            R.id.promote_right_btn -> {
                listener?.onRightClick()
                dismiss()
            }

            R.id.promote_exit_btn -> {
                listener?.onExitClick()
                dismiss()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_v3_promote)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // setupWindowSize runs last, so the width, height and gravity it sets are the ones the
        // window keeps.
        setupTransparentDialog(context, true)

        // Both updateViews and bindClickListeners look views up by id, so they need the layout
        // that setContentView inflated.
        updateViews()
        bindClickListeners()
        setupWindowSize()
    }
}
