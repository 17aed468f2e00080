/*
 * Shows a full-screen multiplication quiz that must be solved to pass a lock. Each show picks two
 * factors from 1 to 9, and the ten digit keys append to the answer text until it has as many
 * characters as the product. A correct answer notifies the listener and dismisses the popup after
 * 100 ms. A wrong answer shows the error view, calls onWrongAnswer and poses a new question after
 * 500 ms. show builds an XPopup around this view with no animation and with outside-touch and
 * back-press dismissal turned off. Companion fields hold the showing flag and last show time for
 * all instances.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.util.isLandscape
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Random

class ChildrenLockDialog(context: Context, var tip: String) : CMFullScreenPopupView(context),
    View.OnClickListener {
    private var digitKey0: FontTextView? = null
    private var digitKey1: FontTextView? = null
    private var digitKey2: FontTextView? = null
    private var digitKey3: FontTextView? = null
    private var digitKey4: FontTextView? = null
    private var digitKey5: FontTextView? = null
    private var digitKey6: FontTextView? = null
    private var digitKey7: FontTextView? = null
    private var digitKey8: FontTextView? = null
    private var digitKey9: FontTextView? = null
    private var firstFactorView: FontTextView? = null
    private var secondFactorView: FontTextView? = null
    private var answerView: FontTextView? = null
    private var tipView: FontTextView? = null
    private var closeButton: View? = null
    private var errorView: View? = null

    /**
     * Current question: answer is the product of the two factors, so it ranges from 1 to 81 and
     * has one or two digits.
     */
    private var firstFactor = 0
    private var secondFactor = 0
    private var answer = 0
    private val random = Random()
    /**
     * Once set, this stays true for the dialog's life, so later complete inputs return true
     * without taking the wrong-answer path.
     */
    private var unlocked = false

    private var listener: Listener? = null
    private var popupView: BasePopupView? = null

    /**
     * A single instance lets removeCallbacks cancel a pending unlock before reposting, so quick
     * repeated correct entries post only one unlock.
     */
    private val unlockRunnable = UnlockRunnable()
    private inner class UnlockRunnable : Runnable {
        override fun run() {
            listener!!.onUnlocked()
            popupView?.dismiss()
        }
    }
    /**
     * Returns true when the input is complete and correct, or after an earlier unlock. Example: 7
     * × 8 = 56, so typing "5" is length 1 < 2 and returns false with no effect, then "6" makes
     * "56", which is complete and correct. A listener must be set before digits arrive, because
     * both outcomes use it.
     */
    private fun checkAnswer(): Boolean {
        if (isAnswerComplete) {
            if (isAnswerCorrect && listener != null) {
                answerView?.removeCallbacks(unlockRunnable)
                answerView?.postDelayed(unlockRunnable, 100L)
                unlocked = true
                return true
            } else if (unlocked) {
                return true
            }
            // Wrong-answer path. Example: 3 × 3 = 9, so typing "4" is complete at one digit and
            // wrong, and lands here at once.
            errorView?.visibility = View.VISIBLE
            answerView?.text = ""
            listener!!.onWrongAnswer()
            // The delay keeps the error hint visible for half a second before the field is cleared
            // and a new question is drawn.
            errorView?.postDelayed({
                resetAfterWrongAnswer()
            }, 500L)
        }
        return false
    }

    private val isAnswerCorrect: Boolean
        get() {
            // Parses the entered digits as an integer and compares them with the product, so "09"
            // would match 9.
            val answerText = answerView?.text
            if (answerText == null) {
                return false
            }
            val inputAnswer = answerText.toString().toInt()
            return inputAnswer == answer
        }


    private fun resetAfterWrongAnswer() {
        answerView?.text = ""
        errorView?.visibility = View.INVISIBLE
        generateNewQuestion()
    }

    /**
     * Completeness is judged by length alone: input is complete once its character count reaches
     * the product's digit count, whatever the digits are.
     */
    private val isAnswerComplete: Boolean
        get() {
            val answerString = answerView?.text?.toString() ?: "null"
            return answerString.length >= answer.toString().length
        }

    private fun generateNewQuestion() {
        // nextInt(9) yields 0 to 8, so each factor falls between 1 and 9.
        firstFactor = random.nextInt(9) + 1
        secondFactor = random.nextInt(9) + 1
        answer = firstFactor * secondFactor
        firstFactorView?.text = firstFactor.toString()
        secondFactorView?.text = secondFactor.toString()
    }

    override fun getImplLayoutId(): Int {
         // The layout is chosen by the orientation at the moment the view is inflated.
         return if (context.isLandscape()){
             R.layout.dialog_children_locker_landscape
         }else {
             R.layout.dialog_children_locker
         }
    }

    /**
     * Returns this so the call can be chained with show.
     */
    fun setListener(listener: Listener?): ChildrenLockDialog {
        this.listener = listener
        return this
    }

    override fun show(): BasePopupView {
        // The shared flag stops a second popup being built while any lock dialog is showing. The
        // call still returns this.
        if (!showing) {
            // Records the time for isLockExpired, which counts five minutes from this point.
            lastShowTime = System.currentTimeMillis()
            generateNewQuestion()
            answerView?.text = ""
            // Any earlier popup held by this instance is dismissed before a new one wraps this
            // view.
            popupView?.dismiss()
            popupView = XPopup.Builder(context).popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(this)
                .E()

        }
        showing = true
        return this
    }
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            // Each key appends its own label text to the answer, then checks the answer.
            R.id.digitKey0 -> {
                answerView?.text = String.format(
                    "%s%s",
                    answerView?.text.toString(),
                    digitKey0?.text ?: "null"
                )
                checkAnswer()
            }
            R.id.digitKey1 -> {
                answerView?.text = String.format(
                    "%s%s",
                    answerView?.text.toString(),
                    digitKey1?.text ?: "null"
                )
                checkAnswer()
            }
            R.id.digitKey2 -> {
                answerView?.text = String.format(
                    "%s%s",
                    answerView?.text.toString(),
                    digitKey2?.text ?: "null"
                )
                checkAnswer()
            }
            R.id.digitKey3 -> {
                answerView?.text = String.format(
                    "%s%s",
                    answerView?.text.toString(),
                    digitKey3?.text ?: "null"
                )
                checkAnswer()
            }
            R.id.digitKey4 -> {
                answerView?.text = String.format(
                    "%s%s",
                    answerView?.text.toString(),
                    digitKey4?.text ?: "null"
                )
                checkAnswer()
            }
            R.id.digitKey5 -> {
                answerView?.text = String.format(
                    "%s%s",
                    answerView?.text.toString(),
                    digitKey5?.text ?: "null"
                )
                checkAnswer()
            }
            R.id.digitKey6 -> {
                answerView?.text = String.format(
                    "%s%s",
                    answerView?.text.toString(),
                    digitKey6?.text ?: "null"
                )
                checkAnswer()
            }
            R.id.digitKey7 -> {
                answerView?.text = String.format(
                    "%s%s",
                    answerView?.text.toString(),
                    digitKey7?.text ?: "null"
                )
                checkAnswer()
            }
            R.id.digitKey8 -> {
                answerView?.text = String.format(
                    "%s%s",
                    answerView?.text.toString(),
                    digitKey8?.text ?: "null"
                )
                checkAnswer()
            }
            R.id.digitKey9 -> {
                answerView?.text = String.format(
                    "%s%s",
                    answerView?.text.toString(),
                    digitKey9?.text ?: "null"
                )
                checkAnswer()
            }
            R.id.closeButton -> {
                // Zeroing lastShowTime makes the elapsed-time test in isLockExpired true on the
                // next check.
                listener?.onCancel()
                lastShowTime = 0
                popupView?.dismiss()
            }
            else -> {
            }
        }
        // The click is reported to the SensorsData tracker after it is handled, whichever branch
        // ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Drops every view reference and clears the shared showing flag, so a later show call can
     * build a popup again.
     */
    protected override fun p() {
        super.p()
        digitKey0 = null
        digitKey1 = null
        digitKey2 = null
        digitKey3 = null
        digitKey4 = null
        digitKey5 = null
        digitKey6 = null
        digitKey7 = null
        digitKey8 = null
        digitKey9 = null
        firstFactorView = null
        secondFactorView = null
        answerView = null
        tipView = null
        closeButton = null
        errorView = null
        showing = false
    }

    
    /**
     * Looks up the views and fills the factor fields from the current question. The tip replaces
     * the layout's text only when non-empty. Then this dialog is registered as the click handler
     * for all ten keys and the close button.
     */
    protected override fun x() {
        super.x()
        firstFactorView = findViewById(R.id.firstFactor)
        secondFactorView = findViewById(R.id.secondFactor)
        answerView = findViewById(R.id.answer)
        closeButton = findViewById(R.id.closeButton)
        errorView = findViewById(R.id.errorHint)
        tipView = findViewById(R.id.tip)
        digitKey0 = findViewById(R.id.digitKey0)
        digitKey1 = findViewById(R.id.digitKey1)
        digitKey2 = findViewById(R.id.digitKey2)
        digitKey3 = findViewById(R.id.digitKey3)
        digitKey4 = findViewById(R.id.digitKey4)
        digitKey5 = findViewById(R.id.digitKey5)
        digitKey6 = findViewById(R.id.digitKey6)
        digitKey7 = findViewById(R.id.digitKey7)
        digitKey8 = findViewById(R.id.digitKey8)
        digitKey9 = findViewById(R.id.digitKey9)
        firstFactorView?.text = firstFactor.toString()
        secondFactorView?.text = secondFactor.toString()
        if (!TextUtils.isEmpty(tip)) {
            tipView?.text = tip
        }
        digitKey0?.setOnClickListener(this)
        digitKey1?.setOnClickListener(this)
        digitKey2?.setOnClickListener(this)
        digitKey3?.setOnClickListener(this)
        digitKey4?.setOnClickListener(this)
        digitKey5?.setOnClickListener(this)
        digitKey6?.setOnClickListener(this)
        digitKey7?.setOnClickListener(this)
        digitKey8?.setOnClickListener(this)
        digitKey9?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
    }

    
    /**
     * Callbacks for the three outcomes: a wrong complete answer, a correct one after its 100 ms
     * delay, and a tap on the close button.
     */
    interface Listener {
        fun onWrongAnswer()
        fun onUnlocked()
        fun onCancel()
    }

    /**
     * This state lives in the companion, so it is shared by every dialog instance: one dialog's
     * show or close changes what isShowing and isLockExpired report for all of them.
     */
    companion object {
        private var showing = false
        private var lastShowTime: Long = 0

        fun getLastShowTime(): Long {
            return lastShowTime
        }

        fun isShowing(): Boolean {
            return showing
        }

        // True when more than five minutes have passed since the dialog was last shown, or while it is showing
        val isLockExpired: Boolean
            get() = System.currentTimeMillis() - getLastShowTime() > 300000L || isShowing()
    }
}
