/*
 * Drives ChildrenLockDialog directly on a bare Activity. showGate builds it with a Recorder that
 * counts each listener callback. The tests read the two factors off the dialog, type a product or
 * a wrong number through the digit keys, and drain the main looper so delayed steps run. The
 * Recorder's counts, the dialog's isShow, and the static isShowing and isLockExpired flags then
 * show the outcome: a right answer unlocks and closes the gate, a wrong one clears the input and
 * leaves the dialog open, and closing cancels with the lock expired.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import cn.melberix.android.kids.lite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The parent gate: the router shows ChildrenLockDialog (checkChildrenLockThen) before a
 * `safetylock=true` route and runs the route only once the times-table question is answered.
 */
@RunWith(RobolectricTestRunner::class)
class ChildrenLockDialogTest {

    /**
     * Counts each callback, so a test can assert that one fired exactly once and the others never
     * did.
     */
    private class Recorder : ChildrenLockDialog.Listener {
        var unlocked = 0
        var wrong = 0
        var cancelled = 0
        override fun onWrongAnswer() { wrong++ }
        override fun onUnlocked() { unlocked++ }
        override fun onCancel() { cancelled++ }
    }

    /**
     * Indexed by digit: digitKeys[7] is the key for 7.
     */
    private val digitKeys = listOf(
        R.id.digitKey0, R.id.digitKey1, R.id.digitKey2, R.id.digitKey3, R.id.digitKey4,
        R.id.digitKey5, R.id.digitKey6, R.id.digitKey7, R.id.digitKey8, R.id.digitKey9
    )

    /**
     * Moves the looper clock on by ms, running delayed posts due within it, then runs anything
     * still ready.
     */
    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Shows the gate as the router does: a dialog on the current activity with the parent hint. */
    private fun showGate(): Pair<ChildrenLockDialog, Recorder> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recorder = Recorder()
        val dialog = ChildrenLockDialog(activity, activity.getString(R.string.parent_center_val_hint))
            .setListener(recorder)
        dialog.show()
        // Lets what the dialog posts while showing run before a test reads the question.
        idle(500)
        return dialog to recorder
    }

    /**
     * Reads one factor of the question shown on the dialog as an Int.
     */
    private fun ChildrenLockDialog.number(id: Int) = findViewById<TextView>(id).text.toString().toInt()

    private fun ChildrenLockDialog.type(value: Int) {
        // Types a number digit by digit: 42 taps key 4 and then key 2, because it - '0' turns each
        // character into its index.
        value.toString().forEach { findViewById<View>(digitKeys[it - '0']).performClick() }
    }

    @Test
    fun rightAnswerUnlocksOnceAndTheGateIsNotAskedAgainRightAway() {
        val (dialog, recorder) = showGate()
        assertTrue(dialog.isShow)
        assertTrue(ChildrenLockDialog.isShowing())

        // The product of the two factors is the right answer, e.g. 6 and 7 give 42.
        dialog.type(dialog.number(R.id.firstFactor) * dialog.number(R.id.secondFactor))
        // Runs the unlock's posted work before the counts and flags are checked.
        idle(200)

        assertEquals(1, recorder.unlocked)
        assertEquals(0, recorder.wrong)
        assertFalse(dialog.isShow)
        assertFalse(ChildrenLockDialog.isShowing())
        // Unlocked just now: the next locked route within five minutes runs without asking.
        assertFalse(ChildrenLockDialog.isLockExpired)
    }

    @Test
    fun wrongAnswerShowsTheHintClearsTheInputAndAsksAgain() {
        val (dialog, recorder) = showGate()
        val answer = dialog.number(R.id.firstFactor) * dialog.number(R.id.secondFactor)
        // Any number but the answer: 12 gives 13, while 9 gives 8 and 81 gives 80.
        val wrong = if (answer == 9 || answer == 81) answer - 1 else answer + 1

        dialog.type(wrong)

        assertEquals(1, recorder.wrong)
        assertEquals(0, recorder.unlocked)
        val hint = dialog.findViewById<TextView>(R.id.errorHint)
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals(hint.context.getString(R.string.children_lock_wrong), hint.text.toString())
        // The input is already empty right after the wrong answer, before any delay passes.
        assertEquals("", dialog.findViewById<TextView>(R.id.answer).text.toString())

        // After 600 ms the hint is INVISIBLE again and the dialog stays open for another try.
        idle(600)
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.errorHint).visibility)
        assertTrue(dialog.isShow)
        // The new question can be answered.
        dialog.type(dialog.number(R.id.firstFactor) * dialog.number(R.id.secondFactor))
        idle(200)
        assertEquals(1, recorder.unlocked)
    }

    @Test
    fun closingCancelsAndTheNextLockedRouteAsksAgain() {
        val (dialog, recorder) = showGate()

        // The close button counts as a cancel, not an unlock.
        dialog.findViewById<View>(R.id.closeButton).performClick()
        idle(500)

        assertEquals(1, recorder.cancelled)
        assertEquals(0, recorder.unlocked)
        assertFalse(dialog.isShow)
        // Because no unlock happened, the lock stays expired and the next locked route shows the
        // gate again.
        assertTrue(ChildrenLockDialog.isLockExpired)
    }
}
