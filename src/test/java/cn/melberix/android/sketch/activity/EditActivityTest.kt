/*
 * Robolectric test of the edit screen: once the main looper is drained, the text field gets 102
 * copies of one character, and a one-character deletion at the end is checked.
 */
package cn.melberix.android.sketch.activity

import android.os.Looper
import android.widget.EditText
import cn.melberix.android.sketch.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditActivityTest {

    /** Deleting the last character of a text over the length limit keeps the editor open. */
    @Test
    fun deletingAtTheEndOfALongText() {
        val activity = Robolectric.buildActivity(EditActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val editor = activity.findViewById<EditText>(R.id.editText)
        editor.setText("猫".repeat(102))
        editor.setSelection(102)
        // Range 101–102 removes only the last character, so both the length and the cursor should
        // land at 101.
        editor.text.delete(101, 102)
        assertEquals(101, editor.text.length)
        assertEquals(101, editor.selectionStart)
    }
}
