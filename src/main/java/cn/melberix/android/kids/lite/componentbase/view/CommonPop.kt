/*
 * Builds a full-screen popup with a title, a center message, a hint, a title icon, a close icon
 * and a bottom row of left, right or single buttons, each button with an optional progress bar.
 * Callers chain the with* methods, which store each value in a field and, through private set
 * helpers, push it onto the matching child view once that view has been found. The x override
 * looks up the child views and replays every stored field onto them, so values set before the
 * views exist still take effect. showDialog hands the popup to an XPopup builder with the stored
 * window flags, and each click and the final dismissal are reported through one integer callback.
 */
package cn.melberix.android.kids.lite.componentbase.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.MovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.componentbase.R
import cn.melberix.android.kids.lite.componentbase.util.isLandscape
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback

/**
 * 通用弹窗
 */
class CommonPop(private val mContext: Context) : CMFullScreenPopupView(mContext) {

    /**
     * Starts as the negation of mContext.isLandscape(); withShowCloseIcon overrides it.
     */
    private var showCloseIcon = !mContext.isLandscape()
    /**
     * Drives both the layout choice in getImplLayoutId and the default drawable in
     * setCommonTitleIcon.
     */
    private var dialogTitleIconType = DIALOG_TITLE_ICON_TYPE_COMMON
    /**
     * A positive value replaces the drawable picked from dialogTitleIconType; 0 means no override.
     */
    private var titleIconRes = 0
    private var hintText: String? = null
    private var centerTextString: String? = null

    /**
     * Several center fields can be non-null at once. x replays them in the order string,
     * SpannableString, SpannableStringBuilder, Spanned, CharSequence, so the last non-null one in
     * that order is the text the center view keeps.
     */
    private var centerCharSequence: CharSequence? = null
    private var centerSpanned: Spanned? = null
    private var centerSpannableStringBuilder: SpannableStringBuilder? = null
    private var centerSpannableString: SpannableString? = null
    /**
     * Sizes of 0 or less count as unset, because x applies a size only when it is greater than 0
     * and otherwise keeps the layout's size.
     */
    private var centerTextSize: Float = 0f
    private var hintTextSize: Float = 0f
    private var titleTextSize: Float = 0f
    /**
     * x reapplies this only when it is greater than 0, so 0 keeps the layout's color.
     */
    private var titleTextColor: Int = 0
    private var titleText: String? = null
    private var leftBtnText: String? = null
    private var rightBtnText: String? = null
    private var hintMovementMethod: MovementMethod? = null
    private var hasStatusBar: Boolean = false
    private var hasNavigationBar: Boolean = false
    private var isDismissOnBackPressed = false
    private var dismissOnTouchOutside: Boolean = false
    private var dismissOnRightClick = true
    /**
     * When false, the left and right text helpers skip their view updates and x hides the whole
     * bottom row.
     */
    private var bottomBtnVisible: Boolean = true
    private var bottomBtnLayout: ConstraintLayout? = null
    /**
     * The button text helpers read this to choose between the single button and the left/right
     * pair; only the private setOneBtnVisible changes it from false.
     */
    private var oneBtnVisible = false
    private var callback: ((Int) -> Unit)? = null
    /**
     * View references stay null until x looks them up, which is why every view access uses ?. and
     * why each value is also kept in a field for x to replay.
     */
    private var titleIcon: ImageView? = null
    private var closeIcon: ImageView? = null
    private var titleTextView: FontTextView? = null
    private var centerTextView: FontTextView? = null
    private var hintTextView: FontTextView? = null
    private var leftButton: FontTextView? = null
    private var rightButton: FontTextView? = null
    private var rightProgressBar: ProgressBar? = null
    private var oneProgressBar: ProgressBar? = null
    /**
     * When true, the setter path clears the matching button's text so the bar can show in its
     * place.
     */
    private var rightProgressVisible = false
    private var oneProgressVisible = false
    private var popupAnimation = PopupAnimation.NoAnimation
    private var oneButton: FontTextView? = null
    private var oneBtnText: String? = null
    private var dismissOnOneClick: Boolean = true


    /**
     * Hint counterparts of the center fields; x replays them after hintText in the order
     * CharSequence, SpannableString, SpannableStringBuilder, Spanned, so the last non-null one
     * wins.
     */
    private var hintCharSequence: CharSequence? = null
    private var hintSpanned: Spanned? = null
    private var hintSpannableStringBuilder: SpannableStringBuilder? = null
    private var hintSpannableString: SpannableString? = null

    /**
     * Only stored; showDialog passes it to the XPopup builder, so set it before that call.
     */
    fun setHasNavigationBar(hasNavigationBar: Boolean): CommonPop {
        this.hasNavigationBar = hasNavigationBar
        return this
    }

    /**
     * Like setHasNavigationBar, read only when showDialog builds the popup.
     */
    fun setHasStatusBar(hasStatusBar: Boolean): CommonPop {
        this.hasStatusBar = hasStatusBar
        return this
    }

    /**
     * Looks up every child view, then reapplies the stored fields. The order matters because each
     * text helper also sets visibility: with center, hint and title all set, the center call shows
     * center and hides title and hint, the hint call hides center and shows hint, and the title
     * call shows title, leaving title and hint visible and center hidden.
     */
    @SuppressLint("ResourceAsColor")
    override fun x() {
        super.x()
        centerTextView = findViewById(R.id.tv_dialog_common_center)
        leftButton = findViewById(R.id.btn_dialog_common_left)
        rightButton = findViewById(R.id.btn_dialog_common_right)
        oneButton = findViewById(R.id.btn_dialog_common_one)
        titleIcon = findViewById(R.id.iv_dialog_common_type)
        closeIcon = findViewById(R.id.iv_dialog_common_close)
        titleTextView = findViewById(R.id.tv_dialog_common_title)
        hintTextView = findViewById(R.id.tv_dialog_common_hint)
        bottomBtnLayout = findViewById(R.id.cl_all_bg_bottom)
        rightProgressBar = findViewById(R.id.progress_dialog_common_right)
        oneProgressBar = findViewById(R.id.progress_dialog_common_one)
        // Plain center text goes first, so any spanned or CharSequence center value replayed below
        // replaces its text.
        centerTextString?.let { setCenterTx(it) }
        if (titleTextSize > 0) titleTextView?.textSize = titleTextSize
        if (centerTextSize > 0) centerTextView?.textSize = centerTextSize
        if (hintTextSize > 0) hintTextView?.textSize = hintTextSize
        centerSpannableString?.let { setCenterTx(it) }
        centerSpannableStringBuilder?.let { setCenterTx(it) }
        centerSpanned?.let { setCenterTx(it) }
        centerCharSequence?.let { setCenterTx(it) }
        hintText?.let { setHintTx(it) }
        hintCharSequence?.let { setHintTx(it) }
        hintSpannableString?.let { setHintTx(it) }
        hintSpannableStringBuilder?.let { setHintTx(it) }
        hintSpanned?.let { setHintTx(it) }
        if (titleTextColor > 0) setTitleTxColor(titleTextColor)
        titleText?.let { setTitleTx(it) }
        // The single-button text is applied before the left and right texts. With the defaults and
        // all three texts set, setOneBtnTx shows the single button and hides the pair, then
        // setLeftBtnTx hides the single button and shows left, and setRightBtnTx shows right, so
        // two buttons end up visible.
        oneBtnText?.let { setOneBtnTx(it) }
        hintMovementMethod?.let { hintTextView?.movementMethod = it }
        leftBtnText?.let {
            setLeftBtnTx(it)
        }
        rightBtnText?.let {
            setRightBtnTx(it)
        }
        // Uses the stored type, so the icon matches a type that was chosen before the views
        // existed; a positive titleIconRes still wins inside the call.
        setCommonTitleIcon(dialogTitleIconType)
        closeIcon?.visibility = if (showCloseIcon) View.VISIBLE else View.GONE
        // The left button always calls dismiss() after reporting 0. The right button and the single
        // button call it only when their dismiss flag is true.
        leftButton?.setOnClickListener {
            callback?.invoke(0)
            dismiss()
        }
        rightButton?.setOnClickListener {
            callback?.invoke(1)
            if (dismissOnRightClick) {
                dismiss()
            }
        }
        // The text helpers above already skipped the buttons when this flag is false, so hiding
        // the row is all that remains.
        bottomBtnLayout?.visibility = if (bottomBtnVisible) View.VISIBLE else View.GONE
        // The close icon always dismisses after reporting 3, whatever the dismiss flags say.
        closeIcon?.setOnClickListener {
            callback?.invoke(3)
            dismiss()
        }
        // Set on the bars directly rather than through the visibility helpers, so button labels
        // applied earlier in this method are not cleared here.
        rightProgressBar?.visibility = if (rightProgressVisible) View.VISIBLE else View.GONE
        oneProgressBar?.visibility = if (oneProgressVisible) View.VISIBLE else View.GONE
        oneButton?.setOnClickListener {
            callback?.invoke(2)
            if (dismissOnOneClick) {
                dismiss()
            }
        }
    }

    /**
     * Returns the Context given to the constructor, the same one every *Id method uses for
     * getString.
     */
    fun getMContext(): Context {
        return this.mContext
    }

    /**
     * Keeps the text for x to replay and updates the button at once if its view exists; the view
     * update is skipped while bottomBtnVisible is false.
     */
    private fun setLeftBtnText(leftBtnText: String) {
        this.leftBtnText = leftBtnText
        setLeftBtnTx(leftBtnText)
    }

    /**
     * mContext.getString throws Resources.NotFoundException for an unknown id; otherwise this
     * follows the same path as withLeftBtnText.
     */
    fun withLeftBtnTextId(@StringRes leftBtnTextId: Int): CommonPop {
        val leftBtnText = mContext.getString(leftBtnTextId)
        this.withLeftBtnText(leftBtnText)
        return this
    }

    fun withLeftBtnText(leftBtnText: String): CommonPop {
        this.setLeftBtnText(leftBtnText)
        return this
    }

    /**
     * Same store-then-apply pattern as setLeftBtnText, for the right button.
     */
    private fun setRightBtnText(rightBtnText: String) {
        this.rightBtnText = rightBtnText
        setRightBtnTx(rightBtnText)
    }

    fun withRightBtnTextId(@StringRes rightBtnTextId: Int): CommonPop {
        val rightBtnText = mContext.getString(rightBtnTextId)
        this.withRightBtnText(rightBtnText)
        return this
    }

    fun withRightBtnText(rightBtnText: String): CommonPop {
        this.setRightBtnText(rightBtnText)
        return this
    }

    /**
     * Stores the Spanned for x and shows it now, which hides the title and hint views if they
     * exist.
     */
    private fun setCenterSpanned(centerSpanned: Spanned) {
        this.centerSpanned = centerSpanned
        setCenterTx(centerSpanned)
    }

    private fun setCenterCharSequence(centerCharSequence: CharSequence) {
        this.centerCharSequence = centerCharSequence
        setCenterTx(centerCharSequence)
    }

    /**
     * Applies the size to the view even when it is 0 or negative; only x filters out non-positive
     * sizes.
     */
    private fun setCenterTextSize(centerTextSize: Float) {
        this.centerTextSize = centerTextSize
        centerTextView?.textSize = centerTextSize
    }

    private fun setHintTextSize(hintTextSize: Float) {
        this.hintTextSize = hintTextSize
        hintTextView?.textSize = hintTextSize
    }

    private fun setTitleTextSize(titleTextSize: Float) {
        this.titleTextSize = titleTextSize
        titleTextView?.textSize = titleTextSize
    }

    /**
     * Read only when showDialog builds the popup, so call it before showDialog.
     */
    fun setDismissOnTouchOutside(dismissOnTouchOutside: Boolean): CommonPop {
        this.dismissOnTouchOutside = dismissOnTouchOutside
        return this
    }

    /**
     * The callback receives 0 for the left button, 1 for the right button, 2 for the single button,
     * 3 for the close icon and 4 when the popup is dismissed.
     */
    fun setCallback(callback: (Int) -> Unit): CommonPop {
        // Only one callback is kept; a second call replaces the first.
        this.callback = callback
        return this
    }

    fun withBottomBtnVisible(bottomBtnVisible: Boolean): CommonPop {
        this.setBottomBtnVisible(bottomBtnVisible)
        return this
    }

    /**
     * Applied to the row at once when its view exists, and x applies it again after looking the
     * view up.
     */
    private fun setBottomBtnVisible(bottomBtnVisible: Boolean) {
        this.bottomBtnVisible = bottomBtnVisible
        bottomBtnLayout?.visibility = if (bottomBtnVisible) View.VISIBLE else View.GONE
    }

    /**
     * Shows the center view and hides title and hint; a later title or hint call hides the center
     * view again.
     */
    private fun setCenter(center: String) {
        this.centerTextString = center
        setCenterTx(center)
    }

    fun withCenterTextId(@StringRes centerTextId: Int): CommonPop {
        val bottomCenterText = mContext.getString(centerTextId)
        this.withCenterText(bottomCenterText)
        return this
    }

    fun withCenterText(bottomCenterText: String): CommonPop {
        this.setCenter(bottomCenterText)
        return this
    }

    fun withDialogTitleIconType(dialogTitleIconType: String): CommonPop {
        this.setDialogTitleIconType(dialogTitleIconType)
        return this
    }

    /**
     * Updates the icon at once through setCommonTitleIcon; the same field also decides the layout
     * in getImplLayoutId.
     */
    private fun setDialogTitleIconType(dialogTitleIconType: String) {
        this.dialogTitleIconType = dialogTitleIconType
        setCommonTitleIcon(dialogTitleIconType)
    }

    fun withHintTextId(@StringRes hintTextId: Int): CommonPop {
        val hintText = mContext.getString(hintTextId)
        this.setHintText(hintText)
        return this
    }

    fun withHintText(hintText: String): CommonPop {
        this.setHintText(hintText)
        return this
    }

    /**
     * Shows the hint and hides the center view, but leaves the title view as it is.
     */
    private fun setHintText(hintText: String) {
        this.hintText = hintText
        setHintTx(hintText)
    }


    /**
     * A movement method such as LinkMovementMethod is what lets clickable spans in the hint
     * respond to taps; x reapplies it after the hint view is found.
     */
    private fun setHintTextMovementMethod(hintMovementMethod: MovementMethod) {
        this.hintMovementMethod = hintMovementMethod
        this.hintTextView?.movementMethod = hintMovementMethod
    }

    /**
     * When false, the single button reports 2 but leaves the popup open.
     */
    fun withDismissOnOneClick(dismissOnOneClick: Boolean): CommonPop {
        this.dismissOnOneClick = dismissOnOneClick
        return this
    }

    /**
     * Course, sun, sound, exclamatory and question types use the course layout; common, success,
     * failed, special and any unrecognised string use the common layout. For example,
     * DIALOG_TITLE_ICON_TYPE_SUN selects dialog_common_course_type.
     */
    override fun getImplLayoutId(): Int {
        return when (dialogTitleIconType) {
            DIALOG_TITLE_ICON_TYPE_COURSE -> R.layout.dialog_common_course_type
            DIALOG_TITLE_ICON_TYPE_COMMON -> R.layout.dialog_common_type
            DIALOG_TITLE_ICON_TYPE_SUCCESS -> R.layout.dialog_common_type
            DIALOG_TITLE_ICON_TYPE_FAILED -> R.layout.dialog_common_type
            DIALOG_TITLE_ICON_TYPE_SPECIAL -> R.layout.dialog_common_type
            DIALOG_TITLE_ICON_TYPE_SUN -> R.layout.dialog_common_course_type
            DIALOG_TITLE_ICON_TYPE_SOUN -> R.layout.dialog_common_course_type
            DIALOG_TITLE_ICON_TYPE_EXCLAMATORY -> R.layout.dialog_common_course_type
            DIALOG_TITLE_ICON_TYPE_QUESTION -> R.layout.dialog_common_course_type
            else -> R.layout.dialog_common_type
        }
    }

    /**
     * When false, a right click reports 1 and leaves the popup open.
     */
    fun withDismissOnRightClick(dismissOnRightClick: Boolean): CommonPop {
        this.dismissOnRightClick = dismissOnRightClick
        return this
    }

    fun withOneProgressVisible(oneProgressVisible: Boolean): CommonPop {
        this.setOneProgressBarViesible(oneProgressVisible)
        return this
    }

    private fun setOneProgressBarViesible(oneProgressVisible: Boolean) {
        this.oneProgressVisible = oneProgressVisible
        setOneProgressBarVisibility(oneProgressVisible)
    }

    /**
     * Showing the bar blanks the single button's text, and hiding it later does not restore the
     * label; the label only returns if setOneBtnTx runs again, for example during x.
     */
    private fun setOneProgressBarVisibility(oneProgressVisible: Boolean) {
        oneProgressBar?.visibility = if (oneProgressVisible) View.VISIBLE else View.GONE
        if (oneProgressVisible) {
            oneButton?.text = ""
        }
    }

    fun withRightProgressVisible(rightProgressVisible: Boolean): CommonPop {
        this.setRightProgressBarViesible(rightProgressVisible)
        return this
    }

    private fun setRightProgressBarViesible(rightProgressVisible: Boolean) {
        this.rightProgressVisible = rightProgressVisible
        setRightProgressBarVisibility(rightProgressVisible)
    }

    /**
     * Same as setOneProgressBarVisibility for the right button: true clears its text, false only
     * hides the bar.
     */
    private fun setRightProgressBarVisibility(rightProgressVisible: Boolean) {
        rightProgressBar?.visibility = if (rightProgressVisible) View.VISIBLE else View.GONE
        if (rightProgressVisible) {
            rightButton?.text = ""
        }
    }

    /**
     * Switches between the single button and the left/right pair, so one arrangement is shown and
     * the other hidden.
     */
    private fun setOneBtnVisibility(oneBtnVisibility: Boolean) {
        oneButton?.visibility = if (oneBtnVisibility) View.VISIBLE else View.GONE
        leftButton?.visibility = if (oneBtnVisibility) View.GONE else View.VISIBLE
        rightButton?.visibility = if (oneBtnVisibility) View.GONE else View.VISIBLE
    }

    /**
     * The only place oneBtnVisible changes; the stored value is what the button text helpers
     * consult.
     */
    private fun setOneBtnVisible(oneBtnVisible: Boolean) {
        this.oneBtnVisible = oneBtnVisible
        setOneBtnVisibility(oneBtnVisible)
    }

    fun withTitleIconRes(@DrawableRes res: Int): CommonPop {
        this.setTitleIconRes(res)
        return this
    }

    /**
     * Stored so setCommonTitleIcon prefers it over the type drawable whenever it is positive; it
     * is also set on the view now if present.
     */
    private fun setTitleIconRes(res: Int) {
        this.titleIconRes = res
        titleIcon?.setImageResource(res)
    }

    fun withTitleTextId(@StringRes titleTextId: Int): CommonPop {
        val titleText = mContext.getString(titleTextId)
        this.withTitleText(titleText)
        return this
    }

    fun withTitleText(titleText: String): CommonPop {
        this.setTitleText(titleText)
        return this
    }

    private fun setTitleText(titleText: String) {
        this.titleText = titleText
        setTitleTx(titleText)
    }

    /**
     * Stored for x, which reapplies it only when it is greater than 0.
     */
    private fun setTitleTextColor(titleTextColor: Int) {
        this.titleTextColor = titleTextColor
        setTitleTxColor(titleTextColor)
    }

    private fun setCenterSpannableString(centerSpannableString: SpannableString) {
        this.centerSpannableString = centerSpannableString
        setCenterTx(centerSpannableString)
    }

    private fun setCenterSpannableStringBuilder(centerSpannableStringBuilder: SpannableStringBuilder) {
        this.centerSpannableStringBuilder = centerSpannableStringBuilder
        setCenterTx(centerSpannableStringBuilder)
    }

    /**
     * Each hint setter keeps its own field, so several can be non-null at once; x replays all of
     * them and the last in its order wins.
     */
    private fun setHintCharSequence(hintCharSequence: CharSequence) {
        this.hintCharSequence = hintCharSequence
        setHintTx(hintCharSequence)

    }

    private fun setHintSpanned(hintSpanned: Spanned) {
        this.hintSpanned = hintSpanned
        setHintTx(hintSpanned)

    }

    private fun setHintSpannableStringBuilder(hintSpannableStringBuilder: SpannableStringBuilder) {
        this.hintSpannableStringBuilder = hintSpannableStringBuilder
        setHintTx(hintSpannableStringBuilder)
    }

    private fun setHintSpannableString(hintSpannableString: SpannableString) {
        this.hintSpannableString = hintSpannableString
        setHintTx(hintSpannableString)
    }

    /**
     * Expects a resolved color int, passed straight to setTextColor, not a color resource id.
     */
    private fun setTitleTxColor(titleTxColor: Int) {
        titleTextView?.setTextColor(titleTxColor)
    }

    private fun setShowCloseIcon(showCloseIcon: Boolean) {
        this.showCloseIcon = showCloseIcon
        closeIcon?.visibility = if (showCloseIcon) View.VISIBLE else View.GONE
    }

    fun withShowCloseIcon(showCloseIcon: Boolean): CommonPop {
        this.setShowCloseIcon(showCloseIcon)
        return this
    }

    /**
     * Shows the title and hides the center view; the hint view keeps its current visibility.
     */
    private fun setTitleTx(titleTx: String) {
        titleTextView?.text = titleTx
        titleTextView?.visibility = View.VISIBLE
        centerTextView?.visibility = View.GONE
    }


    private fun setCommonTitleIcon(dialogTitleIconType: String) {//普通提示
        // Unknown types and DIALOG_TITLE_ICON_TYPE_COURSE map to 0 here. With titleIconRes 0 and
        // DIALOG_TITLE_ICON_TYPE_SUN, the sun drawable is set; any positive titleIconRes is set
        // instead, whatever the type.
        var resId = when (dialogTitleIconType) {
            DIALOG_TITLE_ICON_TYPE_EXCLAMATORY -> R.drawable.icon_dialog_common_exclamatory
            DIALOG_TITLE_ICON_TYPE_SOUN -> R.drawable.icon_dialog_common_play_sound
            DIALOG_TITLE_ICON_TYPE_SUN -> R.drawable.icon_dialog_common_sun
            DIALOG_TITLE_ICON_TYPE_QUESTION -> R.drawable.icon_dialog_common_question
            DIALOG_TITLE_ICON_TYPE_COMMON -> R.drawable.icon_dialog_common_title
            DIALOG_TITLE_ICON_TYPE_FAILED -> R.drawable.icon_dialog_common_failed_title
            DIALOG_TITLE_ICON_TYPE_SPECIAL -> R.drawable.icon_dialog_common_special_title
            DIALOG_TITLE_ICON_TYPE_SUCCESS -> R.drawable.icon_dialog_common_success_title
            else -> 0
        }


        // Checked on every call, so a drawable chosen with withTitleIconRes survives later type
        // changes.
        if (titleIconRes > 0) {
            titleIcon?.setImageResource(titleIconRes)
        } else {
            titleIcon?.setImageResource(resId)
        }

    }

    /**
     * Every center overload does the same thing: set the text, show the center view and hide the
     * title and hint views.
     */
    private fun setCenterTx(centerTx: String) {
        centerTextView?.text = centerTx
        centerTextView?.visibility = View.VISIBLE
        titleTextView?.visibility = View.GONE
        hintTextView?.visibility = View.GONE
    }

    /**
     * The window flags are read from the fields at this point, so their setters must run first.
     * The popup passes itself to asCustom, so this instance is what XPopup shows.
     */
    fun showDialog(): BasePopupView {
        return XPopup.Builder(mContext)
            .popupAnimation(popupAnimation)
            .hasNavigationBar(hasNavigationBar)
            .hasStatusBar(hasStatusBar)
            .dismissOnTouchOutside(dismissOnTouchOutside)//点击弹窗之外的地方是否dismiss
            .dismissOnBackPressed(isDismissOnBackPressed) //按下back键是否dismiss
            .setPopupCallback(object : SimpleCallback() {
                // Runs for every dismissal, including the ones the button and close-icon listeners
                // start, so such a click reports its own code and then 4.
                override fun onDismiss(popupView: BasePopupView?) {
                    super.onDismiss(popupView)
                    callback?.invoke(4)
                }
            })
            .asCustom(this)
            .show()
    }

    /**
     * Does nothing while bottomBtnVisible is false. Otherwise, with oneBtnVisible false, it sets
     * the text, hides the single button and shows the right button.
     */
    private fun setRightBtnTx(rightBtnTx: String) {
        if (bottomBtnVisible) {
            rightButton?.text = rightBtnTx
            oneButton?.visibility = if (oneBtnVisible) View.VISIBLE else View.GONE
            rightButton?.visibility = if (oneBtnVisible) View.GONE else View.VISIBLE
        }

    }

    /**
     * Mirror of setRightBtnTx for the left button.
     */
    private fun setLeftBtnTx(leftBtnTx: String) {
        if (bottomBtnVisible) {
            leftButton?.text = leftBtnTx
            oneButton?.visibility = if (oneBtnVisible) View.VISIBLE else View.GONE
            leftButton?.visibility = if (oneBtnVisible) View.GONE else View.VISIBLE
        }


    }

    fun withOneBtnTextId(@StringRes oneBtnTextId: Int): CommonPop {
        val oneBtnText = mContext.getString(oneBtnTextId)
        this.withOneBtnText(oneBtnText)
        return this
    }


    fun withOneBtnText(oneBtnText: String): CommonPop {
        this.setOneBtnText(oneBtnText)
        return this
    }

    private fun setOneBtnText(oneBtnText: String) {
        this.oneBtnText = oneBtnText
        setOneBtnTx(oneBtnText)
    }

    /**
     * The text is always set, but visibility changes only when bottomBtnVisible is true. With
     * oneBtnVisible false this shows the single button and hides left and right; with it true the
     * pair is shown and the single button hidden.
     */
    private fun setOneBtnTx(oneBtnTx: String) {
        oneButton?.text = oneBtnTx
        if (bottomBtnVisible) {
            oneButton?.visibility = if (oneBtnVisible) View.GONE else View.VISIBLE
            leftButton?.visibility = if (oneBtnVisible) View.VISIBLE else View.GONE
            rightButton?.visibility = if (oneBtnVisible) View.VISIBLE else View.GONE
        }

    }


    private fun setCenterTx(centerTx: CharSequence) {
        centerTextView?.text = centerTx
        centerTextView?.visibility = View.VISIBLE
        titleTextView?.visibility = View.GONE
        hintTextView?.visibility = View.GONE
    }

    /**
     * Every hint overload behaves the same way: set the text, show the hint view and hide the
     * center view, leaving the title view untouched.
     */
    private fun setHintTx(hintTx: String) {
        hintTextView?.text = hintTx
        centerTextView?.visibility = View.GONE
        hintTextView?.visibility = View.VISIBLE
    }

    private fun setHintTx(hintTx: CharSequence) {
        hintTextView?.text = hintTx
        centerTextView?.visibility = View.GONE
        hintTextView?.visibility = View.VISIBLE
    }

    private fun setCenterTx(centerTx: Spanned) {
        centerTextView?.text = centerTx
        centerTextView?.visibility = View.VISIBLE
        titleTextView?.visibility = View.GONE
        hintTextView?.visibility = View.GONE
    }

    private fun setHintTx(hintTx: Spanned) {
        hintTextView?.text = hintTx
        centerTextView?.visibility = View.GONE
        hintTextView?.visibility = View.VISIBLE
    }

    private fun setCenterTx(centerTx: SpannableStringBuilder) {
        centerTextView?.text = centerTx
        centerTextView?.visibility = View.VISIBLE
        titleTextView?.visibility = View.GONE
        hintTextView?.visibility = View.GONE
    }

    private fun setHintTx(hintTx: SpannableStringBuilder) {
        hintTextView?.text = hintTx
        centerTextView?.visibility = View.GONE
        hintTextView?.visibility = View.VISIBLE
    }

    private fun setCenterTx(centerTx: SpannableString) {
        centerTextView?.text = centerTx
        centerTextView?.visibility = View.VISIBLE
        titleTextView?.visibility = View.GONE
        hintTextView?.visibility = View.GONE
    }

    private fun setHintTx(hintTx: SpannableString) {
        hintTextView?.text = hintTx
        centerTextView?.visibility = View.GONE
        hintTextView?.visibility = View.VISIBLE
    }

    /**
     * String keys for dialogTitleIconType, compared in getImplLayoutId and setCommonTitleIcon; any
     * other string falls to their else branches.
     */
    companion object {
        const val DIALOG_TITLE_ICON_TYPE_EXCLAMATORY = "type_exclamatory"
        const val DIALOG_TITLE_ICON_TYPE_SOUN = "type_sound"
        const val DIALOG_TITLE_ICON_TYPE_SUN = "type_sun"
        const val DIALOG_TITLE_ICON_TYPE_QUESTION = "type_question"
        const val DIALOG_TITLE_ICON_TYPE_COMMON = "type_common"
        const val DIALOG_TITLE_ICON_TYPE_COURSE = "type_course"
        const val DIALOG_TITLE_ICON_TYPE_FAILED = "type_failed"
        const val DIALOG_TITLE_ICON_TYPE_SPECIAL = "type_special"
        const val DIALOG_TITLE_ICON_TYPE_SUCCESS = "type_success"
    }
}
